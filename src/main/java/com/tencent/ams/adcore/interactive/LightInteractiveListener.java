/*
 * Callback contract through which an interaction reports to its caller: readiness, start, stop,
 * progress as a whole percentage, success, and failure with a reason code. FailReason has source
 * retention, so its int codes are checked only by tooling and are plain ints at runtime.
 */
package com.tencent.ams.adcore.interactive;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定义轻互动通知回调: 轻互动统一回调中心，通知给调用者触发条件的变化和状态变化
 *
 */
public interface LightInteractiveListener {

    /**
     * 条件值的变化
     *
     * @param progress 条件值的变化，比如角度的变化 0～100
     */
    void onInteractiveProgress(int progress);

    /**
     * 轻互动可以开始
     */
    void onInteractiveReady();

    /**
     * 轻互动开始
     */
    void onInteractiveStart();

    /**
     * 轻互动停止
     */
    void onInteractiveStop();

    /**
     * 轻互动成功
     */
    void onInteractiveSuccess();

    /**
     * 轻互动失败
     */
    void onInteractiveFail(@FailReason int reason);

    @Retention(RetentionPolicy.SOURCE)
    @interface FailReason {
        int NOT_START = 1;          // 用户未进行交互操作，直接关闭落地页
        int NOT_FINISH = 2;         // 用户未将交互进度完成，直接关闭落地页
        int SKIP_NOT_START = 3;     // 跳过轻互动，用户未进行交互操作，直接关闭落地页
        int SKIP_NOT_FINISH = 4;    // 跳过轻互动，用户未将交互进度完成，直接关闭落地页
        int OTHER = 5;              // 其他类型
    }

}
