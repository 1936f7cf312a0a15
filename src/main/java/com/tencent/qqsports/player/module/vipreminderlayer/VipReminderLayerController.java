/*
 * Drives a player overlay that covers the video with a VIP reminder mask, a free-video login
 * prompt, diamond purchase and match-ticket options. Player UI events 21–25 record a page-source
 * code and show the mask while playing. Events 15205–15210 follow a login or authorization refresh
 * and decide whether to resume playback, publish a follow-up event or show the pre-play mask
 * again. Clicks in VipReminderView come back through VipRemindInterface and start login, VIP,
 * diamond or ticket flows, each reporting stats. The fields mVipPageSource, trySeeStatus,
 * isPreviewEnd and isTicketUsed carry state from showing the mask to the later refresh handling
 * and stats.
 */
package com.tencent.qqsports.player.module.vipreminderlayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.IVideoInfoUtils;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.config.boss.WDKPayEvent;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.pay.IBuyTicketResultListener;
import com.tencent.qqsports.modules.interfaces.pay.IDiamondBuyVideoResultListener;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayTempUIController;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.vip.VipOperateGuide;
import com.tencent.qqsports.servicepojo.wallet.UniversalWalletBalanceDetailInfo;
import com.tencent.qqsports.video.R;

import java.util.Properties;

/**
 * Description: vip预览提示遮罩层
 */

