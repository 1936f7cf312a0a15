/*
 * Renders a forum topic row with a video cover, sizing the cover by the video's orientation and
 * aspect, and lets a player find its anchor view, video info and visible share through
 * IVideoItemViewBase. fillData stores the topic's video info in mVideoInfo, which
 * setVideoViewSize, onClick and getPlayVideoInfo then read. When the topic has no video, the whole
 * container is hidden.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.interfaces.IVideoItemViewBase;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.wrapper.R;

/**
 * 视频帖子
 */
public class BbsVideoViewWrapper extends BbsNoneImgViewWrapper implements IVideoItemViewBase {
    private View mVideoContainer;
    private RecyclingImageView mVideoCover;
    private BaseVideoInfo mVideoInfo;

    public BbsVideoViewWrapper(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbs_video_layout;
    }

    @Override
    protected void inflateViews(View convertView) {
        super.inflateViews(convertView);
        mVideoContainer = convertView.findViewById(R.id.video_container);
        mVideoCover = (RecyclingImageView) convertView.findViewById(R.id.video_cover);
        mVideoCover.setOnClickListener(this);
    }

    @Override
    protected void fillData(BbsTopicPO dataInfo) {
        super.fillData(dataInfo);
        // 视频
        if(dataInfo != null && dataInfo.getVideoInfo() != null){
            mVideoInfo = dataInfo.getVideoInfo();
            mVideoContainer.setVisibility(View.VISIBLE);
            setVideoViewSize();
            ImageFetcher.loadImage(mVideoCover, mVideoInfo.getCoverUrl());
        }else{
            mVideoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Padding of one side of a feed item; landscape covers subtract it twice so the cover fits
     * inside the left and right padding.
     */
    private static final int HORIZONTAL_PADDING =
            CApplication.getDimensionPixelSize(R.dimen.feed_item_horizontal_padding);

    private void setVideoViewSize() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoCover.getLayoutParams();
        if (params == null) {
            // Fallback of MATCH_PARENT (-1) by WRAP_CONTENT (-2); both values are overwritten
            // below. The cast expects the cover's parent to be a FrameLayout.
            params = new FrameLayout.LayoutParams(-1, -2);
        }
        int videoWidth, videoHeight;
        // Height is width divided by getAspect, so aspect acts as width over height. With a list
        // width of 1000 and padding of 30: a vertical 9:16 video gets 522 by 928, and a landscape
        // 16:9 video gets 940 by 528.
        if (mVideoInfo != null && mVideoInfo.isVerticalVideo()) {
            videoWidth = listVerticalVideoWidthInBbs();
            videoHeight = (int) (listVerticalVideoWidthInBbs() / mVideoInfo.getAspect());
        } else {
            videoWidth = VideoUtils.listVideoWidth() - HORIZONTAL_PADDING * 2;
            if (mVideoInfo != null) {
                videoHeight = (int) (videoWidth / mVideoInfo.getAspect());
            } else {
                // With no video info, the height comes from VideoUtils' default ratio for the
                // given width.
                videoHeight = VideoUtils.getVideoHeight(videoWidth);
            }
        }
        params.height = videoHeight;
        params.width = videoWidth;
        mVideoCover.setLayoutParams(params);
    }

    /**
     * Vertical covers take 52.2% of the list video width, e.g. 1000 gives 522 after truncation.
     */
    private static int listVerticalVideoWidthInBbs() {
        // 竖屏模式
        return (int) (VideoUtils.listVideoWidth() * 0.522f);
    }

    @Override
    public void onClick(View v) {
        // Cover taps report action 1006 only when a video is bound; other clicks fall through to
        // the superclass.
        if (v == mVideoCover && mVideoInfo != null){
            if (mWrapperListener != null)
                mWrapperListener.onWrapperAction(this, v, 1006, getChildPos(),mBbsTopicPO);
        }else{
            super.onClick(v);
        }
    }

    @Override
        public View getAnchorView() {
        return mVideoCover;
    }

    @Override
    public IVideoInfo getPlayVideoInfo() {
        return mVideoInfo;
    }

    @Override
    public int getPlayerVisiblePercent() {
        // Lets the player judge by how much of the cover is on screen.
        return VideoUtils.getVisiblePercent(mVideoCover);
    }

}
