/*
 * Hosts a WebView screen that shows either HTML content fetched through NameResolver and
 * ContentLoader or, when none is found, the URL passed in the launch intent. onCreate reads the
 * extras written by open, sets up the WebView and its zoom, then picks HTML, URL, or a toast and
 * finish. The page clients, download listener and JsBridge are attached only when no HTML content
 * was loaded. ViewClient and ChromeClient share the loadingView, container and progress fields to
 * switch between the loading indicator and the error container, and ChromeClient parks the page's
 * file callback in fileCallback for onActivityResult to answer. JsBridge and onFreegetButtonClick
 * report outcomes to the caller through result codes 2 and 3, and DownloadHandler asks for
 * confirmation before queuing a download in DownloadManager2.
 */
package com.selnobex;

import app.util.codec.StringDecoder;
import lib.core.base.common.codec.TextDecoder;
import app.model.ShareMessage;
import lib.sdk.base.app.runtime.AppContextHolder;
import app.download.DownloadManager2;
import lib.sdk.base.common.util.ContentLoader;
import lib.sdk.base.common.util.Logger;
import lib.sdk.base.common.util.NameResolver;
import lib.sdk.base.common.util.PayloadCodec;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.xszc.vivo.R;

import java.math.BigDecimal;
import java.util.List;

public class WebActivity extends Activity
{
    public WebView webView;
    public TextView titleView;
    public RelativeLayout container;
    /**
     * Indicator shown while a page loads and hidden when it finishes or fails; every use checks
     * for null in case the layout has no such view.
     */
    public View loadingView = null;
    /**
     * Not a percentage: the error callbacks set it to 1 so onPageFinished keeps the error
     * container visible, and a tap on the title resets it to 0 before retrying.
     */
    public int progress = 0;
    /**
     * Receives the latest 0 to 100 progress value from ChromeClient.onProgressChanged.
     */
    public int loadFailed;
    /**
     * A non-empty value means local HTML mode, which skips the URL load and leaves the WebView
     * without the custom clients, download listener and bridge.
     */
    public String htmlContent = "";

    /**
     * Pending callback from onShowFileChooser; it must be answered once, with URIs or null, and
     * then cleared.
     */
    public ValueCallback<Uri[]> fileCallback;

