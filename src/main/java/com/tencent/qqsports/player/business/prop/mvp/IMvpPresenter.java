package com.tencent.qqsports.player.business.prop.mvp;

/**
 * Lifecycle callbacks for binding a view, unbinding it and destroying the presenter.
 */
public interface IMvpPresenter<V> {

    /**
     * 绑定 View
     *
     * @param view view
     */
    void onAttachViewed(V view);

    /**
     * 解绑 View
     */
    void onDetachViewed();

    /**
     * 销毁
     */
    void onDestroyed();
}
