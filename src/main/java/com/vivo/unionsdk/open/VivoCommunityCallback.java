/*
 * Passed to ISdkClient.requestCommunityInfo, which takes no other argument.
 */
package com.vivo.unionsdk.open;

/** Gets the community info: whether there is one, a code and its data. */
public interface VivoCommunityCallback {
    void onCommunityResult(boolean success, String code, String data);
}
