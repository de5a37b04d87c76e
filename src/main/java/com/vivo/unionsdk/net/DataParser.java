/*
 * Subclasses turn one JSON answer into a LoadResult, and may throw JSONException when the answer
 * is malformed.
 */
package com.vivo.unionsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/** Makes a LoadResult of a server's JSON answer. */
public abstract class DataParser {
    public abstract LoadResult parseData(JSONObject object) throws JSONException;
}
