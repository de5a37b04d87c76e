package ads.banner.view.callback;

import app.sdk.ads.manager.AdEventListener;

/**
 * 交互类
 */
public interface AdInteractionListener {

    /**
     * 设置关闭事件
     *
     * @param listener OnCloseListener
     */
    void setCloseListener(OnCloseListener listener);

    void show();

    /**
     * 绑定事件
     *
     * @param listener AdEventListener
     */
    void bindView(AdEventListener listener);

    /**
     * 点击
     */
    void onClick();
}
