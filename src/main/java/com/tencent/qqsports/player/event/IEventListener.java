package com.tencent.qqsports.player.event;

import android.os.Message;

/**
 * Description: 事件监听接口
 */
public interface IEventListener {

    /**
     * 通用事件处理
     *
     * @param event
     * @return true:消息消费掉，不需要其他监听者再感知; false：事件分发给其他监听者
     */
    public boolean onEvent(Event event);

    /**
     * 视频播放控制器的消息处理在主线程，UI处理，耗时操作请放在子线程处理
     *
     * @param msg
     * @return true-消息被该事件处理者消费掉，不再分发给其他事件监听者
     */
    default boolean handleMessage(Message msg) {
        // By default a listener passes, so the message continues to the next listener.
        return false;
    }

}
