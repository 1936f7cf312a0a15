/*
 * Maps the two view-type constants to item wrappers for the frame strip: VIDEO_FRAME_ITEM builds
 * an image frame cell and VIDEO_BLINK_FRAME_ITEM builds an empty spacer cell.
 */
package com.tencent.qqsports.basebusiness.customshare.videoeditor.view;

import android.content.Context;

import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class VideoEditorFramesListAdapter extends BeanBaseRecyclerAdapter {

    public static final int VIDEO_FRAME_ITEM = 0;

    public static final int VIDEO_BLINK_FRAME_ITEM = 1;

    public VideoEditorFramesListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int viewType) {
        ListViewBaseWrapper vw = null;
        switch (viewType) {
            case VIDEO_FRAME_ITEM:
                vw = new VideoEditorFrameItemWrapper(mContext);
                break;
            case VIDEO_BLINK_FRAME_ITEM:
                vw = new VideoEditorBlinkFrameItemWrapper(mContext);
                break;
            // Any other view type yields a null wrapper, so items must use one of the two
            // constants.
            default:
                break;
        }
        return vw;
    }
}
