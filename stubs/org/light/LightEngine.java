// Stand-in for the light effect engine (org.light, outside code; a renderer): it adds no effect: its video
// output is the camera texture, unchanged, and materials load as no-ops that succeed; it records the
// material set for the camera.
package org.light;

public class LightEngine {
    CameraConfig config;
    LightSurface surface;
    LightAsset asset;

    public static LightEngine Make(Object renderContext, Object glContext, RendererConfig rendererConfig) {
        return new LightEngine();
    }

    public void setSurface(LightSurface surface) {
        this.surface = surface;
    }

    public void setConfig(CameraConfig config) {
        this.config = config;
    }

    public void setDefaultBeautyVersion(String version) {
    }

    public VideoOutput videoOutput() {
        return new VideoOutput(this);
    }

    public AudioOutput audioOutput() {
        return new AudioOutput();
    }

    public CameraController setAssetForCamera(LightAsset asset) {
        this.asset = asset;
        return new CameraController();
    }

    public int getOriginTexture() {
        return config == null ? 0 : config.cameraTexture;
    }

    public void release() {
    }
}
