/*
 * Shows a consent prompt whose text carries tappable links and three buttons (close, negative and
 * positive), and records the user's answer through ConsentManager. One onClick handles all three
 * buttons by their integer tags, and handles the untagged age icon by its id. Accepting calls
 * grantConsent, then the callback's onGranted, then finishes. Declining either finishes at once
 * after revokeConsent and onDenied, or first opens a second confirmation dialog, depending on the
 * code from getAgreementFlag. onCreate sets rootView, companyIndex and flag, which the click
 * handlers read later.
 */
package com.lorvibex;

import app.util.codec.StringDecoder;
import sdk.base.util.text.cipher.StringDecryptor;
import app.consent.ConsentManager;
import ui.dialog.SizedDialog;
import app.assets.AndroidUtils;
import app.assets.LogUtil;
import app.request.sign.RemoteConfig;
import sdk.platform.common.service.report.EventReporter;
import app.config.xml.SplashConfig;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yh.xszc.vivo.R;

public class WbProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Holds the confirmation dialog so its own listeners can cancel it; replaced each time
     * showCancelDialog runs.
     */
    private Dialog cancelDialog;
    private Button closeBtn;

    private Button positiveBtn;
    private Button nagativeBtn;
    private ImageView ageAppropriateTips;
    private View rootView = null;
    /**
     * Set in onCreate from getVersionCode; picks the icon shown and is passed to loadSubtitleText
     * when that icon is tapped.
     */
    public int flag = 0;//适龄提示样式
    /**
     * Read from the launching intent in onCreate (default 0); every link span passes it to
     * RemoteConfig at tap time.
     */
    public int companyIndex = 0;//公司信息

    private final String TAG = StringDecoder.decode(new byte[]{}, 59);

    // 创建提示弹窗
    private Dialog createMyDialog(Context context, String title, String leftStr, String rightStr, View.OnClickListener clickListener, View.OnClickListener clickListener2, View.OnClickListener clickListener3) {

        // The -2 matches the value of ViewGroup.LayoutParams.WRAP_CONTENT.
        Dialog mDialog = new SizedDialog(context, 330, -2, R.layout.s4, R.style.mnw);
        mDialog.setContentView(R.layout.s4);

        TextView content2TV = mDialog.findViewById(R.id.nc3);
        Button leftBtn = mDialog.findViewById(R.id.btn_positive);
        Button rigthBtn = mDialog.findViewById(R.id.btn_negative);
        // This local shadows the closeBtn field, so the dialog's close icon never touches the
        // activity's close button.
        ImageView closeBtn = (AppCompatImageView) mDialog.findViewById(R.id.sgo);

        // Without LinkMovementMethod the ClickableSpans in the text would not receive taps.
        content2TV.setMovementMethod(LinkMovementMethod.getInstance());
        // Index 1 selects the shorter text and its offsets, not the ones used on the main screen.
        SpannableStringBuilder cancelDialogSpannableStringBuilder = createSpannableString(1);
        content2TV.setText(cancelDialogSpannableStringBuilder, TextView.BufferType.SPANNABLE);
        leftBtn.setText(leftStr);
        rigthBtn.setText(rightStr);

        // A null listener leaves that button with no handler, so tapping it does nothing.
        if (clickListener != null) {
            leftBtn.setOnClickListener(clickListener);
        }
        if (clickListener2 != null) {
            rigthBtn.setOnClickListener(clickListener2);
        }
        if (clickListener3 != null) {
            closeBtn.setOnClickListener(clickListener3);
        }
        return mDialog;
    }
    // 创建协议文本
    private SpannableStringBuilder createSpannableString(int dialogIndex) {
        // Whether this label is empty picks both the string resource and how many link ranges are
        // styled.
        String tempLabel = SplashConfig.getInstance().getLabel();

        String tips;

        // Offsets for dialogIndex 0: the first link covers 7 to 13, the second 14 to 20, and the
        // third 21 to 29 (end exclusive). They must fit the chosen string, since setSpan throws
        // IndexOutOfBoundsException when an end passes the text length.
        int startPoint = 7;
        int terminalIndex = 14;
        int length = 8;
        int linkLength = 6;
        int exitLinkStart = 21;

        if (!TextUtils.isEmpty(tempLabel)) {
            tips = getResources().getString(R.string.dor);
        } else {
            tips = getResources().getString(R.string.ekx);
        }

        // For the confirmation dialog the ranges shift to 2–6, 7–11 and 12–18, because startPoint
        // plus linkLength gives 2+4=6, 7+4=11 and 12+6=18.
        if (dialogIndex == 1) {
            if (TextUtils.isEmpty(tempLabel)) {
                tips = getResources().getString(R.string.wws);
            } else {
                tips = getResources().getString(R.string.jl1);
            }
            startPoint = 2;
            terminalIndex = 7;
            exitLinkStart = 12;
            length = 6;
            linkLength = 4;
        }

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        ssBuilder.append(tips);

        // With no label only two ranges get a colour span; with a label the third range at
        // exitLinkStart is coloured as well.
        if (TextUtils.isEmpty(tempLabel)) {
            ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 227))), startPoint
                    , startPoint + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 154))), terminalIndex
                    , terminalIndex + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 60))), startPoint
                    , startPoint + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 160))), terminalIndex
                    , terminalIndex + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 3))), exitLinkStart
                    , exitLinkStart + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }


        // The first link reports an event, then opens the page for companyIndex. updateDrawState
        // overrides the link colour and drops the underline.
        ssBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventReporter.report(StringDecryptor.decode(new byte[]{}, 67));
                RemoteConfig.getSharedInstance().openPageWithFlag(WbProtocolDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 127)));
                ds.setUnderlineText(false);
            }
        }, startPoint, startPoint + linkLength, 0);


        // The second link covers the terminalIndex range and opens the fallback page before it
        // reports its event.
        ssBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.getSharedInstance().openFallbackPage(WbProtocolDialogActivity.this, companyIndex);
                EventReporter.report(StringDecoder.decode(new byte[]{}, 166));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 57)));
                ds.setUnderlineText(false);
            }
        }, terminalIndex, terminalIndex + linkLength, 0);

        // The third link exists only when a label is set, which matches the third colour span
        // above.
        if (!TextUtils.isEmpty(tempLabel)) {
            ssBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.getSharedInstance().openPage(WbProtocolDialogActivity.this, companyIndex);
                    EventReporter.report(StringDecryptor.decode(new byte[]{}, 185));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 120)));
                    ds.setUnderlineText(false);
                }
            }, exitLinkStart, exitLinkStart + length, 0);
        }

        return ssBuilder;
    }

    // 弹窗之后关闭页面
    private void closeDialog() {
        ConsentManager.getInstance(this).revokeConsent();
        if (ConsentManager.getInstance(this).callback != null) {
            ConsentManager.getInstance(WbProtocolDialogActivity.this).callback.onDenied();
        }
        finish();
    }

    /**
     * A code of -1 is mapped to 6. So when getCode returns -1, the negative button is shown and
     * both close and negative open the confirmation dialog.
     */
    private int getAgreementFlag() {
        int index = RemoteConfig.getSharedInstance().getCode();

        if (index == -1) {
            index = 6;
        }

        return index;
    }

    // 展示取消弹窗
    private void showCancelDialog(int agreementFlag) {
        EventReporter.report(StringDecryptor.decode(new byte[]{}, 243));
        cancelDialog = createMyDialog(WbProtocolDialogActivity.this, "", getString(R.string.za8), getString(R.string.rh),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.report(StringDecoder.decode(new byte[]{}, 3));
                        cancelDialog.cancel();
                        ConsentManager.getInstance(WbProtocolDialogActivity.this).grantConsent();
                        if (ConsentManager.getInstance(WbProtocolDialogActivity.this).callback != null) {
                            ConsentManager.getInstance(WbProtocolDialogActivity.this).callback.onGranted();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.report(StringDecoder.decode(new byte[]{}, 128));

                        // Only codes 3 and 6 make the right button decline for good. With 2 or 5
                        // it dismisses the dialog and shows the main layout again, e.g. code 2:
                        // close, then dialog, then right button, then back to the prompt.
                        if (agreementFlag == 3 || agreementFlag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.report(StringDecryptor.decode(new byte[]{}, 112));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // Back and outside taps can't dismiss the dialog. Such a dismissal would leave rootView
        // invisible with no buttons to press.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The main layout stays hidden while the dialog is up. Each dialog listener either
        // restores its visibility or finishes the activity.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int routeInt = (int) v.getTag();
            switch (routeInt) {
                case 1:
                    EventReporter.report(StringDecryptor.decode(new byte[]{}, 36));
                    int agreementFlag = getAgreementFlag();

                    // The close button opens the confirmation dialog for codes 2, 3, 5 and 6. For
                    // any other code, including 1 and 4, it declines immediately.
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:

                    //继续
                    EventReporter.report(StringDecoder.decode(new byte[]{}, 17));
                    ConsentManager.getInstance(WbProtocolDialogActivity.this).grantConsent();
                    if (ConsentManager.getInstance(WbProtocolDialogActivity.this).callback != null) {
                        ConsentManager.getInstance(WbProtocolDialogActivity.this).callback.onGranted();
                    }
                    finish();

                    break;
                case 3:

                    EventReporter.report(StringDecryptor.decode(new byte[]{}, 67));
                    agreementFlag = getAgreementFlag();

                    // The negative button is visible only for codes 4, 5 and 6. Here 5 and 6 ask
                    // for confirmation, while 4 declines directly.
                    if (agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else {

            // The age icon has no tag, so it lands here. An empty subtitle for the current flag
            // means no dialog is shown.
            int id = v.getId();
            if (id == R.id.nje) {
                String subtitle;
                subtitle = SplashConfig.getInstance().loadSubtitleText(WbProtocolDialogActivity.this, flag);
                if (!TextUtils.isEmpty(subtitle)) {
                    SplashConfig.getInstance().showExitDialog(WbProtocolDialogActivity.this, subtitle);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With a target SDK of 28 or higher on API 26 or 27, no orientation is requested and only
        // a log line is written. In every other case the display mode from SplashConfig is
        // applied.
        if (getApplicationInfo().targetSdkVersion >= 28) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                LogUtil.log(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 128));

            } else {
                setRequestedOrientation(SplashConfig.getInstance().getDisplayMode());
            }
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getDisplayMode());
        }
        // Window flags are applied before super.onCreate and setContentView run.
        SplashConfig.getInstance().applyWindowFlags(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);

        rootView = findViewById(R.id.si6);

        // Sizes the window to full width and content height and centres it, so the activity looks
        // like a dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView companyName = findViewById(R.id.v8b);
        TextView version = findViewById(R.id.mci);
        TextView application = findViewById(R.id.z9w);

        // All three info lines start hidden. Each tag that contains a matching substring shows its
        // line, so one tag can reveal several lines.
        companyName.setVisibility(View.GONE);
        version.setVisibility(View.GONE);
        application.setVisibility(View.GONE);

        String[] tags = SplashConfig.getInstance().getTags();

        if (tags != null && tags.length > 0) {
            for (int i = 0; i < SplashConfig.getInstance().getTags().length; i++) {
                String tag = SplashConfig.getInstance().getTags()[i];
                if (tag.contains(StringDecoder.decode(new byte[]{}, 186))) {
                    version.setVisibility(View.VISIBLE);
                    version.setText(getResources().getString(R.string.u68) + getResources().getString(R.string.st8));
                }

                if (tag.contains(StringDecryptor.decode(new byte[]{}, 240))) {
                    companyName.setVisibility(View.VISIBLE);
                    companyName.setText(getResources().getString(R.string.ht3) + getResources().getString(R.string.r));
                }

                if (tag.contains(StringDecoder.decode(new byte[]{}, 19))) {
                    application.setVisibility(View.VISIBLE);
                    application.setText(getResources().getString(R.string.a00) + getResources().getString(R.string.cr7));
                }
            }
        } else {
            // With null or empty tags, only the version line is shown.
            version.setVisibility(View.VISIBLE);
            version.setText(getResources().getString(R.string.u68) + getResources().getString(R.string.st8));
        }


        Intent dataIntent = getIntent();
        // Read before the spans are built. The link handlers still read the field when tapped, not
        // when built.
        companyIndex = dataIntent.getIntExtra(StringDecryptor.decode(new byte[]{}, 0), 0);

        TextView protocolText = this.findViewById(R.id.c5t);

        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableStringBuilder = createSpannableString(0);
        protocolText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

        // Tags 1, 3 and 2 are the keys that onClick switches on, so changing a tag needs a
        // matching case there.
        closeBtn = this.findViewById(R.id.sjs);
        closeBtn.setTag(1);

        nagativeBtn = this.findViewById(R.id.la3);
        nagativeBtn.setTag(3);

        positiveBtn = this.findViewById(R.id.ica);
        positiveBtn.setTag(2);

        ageAppropriateTips = findViewById(R.id.nje);

        LogUtil.log(StringDecoder.decode(new byte[]{}, 116), StringDecryptor.decode(new byte[]{}, 83) + SplashConfig.getInstance().getVersionCode());
        flag = SplashConfig.getInstance().getVersionCode();

        // Codes 1, 2 and 3 each show a different icon; any other value hides it, which also means
        // the icon's click branch can't be reached.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                Drawable teenager_icon = this.getResources().getDrawable(R.drawable.py4);
                ageAppropriateTips.setImageDrawable(teenager_icon);
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                Drawable child_icon = this.getResources().getDrawable(R.drawable.hqv);
                ageAppropriateTips.setImageDrawable(child_icon);
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                Drawable adult_icon = this.getResources().getDrawable(R.drawable.e_t);
                ageAppropriateTips.setImageDrawable(adult_icon);
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);//默认隐藏
                break;
        }


        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int agreementFlag = getAgreementFlag();
        // Only codes 4, 5 and 6 show the negative button. Because -1 maps to 6, an unset code
        // shows it too.
        boolean showNegative = agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6;

        if (showNegative) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        AndroidUtils.setImmersiveMode(this);
        EventReporter.report(StringDecoder.decode(new byte[]{}, 71));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the prompt can be left only through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports touches that no view handled as unhandled, rather than consuming
        // them.
        return false;
    }
}
