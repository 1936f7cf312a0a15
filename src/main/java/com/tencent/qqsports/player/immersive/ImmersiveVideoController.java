/*
 * Overlay controller for immersive full-screen playback that shows a product flipper and the host
 * info view. It registers with RxBus at construction and unregisters on page destroy, when it also
 * tears down the info view. Video start, controller show, bottom-sheet collapse and product-info
 * events for the current video all lead to refreshUI. refreshUI shows the overlay only when there
 * is product or host data, the player is in immersive full screen, the screen is not locked and
 * the controller bar is visible; otherwise it hides the overlay.
 */
package com.tencent.qqsports.player.immersive;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.qqsports.common.IVideoInfoUtils;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.player.module.immersive.view.ProductViewFlipper;
import com.tencent.qqsports.rxbus.RxBus;
import com.tencent.qqsports.rxbus.annotation.Subscribe;
import com.tencent.qqsports.servicepojo.immersive.ProductInfoRespPo;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.servicepojo.rxevents.RxProductInfoEvent;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;
import com.tencent.qqsports.video.R;

/**
 * Description:
 * 沉浸式全屏Controller view
 *
 */

public class ImmersiveVideoController extends PlayBaseUIController {
    private static final String TAG = "_ImmersiveVideoController_";

    private ProductViewFlipper mProductViewFlipper;
    private FullScreenOMInfoView mOMInfoView;

    public ImmersiveVideoController(Context context, IEventDispatcher eventDispatcher,
                                    ViewGroup playerMidLayout, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, playerMidLayout, playerContainerView);
        init();
    }

    private void init() {
        RxBus.getDefault().register(this);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.immersive_video_controller_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();

        mProductViewFlipper = (ProductViewFlipper) mRootView.findViewById(R.id.product_flipper);
        mOMInfoView = (FullScreenOMInfoView) mRootView.findViewById(R.id.om_info_container);

        // The title is looked up in the parent view, not in this controller's layout, and may be
        // absent.
        final View titleView = mParentView.findViewById(R.id.player_lw_video_title);
        if (titleView != null) {
            // 监听title的layout变化，使OM信息与title保持左对齐
           titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once: after the first layout, the title's global left edge becomes the
                    // left margin of both overlays and the listener removes itself, so later title
                    // moves are not followed.
                    Rect rect = new Rect();
                    titleView.getGlobalVisibleRect(rect);

                    ViewUtils.setViewLeftMargin(mOMInfoView, rect.left);
                    ViewUtils.setViewLeftMargin(mProductViewFlipper, rect.left);
                    ViewUtils.removeGlobalOnLayoutListener(titleView, this);
                }
           });
        }
    }

    @Override
    protected boolean onPageDestroyed() {
        Loger.d(TAG, "onPageDestroyed: ");
        RxBus.getDefault().unregister(this);
        if (mOMInfoView != null) {
            mOMInfoView.onDestroy();
        }
        return super.onPageDestroyed();
    }

    @Override
    protected void onShowController() {
        // refreshUI runs after showWithAnim and may hide the overlay again when the controller bar
        // is not visible.
        if (canShowSelf()) {
            showSelf();
            showWithAnim();
            refreshUI();
        }
    }

    @Override
    protected void onHideController() {
        if (isSelfVisible()) {
            hideWithAnim();
        }
    }

    @Override
    public void onUIEvent(Event event) {
        if (event != null) {
            // The base class sees every event first; the cases below only add bottom-sheet
            // handling.
            super.onUIEvent(event);
            switch (event.getId()) {
                // BottomSheet展开
                case 17304: {
                    onBottomSheetExpanded();
                    break;
                }
                // BottomSheet收起
                case 17305: {
                    onBottomSheetCollapsed();
                    break;
                }
                default:
                    break;
            }
        }
    }


    private boolean canShowSelf() {
        // Both branches already require immersive full screen, since canShowOMInfo checks it as
        // well.
        return (hasProductInfo() || canShowOMInfo())
                && isImmersiveFullScreen() && !isScreenLocked();
    }

    private boolean hasProductInfo() {
        IVideoInfo videoInfo = getVideoInfo();
        Object productInfo = videoInfo != null ? videoInfo.obtainProductInfo() : null;
        // Product info counts only when it is a ProductInfoRespPo with a non-empty marquee list.
        return (productInfo instanceof ProductInfoRespPo)
                && !CollectionUtils.isEmpty(((ProductInfoRespPo) productInfo).getMarqueeList());
    }

    private boolean canShowOMInfo() {
        return getSportsomInfo() != null
                && isImmersiveFullScreen();
    }

    private void onBottomSheetExpanded() {
        if (isSelfVisible()) {
            hideSelf();
        }
    }

    private void onBottomSheetCollapsed() {
        // Collapsing does not simply reshow the overlay; all show conditions are checked again.
        refreshUI();
    }

    @Override
    protected boolean onVideoStarted() {
        Loger.d(TAG, "onVideoStarted: ");
        refreshUI();
        // The flipper resumes on start and pauses on pause whether or not the overlay is visible.
        if (mProductViewFlipper != null) {
            // 开始播放时，resume
            mProductViewFlipper.resume();
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoPaused() {
        Loger.d(TAG, "onVideoPaused: ");
        if (mProductViewFlipper != null) {
            mProductViewFlipper.pause();
        }
        return super.onVideoPaused();
    }

    private void refreshUI() {
        // Each show path refills both children from the current video.
        if (canShowSelf() && isPlayerControllerBarVisible()) {
            showSelf();
            updateProductFlipper();
            updateOMInfo();
        } else if (isSelfVisible()) {
            hideSelf();
        }
    }

    private void updateProductFlipper() {
        if (hasProductInfo()) {
            if (mProductViewFlipper != null) {
                mProductViewFlipper.setVisibility(View.VISIBLE);
                mProductViewFlipper.fillData(mPlayerContainerView);
            }
        } else {
            ViewUtils.setVisibility(mProductViewFlipper, View.GONE);
        }
    }

    private UserInfo getSportsomInfo() {
        IVideoInfo videoInfo = getVideoInfo();
        // Only VideoItemInfo carries host info; other video types yield null, which keeps the info
        // view hidden.
        if (videoInfo instanceof VideoItemInfo) {
            return ((VideoItemInfo)videoInfo).getSportsomInfo();
        }
        return null;
    }

    private void updateOMInfo() {
        UserInfo userInfo = getSportsomInfo();
        if (mOMInfoView != null && canShowOMInfo()) {
            // userInfo is non-null here, because canShowOMInfo already checked getSportsomInfo.
            mOMInfoView.updateOMInfo(userInfo, getVideoInfo());
            mOMInfoView.setVisibility(View.VISIBLE);
        } else {
            mOMInfoView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onReceiveProductInfoEvent(RxProductInfoEvent rxEvent) {
        IVideoInfo eventVideo = rxEvent != null ? rxEvent.getVideoInfo() : null;
        IVideoInfo curVideo = getVideoInfo();
        // Product info for any other video is ignored.
        if (IVideoInfoUtils.isTheSameVideo(eventVideo, curVideo)) {
            Loger.d(TAG, "onReceiveProductInfoEvent: ");
            refreshUI();
        }
    }
}
