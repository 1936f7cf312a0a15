// Stand-in for the light effect engine (org.light, outside code; a renderer): the camera settings the
// engine renders with. It keeps the input texture, and records the lut and its strength and the
// config entries (beauty values, switches) it is given; they have no effect.
package org.light;

import org.light.listener.AIDataListener;
import org.light.listener.LightAssetListener;
import org.light.listener.TipsListener;

import java.util.HashMap;
import java.util.Map;

public class CameraConfig {
    public enum DeviceCameraOrientation { ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270 }

    public enum ImageOrigin { TopLeft, BottomLeft }

    int cameraTexture;
    int cameraWidth;
    int cameraHeight;
    String lutPath;
    float lutStrength;
    final Map<String, String> configData = new HashMap<>();

    public static CameraConfig make() {
        return new CameraConfig();
    }

    public void setCameraTexture(int texture, int width, int height, DeviceCameraOrientation orientation, ImageOrigin origin) {
        cameraTexture = texture;
        cameraWidth = width;
        cameraHeight = height;
    }

    public void onSensorOrientationChanged(DeviceCameraOrientation orientation) {
    }

    public void onCameraChanged(int cameraId) {
    }

    public void setDetectShorterEdgeLength(int length, String agent) {
    }

    public void setConfigData(Map<String, String> data) {
        configData.putAll(data);
    }

    public void setRenderSize(int width, int height) {
    }

    public void setTipsListener(TipsListener listener) {
    }

    public void setAIDataListener(AIDataListener listener) {
    }

    public void setLightAssetListener(LightAssetListener listener) {
    }

    public void setLutPath(String path) {
        lutPath = path;
    }

    public void setLutStrength(float strength) {
        lutStrength = strength;
    }

    public void setLightAIModelPath(String modelPath, String agent) {
    }

    public void nativeFinalize() {
    }
}
