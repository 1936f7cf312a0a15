// Stand-in for the TAV kit's size (com.tencent.tav, outside code; a renderer).
package com.tencent.tav.coremedia;

public class CGSize {
    public float width;
    public float height;

    public CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
