/*
 * Shows one extracted video frame as an image cell in the editor's frame strip. inflateConvertView
 * builds a RecyclingImageView with fixed layout parameters and keeps it in a field, and
 * fillDataToView later loads into that same view, so inflation must happen before binding.
 */
package com.tencent.qqsports.basebusiness.customshare.videoeditor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.customshare.videoeditor.VideoEditorActivity;
import com.tencent.qqsports.basebusiness.customshare.videoeditor.VideoFrameInfo;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class VideoEditorFrameItemWrapper extends ListViewBaseWrapper {
    // 可见区域内平分为10帧
    private static final int WIDTH = (SystemUtil.getScreenWidthIntPx() - VideoEditorActivity.LEFT_MARGIN - VideoEditorActivity.RIGHT_MARGIN) / 10;

    private static final int HEIGHT = VideoEditorActivity.FRAME_HEIGHT;

    private RecyclingImageView mRecyclingImageView;

    public VideoEditorFrameItemWrapper(Context mContext) {
        super(mContext);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int posi, int type, boolean reUsable,
            boolean isPrefetchGetPos, ViewGroup parent) {
        mRecyclingImageView = new RecyclingImageView(mContext);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(WIDTH, HEIGHT);
        mRecyclingImageView.setLayoutParams(layoutParams);
        convertView = mRecyclingImageView;
        return convertView;
    }

    @Override
    public void fillDataToView(Object viewHolder, Object itemData, int posi, int type, boolean reUsable,
            boolean isPrefetchGetPos) {
        // Items that are not a VideoFrameInfo leave the image unchanged.
        if (itemData instanceof VideoFrameInfo) {
            VideoFrameInfo frameInfo = (VideoFrameInfo) itemData;
            if (! TextUtils.isEmpty(frameInfo.getPath())) {
                ImageFetcher.loadImage(mRecyclingImageView, "file://" + frameInfo.getPath(), R.drawable.transparent);
            } else {
                ImageFetcher.loadLocalResImg(mRecyclingImageView, R.drawable.transparent);
            }
        }
    }
}
