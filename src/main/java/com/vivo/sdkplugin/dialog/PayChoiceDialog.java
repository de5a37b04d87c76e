/*
 * Drives a pay-before-continue prompt. showDialog picks one of two inner dialogs from a params
 * value, and each inner dialog reports its outcome to the AuthManager singleton as onVerifyOk or
 * as onVerifyFailed with a numeric code. WebLinkDialog sends the user to a browser page, while
 * PayConfirmDialog fetches pay info through SdkController and launches payment. The chosen dialog
 * is kept in a field so that onStart, run again when the host returns, can re-enable its button;
 * every cancel of that dialog is forwarded to onDialogCancelled.
 */
package com.vivo.sdkplugin.dialog;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayInfoListener;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.client2.SdkInitializer;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.session.AuthManager;
import com.vivo.unionsdk.session.SdkController;
import com.vivo.unionsdk.stats.PaymentReporter;
import com.vivo.unionsdk.ui.BaseUnionDialog;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayChoiceDialog extends BaseUnionDialog {
    /**
     * The inner dialog currently or last shown; null until showDialog picks one.
     */
    private BaseDialog dialog;

    public PayChoiceDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onStart() {
        super.onStart();
        LOG.d(StringDecoder.decode(new byte[]{}, 25),
                StringDecoder.decode(new byte[]{}, 74));
        // Lets a WebLinkDialog accept a tap again after the user comes back, for example from the
        // browser it opened.
        if (dialog != null) {
            dialog.resetClicked();
        }

        String authType = params.get(StringDecoder.decode(new byte[]{}, 43));
        // When the params carry this auth type, the prompt is abandoned on start: cancel handling
        // runs and failure 102 is reported.
        if (TextUtils.equals(authType, Decrypter.decrypt2(new byte[]{}, 213))) {
            onDialogCancelled();
            AuthManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
        String payInfoIsH5 = params.get(StringDecoder.decode(new byte[]{}, 135));
        String desc = Decrypter.decrypt2(new byte[]{}, 209) + payInfoIsH5;
        LOG.d(StringDecoder.decode(new byte[]{}, 245), desc);
        // String.valueOf turns a missing value into the text "null", so the equals calls below
        // cannot throw on a missing entry.
        String type = String.valueOf(payInfoIsH5);
        if (type.equals(StringDecoder.decode(new byte[]{}, 65))) {
            PaymentReporter.reportWithParams(activity, StringDecoder.decode(new byte[]{}, 83), new String[0]);
            dialog = new WebLinkDialog(activity);
        } else if (type.equals(Decrypter.decrypt2(new byte[]{}, 203))) {
            PaymentReporter.reportWithParams(activity, Decrypter.decrypt2(new byte[]{}, 142), new String[0]);
            dialog = new PayConfirmDialog(activity);
        } else {
            // Neither known value was given: cancel handling runs and failure 107 is reported.
            onDialogCancelled();
            AuthManager.getInstance().onVerifyFailed(107);
        }

        if (dialog != null) {
            // Both explicit cancel() calls and Back reach this listener, because Dialog's default
            // onBackPressed cancels; either way onDialogCancelled runs.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onDialogCancelled();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean canDismiss() {
        LOG.d(StringDecoder.decode(new byte[]{}, 34),
                StringDecoder.decode(new byte[]{}, 54));
        return super.canDismiss();
    }

    @Override
    public int getDialogType() {
        return 1;
    }

    public static void logEvent(Context context, String paytype, String result) {
        // Sends the event name with the single result as a one-element argument array.
        PaymentReporter.reportWithParams(context, paytype, new String[]{result});
    }

    public static class WebLinkDialog extends BaseDialog {
        public WebLinkDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitleText(StringDecoder.decode(new byte[]{}, 146));
            setContentText(Decrypter.decrypt2(new byte[]{}, 38));
            setRightButtonText(StringDecoder.decode(new byte[]{}, 182)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps after the first until the owning PayChoiceDialog's onStart
                    // calls resetClicked.
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    logEvent(getContext(), StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 21));
                    // Casts the owner context, so this dialog must be built on an Activity, as
                    // showDialog does; the dialog stays open while the browser shows.
                    Helpers.openByBrowser((Activity) getOwnerContext(), StringDecoder.decode(new byte[]{}, 150));
                }
            });
            setLeftButtonText(Decrypter.decrypt2(new byte[]{}, 31)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logEvent(getContext(), StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 28));
                    // Failure 101 is reported before cancel() triggers the owner's cancel
                    // listener.
                    AuthManager.getInstance().onVerifyFailed(101);
                    cancel();
                }
            });
            LOG.d(Decrypter.decrypt2(new byte[]{}, 235),
                    Decrypter.decrypt2(new byte[]{}, 62));
        }

        @Override
        public void onBackPressed() {
            // The base call cancels the dialog, which reaches the owner's cancel listener; the
            // event and failure 101 follow.
            super.onBackPressed();
            logEvent(getContext(), Decrypter.decrypt2(new byte[]{}, 95), Decrypter.decrypt2(new byte[]{}, 210));
            AuthManager.getInstance().onVerifyFailed(101);
        }
    }

    public static class PayConfirmDialog extends BaseDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitleText(StringDecoder.decode(new byte[]{}, 235));
            setContentText(StringDecoder.decode(new byte[]{}, 64));
            setRightButtonText(StringDecoder.decode(new byte[]{}, 145)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logEvent(getContext(), Decrypter.decrypt2(new byte[]{}, 73), Decrypter.decrypt2(new byte[]{}, 33));
                    // dismiss() hides the dialog without notifying the cancel listener, so the
                    // owner is not told of cancellation while pay info is fetched.
                    dismiss();

                    // 获取支付信息
                    PayRequest request = new PayRequest();
                    // The request carries AuthManager's params, and the package name is passed as
                    // the last argument of the send call.
                    request.setParams(AuthManager.getInstance().getParams());
                    SdkController.getInstance().sendCommandWithListener(request, new PayInfoListener() {
                        @Override
                        public void onPayInfo(final VivoPayInfo payInfo) {
                            if (payInfo == null) {
                                // With no pay info, failure 105 is reported and cancel() runs the
                                // owner's cancel handling.
                                AuthManager.getInstance().onVerifyFailed(105);

                                cancel();
                            } else {
                                // Casts the owner context, so payment needs the dialog to have
                                // been built on an Activity.
                                Activity activity = (Activity) PayConfirmDialog.this.getOwnerContext();
                                // 唤起支付
                                LOG.d(StringDecoder.decode(new byte[]{}, 36),
                                        StringDecoder.decode(new byte[]{}, 87));
                                SdkInitializer.getInstance().getProxyClient().payV2(activity, payInfo, new VivoPayCallback() {
                                    @Override
                                    public void onVivoPayResult(int resultCode, OrderResultInfo info) {
                                        // 支付结果，见OrderResultInfo
                                        if (resultCode == 0) {
                                            // 支付成功
                                            AuthManager.getInstance().onVerifyOk();
                                        } else {
                                            // Any non-zero result code is passed through unchanged
                                            // as the failure code.
                                            AuthManager.getInstance().onVerifyFailed(resultCode);
                                        }

                                        // 取消弹出窗口
                                        cancel();
                                    }
                                });
                            }
                        }
                    }, getContext().getPackageName());

                }
            });

            setLeftButtonText(Decrypter.decrypt2(new byte[]{}, 92)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logEvent(getContext(), StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 232));
                    // Unlike WebLinkDialog's left button, cancel comes before the failure report,
                    // which here uses code 106.
                    cancel();
                    AuthManager.getInstance().onVerifyFailed(106);
                }
            });
			LOG.d(StringDecoder.decode(new byte[]{}, 81),
                StringDecoder.decode(new byte[]{}, 79));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            logEvent(getContext(), StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 99));
            // Back reports 106, the same code as the left button, after the base call has already
            // cancelled.
            AuthManager.getInstance().onVerifyFailed(106);
        }
    }
}
