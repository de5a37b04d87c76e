/*
 * Builds a non-cancelable dialog of three stacked buttons. Each button is created hidden and shows
 * only once its setter binds a click listener, so the caller picks which choices appear by which
 * setters it calls.
 */
package app.api.client;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The dialog after a failed payment: retry with one of two pay channels, or close. A button whose listener is not set
 * stays hidden.
 */
public class ImagePopupDialog extends Dialog {

    private final Button closeButton;
    private final Button positiveButton;
    private final Button negativeButton;

    public ImagePopupDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Added in this order, so the buttons stack top to bottom as Pay, Other, Close.
        positiveButton = button(context, root, "Pay");
        negativeButton = button(context, root, "Other");
        closeButton = button(context, root, "Close");
        setContentView(root);
        // Back and outside touches can't close it, and the buttons don't dismiss it themselves, so
        // a bound listener has to.
        setCancelable(false);
    }

    private static Button button(Context context, LinearLayout root, String word) {
        Button button = new Button(context);
        button.setText(word);
        button.setVisibility(View.GONE);
        root.addView(button);
        return button;
    }

    /**
     * Binding always makes the button visible, even when the listener passed is null.
     */
    private static void bind(Button button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public void setCloseListener(View.OnClickListener listener) {
        bind(closeButton, listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        bind(positiveButton, listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        bind(negativeButton, listener);
    }
}
