/*
 * Renders the header row of a video list. inflateConvertView inflates the header layout and keeps
 * its content TextView, and fillDataToView later writes a label into it. The label is the item's
 * video tag, or a string resource when the tag is empty.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.player.VideoListItem;
import com.tencent.qqsports.video.R;

public class VideoSpecialHeaderViewWrapper extends ListViewBaseWrapper {
    private static final String TAG = VideoSpecialHeaderViewWrapper.class.getSimpleName();

    private TextView mContentTextView;

    public VideoSpecialHeaderViewWrapper(Context ctx) {
        super(ctx);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isScrolling,
                                      boolean isLastItem, ViewGroup parentView) {
        convertView = inflater.inflate(R.layout.list_video_header_item, parentView, false);
        mContentTextView = (TextView) convertView.findViewById(R.id.content);
        return convertView;
    }

    @Override
    public void fillDataToView(Object p, Object data, int position, int viewType, boolean isScrolling, boolean isLastItem) {
        // Binding is skipped when the data is not a VideoListItem or when inflateConvertView has
        // not yet stored the text view, so the row keeps whatever text it already had.
        if (data instanceof VideoListItem && mContentTextView != null) {
            VideoListItem videoItem = (VideoListItem)data;
            String strTag = "";
            if (!TextUtils.isEmpty(videoItem.getVideoTag())) {
                strTag = videoItem.getVideoTag();
            } else {
                // A null or empty tag falls back to the string resource, so an untagged item still
                // gets a label.
                strTag = CApplication.getStringFromRes(R.string.match_detail_videos);
            }
            mContentTextView.setText(strTag);
        }
    }
}
