// Stand-in for the TAV kit's drawing context (com.tencent.tavkit, outside code; a renderer): it makes
// textures and copies an image into a texture with the image's flips, in the current GL context.
package com.tencent.tavkit.ciimage;

import android.opengl.GLES20;

import com.tencent.tav.coremedia.TextureInfo;
import com.tencent.tav.decoder.RenderContext;

public class CIContext {
    private final RenderContext renderContext;

    public CIContext(RenderContext renderContext) {
        this.renderContext = renderContext;
    }

    public static TextureInfo newTextureInfo(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        return new TextureInfo(ids[0], GLES20.GL_TEXTURE_2D, width, height, 0);
    }

    /** Copies the image's texture into the target through a frame buffer. */
    public void convertImageToTexture(CIImage image, TextureInfo target) {
        TextureInfo source = image.getDrawTextureInfo();
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                source.textureType, source.textureID, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target.textureID);
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0,
                Math.min(source.width, target.width), Math.min(source.height, target.height));
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
    }

    public void release() {
        if (renderContext != null) {
            renderContext.release();
        }
    }
}
