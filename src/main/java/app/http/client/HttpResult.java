/*
 * Immutable pair of status code and body built by HttpHelper; asString and getBody return the same
 * string, which is "" rather than null when HttpHelper's call failed.
 */
package app.http.client;

/** A response's status code and body; the code is -1 where no response came. */
public class HttpResult {

    private final int statusCode;
    private final String body;

    public HttpResult(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    /** The response's text. */
    public String asString() {
        return getBody();
    }
}
