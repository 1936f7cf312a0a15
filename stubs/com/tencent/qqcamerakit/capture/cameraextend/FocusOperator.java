/*
 * Stand-in for the camera kit's focus helper (com.tencent.qqcamerakit): maps view coordinates
 * to the camera's focus area space (-1000..1000), mirrored for the front camera (id 1).
 */
package com.tencent.qqcamerakit.capture.cameraextend;

import android.graphics.Matrix;

public class FocusOperator {
    public Matrix prepareMatrix(int previewWidth, int previewHeight, int viewWidth, int viewHeight, int cameraId) {
        Matrix matrix = new Matrix();
        matrix.setScale(cameraId == 1 ? -1 : 1, 1);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        return inverse;
    }
}
