// Stand-in for the light effect engine (org.light, outside code; a renderer): where its bundle lies.
package org.light;

public class RendererConfig {
    public String bundlePath;

    public RendererConfig(String bundlePath) {
        this.bundlePath = bundlePath;
    }
}
