/*
 * Copies a rectangle of one 2D texture into another through a single framebuffer object, which
 * setup creates and destroy deletes. The setup, destroy and copy calls must all run on a thread
 * where the same GL context is current.
 */
package com.tencent.rtcengine.core.trtc.videoprocess;

import android.opengl.GLES20;

public class RTCTextureCopyUtil {
    /**
     * Holds the framebuffer name filled in by glGenFramebuffers; it is reused for every copy.
     */
    protected int[] mFbo = new int[1];

    /**
     * 初始化，在GLContext就绪时调用
     */
    public void setup() {
        GLES20.glGenFramebuffers(1, mFbo, 0);
    }

    /**
     * 销毁，在GLContext即将销毁时调用
     */
    public void destroy() {
        GLES20.glDeleteFramebuffers(1, mFbo, 0);
    }

    /**
     * 把一张2D纹理中的某一块拷贝到另外一张2D纹理中。
     * <p>
     * 拷贝的范围为：从源纹理的原点(0,0)到width*height为顶点确定的矩形
     *
     * @param width       纹理绘制范围宽（像素单位）。
     * @param height      纹理绘制范围高（像素单位）。
     * @param sourceId    输入纹理ID。
     * @param destId      输出纹理ID。
     */
    public void copy(int width,
                     int height,
                     int sourceId,
                     int destId) throws IllegalArgumentException {
        // Zero or negative sizes and negative ids throw before any GL call, but id 0 still passes
        // this check.
        if (width <= 0 || height <= 0 || sourceId < 0 || destId < 0) {
            throw new IllegalArgumentException();
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
        // The source is attached as the color buffer so that glCopyTexSubImage2D reads from it
        // into the bound destination at level 0. For example, width 640 and height 360 copy the
        // region from (0,0) to (640,360).
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, sourceId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, destId);
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
        // Detaching the source and restoring framebuffer 0 keeps later rendering from drawing into
        // this FBO or its texture.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

}
