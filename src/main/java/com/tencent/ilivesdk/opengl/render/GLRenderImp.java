/*
 * Implements the GLSurfaceView renderer that draws video frames through one of six renderer kinds,
 * picked from the frame type, the hardware-decoding flag and the 360 flag. Producer threads call
 * update, setVideoSize or setIsEnableSurfaceTexture. These copy pixels into a shared buffer and,
 * while holding this object's monitor, set pending flags for a renderer switch, a decoder change
 * or a viewport change, then ask for a render. On the render thread, onDrawFrame handles those
 * flags in a fixed order: decoder change, renderer switch, viewport setup (a viewport pass returns
 * without drawing), and only then draws. OES renderers take frames from a SurfaceTexture listener
 * instead of byte buffers. When render-data capture is on, each frame is drawn into an FBO and
 * read back before the on-screen draw, and getRenderRecordByte exposes that readback as RGBA
 * bytes.
 */
package com.tencent.ilivesdk.opengl.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.tencent.ilivesdk.opengl.data.ImageData;
import com.tencent.ilivesdk.opengl.interfaces.IGLRenderCallback;
import com.tencent.ilivesdk.opengl.interfaces.IRenderViewListener;
import com.tencent.ilivesdk.opengl.interfaces.ISurfaceTextureRenderListener;
import com.tencent.ilivesdk.utils.LogUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 *  render impl
 */
public class GLRenderImp implements GLSurfaceView.Renderer {
    private final static String TAG = "Render|GLRenderImp";
    private Context mContext;
    /**
     * Latest CPU-side frame copied in by update and drawn by _DrawFrame; it is w*h*4 bytes for
     * RGBA (type 2), w*h*3/2 for the YUV types (3, 4, 5), and is reset to null whenever the frame
     * size changes.
     */
    private byte[] mFrameBuf = null;
    /**
     * Video size stays -1 until the first frame or setVideoSize, and every crop or viewport
     * computation is gated on both dimensions being above 0.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    /**
     * Fraction computed by CalCrop and handed to the renderer's setCropValue when the viewport is
     * applied; 0 means no crop.
     */
    private float mCropValue ;
    private int mGLViewWidth ;
    private int mGLViewHeight ;
    /**
     * Capture size computed by checkRecordFrame during a viewport pass; it is 0 until then.
     */
    private int mRecordWidth = 0;
    private int mRecordHeight = 0;

    private boolean mIsPortrait = true;  // default is port

    /**
     * Timestamp of the previous testFrameTime call, in milliseconds.
     */
    private long mLastTime = 0;
    private boolean mHorizonalReverse = false;
    // is obtain render framw
    private Buffer mRecordBuffer = null;

    /**
     * Array returned by getRenderRecordByte; non-null only while capture is enabled, and resized
     * in onDrawFrame when the capture size changes.
     */
    private byte[] mRecordRGBA = null;
    /**
     * Viewport origin in view pixels, written by configViewportOnDraw; both stay -1 until a
     * viewport has been placed.
     */
    private int mTop = -1;
    private int mLeft = -1;

    /**
     * Current renderer; it is created, replaced and destroyed only from render-thread paths such
     * as onSurfaceCreated, onDrawFrame and the runnable queued by destroyRender.
     */
    private GLRender mGLRender = null;
    // 渲染器类型: 1 OES, 2 RGBA, 3 YUV420P, 4 YUV420P(true), 5 360 YUV, 6 360 OES
    private int mGLRenderType = 0;
    /**
     * When true, initCheckRenderType and configHardwareDecoderOnDraw pick the 360 variant (5 or 6)
     * instead of the flat renderer.
     */
    private boolean mIsEnable360 = false;
    private boolean mIsEnableSurfaceTexture = false;  // GPU硬解码
    /**
     * Pending flag set by setIsEnableSurfaceTexture and consumed at the start of the next
     * onDrawFrame.
     */
    private boolean mNeedConfigDecorderRender = false;  // 需要切换硬解码渲染

    /**
     * Selects YUV type 4 over RGBA type 2 when neither hardware decoding nor 360 is on.
     */
    private boolean mIsYUVRender = false;  // YUV
    /**
     * Set at the end of onSurfaceChanged rather than onSurfaceCreated; update,
     * setIsEnableSurfaceTexture, onDrawFrame and _configGlSurfaceTextureViewport all do nothing
     * until it is true.
     */
    public boolean mSurfaceCreated = false;

    /**
     * Keeps onSurfaceCreated from building a second OES renderer when the surface is created
     * again; destroyRender clears it.
     */
    private boolean mCreateRenderOES = false;  // OES渲染器已创建
    /**
     * Set together with mTmpRenderType by update when the incoming frame type needs a different
     * renderer; onDrawFrame performs the switch and resets both.
     */
    private boolean mNeedChangeRenderType = false;  // 需要切换渲染器类型
    /**
     * When set, the next onDrawFrame applies the viewport and capture size and returns without
     * drawing in that pass.
     */
    private boolean mNeedConfigViewport = false;
    private int mTmpRenderType = 0;
    /**
     * Set by the frame-available listener and cleared after an on-screen OES draw, so OES
     * renderers draw only when a new decoder frame has arrived.
     */
    private boolean mhasOESFrame = false;

