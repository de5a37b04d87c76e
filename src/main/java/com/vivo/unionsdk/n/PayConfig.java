/*
 * Holds three values fixed at construction with no checks, so null or empty values pass on to
 * whoever reads them. There are no setters, so an object never changes.
 */
package com.vivo.unionsdk.n;

/** The web pay's keys for the signed-in account: the app's id, its key and the signature. */
public class PayConfig {
    private final String appId;
    private final String appKey;
    private final String signature;

    public PayConfig(String appId, String appKey, String signature) {
        this.appId = appId;
        this.appKey = appKey;
        this.signature = signature;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSignature() {
        return signature;
    }
}
