/*
 * Hosts a reward ad's web page in one of two modes, interactive or smart H5; the mode comes from
 * flags that must be set before setData. setData stores the ad fields, calls initSetting to
 * register JavaScript bridges, a download listener and a page client, then loads the mode's URL.
 * Pages call back through JSInterface (download or jump, button text) or the interactive bridge
 * (event reports, viewability, download), and JSInterface reports each click through goApp and
 * reportClickEvent. In interactive mode, pause and resume start and stop a main-thread loop that
 * calls the callback's onProgress each second, and window focus sets the flag behind viewability.
 * stop and destroy end the loop and remove the bridges.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import app.util.codec.Decrypter;
import app.util.codec.text.decode.BaseAdView;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.UrlHelpers;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.view.interactive.IInteractiveJs;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DeeplinkBean;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.HtmlWebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IView methods below pass straight through to the standard View measure and layout calls, so
 * an outside layout framework can drive this WebView.
 */
public class RewardWebView extends CommonWebView implements IView, S5View {
    public static final String TAG = null;
    private String loadUrl;
    private ADItemData mAdItemData;
    private BackUrlInfo mBackUrlInfo;
    private RewardWebViewCallback mCallback;
    private Context mContext;
    /**
     * Set to -1 at the start of each JSInterface download call, then to the result of goApp or
     * JumpUtil.globalHandler; reportClickEvent reads it back.
     */
    private int mClickResponse;
    /**
     * Created eagerly so setPreloadFlag can reach it before or after registration, but it is
     * exposed to the page only in smart H5 mode.
     */
    private AppWebAdClientJs mAppWebAdClient = new AppWebAdClientJs();
    private String mSourceAppend;
    private int mRenderType;
    private int mUiVersion;
    /**
     * Interactive mode wins over smart H5 wherever both flags are checked, so setting both true
     * behaves as interactive.
     */
    private boolean mIsInteract = false;
    private boolean mSmartH5 = true;
    private boolean isResume = false;
    /**
     * Starts from the visibility at construction; after that only the window focus listener
     * changes it.
     */
    private boolean isVisible = getVisibility() == VISIBLE;
    /**
     * Bound to the main looper, so the progress runnable and its callbacks run on the UI thread;
     * stop() sets it to null for good.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Default 1, passed to JumpUtil.globalHandler as the caller's origin.
     */
    private int fromWhere = 1;

    public RewardWebView(Context context) {
        this(context, null);
    }

