/*
 * Makes every render request go through GLRootView's forced render path, and catches exceptions
 * thrown while drawing a frame, printing their stack trace instead of letting them propagate.
 */
package com.tencent.impl.videoRender;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.av.opengl.ui.GLRootView;

import javax.microedition.khronos.opengles.GL10;

public class GLVideoRootView extends GLRootView {
    public GLVideoRootView(Context context) {
        this(context, null);
    }

    public GLVideoRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestRender() {
        // Plain requests are forced too, so no request is skipped or merged away.
        super.requestRenderForced();
    }

    @Override
    public void requestRenderForced() {
        super.requestRenderForced();
    }

    @Override
    protected void onDrawFrameLocked(GL10 gl) {
        try {
            super.onDrawFrameLocked(gl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
