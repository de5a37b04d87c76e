/*
 * Passed to ISdkClient.sendCommand together with the context, the command and its parameter.
 */
package com.vivo.unionsdk.open;

/** Gets the result of a command sent to the client app: the command's type, a code and its data. */
public interface VivoCallback {
    void onCallbackResult(String type, String code, String data);
}
