/*
 * Stacks two full-size layers: an empty container exposed by getPlayerContainer, and the
 * controller overlay, which sits on top because it is added second. The getters expose both to the
 * code that assembles the page.
 */
package com.tencent.ams.adcore.gesture.bonus;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdBonusPageView extends FrameLayout {

    private ViewGroup playerContainer;
    private AdBonusPagePlayerControllerView playerControllerContainer;

    public AdBonusPageView(Context context) {
        super(context);
        init(context);
    }

    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    public AdBonusPagePlayerControllerView getPlayerControllerContainer() {
        return playerControllerContainer;
    }

    /**
     * The order sets the stacking: the controller view, added last, covers the container and
     * receives touches first.
     */
    private void init(Context context) {
        initPlayerView(context);
        initPlayerControllerView(context);
    }

    private void initPlayerView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playerContainer = frameLayout;
        addView(playerContainer);
    }

    private void initPlayerControllerView(Context context) {
        AdBonusPagePlayerControllerView controllerView = new AdBonusPagePlayerControllerView(context);
        controllerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playerControllerContainer = controllerView;
        addView(playerControllerContainer);
    }
}
