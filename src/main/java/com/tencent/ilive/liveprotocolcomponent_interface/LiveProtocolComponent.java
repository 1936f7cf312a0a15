package com.tencent.ilive.liveprotocolcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 直播协议组件
 */
public interface LiveProtocolComponent extends UIOuter {

    /**
     * 设置协议详情文案
     * @param desc
     */
    void setTvProtocolDesc(String desc);

    /**
     * Sets the agreement check state from code.
     */
    void setChecked(boolean checked);

    /**
     * 设置选择回调
     * @param listener
     */
    void setOnCheckedChangedListener(OnCheckedChangedListener listener);

    /**
     * 初始化
     * @param adapter
     */
    void init(LiveProtocolComponentAdapter adapter);

    /**
     * 设置显隐
     * @param visibility View.VISIBLE/View.GONE
     */
    void setVisibility(int visibility);
}
