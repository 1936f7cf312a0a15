// Stand-in for the light effect engine (org.light, outside code; a renderer): the controls of a material
// loaded for the camera; they are accepted and do nothing.
package org.light;

import android.graphics.RectF;

import java.util.Map;

public class CameraController {
    public void setPresetData(Map<String, String> data) {
    }

    public void resetAsset() {
    }

    public RectF getBoundsByKey(String key) {
        return new RectF();
    }

    public void release() {
    }
}
