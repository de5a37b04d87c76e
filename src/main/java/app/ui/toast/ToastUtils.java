package app.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * 显示 Toast 消息
     * @param context 上下文对象
     * @param message 要显示的消息内容
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
