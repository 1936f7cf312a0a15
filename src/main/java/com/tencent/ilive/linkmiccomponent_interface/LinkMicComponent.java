package com.tencent.ilive.linkmiccomponent_interface;

import android.view.ViewGroup;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 连麦的播放器
 */
public interface LinkMicComponent extends UIOuter {

    /**
     * 连麦回调
     */
    interface OnLinkMicListener{
        //连麦静音
        void onLinkMicMute(long tinyId);
    }

    /**
     * 上报接口
     */
    interface ReportListener {
        /**
         * 连麦静音
         */
        void reportMuteBtnClickFrequently();
    }

    /**
     * 初始化
     * @param adapter
     */
    void init(LinkMicComponentAdapter adapter);

    /**
     * 设置连麦回调
     * @param listener 连麦
     */
    void setLinkMicListener(OnLinkMicListener listener);

    /**
     * 设置上报接口
     * @param listener listener
     */
    void setReportListener(ReportListener listener);

    /**
     * 显示连麦提示文字
     * @param show 是否显示
     * @param text 提示文字
     */
    void showAnchorNoticeText(boolean show, String text);

    /**
     * 对端静音标志位
     * @param visible 是否显示
     */
    void showOppsiteMuteView(boolean visible);

    /**
     * 对端显示提示文字，需要原有伸缩
     * @param show 是否显示
     * @param text 提示文字
     */
    void showOppositeNoticeText(boolean show, String text);

    /**
     * connectRequest 返回连麦的信息，开启或关闭
     */
    ViewGroup showLinkMicView(boolean isOpen,LinkMicMediaInfo mediaInfo);
}
