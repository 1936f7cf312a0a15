package com.tencent.qqsports.modules.interfaces.pay;

/**
 * 会员状态变更监听器。
 */
public interface IVipChangeListener {

    /**
     * 会员状态变更回调
     */
    void onVipMemberChange(int vipStatus);
}
