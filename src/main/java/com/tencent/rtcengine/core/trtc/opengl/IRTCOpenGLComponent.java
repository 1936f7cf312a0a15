package com.tencent.rtcengine.core.trtc.opengl;

import com.tencent.rtcengine.api.videoprocess.IRTCEGLContextWrapper;

/**
 * A part that does GL work on the engine's GL thread; told when the GL context is made and gone.
 */
public interface IRTCOpenGLComponent {
    void onAddToOpenGLContext(IRTCEGLContextWrapper context);

    void onRemoveFromGLContext(IRTCEGLContextWrapper context);
}