    // 360
    private AbsMVDirector mDirector = new MV360Director();
    /**
     * Recreated by each initControl360 call, and stopped and nulled by uninitControl360.
     */
    private MV360SensorController mSensorController = null;
    /**
     * Source of render requests and render-thread queuing; while it is null, both requestRender
     * and queueEvent do nothing.
     */
    private IGLRenderCallback mRenderCallback = null;

    /**
     * Told when an OES renderer is created (with its Surface and SurfaceTexture) or destroyed, and
     * given the timestamp of each decoder frame.
     */
    private ISurfaceTextureRenderListener mSurfaceTextureRenderListener = null;

    // render view side call back
    private IRenderViewListener mRenderViewListener = null;

    /**
     * View that receives the touch listener used for 360 navigation.
     */
    private View mRendeRootView;

    public GLRenderImp(View stageView) {
        mContext = stageView.getContext();
        mRendeRootView = stageView;
    }

    public void setRenderCallback(IGLRenderCallback callback) {
        mRenderCallback = callback;
    }

    private void requestRender() {
        if (mRenderCallback != null) {
            mRenderCallback.callRequestRender();
        }
    }

    /**
     * If no callback is set, the runnable is dropped, so work queued here, such as destroyRender's
     * GL teardown, never runs.
     */
    private void queueEvent(Runnable runnable) {
        if (mRenderCallback != null) {
            mRenderCallback.callQueueEvent(runnable);
        }
    }

    /**
     *  在线程onSurfaceCreated执行
     * @param isEnableSurfaceTexture 是否硬解码
     * @param GLRenderType 渲染器类型 (1-6)
     */
    public void initCheckRenderType(boolean isEnableSurfaceTexture, int GLRenderType) {
        // Derives a default type from the flags, then lets an explicit type from 1 to 6 override
        // it. For example, (false, 0) with 360 and YUV off gives 2, and (true, 5) gives 5 and
        // turns 360 on. Only the type is stored here; onSurfaceCreated builds the renderer from
        // it.
        mIsEnableSurfaceTexture = isEnableSurfaceTexture;
        if (mIsEnableSurfaceTexture) {
            if (mIsEnable360)
                mGLRenderType = 6;
            else
                mGLRenderType = 1;
        } else {
            if (mIsEnable360)
                mGLRenderType = 5;
            else if (mIsYUVRender)
                mGLRenderType = 4;
            else
                mGLRenderType = 2;
        }

        if (GLRenderType > 0 && GLRenderType < 7) {
            mGLRenderType = GLRenderType;
            // Turning the flag on here makes later recomputations in configHardwareDecoderOnDraw
            // keep choosing the 360 variant.
            if (mGLRenderType == 6 || mGLRenderType == 5)
                mIsEnable360 = true;
        }
    }

