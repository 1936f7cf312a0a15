/*
 * Shows a live network-speed label while a seek is buffering and reports buffering start and
 * duration to PlayerBeaconActionEvent. The start event shows the view, records the start time and
 * starts NetSpeedHelper polling, whose callback writes each speed string into the label. The end
 * event, and each stop, pause, release, video update or new load, stops polling, hides the view
 * and reports the elapsed time if a start time was recorded. mBuffStartTime equal to 0 means no
 * buffering session is open.
 */
package com.tencent.qqsports.player.module;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.player.module.coverlayer.NetSpeedHelper;
import com.tencent.qqsports.player.utils.PlayerBeaconActionEvent;
import com.tencent.qqsports.video.R;

/**
 * 实时网络速率上报
 */
public class PlayerNetSpeedController extends UIController {
    private static final String TAG = "PlayerNetSpeedController";
    private TextView mSpeedTxt;
    /**
     * Created lazily by makeSureSpeedHelper and reused across buffering sessions.
     */
    private NetSpeedHelper mSpeedHelper;
    // 缓冲开始的系统时间
    private long mBuffStartTime;

    public PlayerNetSpeedController(Context context, IEventDispatcher eventDispatcher, ViewGroup rootView, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, rootView, playerContainerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_net_speed_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        mSpeedTxt = mRootView.findViewById(R.id.player_speed_txt);
    }

    @Override
    protected void onSwitchToListCellStyle() {
        // 当前控制器状态不处理
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        switch (event.getId()) {
            // 拖动缓冲开始
            case 10123:
                // Shown immediately at buffering start. The helper callback also shows it if it
                // was hidden later.
                showSelf();
                onSeekBufferingStart();
                break;

            // 拖动缓冲结束
            case 10124:
                onSeekBufferingEnd();
                break;
        }
    }

    private void onSeekBufferingStart() {
        Loger.d(TAG, "onSeekBufferingStart");
        mBuffStartTime = System.currentTimeMillis();
        PlayerBeaconActionEvent.trackStartBuffering(getVideoInfo());
        startPollSpeed();
    }

    private void onSeekBufferingEnd() {
        stopPollSpeed();
        hideSelf();
        // Reports only when a start was recorded. For example, a start at 10,000 ms and an end at
        // 11,500 ms reports 1,500 ms. Resetting to 0 makes a following pause or stop report
        // nothing.
        if (mBuffStartTime > 0) {
            long costTime = System.currentTimeMillis() - mBuffStartTime;
            Loger.d(TAG, "onSeekBufferingEnd, costTime: " + costTime);
            PlayerBeaconActionEvent.trackBufferingCostTime(getVideoInfo(), costTime);
            mBuffStartTime = 0;
        }
    }
    @Override
    protected boolean onUpdateVideo(IVideoInfo video) {
        // Clearing the start time first ends any session here without reporting a cost, so a video
        // change or new load is not counted as seek buffering.
        mBuffStartTime = 0;
        onSeekBufferingEnd();
        return super.onUpdateVideo(video);
    }

    @Override
    protected boolean onBeginLoading(boolean isDlnaLoading) {
        mBuffStartTime = 0;
        onSeekBufferingEnd();
        return super.onBeginLoading(isDlnaLoading);
    }

    @Override
    protected boolean onVideoStarted() {
        // The start report is separate from buffering and is sent on every video start.
        PlayerBeaconActionEvent.trackVideoStart(getVideoInfo());
        return super.onVideoStarted();
    }

    @Override
    protected boolean onVideoStoped() {
        // Stop, pause and release all end an open session and do report its cost, once.
        onSeekBufferingEnd();
        return super.onVideoStoped();
    }

    @Override
    protected boolean onVideoPaused() {
        onSeekBufferingEnd();
        return super.onVideoPaused();
    }

    @Override
    protected boolean onVideoReleased() {
        onSeekBufferingEnd();
        return super.onVideoReleased();
    }

    private void makeSureSpeedHelper() {
        if (mSpeedHelper == null) {
            // The view is shown only when the helper returns a non-default speed string and the
            // view is hidden. The label text is updated in either case.
            mSpeedHelper = new NetSpeedHelper(speedTxt -> {
                if (!mSpeedHelper.isDefSpeedTxt(speedTxt) && !isSelfVisible()) {
                    showSelf();
                }
                if (mSpeedTxt != null) {
                    mSpeedTxt.setText(speedTxt);
                }
            });
        }
    }

    private void startPollSpeed() {
        Loger.d(TAG, "startPollSpeed");
        makeSureSpeedHelper();
        mSpeedHelper.startPollSpeed();
    }

    private void stopPollSpeed() {
        Loger.d(TAG, "stopPollSpeed");
        // A null check is needed because an end can arrive before any start has created the
        // helper.
        if (mSpeedHelper != null) {
            mSpeedHelper.stopPollSpeed();
        }
    }
}
