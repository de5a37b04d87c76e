/*
 * A single-method listener; implementations must handle a null argument.
 */
package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/** Gets the pay info the client app made for a pay request (null when it made none). */
public interface PayInfoListener {
    void onPayInfo(VivoPayInfo payInfo);
}
