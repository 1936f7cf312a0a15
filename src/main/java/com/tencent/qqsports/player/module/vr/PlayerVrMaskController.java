/*
 * Shows a full-screen mask layout while the player is in binocular VR mode and hides it otherwise.
 * A UI event carrying a boolean switches it live. At video start it appears only if the video is
 * VR and already binocular, and it hides when the video stops.
 */
package com.tencent.qqsports.player.module.vr;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.video.R;

/**
 *
 * VR模式遮罩层Controller
 */
public class PlayerVrMaskController extends UIController {
    public PlayerVrMaskController(Context context, IEventDispatcher dispatcher, ViewGroup rootView, PlayerVideoViewContainer playerContainerView) {
        super(context, dispatcher, rootView, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_vr_mask_layout;
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        if (null == event) return;
        // Every other event id only reaches the superclass handler.
        int eventId = event.getId();
        // VR双目模式切换事件
        if (eventId == 17102) {
            onSwitchBinVRMode(event.getBooleanMessage());
        }
    }

    /**
     *
     * @param activeMode : 功能激活状态: true:功能激活、false:功能取消
     */
    private void onSwitchBinVRMode(boolean activeMode) {
        if (activeMode) {
            showSelf();
        } else {
            hideSelf();
        }
    }

    @Override
    protected boolean onVideoStarted() {
        // Both checks are needed: a binocular flag on a non-VR video does not show the mask.
        if (isVrVideo() && isVRBinOcular()) {
            showSelf();
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoStoped() {
        hideSelf();
        return super.onVideoStoped();
    }
}
