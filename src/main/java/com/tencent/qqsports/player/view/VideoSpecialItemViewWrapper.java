/*
 * Binds one video row. inflateConvertView inflates the row layout and caches the cover image,
 * title and duration views, and fillDataToView then fills them from a VideoListItem. The
 * PlayingItemCallback passed to the constructor says whether this row's video is the one now
 * playing, and the title's selected state shows that. inflateConvertView must run before
 * fillDataToView, because the cached views are used there without null checks.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.PlayingItemCallback;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.player.VideoListItem;
import com.tencent.qqsports.video.R;

public class VideoSpecialItemViewWrapper extends ListViewBaseWrapper {
    private static final String TAG = VideoSpecialItemViewWrapper.class.getSimpleName();

    protected RecyclingImageView mCoverImage;
    protected TextView mContentText;
    protected TextView mVideoTime;
    /**
     * May be null; then no row is marked as playing.
     */
    private PlayingItemCallback mCallback = null;

    public VideoSpecialItemViewWrapper(Context ctx, PlayingItemCallback callback) {
        super(ctx);
        this.mCallback = callback;
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isScrolling,
                                      boolean isLastItem, ViewGroup parentView) {
        convertView = inflater.inflate(R.layout.list_video_item, parentView, false);
        mCoverImage = (RecyclingImageView) convertView.findViewById(R.id.img);
        mContentText = (TextView) convertView.findViewById(R.id.content);
        mVideoTime = (TextView) convertView.findViewById(R.id.video_time);
        return convertView;
    }

    @Override
    public void fillDataToView(Object p, Object data, int position, int viewType, boolean isScrolling, boolean isLastItem) {
        if (data instanceof VideoListItem) {
            VideoListItem videoItem = (VideoListItem)data;
            if (!TextUtils.isEmpty(videoItem.getTitle())) {
                mContentText.setVisibility(View.VISIBLE);
                mContentText.setText(videoItem.getTitle());
                boolean isCurPlayer = false;
                if(mCallback != null) {
                    // The callback gets both the vid and the list position, and its answer goes to
                    // setSelected, which lets the layout style the playing item differently.
                    isCurPlayer = mCallback.isVideoItemPlaying(videoItem.getVid(), position);
                }
                mContentText.setSelected(isCurPlayer);
            } else {
                // With no title the text view is removed, and its selected state stays as the
                // previous bind left it.
                mContentText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(videoItem.getCoverUrl())) {
                ImageFetcher.loadImage(mCoverImage, videoItem.getCoverUrl());
            } else {
                // A bundled placeholder is loaded so that a recycled row does not keep the
                // previous item's cover.
                ImageFetcher.loadLocalResImg(mCoverImage, R.drawable.default_app_small_img_with_bg);
            }
            if (!TextUtils.isEmpty(videoItem.getDuration())) {
                mVideoTime.setVisibility(View.VISIBLE);
                mVideoTime.setText(videoItem.getDuration());
            } else {
                // INVISIBLE rather than GONE keeps the duration's space, so rows with and without
                // a duration lay out the same.
                mVideoTime.setVisibility(View.INVISIBLE);
            }
        }
    }
}