    /** Shows the page at the url, with the title given (else the page's own), under the extras onCreate reads. */
    public static void open(Context context, String url, String title)
    {
        Intent intent = new Intent(context, WebActivity.class);
        // The title extra is written only when non-null; onReceivedTitle treats a missing or empty
        // extra as "use the page's own title".
        if (title != null) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, 197), title);
        }
        intent.putExtra(StringDecoder.decode(new byte[]{}, 107), url);
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Wraps an intent built from a decoded action, category and MIME type in a chooser, and starts
     * it under request code 0x9001, the code onActivityResult checks for.
     */
    public final void openFileChooser()
    {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 57));
        intent.addCategory(StringDecoder.decode(new byte[]{}, 128));
        intent.setType(TextDecoder.decode(new byte[]{}, 65));
        Intent openable = Intent.createChooser(intent , TextDecoder.decode(new byte[]{}, 232));
        startActivityForResult(openable, 0x9001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.debug(StringDecoder.decode(new byte[]{}, 73), TextDecoder.decode(new byte[]{}, 149) + requestCode + TextDecoder.decode(new byte[]{}, 220));
        if (resultCode == RESULT_OK) {
            // Results for any other request code, or when no callback is pending, are ignored and
            // leave fileCallback as it is.
            if (requestCode != 0x9001 || fileCallback == null) {
                return;
            }
            // A result with no data intent still answers with a one-element array holding a null
            // Uri, not with a null array.
            Uri uri = data == null ? null : data.getData();
            fileCallback.onReceiveValue(new Uri[]{uri});
        } else {
            // only a cancelled chooser clears the pending callback here
            if (resultCode != RESULT_CANCELED) {
                return;
            }
            ValueCallback<Uri[]> callback = fileCallback;
            if (callback == null) {
                return;
            }
            callback.onReceiveValue(null);
        }
        // Reached only after the callback has been answered; result codes other than OK and
        // CANCELED return earlier and leave the callback pending.
        fileCallback = null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        getPackageName();
        setContentView(R.layout.r_p);
        
        loadingView = findViewById(R.id.xsf);

        container = (RelativeLayout)findViewById(R.id.ts_);
        titleView = (TextView)findViewById(R.id.he_);
        // The error container starts hidden and is shown only by the error paths in ViewClient.
        container.setVisibility(View.GONE);

        TextView freegetView = (TextView)findViewById(R.id.nvi);
        if (freegetView != null) {
            Resources resources = getResources();
            // The label text is replaced only when the device language differs from the decoded
            // language code.
            boolean languageMatches = resources.getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 170));
            if (!languageMatches) {
                freegetView.setText(TextDecoder.decode(new byte[]{}, 99));
            }
        }

        webView = (WebView)findViewById(R.id.ul);
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setAllowContentAccess(true);
        webViewSettings.setAllowFileAccess(true);
        webViewSettings.setAllowFileAccessFromFileURLs(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setDisplayZoomControls(false);

        // Mixed content is blocked only on API 21 and up, and safe browsing is turned on only on
        // API 26 and up, because those settings do not exist on older releases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            webViewSettings.setSafeBrowsingEnabled(true);
        }
        final Intent i = getIntent();
        final String url = i.getStringExtra(StringDecoder.decode(new byte[]{}, 107));
        String displayMode = i.getStringExtra(TextDecoder.decode(new byte[]{}, 79));
        String fdwin = i.getStringExtra(StringDecoder.decode(new byte[]{}, 36));
        // The screen is locked to portrait only when the mode extra equals one decoded value; any
        // exception from the request is ignored and the orientation stays unchanged.
        if(displayMode != null && displayMode.equals(TextDecoder.decode(new byte[]{}, 43)))
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }catch (Exception e){
            }
        // Built-in zoom is enabled only when fdwin matches one of two decoded values; a null or
        // empty fdwin disables it.
        if (!TextUtils.isEmpty(fdwin) && (fdwin.equals(StringDecoder.decode(new byte[]{}, 151)) || fdwin.equals(StringDecoder.decode(new byte[]{}, 131)))) {
            webViewSettings.setBuiltInZoomControls(true);
        } else {
            webViewSettings.setBuiltInZoomControls(false);
        }
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(fdwin) && fdwin.equals(StringDecoder.decode(new byte[]{}, 38))) {
                final int width = getResources().getDisplayMetrics().widthPixels;
                // Text zoom is 230 times the screen width divided by 860, rounded half-up to two
                // places and capped at 1.0. For example, width 720 gives 0.8372, rounded to 0.84,
                // so the zoom is 193; width 1080 gives 1.26, capped to 1.0, so the zoom is 230.
                // This applies only in portrait.
                final int zoom = (int) (230f * Math.min(new BigDecimal(width / 860.0f).setScale(2, 4).doubleValue(), 1.0));
                webViewSettings.setTextZoom(zoom);
            }
        }


        // Reset first so that a failed lookup falls through to the URL path.
        htmlContent = "";

        try {
            // The mode extra chooses between two decoded resource names; any other mode yields an
            // empty name, which skips the lookup.
            String html = TextUtils.equals(TextDecoder.decode(new byte[]{}, 174), displayMode) ? StringDecoder.decode(new byte[]{}, 138) : TextUtils.equals(StringDecoder.decode(new byte[]{}, 20), displayMode) ? StringDecoder.decode(new byte[]{}, 75) : "";
            Logger.info(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 179) + html);
            if (TextUtils.isEmpty(html) == false) {
                String zname = NameResolver.getInstance(WebActivity.this).resolve(html);
                Logger.info(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 45) + zname);
                // The first entry of the loaded list is taken as the page; it is used raw when the
                // loader mode is 3 and passed through PayloadCodec.decode twice otherwise.
                List ents = ContentLoader.load(AppContextHolder.getInstance().getContext(), "", zname);
                if (ents != null && ents.size() > 0) {
                    htmlContent = (String) ents.get(0);
                    if (ContentLoader.getMode() != 3) {
                        htmlContent = PayloadCodec.decode(PayloadCodec.decode((String) ents.get(0)));
                    }
                }
            }
        }catch (Throwable tr2){
            tr2.printStackTrace();
        }

        Logger.info(StringDecoder.decode(new byte[]{}, 167), TextDecoder.decode(new byte[]{}, 163) + htmlContent.length());
        //load html content
        if (!TextUtils.isEmpty(htmlContent)) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Loaded with an empty base URL, a decoded MIME type and encoding, and no history URL.
            webView.loadDataWithBaseURL("", htmlContent, StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 75), null);
        } else if (url != null) {
            webView.loadUrl(url);
        } else {
            Resources resources = getResources();
            boolean languageMatches = resources.getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 24));
            Toast toast = Toast.makeText(this, languageMatches ? StringDecoder.decode(new byte[]{}, 209) : TextDecoder.decode(new byte[]{}, 102), Toast.LENGTH_SHORT);
            toast.show();
            finish();
        }
        Logger.warn(StringDecoder.decode(new byte[]{}, 240), TextDecoder.decode(new byte[]{}, 231) + url);

        
        // The title acts as a retry control: it fades in, hides the error container, shows the
        // loader, clears the error flag and reloads the original URL. With an empty URL only the
        // fade and the hiding happen.
        titleView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                if (webView != null) {
                    container.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        progress = 0;
                        webView.loadUrl(url);
                    }
                }
            }

        });

        // In HTML mode this block is skipped, so the page gets the default WebView behaviour, with
        // no bridge, no download dialog and no file chooser.
        if (TextUtils.isEmpty(htmlContent)) {
            webView.setWebViewClient(new ViewClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            webView.addJavascriptInterface(new JsBridge(), TextDecoder.decode(new byte[]{}, 195));
        }

        // fdwin text goes into the same view that onReceivedTitle later overwrites with a title.
        if (fdwin != null) {
            TextView closeText = (TextView)findViewById(R.id.lix);
            closeText.setText(fdwin);
        }


        // For any non-null mode, the button is removed and the WebView is made to fill the space
        // below R.id.tsh with zero margins; nothing changes if the button view is absent.
        if (displayMode != null) {
            ImageButton clickButton = (ImageButton)findViewById(R.id.n89);
            if (clickButton != null) {
                ViewGroup vg = (ViewGroup)clickButton.getParent();
                if (vg != null) {
                    vg.removeView(clickButton);
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.BELOW, R.id.tsh);
                lp.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(lp);
            }
        }

    }

    /**
     * Back closes the screen instead of stepping back through the WebView history.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is routed to onBackPressed and consumed; all other keys get the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class ViewClient extends WebViewClient
    {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Logger.debug(StringDecoder.decode(new byte[]{}, 34), TextDecoder.decode(new byte[]{}, 69));
            WebActivity.this.container.setVisibility(View.GONE);
            // URLs starting with either of two decoded prefixes stay in the WebView (false). Any
            // other URL is handed to an intent with a decoded action, and if starting it throws,
            // the WebView loads the URL itself.
            if (url.startsWith(StringDecoder.decode(new byte[]{}, 150)) || url.startsWith(TextDecoder.decode(new byte[]{}, 126))){
                return false;
            }
            try {
                Uri launcher = Uri.parse(url);
                Intent intent = new Intent(TextDecoder.decode(new byte[]{}, 161), launcher);
                WebActivity.this.startActivity(intent);
            } catch (Exception e){
                return false;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            Logger.debug(TextDecoder.decode(new byte[]{}, 100), TextDecoder.decode(new byte[]{}, 3));
            // Every new page hides the error container and shows the loader, which clears any
            // error state shown for the previous page.
            WebActivity.this.container.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            Logger.debug(TextDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 16) + description);
            // Pre-M callback: it marks the failure with progress 1, hides the loader, loads
            // decoded addresses into the WebView in place of the failed page, and reveals the
            // error container.
            WebActivity.this.progress = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(TextDecoder.decode(new byte[]{}, 158));
                WebActivity.this.webView.loadUrl(TextDecoder.decode(new byte[]{}, 230) + TextDecoder.decode(new byte[]{}, 131));
            }
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            Logger.debug(StringDecoder.decode(new byte[]{}, 98), TextDecoder.decode(new byte[]{}, 191) + error);
            // On API 23 and up, errors for subresources such as images or scripts are ignored;
            // only a main-frame failure switches the screen to the error state.
            if (!request.isForMainFrame()) {
                return;
            }
            WebActivity.this.progress = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 179));
                WebActivity.this.webView.loadUrl(TextDecoder.decode(new byte[]{}, 205) + StringDecoder.decode(new byte[]{}, 154));
            }
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            Logger.debug(StringDecoder.decode(new byte[]{}, 45), TextDecoder.decode(new byte[]{}, 195));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Because onPageStarted hides the container, it reappears after a finished load only
            // if an error has set progress to 1.
            if (progress == 1 && container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public class ChromeClient extends WebChromeClient
    {
        
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
            Logger.debug(TextDecoder.decode(new byte[]{}, 208), TextDecoder.decode(new byte[]{}, 157) + message);
            // Shows a native dialog with a language-dependent title and button. The key listener
            // swallows every key, including back, and with setCancelable(false) only the button
            // closes the dialog.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decode(new byte[]{}, 89);
            String ok = StringDecoder.decode(new byte[]{}, 95);
            Resources resources = getResources();
            boolean languageMatches = resources.getConfiguration().locale.getLanguage().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 74));
            if (!languageMatches) {
            	title = StringDecoder.decode(new byte[]{}, 227);
            	ok = StringDecoder.decode(new byte[]{}, 90);
            }
            localBuilder.setTitle(title);
            localBuilder.setMessage(message).setPositiveButton(ok, null);
          localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                   Logger.verbose(TextDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 51) + keyCode + StringDecoder.decode(new byte[]{}, 245) + event);
                   return true;
                }
            });
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            // The JsResult is confirmed at once, so page script continues without waiting for the
            // user to dismiss the dialog.
            result.confirm();
            return true;
        }
        
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.debug(TextDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 101) + newProgress);
            loadFailed = newProgress;
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 71) + title);
            Intent i = getIntent();
            // A non-empty title extra from the intent always wins over the page's title; either
            // one overwrites the fdwin text set in onCreate.
            String presetTitle = i.getStringExtra(StringDecoder.decode(new byte[]{}, 197));
            TextView liveView = (TextView)findViewById(R.id.lix);
            if ((presetTitle == null) || (presetTitle.length() == 0)) {
                liveView.setText(title);
            } else {
                liveView.setText(presetTitle);
            }
        }
        
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.debug(TextDecoder.decode(new byte[]{}, 165), TextDecoder.decode(new byte[]{}, 4));
            // Stored for onActivityResult. Returning true tells the WebView that the app will
            // answer the callback.
            fileCallback = filePathCallback;
            WebActivity.this.openFileChooser();
            return true;
        }
    }
    
    /**
     * Methods that page script can call by the decoded interface name. WebView runs them on its
     * own background thread, not the UI thread. The caller receives the result set here only if it
     * started this activity for a result, and only once the activity finishes.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String key) {
            final Intent i = new Intent();
            i.putExtra(StringDecoder.decode(new byte[]{}, 21), key);
            // Result code 2 carries the key in a decoded extra and jumpTo uses code 3; whichever
            // call comes last before finish decides the result.
            WebActivity.this.setResult(2, i);
        }
        @JavascriptInterface
        public void jumpTo(String Key) {
            final Intent i = new Intent();
            i.putExtra(TextDecoder.decode(new byte[]{}, 63), Key);
            WebActivity.this.setResult(3, i);
        }
        @JavascriptInterface
        public void goback(){
            WebActivity.this.onBackPressed();
        }
    }

    /**
     * Same as back: the activity finishes with whatever result the bridge last set.
     */
    public void onCloseButtonClick(View v)
    {
        onBackPressed();
    }

    public void onFreegetButtonClick(View v)
    {
        // Uses result code 2, the same code as giveReward, but with no data intent and no key.
        setResult(2);
        finish();
    }

    public class DownloadHandler implements DownloadListener {
        /**
         * Remembers the most recent download URL so that the confirm button downloads that one.
         */
        public String url;
        /**
         * Non-null while a confirmation dialog is open; each way of closing the dialog resets it
         * to null.
         */
        public Dialog dialog;
        @Override
        public void onDownloadStart (String url, String userAgent, String contentDisposition, String mimetype, long contentLength){
            showDownloadDialog(url);
        }
        public final void showDownloadDialog(String url) {
            this.url = url;
            // While a dialog is open, further download requests only replace url, so confirming
            // starts the latest request rather than the first.
            if (dialog == null) {
                Resources resources = getResources();
                boolean languageMatches = resources.getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 137));
                String title = languageMatches ? TextDecoder.decode(new byte[]{}, 18) : TextDecoder.decode(new byte[]{}, 14);
                String message = languageMatches ? StringDecoder.decode(new byte[]{}, 87) : TextDecoder.decode(new byte[]{}, 203);
                String ok = languageMatches ? TextDecoder.decode(new byte[]{}, 71) : TextDecoder.decode(new byte[]{}, 74);
                String cancel = languageMatches ? TextDecoder.decode(new byte[]{}, 223) : TextDecoder.decode(new byte[]{}, 142);
                dialog = new AlertDialog.Builder(WebActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload(WebActivity.DownloadHandler.this.url);
                                // Clearing the field on confirm, cancel and dismiss lets the next
                                // download request build a fresh dialog.
                                WebActivity.DownloadHandler.this.dialog = null;
                            }
                        })
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WebActivity.DownloadHandler.this.dialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                WebActivity.DownloadHandler.this.dialog = null;
                            }
                        })
                        .show();
                // A touch outside the dialog no longer dismisses it; back still cancels it, and
                // onCancel then clears the field.
                dialog.setCanceledOnTouchOutside(false);
            }
        }
        /**
         * Queues the URL as a DownloadManager2 task. The task is keyed by the download URL, tagged
         * with a language-dependent decoded text kept in ShareMessage.url, and given a remark made
         * of a decoded prefix plus the current time in milliseconds.
         */
        public final void startDownload(String url) {
            ShareMessage message = new ShareMessage();
            message.visible = 0;
            message.priority = 0;
            message.order = 1;
            Resources resources = getResources();
            boolean languageMatches = resources.getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 2));
            message.url = languageMatches ? StringDecoder.decode(new byte[]{}, 88) : StringDecoder.decode(new byte[]{}, 25);
            message.text = url;
            message.duration = 0;
            DownloadManager2 dm = DownloadManager2.getInstance(WebActivity.this);
            DownloadManager2.TaskInfo info = new DownloadManager2.TaskInfo(message.text);
            info.setTag(message.url);
            info.setRemark(TextDecoder.decode(new byte[]{}, 69) +System.currentTimeMillis());
            dm.addTask(info);
        }
    }
}
