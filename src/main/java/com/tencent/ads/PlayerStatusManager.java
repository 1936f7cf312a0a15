/*
 * Lazily created process-wide singleton that records whether the comment list is currently shown.
 */
package com.tencent.ads;

/**
 * 播放器状态管理类
 */
public class PlayerStatusManager {


    private static volatile PlayerStatusManager instance;
    //评论列表是否显示
    private boolean isCommentListShow = false;

    private PlayerStatusManager() {

    }

    public static PlayerStatusManager getInstance() {
        // The volatile first check skips the lock once the instance is set; the second check stops
        // two threads from each creating an instance.
        if (instance == null) {
            synchronized (PlayerStatusManager.class) {
                if (instance == null) {
                    instance = new PlayerStatusManager();
                }
            }
        }
        return instance;
    }

    public boolean isCommentListShow() {
        return isCommentListShow;
    }

    public void setCommentListShow(boolean commentListShow) {
        isCommentListShow = commentListShow;
    }
}
