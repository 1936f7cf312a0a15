/*
 * Runs an ordered chain of preprocess models over video frames on the GL thread of a shared OpenGL
 * context. The controller registers itself as a component of that context. onAddToOpenGLContext
 * sets up the frame converter, the copy helper and any models already added; onRemoveFromGLContext
 * tears them down and empties the list. Listener setters, model add and remove, and each frame are
 * posted through the context's submit. doProcessFrame converts a frame into an RTCProcessorFrame,
 * passes it through the models in order, copies the result into a reused output texture, and hands
 * a 2D texture frame to the done listener.
 */
package com.tencent.rtcengine.core.trtc.videoprocess;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Build;

import com.tencent.rtcengine.api.video.data.RTCProcessorFrame;
import com.tencent.rtcengine.api.video.data.RTCTextureFrame;
import com.tencent.rtcengine.api.video.data.RTCVideoFrameBase;
import com.tencent.rtcengine.api.videoprocess.IRTCEGLContextWrapper;
import com.tencent.rtcengine.api.videoprocess.IRTCFrameDebugListener;
import com.tencent.rtcengine.api.videoprocess.IRTCVideoPreProcessorCtrl;
import com.tencent.rtcengine.api.videoprocess.IRTCVideoPreprocess;
import com.tencent.rtcengine.core.trtc.opengl.IRTCOpenGLComponent;
import com.tencent.rtcengine.core.trtc.opengl.IRTCOpenGLContext;
import com.tencent.rtcengine.core.trtc.videoprocess.frameconvertor.RTCFrameConvertor;
import com.tencent.rtcengine.core.trtc.videoprocess.frameconvertor.RTCTexture2D;
import com.tencent.rtcengine.core.utils.RTCLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class RTCVideoPreProcessorCtrl implements IRTCVideoPreProcessorCtrl,
        IRTCOpenGLComponent {
    private static final String TAG = "RTCVideoPreProcessorCtrl";
    /**
     * Nanoseconds per millisecond; for example, a SurfaceTexture timestamp of 33,000,000 ns
     * becomes 33 ms.
     */
    private static final long NSTOMS = 1000 * 1000;
    /**
     * Reused for every frame: it is rebuilt to each processed frame's size, and its id is what the
     * done listener receives, so the next frame overwrites its contents.
     */
    private RTCTexture2D mOutputTexture = new RTCTexture2D();
    /**
     * Each call reads this reference. Once the context is gone, the setters and model calls do
     * nothing, and processFrame only logs an error.
     */
    private WeakReference<IRTCOpenGLContext> mGLESContextRef;
    private IRTCFrameProcessDoneListener mFrameProcessDoneListener = null;
    private IRTCEGLContextWrapper mRTCEGLContextWrapper;
    private IRTCFrameDebugListener mFrameDebugListener = null;
    /**
     * The order of addition is the order of processing. The list is changed only inside submitted
     * tasks and the GL-context component callbacks.
     */
    private final List<IRTCVideoPreprocess> mProcesses = new LinkedList<>();
    private final RTCFrameConvertor mRTCFrameConvertor = new RTCFrameConvertor();
    private final RTCTextureCopyUtil mRTCTextureCopyUtil = new RTCTextureCopyUtil();
    private SurfaceTexture mInputSurfaceTexture;
    /**
     * A 4x4 matrix filled from the SurfaceTexture for OES frames only; for other frames, whatever
     * value it last held (all zeros at first) is passed to the converter unchanged.
     */
    private float[] mSurfaceTransformMatrix = new float[16];

    public RTCVideoPreProcessorCtrl(WeakReference<IRTCOpenGLContext> ref) {
        mGLESContextRef = ref;
        // The controller joins the context only if the context is alive here; otherwise it never
        // receives the add or remove callbacks.
        IRTCOpenGLContext glesContext = mGLESContextRef.get();
        if (glesContext != null) {
            glesContext.addComponent(this);
        }
    }

    public void setFrameDebugListener(final IRTCFrameDebugListener listener) {
        IRTCOpenGLContext glesContext = mGLESContextRef.get();
        if (glesContext != null) {
            glesContext.submit(new Runnable() {
                @Override
                public void run() {
                    mFrameDebugListener = listener;
                }
            });
        }
    }

    public void setFrameProcessDoneListener(final IRTCFrameProcessDoneListener listener) {
        IRTCOpenGLContext glesContext = mGLESContextRef.get();
        if (glesContext != null) {
            glesContext.submit(new Runnable() {
                @Override
                public void run() {
                    mFrameProcessDoneListener = listener;
                }
            });
        }
    }

    // API: PreProcess Control
    @Override
    public void addPreProcessorModel(final IRTCVideoPreprocess preprocess) throws IllegalStateException {
        if (preprocess == null) {
            RTCLog.w(TAG, "addPreProcessorModel: preprocess = null!");
            return;
        }
        IRTCOpenGLContext glesContext = mGLESContextRef.get();
        if (glesContext != null) {
            glesContext.submit(new Runnable() {
                @Override
                public void run() {
                    // A newly added model at once receives the wrapper held at that moment, which
                    // stays null until onAddToOpenGLContext has run.
                    mProcesses.add(preprocess);
                    preprocess.onGLContextCreated(mRTCEGLContextWrapper);
                }
            });
        }
    }

    @Override
    public void removePreProcessorModel(final IRTCVideoPreprocess preprocess) {
        if (preprocess == null) {
            RTCLog.w(TAG, "addPreProcessorModel: preprocess = null!");
            return;
        }
        IRTCOpenGLContext glesContext = mGLESContextRef.get();
        if (glesContext != null) {
            glesContext.submit(new Runnable() {
                @Override
                public void run() {
                    // Only a model in the list releases its GL resources, on the GL thread; one
                    // that was never added has none.
                    if (mProcesses.remove(preprocess)) {
                        preprocess.onGLContextDestory(mRTCEGLContextWrapper);
                    }
                }
            });
        }
    }


    public void processFrame(final RTCVideoFrameBase frame) {
        IRTCOpenGLContext glesContext = mGLESContextRef.get();
        if (glesContext != null) {
            // The SurfaceTexture is fetched on the calling thread by the first texture frame, then
            // kept until onRemoveFromGLContext clears it.
            if (mInputSurfaceTexture == null) {
                if (frame instanceof RTCTextureFrame) {
                    mInputSurfaceTexture = glesContext.getSurfaceTexture();
                }
            }
            glesContext.submit(new Runnable() {
                @Override
                public void run() {
                    doProcessFrame(frame);
                }
            });
        } else {
            RTCLog.e(TAG, "glesContext == null");
        }
    }

    // Internal: OpenGLComponent
    @Override
    public void onAddToOpenGLContext(IRTCEGLContextWrapper context) {
        mRTCEGLContextWrapper = context;
        mRTCFrameConvertor.setup();
        mRTCTextureCopyUtil.setup();
        for (IRTCVideoPreprocess process : mProcesses) {
            process.onGLContextCreated(mRTCEGLContextWrapper);
        }
        if (mFrameDebugListener != null) {
            mFrameDebugListener.onOpenGLContextCreated(mRTCEGLContextWrapper);
        }
    }

    @Override
    public void onRemoveFromGLContext(IRTCEGLContextWrapper context) {
        // The converter and copy helper are destroyed, then models get their destroy callback and
        // the list is emptied, so a later add to a context starts with no models. The
        // SurfaceTexture is dropped so that the next texture frame fetches it again.
        mRTCFrameConvertor.destroy();
        mRTCTextureCopyUtil.destroy();
        for (IRTCVideoPreprocess process : mProcesses) {
            process.onGLContextDestory(mRTCEGLContextWrapper);
        }
        mProcesses.clear();
        mInputSurfaceTexture = null;
        if (mFrameDebugListener != null) {
            mFrameDebugListener.onOpenGLContextDestroy(mRTCEGLContextWrapper);
        }
        mOutputTexture.release();
    }

    // Internal: Process Frame
    private void doProcessFrame(RTCVideoFrameBase frame) {
        // -1 marks a timestamp the controller did not supply; only OES frames provide one here,
        // and the value finally used is read back from the converted frame.
        long timestamp = -1;

        if (frame instanceof RTCTextureFrame) {
            // Texture frames are dropped until processFrame has obtained the SurfaceTexture.
            if (mInputSurfaceTexture == null) {
                return;
            }
            int type = ((RTCTextureFrame)frame).getTextureType();

            // 2: OES 纹理
            if (type == 2) {
                if (mInputSurfaceTexture == null) {
                    RTCLog.e(TAG, "mInputSurfaceTexture == null");
                    return;
                }
                mInputSurfaceTexture.getTransformMatrix(mSurfaceTransformMatrix);
                timestamp =  mInputSurfaceTexture.getTimestamp() / NSTOMS;
            }
        }

        RTCProcessorFrame videoFrame;
        try {
            videoFrame = mRTCFrameConvertor.convert(frame, mSurfaceTransformMatrix, timestamp);
        } catch (IllegalArgumentException | IllegalStateException e) {
            RTCLog.e(TAG, "ProcessFrame failed. msg = " + e.getMessage());
            return;
        }
        timestamp = videoFrame.getTimestamp();

        beforeProcess(videoFrame);
        // Each model's output is the next model's input; with no models, the converted frame goes
        // straight to the copy.
        for (IRTCVideoPreprocess process : mProcesses) {
            videoFrame = process.onProcessVideoFrame(videoFrame);
        }
        // The output texture is resized first, because glCopyTexSubImage2D writes only into
        // existing storage of at least width by height.
        mOutputTexture.rebuild(videoFrame.getWidth(), videoFrame.getHeight());
        mRTCTextureCopyUtil.copy(videoFrame.getWidth(),
                videoFrame.getHeight(), videoFrame.getTextureId(), mOutputTexture.getId());
        afterProcess(videoFrame);

        onFrameProcessDone(timestamp);
    }
    
    private void beforeProcess(RTCProcessorFrame frame) {
        if (mFrameDebugListener == null) {
            return;
        }
        mFrameDebugListener.beforeProcess(frame);
    }

    private void afterProcess(RTCProcessorFrame frame) {
        if (mFrameDebugListener == null) {
            return;
        }
        mFrameDebugListener.afterProcess(frame);
    }

    private void onFrameProcessDone(long timestamp) {
        // The output is described as a plain 2D texture the size of the output texture, with
        // rotation 0 and no mirroring, together with the EGL context that owns it.
        if (mFrameProcessDoneListener != null) {
            // 1: 2D 纹理, 旋转 0
            RTCTextureFrame.Builder builder = new RTCTextureFrame.Builder()
                    .setTextureType(1)
                    .setRotation(0)
                    .setMirror(false)
                    .setWidthAndHeight(mOutputTexture.getWidth(),
                            mOutputTexture.getHeight())
                    .setTimestamp(timestamp);
            // From API 17 the wrapper's context is cast to the android.opengl EGLContext; below
            // that, to the javax.microedition.khronos EGLContext. The wrapper must hold the
            // matching type, or the cast throws.
            if (Build.VERSION.SDK_INT >= 17) {
                EGLContext outputContext = (EGLContext)mRTCEGLContextWrapper.getContext();

                builder.setTextureWithContext14(outputContext, mOutputTexture.getId());
            } else {
                javax.microedition.khronos.egl.EGLContext outputContext =
                        (javax.microedition.khronos.egl.EGLContext)mRTCEGLContextWrapper.getContext();

                builder.setTextureWithContext10(outputContext, mOutputTexture.getId());
            }
            RTCTextureFrame frame = builder.build();

            mFrameProcessDoneListener.onFrameProcessDone(frame);
        }
    }

}
