/*
 * Shows a web page inside an SDK page hosted by an Activity and lets trusted pages drive login,
 * payment, cookie and history actions through a JavaScript bridge. onCreate builds the layout,
 * configures the WebView and its clients, reads options from params and then calls loadPage, which
 * attaches the bridge only when the start URL passes isTrustedUrl. targetUrl is shared between the
 * WebView callbacks, which update it as navigation happens, and every gated bridge method, which
 * re-checks it before acting. onDestroy reports an unfinished login or pay flow according to
 * closeAction, then detaches and destroys the WebView.
 */
package com.vivo.unionsdk.cookie;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.cache.RecordCache;
import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.n.PayManager;
import com.vivo.unionsdk.session.CookieSyncer;
import com.vivo.unionsdk.session.LoginManager;
import com.vivo.unionsdk.session.SdkController;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Lifecycle hooks (onCreate, onBackPressed, onDestroy, lockOrientation) come from BasePage, as do
 * the activity, params and callerId fields used throughout.
 */
public class WebPageView extends BasePage {
    private WebView webView;
    /**
     * Written on the UI thread by loadPage and the WebViewClient, and read by JsBridge methods,
     * which WebView calls on its own background thread; volatile makes the latest URL visible
     * there.
     */
    private volatile String targetUrl;
    private ProgressBar progressBar;
    private TextView errorText;
    /**
     * Start URL after loadPage appended its extra parameter; onVivoAccountLogout reuses it for
     * device-info reporting.
     */
    private String currentUrl;
    /**
     * -1 means no close handling; handleCloseAction treats 0 as a login flow and 1 as a pay flow.
     * Set from params by setCloseAction before the page loads.
     */
    private int closeAction = -1;
    private boolean killProcessOnExit = false;
    /**
     * Set by the bridge's clearHistory with a non-zero argument and consumed once by the next
     * doUpdateVisitedHistory callback.
     */
    private boolean clearHistoryPending;
    /**
     * Once true, handleCloseAction no longer reports a cancelled login (result 1) when the page
     * closes.
     */
    private boolean loginCompleted;