    /**
     * 设置屏幕方向
     * @param isPort
     */
    public void setScreenOrientationPortrait(boolean isPort) {
        LogUtils.i(TAG, " setScreenOrientation = " + isPort);
        mIsPortrait = isPort;
        // If either size is still unknown, nothing is recomputed now; onSurfaceChanged, update or
        // setVideoSize do it once both sizes are known. onSurfaceChanged also overwrites
        // mIsPortrait from the view's aspect.
        if (mWidth > 0 && mHeight > 0 &&
                mGLViewWidth > 0 && mGLViewHeight > 0) {
            _calcCropValue();
            _configGlSurfaceTextureViewport();
        }
    }


    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    public void update(ImageData imagedata) {
        // Frames that arrive before onSurfaceChanged has run are dropped, not queued.
        if (!mSurfaceCreated || imagedata == null)
            return;
        byte[] buf = imagedata.mData;
        int w = imagedata.mWidth;
        int h = imagedata.mHeight;
        // The buffer is cleared under the lock so the render thread cannot draw the old buffer
        // with the new dimensions; it is reallocated below.
        if (mWidth != w || mHeight != h) {
            synchronized (this) {
                mWidth = w;
                mHeight = h;
                mFrameBuf = null;
            }
            _calcCropValue();
            _configGlSurfaceTextureViewport();
            LogUtils.i(TAG, "imagedata.width = " + w + ", imagedata.height =" + h);
        }
        if (imagedata.mHorizonalReverseRender != mHorizonalReverse) {
            mHorizonalReverse = imagedata.mHorizonalReverseRender;
            LogUtils.i(TAG, "imagedata.mHorizonalReverseRender = " + imagedata.mHorizonalReverseRender);
        }
        boolean isNeedDraw = false;
        // 数据类型 mType 映射到渲染器类型: 4->1, 2->2, 3->4, 1->3, 5->5, 6->6
        synchronized (this) {
            // A mismatch here only records the pending switch, and the render thread replaces the
            // renderer later. This frame is still copied according to the current mGLRenderType
            // below.
            if (imagedata.mType == 4) {
                if (mGLRenderType != 1) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 1;
                    requestRender();
                }
            } else if (imagedata.mType == 2) {
                if (mGLRenderType != 2) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 2;
                    requestRender();
                }
            } else if (imagedata.mType == 3) {
                if (mGLRenderType != 4) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 4;
                    requestRender();
                }
            } else if (imagedata.mType == 1) {
                if (mGLRenderType != 3) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 3;
                    requestRender();
                }
            } else if (imagedata.mType == 5) {
                if (mGLRenderType != 5) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 5;
                    requestRender();
                }
            } else if (imagedata.mType == 6) {
                if (mGLRenderType != 6) {
                    mNeedChangeRenderType = true;
                    mTmpRenderType = 6;
                    requestRender();
                }
            } else {
                LogUtils.i(TAG, "  unknow GLRenderType ");
            }
        }
        // OES renderers get their pixels through the SurfaceTexture, so there is nothing to copy.
        if (mGLRenderType == 1 || mGLRenderType == 6) {
            return;
        }
        if (mGLRenderType == 2) {
            // RGBA uses 4 bytes per pixel, so a 640x480 frame needs 1,228,800 bytes.
            if (mFrameBuf == null || mFrameBuf.length != (w * h * 4)) {
                try {
                    synchronized (this) {
                        mFrameBuf = new byte[w * h * 4];
                    }
                } catch (OutOfMemoryError error) {
                    // If allocation fails, a collection is requested and this frame is skipped.
                    System.gc();
                    return;
                }
            }
            isNeedDraw = buf != null;
        } else if (mGLRenderType == 4 || mGLRenderType == 3 ||
                    mGLRenderType == 5) {
            // YUV420P uses 12 bits per pixel, so a 640x480 frame needs 460,800 bytes.
            if (mFrameBuf == null || mFrameBuf.length != (w * h * 3 / 2)) {
                try {
                    synchronized (this) {
                        mFrameBuf = new byte[w * h * 3 / 2];
                    }
                } catch (OutOfMemoryError error) {
                    System.gc();
                    return;
                }
            }
            isNeedDraw = buf != null;
        }

        // Stays false for any renderer type other than 2 to 5, and when the frame carries no data.
        if (isNeedDraw) {
            try {
                synchronized (this) {
                    // Copies the smaller of the two lengths, so a mismatched input never overruns
                    // either array; if buf is shorter, the tail keeps the previous frame's bytes.
                    int size = mFrameBuf.length > buf.length ? buf.length : mFrameBuf.length;
                    System.arraycopy(buf, 0, mFrameBuf, 0, size);
                } // end synchronized
                requestRender();
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            } // end try
        } // end if
    }

    /**
     * 返回是否启用硬解码
     * @return
     */
    public boolean IsEnableSurfaceTexture() {
        return mIsEnableSurfaceTexture;
    }

    /**
     * 在UI线程或者其他线程调用
     * 设置硬解码开启|关闭
     * @param aIsEnableSurfaceTexture true 硬解码
     */
    public void setIsEnableSurfaceTexture(boolean aIsEnableSurfaceTexture) {
        // A request made before the surface is ready is ignored, not deferred.
        if (!mSurfaceCreated)
            return;
        synchronized (this) {
            LogUtils.i(TAG, "setIsEnableSurfaceTexture aIsEnableSurfaceTexture=" + aIsEnableSurfaceTexture);
            // Only an actual change sets the flag, so repeated calls with the same value cause no
            // renderer rebuild.
            if (IsEnableSurfaceTexture() != aIsEnableSurfaceTexture) {
                mIsEnableSurfaceTexture = aIsEnableSurfaceTexture;
                mNeedConfigDecorderRender = true;
                requestRender();
            }
        }
    }

    /**
     * 返回是否启用360VR渲染器
     */
    public boolean IsEnable360() {
        return mIsEnable360;
    }

    /**
     * render thread call, need add Thread.currentThread() condition judge
     * 在渲染线程执行，开启|关闭GPU硬解码
     */
    private void configHardwareDecoderOnDraw() {
        // Uses the same selection rules as the defaults in initCheckRenderType; createGLRender
        // returns without rebuilding when the chosen type is already active.
        if (mIsEnableSurfaceTexture) {
            if (mIsEnable360)
                createGLRender(6);
            else
                createGLRender(1);
        } else {
            if (mIsEnable360)
                createGLRender(5);
            else if (mIsYUVRender)
                createGLRender(4);
            else
                createGLRender(2);
        }

        if (mWidth > 0 && mHeight > 0 &&
                mGLViewWidth > 0 && mGLViewHeight > 0) {
            _calcCropValue();
            _configGlSurfaceTextureViewport();
        }
    }

    /**
     * destroy render
     * 退出销毁渲染器
     */
    public void destroyRender() {
        // The sensors are stopped on the calling thread right away, while the renderer's GL
        // objects are released on the render thread through queueEvent.
        uninitControl360();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mGLRender != null) {
                    mGLRender.destroy();
                    // Only OES renderers have a decoder surface to report. Clearing
                    // mCreateRenderOES lets the next onSurfaceCreated build an OES renderer again.
                    if (mGLRender.renderType == 1 ||
                            mGLRender.renderType == 6) {
                        if (mSurfaceTextureRenderListener != null)
                            mSurfaceTextureRenderListener.onDestroy();
                        mCreateRenderOES = false;
                    }
                    mGLRender = null;
                }
                // Reads the listener under the monitor, matching setRenderViewListener.
                synchronized (GLRenderImp.this) {
                    if (mRenderViewListener != null)
                        mRenderViewListener.onRenderThreadDestroy();
                }
            }
        });
    }

    /**
     * create real render - must run in render thread
     * 真实创建渲染器方法 - 在渲染线程调用
     */
    private void _createGLRender(int GLRenderType) {
        // The type is stored before the switch so that initControl360 sees 5 or 6. For a value
        // outside 1 to 6 the type is still stored but no renderer is built, which is what happens
        // in onSurfaceCreated when no type was ever set (0).
        mGLRenderType = GLRenderType;
        switch (mGLRenderType) {
            case 1: // OES
                mGLRender = new GLES20RenderOES();
                mGLRender.setup();
                // OES types also install the frame-available listener that drives mhasOESFrame and
                // render requests.
                setupFrameListenerOES();
                break;
            case 2: // RGBA
                mGLRender = new GLES20RenderRGBA();
                mGLRender.setup();
                break;
            case 3:
                mGLRender = new GLES20RenderYUV420P(false);
                mGLRender.setup();
                break;
            case 4:
                mGLRender = new GLES20RenderYUV420P(true);
                mGLRender.setup();
                break;
            case 5:
                initControl360();
                mGLRender = new GLES20Render360YUV(mContext, false, mDirector);// change to 360 render
                mGLRender.setup();
                break;
            case 6:
                initControl360();
                mGLRender = new GLES20Render360OES(mContext, mDirector);// change to 360 render
                mGLRender.setup();
                setupFrameListenerOES();
                break;
        }
    }

    /**
     * create GlRender，real create run onthread
     * 创建渲染器
     * @param GLRenderType 渲染器类型 (1-6)
     */
    public boolean createGLRender(int GLRenderType) {
        // Returns false, without touching anything, when this type is already active; it also
        // returns false for a type outside 1 to 6. It returns true after building a new renderer.
        if (mGLRenderType == GLRenderType && mGLRender != null &&
                mGLRender.getRenderType() == GLRenderType) {
            LogUtils.i(TAG, "render type = " + GLRenderType + " exist, no need create");
            return false;
        }

        if (GLRenderType > 0 && GLRenderType < 7) {
            // The old renderer is torn down only when its type differs; with no current renderer,
            // a new one is simply built.
            if (mGLRender != null && mGLRender.getRenderType() != GLRenderType) {
                mGLRender.destroy();
                if (mGLRender.renderType == 1 ||
                        mGLRender.renderType == 6) {
                    if (mSurfaceTextureRenderListener != null)
                        mSurfaceTextureRenderListener.onDestroy();
                }
                // This runs before _createGLRender updates mGLRenderType, so uninitControl360
                // still sees the old 360 type and stops the sensors; the touch listener is
                // detached as well.
                if (mGLRender.renderType == 5 ||
                        mGLRender.renderType == 6) {
                    uninitControl360();
                    mRendeRootView.setOnTouchListener(null);
                }
            }
            _createGLRender(GLRenderType);
            // Hands the decoder the new OES renderer's Surface and SurfaceTexture.
            if ((GLRenderType == 1 || GLRenderType == 6) && mSurfaceTextureRenderListener != null) {
                mSurfaceTextureRenderListener.onCreate(getSurface(), getVideoSurfaceTexture());
            }
            return true;
        } else {
            LogUtils.i(TAG, "render type is not valid");
            return false;
        }
    }

    /**
     * check glRender Type
     * 检测渲染器类型并创建 - 在线程调用
     * @param GLRenderType 渲染器类型 (1-6)
     */
    public void checkGLRenderType(int GLRenderType) {
        // A new renderer has no crop value or viewport yet, so both are recomputed. When this runs
        // from onDrawFrame, the mNeedConfigViewport flag it sets is checked later in that same
        // pass, which applies the viewport at once.
        boolean isCreated = createGLRender(GLRenderType);
        if (isCreated) {
            if (mWidth > 0 && mHeight > 0 &&
                        mGLViewWidth > 0 && mGLViewHeight > 0) {
                _calcCropValue();
                _configGlSurfaceTextureViewport();
            }
        } else {
            LogUtils.i(TAG, "setGLRenderType failed, type = " + GLRenderType);
        }
    }

    /**
     * SurfaceTexture 设置视频帧接口
     */
    private void setupFrameListenerOES() {
        if (null == mGLRender)
            return;
        SurfaceTexture videoTexture = null;
        // Only types 1 and 6 own a SurfaceTexture; for any other type, no listener is installed.
        if (mGLRender.getRenderType() == 1) {
            videoTexture = ((GLES20RenderOES) mGLRender).getVideoTexture();
        } else if (mGLRender.getRenderType() == 6) {
            videoTexture = ((GLES20Render360OES) mGLRender).getVideoTexture();
        }

        if (videoTexture != null) {
            // Each decoder frame marks OES data as ready and asks for a render; the listener is
            // given the frame timestamp, or -1 when no texture is passed in.
            videoTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
                    mhasOESFrame = true;
                    requestRender();

                    if (mSurfaceTextureRenderListener != null) {
                        if (null != surfaceTexture) {
                            mSurfaceTextureRenderListener.onUpdate(surfaceTexture.getTimestamp());
                        } else {
                            mSurfaceTextureRenderListener.onUpdate(-1);
                        }
                    }
                }
            });
        }
    }

    /**
     * render call - real create render in this call
     * @param gl10
     * @param eglConfig
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        LogUtils.i(TAG, " onSurfaceCreated");
        // OES renderers are built only once across surface creations, guarded by mCreateRenderOES,
        // while buffer-based renderers are rebuilt on every creation.
        if (mGLRenderType == 1 ||
                mGLRenderType == 6) {
            if (!mCreateRenderOES) {
                _createGLRender(mGLRenderType);// 硬解码在这里创建
                if (mGLRenderType == 1 ||
                        mGLRenderType == 6) {
                    if (mSurfaceTextureRenderListener != null) {
                        mSurfaceTextureRenderListener.onCreate(getSurface(), getVideoSurfaceTexture());
                    }
                }
                mCreateRenderOES = true;
            }
        } else {
            _createGLRender(mGLRenderType);
        }

        synchronized (GLRenderImp.this) {
            if (mRenderViewListener != null)
                mRenderViewListener.onRenderThreadSurfaceCreated(gl10, eglConfig);
        }
    }

    private void initControl360() {
        // Does nothing unless the current type is 360 (5 or 6).
        if (mGLRenderType == 5 ||
                mGLRenderType == 6) {
            if (mDirector == null)
                mDirector = new MV360Director();
            ((MV360Director) mDirector).setType(102);
            // The touch listener consumes every touch on the view by returning true, and forwards
            // it to the director.
            mRendeRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mDirector != null)
                        mDirector.handleTouchEvent(event);
                    return true;
                }
            });

            // Any previous sensor controller is stopped before it is replaced.
            if (null != mSensorController
                    && mSensorController.isStart()) {
                mSensorController.stop();
            }

            mSensorController = new MV360SensorController(mContext);
            // initGyroscope registers its listener only while the controller is not started, so it
            // must run before start.
            initGyroscope();
            mSensorController.start();
        }
    }

    private void uninitControl360() {
        if (mGLRenderType == 5 ||
                mGLRenderType == 6) {
            if (null != mSensorController
                    && mSensorController.isStart()) {
                mSensorController.stop();
            }
            mSensorController = null;
        }
    }

    private void initGyroscope() {
        if (null != mSensorController
                && !mSensorController.isStart()) {
            mSensorController.setGyroscopeChangeListener(new MV360SensorController.SensorChangeListener() {

                @Override
                public void onSensorChange(float pitch, float yaw, float roll) {
                    handleGyroscopeEvent(pitch, yaw);
                }

                @Override
                public void resetOrienation(float orientation) {
                    // Maps the reported orientation before adding 90: a value above 90 becomes
                    // -90, a value in (0, 90] becomes 90, and values at or below 0 just shift,
                    // e.g. -30 becomes 60.
                    if (orientation > 90f) {
                        orientation = -180f;
                    } else if (orientation > 0f && orientation <= 90f) {
                        orientation = -0f;
                    }

                    orientation += 90f;
                    //NOTE gyroscope only for 360 video
                    mDirector.resetOrientation(0f, orientation);
                }
            });
        }
    }

    private boolean handleGyroscopeEvent(float pitch, float yaw) {
        // In landscape the axes are swapped and pitch is negated, so pitch 10 and yaw 20 reach the
        // director as (20, -10).
        if (!mIsPortrait) {//横屏切换画面控制
            return mDirector.handleGyroscopeEvent(yaw, -pitch);
        } else {
            return mDirector.handleGyroscopeEvent(pitch, yaw);
        }
    }

    // 360 use
    public void fullScreen(boolean isFull) {
        mDirector.fullScreen(isFull);
    }

    /**
     * render call back
     * @param gl10
     * @param w
     * @param h
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int w, int h) {
        LogUtils.i(TAG, " onSurfaceChanged video width = " + mWidth + ", video height = " + mHeight);
        // Portrait is derived from the view's aspect here, replacing any value from
        // setScreenOrientationPortrait.
        mGLViewWidth = w;
        mGLViewHeight = h;
        LogUtils.i(TAG, " onSurfaceChanged mGLViewWidth = " + mGLViewWidth + ", mGLViewHeight = " + mGLViewHeight);
        mIsPortrait = mGLViewWidth <= mGLViewHeight;
        // Sets the viewport flag directly because mSurfaceCreated is still false on the first
        // call, and _configGlSurfaceTextureViewport would return without doing anything.
        if (mWidth > 0 && mHeight > 0 &&
                    mGLViewWidth > 0 && mGLViewHeight > 0) {
            _calcCropValue();
            mNeedConfigViewport = true;
            requestRender();
        }

        // From here on, update and the other producer-side methods take effect.
        mSurfaceCreated = true;

        synchronized (GLRenderImp.this) {
            if (mRenderViewListener != null)
                mRenderViewListener.onRenderThreadSurfaceChanged(gl10, w, h);
        }

        LogUtils.i(TAG, " onSurfaceChanged");
    }


    public int getRecordWidth() {
        return mRecordWidth;
    }

    public int getRecordHeight() {
        return mRecordHeight;
    }

    /**
     * 测试FPS
     */
    public void testFrameTime() {
        // Frames per second are estimated from the time since the previous call, e.g. 40 ms gives
        // 25. The first call measures from 0, so it prints 0.
        long nowTime = System.currentTimeMillis();
        long spendTime = nowTime - mLastTime;
        long fps = 1000L / spendTime;
        LogUtils.i(TAG, " last frames seqs = " + fps);
        mLastTime = nowTime;
    }

    /**
     * 在线程循环调用，初始化完后一直调用
     * @param gl10
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        if (!mSurfaceCreated)
            return;

        // Pending work is applied under the same monitor the producer threads use, in order:
        // decoder change, renderer switch, then viewport.
        synchronized (this) {
            if (mNeedConfigDecorderRender == true) {
                mNeedConfigDecorderRender = false;
                // 设置渲染器
                configHardwareDecoderOnDraw();
                // 请求主动刷新
                requestRender();
                LogUtils.i(TAG, "===configHardwareDecoderOnDraw==== ondraw" + "" + "  mGLRenderType =" + mGLRenderType);
            }

            if (mNeedChangeRenderType && mTmpRenderType > 0) {
                // 检测渲染器类型
                checkGLRenderType(mTmpRenderType);
                mNeedChangeRenderType = false;
                mTmpRenderType = 0;
                requestRender();
                LogUtils.i(TAG, "=================setGLRenderType==== ondraw" + "" + " mGLRenderType =" + mGLRenderType);
            }

            // A viewport pass returns without drawing; the requestRender below schedules the
            // actual draw for the next pass.
            if (mNeedConfigViewport) {
                mNeedConfigViewport = false;
                // 配置渲染器视图大小
                configViewportOnDraw();
                // 初始化宽高
                checkRecordFrame();
                // The capture array is resized only while capture is enabled and its size no
                // longer matches. Dropping mRecordBuffer keeps getRenderRecordByte from copying a
                // readback of the old size until a new frame is captured.
                if (mRecordRGBA != null && mRecordRGBA.length != mRecordHeight * mRecordWidth * 4) {
                    mRecordRGBA = new byte[mRecordHeight * mRecordWidth * 4];
                    mRecordBuffer = null;
                }
                // 请求主动刷新
                requestRender();
                LogUtils.i(TAG, "===================configViewportOnDraw == ondraw");
                return;
            }
        } // end synchronized

        if (mGLRender == null)
            return;

        // In the capture path the frame is drawn into an FBO at the record size, read back, and
        // then drawn again to the screen.
        if (mGLRender.isObtainRenderData()) {
            if (!mGLRender.checkBufferInit(mRecordWidth, mRecordHeight))
                mGLRender.initFBO(mRecordWidth, mRecordHeight);
            mGLRender.bindFBO(); //bind fbo
            _DrawFrame(true);
            mRecordBuffer = (ByteBuffer) mGLRender.readPBO(); // copy data
            mGLRender.unbindFBO(); // unbind fbo
            // Re-applies the on-screen viewport and crop before the second draw, this time to the
            // screen.
            configViewportOnDraw();
            _DrawFrame(false);
        } else {
            _DrawFrame(false);
        }

        synchronized (GLRenderImp.this) {
            if (mRenderViewListener != null)
                mRenderViewListener.onRenderThreadDrawFrame(gl10);
        }
    } // end onDraw

    /**
     * 调用渲染器渲染
     * @param drawToFBO 是否渲染到FBO
     */
    private synchronized void _DrawFrame(boolean drawToFBO) {
        // An FBO draw leaves mhasOESFrame set, so the on-screen draw in the same pass still
        // happens; only that on-screen draw consumes the frame.
        if (mGLRender.getRenderType() == 1 ||
                mGLRenderType == 6) {
            if (mhasOESFrame) {
                if (!drawToFBO) {
                    mhasOESFrame = false;
                    mGLRender.draw(mFrameBuf, mWidth, mHeight, mHorizonalReverse);
                } else {
                    mGLRender.drawFBO(mFrameBuf, mWidth, mHeight, mHorizonalReverse);
                }
            }

        } else {
            // Buffer-based renderers redraw the last copied frame on every pass, even when no new
            // data has arrived.
            if (mFrameBuf != null) {
                if (!drawToFBO) {
                    mGLRender.draw(mFrameBuf, mWidth, mHeight, mHorizonalReverse);
                } else {
                    mGLRender.drawFBO(mFrameBuf, mWidth, mHeight, mHorizonalReverse);
                }
            }
        }
    }

    /**
     * calc the video view port crop - 比如4:3 在16:9上的范围 = (1 - 4*9/3/16)/2 = 0.125
     * @param aw 视频宽
     * @param ah 视频高
     * @param cw  渲染视图宽
     * @param ch 渲染视图高
     * @return
     * crow / 2 = (1 - w*ch/h/cw) / 2 = ((cw*h - ch*w) / h / cw) / 2
     */
    private float CalCrop(int aw, int ah, int cw, int ch) {
        float crop = 0f;
        // Any zero dimension yields 0, meaning no crop.
        if (ah == 0 || cw == 0 || aw == 0 || ch == 0) {
            return crop;
        }

        if (ah * cw == aw * ch) {
            LogUtils.i(TAG, " crop 0");
            crop = 0f;
        } else if (ah * cw > aw * ch) { // video 高大， crop 高
            crop = 0.5f - (float) ch * aw * 0.5f / cw / ah;
            LogUtils.i(TAG, " crop height = " + crop);
        } else {
            crop = (float) cw * ah * 0.5f / ch / aw - 0.5f;
            LogUtils.i(TAG, " crop width = " + crop);
        }
        return crop;
    }

    /** 360VR渲染时使用
     * get render surface
     * */
    public Surface getSurface() {
        // Returns null whenever the current renderer is not one of the OES kinds.
        if (mGLRender != null && mGLRender instanceof GLES20RenderOES)
            return ((GLES20RenderOES) mGLRender).getSurface();
        else if (mGLRender != null && mGLRender instanceof GLES20Render360OES)
            return ((GLES20Render360OES) mGLRender).getSurface();
        else
            return null;
    }

    public SurfaceTexture getVideoSurfaceTexture() {
        if (mGLRender != null && mGLRender instanceof GLES20RenderOES)
            return ((GLES20RenderOES) mGLRender).getVideoTexture();
        else if (mGLRender != null && mGLRender instanceof GLES20Render360OES)
            return ((GLES20Render360OES) mGLRender).getVideoTexture();
        else
            return null;
    }

    /**
     * set video size
     * @param aw
     * @param ah
     */
    public void setVideoSize(int aw, int ah) {
        LogUtils.i(TAG, "setVideoSize aw = " + aw + ", ah = " + ah + ", mGLViewWidth =" + mGLViewWidth + ", mGLViewHeigh =" + mGLViewHeight);
        // Unlike update, this does not clear mFrameBuf, so the buffer is only resized when the
        // next frame arrives.
        mWidth = aw;
        mHeight = ah;

        if (mWidth > 0 && mHeight > 0 &&
                mGLViewWidth > 0 && mGLViewHeight > 0) {
            _calcCropValue();
            _configGlSurfaceTextureViewport();
        }
    }

    /**
     * 确定渲染帧图像大小配置 - 8的倍数
     * 宽、高不超过1280，尽量保持长宽比不变
     */
    private void checkRecordFrame() {
        // The long side is always 1280, even for smaller video, and both sides are rounded down to
        // a multiple of 8. For example, 1920x1080 gives 1280x720, and 1366x768 gives
        // 1280x(983040/1366=719, then 712).
        int recordW = 1280;
        int recordH = 1280;

        if (mWidth <= 0 || mHeight <= 0)
            return;

        // 长边固定为1280，短边按比例计算
        if (mWidth < mHeight) {
            recordW = mWidth * recordH / mHeight;
            // align 8
            recordH = recordH / 8 * 8;
            recordW = recordW / 8 * 8;
        } else {
            recordH = mHeight * recordW / mWidth;
            recordH = recordH / 8 * 8;
            recordW = recordW / 8 * 8;
        }
        mRecordWidth = recordW;
        mRecordHeight = recordH;
    }

    /**
     * 计算视频视图裁剪大小
     */
    private void _calcCropValue() {
        // A crop is computed only for a portrait view with a square or portrait video, or for a
        // landscape view with a portrait video; every other case is 0.
        if (mIsPortrait) {
            if (mWidth > mHeight) {
                mCropValue = 0f;
            } else {
                mCropValue = CalCrop(mWidth, mHeight, mGLViewWidth, mGLViewHeight);
            }
        } else {
            if (mWidth < mHeight && mGLViewWidth > mGLViewHeight) {
                mCropValue = CalCrop(mWidth, mHeight, mGLViewWidth, mGLViewHeight);
            } else {
                mCropValue = 0f;
            }
        }
    }

    /**
     * 返回视频视图渲染视图top
     * @return
     */
    public int getVideoViewportTop() {
        return mTop;
    }

    /**
     * 返回视频视图渲染视图left
     * @return
     */
    public int getVideoViewportLeft() {
        return mLeft;
    }

    /**
     * 请求在渲染线程刷新surface texture config
     */
    private void _configGlSurfaceTextureViewport() {
        if (!mSurfaceCreated)
            return;
        // Only a flag is set here, because glViewport has to run on the render thread; that
        // happens in onDrawFrame.
        mNeedConfigViewport = true;
        requestRender();
    }

    /**
     * 调整渲染器视图得大小，在上下左右留边
     * render thread call   if mobile screen's orientation is horizontal
     */
    private void configViewportOnDraw() {
        // 360 renderers always use the whole view and update the director's projection to match
        // it.
        if (mGLRenderType == 5 ||
                mGLRenderType == 6) {
            mDirector.updateProjection(mGLViewWidth, mGLViewHeight);
            GLES20.glViewport(0, 0, mGLViewWidth, mGLViewHeight);
        } else {
            if (mIsPortrait) { // 竖屏视频视图的比例
                if (mWidth < mHeight) { // 竖屏视频 - 全部居中显示，不作留边
                    if (mGLRender != null) {
                        mGLRender.setCropValue(mCropValue);
                        GLES20.glViewport(0, 0, mGLViewWidth, mGLViewHeight);
                        mLeft = 0;
                        mTop = 0;
                    }
                } else { // 横屏视频 - 上下显示，上占1/3，下占2/3
                    // glViewport's y counts up from the bottom edge. In a 1080x1920 view, a
                    // 1280x720 video gives a 607-pixel band with y = (1920-607)*2/3 = 875, which
                    // leaves 875 pixels below the band and 438 above it.
                    int top_h = mGLViewWidth * 9 / 16;
                    if (mWidth != 0)
                        top_h = mGLViewWidth * mHeight / mWidth;

                    int y = (mGLViewHeight - top_h) * 2 / 3;  // 向下偏移1/3
                    mLeft = 0;
                    mTop = y;
                    if (mGLRender != null) {
                        mGLRender.setCropValue(mCropValue);
                        GLES20.glViewport(0, y, mGLViewWidth, top_h);
                    }
                }
            } else { // 横屏
                // Letterbox case: a 1920x800 video in a 1920x1080 view gives a band of h = 800
                // with y = 140.
                if (mWidth * mGLViewHeight > mHeight * mGLViewWidth) {// 视频比视图宽 - 上下留边
                    int h = mGLViewWidth * mHeight / mWidth;
                    int y = (mGLViewHeight - h) / 2;  // 上下留边
                    if (mGLRender != null) {
                        mGLRender.setCropValue(mCropValue);
                        GLES20.glViewport(0, y, mGLViewWidth, h);
                        mTop = y;
                        mLeft = 0;
                    }
                } else if (mWidth < mHeight && mGLViewWidth > mGLViewHeight) { // 竖屏视频
                    if (mGLRender != null) {
                        mGLRender.setCropValue(mCropValue);
                        GLES20.glViewport(0, 0, mGLViewWidth, mGLViewHeight);
                        mTop = 0;
                        mLeft = 0;
                    }
                } else {
                    // Pillarbox case: a 1440x1080 video in a 1920x1080 view gives w = 1440 with x
                    // = 240.
                    int w = mGLViewHeight * mWidth / mHeight;
                    int x = (mGLViewWidth - w) / 2;  // 左右留边
                    if (mGLRender != null) {
                        mGLRender.setCropValue(mCropValue);
                        GLES20.glViewport(x, 0, w, mGLViewHeight);
                        mTop = 0;
                        mLeft = x;
                    }
                }
            }
        }
    }

    /**
     * 开关是否启用渲染帧数据导出
     * @param aEnable
     */
    public void enableRenderRecord(boolean aEnable) {
        synchronized (this) {
            // Has no effect while no renderer exists, so enabling capture before the renderer is
            // built is lost.
            if (mGLRender != null) {
                if (aEnable) {
                    // The array is sized from the record size at the time of this call;
                    // checkRecordFrame sets that size when the viewport is configured (until then
                    // it is 0), and the array is then resized to match.
                    mRecordRGBA = new byte[mRecordHeight * mRecordWidth * 4];
                    mRecordBuffer = null;
                } else {
                    mRecordRGBA = null;
                    mRecordBuffer = null;
                }
                mGLRender.enableObtainRenderData(aEnable);
            }
        }
    }

    /**
     * 获取渲染的录制数组
     * @return
     */
    public byte[] getRenderRecordByte() {
        byte[] result = null;
        synchronized (this) {
            // Returns null until a frame has been captured. Each call refills and returns the same
            // shared array, so a later call overwrites the bytes an earlier caller received.
            if (mRecordBuffer != null && mRecordRGBA != null) {
                ByteBuffer recordBuffer = (ByteBuffer) mRecordBuffer;
                recordBuffer.position(0);
                recordBuffer.get(mRecordRGBA);
                result = mRecordRGBA;
            }
        }

        return result;
    }

    public void setSurfaceTextureRenderListener(ISurfaceTextureRenderListener rl) {
        mSurfaceTextureRenderListener = rl;
    }

    public void setRenderViewListener(IRenderViewListener rl) {
        // Written under the monitor because the render-thread callbacks read it while holding the
        // same lock.
        synchronized (this) {
            mRenderViewListener = rl;
        }
    }
}
