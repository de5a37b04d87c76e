/*
 * Builds a full-screen dialog with a transparent, undimmed window from a layout resource that is
 * looked up by name at run time. Its close, positive and negative buttons are wired to listener
 * fields that callers fill in through the setters. The constructor runs setupViews once, which
 * inflates the layout and finds its child views by looked-up ids. It then positions two rows by an
 * orientation value read from PrefsStore, and sizes the content area and illustration from the
 * screen's width and height. The setters use the buttons found there, so they rely on the layout
 * having been found.
 */
package app.api.client;

import app.assets.PrefsStore;
import app.assets.LogUtil;
import app.ui.toast.DensityUtils2;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PayDialog extends Dialog {
    /**
     * Read by the click handlers that setupViews installs; while a field is null, a tap on that
     * button calls nothing.
     */
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;
    public View.OnClickListener closeListener = null;

    public LinearLayout contentLayout;
    public ImageView illustration;
    public View negativeButton;
    public View positiveButton;
    public ImageView closeButton;
    public LinearLayout primaryRow;
    /**
     * Kept as fields because the orientation branch uses these ids as RelativeLayout.BELOW anchors
     * after the lookup.
     */
    public int primaryRowId;
    public LinearLayout secondaryRow;
    public int secondaryRowId;


    /**
     * Read from PrefsStore with a default of 0; only the values 0 and 1 change where a row sits,
     * and any other value keeps the inflated layout's own positions.
     */
    public int orientation;

    public PayDialog(Context context) {
        super(context);
        setupViews(context);
    }

    public void setupViews(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // The name and type strings come from StringDecoder calls, and the lookup is in this app's
        // own package.
        int layoutId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 43), packageName);

        orientation=PrefsStore.getInt(Decrypter.decode(new byte[]{}, 180), Decrypter.decode(new byte[]{}, 46), 0);

        // getIdentifier returns 0 when the resource does not exist
        if(layoutId!=0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent leaves the root without params from the XML;
            // setContentView later gives it MATCH_PARENT params.
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(layoutId, null);

            // 获取内容 & 按钮
            int contentId = context.getResources().getIdentifier(Decrypter.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 149), context.getPackageName());
            // findViewById returns null for an id that is not in the layout, and the code below
            // calls methods on these views directly, so each one must exist in the inflated
            // layout.
            int imageId = context.getResources().getIdentifier(Decrypter.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 179), context.getPackageName());
            int positiveId = context.getResources().getIdentifier(Decrypter.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 246), context.getPackageName());
            int negativeId = context.getResources().getIdentifier(Decrypter.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 126), context.getPackageName());
            int closeId = context.getResources().getIdentifier(Decrypter.decode(new byte[]{}, 63), Decrypter.decode(new byte[]{}, 105), context.getPackageName());
            contentLayout = relativeLayout.findViewById(contentId);
            illustration = relativeLayout.findViewById(imageId);
            positiveButton = relativeLayout.findViewById(positiveId);
            negativeButton = relativeLayout.findViewById(negativeId);
            closeButton = relativeLayout.findViewById(closeId);

            // 同方向内嵌
            primaryRowId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 9), getContext().getPackageName());
            secondaryRowId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 162), Decrypter.decode(new byte[]{}, 183), getContext().getPackageName());
            secondaryRow=relativeLayout.findViewById(primaryRowId);
            primaryRow=relativeLayout.findViewById(secondaryRowId);
            // With 0, the view held in primaryRow (looked up by secondaryRowId) goes below the
            // view with primaryRowId, 20dp down; with 1, the view held in secondaryRow goes below
            // the view with secondaryRowId.
            if(orientation==0){
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.BELOW, primaryRowId);
                params1.topMargin= DensityUtils2.dpToPx(context,20);
                primaryRow.setLayoutParams(params1);
            }else if(orientation==1){
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.BELOW, secondaryRowId);
                params1.topMargin= DensityUtils2.dpToPx(context,20);
                secondaryRow.setLayoutParams(params1);
            }


            // 关闭按钮点击监听
            closeButton.setOnClickListener(new View.OnClickListener() {
                // Fades the tapped view from transparent to opaque over 300 ms, calls
                // closeListener if one is set, then dismisses; of the three buttons, only this one
                // dismisses the dialog itself.
                @Override
                public void onClick(View v) {
                    // 添加动画效果，让关闭按钮慢慢被点中
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f); // 透明度变化
                    animator.setDuration(300); // 动画持续时间
                    animator.start();

                    // 添加点击事件逻辑
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }

                    // 关闭对话框
                    dismiss();
                }
            });

            // 正向按钮默认监听
            positiveButton.setOnClickListener(new View.OnClickListener() {
                // Does not dismiss the dialog; closing after a positive or negative tap is left to
                // the caller's listener.
                @Override
                public void onClick(View v) {
                    if(positiveListener!=null){
                        positiveListener.onClick(v);
                    }
                }
            });

            // 反向按钮默认监听
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(negativeListener!=null){
                        negativeListener.onClick(v);
                    }
                }
            });


            // Screen size is read only while setupViews runs, so the sizes below follow the
            // orientation at that moment.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            int buttonHeight=DensityUtils2.dpToPx(context,60);
            int height=DensityUtils2.dpToPx(context,340);
            String info=new StringBuilder().append(Decrypter.decode(new byte[]{}, 34)).append(height).append(StringDecoder.decode(new byte[]{}, 80)).append(screenWidth).append(StringDecoder.decode(new byte[]{}, 12)).append(screenHeight).toString();
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 131), info);
            // Wider than tall counts as landscape; a square screen takes the portrait branch.
            if(screenWidth>screenHeight){ // 横屏
                // 确保窗口不超过屏幕高度
                int maxWindowHeight = height <= screenHeight ? height : screenHeight;
                // With the same numbers, buttonHeight is 120px, so the content is 560px wide and
                // 540px tall (560 minus 10dp). The negative bottom margin of minus the button
                // height shifts the centred block.
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(maxWindowHeight-buttonHeight, maxWindowHeight-buttonHeight-DensityUtils2.dpToPx(context,10)); // 设置内容区域的大小
                contentParams.bottomMargin=-buttonHeight;
                contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentParams);

                // 输出maxWindowHeight
                String info3=new StringBuilder().append(Decrypter.decode(new byte[]{}, 109)).append(maxWindowHeight).toString();
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 82), info3);
                String info2=new StringBuilder().append(StringDecoder.decode(new byte[]{}, 211)).append(buttonHeight).toString();
                LogUtil.logDebug(Decrypter.decode(new byte[]{}, 156), info2);
                int buttonWidth = DensityUtils2.dpToPx(context, 70);
                // Width is maxWindowHeight minus two 70dp insets: 680 - 280 = 400px at density 2.
                // Placed above the content with a -34dp bottom margin, the illustration overlaps
                // the content's top edge.
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(maxWindowHeight-buttonWidth*2, buttonHeight);
                buttonParams.bottomMargin= DensityUtils2.dpToPx(context,-34);
                buttonParams.topMargin= DensityUtils2.dpToPx(context,10);
                buttonParams.addRule(RelativeLayout.ABOVE,contentId);
                buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                illustration.setLayoutParams(buttonParams);

                int imageSize = DensityUtils2.dpToPx(context, 40);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
                // A 40dp square anchored to the right of the illustration, 10dp to the side and
                // 18dp down.
                imageParams.addRule(RelativeLayout.RIGHT_OF, imageId);
                imageParams.leftMargin = DensityUtils2.dpToPx(context, 10);
                imageParams.topMargin = DensityUtils2.dpToPx(context, 18);
                closeButton.setLayoutParams(imageParams);
            }else{ // 竖屏
                int leftAndRight=DensityUtils2.dpToPx(context,30);
                // The content fills the width less 30dp on each side and keeps the fixed 340dp
                // height whatever the screen height.
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height); // 设置内容区域的大小
                contentParams.rightMargin = leftAndRight; // 设置左右边距
                contentParams.leftMargin = leftAndRight; // 设置左右边距
                contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentParams);

                int buttonWidth = DensityUtils2.dpToPx(context, 70);
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
                buttonParams.rightMargin = buttonWidth; // 设置左右边距
                buttonParams.leftMargin = buttonWidth; // 设置左右边距
                // A 70dp inset on each side, and a -22dp bottom margin makes the illustration
                // overlap the content.
                buttonParams.bottomMargin= DensityUtils2.dpToPx(context,-22);
                buttonParams.addRule(RelativeLayout.ABOVE,contentId);
                buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                illustration.setLayoutParams(buttonParams);
            }

            // Android requires window features to be requested before content is added, so this
            // must stay ahead of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(relativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


            // 移除对话框默认的窗口间边距
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 清除FLAG_DIM_BEHIND标志
                // Dropping the decor padding and making the background transparent lets the
                // MATCH_PARENT root cover the whole window, with no frame from the dialog theme.
                window.getDecorView().setPadding(0, 0, 0, 0); // 设置没有边距
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置窗口背景为透明
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 设置窗口大小为全屏
                // Clearing FLAG_DIM_BEHIND and setting the dim amount to 0 both keep what lies
                // behind the dialog undimmed.
                window.setDimAmount(0.0f); // 设置背景暗度为0，禁用阴影效果
            }

        }

    }




    public void setPositiveListener(View.OnClickListener onSubmitListener) {
        // A null listener hides the button with GONE, so it takes no space; a non-null one makes
        // it visible again. The button is only assigned when the layout was found.
        int visibility = onSubmitListener==null? View.GONE:View.VISIBLE;
        positiveButton.setVisibility(visibility);
        this.positiveListener = onSubmitListener;
    }

    public void setNegativeListener(View.OnClickListener onSubmitListener) {
        int visibility = onSubmitListener==null? View.GONE:View.VISIBLE;
        negativeButton.setVisibility(visibility);
        this.negativeListener = onSubmitListener;
    }

    /**
     * Only stores the listener; the close button stays visible and still dismisses the dialog when
     * closeListener is null.
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }
}
