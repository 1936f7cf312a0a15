package com.tencent.qqsports.lvlib.uicomponent.component;

import android.view.View;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.qqsports.lvlib.pojo.LivePendantItemPO;

/**
 * Description: 观看数/在线人数组件接口
 *
 */
public interface IOnlineCntAndPendantComponent extends UIOuter {
    /**
     * 设置PV人数
     * @param pv
     */
    void setPvCount(long pv);

    /**
     * 设置在线人数点击事件
     * @param l
     */
    void setOnlineCountClickListener(View.OnClickListener l);

    /**
     * 设置挂件1的信息
     * @param bean
     */
    void handlePendantPicOne(final LivePendantItemPO bean);

    /**
     * 设置挂件2的信息
     * @param bean
     */
    void handlePendantPicTwo(final LivePendantItemPO bean);

    /**
     * 设置文字挂件
     * @param bean
     */
    void handlePendantTxt(final LivePendantItemPO bean);

    /**
     * Same flag as ICustomChatComponent.handleLinkMicMode, so the online count, pendants and chat
     * can be switched by one value.
     */
    void handleLinkMicMode(boolean isLinkMicMode);

    /**
     * 设置PendantItemOperationListener操作listener
     * @param listener
     */
    void setPendantItemOperationListener(IPendantOperationListener listener);
}
