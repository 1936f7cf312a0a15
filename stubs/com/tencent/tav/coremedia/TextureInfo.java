// Stand-in for the TAV kit's texture description (com.tencent.tav, outside code; a renderer): it holds
// a GL texture id, its target and size, and release deletes the texture.
package com.tencent.tav.coremedia;

import android.opengl.GLES20;

public class TextureInfo {
    public final int textureID;
    public final int textureType;
    public final int width;
    public final int height;
    public final int preferRotation;

    public TextureInfo(int textureID, int textureType, int width, int height, int preferRotation) {
        this.textureID = textureID;
        this.textureType = textureType;
        this.width = width;
        this.height = height;
        this.preferRotation = preferRotation;
    }

    public void release() {
        GLES20.glDeleteTextures(1, new int[]{textureID}, 0);
    }
}
