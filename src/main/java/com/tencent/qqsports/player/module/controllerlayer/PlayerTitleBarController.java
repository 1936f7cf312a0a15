/*
 * Drives the player's top bar: it decides which title, live marker, right-side buttons, king-card
 * badges, camera strip and center ad show in each screen mode. The base class calls
 * applyInnerScreen, applyFullScreen, applyVerticalFullScreen or applyFloatScreen. Each one sets
 * view visibility first and margins last, because adjustTitleRightBtnsMargin only counts children
 * that are not GONE. Player callbacks and the numeric events in onUIEvent refresh parts of the
 * bar, mostly only while it is visible. Camera picks go through switchCamera to
 * doSwitchPlayCameraItem, and mSelectedItem and mPendingCountDown hold state between those calls.
 */
package com.tencent.qqsports.player.module.controllerlayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoAdInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.player.kingcard.UnicomKingCardManager;
import com.tencent.qqsports.player.module.controllerlayer.view.CamerasHorizontalView;
import com.tencent.qqsports.player.module.multicamera.MultiCameraBotSheetFrag;
import com.tencent.qqsports.player.module.tag.CodecCountDownInfo;
import com.tencent.qqsports.player.utils.CameraOrigHelper;
import com.tencent.qqsports.player.view.LiveTagEntranceView;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.video.R;

import java.util.List;

public class PlayerTitleBarController extends PlayBaseUIController implements View.OnClickListener {
    private static final String TAG = "PlayerTitleBarController";

    /**
     * Right margin for every visible right-part button except the rightmost one: 8dp in inner and
     * vertical modes, 28dp in full screen (see adjustTitleRightBtnsMargin).
     */
    private static final int TITLE_RIGHT_PART_BTNS_MARGIN_IS = SystemUtil.dpToPx(8);
    private static final int TITLE_RIGHT_PART_BTNS_MARGIN_FS = SystemUtil.dpToPx(28);

    private View mTitleBar;
    private ImageView mTitleBackBtn;
    private View mDataStatEntry;
    private ImageView mDlnaEntrance = null;
    private TextView mAdTitleTv;
    private ImageView mAdImgIv;
    private ImageView mFullScreenSettingBtn = null;
    private ImageView mFullScreenShareBtn = null;

    /**
     * Stub for the center ad, inflated on the first ad only; mCenterAdVg, mAdImgIv and mAdTitleTv
     * stay null until inflateCenterAdLayout runs.
     */
    private ViewStub mCenterAdVs;
    private View mCenterAdVg;
    private ViewGroup mPlayerLwTitleGrp; //直播赛事标题的容器
    private ImageView mPlayerLwLiveIcon; //直播赛事的直播标签
    private View mPlayerLwLiveDot; //直播的标识点
    private TextView mPlayerLwTitle;  //直播赛事标题
    private TextView mPlayerLwSubTitle; //直播赛事关联赛事
    /**
     * Countdown received while mCodecTagView was null; updateCodecEntranceVisibility replays it
     * and onCodecEntranceShow or onCodecEntranceHide clears it.
     */
    private CodecCountDownInfo mPendingCountDown = null;

    private ViewGroup mRightBtnContaner;
    private ViewGroup mTitleRightBtnVg;
    // 联通王卡角标UI，分为小窗和全屏
    private View mUnicomKingCardViewForInnerScreen;
    private View mUnicomKingCardViewForFullScreen;
    private LiveTagEntranceView mCodecTagView;
    private CamerasHorizontalView mCameraListContainer;
    private VipView mTitleStartVipIcon;
    private VipView mTitleEndVipIcon;
    /**
     * VIP-only camera the user picked while isCanMultiCam was false; onRefreshVideoForSwitchCamera
     * plays it once on event 15204 and then clears it.
     */
    private CameraItem mSelectedItem;
    private TopInfoViewsHelper mTopNavBarHelper;
    /**
     * Created once on first need and reused on every updateCameraList call.
     */
    private CamerasHorizontalView.CameraHorizViewListener mSwitchCameraListener;
    /**
     * Gradient background, loaded on the first showBgDrawable call and cached.
     */
    private Drawable mBgDrawable;
    /**
     * Cached red point drawable, filled lazily by getLiveRedPoint.
     */
    private Drawable mTitleLiveTag;