    public RewardWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    /**
     * adItemData must be non-null, and setInteract or setSmartH5 must already be called, since
     * initSetting and the branch below read those flags. In interactive mode the interact URL
     * loads, then pause() marks it not resumed and tells the page it is hidden, and setMute(false)
     * turns sound on. With both flags false, only the settings are applied and nothing loads.
     */
    public void setData(ADItemData adItemData, String mSourceAppend, BackUrlInfo mBackUrlInfo, int uiVersion, int renderType) {
        this.mAdItemData = adItemData;
        this.mBackUrlInfo = mBackUrlInfo;
        this.mSourceAppend = mSourceAppend;
        this.mRenderType = renderType;
        this.mUiVersion = uiVersion;
        initSetting(getContext(), adItemData);
        if (mIsInteract) {
            if (adItemData.getInteractInfo() != null && !TextUtils.isEmpty(adItemData.getInteractInfo().getInteractUrl())) {
                loadUrl(adItemData.getInteractInfo().getInteractUrl());
                pause();
                setMute(false);
            }
        } else if (mSmartH5) {
            String url = adItemData.getLinkUrl();
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> params = new HashMap<>();
                // Exactly one orientation parameter is added: one pair when getOrientation returns
                // 1, a different pair for any other value.
                if (DensityUtils.getOrientation(mContext) == 1) {
                    params.put(BaseAdView.decrypt2(new byte[]{}, 99), BaseAdView.decrypt2(new byte[]{}, 125));
                } else {
                    params.put(BaseAdView.decrypt2(new byte[]{}, 176), Decrypter.decrypt2(new byte[]{}, 231));
                }
                url = UrlHelpers.addParams(url, params);
            }
            // Checked again after addParams; when the link URL is empty nothing is loaded and the
            // preload flag and display notice are not sent.
            if (!TextUtils.isEmpty(url)) {
                setPreloadFlag(1);
                notifyPageDisplay();
                loadUrl(url);
            }
        }
    }

    public void setFrom(int from) {
        this.fromWhere = from;
    }

    public void setWebCallback(RewardWebViewCallback callback) {
        this.mCallback = callback;
    }

    /**
     * On API 11 through 18 three default interface names are removed first. shieldDialog falls
     * back to 1 when the ad has no config, and JSInterface uses it to gate jumps through
     * WebUtil.isEnableJump.
     */
    private void initSetting(Context context, final ADItemData adItemData) {
        // On old WebView versions, remove the interfaces the system exposes by default
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(Decrypter.decrypt2(new byte[]{}, 118));
            removeJavascriptInterface(Decrypter.decrypt2(new byte[]{}, 81));
            removeJavascriptInterface(BaseAdView.decrypt2(new byte[]{}, 200));
        }
        int shieldDialog = 1;
        if (adItemData != null && adItemData.getAdConfig() != null) {
            shieldDialog = adItemData.getAdConfig().getAutoSkipShield();
        }
        if (mIsInteract) {
            addJavascriptInterface(interactiveJs, Decrypter.decrypt2(new byte[]{}, 205));
        } else if (mSmartH5) {
            addJavascriptInterface(new JSInterface(this, shieldDialog), Decrypter.decrypt2(new byte[]{}, 239));
            addJavascriptInterface(mAppWebAdClient, BaseAdView.decrypt2(new byte[]{}, 113));
        }
        setWebChromeClient(new HtmlWebChromeClient(context));
        // Reports each download the page starts, passing 1 when isClick() is false and 0 when it
        // is true.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                ReportUtil.reportWebViewDownload(adItemData, mSourceAppend, !isClick() ? 1 : 0);
            }
        });
        // Each override calls super first and then forwards to mCallback if one is set; an SSL
        // error is reported through the same onError as a load error.
        setWebViewClient(new HtmlWebViewClient(context, this, this, false, false, adItemData) {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (mCallback != null) {
                    mCallback.onFinish(url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * Every load goes through here, including the strings sent by visibilityChangeFunction and
     * setMute, so the loadUrl field holds the last string passed in, not necessarily the page
     * address.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        loadUrl = url;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setInteract(boolean isInteract) {
        this.mIsInteract = isInteract;
    }

    public void setSmartH5(boolean isSmartH5) {
        this.mSmartH5 = isSmartH5;
    }

    /**
     * Does nothing outside smart H5 mode.
     */
    public void setPreloadFlag(int flag) {
        if (mSmartH5) {
            this.mAppWebAdClient.setPreloadFlag(flag);
        }
    }

    /**
     * Sends a fixed string through loadUrl, only in smart H5 mode; setData calls it just before
     * loading the link URL.
     */
    public void notifyPageDisplay() {
        if (mSmartH5) {
            loadUrl(Decrypter.decrypt2(new byte[]{}, 64));
        }
    }

    /**
     * The focus listener is added on attach and removed on detach and in destroy, which keeps
     * isVisible in step with window focus while attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnWindowFocusChangeListener(onWindowFocusChangeListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeListener();
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * In interactive mode this cancels any pending progress tick and tells the page it is hidden;
     * otherwise only the flag changes.
     */
    public void pause() {
        if (mIsInteract) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            isResume = false;
            visibilityChangeFunction(false);
        } else {
            isResume = false;
        }
    }

    /**
     * Clearing the queue before posting stops repeated resume calls from stacking loops; the first
     * onProgress comes 1000 ms later. After stop() the handler is null, so no loop starts, but the
     * flag and the page notice still update.
     */
    public void resume() {
        if (mIsInteract) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 1000);
            }
            isResume = true;
            visibilityChangeFunction(true);
        } else {
            isResume = true;
        }
    }

    /**
     * Once the handler is null, the runnable stops rescheduling itself, and later pause or resume
     * calls skip the handler.
     */
    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Order: remove the three bridge names, detach from the parent, clear children, drop the focus
     * listener, end the handler loop, then let the base class destroy the WebView.
     */
    @Override
    public void destroy() {
        removeJavascriptInterface(Decrypter.decrypt2(new byte[]{}, 87));
        removeJavascriptInterface(Decrypter.decrypt2(new byte[]{}, 154));
        removeJavascriptInterface(Decrypter.decrypt2(new byte[]{}, 49));
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        removeListener();
        stop();
        super.destroy();
    }

    private void removeListener() {
        ViewTreeObserver observer = this.getViewTreeObserver();
        if (observer != null) {
            observer.removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
        }
    }

    /**
     * Only in interactive mode: builds a two-key JSON object whose second value is the boolean,
     * wraps it in a fixed prefix and suffix, and sends it through loadUrl. If put throws, the
     * stack trace is printed and whatever was already added is still sent.
     */
    public void visibilityChangeFunction(boolean isVideo) {
        if (mIsInteract) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(Decrypter.decrypt2(new byte[]{}, 242), Decrypter.decrypt2(new byte[]{}, 64));
                jsonObject.put(Decrypter.decrypt2(new byte[]{}, 252), isVideo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            String functionCall = BaseAdView.decrypt2(new byte[]{}, 111) + json + Decrypter.decrypt2(new byte[]{}, 134);
            loadUrl(functionCall);
        }
    }

    /**
     * Same pattern as visibilityChangeFunction, with the mute flag as the boolean value.
     */
    public void setMute(boolean isMute) {
        if (mIsInteract) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(BaseAdView.decrypt2(new byte[]{}, 59), BaseAdView.decrypt2(new byte[]{}, 21));
                jsonObject.put(Decrypter.decrypt2(new byte[]{}, 60), isMute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            String functionCall = BaseAdView.decrypt2(new byte[]{}, 207) + json + BaseAdView.decrypt2(new byte[]{}, 134);
            loadUrl(functionCall);
        }
    }

    /**
     * Exposed to smart H5 pages. The stored shield value and web view feed WebUtil.isEnableJump,
     * which must pass before either download method acts.
     */
    public final class JSInterface {
        private  int autoSkipShield;
        private CommonWebView webView;

        public JSInterface(CommonWebView webView, int autoSkipShield) {
            this.webView = webView;
            this.autoSkipShield = autoSkipShield;
        }

        /**
         * The no-argument form works out auto-download itself from the compliance util and reports
         * click area 2. The app store notify callback is registered before the jump so store
         * notices for this ad come back to this view.
         */
        @JavascriptInterface
        public void streamDownloadApp() {
            if (!WebUtil.isEnableJump(this.autoSkipShield, webView)) {
                return;
            }
            PartAppStoreNofityHandler.register(mAdItemData, appStoreNotifyCallback);
            mClickResponse = -1;
            boolean isAutoDownload = AdDownloadComplianceUtil.isWebsiteAutoDownload(mAdItemData);
            Analysis analysis = new Analysis().setSourceAppend(mSourceAppend).setRenderType(mRenderType).setInterfaceVersion(mUiVersion).setNative(RewardWebView.this);
            // Global ads go through JumpUtil.globalHandler, whose result becomes the click
            // response; other ads use goApp, which returns 1, 2 or -1.
            if (JumpUtil.isGlobal(mAdItemData)) {
                mClickResponse = JumpUtil.globalHandler(mContext, mAdItemData, fromWhere, analysis);
            } else {
                analysis.setAutoDownload(isAutoDownload);
                mClickResponse = goApp(analysis);
            }
            analysis.setClickResponse(mClickResponse).setScene(-1).setBtnClickArea(2).setTriggerAction(Constants.TriggerAction.CLICK);
            reportClickEvent(analysis, Decrypter.decrypt2(new byte[]{}, 168));
        }

        /**
         * The page supplies the click area and the auto-download flag; the rest matches the
         * no-argument form.
         */
        @JavascriptInterface
        public void streamDownloadApp(int area, boolean isAutoDown) {
            if (!WebUtil.isEnableJump(this.autoSkipShield, webView)) {
                return;
            }
            PartAppStoreNofityHandler.register(mAdItemData, appStoreNotifyCallback);
            mClickResponse = -1;
            Analysis analysis = new Analysis().setSourceAppend(mSourceAppend).setRenderType(mRenderType).setInterfaceVersion(mUiVersion).setNative(RewardWebView.this);
            if (JumpUtil.isGlobal(mAdItemData)) {
                mClickResponse = JumpUtil.globalHandler(mContext, mAdItemData, fromWhere, analysis);
            } else {
                analysis.setAutoDownload(isAutoDown);
                mClickResponse = goApp(analysis);
            }
            analysis.setClickResponse(mClickResponse).setTriggerAction(Constants.TriggerAction.CLICK).setScene(-1).setBtnClickArea(area);
            reportClickEvent(analysis, Decrypter.decrypt2(new byte[]{}, 4));
        }

        /**
         * Returns an empty string when building the button text throws, so the page always gets a
         * value.
         */
        @JavascriptInterface
        public String getDownloadBtnStr() {
            try {
                return AdItemDataUtil.getBtnText(mContext, mAdItemData);
            } catch (Exception e) {
                VOpenLog.w(BaseAdView.decrypt2(new byte[]{}, 74), BaseAdView.decrypt2(new byte[]{}, 23) + e.getMessage());
            }
            return "";
        }
    }

    /**
     * Returns 1 when a deeplink or an installed app is opened, 2 when it falls back to the app
     * store, and -1 when there is neither an active deeplink nor app info. Example: deeplink
     * status 1 but toDeeplink fails, so the app store opens, the failure code and reason are
     * reported, and it returns 2. A deeplink whose status is not 1 falls through to the app info
     * check.
     */
    private int goApp(Analysis analysis) {
        AppAdInfo appAdInfo = mAdItemData.getNormalAppInfo();
        Deeplink deeplink = mAdItemData.getNormalDeeplink();
        String adReportType = mAdItemData.getAdReportType();
        analysis.setSourceAppend(mSourceAppend).setInterfaceVersion(mUiVersion);
        if (deeplink != null && 1 == deeplink.getStatus()) {
            DeeplinkBean bean = CommonHelper.toDeeplink(mContext, mAdItemData, mBackUrlInfo, this.mUiVersion);
            if (bean.isSuccess) {
                ReportUtil.reportAdDeepLink(mAdItemData, 0, 0, "", mSourceAppend, -1, -1, adReportType);
                return 1;
            } else {
                CommonHelper.toAppStore(getContext(), mAdItemData, analysis);
                ReportUtil.reportAdDeepLink(mAdItemData, 1, bean.erroCode, bean.reason, mSourceAppend, -1, -1, adReportType);
                return 2;
            }
        } else if (appAdInfo != null) {
            if (CommonHelper.isAppInstalled(getContext(), appAdInfo.getAppPackage())) {
                LinkReportUtil.reportLinkAppStoreResponse(mAdItemData, Decrypter.decrypt2(new byte[]{}, 243), String.valueOf(mUiVersion));
                CommonHelper.openApp(getContext(), appAdInfo.getAppPackage(), mAdItemData, mSourceAppend, String.valueOf(mRenderType), String.valueOf(mUiVersion));
                return 1;
            } else {
                CommonHelper.toAppStore(getContext(), mAdItemData, analysis);
                return 2;
            }
        }
        return -1;
    }

    /**
     * Skips reporting when there is no ad data. -999 fills every coordinate slot of both reports,
     * and the interface version is forced to 1 whatever mUiVersion holds.
     */
    private void reportClickEvent(Analysis analysis, String btnText) {
        if (mAdItemData == null) {
            return;
        }
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK, -999, -999, -999, -999, -999, -999, -999, -999, mSourceAppend, analysis.triggerAction);
        analysis.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickResponse(mClickResponse).setSourceAppend(mSourceAppend).setAdType(mAdItemData.getAdReportType()).setInterfaceVersion(1);
        ReportUtil.reportVideoAdClick(mAdItemData, AdItemDataUtil.getBtnTextStatus(mContext, mAdItemData), analysis, ParserField.MediaSource.VIVO + "", false, btnText);
    }

    /**
     * Store notices are handled only when the view's context is an Activity; otherwise they are
     * ignored.
     */
    private AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            Context context = getContext();
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(data, mAdItemData, (Activity) context);
            }

        }
    };

    /**
     * Reschedules itself every 1000 ms while the handler exists: a resume at 0 ms gives onProgress
     * at 1000, 2000, 3000 ms and on until pause or stop clears the queue.
     */
    private SafeRunnable runnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (mCallback != null) {
                mCallback.onProgress();
            }
            if (handler != null) {
                handler.postDelayed(runnable, 1000);
            }
        }
    };
    /**
     * Exposed only in interactive mode; these methods may be called by the page off the UI thread.
     */
    private IInteractiveJs interactiveJs = new IInteractiveJs() {

        @Override
        @JavascriptInterface
        public void reportAdEvent(String type, String data) {
            ReportUtil.reportJSEvent(mAdItemData, type, data);
        }

        @Override
        @JavascriptInterface
        public Boolean isViewable() {
            // True only when the view is VISIBLE and its window last reported focus.
            return getVisibility() == VISIBLE && isVisible;
        }

        // Unlike JSInterface, there is no shield check and no reportClickEvent here; the
        // JumpUtil.dealClick result and the auto-download flag go to mCallback.onClick instead.
        @Override
        @JavascriptInterface
        public void downloadApp() {
            boolean isAutoDown = AdDownloadComplianceUtil.isWebsiteAutoDownload(mAdItemData);
            Analysis analysis = new Analysis().setBtnClick(false).setSourceAppend(mSourceAppend).setAdType(mAdItemData.getAdReportType()).setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(mUiVersion).setRenderType(mRenderType).setNative(RewardWebView.this);
            int click = JumpUtil.dealClick(getContext(), mAdItemData, analysis);
            if (mCallback != null) {
                mCallback.onClick(click, isAutoDown, Constants.TriggerAction.CLICK);
            }
        }

    };

    /**
     * Shared by onAttachedToWindow and removeListener, so the same instance is added and removed.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            isVisible = hasFocus;
        }
    };

    private String decodedTextB = Decrypter.decrypt2(new byte[]{}, 193);

    private String decodedTextD = Decrypter.decrypt2(new byte[]{}, 103);

    private String decodedTextE = BaseAdView.decrypt2(new byte[]{}, 142);
}
