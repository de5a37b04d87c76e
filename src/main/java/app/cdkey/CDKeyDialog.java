/*
 * Shows a redeem-code dialog. onCreate inflates the layout, routes clicks on the close and confirm
 * images to onClick, sizes the window to 90% of screen width and lets an outside touch cancel it.
 * Confirm reads the text field and, when it is not empty, passes the text to the registered
 * CDKeyListener. Close dismisses the dialog.
 */
package app.cdkey;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import com.yh.xszc.vivo.R;

public class CDKeyDialog extends Dialog implements View.OnClickListener {
    public LayoutInflater inflater;
    public ImageView closeImg;
    public EditText cdkeyEdt;
    public ImageView confirmImg;

    /**
     * Optional receiver of the entered key. While it is null, confirm with text only plays the
     * fade animation and nothing else happens.
     */
    public CDKeyListener listener;

    public void setListener(CDKeyListener listener) {
        this.listener = listener;
    }

    public CDKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Called from onCreate. Inflating with a null parent drops the root's own layout width and
     * height, so the window size comes from setWidthRatio instead.
     */
    public void initView() {
        String packageName = getContext().getPackageName();

        inflater = (LayoutInflater) getContext()
                .getSystemService(Decrypter.decrypt2(new byte[] {}, 47));
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.r6b, null);
        closeImg = root.findViewById(R.id.fmu);
        cdkeyEdt = root.findViewById(R.id.z8l);
        confirmImg = root.findViewById(R.id.cgx);
        confirmImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        setContentView(root);
        // A transparent window background means only the inflated layout's drawables show, not the
        // theme's dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 设置dialog的宽度占全屏幕的比例
     *
     * @param per 宽度占屏幕宽度的比例
     */
    public void setWidthRatio(float per) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For example, a screen 1080 px wide with per 0.9 gives 972 px. The cast truncates any
        // fraction toward zero.
        p.width = (int) ((double) d.widthPixels * per); // 宽度按比例设置
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        // Every click first replays a 300 ms fade-in from fully transparent, including a click on
        // the close image just before dismiss.
        ObjectAnimator
                .ofFloat(v, View.ALPHA, 0f, 1f)
                .setDuration(300)
                .start();
        if (v.getId() == R.id.cgx) {
            String cdKeyStr = cdkeyEdt.getText().toString();
            // TextUtils.isEmpty is true only for null or zero length, so a key made of spaces
            // still reaches the listener.
            if (TextUtils.isEmpty(cdKeyStr)) {
                // Shows a short toast and returns without calling the listener, so the dialog
                // stays open for another try.
                Toast.makeText(getContext(), StringDecoder.decode(new byte[] {}, 31), Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                listener.startUseCDKey(cdKeyStr);
            }
        } else if (v.getId() == R.id.fmu) {
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setWidthRatio(0.9f);
        // A touch outside the window cancels the dialog, just as the close image does.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Implemented by the caller. It receives the field text exactly as typed, untrimmed.
     */
    public interface CDKeyListener {
        void startUseCDKey(String cdKey);
    }

}