    public WebPageView(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    /**
     * Must run before configureWebView and loadPage, which both need webView to be non-null.
     * Children are stacked in add order, so errorText covers the WebView and the progress bar sits
     * on top of both.
     */
    private void buildLayout() {
        getWindow().setSoftInputMode(16);
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        this.webView = new WebView(this.activity);
        relativeLayout.addView(this.webView, new RelativeLayout.LayoutParams(-1, -1));
        this.errorText = new TextView(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(13);
        relativeLayout.addView(this.errorText, layoutParams);
        this.errorText.setText(Decrypter.decrypt2(new byte[0], 33));
        this.errorText.setBackgroundColor(-1);
        this.errorText.setGravity(17);
        this.errorText.setVisibility(View.GONE);
        // While the error overlay is visible, every touch is consumed; only the finger-up event
        // (action 1) hides the overlay and reloads. When it is hidden, returning false lets the
        // WebView handle touches normally.
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (WebPageView.this.errorText.getVisibility() != 0) {
                    return false;
                }
                if (motionEvent.getAction() != 1) {
                    return true;
                }
                WebPageView.this.errorText.setVisibility(View.GONE);
                if (WebPageView.this.webView == null) {
                    return true;
                }
                WebPageView.this.webView.reload();
                return true;
            }
        });
        // Horizontal-style bar, full width and 2 dp tall, placed at the top because RelativeLayout
        // defaults to top-left.
        this.progressBar = new ProgressBar(this.activity, null, 16842872);
        relativeLayout.addView(this.progressBar, new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(this.activity, 2.0f)));
        this.activity.setContentView(relativeLayout);
    }

    /**
     * Attached to the page only by loadPage. Every gated method re-checks targetUrl, because the
     * page may have navigated away since the bridge was attached; throwables go to
     * StabilityMonitor instead of reaching the WebView's thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void close() {
            WebPageView.this.finish();
        }

        @JavascriptInterface
        public void onPayResult(int resultCode, String cpOrderNo, String transNo) {
            try {
                if (WebPageView.this.isTrustedUrl(WebPageView.this.targetUrl)) {
                    PayManager.getInstance().recordResult(resultCode, cpOrderNo, transNo);
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String url) {
            try {
                if (WebPageView.this.isTrustedUrl(WebPageView.this.targetUrl)) {
                    ReportCookieHelper.syncCookies(WebPageView.this.activity, url);
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(Decrypter.decrypt2(new byte[0], 150), StringDecoder.decode(new byte[0], 200));
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.targetUrl)) {
                    return;
                }
                ReportCookieHelper.clearAllCookies();
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int i) {
            try {
                if (WebPageView.this.isTrustedUrl(WebPageView.this.targetUrl)) {
                    if (i == 0) {
                        if (WebPageView.this.webView != null) {
                            WebPageView.this.webView.post(new Runnable() {
                                public void run() {
                                    WebPageView.this.webView.clearHistory();
                                }
                            });
                        }
                    } else {
                        WebPageView.this.clearHistoryPending = true;
                    }
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String data, boolean enabled) {
            LOG.i(StringDecoder.decode(new byte[0], 232), Decrypter.decrypt2(new byte[0], 196));
            try {
                if (WebPageView.this.isTrustedUrl(WebPageView.this.targetUrl)) {
                    AntiAddictionManager.getInstance().doAntiAddiction(WebPageView.this.activity.getApplicationContext(), data, enabled);
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String authInfo) {
            try {
                if (WebPageView.this.isTrustedUrl(WebPageView.this.targetUrl)) {
                    WebPageView.this.loginCompleted = true;
                    final String cookie = ReportCookieHelper.readCookie(authInfo);
                    final RecordEntry parseTaskInfo = ReportCookieHelper.parseTaskInfo(authInfo);
                    LoginManager.getInstance().setLoginInfo(parseTaskInfo);
                    RecordCache.getInstance().register(WebPageView.this.callerId, parseTaskInfo, null);
                    ThreadUtils.runOnUiThread(new SafetyTask() {
                        @Override
                        public void doTask() {
                            LoginManager.getInstance().notifyLoginResult(0, parseTaskInfo, -1);
                            PayManager.getInstance().setPayConfig(authInfo);
                            WebPageView.this.finish();
                        }
                    });
                    ThreadUtils.runOnWorkerThread(new SafetyTask() {
                        @Override
                        public void doTask() {
                            CookieSyncer.getInstance(WebPageView.this.activity).encryptCookies(parseTaskInfo, cookie);
                        }
                    });
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int reason) {
            try {
                if (WebPageView.this.isTrustedUrl(WebPageView.this.targetUrl)) {
                    if (reason == 1) {
                        clearAllCookie();
                        if (WebPageView.this.webView != null) {
                            ReportCookieHelper.reportDeviceInfo(WebPageView.this.activity, WebPageView.this.currentUrl);
                        }
                    }
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.targetUrl)) {
                    return "";
                }
                return SdkController.getInstance().getAccountId();
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
                return "";
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (WebPageView.this.isTrustedUrl(WebPageView.this.targetUrl)) {
                    Helpers.killCurrentProcess();
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String str, String str2) {
            try {
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.targetUrl)) {
                    return;
                }
                String tag = Decrypter.decrypt2(new byte[0], 105);
                LOG.d(tag, Decrypter.decrypt2(new byte[0], 67) + str + StringDecoder.decode(new byte[0], 207) + str2);
                PayManager.getInstance().resumePay(WebPageView.this.activity);
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }
    }

    /**
     * Needs the WebView created by buildLayout. setCacheMode is called twice, and the later value
     * 2 (no cache) is the one in effect.
     */
    private void configureWebView() {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(-1);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(Decrypter.decrypt2(new byte[0], 185));
        settings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(2);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // Three named interfaces are removed before any is added; loadPage adds the bridge only
        // afterward, and only for a trusted start URL.
        this.webView.removeJavascriptInterface(Decrypter.decrypt2(new byte[0], 156));
        this.webView.removeJavascriptInterface(Decrypter.decrypt2(new byte[0], 22));
        this.webView.removeJavascriptInterface(Decrypter.decrypt2(new byte[0], 31));
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                if (WebPageView.this.clearHistoryPending && WebPageView.this.webView != null) {
                    WebPageView.this.clearHistoryPending = false;
                    WebPageView.this.webView.clearHistory();
                }
            }

            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LOG.d(StringDecoder.decode(new byte[0], 244), Decrypter.decrypt2(new byte[0], 184) + url);
                WebPageView.this.progressBar.setVisibility(View.GONE);
            }

            // Keeps targetUrl on the page actually being loaded, including navigations that never
            // pass through shouldOverrideUrlLoading, so bridge trust checks follow redirects.
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                WebPageView.this.targetUrl = url;
                WebPageView.this.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (!webResourceRequest.isForMainFrame()) {
                    return;
                }
                webView.loadUrl(StringDecoder.decode(new byte[0], 3));
                WebPageView.this.errorText.setVisibility(View.VISIBLE);
            }

            // A null URL is left to the WebView. For http/https URLs that fail TrustedUrlChecker,
            // targetUrl is still updated and the WebView loads them itself. Trusted ones are
            // loaded here with a header holding the current page URL reduced by
            // UrlHelpers.getPureUrl. For example, a trusted link clicked on page X becomes
            // loadUrl(link, {header: pure(X)}). A plain load is used when there is no current URL
            // or building the header throws. Any other scheme is handed to an Activity intent, and
            // returning true keeps the WebView from loading it.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url == null) {
                    return false;
                }
                LOG.d(StringDecoder.decode(new byte[0], 129), Decrypter.decrypt2(new byte[0], 222) + url);
                if (URLUtil.isNetworkUrl(url)) {
                    if (!com.vivo.unionsdk.u.TrustedUrlChecker.isTrustedUrl(url)) {
                        LOG.e(Decrypter.decrypt2(new byte[0], 67), StringDecoder.decode(new byte[0], 195));
                        WebPageView.this.targetUrl = url;
                        return false;
                    }
                    WebPageView.this.targetUrl = url;
                    String pageUrl = webView.getUrl();
                    LOG.d(StringDecoder.decode(new byte[0], 129), Decrypter.decrypt2(new byte[0], 24) + pageUrl);
                    if (TextUtils.isEmpty(pageUrl)) {
                        webView.loadUrl(url);
                    } else {
                        HashMap<String, String> hashMap = new HashMap<>();
                        try {
                            hashMap.put(Decrypter.decrypt2(new byte[0], 51), UrlHelpers.getPureUrl(webView.getUrl()));
                            webView.loadUrl(url, hashMap);
                        } catch (Exception e) {
                            LOG.d(StringDecoder.decode(new byte[0], 4), Decrypter.decrypt2(new byte[0], 55), e);
                            webView.loadUrl(url);
                        }
                    }
                    return true;
                }
                try {
                    WebPageView.this.activity.startActivity(new Intent(StringDecoder.decode(new byte[0], 168), Uri.parse(url)));
                } catch (Exception e2) {
                    LOG.d(StringDecoder.decode(new byte[0], 127), e2.getMessage());
                }
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                WebPageView.this.progressBar.setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);
            }
        });
        // Downloads open in an external browser. If the download URL is the page currently shown,
        // the WebView steps back to the previous page.
        this.webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Helpers.openByBrowser(WebPageView.this.activity, url);
                if (TextUtils.equals(url, WebPageView.this.webView.getUrl())) {
                    WebPageView.this.webView.goBack();
                }
            }
        });
    }

    // Reports an unfinished login or pay flow when the page is closed.
    private void handleCloseAction() {
        // Called first in onDestroy. With closeAction 0, login result 1 is reported unless
        // onVivoAccountLogin ran. With 1, finishPay runs only while a payment is in progress. -1
        // and any other value do nothing.
        int i = this.closeAction;
        if (i == 0) {
            if (!this.loginCompleted) {
                LoginManager.getInstance().notifyLoginResult(1, null, -1);
            }
        } else if (i == 1 && PayManager.getInstance().isPaying()) {
            PayManager.getInstance().finishPay(this.activity);
        }
    }

    /**
     * A null or empty value keeps the default of -1. A non-numeric value such as "x" is caught and
     * logged, leaving closeAction unchanged, while "1" sets it to 1.
     */
    private void setCloseAction(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                this.closeAction = Integer.valueOf(value).intValue();
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecoder.decode(new byte[0], 21), e.toString());
        }
    }

    /**
     * An empty URL does nothing. An untrusted URL removes a named interface and is never loaded. A
     * trusted one gets the bridge and one appended parameter, then its device info is reported.
     * targetUrl is set before loadUrl so that bridge calls from the first page pass the trust
     * check. Nothing happens if webView is null.
     */
    public void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isTrustedUrl(url)) {
            WebView view = this.webView;
            if (view != null) {
                view.removeJavascriptInterface(StringDecoder.decode(new byte[0], 147));
                return;
            }
            return;
        }
        WebView view = this.webView;
        if (view != null) {
            view.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[0], 79));
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Decrypter.decrypt2(new byte[0], 119), Decrypter.decrypt2(new byte[0], 51));
            this.currentUrl = UrlHelpers.appendParams(url, hashMap);
            ReportCookieHelper.reportDeviceInfo(this.activity, this.currentUrl);
            this.targetUrl = this.currentUrl;
            this.webView.loadUrl(this.currentUrl);
        }
    }

    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] trustedSuffixes = {};
        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        LOG.d(Decrypter.decrypt2(new byte[0], 183), StringDecoder.decode(new byte[0], 162) + host);
        if (!host.contains(StringDecoder.decode(new byte[0], 249))) {
            for (int i = 0; i < 2; i++) {
                if (host.endsWith(trustedSuffixes[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.activity.requestWindowFeature(1);
        buildLayout();
        configureWebView();
        setCloseAction(this.params.get(Decrypter.decrypt2(new byte[0], 170)));
        loadPage(this.params.get(StringDecoder.decode(new byte[0], 244)));
        String str = this.params.get(StringDecoder.decode(new byte[0], 228));
        if (!TextUtils.isEmpty(str)) {
            this.killProcessOnExit = Boolean.parseBoolean(this.params.get(StringDecoder.decode(new byte[0], 117)));
        }
    }

    @Override
    public boolean onBackPressed() {
        WebView view = this.webView;
        if (view != null && view.canGoBack()) {
            this.webView.goBack();
            return true;
        } else if (!this.killProcessOnExit) {
            return super.onBackPressed();
        } else {
            Helpers.killCurrentProcess();
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        handleCloseAction();
        WebView view = this.webView;
        if (view != null) {
            view.clearHistory();
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void lockOrientation() {
        try {
            if (this.activity.getRequestedOrientation() != 1) {
                this.activity.setRequestedOrientation(1);
            }
        } catch (Exception e) {
            LOG.e(Decrypter.decrypt2(new byte[0], 154), Decrypter.decrypt2(new byte[0], 63) + e.getMessage());
        }
    }
}
