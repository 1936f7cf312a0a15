/*
 * Supplies an empty spacer cell for the editor's frame strip. inflateConvertView creates a plain
 * View sized to the video_editor_space_width dimension by the editor's frame height, and
 * fillDataToView binds nothing, so the cell occupies space but shows no content.
 */
package com.tencent.qqsports.basebusiness.customshare.videoeditor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.customshare.videoeditor.VideoEditorActivity;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class VideoEditorBlinkFrameItemWrapper extends ListViewBaseWrapper {

    public VideoEditorBlinkFrameItemWrapper(Context mContext) {
        super(mContext);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int posi, int type, boolean reUsable,
            boolean isPrefetchGetPos, ViewGroup parent) {
        convertView = new View(mContext);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                CApplication.getDimensionPixelSize(R.dimen.video_editor_space_width),
                VideoEditorActivity.FRAME_HEIGHT);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Left empty because the spacer has nothing to show; any item data passed in is ignored.
     */
    @Override
    public void fillDataToView(Object viewHolder, Object itemData, int posi, int type, boolean reUsable,
            boolean isPrefetchGetPos) {

    }
}
