/*
 * Callback that receives an SDK call's result as named string values.
 */
package com.vivo.unionsdk.open.template;

import java.util.Map;

/** Gets the result of an SdkCall as a map of named values. */
public interface SdkCallback {
    void onSdkResult(Map<String, String> result);
}
