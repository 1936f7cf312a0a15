/*
 * Draws one video entry in the landscape goals and full-match replay list: a title, an optional
 * VIP badge and a looping Lottie "playing" animation. fillDataToView binds the title and badge,
 * then calls the base class's updateSelectState. The selection hooks below restyle the row.
 * isCurrentWrapperPlaying decides whether this row is selected by comparing its vid with
 * getPlayingVid. The view fields are set only in inflateConvertView, so the other methods expect
 * inflation to have run first.
 */
package com.tencent.qqsports.player.business.replay.wrapper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.player.business.replay.MatchReplayConstants;
import com.tencent.qqsports.player.view.BaseVideoAwareWrapper;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;
import com.tencent.qqsports.video.R;

/**
 * 进球集锦，全场回顾横版布局中的视频item
 */

public class MatchReplayLandscapeVideoWrapper extends BaseVideoAwareWrapper {
    private TextView mTitleView;
    private LottieAnimationView mLottieView;
    private VipView mVipIcon;

    public MatchReplayLandscapeVideoWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isSelected, boolean isEnabled, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.match_replay_landscape_video_layout, parent, false);
        mLottieView = (LottieAnimationView) convertView.findViewById(R.id.lottie_view);
        mTitleView = (TextView) convertView.findViewById(R.id.title_view);
        mVipIcon = (VipView) convertView.findViewById(R.id.vip_icon);
        // RESTART with INFINITE repeats makes the playing indicator loop from the start for as
        // long as it runs, until onWrapperUnSelected pauses it.
        mLottieView.setRepeatMode(ValueAnimator.RESTART);
        mLottieView.setRepeatCount(ValueAnimator.INFINITE);
        return convertView;
    }

    @Override
    public void fillDataToView(Object parentData, Object data, int position, int viewType, boolean isSelected, boolean isEnabled) {
        // Other data types are ignored, which leaves the row showing whatever it was last bound
        // to.
        if (data instanceof VideoItemInfo) {
            IVideoInfo item = (IVideoInfo) data;
            mTitleView.setText(item.getTitle());
            String iconType = item.getIconType();
            // The badge is shown only when all three checks pass: the view exists, the icon type,
            // read through CommonUtil.optInt, is above zero, and VipView.fillData accepts it. In
            // every other case, including a null icon type, it is set to GONE, so a recycled row
            // never keeps a stale badge.
            if (mVipIcon != null && CommonUtil.optInt(iconType) > 0 && mVipIcon.fillData(iconType)) {
                ViewUtils.setVisibility(mVipIcon, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(mVipIcon, View.GONE);
            }
            updateSelectState();
        }
    }

    @Override
    protected boolean isCurrentWrapperPlaying() {
        // This reads the data currently attached to the wrapper, not the value last passed to
        // fillDataToView. Non-video data gives a null vid.
        Object data = getChildData(this);
        IVideoInfo videoInfo = data instanceof IVideoInfo ? (IVideoInfo) data : null;
        String vid = videoInfo == null ? null : videoInfo.getVid();
        // TextUtils.equals compares the two strings without throwing on null.
        return TextUtils.equals(vid, getPlayingVid());
    }

    @Override
    protected void onWrapperSelected() {
        // The animation file is loaded asynchronously by LottieHelper. Playback starts only in the
        // completion callback, once the composition is ready.
        mTitleView.setTextColor(MatchReplayConstants.SELECTED_COLOR_LANDSCAPE);
        mLottieView.setVisibility(View.VISIBLE);
        LottieHelper.setAnimation(mContext, mLottieView, "video_playing_horizontal.json", () -> {
            LottieHelper.playAnim(mLottieView);
        });
    }

    @Override
    protected void onWrapperUnSelected() {
        // Hiding the view alone would leave the infinite animation running, so it is also paused.
        mTitleView.setTextColor(MatchReplayConstants.UNSELECTED_COLOR_LANDSCAPE);
        mLottieView.setVisibility(View.GONE);
        LottieHelper.pauseAnim(mLottieView);
    }
}
