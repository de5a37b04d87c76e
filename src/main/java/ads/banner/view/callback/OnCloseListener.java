/*
 * Callback through which a view reports that it was closed.
 */
package ads.banner.view.callback;

public interface OnCloseListener {

    /**
     * 关闭事件
     */
    void onClose();
}
