/*
 * Confirmation Dialog built in code: a message and two buttons. Each button dismisses the dialog
 * and then reports its area code to the DialogAreaClickListener, with no coordinates and a CLICK
 * trigger. It implements VDialog so it can be driven like the other dialogs, and its show and
 * dismiss listeners map onto Dialog's own.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;

/**
 * 奖励还没拿到时关闭视频的确认框：放弃奖励关闭（区域 501）或继续观看（502）
 */
public class CloseDialog extends Dialog implements VDialog<ADItemData> {
    private DialogAreaClickListener areaClickListener;

    public CloseDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("Close now and lose the reward?");
        content.addView(message);
        content.addView(button(context, "Close", 501));
        content.addView(button(context, "Keep watching", 502));
        setContentView(content);
        // Back key and outside taps do not close it, so one of the two buttons is the only way
        // out.
        setCancelable(false);
    }

    private Button button(Context context, String text, final int code) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button closes the dialog whether or not a listener is set.
                dismiss();
                if (areaClickListener != null) {
                    // The tap position is not recorded here, hence the null coordinate.
                    areaClickListener.onAreaClickListener(code, null, Constants.TriggerAction.CLICK);
                }
            }
        });
        return button;
    }

    @Override
    public void bindData(ADItemData data) {
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener listener) {
        this.areaClickListener = listener;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        // Maps onto Dialog's own listener slot, so this replaces any dismiss listener set directly
        // on the dialog.
        setOnDismissListener(listener);
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener listener) {
        // Same slot as setOnShowListener, so the last one set wins.
        setOnShowListener(listener);
    }
}
