package com.tencent.rtcengine.core.trtc.opengl;

/**
 * The engine's GL thread and context; it also provides the sources' surface.
 */
public interface IRTCOpenGLContext extends IRTCSurfaceProvider {
    void addComponent(IRTCOpenGLComponent component);

    void removeComponent(IRTCOpenGLComponent component);

    /** Runs the task on the GL thread. */
    void submit(Runnable runnable);

    void destroy();
}
