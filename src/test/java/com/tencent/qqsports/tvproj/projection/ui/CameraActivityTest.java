/*
 * Drives the QR scan activity without a real camera. A back camera is registered with the
 * Robolectric shadow, and the surface callbacks are called by hand. A synthetic NV21 preview frame
 * of the activity's own preview size, carrying a QR code, is fed to onPreviewFrame. The test then
 * waits for the activity to finish and reads the decoded text from its result intent.
 */
package com.tencent.qqsports.tvproj.projection.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.tvproj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * The TV-code scan page: a preview frame holding the TV's QR code ends the page with the code's
 * text for the device list to bind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraActivityTest {
    /**
     * Builds an NV21 frame: width*height luminance bytes, then half as many chroma bytes; 640x480,
     * for example, gives 307200 + 153600 = 460800 bytes. The code fills a side-by-side square at
     * the top left, side being the shorter edge.
     */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels outside the square stay light, so only the code's dark modules are dark.
                boolean dark = x < side && y < side && code.get(x, y);
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void aTvCodeInThePreviewIsReturnedToTheCaller() throws Exception {
        Application app = BaseTestSupport.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.surfaceview_preview)).getHolder();
        activity.surfaceCreated(holder);
        activity.surfaceChanged(holder, 0, 720, 1280);
        // The preview size is read after surfaceChanged, so the frame has the size the activity
        // decodes with.
        int width = ReflectionHelpers.getField(activity, "preWidth");
        int height = ReflectionHelpers.getField(activity, "preHeight");

        activity.onPreviewFrame(frameWithCode("tv-guid-0042", width, height), null);
        // The test waits for the activity to finish instead of asserting at once, since the decode
        // can end after onPreviewFrame returns.
        BaseTestSupport.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("tv-guid-0042", shadowOf(activity).getResultIntent().getStringExtra("dataInfo"));
        activity.surfaceDestroyed(holder);
        controller.pause().stop().destroy();
    }
}
