package com.tencent.rtcengine.api.render;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.tencent.rtcengine.api.render.data.RTCRenderParams;

import java.lang.ref.WeakReference;

/**
 * Controls where and how the local (camera) picture is drawn.
 */
public interface IRTCLocalRenderCtrl {
    void setLocalRenderParentView(WeakReference<ViewGroup> weakRefViewGroup);

    void setLocalRenderRect(Rect rect);

    void setLocalRenderParams(RTCRenderParams renderParams);
}
