/*
 * Recycler adapter for the camera list that lets the base adapter build the view wrapper for each
 * view type, then replaces it with a QQLiveCameraViewWrapper when the type is QQ_LIVE_CAMERA_TYP.
 */
package com.tencent.qqsports.player.module.multicamera;

import android.content.Context;

import com.tencent.qqsports.player.BaseListControllerCallback;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListRecyclerAdapter;
import com.tencent.qqsports.player.view.QQLiveCameraViewWrapper;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

public class CameraRecyclerAdapter extends PlayBaseListRecyclerAdapter {
    /**
     * View type that MultiCameraController gives to penguin-live cameras; all other cameras get
     * type 1, whose wrapper comes from the base adapter.
     */
    static final int QQ_LIVE_CAMERA_TYP = 2;

    CameraRecyclerAdapter(Context ctx, BaseListControllerCallback callbacker) {
        super(ctx, callbacker);
    }

    @Override
    protected ListViewBaseWrapper createWrapper(int vType) {
        ListViewBaseWrapper viewWrapper = super.createWrapper(vType);
        if (vType == QQ_LIVE_CAMERA_TYP) {
            viewWrapper = new QQLiveCameraViewWrapper(mContext);
        }
        return viewWrapper;
    }
}
