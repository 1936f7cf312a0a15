package com.tencent.qqsports.player.business.prop.view;

import android.view.View;

/**
 * 工厂接口
 */
public interface TargetLayoutResProvider {

    /**
     * 获取布局文件
     * @return
     */
    int getLayoutResId();


    /**
     * 初始化一些view资源
     * @param view
     */
    void initExtraView(View view);


    /**
     * 设置昵称
     * @param name
     */
    void setName(String name);

    /**
     * 主播场景下使用，道具icon
     * @param img
     * @param gif
     */
    void setPropIcon(String img, String gif);


    /**
     * 到达后的操作
     */
    void arrive();

    /**
     * Shows or hides the animated form of the icon given to setPropIcon, separate from arrive.
     */
    void showGifAnim();

    void hideGifAnim();

    /**
     * 还原
     */
    void reset();
}
