package com.tencent.qqsports.player.business.prop;

import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;

/**
 * Called once for each queued MP4 message that finishes playing.
 */
public interface PropMp4QueueCallback {

    /**
     * Description: Mp4队列播放完毕回调<br/>
     * @param message msg
     * @param restCount 剩余队列
     * @param level msg level
     */
    void onQueueMp4Complete(PropMsgPO message, int restCount, int level);
}
