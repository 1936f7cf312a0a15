/*
 * Immersive variant of the like view. It swaps in its own layout and turns on combo likes. It
 * picks the thumb icon and the count colour from the item's thumbed state, and falls back to a
 * string resource label when there is no count.
 */
package com.tencent.qqsports.player.module.immersive;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.components.video.VideoLikeView;
import com.tencent.qqsports.video.R;

public class ImmersiveVideoLikeView extends VideoLikeView {

    public ImmersiveVideoLikeView(Context context) {
        super(context);
    }

    public ImmersiveVideoLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.immersive_video_like_layout;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Set after super.init so this value replaces whatever the base init assigned.
        mIsComboEnabled = true;
    }

    @Override
    protected void updateThumbUpView() {
        // Does nothing until both the thumb view and the video item are bound.
        if (mThumbView != null && mVideoItemInfo != null) {
            mThumbView.setImageDrawable(CApplication.getDrawableFromRes(
                    mVideoItemInfo.isThumbed() ? R.drawable.videoflow_ic_liked_nor : R.drawable.videoflow_ic_like_nor));
        }
    }

    @Override
    protected void updateNumberTextColor() {
        if (mNumberTv != null && mVideoItemInfo != null) {
            // Blue when the item is thumbed, white otherwise.
            mNumberTv.setTextColor(CApplication.getColorFromRes(
                    mVideoItemInfo.isThumbed() ? R.color.std_blue3 : R.color.white));
        }
    }

    @Override
    protected String getEmptyStr() {
        return CApplication.getStringFromRes(R.string.player_like);
    }

    @Override
    protected String getLottieAsset() {
        return null;
    }
}
