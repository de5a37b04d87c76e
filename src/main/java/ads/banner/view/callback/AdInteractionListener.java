package ads.banner.view.callback;

import ad.manager.ViewBinder;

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
    void bindView(ViewBinder listener);

    /**
     * 点击
     */
    void onClick();
}
