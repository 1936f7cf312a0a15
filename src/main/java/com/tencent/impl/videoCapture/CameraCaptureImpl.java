/*
 * Drives the legacy android.hardware.Camera as a process-wide singleton that feeds preview frames
 * into a CaptureFrameRender's SurfaceTexture. start records the request, registers itself with the
 * render and starts a "CAMERA" HandlerThread; when the render reports its surface,
 * onSurfaceCreated opens the requested camera, falling back to the other one, applies size, frame
 * rate, format and focus, starts preview and posts a result code to the caller on the main looper.
 * stop, switchCamera, setFocus and the size and fps setters queue their camera work on that same
 * thread, so it runs in posting order. mCaptureParameter holds what callers asked for, while
 * mRealCaptureParameter holds what the open camera accepted and is null whenever no camera is
 * held.
 */
package com.tencent.impl.videoCapture;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.av.camera.CameraSizeComparator;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.base.LogUtils;
import com.tencent.impl.VideoDataUtil;
import com.tencent.impl.videoBeauty.CaptureFrameRender;
import com.tencent.impl.videoBeauty.CaptureFrameSurfaceCreatedListener;
import com.tencent.interfaces.CommonParam;
import com.tencent.thread.ThreadCenter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraCaptureImpl implements ICameraCaptureImpl,CaptureFrameSurfaceCreatedListener {

	private final static String TAG = "OpenSdk|CameraCaptureImpl";

	/**
	 * The one camera this instance holds; null when none is open. Only openFrontCamera and
	 * openBackCamera set it, and closeInternal releases it and sets it back to null.
	 */
	Camera mCamera = null;
	boolean isPreviewSizePrint = false;
	boolean isPreviewFpsPrint = false;
	/**
	 * Cached camera count, where 0 means not yet queried; it is filled lazily from getCameraNum,
	 * and openFrontCamera forces it to 2 if a front camera opened while it was still 0.
	 * switchCamera refuses to switch while it is below 2.
	 */
	int NUM_CAMERA = 0;
	volatile int LAST_CAMERA = - 1;
	/**
	 * Lower-bound target for getQQMaxRangeFps, in the fps-times-1000 units that Camera.Parameters
	 * uses for preview fps ranges.
	 */
	private static final int FPS_STAND = 15000;
	private boolean mIsRunning = false;
	/**
	 * These three statics are rewritten by every setCaptrueFpsInternal call: fps 20 gives 20000,
	 * 20 and 22. The last one is the threshold above which cameraFpsControl starts sleeping.
	 */
	private static int FPS_EXPECT_VALUE = 25000;
	private static int FPS_EXPECT_CAP_VALUE = 25;
	private static int FPS_EXPECT_MAX_VALUE = FPS_EXPECT_CAP_VALUE + 2;
	/**
	 * Starts at 27, the initial FPS_EXPECT_MAX_VALUE. cameraFpsControl throttles only while this
	 * exceeds the current threshold, so at the defaults 27 > 27 fails, while after
	 * setCaptrueFpsInternal(20) the threshold is 22 and 27 > 22 holds.
	 */
	private int mCurrCapAVGFps = FPS_EXPECT_MAX_VALUE;
	/**
	 * Delay in milliseconds after a setFocus before mResetFocus clears the focus and metering
	 * areas again.
	 */
	static final int FOCUS_AREA_ACTIVE_TIME = 10000;
	
	private CaptureFrameRender mCaptureFrameRender;
	/**
	 * Callback from the pending start. It is dropped as soon as the first frame arrives through
	 * either frame listener, or when mOutputFrameTimeOut fires, so it hears about a start result
	 * at most once from each of those paths.
	 */
	private ICameraCaptureImpl.CaptureCommonCallback mStartCallback;
	/**
	 * Inverse of the rotation by frontRotate or backRotate times 90 degrees for the open camera,
	 * used by setFocus to map a caller's rectangle back into camera orientation; frontRotate 2
	 * gives a 180-degree rotation whose inverse is also a half turn.
	 */
	private Matrix mMatrix;
	/**
	 * Static open flag: true after an open or switch ends with code 0 or 1003, false after
	 * closeInternal. isCapturing returns it, and onSurfaceCreated and switchCamera branch on it.
	 */
	static boolean isCameraOpened = false;
	
	HandlerThread mCameraThread = null;

	CaptureFrameCallback mCaptureFrameCallback = null;
	CameraChangeCallback mCameraChangeCallback = null;

	public final Object mCameraChangeCallbackLock = new Object();
	public final Object mCaptureFrameCallbackLock = new Object();
	public final Object mCaptureParameterLock = new Object();
	public final Object mThreadLock = new Object();
	/**
	 * Set when start finds the camera thread already running from an earlier session; stop clears
	 * it again under mThreadLock.
	 */
	volatile boolean mThreadReuse = false;

	SurfaceTexture mSurfaceTexture = null; 
	/**
	 * NV21 buffer handed to the camera by startPreview, sized width*height*3/2 by
	 * setCaptrueSizeInternal. Whether it is non-null decides which of the two preview-callback
	 * setters is cleared before preview stops.
	 */
	byte[] mPreBuffer = null;
	/**
	 * Focus setup marker: null means setFocus has not yet chosen a focus mode for this camera.
	 * start and switchCamera reset it so the next setFocus configures the new camera.
	 */
	String mFocusMode = null;
	
	
	/**
	 * Requested values; callers change them under mCaptureParameterLock, and stop resets them to
	 * defaults.
	 */
	VideoCaptureParameter mCaptureParameter = new VideoCaptureParameter();
	/**
	 * Values the open camera accepted. A new object is created on each successful open, so nothing
	 * carries over from the previous camera.
	 */
	VideoCaptureParameter mRealCaptureParameter = null;
	static final String CAMERA_THREAD_NAME = "CAMERA";

	private Handler mCameraHandler = null;

	/**
	 * When isDebug is true, cameraCallback replaces each camera frame and the real width and
	 * height with the contents of imageInfo.
	 */
	VideoDataUtil.VideoInfo imageInfo = null;
	boolean isDebug = false;

	private int frontRotate = 2; //前置摄像头右旋的倍数
	private int backRotate = 0; //后置摄像头右旋的倍数
	
	/**
	 * Camera id passed to start, echoed back in the start result posted by onSurfaceCreated.
	 */
	private int mCameraId = 0;
	/**
	 * Posted by startPreview with a 5-second delay on the UI thread. If no frame cancels it first,
	 * the start callback receives -2 and is dropped, so a later frame cannot report anything more
	 * to it.
	 */
	private Runnable mOutputFrameTimeOut = new Runnable() {
		
		@Override
		public void run() {
			try {
				LogUtils.getLogger().i(TAG,"startPreview  mOutputFrameTimeOut mStartCallback="+mStartCallback);
				if(mStartCallback!=null)
				{
					mStartCallback.onComplete(mCaptureParameter.cameraId, -2);
				}
				mStartCallback = null;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	/**
	 * True from startPreview until the first frame arrives; both frame listeners check it so the
	 * timeout is cancelled only once per preview start.
	 */
	private boolean mIsMonitorFrameOutput = false;
	private final int OUTPUT_FRAME_TIMEOUT = 5*1000;
	
	/**
	 * Private so that getInstance is the only way to get an instance; it fills the requested
	 * parameters with their defaults.
	 */
	private CameraCaptureImpl()
	{
		mCaptureParameter.InitDefaultParameter();
		LogUtils.getLogger().i(TAG, "Device_Tag = " +Build.MANUFACTURER+": "+Build.MODEL + "Rom_Tag = " + Build.VERSION.INCREMENTAL);
	}
	
	static CameraCaptureImpl sInstance = null;
	/**
	 * Creates the single instance lazily, checking again inside the class lock so two threads
	 * racing on the first call still build only one object.
	 */
	public static CameraCaptureImpl getInstance()
	{
		if (sInstance == null)
		{
			synchronized (CameraCaptureImpl.class)
			{
				if (sInstance == null)
				{
					sInstance = new CameraCaptureImpl();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * mCaptureFrameRender must already be set. The listener installed here is what cancels the
	 * start timeout and forwards frame notices, so it has to be reinstalled whenever a camera is
	 * reopened, as onSurfaceCreated and switchCamera do.
	 */
	private void initSurfaceTexture(){
		
		mSurfaceTexture = mCaptureFrameRender.getSurfaceTexture();
		//防止预览无数据:若在限定时间内没有得到数据,则由超时任务回调打开失败
		mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
			
			@Override
			public void onFrameAvailable(SurfaceTexture surfaceTexture) {
				if(mIsMonitorFrameOutput)
				{
					LogUtils.getLogger().i(TAG,"startPreview removeDefaultUITask timeout22");
					// The first frame after a preview start proves the camera works, so the
					// timeout is removed and the start callback dropped before it can report -2.
					ThreadCenter.removeDefaultUITask(mOutputFrameTimeOut);
					mIsMonitorFrameOutput = false;
					mStartCallback = null;
				}
				// The texture is latched before the switch check below, so even a dropped frame is
				// consumed from the SurfaceTexture.
				mCaptureFrameRender.updateSurfaceTexture();
				
				// switchCamera sets this flag; the first frame after a switch is latched but not
				// announced to the frame callback.
				if(mIsSwitchCamera)
				{
					mIsSwitchCamera = false;
					return;
				}
				
				synchronized (mCaptureFrameCallbackLock) 
				{
					if(mCaptureFrameCallback!=null&&mRealCaptureParameter!=null){
						// The pixel data stays in the GL texture, so only the camera id, real size
						// and format reach the frame callback and the data argument is null.
						mCaptureFrameCallback.onFrameReceive(mRealCaptureParameter.cameraId, null, mRealCaptureParameter.width, mRealCaptureParameter.height, mRealCaptureParameter.format);
					}
				}
			}
		}); 
	}
	/**
	 * Front cameras are looked up only on API level 11 and above; older devices get null.
	 */
	private Camera getFrontCamera() {
		if (fitSdkVersion()) {
			return openFrontFacingCamera();
		}
		return null;
	}

	/**
	 * Finds a front-facing camera through reflection on Camera.getCameraInfo and opens the first
	 * one that opens without a RuntimeException. A failed open leaves camera null, so the loop
	 * moves on to the next index; any reflection failure is logged and null is returned.
	 */
	private Camera openFrontFacingCamera()
	{
		Camera camera = null;
    	try{
			Class<?> cameraClass = Class.forName("android.hardware.Camera");
			
			Class<?> cameraInfoClass = null;
	        Object cameraInfo = null;
	        Field field = null;

	        if (NUM_CAMERA==0) {
	            NUM_CAMERA = getCameraNum();
	        }
	        // A count below 1 means there is nothing to open, so null comes back at once.
	        if (NUM_CAMERA<1) {
	            return camera;
	        }

	        cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
	        	
    		Method getCameraInfo = null;
    		if (cameraInfoClass!=null) {
            	cameraInfo = cameraInfoClass.newInstance();
            }
            if (cameraInfo!=null) {
            	field = cameraInfo.getClass().getField("facing");
            }
            getCameraInfo = cameraClass.getMethod("getCameraInfo",int.class,cameraInfoClass);
            
    		if (getCameraInfo!=null && cameraInfoClass!=null && field!=null) {
	            int cameraCount = NUM_CAMERA;
	            // The loop stops at the first camera that opened, because camera is then non-null.
	            for (int camIdx = 0; camIdx < cameraCount && camera == null; camIdx++) {
	            	getCameraInfo.invoke(null, Integer.valueOf(camIdx),cameraInfo);
		            	
	                int facing = field.getInt(cameraInfo);
	                // 1 is Camera.CameraInfo.CAMERA_FACING_FRONT.
	                if (facing == 1) {
	                    Method cameraOpen = null;
	                    try {
	                    	cameraOpen = cameraClass.getMethod("open",int.class);
	                    	if(cameraOpen!=null)
	                    		camera = (Camera)cameraOpen.invoke(null,Integer.valueOf(camIdx));
	                    } catch (RuntimeException e) {
	                    	LogUtils.getLogger().i(TAG, "openFrontFacingCamera",e);
	                        camera = null;
	                    }
	                }
	            }
            }
    		} catch (ClassNotFoundException nsme){
    			LogUtils.getLogger().i(TAG,"openFrontFacingCamera ClassNotFoundException",nsme);
    		} catch (NoSuchMethodException nsme) {
    			LogUtils.getLogger().i(TAG, "openFrontFacingCamera NoSuchMethodException",nsme);
    		} catch (NoSuchFieldException nsfe) {
    			LogUtils.getLogger().i(TAG,"openFrontFacingCamera NoSuchFieldException",nsfe);
    		} catch (IllegalAccessException iae){
    			LogUtils.getLogger().i(TAG,"openFrontFacingCamera IllegalAccessException",iae);
    		} catch (InvocationTargetException ite) {
    			LogUtils.getLogger().i(TAG,"openFrontFacingCamera InvocationTargetException",ite);
    		}catch (InstantiationException ite) {
    			LogUtils.getLogger().i(TAG,"openFrontFacingCamera InstantiationException",ite);
    		}catch (SecurityException ite) {
    			LogUtils.getLogger().i(TAG,"openFrontFacingCamera SecurityException",ite);
    		}catch (Exception ite) {
    			LogUtils.getLogger().i(TAG,"openFrontFacingCamera",ite);
    		}
        return camera;
    }
	
	/**
	 * Sorts the caller's list in place with CameraSizeComparator, then returns, in this order: the
	 * first size at least as large as the request with exactly the requested aspect ratio, the
	 * first size at least as large, or the size whose aspect ratio is closest to the request. For
	 * a 640x360 request, if 640x480 sorts before 1280x720, 640x480 becomes minSize but 1280x720 is
	 * returned as the exact match.
	 */
	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes,
			int width, int height) {
		if (sizes == null) {
			return null;
		}

		// 先对支持的size进行排序，然后判断，1）获取第一个比
		// 当前期望的width和height大的size；2）均不比期望width和height大的，获取与期望宽高比
		// 最匹配的
		Collections.sort(sizes, new CameraSizeComparator());

		Camera.Size minSize = null;
		Camera.Size optimalSize = null;
		HashMap<Float, Camera.Size> SizeMap = new HashMap<Float, Camera.Size>();
		// Holds the closest aspect ratio seen so far, starting at 0. For a target of 1.78, the
		// first ratio of 1.33 replaces it because 1.78 is farther from 0 than from 1.33.
		float minDiffAspact = 0;
		float targetAspectRatio = (float) width / height;

		for (Camera.Size size : sizes) {
			// 期望的长宽都比支持的size小
			if (size.width >= width && size.height >= height) {

				if (minSize == null) {
					LogUtils.getLogger().i(TAG, "better size width: "
							+ size.width + "height: " + size.height);
					minSize = size;

				}
				
				//找到完美匹配分辨率跳出
				if ((long) size.width * height == (long) size.height * width) {
					optimalSize = size;
					LogUtils.getLogger().i(TAG, "best size width: "
							+ size.width + "height: " + size.height
							+ "w*h1: " + (long) size.width * height
							+ "w*h2: " + (long) size.height * width);
					
					break;
				}
			}

			float aspectRatio = (float) size.width / size.height;
			// Sizes with an equal ratio overwrite each other, so the fallback returns the last
			// such size in sorted order.
			SizeMap.put(aspectRatio, size);
			if (Math.abs(targetAspectRatio - minDiffAspact) > Math
					.abs(targetAspectRatio - aspectRatio)) {
				minDiffAspact = aspectRatio;
			}
		}

		// 如果完美匹配，返回
		if (optimalSize != null) {
			return optimalSize;
		} else if (minSize != null) {
			return minSize;

		} else if (minDiffAspact > 0) {
			return SizeMap.get(minDiffAspact);
		} else {
			return null;
		}
	}
	
	/**
	 * Prefers an exact width and height match and otherwise delegates to getOptimalPreviewSize.
	 * The supported list is logged only on the first call per instance.
	 */
	private Camera.Size getOptimalEqualPreviewSize(List<Camera.Size> sizes, int width, int height) {
		LogUtils.getLogger().i(TAG, "getOptimalEqualPreviewSize enter, w= " + width + ",h="+ height);
	
		if (!isPreviewSizePrint) {
			String previewSizeListStr = "previewSizeList{";
			for (Camera.Size previewSize : sizes) {
				previewSizeListStr+=String.format("(%d, %d),",previewSize.width,previewSize.height);
			}
			previewSizeListStr+="}";
			LogUtils.getLogger().i(TAG, previewSizeListStr);
			isPreviewSizePrint = true;
		}
		
		//不是完美匹配的，向上找，不是向下找
		//such as 640 * 368 -> 640* 480
		if((width == 640) && (height == 368))
		{
			height = 480;
		}

		for (Camera.Size previewSize : sizes) {
			if ( previewSize.width == width && previewSize.height == height) {
				LogUtils.getLogger().i(TAG, "previewsize ,w= " + width + ",h="+ height);
				return previewSize;
			}
		}

		return getOptimalPreviewSize(sizes, width, height);
	}
	
	/**
	 * The format argument is only logged; the real format is NV21 whatever value is passed.
	 */
	private void setImageFromatInternal(int format){
		LogUtils.getLogger().i(TAG, " setImageFromatInternalf ormat" + format);
		mRealCaptureParameter.format = ImageFormat.NV21;
	}
	
	// set this method without lock
	private void setCaptrueFpsInternal(int fFps)throws RuntimeException {

		LogUtils.getLogger().i(TAG, "setCaptrueFpsInternal| fps ="
				+ fFps);

		mRealCaptureParameter.fps = fFps;
		FPS_EXPECT_VALUE = fFps * 1000;
		FPS_EXPECT_CAP_VALUE = fFps;
		FPS_EXPECT_MAX_VALUE = FPS_EXPECT_CAP_VALUE + 2;
		Camera.Parameters parameters = mCamera.getParameters();

		// fFps is passed in plain frames per second; setPreviewFpsRange takes the returned pair in
		// the camera's fps-times-1000 units.
		int[] fpsRange = setParamsPreviewFps(parameters.getSupportedPreviewFpsRange(), fFps);
		parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);

		try {
			mCamera.setParameters(parameters);
			LogUtils.getLogger().i(TAG, "mCamera.setParameters ok");
			
		} catch (Exception e) {
			LogUtils.getLogger().i(TAG, "setCaptrueFpsInternal| exception" + e.getMessage());

				if(mCamera!=null)
				{
					try {
							parameters = mCamera.getParameters();
							parameters.setPreviewFrameRate(fFps);
							mCamera.setParameters(parameters);
					} catch (Exception e2) {
						LogUtils.getLogger().i(TAG, "setCaptrueFpsInternal| exception 2" + e2.getMessage());
					 }

				}
		}
		
	}
	
	/**
	 * Undoes a tap-to-focus: it cancels autofocus and clears any focus and metering areas the
	 * device supports. mCamera is read once into a local so a close on another thread cannot swap
	 * the reference mid-run.
	 */
	private Runnable mResetFocus = new Runnable() {
		
		@Override
		public void run() {
			LogUtils.getLogger().i(TAG, "mResetFocus ");
			Camera camera = mCamera;
			if (camera == null) {
				return;
			}
			try {
				camera.cancelAutoFocus();
			} catch (Exception ex) {
				LogUtils.getLogger().i(TAG,
						"requestFocus run cancelAutoFocus failed!");
			}
			try {
				Camera.Parameters mCameraParameters = camera.getParameters();

				if (mCameraParameters.getMaxNumFocusAreas()>0) {
					mCameraParameters.setFocusAreas(null);
				}

				if (mCameraParameters.getMaxNumMeteringAreas()>0) {
					mCameraParameters.setMeteringAreas(null);
				}

				camera.setParameters(mCameraParameters);
			} catch (RuntimeException localRuntimeException) {
				localRuntimeException.printStackTrace();
			}
		}
	};
	
	@Override
	public void setCaptrueFps(final int fFps)
	{

		LogUtils.getLogger().i(TAG, "setCapture fps: " + fFps);
		synchronized (mCaptureParameterLock) {
			// An unchanged value returns before anything is queued, so repeating the same rate
			// does not restart preview.
			if (mCaptureParameter.fps == fFps) {
				return;
			}
			mCaptureParameter.fps = fFps;
		}
		
		// Before start or while no camera is held, only the stored value changes; onSurfaceCreated
		// applies it at the next open.
		if (mCameraHandler != null && mCamera!=null) 
		{
			queueRunnable(new Runnable() {
				@Override
				public void run() {
					
					if (mCamera == null) 
						return;

					try 
					{
						//处理流程
						//1. reset previewcallback callbackbuffer 等
						//2. 停止预览
						//3. 设定参数
						//4. 重新运行预览
						if (mPreBuffer != null)
						{
							// The preview callback is detached before stopPreview so no frame
							// arrives while parameters change; the same choice between the two
							// setters appears in setCaptrueSize and closeInternal.
							mCamera.setPreviewCallbackWithBuffer(null);
						}
						else
						{
							mCamera.setPreviewCallback(null);
						}
						mCamera.stopPreview();
						setCaptrueFpsInternal(fFps);
						// startPreview also re-arms the 5-second timeout, but by now
						// mStartCallback is usually null, so that timeout reports nothing.
						startPreview();

					} catch (Exception ex)
					{
						LogUtils.getLogger().i(TAG, "setCameraParaDynamic error",ex);
						ex.printStackTrace();
					}
				}

			});
		}
	}

	/**
	 * Requires an open camera and a buffer sized by setCaptrueSizeInternal. It queues that single
	 * buffer, installs a callback that returns it after every frame, starts preview and arms the
	 * frame timeout.
	 */
	protected void startPreview() {
		LogUtils.getLogger().i(TAG, " startPreview ");

		mCamera.addCallbackBuffer(mPreBuffer);
		mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
			
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				if(mIsMonitorFrameOutput)
				{
					LogUtils.getLogger().i(TAG,"startPreview removeDefaultUITask timeout");
					ThreadCenter.removeDefaultUITask(mOutputFrameTimeOut);
					mIsMonitorFrameOutput = false;
					mStartCallback = null;
				}
				
				// With setPreviewCallbackWithBuffer, the camera delivers frames only into queued
				// buffers, so without handing this one back the callback would stop after the
				// first frame.
				camera.addCallbackBuffer(data);
			}
		});
		mCamera.startPreview();
		
		mIsMonitorFrameOutput = true;
		// Removing before posting keeps at most one timeout pending, even when preview restarts
		// repeatedly.
		ThreadCenter.removeDefaultUITask(mOutputFrameTimeOut);
		LogUtils.getLogger().i(TAG, "startPreview set timeout=");
		ThreadCenter.postDefaultUITask(mOutputFrameTimeOut, OUTPUT_FRAME_TIMEOUT);
		
	}

	@Override
	public void setCaptrueSize(final int fWidth, final int fHeight) {
		LogUtils.getLogger().i(TAG, "setCaptrueSize width: " + fWidth
				+ " height: " + fHeight);
		synchronized (mCaptureParameterLock) {
			// An unchanged size returns before anything is queued, which avoids a preview restart.
			if (mCaptureParameter.width == fWidth
					&& mCaptureParameter.height == fHeight) {
				return;
			}
			mCaptureParameter.width = fWidth;
			mCaptureParameter.height = fHeight;

		}

		if (mCameraHandler != null && mCamera!=null) {

			queueRunnable(new Runnable() {

				@Override
				public void run() {

					if (mCamera == null) {
						return;
					}
					
					try {
						if (mPreBuffer != null)
						{
							mCamera.setPreviewCallbackWithBuffer(null);
						}
						else
						{
							mCamera.setPreviewCallback(null);
						}
						mCamera.stopPreview();
						// This updates mRealCaptureParameter and mPreBuffer, which the render
						// update and startPreview below both read, so the order matters.
						setCaptrueSizeInternal(fWidth, fHeight);
						
						/*
						 * 通知render模块变换参数
						 */
						mCaptureFrameRender.updateVideoSize(mCaptureParameter.width,
								mCaptureParameter.height,mRealCaptureParameter.width,mRealCaptureParameter.height);
						startPreview();

						LogUtils.getLogger().i(TAG, "setCaptrueSize width: " + fWidth + " height: "
										+ fHeight);
						LogUtils.getLogger().i(
										TAG,
										"setCameraPara  mRealCaptureParameter.width ="
												+ mRealCaptureParameter.width
												+ " mRealCaptureParameter.height="
												+ mRealCaptureParameter.height);

					} catch (Exception ex) {
						LogUtils.getLogger().e(TAG,"setCameraParaDynamic error",ex);
						ex.printStackTrace();
					}
				}

			});
		}
	}

	// set this method without lock
	// support Optimal Preview Size
	private void setCaptrueSizeInternal(int fWidth, int fHeight)throws RuntimeException {

		Camera camera = mCamera;
		if (camera == null)
		{
			LogUtils.getLogger().i(TAG, "openCamera camera == null");
			return;
		}
		
		Camera.Parameters parameters = null;
		try
		{
			parameters = camera.getParameters();
		}
		catch (Exception e) {
			LogUtils.getLogger().i(TAG,"getParameters exception",e);
		}
		
		if(parameters ==null)
		{
			LogUtils.getLogger().i(TAG, "getParameters parameters == null ");
			return;
		}
		

		try {
			Method m = parameters.getClass().getMethod("getSupportedPreviewSizes");
			if (m != null) 
			{
				// The supported sizes are fetched through reflection; if the call fails, the catch
				// below leaves the real size as it was before this call.
				List<Camera.Size> previewSizeList = (List<Camera.Size>) m.invoke(parameters);
				if (previewSizeList != null) {

					Camera.Size result = getOptimalEqualPreviewSize(previewSizeList, fWidth, fHeight);

					if (result != null) {
						mRealCaptureParameter.width = result.width;
						mRealCaptureParameter.height = result.height;
					} else {
						mRealCaptureParameter.width = 640;
						mRealCaptureParameter.height = 480;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		//部分三星机型固定使用 320x240 的预览尺寸
		boolean xmd = Build.MANUFACTURER.equalsIgnoreCase("samsung");
		if (xmd && Build.MODEL.equalsIgnoreCase("GT-I9003")
		        || xmd && Build.MODEL.equalsIgnoreCase("GT-I9220")
		        || xmd && Build.MODEL.equalsIgnoreCase("GT-I7000"))
		{
		    mRealCaptureParameter.width = 320;
		    mRealCaptureParameter.height = 240;
		}
		parameters.setPreviewSize(mRealCaptureParameter.width, mRealCaptureParameter.height);
		
		LogUtils.getLogger().i(TAG, "camera default zoom:%d", parameters.getZoom());
		parameters.setZoom(0);
		
		try {
			// A rejected setParameters is only logged; the read-back below records whatever size
			// the camera really has.
			mCamera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			parameters = mCamera.getParameters();
			
			if (parameters!=null) {
				mRealCaptureParameter.width = parameters.getPreviewSize().width;
				mRealCaptureParameter.height = parameters.getPreviewSize().height;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally {
			// Allocated in finally so the buffer always matches the final real size even if the
			// read-back fails; NV21 uses 12 bits per pixel, so 640x480 needs 460800 bytes.
			mPreBuffer = new byte[mRealCaptureParameter.width*mRealCaptureParameter.height*3/2];
		}
		
		LogUtils.getLogger().i(TAG, "setCaptrueSizeInternal width:"
				+ mRealCaptureParameter.width + "height:"
				+ mRealCaptureParameter.height);
	}
	
	/**
	 * Chooses from getSupportedPreviewFrameRates: the largest rate between 10 and fFps, else the
	 * smallest rate at or above fFps, else fFps unchanged. With rates [15, 24, 30], a request of
	 * 25 gives 24; with [15, 30], a request of 5 gives 15.
	 */
	private int getPreviewFPS(int fFps,
			Camera.Parameters parameters) {
		
		try {
			Method m = parameters.getClass().getMethod("getSupportedPreviewFrameRates");
			List<Integer> previewFPSList = null;
			if (m != null) {
				previewFPSList = (List<Integer>) m.invoke(parameters);
				 if (previewFPSList != null) {
					 
						if (! isPreviewFpsPrint)
						{
							for (Integer fps_support : previewFPSList) {
								LogUtils.getLogger().i(TAG, "supported fps = "+fps_support);
							}
							isPreviewFpsPrint = true;
						}
						
						boolean flag = false;
						int minfps_predit = 10;
						for (Integer fps_support : previewFPSList) {
							// minfps_predit only grows, so after the loop it is the largest
							// supported rate in the range 10 to fFps.
							if(fps_support<=fFps && fps_support >= minfps_predit)
							{
									minfps_predit = fps_support;
									flag = true;
							}
						}
						if(flag == false)
						{
							LogUtils.getLogger().i(TAG, "not find valid fps = "+fFps);
							int fpsFound = fFps;
							for (Integer fps_support : previewFPSList) {
									if(fps_support>=fFps )
									{
										// fpsFound still equal to fFps means nothing has been
										// picked yet, so the first rate at or above fFps is taken;
										// after that only smaller ones replace it.
										if(fpsFound == fFps)
										{
											fpsFound = fps_support;
										}else {
											if(fps_support<=fpsFound)
											{
												fpsFound = fps_support;
											}
										}
									}
							}
							fFps = fpsFound;
						}else {
							fFps = minfps_predit;
						}
				}
			}
		} catch (Exception e) {
			LogUtils.getLogger().i(TAG, "getSupportedPreviewFrameRates error = ",e);
		}

		LogUtils.getLogger().i(TAG, "getPreviewFPS fps = " + fFps);
		return fFps;
	}

	private boolean fitSdkVersion()
	{
		if (Build.VERSION.SDK_INT >= 11)
	    {
			return true;
	    }
		return false;
	}
	
	/**
	 * Id 0 in this class marks the front camera, and isMirror reports true for it. On success, the
	 * real parameters and the focus matrix are rebuilt for this camera.
	 */
	private boolean openFrontCamera()
	{
		mCamera = getFrontCamera();
		if (mCamera == null)
		{
			LogUtils.getLogger().i(TAG, "openFrontCamera camera == null");
			return false;
		}
		if (NUM_CAMERA == 0) {
            NUM_CAMERA = 2;
        }
		mRealCaptureParameter = new VideoCaptureParameter();
		mRealCaptureParameter.cameraId = 0;
		Matrix matrix = new Matrix();
		matrix.postRotate(frontRotate*90);
		mMatrix = new Matrix();
		matrix.invert(mMatrix);
		LogUtils.getLogger().i(TAG, "openFrontCamera success");
		return true;
	}
	/**
	 * Camera.open() without an id opens the first back-facing camera. Id 1 in this class marks the
	 * back camera.
	 */
	private boolean openBackCamera()
	{
		try {
			mCamera = Camera.open();
		} catch (Exception e) {
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
			LogUtils.getLogger().i(TAG, "openBackCamera exception" + e.getStackTrace());
			return false;
		}
		if (mCamera == null) {
			LogUtils.getLogger().i(TAG, "openBackCamera camera == null");
			return false;
		}

		mRealCaptureParameter = new VideoCaptureParameter();
		mRealCaptureParameter.cameraId = 1;
		Matrix matrix = new Matrix();
		matrix.postRotate(backRotate*90);
		mMatrix = new Matrix();
		matrix.invert(mMatrix);
		LogUtils.getLogger().i(TAG, "openBackCamera success");
		return true;
	}

	/**
	 * Delivers a camera id to the camera-change callback under its lock, so the callback cannot be
	 * swapped while it runs.
	 */
	class CameraChangeRunnable implements Runnable
	{
		int cameraId = -1;
		CameraChangeRunnable(int id)
		{
			cameraId = id;
		}
		@Override
		public void run() {
			LogUtils.getLogger().i(TAG, "onCameraChangeCallback run.");
			synchronized (mCameraChangeCallbackLock) {
				if(mCameraChangeCallback != null)
					mCameraChangeCallback.onCameraChange(cameraId);
			}
			
		}
	
	}

	/**
	 * 设置前置摄像头是否需要右旋90度 右旋是指顺时针旋转90度 the
	 * degree of rotation must be 0(not rotate), 1, 2, 3, where 1 rotate once,2
	 * rotate 2 times.
	 */
	public void setFrontRotate(int rotate) {
		frontRotate = rotate;
	}

	/**
	 * 设置后置摄像头是否需要右旋90度 右旋是指顺时针旋转90度 the
	 * degree of rotation must be 0(not rotate), 1, 2, 3, where 1 rotate once,2
	 * rotate 2 times.
	 */
	public void setBackRotate(int rotate) {
		backRotate = rotate;
	}
	
	/**
	 * Must be called before start; start, initSurfaceTexture and setCaptrueSize all dereference
	 * the render.
	 */
	public void setCaptureFrameRender(CaptureFrameRender render){
		mCaptureFrameRender = render;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config){
		
		// Runs on the camera thread. The result code is 0 for success, 1 for failure and 1003 when
		// a camera was already open.
		queueRunnable(new Runnable() {

			public void run() {

				LogUtils.getLogger().i(TAG, "start run.");

				int returnResult;
				if (isCameraOpened) 
				{
					//返回camera open
					returnResult = 1003; 
				}
				else
				{
					initSurfaceTexture();
					if (mSurfaceTexture == null) {
						LogUtils.getLogger().i(TAG,"openCamera mSurfaceTexture == null");
						returnResult = 1;
					}
					else
					{
						// The count is cached here when openFrontFacingCamera has not already
						// filled it.
						if(NUM_CAMERA == 0)
				        {
				        	NUM_CAMERA = getCameraNum();
				        }

						// Id 0 tries the front camera first and any other id tries the back camera
						// first; each falls back to the other when the first choice fails.
						if (mCaptureParameter.cameraId == 0) {
							
							if (!openFrontCamera()) 
							{
								//当某一个摄像头打开失败的情况下尝试打开另外一个，使得能不因为换摄像头不能打开
								if (!openBackCamera()) 
								{
									LogUtils.getLogger().i(TAG,"openCamera failed");
								}
							}
						}
						else { 
							
							if (!openBackCamera())
							{
								//当某一个摄像头打开失败的情况下尝试打开另外一个，使得能不因为换摄像头不能打开
								if (!openFrontCamera()) 
								{
									LogUtils.getLogger().i(TAG,"openCamera failed");
								}
							}
						}

						if (mCamera == null) {
							LogUtils.getLogger().i(TAG, "openCamera camera == null");
							returnResult = 1;
						} else {
			
							try {
								mCamera.setPreviewTexture(mSurfaceTexture);
								
								//从ICameracapture传递过来的宽高,经过opensdk转换后,实际上向摄像头驱动传递的值
								setCaptrueSizeInternal(mCaptureParameter.width,mCaptureParameter.height);
								setCaptrueFpsInternal(mCaptureParameter.fps);
								setImageFromatInternal(mCaptureParameter.format);
								setFocus(null);
								startPreview();

								returnResult = 0;
							} catch (Exception ex) {
								LogUtils.getLogger().i(TAG, "setPreviewDisplay error", ex);
								ex.printStackTrace();
								returnResult = 1;
							}
							
						}
					}
					
				}
				// 1003 also counts as opened, because a camera is held in that case.
				isCameraOpened = (returnResult == 0
						|| returnResult == 1003);
				
				// Clearing this lets a later start proceed.
				mIsStartRunning = false;
				if (mStartCallback != null) 
				{
					LogUtils.getLogger().i(TAG, "start fCallback mIsRunning="+mIsRunning);
					// stop sets mIsRunning to false, so a start that was stopped before it
					// finished reports 0 instead of its own code.
					if(mIsRunning)
						AVUILoopProxy.postTaskToMainLooper((new CaptureCommonCallbackRunnable(mCameraId, returnResult,mStartCallback)));
					else
						AVUILoopProxy.postTaskToMainLooper((new CaptureCommonCallbackRunnable(mCameraId, 0,mStartCallback)));
				}

				LogUtils.getLogger().i(TAG, "start end.");

			}
		});
		
	}

	/**
	 * Only records the request and prepares the render and camera thread; the camera itself opens
	 * later, in onSurfaceCreated. While a start is still pending, further starts return at once
	 * without calling back.
	 */
	@Override
	public void start(int fCameraId,final ICameraCaptureImpl.CaptureCommonCallback fCallback) 
	{
		LogUtils.getLogger().i(TAG, "start begin.");

		if(mIsStartRunning)
		{
			LogUtils.getLogger().i(TAG, " already start .");
			return;
		}
		mCameraId = fCameraId;
		mIsStartRunning = true;
		mIsRunning = true;
		mStartCallback = fCallback;
		mCaptureParameter.cameraId = fCameraId;
		
		//加入展示数据回调
		mCaptureFrameRender.setCaptureFrameSurfaceCreatedListener(this);
		
		Map<String ,Object> config = new HashMap<String, Object>();
		config.put("width", mCaptureParameter.width);
		config.put("height", mCaptureParameter.height);
		// The render is configured with the requested size before onCreate builds its surface.
		mCaptureFrameRender.setConfig(config);
		//create surfacetexture
		mCaptureFrameRender.onCreate();
		
		
		mFocusMode = null;


		// The camera thread is created once and then kept for later sessions, which only mark the
		// reuse flag.
		if (mCameraThread == null) {
			mCameraThread = new HandlerThread(CAMERA_THREAD_NAME);
			mCameraThread.start();
			mCameraHandler = new Handler(mCameraThread.getLooper());
		}
		else
		{
			synchronized (mThreadLock) {
				mThreadReuse = true;
			}
		}

	}
	
	private boolean mIsStopRunning = false;
	private boolean mIsStartRunning = false;
	private boolean mIsSwitchCamera = false;

	/**
	 * A stop during another pending stop returns at once without calling back. The camera work is
	 * queued, so it runs after any start or switch already posted, and the callback always
	 * receives 0 with the last real camera id, or -1 if none was held.
	 */
	@Override
	public void stop(final ICameraCaptureImpl.CaptureCommonCallback fCallback) 
	{

		LogUtils.getLogger().i(TAG, "stop begin");
		
		if(mIsStopRunning)
		{
			LogUtils.getLogger().i(TAG, " already stop .");
			return;
		}
		mIsStopRunning = true;
		mIsRunning = false;

			// With no camera thread there is nothing to close, and fCallback is not called.
			if (mCameraHandler == null) {
				mIsStopRunning = false;
				return;
			}

			// Defaults are restored immediately on the calling thread, so the next start uses them
			// unless the setters run again.
			mCaptureParameter.InitDefaultParameter();

			queueRunnable(new Runnable() 
			{
				public void run() 
				{

					LogUtils.getLogger().i(TAG, "stop run");
					
					int cameraId = -1;
					
					if (mRealCaptureParameter != null) 
					{
						cameraId = mRealCaptureParameter.cameraId;
					}

					synchronized (mCaptureFrameCallbackLock) 
					{
						// The frame callback is cleared before the camera is closed, so no frame
						// can be forwarded after stop.
						mCaptureFrameCallback = null;
					}

					closeInternal();
					
					mSurfaceTexture = null;

					synchronized (mThreadLock) 
					{
						boolean threadReuse = mThreadReuse;
						mThreadReuse = false;
					}

					mIsStopRunning = false;
					if (fCallback != null)
					{
						AVUILoopProxy.postTaskToMainLooper(
								(new CaptureCommonCallbackRunnable(cameraId,0, fCallback)));
					}

					LogUtils.getLogger().i(TAG, "stop end.");

				}

			});
	}

	/**
	 * Requires mCameraHandler, which only start creates; every caller of this method checks for it
	 * except onSurfaceCreated, which only runs after start.
	 */
	private void queueRunnable(Runnable runnable)
	{
		mCameraHandler.post(runnable);
	}
	
	/**
	 * fCameraId 0 selects the front camera, 1 the back and -1 the opposite of the current one.
	 * Codes: 1004 when nothing is open, fewer than 2 cameras exist or no camera thread exists;
	 * 1003 when already on the target; 1 when opening fails; and 0 on success.
	 */
	@Override
	public void switchCamera(final int fCameraId, final CaptureCommonCallback fCallback) {

		LogUtils.getLogger().i(TAG, "switchCamera| cameraId:" + fCameraId);
		
		mIsRunning = true;
		if (mCameraHandler == null) {
			if (fCallback != null) {
				// Without a camera thread, the callback runs synchronously on the caller's thread
				// instead of through the main looper.
				fCallback.onComplete(fCameraId, 1004);
			}
			return;
		}

		mCaptureParameter.cameraId = fCameraId;
		mFocusMode = null;
		// Set before queuing, so the first frame from the new camera is dropped by the
		// SurfaceTexture listener.
		mIsSwitchCamera = true;
		queueRunnable(new Runnable() 
		{

			public void run() {

				int returnResult = 1004; 
				
				if (isCameraOpened == false) 
				{
					LogUtils.getLogger().i(TAG, "switchCamera| cupture not started.");
				} 
				else if(NUM_CAMERA<2 || mCamera == null)
				{
					LogUtils.getLogger().i(TAG,"switchCamera| camera number less than 2.");
				} 
				else
				{

					//确定待切换的摄像头id
					if(mCaptureParameter.cameraId == -1)
					{
						// The toggle case: a real id of 0 makes the target 1, and a real id of 1
						// makes it 0.
						if(mRealCaptureParameter.cameraId == 0)
						{
							mCaptureParameter.cameraId = 1;
						}
						else if(mRealCaptureParameter.cameraId == 1)
						{
							mCaptureParameter.cameraId = 0;
						}
					}
					
					// This comparison must run before closeInternal, which sets
					// mRealCaptureParameter to null.
					boolean isSameCamera = (mCaptureParameter.cameraId == mRealCaptureParameter.cameraId);
					
					//当待切换到的摄像头的id和当前摄像头id相等时，应该为正常情况，
					//这时切换是没有意义的，直接返回
					if(isSameCamera)
					{
						LogUtils.getLogger().i(TAG,"switchCamera| current camera is already " + mCaptureParameter.cameraId);
						returnResult = 1003;
					}
					else
					{
						
						closeInternal();
						initSurfaceTexture();
						if (mSurfaceTexture == null) {
							LogUtils.getLogger().i(TAG,
									"switchCamera| mSurfaceTexture == null");
						}

						// Unlike onSurfaceCreated, there is no fallback to the other camera here;
						// a failed open yields code 1.
						if (mCaptureParameter.cameraId == 0) 
						{

							openFrontCamera();
						}
						else
						{
							openBackCamera();
						}
						
						if (mCamera == null) 
						{
							LogUtils.getLogger().i(TAG,"switchCamera| openCamera failed.");
							returnResult = 1;
						} 
						else 
						{
							try {
								mCamera.setPreviewTexture(mSurfaceTexture);
								// Size, fps or format errors are only logged, so preview still
								// starts with whatever parameters were applied.
								try {
									setCaptrueSizeInternal(mCaptureParameter.width,mCaptureParameter.height);
									setCaptrueFpsInternal(mCaptureParameter.fps);
									setImageFromatInternal(mCaptureParameter.format);
								} catch (Exception e) {
									LogUtils.getLogger().i(TAG, "switchCamera| setcamre params error"
											+e.getMessage());
								}
								setFocus(null);
								startPreview();
								returnResult = 0;
							} catch (Exception ex) 
							{
								LogUtils.getLogger().i(TAG, "switchCamera| startPreview error"
										+ex.getMessage());
								returnResult = 1;
							}
						}
					}
				}
				isCameraOpened = (returnResult == 0 || returnResult == 1003);
				if (fCallback != null) 
				{
					LogUtils.getLogger().i(TAG, "start fCallback mIsRunning="+mIsRunning);
					if(mIsRunning)
						AVUILoopProxy.postTaskToMainLooper((new CaptureCommonCallbackRunnable(mCaptureParameter.cameraId, returnResult,fCallback)));
					else
						AVUILoopProxy.postTaskToMainLooper((new CaptureCommonCallbackRunnable(mCaptureParameter.cameraId, 0,fCallback)));
				}

			}
		});
		
	}
	
	/**
	 * Does nothing unless a camera is held. Preview is stopped and the callback
	 * cleared before release. Afterwards mRealCaptureParameter is null, so getCaptureParameter and
	 * isMirror see no camera.
	 */
	void closeInternal() 
	{
		LogUtils.getLogger().i(TAG, "closeInternal begin.");
		if (mCamera == null) {
			LogUtils.getLogger().i(TAG, "Camera not open.");
			return;
		}
		mCamera.stopPreview();
		try {
			if (mPreBuffer != null) {
				mCamera.setPreviewCallbackWithBuffer(null);
				mPreBuffer = null;	
			}
			else
			{
				mCamera.setPreviewCallback(null);
			}
		} catch (Exception e) {
			LogUtils.getLogger().e(TAG, e.getMessage());
		}
		
		mCamera.release();
		mCamera = null;
		isCameraOpened = false;
		mRealCaptureParameter = null;
		LAST_CAMERA = -1;
		LogUtils.getLogger().i(TAG, "closeInternal end.");
	}

	/*
	 * 两秒钟的时间间隔
	 */
    final long INTERVAL = 2*1000;
    long mBeignTime = 0;
    int mFrameCount = 0;

    /**
     * Crop buffer reused across frames and reallocated only when the cropped size changes.
     */
    byte[] dstData = null;

    /**
     * Pacing state for cameraFpsControl: lastFrameTime starts the current window, sleepStatTimes
     * counts frames in it, and sleepCount and sleepTimeTotal accumulate statistics.
     */
    private long lastFrameTime = 0;
    int sleepCount = 0;
    long sleepTimeTotal = 0;
    private int sleepStatTimes = 0;
    
    /**
     * Per-frame NV21 path: pace the frame, optionally swap in debug data, check the length, crop
     * to the requested aspect ratio and forward the bytes, then re-queue mPreBuffer.
     */
    private Camera.PreviewCallback cameraCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			cameraFpsControl();

			if(isDebug)
			{
				mRealCaptureParameter.width = imageInfo.width;
				mRealCaptureParameter.height = imageInfo.height;
				data  = imageInfo.data;
			}
			
			// A length other than width*height*3/2 means the frame does not match the real size,
			// so it is skipped with only a log line.
			if(data.length == mRealCaptureParameter.width * mRealCaptureParameter.height * 3 /2){
				
				int to_width = mRealCaptureParameter.width;
				int to_height = mRealCaptureParameter.height;
				
				// Cross-multiplying compares the aspect ratios without division. A real 640x480
				// frame with a 640x360 request gives 230400 < 307200, so the height becomes
				// 360*640/640 = 360; a 480x640 request gives 409600 > 230400, so the width becomes
				// 480*480/640 = 360.
				if (mCaptureParameter.height * to_width != mCaptureParameter.width * to_height) 
				{
					if (mCaptureParameter.height * to_width > mCaptureParameter.width * to_height)
					{
						to_width = (mCaptureParameter.width * to_height) / mCaptureParameter.height;
					}
					else
					{
						to_height = (mCaptureParameter.height * to_width) / mCaptureParameter.width;
					}
					
					if (dstData == null || dstData.length != to_width * to_height * 3 / 2)
					{
						dstData = new byte[to_width * to_height * 3 / 2];
					}
					VideoDataUtil.nv21_clip(data, mRealCaptureParameter.width, mRealCaptureParameter.height, dstData, to_width, to_height);
					data = dstData;
				}
				synchronized (mCaptureFrameCallbackLock)
				{
					if(mCaptureFrameCallback!=null){
						mCaptureFrameCallback.onFrameReceive(mRealCaptureParameter.cameraId, data, to_width, to_height, mRealCaptureParameter.format);
					}
				}
			}else {
				LogUtils.getLogger().i(TAG, "onPreviewFrame data len mismatch");
			}
			if(mPreBuffer!=null && mCamera!= null)
				mCamera.addCallbackBuffer(mPreBuffer);
		}
	};

    
	/**
	 * Runs on the thread that delivers frames and sleeps it so frames fall about 1000/fps ms apart
	 * within a window of fps frames. At fps 20, delta is 50 ms; on the 3rd frame with 120 ms
	 * elapsed it sleeps 150 - 120 = 30 ms.
	 */
	public void cameraFpsControl() {
		// 平均帧率高于期望值时,用 sleep 拉长帧间隔

		int fps = mRealCaptureParameter != null ? mRealCaptureParameter.fps
				: 25;

		if (mCurrCapAVGFps > FPS_EXPECT_MAX_VALUE) 
		{
			long delta = (1000 / fps);
			long avg_loop_time = (System.currentTimeMillis() - lastFrameTime);
			sleepStatTimes++;

			// A sleep of a full delta or more is cut to 0, so each frame waits less than one
			// interval; with 100 ms elapsed on the 3rd frame, 150 - 100 = 50 reaches delta and no
			// sleep happens.
			if (avg_loop_time < delta * sleepStatTimes
					&& avg_loop_time >= 0) {
				long sleep_time = (delta * sleepStatTimes - avg_loop_time);
				if (sleep_time < 0 || sleep_time >= delta) {
					sleep_time  = 0;
				}
				
				try {
					Thread.sleep(sleep_time);// 当前线程sleep
					sleepCount++;
					sleepTimeTotal += sleep_time;
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			//每 fps 次重置一次统计起点
			if(sleepStatTimes >= fps){
							
				lastFrameTime = System.currentTimeMillis();
				sleepStatTimes = 0;
			}
		}
	}

	/**不每次不需要调用stop和start,在配置后,直接调用本方法即可生效*/
	public void setCaptureParameter(CommonParam.CaptureParameter param)
	{
		
		// Runs directly on the caller's thread, not the camera thread, and needs an open camera.
		// New values are stored without a change check, then preview is stopped, the size, fps
		// and format steps run again, and preview is started again.
		if(param==null)
		{
			LogUtils.getLogger().e(TAG, "setCaptureParameter.param.error");
			return;
		}
		mCaptureParameter.fps = param.mFps;
		mCaptureParameter.height = param.mHeight;
		mCaptureParameter.width = param.mWidth;

		// With no open camera, the first camera call throws and the catch only logs it, while the
		// new values stay stored for the next open.
		try {

			if (mPreBuffer != null) {
				mCamera.setPreviewCallbackWithBuffer(null);
			} else {
				mCamera.setPreviewCallback(null);
			}

			mCamera.stopPreview();
			// The texture is rebound after stopPreview so the restarted preview renders into the
			// current mSurfaceTexture.
			mCamera.setPreviewTexture(mSurfaceTexture);

			// 从ICameracapture传递过来的宽高,经过opensdk转换后,实际上向摄像头驱动传递的值
			setCaptrueSizeInternal(mCaptureParameter.width,
					mCaptureParameter.height);
			setCaptrueFpsInternal(mCaptureParameter.fps);
			setImageFromatInternal(mCaptureParameter.format);
			startPreview();
			LogUtils.getLogger().i(TAG,
					"setCaptureParameter.param.height:"+ mCaptureParameter.height+ " mCaptureParameter.width:"+ mCaptureParameter.width);

		} catch (Exception ex) {
			LogUtils.getLogger().i(TAG, "setPreviewDisplay error", ex);
			ex.printStackTrace();
		}
	}

	@Override
	public void setCaptureFrameCallback(CaptureFrameCallback callback) 
	{
		synchronized (mCaptureFrameCallbackLock) 
		{
			mCaptureFrameCallback = callback;
		}
	}


	@Override
	public void setCameraChangeCallback(CameraChangeCallback callback) {
		synchronized (mCameraChangeCallbackLock) 
		{
			mCameraChangeCallback = callback;
		}
	}

	/**
	 * Captures the id, result and callback at posting time, so later field changes do not alter
	 * what the main looper delivers.
	 */
	class CaptureCommonCallbackRunnable implements Runnable
	{
		CaptureCommonCallbackRunnable(int cameraID, int result,ICameraCaptureImpl.CaptureCommonCallback callback)
		{
			mCameraId = cameraID;
			mCallback = callback;
			mResult = result;
		}
		int mCameraId = 0;
		ICameraCaptureImpl.CaptureCommonCallback mCallback = null;
		int mResult = 0;
		
		@Override
		public void run() {
			if (mCallback != null) {
				mCallback.onComplete(mCameraId, mResult);
			}
		}
	}
	
	@Override
	public boolean isCapturing() {
		return isCameraOpened;
	}
	

	/**
	 * Asks Camera.getNumberOfCameras through reflection; any failure leaves the count at 1.
	 */
	@Override
	public int getCameraNum() {
		int count = 1;
		try {
			Class<?> cameraClass = Class.forName("android.hardware.Camera");
			 Method getNumberOfCameras = cameraClass.getMethod("getNumberOfCameras");
			 Object num = getNumberOfCameras.invoke(null);
			 count = Integer.parseInt(num.toString());
		} catch (Exception e) {
			LogUtils.getLogger().i(TAG, "GetNumberOfCamera", e);
		}
		return count;
	}

	/**
	 * Returns the live object rather than a snapshot; it is null while no camera is held and is
	 * replaced whenever a camera opens.
	 */
	@Override
	public VideoCaptureParameter getCaptureParameter() {
		return mRealCaptureParameter;
	}

	
	/**
	 * Only the front camera (id 0 in this class) is reported as mirrored; with no camera open, the
	 * result is false.
	 */
	@Override
	public boolean isMirror() 
	{
		if(mRealCaptureParameter==null)
		{
			return false;
		}
		else
		{
			return mRealCaptureParameter.cameraId == 0;
		}
	}

	/**
	 * Queued on the camera thread. A null rect only ensures the focus mode is configured and
	 * re-arms the reset; a non-null rect becomes a focus and metering area for
	 * FOCUS_AREA_ACTIVE_TIME.
	 */
	@Override
	public void setFocus(Rect fRect) 
	{
		LogUtils.getLogger().i(TAG, " setFocus " + fRect);
		if (mCameraHandler != null && mCamera!=null) {
			queueRunnable(new Runnable() {

				@Override
				public void run() {
					
					if (mCamera == null) {
						return;
					}
					try {
						mCamera.cancelAutoFocus();
					} catch (Exception e) {
						LogUtils.getLogger().e(TAG,"setFocus cancelAutoFocus failed!");
					}
					
					List<Camera.Area> areas = null;
					if (fRect != null) {
						areas  = new ArrayList<Camera.Area>(1);
						// The rectangle is only rotated by mMatrix and rounded, not scaled, so it
						// reaches Camera.Area in whatever coordinates the caller used; 1000 is the
						// largest area weight the API accepts.
						RectF lfRect = new RectF(fRect);
						mMatrix.mapRect(lfRect);
						Rect rect = new Rect();
						lfRect.round(rect);
						areas.add(new Camera.Area(rect, 1000));
					}

					// This block runs once per camera, because mFocusMode is non-null afterwards
					// until start or switchCamera resets it.
					if (mFocusMode == null) {
						try {
							Camera.Parameters parameters = mCamera
									.getParameters();
							
							// Flash is switched off only when it is not already off and the device
							// lists the off mode.
							if (! Camera.Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode())) 
							{
								List<String> flashTypes =parameters.getSupportedFlashModes(); 
								if (flashTypes != null && flashTypes.contains(Camera.Parameters.FLASH_MODE_OFF)) 
								{
									parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
									mCamera.setParameters(parameters);
								}
							}
						} catch (RuntimeException localRuntimeException1) {
					}
					
					try {
						
							Camera.Parameters parameters = mCamera
									.getParameters();
							String focusMode = null;
							
							if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= 14) 
							{
								// This is only a preliminary value; it is overwritten when a
								// supported mode is found below, and replaced with null when none
								// is.
								mFocusMode = "continuous-picture";
							}
							else
							{
								mFocusMode = "continuous-video";
							}
							
							List<String> focusModes = parameters.getSupportedFocusModes();
							
							if (focusModes != null) 
							{
								for (String s : focusModes) {
									LogUtils.getLogger().i(TAG, "supportedFocusMode="+s);
								}
							}
							
							// The first supported mode in the order auto, macro, edof,
							// continuous-video, continuous-picture is recorded in mFocusMode.
							if (focusModes == null) {
								mFocusMode = null;
							}
							else if (focusModes.contains("auto")) 
							{
								focusMode = "auto";
							} 
							else if (focusModes.contains("macro")) 
							{
								focusMode = "macro";
							} 
							else if (focusModes.contains("edof")) 
							{
								focusMode = "edof";
							} 
							else if (focusModes.contains("continuous-video")) 
							{
								focusMode = "continuous-video";
							} 
							else if (focusModes.contains("continuous-picture")) 
							{
								focusMode = "continuous-picture";
							}
							else  
							{
								mFocusMode = null;
							}
							
							if (focusMode != null) 
							{
								//将对焦方式都设定为continuous-video
								parameters.setFocusMode("continuous-video");
								LogUtils.getLogger().i(TAG,"set focusMode="+focusMode);
								mCamera.setParameters(parameters);
								mFocusMode = focusMode;
							}
						} catch (RuntimeException localRuntimeException) {
							LogUtils.getLogger().e(TAG, localRuntimeException.getMessage());
						}

						// Marks focus setup as done even when no mode could be set, so this block
						// is not retried for the same camera.
						if (mFocusMode == null) {
							mFocusMode = "unsupported";
						}
					}
					
					try {
						if (areas != null)
						{
							Camera.Parameters parameters = mCamera.getParameters();
							if (parameters.getMaxNumFocusAreas() > 0) {
								parameters.setFocusAreas(areas);
							}
							if (parameters.getMaxNumMeteringAreas()> 0) {
								parameters.setMeteringAreas(areas);
							}
							mCamera.setParameters(parameters);
						}

						// Removing before posting keeps one pending reset, so each call restarts
						// the 10-second window.
						ThreadCenter.removeLogicTask(mResetFocus);
						LogUtils.getLogger().i(TAG, "set mResetFocus FOCUS_AREA_ACTIVE_TIME="+FOCUS_AREA_ACTIVE_TIME+" mFocusMode="+mFocusMode);
						ThreadCenter.postDelayedLogicTask(mResetFocus, FOCUS_AREA_ACTIVE_TIME);
						
					} catch (RuntimeException localRuntimeException1) {
						
						LogUtils.getLogger().i(TAG, localRuntimeException1.getMessage());
					}
				}
			});
		}

	}
	
	/**
	 * Among ranges whose lower bound is at least the wanted value, it picks the smallest total
	 * distance of both bounds, with ties going to the lower upper bound. Otherwise it picks the
	 * range whose lower bound is closest below the wanted value. With (15000,15000), (15000,30000)
	 * and (24000,30000) and 15000 wanted, the distances are 0, 15000 and 24000, so (15000,15000)
	 * wins.
	 */
	private int[] getBestFps(List<int[]> fpsRanges, int fpsWanted) {
	    LogUtils.getLogger().i(TAG, "getBestFps[fps_wanted="+fpsWanted+"]");
	    ArrayList<int[]> okItems = new ArrayList<int[]>();
	    for (int[] fsItem : fpsRanges) {
	        if (fsItem[0] >= fpsWanted/*需要起始fps必须大于等于期望的fps*/) {
	            okItems.add(fsItem);
	        }
	    }
	    int nSize = okItems.size();
	    if (nSize>0) {
	        /*
	        保留期望fps同时满足上下限最接近fps期望值的项
	        看似可以优化从而避免for无效遍历，但要注意的是
	        参数解析结果列表中的fps范围不一定正好包含fps期望值
	        例如fps范围是(10000, 15000)和(10000, 30000)
	        我们的fps期望值是15，则满足条件的项就有两项了。
	        */
	        LogUtils.getLogger().i(TAG, "getBestFps request count="+okItems.size());
	        int[] nDstItem = null;
	        int nDiffMin = Integer.MAX_VALUE;
	        for (int[] nItem : okItems) {
	            int nDiff = (nItem[0]-fpsWanted)+(nItem[1]-fpsWanted);
	            if (nDiff<nDiffMin) {
	                nDiffMin = nDiff;
	                nDstItem = nItem;
	            }
	            else if (nDiff==nDiffMin) {
	                if ((nItem[1]-fpsWanted)<(nDstItem[1]-fpsWanted)) {
	                    nDstItem = nItem;
	                }
	            }
	        }
	        LogUtils.getLogger().i(TAG, "getBestFps max nDstItem="+nDstItem[0]+"X"+nDstItem[1]);
	        return nDstItem;
	    }
	    else {
	        /*
	        保留最接近期望fps的项，这包括两种情况：一种小于，一种大于
	        */
	        int[] nDstItem = null;
	        int nDiffMin = Integer.MAX_VALUE;
	        for (int[] nItem : fpsRanges) {
	            // Among ranges below the wanted value, ties on the lower bound prefer an upper
	            // bound at or above the wanted value nearest to it, then one below it that is
	            // nearest.
	            if (nItem[0]<fpsWanted) {
	                int nDiff = fpsWanted-nItem[0];
	                if (nDiff<nDiffMin) {
	                    nDiffMin = nDiff;
	                    nDstItem = nItem;
	                }
	                else if (nDiff==nDiffMin) {
	                    /*
	                    同时满足最小差距(小于)的项必有一起始fps低一个档次
	                    保留最接近期望fps的项
	                    */
	                    int nCurDiff = nItem[1]-fpsWanted;
	                    int nDstDiff = nDstItem[1]-fpsWanted;
	                    if (nCurDiff>=0 && nDstDiff>=0) {
	                    	//两个都大于指定的fps
	                        if (nCurDiff<nDstDiff) nDstItem = nItem;
	                    }
	                    else if (nCurDiff>=0 && nDstDiff<0) {
	                    	//当前比目标值大,此时用此档次目标值
	                        nDstItem = nItem;
	                    }
	                    else if (nCurDiff<0 && nDstDiff<0) {
	                        if (nCurDiff>nDstDiff) nDstItem = nItem;
	                    }
	                }
	            }
	        }
	        LogUtils.getLogger().i(TAG, "getBestFps min nDstItem="+nDstItem[0]+"X"+nDstItem[1]);
	        return nDstItem;
	    }
	}
	
	/**
	 * Tries the non-forced lookup first and falls back to the forced lookup only when the result
	 * is null or shorter than two entries.
	 */
	public int[] setParamsPreviewFps(List<int[]> fpsRanges, int fpsWanted) {
	    LogUtils.getLogger().i(TAG, "setParamsPreviewFps["+"fps_wanted="+fpsWanted+"]");
	    int[] nFpsRange = getFpsRange(fpsRanges, fpsWanted, false);
	    LogUtils.getLogger().i(TAG, "setParamsPreviewFps["+"fps_wanted="+fpsWanted+" force=false nFpsRange="+nFpsRange+"]");
	    if (nFpsRange==null || nFpsRange.length<2) {
	        nFpsRange = getFpsRange(fpsRanges, fpsWanted, true);
	        LogUtils.getLogger().i(TAG, "setParamsPreviewFps["+"fps_wanted="+fpsWanted+" force=true nFpsRange="+nFpsRange+"]");
	    }
	    return nFpsRange;
	}
	/**
	 * A null list gives {wanted*1000, wanted*1000}. Forced mode returns the first range containing
	 * wanted*1000, narrowed to start there: 25 wanted against (15000,30000) gives (25000,30000).
	 * Non-forced mode goes straight to getFpsSecurity.
	 */
	public int[] getFpsRange(List<int[]> fpsRanges, int fpsWanted, boolean force)
	{
	    int[] nDstFpsRange = new int[] {Integer.MAX_VALUE, Integer.MAX_VALUE};
	    int nFpsWanted = fpsWanted*1000;
	    if (fpsRanges==null) {
	        nDstFpsRange[0] = nFpsWanted;
	        nDstFpsRange[1] = nFpsWanted;
	        return nDstFpsRange;
	    }

	    if (force==false)
	    {
	    	return getFpsSecurity(fpsRanges, fpsWanted);
	    }
	    
	    for (int[] nFpsRange : fpsRanges) {
	        if (nFpsRange!=null && nFpsRange.length>=2) {
	            if (nFpsWanted>=nFpsRange[0] && nFpsWanted<=nFpsRange[1]) {
	                nDstFpsRange[0] = nFpsWanted;
	                nDstFpsRange[1] = nFpsRange[1];
	                return nDstFpsRange;
	            }
	        }
	    }
	    return getFpsSecurity(fpsRanges, fpsWanted);
	    
	}
	
	
	
		private int[] getFpsSecurity(List<int[]> fpsRanges,int fpsWanted) {
			
			// 1. 取上限最大、下限最接近 15000 的 range
			// 2. 如果没找到，按期望 fps 取区间
			int[] nDstFpsRange = getQQMaxRangeFps(fpsRanges);
			if (null != nDstFpsRange) {
				return nDstFpsRange;
			}
			return getZoneFps(fpsRanges, fpsWanted);
		}

		/**
		 * Picks the highest upper bound among valid ranges, then the lower bound closest to
		 * FPS_STAND among ranges with that upper bound. With (7000,30000), (15000,30000),
		 * (30000,30000) and (15000,20000), the maximum is 30000 and the distances are 8000, 0 and
		 * 15000, so (15000,30000) is returned; an empty list or non-positive bounds give null.
		 */
		private int[] getQQMaxRangeFps(List<int[]> fpsRanges) {
			int[] nDstFpsRange = new int[] { 0, 0 };

			// 1. 先找到最大的 fps 范围
			int nMaxValue = 0;
			for (int[] nFpsRange : fpsRanges) {
				if (nFpsRange != null && nFpsRange.length >= 2) {
					if (nFpsRange[1] >= nMaxValue)
						nMaxValue = nFpsRange[1];
				}
			}
			if (nMaxValue <= 0)
				return null;
			
			// 2. 找到最大范围值都是 nMaxValue 的列表
			List<int[]> nListFps = new ArrayList<int[]>();
			for (int[] nFps : fpsRanges) {
				if (nFps == null || nFps.length < 2)
					continue;
				if (nFps[1] == nMaxValue) {
					nListFps.add(nFps);
				}
			}
			if (nListFps.size() <= 0)
				return null;
			// 3. 在最大范围都为 nMaxValue 的列表中找到下限最接近 15000 的范围
			int nLowValue = 0;
			int nMinValue = Integer.MAX_VALUE;
			for (int[] nFps : nListFps) {
				int nCurMinValue = 0;
				if (nFps[0] >= FPS_STAND) {
					nCurMinValue = nFps[0] - FPS_STAND;
				}else{
					nCurMinValue = FPS_STAND - nFps[0];
				}
				if (nCurMinValue < nMinValue) {
					nMinValue = nCurMinValue;
					nLowValue = nFps[0];
				}
			}
			if (nMinValue != Integer.MAX_VALUE) {
				nDstFpsRange[0] = nLowValue;
				nDstFpsRange[1] = nMaxValue;
			} else {
				nDstFpsRange[0] = nMaxValue;
				nDstFpsRange[1] = nMaxValue;
			}
			if (nDstFpsRange[0] <= 0 || nDstFpsRange[1] <= 0)
				return null;
			return nDstFpsRange;
		}

		/**
		 * Compares lower bounds with fpsWanted as passed in. With 24000 against (15000,30000) and
		 * (30000,30000), the first pass picks (30000,30000).
		 */
		private int[] getZoneFps(List<int[]> fpsRanges, int fpsWanted) {
			int[] nDstFpsRange =new int[] {Integer.MAX_VALUE, Integer.MAX_VALUE};
			  
			//先在下限 >= fpsWanted 的 range 中取上限最小的
			for (int[] nFpsRange : fpsRanges) {
		        if (nFpsRange!=null && nFpsRange.length>=2) {
		                if (nFpsRange[0] >= fpsWanted) {
		                	if (nFpsRange[1]  < nDstFpsRange[1] ) {
		                		nDstFpsRange[0] = nFpsRange[0];
		                		nDstFpsRange[1] = nFpsRange[1];
		                	}
		                }
		        }
		    }
			
			if (nDstFpsRange[0] == Integer.MAX_VALUE
					|| nDstFpsRange[1] == Integer.MAX_VALUE) {
				nDstFpsRange[1] =  0;
				nDstFpsRange[0] =  0;
			
				  //否则在下限 <= fpsWanted 的 range 中取上限最大的
				  for (int[] nFpsRange : fpsRanges) {
				        if (nFpsRange!=null && nFpsRange.length>=2) {
				                if (nFpsRange[0] <= fpsWanted) {
				                	if (nFpsRange[1]  > nDstFpsRange[1] ) {
				                		nDstFpsRange[0] = nFpsRange[0];
				                		nDstFpsRange[1] = nFpsRange[1];
				                	}
				                }
				        }
				  }
			
			}
			// After the second pass, the bounds can no longer be Integer.MAX_VALUE, so when
			// neither pass matches, {0, 0} comes back rather than null.
			return  (nDstFpsRange[0]== Integer.MAX_VALUE
					|| nDstFpsRange[1] == Integer.MAX_VALUE) ? null : nDstFpsRange;
		}

}
