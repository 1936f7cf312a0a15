/*
 * Sets up a UI controller that inflates player_ad_container_layout into the player's parent view
 * for ad content. It shows that container each time a video starts.
 */
package com.tencent.qqsports.player.module.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.video.R;

/**
 * Description: 广告专用Container Controller
 */
public class PlayerAdContainerController extends UIController {

    public PlayerAdContainerController(Context context, IEventDispatcher eventDispatcher, ViewGroup parentView,
                                       PlayerVideoViewContainer playerVideoViewContainer) {
        super(context, eventDispatcher, parentView, playerVideoViewContainer);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_ad_container_layout;
    }

    @Override
    protected boolean onVideoStarted() {
        // The container is made visible first, then the base class handles the start event and its
        // result is returned.
        showSelf();
        return super.onVideoStarted();
    }
}
