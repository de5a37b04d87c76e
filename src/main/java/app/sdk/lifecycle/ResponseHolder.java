/*
 * Code and message are fixed at construction. headers start null, and setHeaders keeps the given
 * map itself, so later changes to that map show through.
 */
package app.sdk.lifecycle;

import java.util.HashMap;

/** A social agent's answer: its code (0 when the request succeeded), its text and the headers it carries. */
public class ResponseHolder {

    private final int code;
    private final String message;
    private HashMap<String, String> headers;

    public ResponseHolder(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }
}
