/*
 * Shows a tip near the end of an on-demand video naming the next video to play, with a replay
 * button that restarts the current one. Event 200 and switches to full screen, or to inner screen
 * in immersive mode, run checkComingVideoTips. That check shows the tip only when fewer than six
 * seconds remain and the coming video differs from the current one, and hides it otherwise.
 * showSelf restyles and repositions the tip depending on whether the player is in immersive inner
 * mode. Other view-mode changes and events 17303 and 17306 hide it.
 */
package com.tencent.qqsports.player.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.video.R;

/**
 * Desc: 即将播放下一个视频的提示控制器
 * <p>
 */

public class VideoComingTipsController extends UIController implements View.OnClickListener {
    private static final String TAG = "VideoComingTipsController";
    /**
     * Upper bound on remaining playback, in milliseconds, for the tip to appear; the lower bound
     * is anything above 0.
     */
    private static final int REMAIN_TIME_MS = 6000; //从剩余时间为 REMAIN_TIME_MS 时开始显示提示  6000
    /**
     * Bottom margins used in immersive inner mode: 190 dp when the video carries product info, 125
     * dp otherwise.
     */
    private static final int IMMERSIVE_INNER_MODE_BOTTOM_MARGIN1 = SystemUtil.dpToPx(125);
    private static final int IMMERSIVE_INNER_MODE_BOTTOM_MARGIN2 = SystemUtil.dpToPx(190);
    /**
     * In full screen the tip sits above the player's controller bar, whose height this reads.
     */
    private static final int FULL_SCREEN_BOTTOM_MARGIN = CApplication.getDimensionPixelSize(R.dimen.video_player_controller_height);

    private RelativeLayout mContentContainer;
    private TextView mContentView;
    private ImageView mReplayImgView;

    public VideoComingTipsController(Context context, IEventDispatcher dispatcher, ViewGroup container, PlayerVideoViewContainer mPlayerContainerView) {
        super(context, dispatcher, container, mPlayerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.video_coming_tips_layout;
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        switch (event.getId()) {
            case 200:
                checkComingVideoTips();
                break;
            case 17303:
            case 17306:
                if (isSelfVisible()) { // 隐藏即将播放的提示
                    hideSelf();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        if (mRootView != null) {
            mContentContainer = (RelativeLayout) mRootView.findViewById(R.id.content_container);
            mContentView = (TextView) mRootView.findViewById(R.id.content);
            mReplayImgView = (ImageView) mRootView.findViewById(R.id.replay_img);
            mReplayImgView.setOnClickListener(this);
        }
    }

    @Override
    protected boolean onVideoStarted() {
        return super.onVideoStarted();
    }

    @Override
    protected boolean onSwitchToFull(int style) {
        checkComingVideoTips();
        return super.onSwitchToFull(style);
    }

    @Override
    protected boolean onSwitchToFloat() {
        hideSelf();
        return super.onSwitchToFloat();
    }

    @Override
    protected boolean onSwitchToInner() {
        // Outside immersive mode the inner player never shows the tip.
        if (isImmersiveMode()) {
            checkComingVideoTips();
        } else {
            hideSelf();
        }
        return super.onSwitchToInner();
    }

    // 判断是否需要显示即将播放的视频提示
    private void checkComingVideoTips() {
        IVideoInfo comingVideoInfo = null;
        // The assignment inside the condition fetches the coming video only after
        // canShowComingTips passes. A coming video with the same vid as the current one hides the
        // tip.
        if (canShowComingTips() && (comingVideoInfo = getComingVideoInfo()) != null
                && !TextUtils.equals(comingVideoInfo.getVid(), getVideoVid())) {
            Loger.i(TAG, "coming video info: " + comingVideoInfo);
            showSelf();
            // Seconds come from integer division, so 4500 ms remaining shows as 4.
            mContentView.setText(CApplication.getStringFromRes(R.string.coming_video_tips, getVideoRemainTime() / 1000, comingVideoInfo.getTitle()));
        } else {
            hideSelf();
        }
    }

    private boolean canShowComingTips() {
        boolean canShow = false;
        // All four conditions must hold before the remaining time is checked at all.
        if (isEnableComingTips() && !isLiveVideo() // 仅支持点播视频
                && (isImmersiveBotSheetCollapsed() || isPlayerFullScreen()) // 全屏 或者 沉浸式底部Sheet没有上拉
                && !isPlayingPreAd() // 不是贴片广告
                && !isDlnaCasting() // 非Dlna投放模式
                ) {
            long remainTime = getVideoRemainTime();
            // Example: a duration of 120000 ms at position 115500 ms leaves 4500, which is inside
            // the window, so the tip shows. At position 113000 the remainder is 7000 and the tip
            // stays hidden, as it does for 0 or a negative value.
            if (remainTime > 0 && remainTime < REMAIN_TIME_MS) {
                canShow = true;
            }
        }
        Loger.i(TAG, "can show tips: " + canShow);
        return canShow;
    }

    private long getVideoRemainTime() {
        long currentPos = getVideoPlayingPos();
        // Can be 0 or negative when the position reaches or passes the duration; canShowComingTips
        // rejects those values.
        long remainTime = getVideoDuration() - currentPos;
        return remainTime;
    }

    @Override
    public void onClick(View v) {
        if (v == mReplayImgView) {
            // Replay publishes event 27 and then seeks back to position 0.
            publishEvent(27);
            seekToSpecifyPos(0L);
        }
    }

    @Override
    protected void showSelf() {
        super.showSelf();
        if (mReplayImgView != null && mContentView != null && mContentContainer != null
                && mContentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
            // Immersive inner mode centres the content, uses the flow replay icon and makes the
            // text clickable for event 1005. Every other mode aligns the content right, sets the
            // bottom margin to the controller height in full screen or 0 elsewhere, and clears the
            // text click listener, so switching modes undoes the other branch's rules.
            if (isImmersiveMode() && isPlayerInnerScreen()) {
                mContentView.setBackgroundColor(CApplication.getColorFromRes(R.color.black1_alpha80));
                mReplayImgView.setImageDrawable(CApplication.getDrawableFromRes(R.drawable.videoflow_replay_nor));
                ViewUtils.setViewBottomMargin(mRootView, hasProductInfo() ? IMMERSIVE_INNER_MODE_BOTTOM_MARGIN2 : IMMERSIVE_INNER_MODE_BOTTOM_MARGIN1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentContainer.setLayoutParams(layoutParams);
                mContentView.setOnClickListener(view -> {
                    notifyInternalViewClicked(view, 1005, getVideoInfo());
                });
            } else {
                mContentView.setBackgroundColor(CApplication.getColorFromRes(R.color.black80));
                mReplayImgView.setImageDrawable(CApplication.getDrawableFromRes(R.drawable.video_btn_replay_normal));
                ViewUtils.setViewBottomMargin(mRootView, isPlayerFullScreen() ? FULL_SCREEN_BOTTOM_MARGIN : 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                mContentContainer.setLayoutParams(layoutParams);
                mContentView.setOnClickListener(null);
            }
        }
    }

    private boolean hasProductInfo() {
        IVideoInfo videoInfo = getVideoInfo();
        // False whenever the player is not in immersive mode, even if the video has product info.
        return isImmersiveMode() && videoInfo != null && videoInfo.obtainProductInfo() != null ? true : false;
    }
}
