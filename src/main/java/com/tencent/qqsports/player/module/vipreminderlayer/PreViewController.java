/*
 * Shows a free-preview prompt over the player while a video plays in preview mode, and counts down
 * the remaining preview time. When playback starts in preview with no ad playing, it either keeps
 * showing the prompt if a countdown is still running, or queries fresh video info; the query
 * listener then starts a countdown from the rest and total preview times. When the timer finishes,
 * or the server reports no time left, counting stops, the view hides and event 15103 is published.
 * Tapping the prompt opens the VIP page with the guide stored as the view's tag, and both showing
 * and clicking send a statistics event.
 */
package com.tencent.qqsports.player.module.vipreminderlayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.toolbox.PausableCountDownTimer;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.common.widget.CountDownCircleBar;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.player.livecgi.NetVideoInfoQueryModel;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.PreviewInfo;
import com.tencent.qqsports.servicepojo.vip.VipOperateGuide;
import com.tencent.qqsports.video.R;

import java.util.Properties;

/**
 * Description: 免费试看视图
 */
public class PreViewController extends PlayBaseUIController implements View.OnClickListener, CountDownCircleBar.ICountingListener {
    public static final String TAG = "PreViewControllerEx";

    /**
     * Clickable prompt container; its tag holds the current VipOperateGuide, which onClick reads
     * back.
     */
    private View mTrySeeingContainer;
    private TextView mPayTitleView;
    /**
     * Created lazily on the first refresh and reused afterwards; mNetVideoInfoQueryListener reads
     * its response data.
     */
    private NetVideoInfoQueryModel mPreviewInfoQueryModel;
    /**
     * Created on the first countdown and restarted with a new duration on later ones; a non-null,
     * unfinished timer is what isCountingDown treats as an active preview.
     */
    private PausableCountDownTimer mCountDownTimer;

