/*
 * Inherits all parsing from Deeplink; only the type differs from NormalDeeplink.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * 打开快应用的 deeplink
 */
public class RpkDeeplink extends Deeplink {

    public RpkDeeplink(JSONObject object) {
        super(object);
    }
}
