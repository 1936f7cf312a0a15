/*
 * Shows a camera preview that scans for a code and returns the decoded bundle to the caller.
 * Surface callbacks own the camera: surfaceCreated opens it, surfaceChanged configures preview and
 * native reader and starts two timers, surfaceDestroyed stops the timers, and onDestroy releases
 * everything. The focus timer posts message 2 so uiHandler calls autoFocus on the main thread. The
 * detect timer hands the latest one-shot frame to a CameraDecoder on a single-thread executor,
 * gated by flag. Message 1 either re-arms the one-shot preview after a miss or finishes with
 * RESULT_OK after a hit.
 */
package com.tencent.qqsports.tvproj.projection.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qbar.QbarNative;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.tvproj.R;
import com.tencent.qqsports.tvproj.projection.util.CameraDecoder;
import com.tencent.qqsports.tvproj.projection.util.CameraUtil;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraActivity extends FragmentActivity implements
    Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback {

    public static final double ASPECT_RATIO = 1.0;

    public static final double RECT_RATIO = 0.6;

    private ExecutorService processExecutor;

    public static final int F_DELAY = 100; // 对焦定时器延迟时间

    public static final int F_PERIOD = 2500; // 对焦定时器轮询时间

    private Timer focusTimer;

    private TimerTask focusTask;

    public static final int D_DELAY = 800; // 识别定时器延迟时间

    /**
     * 800 / 4 gives a 200 ms detect period after the 800 ms initial delay.
     */
    public static final int D_PERIOD = 800 / 4; // 识读定时器轮询时间

    private Timer detectTimer;

    private TimerTask detectTask;

    private SurfaceView surfaceView;

    private Camera camera;

    private SurfaceHolder holder;

    private Camera.Parameters parameters;

    private int preWidth;

    private int preHeight;

    public byte[] outData;

    public byte[] inData;

    /**
     * Latest frame from a one-shot preview callback; read by the detect timer thread and passed to
     * CameraDecoder as is.
     */
    public byte[] previewData;

    private Camera.PreviewCallback previewCallBack;

    private int cameraIndex;

    private int rotateDegree;

    private int screenWidth; // screen width

    private int screenHeight; // screen height

    private RectView view;

    /**
     * True while a decode is pending; set by the detect task, cleared by a miss or by
     * onActivityResult with request code 1, and left true after a hit so nothing more is submitted
     * before finish.
     */
    private boolean flag = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.tv_projection_camerascan);
        createUI();
        initTitleBar();
        previewCallBack = this;
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        // One worker thread, so decode jobs run one after another off the main thread.
        processExecutor = Executors.newFixedThreadPool(1);
        // Only warns; surfaceCreated still tries to open the camera and checks the failure again.
        final boolean result = checkCameraPermission();
        if (!result) {
            Toast.makeText(this, R.string.camera_permission_tips, Toast.LENGTH_SHORT).show();
        }

    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.titlebar_name);
        titleView.setText(getString(R.string.camera_tv_device_tips));
        Button backView = (Button) findViewById(R.id.titlebar_return);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void createUI() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - SystemUtil.dpToPx(60);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview_preview);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.camera_root);
        view = new RectView(CameraActivity.this, screenWidth, screenHeight);
        view.invalidate();
        root.addView(view);
        cameraIndex = CameraUtil.setCamera(2);
        rotateDegree = 0;
        outData = null;
        inData = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        previewData = data;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
        // Retries the open if surfaceCreated failed; a second failure leaves camera null and the
        // rest of setup is skipped.
        if (camera == null) {
            try {
                camera = Camera.open();
                camera.setPreviewDisplay(surfaceholder);
            } catch (Throwable e) {
                if (camera != null) {
                    camera.release();
                }
                camera = null;
            }
        }
        if (camera != null) {
            rotateDegree = CameraUtil.setCameraDisplayOrientation(this,
                        cameraIndex, camera);
            camera.setDisplayOrientation(rotateDegree);
            parameters = camera.getParameters();
            List<Camera.Size> sizel = parameters.getSupportedPreviewSizes();
            if (sizel != null && sizel.size() > 0) {
                preWidth = sizel.get(0).width;
                preHeight = sizel.get(0).height;
                // find the best preview size
                for (int i = 1; i < sizel.size(); i++) {
                    // The screen ratio is taken as height over width before comparing, and with >=
                    // a tie goes to the later size. Example: screen 1080 by 1800 gives 1.667;
                    // sizes 1920x1080 (1.778), 1280x960 (1.333) and 800x480 (1.667) end with
                    // 800x480.
                    if (Math.abs(preWidth / (double) preHeight - screenHeight
                            / (double) screenWidth) >= Math.abs(sizel.get(i).width
                                    / (double) sizel.get(i).height - screenHeight
                                    / (double) screenWidth)) {
                        preWidth = sizel.get(i).width;
                        preHeight = sizel.get(i).height;
                    }
                }
                parameters.setPreviewSize(preWidth, preHeight);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            if (CameraUtil.isSupportAutoFocus(parameters)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            //条形码初始化
            int formats[] = new int[1];
            formats[0] = 2;
            // The native reader is initialised before the first decode and released in onDestroy;
            // surfaceChanged can run more than once, so this may run again.
            QbarNative.Init(2, 0, 0, "ANY", "UTF-8");
            QbarNative.SetReaders(formats, 1);
            QbarNative.GetVersion();
            camera.setParameters(parameters);
            // A one-shot callback delivers a single frame; uiHandler re-arms it after each miss,
            // so frames are captured only between decode attempts.
            camera.setOneShotPreviewCallback(this);
            try {
                camera.setPreviewDisplay(surfaceholder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
            // Both start methods cancel any earlier timer first, so repeated surfaceChanged calls
            // do not stack timers.
            focusStart();
            detectStart();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            try {
                // If the display cannot be attached, the camera is released and left null so
                // surfaceChanged tries to open it again.
                camera.setPreviewDisplay(surfaceholder);
            } catch (Exception e) {
                camera.release();
                camera = null;
                e.printStackTrace();
            }
        } catch (Throwable e) {
            camera = null;
            // An open failure whose message contains the camera-service key counts as a permission
            // refusal and shows the toast.
            final boolean result = checkCameraPermission(e);
            if (!result) {
                Toast.makeText(this, R.string.camera_permission_tips, Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        if (focusTimer != null) {
            focusTimer.cancel();
        }
        focusTimer = null;
        if (focusTask != null) {
            focusTask.cancel();
        }
        focusTask = null;
        if (detectTask != null) {
            detectTimer.cancel();
        }
        detectTimer = null;
        if (detectTask != null) {
            detectTask.cancel();
        }
        detectTask = null;
        // Drops queued focus and decode messages so none touches the camera or view after the
        // surface is gone.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // Shutdown lets a running decode finish but accepts no new jobs.
        processExecutor.shutdown();
        QbarNative.Release();
        if (camera != null) {
            try {
                // Preview callback is cleared and preview stopped before release; any failure is
                // ignored so super.onDestroy is still reached.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Throwable e) {
            }
        }
        camera = null;
        super.onDestroy();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    private void doFocus() {
        if (camera != null) {
            camera.autoFocus(this);
        }
    }

    /**
     * Built with the activity on the main thread, so timer threads and decode results reach the UI
     * through it; message 1 carries the outcome in arg1 and the payload in its data bundle,
     * message 2 asks for focus, and all are ignored once finishing.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
            case 1: { // decode result
                if (msg.arg1 == 0) { // nothing found
                    flag = false;
                    view.getPen().setColor(Color.RED);
                    view.invalidate();
                    // Re-arming the one-shot callback is what brings in the next frame for the
                    // detect task.
                    camera.setOneShotPreviewCallback(previewCallBack);
                } else if (msg.arg1 == 1) { // code found
                    view.getPen().setColor(Color.YELLOW);
                    view.invalidate();
                    Intent data = new Intent();
                    data.putExtras(msg.getData());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
                break;
            case 2: { // focus
                doFocus();
            }
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if(requestCode==1){
            flag = false;
        }
    }

    

    private void focusStart() {
        if (focusTimer != null) {
            focusTimer.cancel();
        }
        focusTimer = new Timer(false);
        focusTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                uiHandler.sendMessage(msg);
            }
        };
        // First focus after 100 ms, then every 2500 ms.
        focusTimer.schedule(focusTask, F_DELAY, F_PERIOD);
    }

    private void detectStart() {
        if (detectTimer != null) {
            detectTimer.cancel();
        }
        detectTimer = new Timer(false);
        detectTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread every 200 ms; while flag is true a tick does nothing,
                // so ticks are skipped rather than queued.
                if (!flag) {
                    flag = true;
                    CameraDecoder process = new CameraDecoder(uiHandler,
                            previewData, preWidth, preHeight);
                    processExecutor.execute(process);
                }
            }
        };
        detectTimer.schedule(detectTask, D_DELAY, D_PERIOD);
    }

    private boolean checkCameraPermission()
    {
        int state = 0;
        try
        {
            // If the check throws, state stays 0, which equals PERMISSION_GRANTED, so true is
            // returned.
            state = this.checkCallingOrSelfPermission("android.permission.CAMERA");
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
        
        if (state != PackageManager.PERMISSION_GRANTED)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns false only when the message contains the key; a null throwable or message counts as
     * no permission problem.
     */
    private boolean checkCameraPermission(Throwable e)
    {
        if (e == null)
        {
            return true;
        }

        // 按错误信息中的关键字判断
        String errInfo = e.getMessage();
        if (errInfo == null)
        {
            return true;
        }

        final String key = "Fail to connect to camera service";
        return errInfo.indexOf(key) < 0;
    }
}