    public PreViewController(Context context, IEventDispatcher bus, ViewGroup playerView,
                             PlayerVideoViewContainer videoViewContainer) {
        super(context, bus, playerView, videoViewContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_preview_ex_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mTrySeeingContainer = mRootView.findViewById(R.id.try_seeing_container);
        mTrySeeingContainer.setOnClickListener(this);
        // Offsets the prompt from the left edge by the full-screen horizontal edge margin.
        ViewUtils.setViewLeftMargin(mTrySeeingContainer, EDGE_HORIZ_MARGIN_FS);
        mPayTitleView = (TextView) mRootView.findViewById(R.id.tv_pay_title);
        mTrySeeingContainer.setOnClickListener(this);
    }

    /**
     * Shows the root view, refreshes the UI, binds the guide, then reports an "exp" statistics
     * event. Both an ongoing countdown in onVideoStarted and a fresh startCountdown come through
     * here.
     */
    private void _showSelfAndFillData() {
        Loger.d(TAG, "_showSelfAndFillData: ");
        showSelf();
        refreshUi();
        fillDataToView();
        trackPreViewBossEvent(getAttachedActivity(), "exp", getNetVideoInfo());
    }

    /**
     * With no guide or missing views, hides just the prompt container, not the whole view.
     * Otherwise it shows the guide title and stores the guide as the tag so a click can hand it to
     * the VIP page.
     */
    private void fillDataToView() {
        VipOperateGuide guide = getPreviewGuide();
        if (guide == null || mTrySeeingContainer == null || mPayTitleView == null) {
            ViewUtils.setVisibility(mTrySeeingContainer, View.GONE);
            return;
        }
        ViewUtils.setVisibility(mTrySeeingContainer, View.VISIBLE);
        mPayTitleView.setText(guide.getTitle());
        mTrySeeingContainer.setTag(guide);

    }

    private VipOperateGuide getPreviewGuide() {
        final NetVideoInfo info = getNetVideoInfo();
        return null != info ? info.getPreviewGuide() : null;
    }

    @Override
    protected boolean onVideoStarted() {
        // A countdown that is still running only re-shows the view, without a new query; otherwise
        // the info query supplies the remaining time. Outside preview, or while an ad plays,
        // counting stops and the view hides.
        if (isPlayInPreview() && !isPlayingAd()) {
            if (isCountingDown()) {
                Loger.d(TAG, "isCountingDown, now go on showing the preview view ...");
                _showSelfAndFillData();
            } else {
                // 刷新当前播放视频的信息，以获取预览剩余时间
                Loger.d(TAG, "onVideoStart and now to refresh the video info for preview ...");
                refreshVideoPreviewInfo();
            }
        } else {
            Loger.d(TAG, "noPlayInPreview, stop counting ....");
            stopCounting();
        }
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoPaused() {
        // Pausing hides the view but leaves the timer untouched.
        hideSelf();
        return super.onVideoPaused();
    }

    @Override
    protected boolean onVideoStoped() {
        hideSelf();
        return super.onVideoStoped();
    }

    @Override
    protected boolean onUpdateVideo(IVideoInfo videoInfo) {
        // A new video cancels any running countdown so that preview time from the previous video
        // does not carry over.
        stopCounting();
        return super.onUpdateVideo(videoInfo);
    }

    // 刷新播放视频的详情信息，其中带有预览剩余时间等
    private void refreshVideoPreviewInfo() {
        // Without a player container view no query is made, so no countdown can start.
        if (mPlayerContainerView != null) {
            if (mPreviewInfoQueryModel == null) {
                mPreviewInfoQueryModel = new NetVideoInfoQueryModel(mNetVideoInfoQueryListener);
            }
            mPreviewInfoQueryModel.queryVideoInfo(getVideoInfo(), false);
        }
    }

    private final IDataListener mNetVideoInfoQueryListener = new IDataListener() {
        @Override
        public void onDataComplete(BaseDataModel<?> dataModel, int reason) {
            NetVideoInfo netVideoInfo = mPreviewInfoQueryModel != null ? mPreviewInfoQueryModel.getResponseData() : null;
            if (netVideoInfo != null && isPlayInPreview()) { // 更新预览播放剩余时间并显示免费提示
                // Both times must be positive to start counting; zero or a negative value for
                // either means the preview is used up, so the preview ends at once. Query errors
                // are only logged and leave the view as it was.
                if (netVideoInfo.getRestPreviewTime() > 0 && netVideoInfo.getTotalPreviewTime() > 0) {
                    startCountdown(netVideoInfo);
                } else {
                    onCountingFinished();
                }
            }
        }

        @Override
        public void onDataError(BaseDataModel<?> dataModel, int errorCode, String msg, int reason) {
            Loger.d(TAG, "onDataError: ");
        }
    };

    @Override
    public void onCountingFinished() {
        Loger.d(TAG, "onCountingFinished: ");
        stopCounting();
        publishEvent(15103);
    }

    private void startCountdown(NetVideoInfo videoInfo) {
        if (videoInfo != null) {
            // Both times are raised to at least 1 and rest is capped at total, e.g. rest 90 and
            // total 60 count down 60. Keeping total at least 1 also keeps the percent in the log
            // below from dividing by zero.
            int totalPreviewTime = Math.max(1, videoInfo.getTotalPreviewTime());
            int restPreviewTime = Math.max(1, videoInfo.getRestPreviewTime());
            restPreviewTime = Math.min(restPreviewTime, totalPreviewTime);
            _showSelfAndFillData();
            if (mCountDownTimer == null) {
                mCountDownTimer = new PausableCountDownTimer(restPreviewTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Loger.d(TAG, "_showCountingDownBar onTick: mLeftCountDown " + millisUntilFinished + " second " + millisUntilFinished / 1000 +
                                " isFinish " + mCountDownTimer.isFinished());
                    }

                    @Override
                    public void onFinish() {
                        onCountingFinished();
                    }
                };
            }
            // Rest time is in seconds and converted to milliseconds with one-second ticks, e.g. 60
            // becomes 60000 ms.
            mCountDownTimer.start(restPreviewTime * 1000L, 1000);
            Loger.d(TAG, "_showCountingDownBar: restPreviewTime " + restPreviewTime + " totalPreviewTime " +
                    totalPreviewTime + " percent " + restPreviewTime * 100 / totalPreviewTime  + " isFinish " + mCountDownTimer.isFinished());
        }
    }

    /**
     * Cancels the timer if one exists and always hides the view, even when no timer was created.
     */
    private void stopCounting() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        hideSelf();
    }

