package com.tencent.ilive.linkmicoperatecomponent_interface;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 连麦操作UI组件
 */

public interface LinkMicOperateComponent extends UIOuter {


    /**
     * 初始化连麦操作组件
     *
     * @param adapter 连麦操作组件 adapter
     */
    void init(LinkMicOperateAdapter adapter);

    /**
     * 显示连麦选择弹窗
     *
     * @param activity activity
     */
    void showLinkMicChooseDialog(FragmentActivity activity, boolean isAnchor);

    /**
     * 增加连麦选项的回调
     *
     * @param clickListener 点击回调
     */
    void addLinkMicClickListener(LinkMicOperateClickListener clickListener);

    /**
     * 更新连麦操作状态，连麦状态和已打开状态
     */
    void updateLinkMicViewState(LinkMicState state);

    /**
     * Passed to updateLinkMicViewState: not open, open, or currently linked.
     */
    enum LinkMicState {
        UNOPEN,   //未打开
        OPENING,  //已打开
        LINKING,  //正在连麦中
    }
}
