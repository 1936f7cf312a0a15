// Stand-in for the TAV kit's image (com.tencent.tavkit, outside code; a renderer): it wraps a texture;
// a flip is not drawn.
package com.tencent.tavkit.ciimage;

import com.tencent.tav.coremedia.TextureInfo;

public class CIImage {
    private final TextureInfo textureInfo;

    public CIImage(TextureInfo textureInfo) {
        this.textureInfo = textureInfo;
    }

    public TextureInfo getDrawTextureInfo() {
        return textureInfo;
    }

    public void applyFlip(boolean flipX, boolean flipY) {
    }
}