    private boolean isCountingDown() {
        return mCountDownTimer != null && !mCountDownTimer.isFinished();
    }

    @Override
    protected void onShowController() {
        if (isPlayInPreview()) {
            super.onShowController();
            Loger.d(TAG, "onShowController: ");
        }
    }

    @Override
    protected void onHideController() {
        // Only logs; in this class the view is hidden on pause, stop, video change and the end of
        // counting.
        Loger.d(TAG, "onHideController: ");
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with a VipOperateGuide respond, so the container does nothing until
        // fillDataToView has bound a guide.
        Object tag = view != null ? view.getTag() : null;
        if (tag instanceof VipOperateGuide) {
            // 打开VIP页面，并埋 boss 点
            super.onOpenVipPageCalled("203", 15206, (VipOperateGuide)tag);
            trackPreViewBossEvent(getAttachedActivity(), "click", getNetVideoInfo());
        }
    }

    @Override
    protected void applyFullScreen() {
        super.applyFullScreen();
        // In full screen both sides are padded by the notch size; the inner and vertical
        // full-screen modes reset the padding to zero.
        int padding = getNotchSizeInFullScreen();
        ViewUtils.setViewPadding(mRootView, padding, 0, padding, 0);
    }

    @Override
    protected void applyInnerScreen() {
        super.applyInnerScreen();
        ViewUtils.setViewPadding(mRootView, 0, 0, 0, 0);
    }

    @Override
    protected void applyVerticalFullScreen() {
        super.applyVerticalFullScreen();
        ViewUtils.setViewPadding(mRootView, 0, 0, 0, 0);
    }

    @Override
    public void onUIEvent(Event event) {
        if (event != null) {
            super.onUIEvent(event);
            switch (event.getId()) {
                // The same id 15206 is passed to onOpenVipPageCalled in onClick; receiving it here
                // re-evaluates whether playback can start.
                case 15206:
                    onRefreshVideoDone();
                    break;
                default:
                    break;
            }
        }
    }

    private void onRefreshVideoDone() {
        // Free or already paid videos, or those allowed a preview, start playing; otherwise the
        // VIP mask is shown instead.
        if (isVideoFreeOrUserPaid() || isCanPreview()) {
            triggerPlayClick(); // 开始播放全片or预览
        } else { // 展示蒙层提示
            showPrePlayVipMask();
        }
    }

    private void trackPreViewBossEvent(final Context context, final String method, final NetVideoInfo netVideoInfo) {
        final Properties properties = WDKBossStat.obtainProperty();
        // The event is sent only when both context and info are present. Duration is the rest
        // preview time from PreviewInfo, or 0 when that is missing.
        if (context != null && netVideoInfo != null) {
            final PreviewInfo previewInfo = netVideoInfo.getPreview();
            final int previewTime = previewInfo != null ? previewInfo.getRestPreviewTime() : 0;
            WDKBossStat.putKeValueToProperty(properties, "duration", String.valueOf(previewTime));
            WDKBossStat.putKeValueToProperty(properties, "matchId", getVideoMatchId());
            final int vipStatus = LoginModuleMgr.getVipStatus();
            WDKBossStat.putKeValueToProperty(properties, "vipstatus", String.valueOf(vipStatus));
            WDKBossStat.putKeValueToProperty(properties, "isPay", netVideoInfo.isVideoNeedPay() ? "1" : "0");
            final VipOperateGuide vipOpGuide = getPreviewGuide();
            // Title and url are added only when the guide has a non-empty title.
            if (vipOpGuide != null && !TextUtils.isEmpty(vipOpGuide.getTitle())) {
                WDKBossStat.putKeValueToProperty(properties, "title", vipOpGuide.getTitle());
                WDKBossStat.putKeValueToProperty(properties, "url", vipOpGuide.getUrl());
            }
            WDKBossStat.putKeValueToProperty(properties, "method", method);
            WDKBossStat.putKeValueToProperty(properties, "layer", "TestViewING");
            WDKBossStat.trackCustomEvent(context, "VIPEvent_new", "LivePlayer", "btnVIPoperate", properties);
        }
    }
}
