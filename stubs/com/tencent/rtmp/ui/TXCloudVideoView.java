/*
 * Stand-in for the TRTC SDK's video view (com.tencent.rtmp.ui): a plain layout that remote video
 * would be drawn into; nothing is drawn.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
