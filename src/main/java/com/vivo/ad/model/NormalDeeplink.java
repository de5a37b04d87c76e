/*
 * Inherits all parsing from Deeplink; only the type differs from RpkDeeplink.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * 打开已安装应用的 deeplink
 */
public class NormalDeeplink extends Deeplink {

    public NormalDeeplink(JSONObject object) {
        super(object);
    }
}
