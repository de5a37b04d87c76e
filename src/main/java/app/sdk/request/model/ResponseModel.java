/*
 * Carries one server answer unchanged: all five values are final and fixed by the constructor, so
 * a reader sees exactly what the request produced.
 */
package app.sdk.request.model;

/** The order server's answer to one request. */
public class ResponseModel {

    /**
     * Kept apart from statusCode; both are stored as passed and nothing here keeps the two
     * consistent.
     */
    private final boolean success;
    private final int statusCode;
    private final String message;
    private final String errorMessage;
    private final String body;

    public ResponseModel(boolean success, int statusCode, String message, String errorMessage, String body) {
        this.success = success;
        this.statusCode = statusCode;
        this.message = message;
        this.errorMessage = errorMessage;
        this.body = body;
    }

    public boolean isSuccess() { return success; }
    public int getStatusCode() { return statusCode; }
    public String getMessage() { return message; }
    public String getErrorMessage() { return errorMessage; }
    public String getBody() { return body; }
}
