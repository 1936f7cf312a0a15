package com.tencent.ams.fusion.widget.animatorview.layer;

/**
 * Layers receive these calls from an animator; postProgress defaults to a no-op, so implementers
 * need not handle it.
 */
public interface AnimatorAction {

    /**
     * 设置透明度
     *
     * @param alpha 0 ~ 255
     */
    void postAlpha(int alpha);

    /**
     * 设置位移
     *
     * @param x
     * @param y
     */
    void postTranslate(float x, float y);


    /**
     * 设置缩放
     *
     * @param scaleX
     * @param scaleY
     * @param cx
     * @param cy
     * @param progress
     */
    void postScale(float scaleX, float scaleY, float cx, float cy, float progress);

    /**
     * 执行进度
     *
     * @param progress 0 ~ 1.0f
     */
    default void postProgress(float progress) {

    }

}
