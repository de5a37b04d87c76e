/*
 * Builds a prompt dialog that shows an amount and an optional scrolling message, and picks one of
 * three layouts when it is constructed. initViews looks up two layout resources by name and reads
 * a saved layoutMode from PrefsStore. A themed layout that is found wins over an image layout, and
 * with neither the simple layout is used. Each init method fills the shared public view fields and
 * wires the close, positive and negative buttons. Callers then attach actions through
 * setPositiveListener and setNegativeListener, and every button handler reads those listener
 * fields at click time. In the themed layout the buttons only move a selection flag, and the
 * switch icon fires the selected listener.
 */
package app.api.client;

import app.assets.PrefsStore;
import app.assets.LogUtil;
import app.ui.toast.DensityUtils2;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.xszc.vivo.R;

/**
 * Which fields are set depends on the init path. The simple path sets percentText, progressIcon,
 * positiveButton, negativeButton and titleView. The image path sets contentLayout, mainImage,
 * messageText, progressText, the buttons, closeButton and the four anchor and layout fields. The
 * themed path sets contentLayout, messageText, progressText, the buttons, closeButton and
 * switchIcon. Any field a path does not touch stays null.
 */
public class PromptDialog extends Dialog {
    public LinearLayout contentLayout;
    public TextView messageText;
    public TextView progressText;
    public ImageView mainImage;
    public ImageView closeButton;
    public View positiveButton;
    public View negativeButton;

    /**
     * Both ids are resolved by name in initImageLayout. altLayout is the view whose id is
     * topAnchorId, and defaultLayout is the view whose id is altLayoutId.
     */
    public int topAnchorId;
    public int altLayoutId;
    public LinearLayout altLayout;
    public LinearLayout defaultLayout;
    /**
     * Read from PrefsStore with a default of 0. Only 0 and 1 have an effect: they choose the block
     * order in the image layout and the first selection in the themed layout. Any other value
     * leaves both as the inflated XML defines them.
     */
    public int layoutMode;
    public TextView titleView;
    public TextView percentText;
    public ImageView progressIcon;
    public ImageView switchIcon;
    /**
     * Both listeners stay null until a setter is called. Every click handler checks for null
     * before calling them, so an unset listener makes the click do nothing.
     */
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;

    // 当前选中的按钮，默认是左侧(true)
    public boolean positiveSelected = true;

    /**
     * All layout work happens here, so the dialog is fully built before show(). resId is treated
     * as an amount in hundredths and is displayed only when positive. The simple and image paths
     * call prompt.length() directly, so they need a non-null prompt. The themed path uses
     * TextUtils.isEmpty instead.
     */
    public PromptDialog(Context context, int resId, String prompt) {
        super(context);
        initViews(context, resId, prompt);
    }

