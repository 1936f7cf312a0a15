package com.tencent.ams.adcore.interactive;

import android.view.View;

/**
 * 定义轻互动可视化交互接口(UI+核心控制)
 *
 */
public interface ILightInteractiveView<Widget extends ILightInteractive, RuleDesc>
        extends ILightInteractive<RuleDesc> {

    /**
     * 轻互动可视化对象绑定监听接口
     *
     * @param widget 轻互动监听
     */
    void bindWidget(Widget widget);

    /**
     * 获取View对象，以便于复用
     * @return 可视化对象: Android-View
     */
    View getView();

}
