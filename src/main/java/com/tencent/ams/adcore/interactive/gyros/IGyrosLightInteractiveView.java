package com.tencent.ams.adcore.interactive.gyros;

import com.tencent.ams.adcore.interactive.ILightInteractiveView;

/**
 * 体感标签可视化View契约
 *
 */
public interface IGyrosLightInteractiveView
        extends ILightInteractiveView<IGyrosLightInteractiveWidget, GyrosRuleDesc> {

    /**
     * 设置体感轻互动AD标题
     *
     * @param title 素材的标题
     */
    void setADTitle(String title);

    /**
     * 设置体感轻互动AD描述
     *
     * @param desc 素材的描述
     */
    void setADDesc(String desc);

    /**
     * 显示体感轻互动进度
     *
     * @param progress 旋转进度 0～100
     */
    void showRotation(int progress);

    /**
     * 体感提示轻互动标签
     */
    void showTipRule();

    /**
     * 停止体感提示轻互动标签
     */
    void stopTipRule();

    /**
     * 体感轻互动方向错误
     */
    void showRotationDirectionErr();
}
