package com.tencent.qqsports.player.utils;

import android.view.View;

/**
 * Description: 定义通过策略模式来实现按钮加载过程，但对外提供的接口类
 */
public interface ClickAndViewHandler {

    /**
     * 判断如果是通过策略模式来实现的点击，返回是否成功处理了当前的点击操作
     *
     * @param id           当前点击view id
     * @param param        根据View.onClick 携带的 tag返回的附加参数
     */
    boolean onClick(final View view, final int id, final Object param);

    /**
     * 根据外部定义的状态的变更来控制按钮的加载或显示隐藏
     *
     * @param id      传入的View ID
     * @param hasItem 是否存在task item
     */
    void onView(final View view, final int id, final boolean hasItem);

    /**
     * 返回传入的view id对应的额外附加数据
     *
     * @param id 传入的View ID
     */
    default Object onPlayerViewGetExtraData(final int id) {
        // Returning null by default means implementers with no extra data for an id need not
        // override this.
        return null;
    }
}
