// Stand-in for the light effect engine (org.light, outside code; a renderer): its picture output. readSample
// draws the camera texture unchanged into the surface texture.
package org.light;

import android.opengl.GLES20;

public class VideoOutput {
    private final LightEngine engine;

    VideoOutput(LightEngine engine) {
        this.engine = engine;
    }

    public void readSample(long timeStampUs) {
        CameraConfig config = engine.config;
        LightSurface surface = engine.surface;
        if (config == null || surface == null || config.cameraTexture <= 0) {
            return;
        }
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, config.cameraTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, surface.texture);
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0,
                Math.min(config.cameraWidth, surface.width), Math.min(config.cameraHeight, surface.height));
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
    }

    public void release() {
    }
}
