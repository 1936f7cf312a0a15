package com.tencent.ilive.pages.room.floatwin.api;

import android.content.Context;

/**
 * 主播录屏悬浮窗的管理接口
 */
public interface IAnchorRecordFloatingWinMgr {
    /** Shows the floating record window (hidden until the app goes to the background). */
    void init(Context context, boolean isShow);

    void setFloatConfig(AnchorRecordFloatConfigBean config);

    /** Removes the window and stops its messages. */
    void unInit();

    void setVisible(boolean isVisible);
}
