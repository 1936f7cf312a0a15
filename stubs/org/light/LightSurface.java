// Stand-in for the light effect engine (org.light, outside code; a renderer): the texture it draws into.
package org.light;

public class LightSurface {
    final int texture;
    final int width;
    final int height;

    private LightSurface(int texture, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    public static LightSurface FromTexture(int texture, int width, int height) {
        return new LightSurface(texture, width, height);
    }

    public void release() {
    }
}