public class VipReminderLayerController extends PlayTempUIController implements IBuyTicketResultListener,
        IDiamondBuyVideoResultListener, TicketManager.TicketOperationListener, VipReminderView.VipRemindInterface {
    private static final String TAG = "VipReminderLayerController";

    /**
     * Assigned in initViewByid by casting the inflated root view, so the layout root must be a
     * VipReminderView or the cast throws ClassCastException.
     */
    private VipReminderView mVipReminderView = null;
    /**
     * Created on first use by getTicketManager, with this controller registered as its listener
     * for query, exchange and use results.
     */
    private TicketManager mTicketManager = null;
    /**
     * Page-source code set on every show path and again in onUIEvent; onRefreshVideoDone switches
     * on it to choose the action after a refresh, and every stat call passes it along.
     */
    private String mVipPageSource = null;
    /**
     * Set true by onPostPlayVipMask and cleared at the end of onPrePlayVipMask, after its stat is
     * sent, so that stat reports the previous state.
     */
    private boolean isPreviewEnd = false;       //是否试看结束
    /**
     * Set to null when the free-login mask is shown; the view reads it through onGetTrySeeStatus,
     * and ticket stats send it as "testview".
     */
    private String trySeeStatus;    //播放器试看状态，未试看结束前的试看：pre，试看结束后的vip提示：post
    /**
     * Set true when a ticket is used successfully; onRefreshVideoDone then skips querying tickets
     * once and clears it, and onTicketViewClicked clears it before a new ticket flow.
     */
    private boolean isTicketUsed = false;
    private static final String TRY_SEE_STATUS_BEFORE = "pre";
    private static final String TRY_SEE_STATUS_AFTER = "post";

    public VipReminderLayerController(Context context, IEventDispatcher evtDispatcher, ViewGroup rootView, PlayerVideoViewContainer playerContainer) {
        super(context, evtDispatcher, rootView, playerContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_vip_reminder_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mVipReminderView = (VipReminderView) mRootView;
        mVipReminderView.setVipRemindListener(this);
        BAWHelper.checkBAW(mVipReminderView);
    }

    @Override
    public void onUIEvent(Event e) {
        if (e == null) {
            return;
        }
        super.onUIEvent(e);
        Loger.i(TAG, "onUiEvent id: " + e.getId());
        // Ids 21–25 show the mask during playback, and 22 and 23 pick a live or on-demand code.
        // Ids 15205–15210 match the login-action ids set by the click handlers below: only 15209
        // (try-see login) turns on the preview check, and only 15210 (ticket login or ticket used)
        // turns on the ticket check.
        switch (e.getId()) {
            case 21:
                mVipPageSource = "405";
                onPlayingVipMask();
                break;
            case 22:
                mVipPageSource = isLiveVideo() ? "202" : "401";
                onPlayingVipMask();
                break;
            case 23:
                boolean isLiveVideo = isLiveVideo();
                mVipPageSource = isLiveVideo ? "205" : "403";
                onPlayingVipMask();
                break;
            case 24:
                mVipPageSource = "404";
                onPlayingVipMask();
                break;
            case 25:
                mVipPageSource = "213";
                onPlayingVipMask();
                break;
            case 15205:
                onRefreshVideoDone(false, false);
                break;
            case 15207:
                onRefreshVideoDone(false, false);
                break;
            case 15208:
                onRefreshVideoDone(false, false);
                break;
            case 15209:
                onRefreshVideoDone(true, false);
                break;
            case 15210:
                onRefreshVideoDone(false, true);
                break;
        }
    }

    @Override
    protected boolean onDlnaSwitch(boolean isCasting) {
        // Hides the mask only when casting starts; the base handling still runs in both cases.
        if (isCasting) {
            hideSelf();
        }
        return super.onDlnaSwitch(isCasting);
    }

    @Override
    protected boolean onSwitchToFloat() {
        Loger.d(TAG, "onSwitchToFloat, if playing then to hide self ...");
        // When moving to the floating window the mask is hidden only if the video is playing; a
        // paused mask stays.
        if (isPlaying()) {
            hideSelf();
        }
        return super.onSwitchToFloat();
    }

    @Override
    protected void showSelf() {
        super.showSelf();
        setVipMaskShow(true);
        // While playing, the root is made clickable so it consumes taps over the video; otherwise
        // touches pass through to the views below.
        if (isPlaying()) {
            blockTouchEvent();
        } else {
            unBlockTouchEvent();
        }
    }

    @Override
    protected void hideSelf() {
        super.hideSelf();
        // hideSelf can run before the layout is inflated, for example from onVideoStarted, so the
        // container's mask flag is cleared only once the view exists.
        if (isViewInflated()) {
            setVipMaskShow(false);
        }
    }

    @Override
    protected boolean onVideoStarted() {
        Loger.d(TAG, "onVideo started and hide self ...");
        hideSelf();
        return false;
    }

    private void setVipMaskShow(boolean show) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setVipMaskShow(show);
        }
    }

    @Override
    protected void onHideController() {
        // Left empty without calling super, so requests to hide the controller do not affect this
        // layer.
        Loger.d(TAG, "Override hide controller and do nothing ...");
    }

    private boolean isNeedTopPlayceHolder() {
        // The view uses this flag to reserve room at the top of the mask; without a container it
        // is false.
        return mPlayerContainerView != null && mPlayerContainerView.isNeedTopPlaceHolderInVipLayer();
    }

    @Override
    protected void onPrePlayVipMask() {
        switchToInnerScreen();
        showSelf();
        // The free-login mask and the preview mask exclude each other. For a live video with no
        // login needed, the source becomes "206", trySeeStatus "pre" and showPrePlayView runs. An
        // on-demand video gets "402" and showVideoVipMask.
        boolean isNeedShowLoginLayer = isFreeVideoNeedLogin();
        Loger.d(TAG, "onPrePlayVipMask(), isNeedShowLoginLayer: " + isNeedShowLoginLayer);
        VipOperateGuide vipOperateGuide = null;
        if (isNeedShowLoginLayer) { //显示可免费观看的登录提示界面
            trySeeStatus = null;
            mVipPageSource = isLiveVideo() ? "990" : "991";
            mVipReminderView.showFreeVideoLoginMask(getNetVideoInfo());
            WDKPlayerEvent.trackFreeLoginEvent(mContext, getVideoInfo(),getNetVideoInfo(), getPlaySceneType(), isPlayerFullScreen(), false);
        } else {    //显示预览界面
            trySeeStatus = TRY_SEE_STATUS_BEFORE;
            if (isLiveVideo()) {
                mVipPageSource = "206";
                vipOperateGuide = mVipReminderView.showPrePlayView(getNetVideoInfo(), isNeedTopPlayceHolder());
            } else {
                mVipPageSource = "402";
                vipOperateGuide = mVipReminderView.showVideoVipMask(getNetVideoInfo(), isNeedTopPlayceHolder(), isPlaying());
            }
            WDKPlayerEvent.trackVipReminderPVEvent(mContext, getVideoInfo(), getNetVideoInfo(),
                    vipOperateGuide, mVipPageSource, isPreviewEnd);
        }
        // Reset only after the stat call above, so the pre-play stat still shows whether a
        // post-play mask came before it.
        isPreviewEnd = false;
    }

    @Override
    protected void onPostPlayVipMask() {
        Loger.d(TAG, "showPostPlayView()");
        // "204" has no case in onRefreshVideoDone's switch, so a refresh after this mask always
        // takes the fallback path, even for a VIP user.
        mVipPageSource = "204";
        trySeeStatus = TRY_SEE_STATUS_AFTER;
        switchToInnerScreen();
        showSelf();
        VipOperateGuide vipOperateGuide = null;
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        if (isLiveVideo()) {
            vipOperateGuide = mVipReminderView.showPostPlayView(netVideoInfo, isNeedTopPlayceHolder());
        } else { //点播试看播放结束的公共vip开通界面
            vipOperateGuide = mVipReminderView.showVideoVipMask(netVideoInfo, isNeedTopPlayceHolder(), isPlaying());
        }
        // Set before the stat call, so the post-play stat reports true.
        isPreviewEnd = true;
        WDKPlayerEvent.trackVipReminderPVEvent(mContext, getVideoInfo(), getNetVideoInfo(),
                vipOperateGuide, mVipPageSource, isPreviewEnd);
    }

    //用于进行中弹出vip界面
    private void onPlayingVipMask() {
        // Unlike the pre- and post-play paths, this neither switches to the inner screen nor
        // changes trySeeStatus, and it relies on mVipPageSource set by onUIEvent.
        Loger.d(TAG, "onPlayingVipMask ...., mVipPageSource: " + mVipPageSource);
        showSelf();
        VipOperateGuide vipOperateGuide = mVipReminderView.showPlayingVipMask(getNetVideoInfo());
        WDKPlayerEvent.trackVipReminderPVEvent(mContext, getVideoInfo(), getNetVideoInfo(),
                vipOperateGuide, mVipPageSource, isPreviewEnd);
    }

    //vip提示界面中点击试看按钮
    @Override
    public void onTrySeeClick() {
        if (mPlayerContainerView != null) {
            // A logged-out user is sent to login with id 15209, so the refresh afterwards calls
            // onRefreshVideoDone(true, false) and may start the preview. A logged-in user starts
            // the preview at once.
            if (isLoginExpiredOrNotLogin()) {
                setLoginActionEventId(15209);
                showLoginDialog();
            } else {
                triggerPlayClick(true);
            }
            WDKPlayerEvent.trackPrePreviewPreviewBtnClickEvent(mContext, getVideoInfo(), getNetVideoInfo(), mVipPageSource, isPreviewEnd, isPlayerFullScreen());
        }
    }

    //点击vip开通界面中的vip开通按钮
    @Override
    public void onVipOpenClick(VipOperateGuide vipOperateGuide) {
        Loger.i(TAG, "OnVipOpenClick .., vipPageSource:  " + mVipPageSource + ", vipOperateGuide: " + vipOperateGuide);
        // Passes 15205 as the event for after the VIP page, which onUIEvent maps to
        // onRefreshVideoDone(false, false).
        onOpenVipPageCalled(mVipPageSource, 15205, vipOperateGuide);
        WDKPlayerEvent.trackVipOperateBtnClickEvent(mContext, vipOperateGuide, getVideoInfo(), getNetVideoInfo(), mVipPageSource, isPreviewEnd, isPlayerFullScreen());
    }

    @Override
    protected void onSwitchToListCellStyle() {
        Loger.d(TAG, "onSwitchToListCellStyel and do nothing ....");
    }

    @Override
    protected boolean isAdjustRootViewByLayoutParam() {
        return true;
    }

    //VIP提示界面点击观赛券入口，未登录时先登录，已登录则查询最新的观赛券数量
    @Override
    public void onTicketViewClicked() {
        Loger.d(TAG, "-->onTicketViewClicked()");
        if (mContext != null && mPlayerContainerView != null) {
            // Cleared so that a refresh after this flow does not skip the ticket query.
            isTicketUsed = false;
            // If not logged in, id 15210 makes the refresh after login check tickets through
            // onRefreshVideoDone(false, true).
            if (isLoginExpiredOrNotLogin()) {
                setLoginActionEventId(15210);
                showLoginDialog();
            } else {
                queryLatestTicketNum();
            }
            Properties properties = getTicketBossProperties();
            NetVideoInfo netVideoInfo = getNetVideoInfo();
            WDKBossStat.putKeValueToProperty(properties, "ticketDesc", netVideoInfo != null ? netVideoInfo.getTicketDesc() : null);
            WDKPayEvent.tackPayClickEvent(mContext, "click", "btnTicket", properties, getVideoMatchId());
        }
    }

    //return button click handler
    @Override
    public void onRetBtnClicked() {
        Loger.d(TAG, "-->onRetBtnClicked() ...");
        hideSelf();
        // The controller layer is hidden only when not casting to a DLNA device.
        if (!isDlnaCasting()) {
            hideControllerLayer();
        }
        WDKPlayerEvent.trackVipReturnClickEvent(mContext, getVideoInfo(), getNetVideoInfo(), mVipPageSource, isPreviewEnd, isPlayerFullScreen());
    }

    @Override
    public void onLoginClicked(boolean isVipPage) {
        if (mPlayerContainerView != null) {
            // Id 15208 leads to a refresh with neither the preview check nor the ticket check.
            setLoginActionEventId(15208);
            showLoginDialog();
            if (isVipPage) {
                WDKPlayerEvent.trackVipLoginClickEvent(mContext, getVideoInfo(), getNetVideoInfo(), mVipPageSource, isPreviewEnd, isPlayerFullScreen());
            } else {
                WDKPlayerEvent.trackFreeLoginEvent(mContext, getVideoInfo(),getNetVideoInfo(), getPlaySceneType(), isPlayerFullScreen(), true);
            }
        }
    }

    @Override
    public void onDiamondBuyVideoClicked(VipOperateGuide vipOperateGuide) {
        // Without a guide there is no price, so no dialog opens and no click stat is sent.
        if (vipOperateGuide == null) {
            Loger.i(TAG, "onDiamondBuyVideoClicked returned cause vipOperateGuide is null!");
            return;
        }
        IVideoInfo videoInfo = getVideoInfo();
        boolean liveVideo = isLiveVideo();
        String mid = getVideoMatchId();
        Loger.d(TAG, "onDiamondBuyVideoClicked videoInfo : " + videoInfo + ",isLive : " + liveVideo + ",mid : " + mid + ",vipOperateGuide:" + vipOperateGuide);
        // A live purchase is keyed by match id. An on-demand purchase needs vid and cid from
        // videoInfo. If the video is not live and videoInfo is null, no dialog opens but the click
        // stat below is still sent.
        if(liveVideo){
            PayModuleMgr.showDiamondBuyLivePanelDialog(
                    getContext(),
                    getFragmentManager(),
                    this,
                    getDiamondShowTitle(),
                    mid,
                    vipOperateGuide.getDiamondPrice());
        }else if(videoInfo != null){
            PayModuleMgr.showDiamondBuyVideoPanelDialog(
                    getContext(),
                    getFragmentManager(),
                    this,
                    getDiamondShowTitle(),
                    vipOperateGuide.getExpireDate(),
                    vipOperateGuide.getDiamondPrice(),
                    videoInfo.getVid(),
                    videoInfo.getCid());
        }

        WDKPlayerEvent.trackDiamondBuyVideoEvent(mContext, getVideoInfo(), getNetVideoInfo(), vipOperateGuide, isPlayerFullScreen(), "click");
    }

    /* 钻石购买弹框的标题使用videoInfo.getTitle() */
    private String getDiamondShowTitle() {
        IVideoInfo videoInfo = getVideoInfo();
        return videoInfo != null ? videoInfo.getTitle() : null;
    }

    @Override
    public void onSwitchLoginClicked() {
        if (mPlayerContainerView != null) {
            // The id is set before switching accounts, so the refresh afterwards follows the 15207
            // path.
            setLoginActionEventId(15207);
            LoginModuleMgr.switchLogin(mContext, null);
            WDKPlayerEvent.trackVipSwitchAccountClickEvent(mContext, getVideoInfo(), getNetVideoInfo(), mVipPageSource, isPreviewEnd, isPlayerFullScreen());
        }
    }

    @Override
    public MatchDetailInfo onGetMatchDetailInfo() {
        return getMatchDetailInfo();
    }

    @Override
    public String onGetTrySeeStatus() {
        return trySeeStatus;
    }

    //钻石兑换观赛回调
    @Override
    public void onBuyVideoExchangeDone(boolean success) {
        // On success the video info is tagged "diamondPay" and authorization is refreshed with
        // 15201, an id this class's switch does not handle. Failure does nothing.
        if (success) {
            IVideoInfoUtils.appendVideoInfoDiamondCallbackStr(getVideoInfo(), "diamondPay");
            refreshAuthInfo(15201);
        }
    }

    @Override
    public void onDiamondByVideoExp(VipOperateGuide vipOperateGuide) {
        WDKPlayerEvent.trackDiamondBuyVideoEvent(mContext, getVideoInfo(), getNetVideoInfo(), vipOperateGuide, isPlayerFullScreen(), "exp");
    }

    @Override
    public void onDiamondChanged() {
        if (mVipReminderView != null) {
            NetVideoInfo netVideoInfo = getNetVideoInfo();
            VipOperateGuide diamondOperate = netVideoInfo != null ? netVideoInfo.getDiamondOperate() : null;
            // The button is updated only when the net video info has a diamond operation;
            // otherwise the view stays as it is.
            if (diamondOperate != null) {
                mVipReminderView.setVideoVipMaskRightBtnInfo(diamondOperate, isLiveVideo(), true);
            }
        }
    }

    @Override
    public void onVipOperateBtnExp(VipOperateGuide vipOperateGuide) {
        WDKPlayerEvent.trackVIPOperateBtnExpEvent(mContext, getVideoInfo(), getNetVideoInfo(), vipOperateGuide, isPlayerFullScreen(), "exp");
    }

    private void onRefreshVideoDone(boolean isCheckPreview, boolean isCheckUseTicket) {
        Loger.d(TAG, "onRefreshVideoDone(), mVipPageSource: " + mVipPageSource + ", isCheckPreview: " + isCheckPreview + ", isCheckUseTicket: " + isCheckUseTicket);
        boolean isVipForwardSucc = true;
        // Forwarding happens only for a VIP or paid user with a known source. For example, "405"
        // publishes 15204, "205"/"403" publish 15203, "404" publishes 15211, and "202"/"401"/"213"
        // resume playback. Any other code, such as "204" or "206", falls through to the fallback
        // below.
        if (mVipPageSource != null && (isUserVip() || isUserPaid())) {
            switch (mVipPageSource) {
                case "405":
                    publishEvent(15204);
                    break;
                case "205":
                case "403":
                    publishEvent(15203);
                    break;
                case "404":
                    publishEvent(15211);
                    break;
                case "202":
                case "401":
                case "213":
                    triggerPlayClick();
                    break;
                default:
                    isVipForwardSucc = false;
                    break;
            }
        } else {
            isVipForwardSucc = false;
        }
        if (!isVipForwardSucc) {
            boolean isVideoFreeOrPaid = isVideoFreeOrUserPaid();
            Loger.d(TAG, "after refresh net video, retry to open vip page ..., mVipPageSource: " + mVipPageSource + ", isVideoFreeOrUserPaid: " + isVideoFreeOrPaid);
            // Fallback: a free or paid video plays. Otherwise the preview plays only when this
            // refresh came through 15209 and a preview is allowed. In every other case the
            // pre-play mask is shown again.
            if (isVideoFreeOrPaid || (isCheckPreview && isCanPreview())) {
                triggerPlayClick();
            } else {   //不能免费观看也不能试看时展示VIP提示界面
                showPrePlayVipMask();
                // The ticket check runs only on the 15210 path. When the refresh follows a
                // successful ticket use, isTicketUsed is true and the query is skipped once. The
                // flag is then cleared either way.
                if (isCheckUseTicket) {
                    if (!isTicketUsed && NetVideoInfo.canUseTicket(getNetVideoInfo())) {
                        queryLatestTicketNum();
                    }
                    isTicketUsed = false;
                }
            }
        }
    }

    //查询最新的观赛卷数量
    private void queryLatestTicketNum() {
        Loger.d(TAG, "-->queryLatestTicketNum()");
        String noNetworkMsg = CApplication.getStringFromRes(com.tencent.qqsports.components.R.string.string_http_data_nonet);
        // The query runs only when the network check returns true, and the no-network string is
        // passed to that check.
        if (SystemUtil.checkAndTipNetwork(noNetworkMsg)) {
            getTicketManager().getLatestTicketCount();
        }
    }

    //用户观赛券查询结果返回，有观赛券时弹出使用确认框，没有时弹出兑换观赛券的弹框
    @Override
    public void onTicketQueryDone(UniversalWalletBalanceDetailInfo queryResult) {
        Loger.d(TAG, "-->onTicketQueryDone(), queryResult=" + queryResult);
        if (queryResult != null) {
            // One or more tickets opens the use-confirm dialog with that count and 1. Zero opens
            // the exchange dialog. A null result only shows a toast.
            if (queryResult.getTicketCount() > 0) {
                getTicketManager().showTicketConsumeConfimDialog(queryResult.getTicketCount(), 1, getTicketBossProperties());
            } else {
                getTicketManager().showTicketExchangeDialog(getFragmentManager(), this, getMatchDetailInfoInVideo());
            }
        } else {
            TipsToast.getInstance().showTipsText("暂无观赛券相关信息");
        }
    }

    //观赛券兑换结果回调
    @Override
    public void onTicketExchangeDone(boolean success, String failReason) {
        if (success) {
            refreshAuthInfo(15201);
            // After a successful exchange, authorization is refreshed and the confirm dialog
            // appears 2000 ms later, using the count from PayModuleMgr rather than from this
            // callback. A failed exchange does nothing.
            UiThreadUtil.postDelay(() -> getTicketManager().showTicketConsumeConfimDialog(PayModuleMgr.getTicketCnt(), 1, getTicketBossProperties()), 2000);
        }
    }

    //观赛券使用结果回调
    @Override
    public void onTicketUsed(boolean success, int remainTicketCount, String failReason) {
        Loger.d(TAG, "-->onTicketUsed(), success=" + success + ", remainingCnt=" + remainTicketCount + ", errMsg=" + failReason);
        if (success) {
            // Set before the 15210 refresh so that onRefreshVideoDone does not query tickets again
            // for the ticket just used.
            isTicketUsed = true;
            refreshAuthInfo(15210);
        } else {
            // An empty or null failReason falls back to a default message.
            String failTipMsg = TextUtils.isEmpty(failReason) ? "观赛券购买比赛失败" : failReason;
            TipsToast.getInstance().showTipsText(failTipMsg);
        }
    }

    private TicketManager getTicketManager() {
        // Created only once and reused, so every ticket callback reaches this controller through
        // the same manager.
        if (mTicketManager == null) {
            mTicketManager = new TicketManager(getContext(), this);
        }
        return mTicketManager;
    }

    private void blockTouchEvent() {
        Loger.d(TAG, "blockTouchEvent ...");
        if (mRootView != null) {
            mRootView.setClickable(true);
        }
    }

    private void unBlockTouchEvent() {
        Loger.d(TAG, "unBlockTouchEvent ...");
        if (mRootView != null) {
            mRootView.setClickable(false);
        }
    }

    private Properties getTicketBossProperties() {
        Properties props = WDKBossStat.obtainProperty();
        MatchDetailInfo matchDetailInfo = getMatchDetailInfoInVideo();
        // isPay is "1" only when match info exists and is paid, otherwise "0". testview may be
        // null after the free-login mask. fullscreen is "1" in landscape and "2" otherwise.
        WDKBossStat.putKeValueToProperty(props, "isPay", matchDetailInfo != null && matchDetailInfo.isPay() ? "1" : "0");
        WDKBossStat.putKeValueToProperty(props, "testview", trySeeStatus);
        WDKBossStat.putKeValueToProperty(props, "fullscreen", SystemUtil.isLandscapeOrientation() ? "1" : "2");
        return props;
    }
}