    /**
     * Expects a fraction and shows it as a whole percentage between two decoded strings. For
     * example, 0.456 becomes (int) 45.6 = 45. Only the simple layout assigns percentText and
     * progressIcon, so in the other layouts this does nothing. The views are made visible but
     * never hidden again here.
     */
    public void setProgress(final float progress) {

        if (progress > 0 && percentText != null && progressIcon != null) {
            percentText.setText(Decrypter.decode(new byte[]{}, 32) + ((int) (progress * 100)) + Decrypter.decode(new byte[]{}, 148));
            percentText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getIdentifier returns 0 when no resource has the given name, so a positive id means that
     * layout exists in this package. topId is tested first, so when both layouts exist the themed
     * one is used and mainImg is ignored.
     */
    public void initViews(Context context, int resId, String prompt) {
        int mainImg = getContext().getResources().getIdentifier(Decrypter.decode(new byte[]{}, 70), Decrypter.decode(new byte[]{}, 192), getContext().getPackageName());
        int topId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 140), Decrypter.decode(new byte[]{}, 113), getContext().getPackageName());
        // layoutMode is stored in a field before any init method runs, because initImageLayout and
        // initThemedLayout both branch on it.
        layoutMode = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 147), Decrypter.decode(new byte[]{}, 88), 0);

        String statusDescription = StringDecoder.decode(new byte[]{}, 148) + layoutMode + StringDecoder.decode(new byte[]{}, 199) + resId
                + StringDecoder.decode(new byte[]{}, 172) + mainImg + StringDecoder.decode(new byte[]{}, 143) + topId;
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 179), statusDescription);

        // 根据topId数值大小判断使用哪个场景
        if (topId > 0) {
            // 使用高级场景布局
            initThemedLayout(context, resId, prompt, topId);
        } else if (mainImg > 0) {
            // 使用图片场景布局
            initImageLayout(context, resId, prompt, mainImg);
        } else {
            // 使用传统场景布局
            initSimpleLayout(context, resId, prompt);
        }
    }

    public final void initSimpleLayout(Context context, int resId, String prompt) {
        String app_pkg_name = context.getPackageName();
        Window window = getWindow();
        // Changes to p take effect only when setAttributes writes them back on the next lines.
        // Width and height are set to wrap the content, so the window sizes to the inflated
        // layout.
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        window.setGravity(Gravity.CENTER);
        p.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        p.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        int resource_id = context.getResources().getIdentifier(Decrypter.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 22), app_pkg_name);
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(resource_id, null);
        //设置标题
        TextView titleText = (TextView) (contentView
                .findViewById(R.id.txt_kfdh));
        // The title view is looked up through the generated R class, not by name, and is used
        // without a null check. The inflated layout therefore has to contain that id.
        titleText.setText(Decrypter.decode(new byte[]{}, 192));
        // The content view must be set before the findViewById calls below. Dialog.findViewById
        // searches the content view, so every lookup would return null if this came later.
        setContentView(contentView);
        // 设置对话框背景
        int background_id = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 68), Decrypter.decode(new byte[]{}, 17), app_pkg_name);
        getWindow().setBackgroundDrawableResource(background_id);

        //数值大于0时，设置格式化后的数值
        if (resId > 0) {
            // The amount is cast to double before dividing, so the hundredths survive. For
            // example, 1234 becomes 12.34, which the decoded pattern then formats before a decoded
            // suffix is added.
            java.text.DecimalFormat myformat = new java.text.DecimalFormat(Decrypter.decode(new byte[]{}, 202));
            TextView moneyTextView = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 11), Decrypter.decode(new byte[]{}, 40), app_pkg_name));
            if (moneyTextView != null) {
                moneyTextView.setText(myformat.format((double) resId / 100) + Decrypter.decode(new byte[]{}, 254));
            }
        }
        //提示内容不为空，  设置提示文本
        if (prompt.length() > 0) {
            TextView promptTextView = findViewById(context.getResources().getIdentifier(Decrypter.decode(new byte[]{}, 39), Decrypter.decode(new byte[]{}, 127), app_pkg_name));
            if (promptTextView != null) {
                // A repeat limit of -1 makes a TextView marquee run without end. Focus is
                // requested because a marquee scrolls only while its view is focused or selected.
                promptTextView.setHorizontallyScrolling(true);
                promptTextView.setMarqueeRepeatLimit(-1);
                promptTextView.setClickable(true);
                promptTextView.setFocusableInTouchMode(true);
                promptTextView.requestFocus();
                promptTextView.setText(prompt);
            }
        }
        //进度条
        percentText = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 59), app_pkg_name));
        progressIcon = findViewById(context.getResources().getIdentifier(Decrypter.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 247), app_pkg_name));

        // In this layout the close button only dismisses the dialog and is optional: when the view
        // is absent, no handler is attached.
        ImageView closeBtn = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 220), app_pkg_name));
        if (closeBtn != null) {

            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // The handler reads positiveListener when the button is clicked. A listener set after
        // construction is therefore still used.
        positiveButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 160), app_pkg_name));
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                }
            });
        }
        // Both action buttons start hidden. They appear only when the matching setter receives a
        // non-null listener.
        positiveButton.setVisibility(View.GONE);
        negativeButton = findViewById(context.getResources().getIdentifier(Decrypter.decode(new byte[]{}, 72), Decrypter.decode(new byte[]{}, 135), app_pkg_name));
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
                    }
                }
            });
        }
        negativeButton.setVisibility(View.GONE);
        // titleView is assigned only on this path, so setTitle has an effect only with the simple
        // layout.
        titleView = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 21), app_pkg_name));
    }

    /**
     * Shows the negative button for a non-null listener and hides it for null, then stores the
     * listener for the click handler. In the themed layout the button's own click only moves the
     * selection, and the stored listener runs only through the switch icon.
     */
    public void setNegativeListener(View.OnClickListener listener) {

        negativeButton.setVisibility(listener == null ? View.GONE
                : View.VISIBLE);
        negativeListener = listener;
    }

    /**
     * Mirrors setNegativeListener: shows the button for a non-null listener, hides it for null,
     * and stores the listener for later clicks.
     */
    public void setPositiveListener(View.OnClickListener listener) {

        positiveButton.setVisibility(listener == null ? View.GONE
                : View.VISIBLE);
        positiveListener = listener;
    }

    /**
     * mainImg is the id of a layout whose root has to be a RelativeLayout, because the rule-based
     * LayoutParams below depend on it. The method arranges two blocks according to layoutMode,
     * then sizes the content box and the image by orientation. Finally it fills the window with a
     * transparent background and no dimming.
     */
    public final void initImageLayout(Context context, int resId, String prompt, int mainImg) {

        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(mainImg, null);
        // Despite sharing a name with the layout id in initViews, this topId is a view id. It is
        // later used as the anchor that mainImage is placed ABOVE.
        int topId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 84), Decrypter.decode(new byte[]{}, 241), getContext().getPackageName());


        contentLayout = (LinearLayout) dialogView.findViewById(topId);
        int mskId = getContext().getResources().getIdentifier(Decrypter.decode(new byte[]{}, 65), Decrypter.decode(new byte[]{}, 23), getContext().getPackageName());

        mainImage = dialogView.findViewById(mskId);
        int txtId = getContext().getResources().getIdentifier(Decrypter.decode(new byte[]{}, 176), Decrypter.decode(new byte[]{}, 42), getContext().getPackageName());

        messageText = dialogView.findViewById(txtId);
        int mainTxtId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 122), Decrypter.decode(new byte[]{}, 129), getContext().getPackageName());
        progressText = dialogView.findViewById(mainTxtId);
        positiveButton = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 13), getContext().getPackageName()));
        negativeButton = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 71), getContext().getPackageName()));
        closeButton = dialogView.findViewById(getContext().getResources().getIdentifier(Decrypter.decode(new byte[]{}, 120), Decrypter.decode(new byte[]{}, 105), getContext().getPackageName()));

        //获取两种条件
        topAnchorId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 174), Decrypter.decode(new byte[]{}, 180), getContext().getPackageName());
        altLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 207), Decrypter.decode(new byte[]{}, 8), getContext().getPackageName());
        //引用出来的控件
        altLayout = dialogView.findViewById(topAnchorId);
        defaultLayout = dialogView.findViewById(altLayoutId);

        // Mode 0 puts defaultLayout below altLayout with a 10dp gap, and mode 1 puts altLayout
        // below defaultLayout, so the two modes swap the vertical order. New LayoutParams replace
        // the whole set, which drops any rules the XML gave that view.
        if (layoutMode == 0) {
            //场景1 ：动态调整顶部偏移
            // 创建LayoutParams并设置topMargin
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.BELOW, topAnchorId);
            params.topMargin = DensityUtils2.dpToPx(context, 10f); // 根据实际需要单位转换（dp转px）
            // 应用参数
            defaultLayout.setLayoutParams(params);

        } else if (layoutMode == 1) {
            //场景2 ：将altLayout置于altLayoutId对应控件下方
            RelativeLayout.LayoutParams altParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            altParams.addRule(RelativeLayout.BELOW, altLayoutId);
            altParams.topMargin = DensityUtils2.dpToPx(context, 10f);
            altLayout.setLayoutParams(altParams);
        }

        //数值大于0时，设置格式化后的数值
        if (resId > 0) {
            // Uses a separately decoded pattern and suffix. For example, an amount of 50 is passed
            // to the formatter as 0.5.
            java.text.DecimalFormat myformat = new java.text.DecimalFormat(StringDecoder.decode(new byte[]{}, 186));
            if (progressText != null) {
                String moneyStr = myformat.format((double) resId / 100) + Decrypter.decode(new byte[]{}, 174);
                progressText.setText(moneyStr);
            }
        }
        //提示内容不为空，  设置提示文本
        if (prompt.length() > 0 && messageText != null) {
            messageText.setText(prompt);
            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
            // 点击文本时重新开始滚动
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the text requests focus again through the static accessor. This
                    // restarts the marquee after the text has lost focus to another view.
                    getMessageText(PromptDialog.this).setClickable(true);
                    getMessageText(PromptDialog.this).setFocusableInTouchMode(true);
                    getMessageText(PromptDialog.this).requestFocus();
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromptDialog.this.dismiss();
            }
        });

        // Unlike the simple layout, this path leaves the buttons visible as inflated. Clicks are
        // forwarded to the listener fields.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });

        // 获取屏幕尺寸信息
        WindowManager wm = getWindow().getWindowManager();
        // These metrics are raw pixels of the default display. The comparison below treats a width
        // greater than the height as landscape.
        android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // 计算一个图标的额外高度
        int markImgHeight = DensityUtils2.dpToPx(getContext(), 60f);
        int markImgWidth = DensityUtils2.dpToPx(getContext(), 350f);
        LogUtil.logDebug(Decrypter.decode(new byte[]{}, 245), Decrypter.decode(new byte[]{}, 184) + markImgWidth
                + Decrypter.decode(new byte[]{}, 188) + screenWidth + Decrypter.decode(new byte[]{}, 104) + screenHeight);

        // In landscape the content box is a square that fits the screen height. For example, on a
        // 1920x1080 screen where 350dp gives 1050px and 60dp gives 180px, the side becomes 1050
        // and contentHeight becomes 870. The box is 870 wide and 840 tall, less 10dp (30px) in
        // height, with a bottom margin of -180.
        if (screenWidth > screenHeight) {

            // 取屏幕高度与350dp中的较小值
            if (markImgWidth <= screenHeight) {
                // screenHeight is reused from here on as the side length, which is the smaller of
                // the screen height and 350dp.
                screenHeight = markImgWidth;
            }
            int contentHeight = screenHeight - markImgHeight;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentHeight,
                    contentHeight - DensityUtils2.dpToPx(getContext(), 10f));
            // A negative bottom margin lets the centered box extend downward by the image height
            // instead of being pushed up by it.
            params.bottomMargin = -1 * markImgHeight;
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(params);
            LogUtil.logDebug(Decrypter.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 32) + screenHeight);
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 51) + markImgHeight);

            int markItemHorizontalSpacing = DensityUtils2.dpToPx(getContext(), 70f);
            // The image is 70dp narrower on each side than the side length. In the example above
            // that is 1050 - 2 * 210 = 840px wide and 180px tall.
            RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams((screenHeight - markItemHorizontalSpacing * 2), markImgHeight);

            mainImageParams.bottomMargin = DensityUtils2.dpToPx(getContext(), -34f);
            mainImageParams.topMargin = DensityUtils2.dpToPx(getContext(), 10f);
            // Placing the image ABOVE the content box, with a -34dp bottom margin, lets it overlap
            // the box's top edge.
            mainImageParams.addRule(RelativeLayout.ABOVE, topId); // Parent
            mainImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mainImage.setLayoutParams(mainImageParams);

            int closeButtonHeight = DensityUtils2.dpToPx(getContext(), 40f);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                    closeButtonHeight,
                    closeButtonHeight
            );
            // The close button is anchored RIGHT_OF the image's id and pushed down 18dp, so it
            // follows the image rather than the screen edge.
            closeParams.addRule(RelativeLayout.RIGHT_OF, mskId);
            closeParams.leftMargin = DensityUtils2.dpToPx(getContext(), 10f);
            closeParams.topMargin = DensityUtils2.dpToPx(getContext(), 18f);
            closeButton.setLayoutParams(closeParams);
        } else {
            //移动端竖屏表现
            int contentSideMargin = DensityUtils2.dpToPx(getContext(), 30f);
            // In portrait the content box fills the width minus 30dp on each side, is 350dp tall,
            // and is centered.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    markImgWidth
            );
            params.rightMargin = contentSideMargin;
            params.leftMargin = contentSideMargin;
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(params);

            int markItemHorizontalSpacing = DensityUtils2.dpToPx(getContext(), 70f);
            RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    markImgHeight
            );
            // The image spans the width inside 70dp side margins and overlaps the box by 22dp
            // through its negative bottom margin.
            mainImageParams.rightMargin = markItemHorizontalSpacing;
            mainImageParams.leftMargin = markItemHorizontalSpacing;
            mainImageParams.bottomMargin = DensityUtils2.dpToPx(getContext(), -22f);
            mainImageParams.addRule(RelativeLayout.ABOVE, topId);
            mainImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mainImage.setLayoutParams(mainImageParams);
        }
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(dialogView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // 设置窗口背景透明
        Window window = getWindow();
        // The window is made transparent, full-size and undimmed, so the inflated layout alone
        // decides what shows around the content.
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0);
        }
    }

    /**
     * topId is the themed layout id, and its root must be a RelativeLayout. The positive and
     * negative buttons only move the highlight between a left and a right area. The switch icon
     * then calls the listener for whichever side is selected. In landscape the text is shrunk and
     * the content width is fixed.
     */
    public final void initThemedLayout(Context context, int resId, String prompt, int topId) {

        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(topId, null);
        contentLayout = (LinearLayout) dialogView.findViewById(getContext().getResources().getIdentifier(Decrypter.decode(new byte[]{}, 213), Decrypter.decode(new byte[]{}, 20), getContext().getPackageName()));
        messageText = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 215), Decrypter.decode(new byte[]{}, 247), getContext().getPackageName()));
        progressText = dialogView.findViewById(getContext().getResources().getIdentifier(Decrypter.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 135), getContext().getPackageName()));
        positiveButton = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 37), Decrypter.decode(new byte[]{}, 147), getContext().getPackageName()));
        negativeButton = dialogView.findViewById(getContext().getResources().getIdentifier(Decrypter.decode(new byte[]{}, 245), Decrypter.decode(new byte[]{}, 248), getContext().getPackageName()));
        closeButton = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 214), Decrypter.decode(new byte[]{}, 25), getContext().getPackageName()));

        switchIcon = dialogView.findViewById(getContext().getResources().getIdentifier(Decrypter.decode(new byte[]{}, 246), Decrypter.decode(new byte[]{}, 33), getContext().getPackageName()));
        // 在加载布局后，找到这两个区域
        // 获取必要的资源ID
        Resources resources = getContext().getResources();
        // Two background drawables mark the selected and unselected side. They are final so the
        // click listeners below can capture them along with the two side layouts.
        final int tempSwitchFocus = resources.getIdentifier(Decrypter.decode(new byte[]{}, 126), Decrypter.decode(new byte[]{}, 85), getContext().getPackageName());
        final int tempSwitchNormal = resources.getIdentifier(Decrypter.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 59), getContext().getPackageName());
        final int dialogIdLoc = resources.getIdentifier(Decrypter.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 201), getContext().getPackageName());
        final int tipIdLoc = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 181), Decrypter.decode(new byte[]{}, 214), getContext().getPackageName());
        final LinearLayout leftLayout = dialogView.findViewById(dialogIdLoc);
        final LinearLayout rightLayout = dialogView.findViewById(tipIdLoc);

        // The first selection follows layoutMode. With any other value positiveSelected keeps its
        // default of true, and the XML backgrounds stay in place.
        if (layoutMode == 0) {
            positiveSelected = true;
            leftLayout.setBackgroundResource(tempSwitchFocus);  // 选中左侧背景
            rightLayout.setBackgroundResource(tempSwitchNormal);    // 未选中右侧背景
        } else if (layoutMode == 1) {
            positiveSelected = false;
            rightLayout.setBackgroundResource(tempSwitchFocus); // 选中右侧背景
            leftLayout.setBackgroundResource(tempSwitchNormal); // 未选中左侧背景
        }

        //数值大于0时，设置格式化后的数值
        if (resId > 0) {
            java.text.DecimalFormat myFormat = new java.text.DecimalFormat(Decrypter.decode(new byte[]{}, 243));

            if (progressText != null) {
                // Here the decoded string is put in front of the formatted amount instead of after
                // it. For example, an amount of 1234 is formatted from 12.34.
                String moneyStr = myFormat.format((double) resId / 100);
                progressText.setText(StringDecoder.decode(new byte[]{}, 254) + moneyStr);
            }
        }
        //提示内容不为空，  设置提示文本
        if (!TextUtils.isEmpty(prompt) && messageText != null) {
            messageText.setText(prompt);
            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
            // 点击文本时重新开始滚动
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMessageText(PromptDialog.this).setClickable(true);
                    getMessageText(PromptDialog.this).setFocusableInTouchMode(true);
                    getMessageText(PromptDialog.this).requestFocus();
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromptDialog.this.dismiss();
            }
        });
        // Selecting a side only updates the flag and swaps the two backgrounds. No listener runs
        // until the switch icon is clicked.
        final View.OnClickListener positiveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveSelected = true;
                leftLayout.setBackgroundResource(tempSwitchFocus);
                rightLayout.setBackgroundResource(tempSwitchNormal);
            }
        };
        final View.OnClickListener negativeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveSelected = false;
                rightLayout.setBackgroundResource(tempSwitchFocus);
                leftLayout.setBackgroundResource(tempSwitchNormal);
            }
        };
        // 设置事件侦听器
        positiveButton.setOnClickListener(positiveClickListener);
        negativeButton.setOnClickListener(negativeClickListener);
        // 处理切换图标的点击事件
        switchIcon.setOnClickListener(new View.OnClickListener() {
            // Acts as the confirm action. It calls positiveListener when the left side is selected
            // and negativeListener otherwise, and does nothing if that listener is unset.
            @Override
            public void onClick(View v) {

                //调试
                String logText = Decrypter.decode(new byte[]{}, 219) + isPositiveSelected(PromptDialog.this);
                LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 32), logText);

                // 执行当前选中按钮的点击事件
                if (isPositiveSelected(PromptDialog.this)) {
                    // 检查positiveListener是否已设置
                    if (getPositiveListener(PromptDialog.this) != null) {
                        getPositiveListener(PromptDialog.this).onClick(v);
                    }
                } else {
                    // 检查negativeListener是否已设置
                    if (getNegativeListener(PromptDialog.this) != null) {
                        getNegativeListener(PromptDialog.this).onClick(v);
                    }
                }
            }
        });

        // 获取屏幕尺寸信息
        WindowManager wm = getWindow().getWindowManager();
        // Raw pixel metrics of the default display. Width greater than height is again taken as
        // landscape.
        android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // 计算一个图标的额外高度
        int markImgHeight = DensityUtils2.dpToPx(getContext(), 60f);
        int markImgWidth = DensityUtils2.dpToPx(getContext(), 350f);
        LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 128), Decrypter.decode(new byte[]{}, 108) + markImgWidth
                + Decrypter.decode(new byte[]{}, 4) + screenHeight + Decrypter.decode(new byte[]{}, 142) + screenWidth
                + Decrypter.decode(new byte[]{}, 116) + markImgHeight);

        // In landscape the two text views are set to 12 through setTextSize(float), which uses sp.
        // The content box gets a fixed width of 320dp and is centered.
        if (screenWidth > screenHeight) {
            TextView balanceView = dialogView.findViewById(
                    getContext().getResources().getIdentifier(Decrypter.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 215), getContext().getPackageName()));
            TextView promptView = dialogView.findViewById(
                    getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 238), Decrypter.decode(new byte[]{}, 251), getContext().getPackageName()));

            // 检查是否需要调整文字大小
            if (balanceView != null && promptView != null) {
                float defaultTextSize = 12f; // 12sp

                balanceView.setTextSize(defaultTextSize);
                promptView.setTextSize(defaultTextSize);

                // 同时输出日志，便于调试
                LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 167));

            }

            // 屏幕高度的70%，最小280dp
            int realMinHeight;
            // Computed as 70% of the screen height with a floor of 280dp. For example, a height of
            // 1080 gives 756, and if 280dp is 840px the result becomes 840. The value is only
            // written to the debug log.
            realMinHeight = (int) (screenHeight * 0.7);
            int minHeight = DensityUtils2.dpToPx(getContext(), 280f);
            realMinHeight = realMinHeight < minHeight ? minHeight : realMinHeight;
            int contentWidth = DensityUtils2.dpToPx(getContext(), 320f);
            LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 177) + contentWidth + Decrypter.decode(new byte[]{}, 153) + realMinHeight);

            // Width is fixed at 320dp and height wraps the content. Replacing the params drops any
            // rules the XML set on contentLayout.
            RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                    contentWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(mainParams);
        }

        // Must come before setContentView, as in the image layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(dialogView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // 设置窗口背景透明
        Window window = getWindow();
        if (window != null) {
            // Unlike the image layout, this window dims what is behind it to half strength and
            // adds the fullscreen flag. The background stays transparent around the content.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f); // 使用半透明背景
        }
    }

    /**
     * Overrides Dialog.setTitle without calling super, so the window title is never set. Only
     * titleView changes, which exists in the simple layout alone. An empty title leaves the
     * current text unchanged.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * These static accessors read the instance fields at the moment of the call. The anonymous
     * listeners therefore always see the current text view, listeners and selection.
     */
    public static TextView getMessageText(PromptDialog dialog) {
        return dialog.messageText;
    }

    public static View.OnClickListener getNegativeListener(PromptDialog dialog) {
        return dialog.negativeListener;
    }

    public static boolean isPositiveSelected(PromptDialog dialog) {
        return dialog.positiveSelected;
    }

    public static View.OnClickListener getPositiveListener(PromptDialog dialog) {
        return dialog.positiveListener;
    }

    /**
     * Stores the flag and returns the same value. It does not swap the left and right backgrounds,
     * so the highlight in the themed layout is not redrawn.
     */
    public static boolean setPositiveSelected(PromptDialog dialog, boolean positiveSelected) {
        dialog.positiveSelected = positiveSelected;
        return positiveSelected;
    }
}
