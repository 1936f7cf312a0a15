/*
 * Base class for more-panel controllers. While the player is in landscape more mode, it ignores
 * player init, reset and loading changes, and stays as it is on VIP masks, play errors and auth
 * errors. Outside that mode, those masks and errors hide it. Subclasses ask an
 * IMoreControllerCallback, set through setCallback, to show, replace or hide a fragment; until a
 * callback is set, these requests are dropped without effect.
 */
package com.tencent.qqsports.player.module.more;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.codec.biz.IMoreControllerCallback;
import com.tencent.qqsports.codec.biz.MoreStyleParams;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;

/**
 * 封装更多面板的controller基类
 */
public abstract class BaseSlideMoreController extends PlayBaseUIController {
    /**
     * PlayerLandscapeMoreController assigns itself here when this controller is added to it as a
     * child.
     */
    private IMoreControllerCallback mMoreControllerCallback;

    public BaseSlideMoreController(Context context, IEventDispatcher dispatcher, ViewGroup rootView, PlayerVideoViewContainer videoViewContainer) {
        super(context, dispatcher, rootView, videoViewContainer);
    }

    /*播放器状态有改变，全屏更多模式下不用改变*/

    @Override
    protected boolean onPlayerInit() {
        // Returning false without calling super skips the base handling completely while the
        // landscape more mode is active.
        if (isLandscapeMoreMode()) {
            return false;
        }
        return super.onPlayerInit();
    }

    @Override
    protected boolean onPlayerReset() {
        if (isLandscapeMoreMode()) {
            return false;
        }
        return super.onPlayerReset();
    }

    @Override
    protected boolean onBeginLoading(boolean isLoading) {
        if (isLandscapeMoreMode()) {
            return false;
        }
        return super.onBeginLoading(isLoading);
    }

    @Override
    protected void onPrePlayVipMask() {
        // The panel hides only outside landscape more mode; the same rule holds for the play-error
        // and auth-error callbacks below.
        if (!isLandscapeMoreMode()) {
            hideSelf();
        }
    }

    @Override
    protected void onPostPlayVipMask() {
        if (!isLandscapeMoreMode()) {
            hideSelf();
        }
    }

    @Override
    protected void onPlayError(String errorMsg) {
        if (!isLandscapeMoreMode()) {
            hideSelf();
        }
    }

    @Override
    protected void onAuthError(String errorMsg) {
        if (!isLandscapeMoreMode()) {
            hideSelf();
        }
    }

    /**
     * 按指定的more样式类型展示fragment
     */
    protected void notifyShowMoreFragment(int showType, Fragment fragment) {
        // Null style params are passed, and the choice is left to the callback.
        notifyShowMoreFragment(showType, fragment, null);
    }

    protected void notifyShowMoreFragment(int showType, Fragment fragment, MoreStyleParams moreStyleParams) {
        if (mMoreControllerCallback != null) {
            mMoreControllerCallback.onShowMoreFragment(showType, fragment, moreStyleParams);
        }
    }

    protected void notifyReplaceMoreFragment(Fragment fragment) {
        if (mMoreControllerCallback != null) {
            mMoreControllerCallback.onReplaceMoreFragment(fragment);
        }
    }

    protected void notifyHideMoreFragment() {
        if (mMoreControllerCallback != null) {
            // The hide is always reported as not coming from the user (false).
            mMoreControllerCallback.onHideMoreFragment(false);
        }
    }

    protected void setCallback(IMoreControllerCallback callback) {
        // Replaces any earlier callback; passing null turns the notify methods into no-ops.
        mMoreControllerCallback = callback;
    }
}
