/*
 * Opens the anchor's camera live room in landscape or portrait, chosen by the intent's boolean
 * extra. onCreate requests the orientation before the base activity's onCreate runs, and
 * createFragment builds the fragment for the chosen page type and adds the component config that
 * LiveRoomFragment's page config gives for that type and orientation.
 */
package com.tencent.ilive.pages.room;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.tencent.ilive.base.page.PageFactory;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.base.page.activity.LiveTemplateActivity;
import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;

/**
 * The camera live room that StartLiveModule opens. The "screen_orientation_landscape" extra picks
 * the landscape room, which the activity then keeps.
 */
public class LiveRoomActivity extends LiveTemplateActivity {
    public static final String KEY_LANDSCAPE = "screen_orientation_landscape";

    protected boolean isLandscape() {
        // A missing intent or a missing extra both mean portrait.
        return getIntent() != null && getIntent().getBooleanExtra(KEY_LANDSCAPE, false);
    }

    /**
     * Subclasses override this; createFragment reads it for both the fragment and its component
     * config.
     */
    protected int getPageType() {
        return isLandscape() ? PageType.LIVE_ROOM_LANDSCAPE.value : PageType.LIVE_ROOM_ANCHOR.value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LiveTemplateFragment createFragment(boolean isSimple) {
        LiveTemplateFragment fragment = (LiveTemplateFragment) PageFactory.createFragment(getPageType(), null);
        // When the factory gives no fragment, no config is added and null is returned.
        if (fragment != null) {
            fragment.getComponentFactory().addConfig(
                    LiveRoomFragment.pageConfig(getPageType()).createComponentConfig(isLandscape()), null);
        }
        return fragment;
    }
}
