/*
 * Lets a portrait anchor room flip its own layout to landscape and back without opening a new
 * page. The owning AnchorPortraitBootModules forwards each screen switch to onSwitchScreen. On
 * first use that method adds the two landscape modules, and on every call it toggles the portrait
 * and landscape views and the window's system UI flags. Separately, a TurnToPortraitEvent on the
 * module event bus asks the activity for user portrait orientation.
 */
package com.tencent.ilive.pages.room.roomconfig;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.ilive.pages.room.bizmodule.AnchorLandBackModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorLandBarrageModule;
import com.tencent.ilive.pages.room.events.TurnToPortraitEvent;

public class AnchorLandControl {

    private static final int SYSTEM_UI_VISIBILITY_HIDE = 5382;// 相当于View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private static final int SYSTEM_UI_VISIBILITY_SHOW = 5376;// 相当于View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    protected AnchorPortraitBootModules mAnchorPortraitBootModules;

    public AnchorLandControl(AnchorPortraitBootModules anchorPortraitBootModules) {
        mAnchorPortraitBootModules = anchorPortraitBootModules;
        anchorPortraitBootModules.getModuleEvent().observe(TurnToPortraitEvent.class, new Observer<TurnToPortraitEvent>() {
            @Override
            public void onChanged(@Nullable TurnToPortraitEvent event) {
                handleTurnToPortrait(event);
            }

            private void handleTurnToPortrait(TurnToPortraitEvent event) {
                // Assumes the portrait view was inflated with an Activity context; any other
                // context makes this cast throw.
                Activity activity = (Activity) mAnchorPortraitBootModules.getPortraitView().getContext();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        });
    }

    /**
     * Set on the first switch in either direction, so the back and barrage modules are registered
     * exactly once; later switches only toggle views and flags.
     */
    boolean landInited = false;

    public void onSwitchScreen(boolean isLandScape) {
        if (!landInited) {
            mAnchorPortraitBootModules.addNormalLayoutBizModules(new AnchorLandBackModule());
            mAnchorPortraitBootModules.addNormalLayoutBizModules(new AnchorLandBarrageModule());
            landInited = true;
        }
        showLand(mAnchorPortraitBootModules, isLandScape);

    }

    protected void showLand(AnchorPortraitBootModules modules, boolean isLandScape) {
        // The layout list must hold at least four entries. A null entry at index 3 turns the whole
        // switch into a no-op, leaving views and system UI flags as they were.
        View layGift = modules.getUiLayoutList().get(3);
        if (layGift == null) {
            return;
        }
        View portraitView = modules.getPortraitView();
        View landscapeView = modules.getLandscapeView();
        View decorView = ((Activity) landscapeView.getContext()).getWindow().getDecorView();
        if (isLandScape) {
            portraitView.setVisibility(View.GONE);
            landscapeView.setVisibility(View.VISIBLE);
            decorView.setSystemUiVisibility(SYSTEM_UI_VISIBILITY_HIDE);
            // While in landscape, the listener re-applies the hide flags whenever the system
            // reports visibility 0 (no flags set, bars shown), so a swipe that reveals the bars
            // ends with them hidden again.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int vi) {
                    if (vi == 0) {
                        showLand(modules, true);
                    }
                }
            });
        } else {
            portraitView.setVisibility(View.VISIBLE);
            landscapeView.setVisibility(View.GONE);
            decorView.setSystemUiVisibility(SYSTEM_UI_VISIBILITY_SHOW);
            // Clearing the listener stops it from forcing the landscape flags back on after the
            // page has returned to portrait.
            decorView.setOnSystemUiVisibilityChangeListener(null);
        }
    }
}
