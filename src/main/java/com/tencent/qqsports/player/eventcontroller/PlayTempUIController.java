/*
 * Base for dialog-like or independent overlays whose visibility is set by outside code: it keeps
 * the layout and fade behavior, ignores the show event 10110, and still hides on event 10111
 * through onHideController.
 */
package com.tencent.qqsports.player.eventcontroller;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.IEventDispatcher;

/**
 * PlayTempUIController, 对话界面等临时性的或者相对独立的界面，不随onShowController事件显示，
 * 由外部代码控制显示隐藏状态
 */

public abstract class PlayTempUIController extends PlayBaseUIController {
    public PlayTempUIController(Context context, IEventDispatcher eventDispatcher, ViewGroup parentView,
                                PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, parentView, playerContainerView);
    }

    @Override
    protected void onShowController() {
        // do nothing, 不随控制栏的显示事件一起显示
    }
}
