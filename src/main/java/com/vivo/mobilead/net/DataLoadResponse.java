/*
 * Mutable holder for a response body stream and its headers. The fields are public, and the
 * no-argument constructor leaves both null until they are assigned.
 */
package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/** A 200 response as the request parses it: the body's stream and the headers. */
public class DataLoadResponse {

    public InputStream mInputStream;
    public Map<String, String> mHeaders;

    public DataLoadResponse() {
    }

    public DataLoadResponse(InputStream inputStream, Map<String, String> headers) {
        mInputStream = inputStream;
        mHeaders = headers;
    }
}
