/*
 * Decides whether a web page may navigate. Navigation is allowed unless shielding is set to 1 and
 * the view has seen no click; a null view with shielding on is refused.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import com.vivo.ic.webview.CommonWebView;

/**
 * 网页里的跳转：开了自动跳转屏蔽（autoSkipShield 为 1）时，只有用户点过页面才许跳转
 */
public class WebUtil {

    public static boolean isEnableJump(int autoSkipShield, CommonWebView webView) {
        return autoSkipShield != 1 || (webView != null && webView.isClick());
    }
}