    public PlayerTitleBarController(Context context, IEventDispatcher dispatcher, ViewGroup parentView, PlayerVideoViewContainer playerView) {
        super(context, dispatcher, parentView, playerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_title_controller_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        // Right-part buttons are looked up inside mTitleRightBtnVg, so that group has to be found
        // before them; the other views come from mRootView.
        mTitleBar = mRootView.findViewById(R.id.player_title_bar);
        mTitleBackBtn = mRootView.findViewById(R.id.title_bar_back_btn);
        mTitleBackBtn.setOnClickListener(this);
        mCenterAdVs = mRootView.findViewById(R.id.player_title_ad_layout_vs);
        mPlayerLwTitleGrp = mRootView.findViewById(R.id.player_lw_title_container);
        mPlayerLwLiveIcon = mRootView.findViewById(R.id.player_lw_live_tag_icon);
        mPlayerLwLiveDot = mRootView.findViewById(R.id.live_dot);
        mPlayerLwTitle = mRootView.findViewById(R.id.player_lw_video_title);
        mPlayerLwSubTitle = mRootView.findViewById(R.id.player_lw_live_sub_title);
        mRightBtnContaner = mRootView.findViewById(R.id.right_center_container);
        mCameraListContainer = mRootView.findViewById(R.id.cameras_container);
        mTitleStartVipIcon = mRootView.findViewById(R.id.full_start_vip_icon);
        mTitleEndVipIcon = mRootView.findViewById(R.id.full_end_vip_icon);
        // Nav/status bar row wrapped by a helper; the show, hide, margin and net-status calls
        // below all go through it.
        mTopNavBarHelper = new TopInfoViewsHelper(mRootView.findViewById(R.id.player_nav_bar_stub));
        mPlayerLwSubTitle.setOnClickListener(this);
        mPlayerLwLiveIcon.setOnClickListener(this);
        mPlayerLwTitle.setOnClickListener(this);
        // The title container and its title, icon and subtitle children each get this listener;
        // onClick sends the children and the container to different handlers.
        mPlayerLwTitleGrp.setOnClickListener(this);

        mUnicomKingCardViewForInnerScreen = mRootView.findViewById(R.id.unicom_king_card_logo_innerscreen);
        mTitleRightBtnVg = mRootView.findViewById(R.id.player_title_bar_right_part);
        mUnicomKingCardViewForFullScreen = mTitleRightBtnVg.findViewById(R.id.unicom_king_card_logo_fullscreen);
        mDlnaEntrance = mTitleRightBtnVg.findViewById(R.id.dlna_entrance);
        mDlnaEntrance.setOnClickListener(this);
        mFullScreenSettingBtn = mTitleRightBtnVg.findViewById(R.id.full_screen_setting_btn);
        mFullScreenSettingBtn.setOnClickListener(this);
        mFullScreenShareBtn = mTitleRightBtnVg.findViewById(R.id.player_full_screen_share);
        mFullScreenShareBtn.setOnClickListener(this);
        mDataStatEntry = mRootView.findViewById(R.id.icon_data_entry);
        mCodecTagView = mRootView.findViewById(R.id.full_tag_entrance);
        mCodecTagView.setOnClickListener(this);
        mDataStatEntry.setOnClickListener(this);
        mCameraListContainer.enableExpandParentTouch();
        Loger.d(TAG, "mParentView: " + mParentView + ", mRootView: " + mRootView);
    }

    @Override
    protected boolean onMatchInfoUpdate() {
        // A hidden bar is not refreshed here; it is rebuilt by the apply method for the current
        // mode or by refreshUi in onShowController once it shows again.
        if (isSelfVisible()) {
            refreshUi();
        }
        return super.onMatchInfoUpdate();
    }

    @Override
    protected boolean onDlnaSwitch(boolean isOpen) {
        if (isSelfVisible()) {
            updateDlnaEntranceVisibility();
        }
        return super.onDlnaSwitch(isOpen);
    }

    @Override
    protected boolean onVideoStarted() {
        Loger.d(TAG, "onVideoStarted");
        // DLNA entrance, king-card badge and camera strip depend on the new video, so they are
        // updated on start, but only while the bar is visible.
        if (isSelfVisible()) {
            updateDlnaEntranceVisibility();
            updateUnicomKingCardLogo();
            updateCameraList();
        }
        return super.onVideoStarted();
    }

    @Override
    protected void applyInnerScreen() {
        Loger.d(TAG, "-->applyInnerScreen()");
        // Nothing is applied without a player container.
        if (mPlayerContainerView == null) return;
        // The gradient is dropped only when both checks are false; if either the inner top
        // gradient or an expanded immersive bottom sheet calls for it, the gradient shows.
        if (!isShowInnerTopGradient() && !isImmersiveBotSheetExpanded()) { // 没渐变背景
            hideBgDrawable();
        } else { // 统一都显示渐变
            showBgDrawable();
        }
        hideNavStatusBar();
        ViewUtils.setVisibility(mTitleBar, View.VISIBLE);
        ViewUtils.setVisibility(mTitleBackBtn, View.GONE);
        ViewUtils.setVisibility(mPlayerLwTitleGrp, View.GONE);
        ViewUtils.setVisibility(mPlayerLwSubTitle, View.GONE);
        setViewVisible(mUnicomKingCardViewForFullScreen, false);
        updateDlnaEntranceVisibility();
        ViewUtils.setVisibility(mFullScreenSettingBtn, View.GONE);
        // INVISIBLE keeps the share button's space as a placeholder, and
        // adjustTitleRightBtnsMargin still counts it because it is not GONE.
        ViewUtils.setVisibility(mFullScreenShareBtn, isNeedTitleRightPlaceHolder() ? View.INVISIBLE : View.GONE);
        final boolean isUnicomKingCard = UnicomKingCardManager.getInstance().isUnicomKingCard();
        // The inner-screen king-card badge shows only for king-card users and never while a
        // pre-roll ad plays; the full-screen badge was hidden just above.
        setViewVisible(mUnicomKingCardViewForInnerScreen, isUnicomKingCard && !isPlayingPreAd());
        ViewUtils.setVisibility(mDataStatEntry, View.GONE);
        ViewUtils.setVisibility(mCodecTagView, View.GONE);
        ViewUtils.setVisibility(mCameraListContainer, View.GONE);
        updateCenterAdView();
        // Margins come last because they depend on the visibilities set above.
        adjustMarginForInner();
    }

    /**
     * Loads the red point once and caches it in mTitleLiveTag, setting 6dp square bounds when it
     * is first loaded.
     */
    private Drawable getLiveRedPoint() {
        if (mTitleLiveTag == null) {
            int size = SystemUtil.dpToPx(6);
            mTitleLiveTag = CApplication.getDrawableFromRes(R.drawable.red_point);
            mTitleLiveTag.setBounds(0, 0, size, size);
        }
        return mTitleLiveTag;
    }

    @Override
    protected void applyFullScreen() {
        Loger.d(TAG, "-->applyFullScreen()");
        showBgDrawable();
        showNavStatusBar();
        ViewUtils.setVisibility(mTitleBar, View.VISIBLE);
        ViewUtils.setVisibility(mPlayerLwTitleGrp, View.VISIBLE);
        // In full screen the back button is hidden in camera view; the live icon and dot show only
        // for live video.
        ViewUtils.setVisibility(mTitleBackBtn, isCameraView() ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(mPlayerLwLiveIcon, isLiveVideo() ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(mPlayerLwLiveDot, isLiveVideo() ? View.VISIBLE : View.GONE);

        updateTitleView();
        final boolean isUnicomKingCard = UnicomKingCardManager.getInstance().isUnicomKingCard();
        setViewVisible(mUnicomKingCardViewForFullScreen, isUnicomKingCard && !isPlayingPreAd());
        // Settings is hidden in preview play.
        ViewUtils.setVisibility(mFullScreenSettingBtn, isPlayInPreview() ? View.GONE : View.VISIBLE);
        updateDlnaEntranceVisibility();
        updateShareEntranceVisibility();
        // The white share icon is set only when updateShareEntranceVisibility left the button
        // visible.
        if (ViewUtils.isVisible(mFullScreenShareBtn)) {
            mFullScreenShareBtn.setImageDrawable(CApplication.getDrawableFromRes(R.drawable.nav_share_white_selector));
        }
        setViewVisible(mUnicomKingCardViewForInnerScreen, false);
        updateStatDetailEntranceVisibility();
        updateCodecEntranceVisibility();
        // Visibility must be set before updateCameraList, which only fills the strip when it is
        // already visible.
        ViewUtils.setVisibility(mCameraListContainer, isShowCameraList() ? View.VISIBLE : View.GONE);
        updateCameraList();
        updateCenterAdView();
        // Full-screen margins also pad the root on both sides by the notch size.
        adjustMarginForFull();
    }

    /**
     * Vertical full screen shows the nav bar, title group and back button as full screen does, but
     * its right-side buttons, badges and margins follow the inner-screen rules.
     */
    @Override
    protected void applyVerticalFullScreen() {
        showBgDrawable();
        showNavStatusBar();
        ViewUtils.setVisibility(mTitleBackBtn, View.VISIBLE);
        ViewUtils.setVisibility(mTitleBar, View.VISIBLE);
        ViewUtils.setVisibility(mPlayerLwTitleGrp, View.VISIBLE);
        ViewUtils.setVisibility(mPlayerLwLiveIcon, isLiveVideo() ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(mPlayerLwLiveDot, isLiveVideo() ? View.VISIBLE : View.GONE);

        updateTitleView();
        setViewVisible(mUnicomKingCardViewForFullScreen, false);
        updateDlnaEntranceVisibility();
        ViewUtils.setVisibility(mFullScreenSettingBtn, View.GONE);
        ViewUtils.setVisibility(mFullScreenShareBtn, isNeedTitleRightPlaceHolder() ? View.INVISIBLE : View.GONE);
        final boolean isUnicomKingCard = UnicomKingCardManager.getInstance().isUnicomKingCard();
        setViewVisible(mUnicomKingCardViewForInnerScreen, isUnicomKingCard && !isPlayingPreAd());
        ViewUtils.setVisibility(mDataStatEntry, View.GONE);
        ViewUtils.setVisibility(mCodecTagView, View.GONE);
        ViewUtils.setVisibility(mCameraListContainer, View.GONE);
        updateCenterAdView();
        adjustMarginForInner();
    }

    private void updateTitleView() {
        if (mPlayerLwTitle != null) {
            // The title and its VIP icons show only for a non-empty title; an empty or null title
            // hides all three views.
            final String title = getVideoTitle();
            if (!TextUtils.isEmpty(title)) {
                mPlayerLwTitle.setVisibility(View.VISIBLE);
                updateTitleVipIcons();
                mPlayerLwTitle.setText(title);
            } else {
                mPlayerLwTitle.setVisibility(View.GONE);
                mTitleStartVipIcon.setVisibility(View.GONE);
                mTitleEndVipIcon.setVisibility(View.GONE);
            }
        }
        if (mPlayerLwSubTitle != null) {
            final String relatedDesc = getRelatedMatchDesc();
            // The subtitle needs both a non-empty description and shouldShowRelatedMatch;
            // otherwise its text is cleared so stale text does not stay behind the hidden view.
            if (!TextUtils.isEmpty(relatedDesc) && shouldShowRelatedMatch()) {
                mPlayerLwSubTitle.setText(relatedDesc);
                ViewUtils.setVisibility(mPlayerLwSubTitle, View.VISIBLE);
            } else {
                mPlayerLwSubTitle.setText(""); // 清空之前的
                ViewUtils.setVisibility(mPlayerLwSubTitle, View.GONE);
            }
        }
    }

    private void updateTitleVipIcons() {
        if (mTitleStartVipIcon != null && mTitleEndVipIcon != null) {
            final MatchDetailInfo detailInfo = getMatchDetailInfo();
            // Both VIP icons show only for a live video whose match is still on; any other case
            // hides both.
            if (isLiveVideo() && detailInfo != null && detailInfo.isLiveOnGoing()) {
                final String iconType = detailInfo.getIconType(); // 行内标签
                // An icon shows only when its type parses to a value above 0 and fillData accepts
                // it; for example a type of "0" hides the start icon.
                if (CommonUtil.optInt(iconType) > 0 && mTitleStartVipIcon.fillData(iconType)) {
                    mTitleStartVipIcon.setVisibility(View.VISIBLE);
                } else {
                    mTitleStartVipIcon.setVisibility(View.GONE);
                }
                // The end icon takes its type from the current camera, not from the match.
                final String realEndIconType = getTitleEndIconType(); // 摄像头标签
                if (CommonUtil.optInt(realEndIconType) > 0 && mTitleEndVipIcon.fillData(realEndIconType)) {
                    mTitleEndVipIcon.setVisibility(View.VISIBLE);
                } else {
                    mTitleEndVipIcon.setVisibility(View.GONE);
                }
            } else {
                mTitleStartVipIcon.setVisibility(View.GONE);
                mTitleEndVipIcon.setVisibility(View.GONE);
            }
        }
    }

    private String getTitleEndIconType() {
        CameraItem cameraItem = getCurCameraFromMultiCamera();
        // Null when there is no current camera or it is the main camera, so the end icon only
        // appears for a non-main camera.
        return (cameraItem != null && !cameraItem.isMainCamera()) ? cameraItem.getIconType() : null;
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        // Only in full screen is the title refreshed here; the apply methods rebuild it whenever a
        // mode is applied.
        if (isPlayerFullScreen()) {
            updateTitleView();
        }
        return super.onUpdateVideo(videoInfo);
    }

    private String getRelatedMatchDesc() {
        MatchDetailInfo detailInfo = getMatchDetailInfoInVideo();
        // An empty string when the video has no match detail, which updateTitleView treats as "no
        // subtitle".
        return detailInfo == null ? "" : detailInfo.getOnLivesDesc();
    }

    private boolean shouldShowRelatedMatch() {
        MatchDetailInfo detailInfo = getMatchDetailInfoInVideo();
        // True only when the video's match lists at least one other live match and this is not a
        // camera view.
        return detailInfo != null && detailInfo.getLiveMatchCnt() > 0 && !isCameraView();
    }

    @Override
    protected void applyFloatScreen() {
        // Float mode hides the whole bar.
        hideSelf();
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; the center ad image has its own listener (onAdImgViewClick) and
        // does not come through here.
        int id = v.getId();
        if (id == R.id.title_bar_back_btn) {
            onBackBtnClicked();
        } else if (id == R.id.dlna_entrance) {
            onDlnaIconClicked(v);
        } else if (id == R.id.icon_data_entry) {
            onDataStatClick();
        } else if (id == R.id.player_lw_live_sub_title || id == R.id.player_lw_live_tag_icon || id == R.id.player_lw_video_title)  {
            onLiveSubTitleClicked(v);
        } else if (id == R.id.player_full_screen_share){
            triggerShareBtn();
        } else if (id == R.id.full_tag_entrance) {
            onTagEntranceClicked(v);
        } else if (id == R.id.player_lw_title_container) {
            onLiveTitleContainerClicked(v);
        } else if (id == R.id.full_screen_setting_btn) {
            triggerFullScreenSettingBtn();
        }
    }

    private void onLiveSubTitleClicked(View v) {
        // While ad content plays, a title click is reported as internal click 1006 with the video
        // info. Otherwise it acts only in full screen when related matches can show: it hides the
        // controller and publishes event 16303.
        if (isPlayingAdContent()) {
            notifyInternalViewClicked(v, 1006, getVideoInfo());
        } else if (isPlayerFullScreen() && shouldShowRelatedMatch()) {
            justHideController();
            publishEvent(16303);
            WDKPlayerEvent.trackFullScreenPlayerEvent("btnOtherLiveGame");
        }
    }

    private void onLiveTitleContainerClicked(View v) {
        // The container reacts only during ad content; in any other state the click is ignored.
        if (isPlayingAdContent()) {
            notifyInternalViewClicked(v, 1006, getVideoInfo());
        }
    }

    /**
     * Click tracking and controller hiding happen for any stat style; only the published event
     * varies.
     */
    private void onDataStatClick() {
        trackNewBtnClick("cell_data");
        final MatchDetailInfo matchInfo = getMatchDetailInfo();
        justHideController();
        WDKPlayerEvent.trackFullScreenPlayerEvent("btnData");
        // statStyle is -1 when there is no match info. 0 publishes 16301, 1 or 2 publishes 17504,
        // and -1 or any other value publishes nothing.
        int statStyle = matchInfo == null ? -1 : matchInfo.getStatStyle();
        if (statStyle == 0) {
            publishEvent(16301);
        } else if (statStyle == 1 || statStyle == 2) {
            publishEvent(17504);
        }
        WDKPlayerEvent.trackLiveEvent(mContext, "click", "cell_realtime_data", null,
                PlayerHelper.getReportScreenState(mPlayerContainerView), mPlayerContainerView.getPlayerNewPagesName(), null);

    }

    private void triggerShareBtn() {
        // Live video can share even while loading; other video shares only when not loading.
        if (isLiveVideo() || !isInLoadingState()) {
            justHideController();
            publishEvent(17202);
            WDKPlayerEvent.trackFullScreenPlayerEvent("btnShare");
            trackNewBtnClick("cell_share");
        }
    }

    private void triggerFullScreenSettingBtn() {
        // Ignored in loading or error state, so no event is published and the controller stays up.
        if (isInLoadingOrErrorState()) {
            return;
        }
        justHideController();
        publishEvent(17204);
        trackNewBtnClick("cell_settings");
    }

    private void onBackBtnClicked() {
        // Back is delegated to the player container, and only when one exists.
        if (mPlayerContainerView != null) {
            trackNewBtnClick("cell_return");
            mPlayerContainerView.onBackPressed();
        }
    }

    private void onRecvUpdateDlnaVisibility() {
        if (isSelfVisible()) {
            updateDlnaEntranceVisibility();
        }
    }

    private void updateDlnaEntranceVisibility() {
        boolean needDlnaIcon = isNeedDlnaIcon();
        // isShown is read before visibility changes, so the DLNA exposure is tracked only on a
        // change from not shown to shown; isShown is also false when an ancestor is hidden.
        boolean dlnaEntranceShow = mDlnaEntrance != null && mDlnaEntrance.isShown();
        ViewUtils.setVisibility(mDlnaEntrance, needDlnaIcon ? View.VISIBLE : View.GONE);
        if (needDlnaIcon && !dlnaEntranceShow) {
            trackDlnaBtnEvent(false);
        }
    }

    private void updateCenterAdView() {
        // Extra data under key 502 counts as an ad only if it is an IVideoAdInfo; anything else,
        // including null, hides the center ad.
        final Object extraData = onPlayerViewGetExtraData(502);
        final IVideoAdInfo adInfo = extraData instanceof IVideoAdInfo ? (IVideoAdInfo) extraData : null;
        if (adInfo != null) {
            // Inflation has to come first, because the ad image and title views do not exist
            // before it.
            inflateCenterAdLayout();
            ViewUtils.setVisibility(mCenterAdVg, View.VISIBLE);
            ImageFetcher.loadImage(mAdImgIv, adInfo.getLogo());
            mAdTitleTv.setText(adInfo.getTitle());
            // The ad object rides on the image's tag so onAdImgViewClick can report it without
            // keeping a field.
            mAdImgIv.setTag(adInfo);
            notifyInternalViewVisibilityChanged(mCenterAdVg, 502, true);
        } else {
            ViewUtils.setVisibility(mCenterAdVg, View.GONE);
        }
    }

    private void inflateCenterAdLayout() {
        if (mCenterAdVg == null) {
            mCenterAdVg = mCenterAdVs.inflate();
            mAdImgIv = mCenterAdVg.findViewById(R.id.title_ad_iv);
            mAdTitleTv = mCenterAdVg.findViewById(R.id.title_ad_title);
            mAdImgIv.setOnClickListener(this::onAdImgViewClick);
        }
    }

    private void onAdImgViewClick(View v) {
        // A click is reported as internal click 502 only when the tag still holds an ad object.
        final Object adObj = v != null ? v.getTag() : null;
        if (adObj instanceof IVideoAdInfo) {
            notifyInternalViewClicked(v, 502, (IVideoAdInfo) adObj);
        }
    }

    // 拖动进度条时，隐藏广告角标入口
    private void onShowSeekPreviewInfo() {
        if (ViewUtils.isVisible(mCenterAdVg)) {
            ViewUtils.setVisibility(mCenterAdVg, View.GONE);
        }
    }

    private void onHideSeekPreviewInfo() {
        Loger.d(TAG, "onHideSeekPreviewInfo");
        // The center ad returns after seeking only if the controller layer is still up; otherwise
        // the next show restores it.
        if (isPlayerControllerVisible()) { // control layer还没有消失
            updateCenterAdView();
        }
    }

    private boolean isNeedDlnaIcon() {
        // The DLNA icon needs DLNA enabled and either full screen or a content mode without float.
        // It also needs free or paid-for video, no active cast and no pre-roll ad, and it is
        // hidden for VR video and live back-play.
        return isEnableDlna() && (isNoneFloatContentMode() || isPlayerFullScreen())
                && !isDlnaCasting() && !isPlayingPreAd() && isVideoFreeOrUserPaid()
                && !isVrVideo() && !isInLiveBackPlay();
    }

    private void updateStatDetailEntranceVisibility() {
        final MatchDetailInfo matchInfo = getMatchDetailInfoInVideo();
        // The stat entry needs free or paid-for video whose match has stats; it is hidden in
        // camera view and in loading or error state.
        boolean isVisible = isVideoFreeOrUserPaid() && matchInfo != null && matchInfo.isHasStat()
                && !isCameraView() && !isInLoadingOrErrorState();
        ViewUtils.setVisibility(mDataStatEntry, isVisible ? View.VISIBLE : View.GONE);
        // An exposure event is tracked each time the entry is computed as visible, which includes
        // every full-screen apply.
        if (isVisible) {
            WDKPlayerEvent.trackLiveEvent(mContext, "exp", "cell_realtime_data", null,
                    PlayerHelper.getReportScreenState(mPlayerContainerView), mPlayerContainerView.getPlayerNewPagesName(), null);
        }
    }

    private void updateShareEntranceVisibility() {
        ViewUtils.setVisibility(mFullScreenShareBtn, isEnableShare() ? View.VISIBLE : View.GONE);
    }

    private boolean isCanShown() {
        // The bar never shows while casting, while the screen is locked, or in the landscape
        // double player.
        return !isDlnaCasting() && !isScreenLocked() && !isLandscapeDblPlayer();
    }

    @Override
    protected void onShowController() {
        // A bar that is already visible is refreshed instead of animated in again.
        if (isCanShown()) {
            if (isSelfVisible()) {
                refreshUi();
            } else {
                super.onShowController();
                showWithAnim();
            }
        }
    }

    @Override
    protected void onHideController() {
        Loger.i(TAG, "onHideController, isSelfVisible: " + isSelfVisible());
        // Hiding animates only when the bar is actually visible.
        if (isSelfVisible()) {
            hideWithAnim();
        }
    }

    private void onShowCameraList() {
        // The controller layer is hidden before the multi-camera bottom sheet opens; this
        // controller is passed to the sheet.
        hideControllerLayer();
        MultiCameraBotSheetFrag.show(getActivityFragMgr(), PlayerTitleBarController.this);
    }

    private void onRefreshVideoForSwitchCamera() {
        Loger.d(TAG, "onRefreshVideoForSwitchCamera(), selItem=" + mSelectedItem);
        // The stored pick is looked up again in the current camera list, by live id or by title
        // when the live id is empty. A miss gives null, which doSwitchPlayCameraItem ignores, and
        // the pick is cleared either way so it plays at most once.
        if (mSelectedItem != null) {
            String liveId = mSelectedItem.getLiveId();
            List<CameraItem> items = getCameraItems();
            CameraItem tmpItem = !TextUtils.isEmpty(liveId) ? CameraOrigHelper.getCameraItem(items, liveId)
                    : CameraOrigHelper.getCameraItemByTitle(getCameraItems(), mSelectedItem.getTitle());
            doSwitchPlayCameraItem(tmpItem);
            mSelectedItem = null;
        }
    }

    private void notifyEnterDblPlayerMode(CameraItem cameraItem) {
        publishEvent(10210, cameraItem);
    }

    private boolean isShowCameraList() {
        List<CameraItem> cameraItems = getCameraItems();
        // The strip needs more than one camera, for example two or more items, on a live video
        // that is not a camera view or a preview.
        return !isCameraView() && isLiveVideo() && !isPlayInPreview() && CollectionUtils.sizeOf(cameraItems) > 1;
    }

    private void updateCameraList() {
        // Nothing happens unless the strip was already made visible; the shared listener is
        // attached before data is filled.
        if (ViewUtils.isVisible(mCameraListContainer)) {
            List<CameraItem> cameraItems = getCameraItems();
            if (mSwitchCameraListener == null) {
                mSwitchCameraListener = createCameraSwitchListener();
            }
            mCameraListContainer.setOnCameraSwitchListener(mSwitchCameraListener);
            mCameraListContainer.setVisibility(View.VISIBLE);
            mCameraListContainer.fillDataList(cameraItems);
        }
    }

    private CamerasHorizontalView.CameraHorizViewListener createCameraSwitchListener() {
        return new CamerasHorizontalView.CameraHorizViewListener() {

            @Override
            public CameraItem getPlayingCameraItem() {
                return PlayerTitleBarController.this.getPlayingCamerItem();
            }

            @Override
            public void delayHideController() {
                PlayerTitleBarController.this.enableAutoHideController();
            }

            @Override
            public void onSelCameraItem(CameraItem cameraItem) {
                // Camera picks are ignored in loading or error state.
                if (isInLoadingOrErrorState()) {
                    return;
                }
                trackNewBtnClick("cell_perspective_select");
                switchCamera(cameraItem);
            }
        };
    }

    public void switchCamera(CameraItem cameraItem) {
        // A null item is ignored. A VIP-only camera without multi-cam rights is stored and event
        // 21 is published; the main camera publishes 10212; any other camera is switched to
        // directly.
        if (cameraItem != null) {
            if (cameraItem.isVipOnly() && !isCanMultiCam()) {
                mSelectedItem = cameraItem;
                publishEvent(21, cameraItem);
            } else if (cameraItem.isMainCamera()) {
                publishEvent(10212);
            } else {
                doSwitchPlayCameraItem(cameraItem);
            }
        }
    }

    private void doSwitchPlayCameraItem(CameraItem cameraItem) {
        // Items without a live id are ignored. In landscape the first switch publishes 10210 to
        // enter the double player, and later switches change the live id inside it. In portrait
        // the camera-view flag is set before the live id changes.
        if (cameraItem != null && !TextUtils.isEmpty(cameraItem.getLiveId())) {
            if (isLandscapeScreen()) {
                if (!isLandscapeDblPlayer()) {
                    notifyEnterDblPlayerMode(cameraItem);   // to landscape dbl player mode
                } else {
                    switchLiveIdWithNoAd(cameraItem.getLiveId());    // swith to other camera for dbl landscape player
                }
            } else {
                // The camera-view flag is read by isCameraView checks here: back button, related
                // match, stat entry and camera strip.
                setCameraView(true);
                switchLiveIdWithNoAd(cameraItem.getLiveId());
            }
        }
    }

    private void updateUnicomKingCardLogo() {
        final boolean isUnicomKingCard = UnicomKingCardManager.getInstance().isUnicomKingCard();
        // For king-card users the inner badge needs inner screen and non-vertical video, and the
        // full badge needs full screen or vertical video; neither shows during a pre-roll ad.
        if (isUnicomKingCard) {
            setViewVisible(mUnicomKingCardViewForInnerScreen, isPlayerInnerScreen() && !isVerticalVideo() && !isPlayingPreAd());
            setViewVisible(mUnicomKingCardViewForFullScreen, (isPlayerFullScreen() || isVerticalVideo()) && !isPlayingPreAd());
        } else {
            setViewVisible(mUnicomKingCardViewForInnerScreen, false);
            setViewVisible(mUnicomKingCardViewForFullScreen, false);
        }
    }

    @Override
    public void onUIEvent(Event event) {
        // The base class handles the event first, then this bar reacts to its own ids.
        super.onUIEvent(event);
        int type = event.getId();
        switch (type) {
            case 16101:
                onShowSeekPreviewInfo();
                break;
            case 16102:
                onHideSeekPreviewInfo();
                break;
            case 10250: // 多机位入口点击
                onShowCameraList();
                break;
            case 10252: // 切换摄像头
                // The message is cast directly; a null message reaches switchCamera, which ignores
                // it.
                CameraItem newItem = (CameraItem)event.getMessage();
                switchCamera(newItem);
                break;
            case 15204:
                onRefreshVideoForSwitchCamera();
                break;

            case 10125:
                onRecvUpdateDlnaVisibility();
                break;
            case 10135:
                onReceiveCodecEntranceShowMsg(event.getMessage());
                break;
            case 10136:
                onCodecEntranceHide();
                break;

        }
    }

    private void updateCodecEntranceVisibility() {
        if (mCodecTagView != null) {
            // A pending countdown is replayed first. Otherwise a non-null tag, set by a shown
            // countdown and cleared on hide, means the entrance should show again.
            if (mPendingCountDown != null) {
                onCodecEntranceShow(mPendingCountDown);
            } else {
                if (mCodecTagView.getTag() != null) {
                    mCodecTagView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void onReceiveCodecEntranceShowMsg(Object msgObj) {
        if (msgObj instanceof  CodecCountDownInfo) {
            onCodecEntranceShow((CodecCountDownInfo) msgObj);
        }
    }

    private void onCodecEntranceShow(CodecCountDownInfo countDownInfo) {
        // The countdown, image and tag are applied in every mode, but the view is made visible
        // only in full screen; a later full-screen apply shows it through the tag. With no view
        // yet, the info is kept as pending.
        if (countDownInfo != null) {
            if (mCodecTagView != null) {
                mPendingCountDown = null;
                if (isPlayerFullScreen()) {
                    mCodecTagView.setVisibility(View.VISIBLE);
                }
                mCodecTagView.startCountDown(countDownInfo.fullTime, countDownInfo.getLeftTime());
                mCodecTagView.setImageUrl(countDownInfo.getImageUrl());
                mCodecTagView.setTag(countDownInfo.tagInfo);
            } else {
                mPendingCountDown = countDownInfo;
            }
        }
    }

    private void onCodecEntranceHide() {
        // Clearing both the pending info and the tag keeps updateCodecEntranceVisibility from
        // showing the entrance again.
        mPendingCountDown = null;
        if (mCodecTagView != null) {
            mCodecTagView.setVisibility(View.GONE);
            mCodecTagView.setTag(null);
        }
    }

    private void onTagEntranceClicked(View v) {
        // The tag entrance click publishes 10137 unless the player is in error state.
        if (!isInErrorState()) {
            publishEvent(10137);
        }
    }

    @Override
    protected boolean onNetworkChange() {
        Loger.d(TAG, "onNetworkChange");
        // The network status text lives in the nav bar helper.
        updateNetStatusTV();
        return super.onNetworkChange();
    }

    /**
     * 根据不同间距进行参数设置
     */
    private void adjustMarginForInner() {
        // Inner margins use the inner edge constants, and root padding is reset to zero to undo
        // any notch padding from full screen.
        ViewUtils.setViewLeftMargin(mTitleBackBtn, EDGE_HORIZ_MARGIN_IS);
        ViewUtils.setViewRightMargin(mRightBtnContaner, EDGE_CENTER_HORIZ_MARGIN_IS);
        adjustTitleRightBtnsMargin(EDGE_CENTER_HORIZ_MARGIN_IS, TITLE_RIGHT_PART_BTNS_MARGIN_IS);
        ViewUtils.setViewPadding(mRootView, 0, 0, 0, 0);
        if (mTopNavBarHelper != null) {
            ViewUtils.setViewRightMargin(mTopNavBarHelper.getRootView(), EDGE_HORIZ_MARGIN_IS);
        }
    }

    private void adjustMarginForFull() {
        ViewUtils.setViewLeftMargin(mTitleBackBtn, EDGE_HORIZ_MARGIN_FS);
        ViewUtils.setViewRightMargin(mRightBtnContaner, EDGE_CENTER_HORIZ_MARGIN_FS);
        adjustTitleRightBtnsMargin(EDGE_HORIZ_MARGIN_FS, TITLE_RIGHT_PART_BTNS_MARGIN_FS);
        // Notch size is applied as left and right padding on the root, so the whole bar clears the
        // cutout.
        int paddingHoriz = getNotchSizeInFullScreen();
        ViewUtils.setViewPadding(mRootView, paddingHoriz, 0, paddingHoriz, 0);
        if (mTopNavBarHelper != null) {
            ViewUtils.setViewRightMargin(mTopNavBarHelper.getRootView(), EDGE_HORIZ_MARGIN_FS);
        }
    }

    private void showBgDrawable() {
        if (mBgDrawable == null) {
            mBgDrawable = CApplication.getDrawableFromRes(R.drawable.player_title_gradient_bg);
        }
        ViewUtils.setBackground(mRootView, mBgDrawable);
    }

    private void hideBgDrawable() {
        ViewUtils.setBackground(mRootView, null);
    }

    private void adjustTitleRightBtnsMargin(int firstChildHoriz, int otherChildHoriz) {
        if (mTitleRightBtnVg == null) {
            return;
        }
        int count = mTitleRightBtnVg.getChildCount();
        boolean isFirstFound = true;
        // Walks children from last to first: the first non-GONE child gets firstChildHoriz and
        // every other non-GONE child gets otherChildHoriz. For example, with children A, B, C and
        // C GONE, B gets the first value and A the other; INVISIBLE children still count.
        for (int i = count - 1; i >= 0; i--) {
            View child = mTitleRightBtnVg.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                ViewUtils.setViewRightMargin(child, isFirstFound ? firstChildHoriz : otherChildHoriz);
                isFirstFound = false;
            }
        }
    }

    private void hideNavStatusBar() {
        if (mTopNavBarHelper != null) {
            mTopNavBarHelper.hideNavStatusBar();
        }
    }

    private void showNavStatusBar() {
        if (mTopNavBarHelper != null) {
            // The helper is told whether the screen is landscape; the title bar is then placed
            // below the nav bar.
            mTopNavBarHelper.showNavStatusBar(isLandscapeScreen());
        }
        adjustTitleBarOffset();
    }

    private void adjustTitleBarOffset() {
        // The BELOW rule is added only when the title bar sits in a RelativeLayout; other layout
        // params are left unchanged.
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
            lp.addRule(RelativeLayout.BELOW, R.id.player_nav_bar);
            mTitleBar.setLayoutParams(lp);
        }
    }

    private void updateNetStatusTV() {
        if (mTopNavBarHelper != null) {
            mTopNavBarHelper.updateNetStatusTV();
        }
    }
}
