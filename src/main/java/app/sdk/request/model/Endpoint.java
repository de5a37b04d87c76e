/*
 * Immutable value built only through Builder, because the constructor is private. The setters
 * return the builder for chaining, and a field never set stays null. build can be called again to
 * make more Endpoints from the same values.
 */
package app.sdk.request.model;

/** A pending order's check: the game server's order id (url) and the store's trade number (method) it waits on. */
public class Endpoint {
    private final String url;
    private final String method;

    private Endpoint(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public static class Builder {
        private String url;
        private String method;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Endpoint build() {
            return new Endpoint(url, method);
        }
    }
}
