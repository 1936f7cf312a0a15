package com.tencent.ams.adcore.interactive;

/**
 * 轻互动接口定义
 *
 */
public interface ILightInteractive<RuleDesc> {

    /**
     * 轻互动类型: 未知
     */
    int TYPE_NON = 0;
    /**
     * 轻互动类型: 体感
     */
    int TYPE_GYROS = 1;

    /**
     * 设置业务对象
     *
     * @param tag 业务对象
     */
    void setTag(Object tag);

    /**
     * 获取业务对象
     *
     * @return 业务对象
     */
    Object getTag();

    /**
     * 设置轻互动任务描述
     *
     * @param taskDesc 任务描述
     */
    void setRuleDesc(RuleDesc taskDesc);

    /**
     * 设置轻互动回调, 以便通知调用者获取状态
     *
     * @param listener 轻互动回调
     */
    void setLightInteractiveListener(LightInteractiveListener listener);

    /**
     * 开始轻互动
     */
    boolean startLightInteractive();

    /**
     * 结束轻互动
     */
    void stopLightInteractive();

    /**
     * 轻互动暂停，停止劫持基础信号: 手势/体感/...
     */
    void pauseLightInteractive();

    /**
     * 轻互动恢复, 重新启动基础信号: 手势/体感/...
     */
    void resumeLightInteractive();

}
