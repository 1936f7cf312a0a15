/*
 * Drives the full-screen more panel by handing showing, hiding and fragment handling to a
 * PlayerMoreStyleController. That controller calls back here when a style opens, when more mode
 * exits, or when the video view needs rescaling. This controller also hosts an embedded web-view
 * controller and an e-sports stats controller as children, and becomes the fragment callback of
 * any child that is a BaseSlideMoreController. Opening a style hides the control layer, stops its
 * auto-hide and maps the style type to a landscape show type. Exiting publishes event 17410 and
 * resets the show type to 0.
 */
package com.tencent.qqsports.player.module.more;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.codec.biz.AnimScaleParams;
import com.tencent.qqsports.codec.biz.IMoreControllerCallback;
import com.tencent.qqsports.codec.biz.MoreStyleParams;
import com.tencent.qqsports.codec.export.IPlayerViewProvider;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.player.eventcontroller.UIGroupController;
import com.tencent.qqsports.player.module.PlayerWebviewController;
import com.tencent.qqsports.player.module.gamesports.EGameStatController;
import com.tencent.qqsports.player.module.tag.IPlayerMoreStyleCallback;
import com.tencent.qqsports.player.module.tag.PlayerMoreStyleController;
import com.tencent.qqsports.player.pojos.PropAnimInfo;

/**
 * 全屏模式下的更多面板相关的处理逻辑，样式展示走PlayerMoreStyleController
 */
public class PlayerLandscapeMoreController extends UIGroupController implements IMoreControllerCallback, IPlayerMoreStyleCallback {
    private static final String TAG = "PlayerLandscapeMoreController";

    /**
     * Owns the panel view: visibility checks, showing and hiding all go through it, and this
     * controller inflates no layout of its own (getLayoutResId returns 0).
     */
    private final PlayerMoreStyleController mInnerController;
    /**
     * Built on the first property change, then updated in place on later ones.
     */
    private PropAnimInfo mPropAnimInfo;

    public PlayerLandscapeMoreController(Context context, IEventDispatcher dispatcher, ViewGroup rootView, PlayerVideoViewContainer videoViewContainer, IPlayerViewProvider provider) {
        super(context, dispatcher, rootView, videoViewContainer);
        mInnerController = new PlayerMoreStyleController(provider, this, this);
        // 内嵌H5
        UIController moreWebviewController = new PlayerWebviewController(context, dispatcher, rootView, videoViewContainer, videoViewContainer);
        addChildController(moreWebviewController);
        // 电竞榜单
        UIController eGameStatController = new EGameStatController(context, dispatcher, rootView, videoViewContainer);
        addChildController(eGameStatController);
    }

    @Override
    protected boolean isSelfVisible() {
        // Visibility is read from the inner controller's root view, not from mRootView.
        return ViewUtils.isVisible(mInnerController.getRootView());
    }

    @Override
    protected void hideSelf() {
        mInnerController.hideSelf();
    }

    @Override
    protected void showSelf() {
        mInnerController.showSelf();
        // Refreshed on every show, so mRootView follows the inner controller's current root.
        mRootView = mInnerController.getRootView(); //渲染完成后可获取rootView
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected boolean isAdjustRootViewEnabled() {
        return false;
    }

    @Override
    protected boolean onSwitchToInner() {
        Loger.d(TAG, "onSwitchToInner: ");
        // The panel is hidden before the base handling for leaving full screen runs.
        hideSelf();
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onPlayerInit() {
        // As in BaseSlideMoreController, false is returned without calling super while in
        // landscape more mode.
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
        // Outside landscape more mode, VIP masks, play errors and auth errors all hide the panel
        // through the inner controller.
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

    @Override
    public void onUIEvent(Event evt) {
        // The base handling runs before the dismiss-on-click check below.
        super.onUIEvent(evt);
        final int eventId = evt != null ? evt.getId() : -1;
        switch (eventId) {
            // 播放器遮罩层被点击
            case 17403:
                mInnerController.onClickToDismiss();
                break;
        }
    }

    @Override
    public void onShowMoreFragment(int showType, Fragment fragment, MoreStyleParams moreStyleParams) {
        mInnerController.onShowMoreFragment(showType, fragment, moreStyleParams);
    }

    @Override
    public void onReplaceMoreFragment(Fragment fragment) {
        mInnerController.onReplaceMoreFragment(fragment);
    }

    @Override
    public void onHideMoreFragment(boolean fromUser) {
        Loger.d(TAG, "onHideMoreFragment");
        mInnerController.onHideMoreFragment(fromUser);
    }

    @Override
    public void onMoreShowTypeChange(int type) {
        Loger.i(TAG, "onMoreShowType: " + type);
    }

    @Override
    public void onExitMoreMode() {
        Loger.d(TAG, "exit more mode");
        publishEvent(17410);
        // After the exit event is published, the show type goes back to 0, the same value that
        // unknown styles get in onMoreStyleOpen.
        setLandscapeShowType(0);
    }

    @Override
    public void onMoreStyleOpen(int styleType) {
        hideControllerLayer();
        //不允许自动隐藏控制层
        disableAutoHideController();
        // Style types 1 and 2 map to swapped show types (1→2, 2→1), 3 stays 3, and anything else
        // resets to 0. For example, styleType 2 sets show type 1 and then also publishes event
        // 17406.
        switch (styleType) {
            case 1:
                setLandscapeShowType(2);
                break;
            case 2:
                setLandscapeShowType(1);
                break;
            case 3:
                setLandscapeShowType(3);
                break;
            default:
                setLandscapeShowType(0);
                break;
        }
        if (styleType == 2) {
            Loger.d(TAG, "enter more mode");
            publishEvent(17406);
        }
    }

    @Override
    public void onVideoViewPropChanged(AnimScaleParams scaleParams) {
        if (mPropAnimInfo == null) {
            // The first snapshot is built from scaleX, transX and transY only; later updates also
            // pass scaleY and a fixed 1.0f.
            mPropAnimInfo = PropAnimInfo.newInstance(scaleParams.getScaleX(), scaleParams.getTransX(), scaleParams.getTransY());
        } else {
            mPropAnimInfo.update(scaleParams.getScaleX(), scaleParams.getScaleY(), scaleParams.getTransX(), scaleParams.getTransY(), 1.0f);
        }
        // Sent after both the create and update paths, so each property change produces one
        // notification.
        notifyTvkViewPropChanged(mPropAnimInfo); //属性改变通知
    }

    @Override
    protected void onChildControllerAdded(UIController childController) {
        // Only BaseSlideMoreController children get this controller as their callback, and their
        // show, replace and hide requests then reach mInnerController.
        if (childController instanceof BaseSlideMoreController) {
            ((BaseSlideMoreController) childController).setCallback(this);
        }
    }
}
