/*
 * Contract for the screen shown after a live stream ends. The host calls init with an adapter and
 * registers listeners for the close button, the bottom button and intercepted touches. It chooses
 * where the close button sits, then fills the screen with host info from LiveOverBaseInfo and
 * stream totals from LiveOverInfo.
 */
package com.tencent.ilive.liveovercomponent_interface;

import android.view.MotionEvent;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;

public interface LiveOverComponent extends UIOuter {

    /**
     * 点击底部按钮监听
     */
    interface OnClickBottomBtnListener{
        void onClickBottomBtn();
    }

    interface CloseLiveOverListener {
        void onClose();
    }

    /**
     * 关闭按钮位置
     */
    enum CloseLocation {
        LEFT_TOP,   //左上角
        BOTTOM,     //底部
    }

    /**
     * Host profile fields plus the ended stream's LiveInfo, consumed by showLiveOverBaseInfo.
     */
    class LiveOverBaseInfo {
        public String avatarUrl;
        public String nickName;
        public LiveInfo liveInfo;
        public String coverUrl;
        public String appid;

    }

    /**
     * Both values are strings, so callers format the duration and the view count before passing
     * them in.
     */
    public class LiveOverInfo {
        public String liveTime;
        public String totalWatchCount;
    }

    /**
     * 中断touch事件监听
     */
    interface OnInterruptTouchListener {
        /**
         * Receives the raw MotionEvent that the component intercepts.
         */
        void onInterruptTouch(MotionEvent event);
    }

    /**
     * 初始化组件
     * @param adapter   adapter
     */
    void init(LiveOverComponentAdapter adapter);

    void setOnCloseBtnClickListener(CloseLiveOverListener listener);

    /**
     * 设置底部按钮监听
     * @param listener listener
     */
    void setOnClickBottomBtnListener(OnClickBottomBtnListener listener);

    /**
     * 设置关闭图标位置
     * @param closeLocation closeLocation
     */
    void setCloseBtnLocation(CloseLocation  closeLocation);

    /** 刷新主播主页内容*/
    void showLiveOverBaseInfo(LiveOverBaseInfo liveInfo);

    void setInterruptTouchListener(OnInterruptTouchListener listener);

    void showLiveOverInfo(LiveOverInfo liveOverInfo);

}
