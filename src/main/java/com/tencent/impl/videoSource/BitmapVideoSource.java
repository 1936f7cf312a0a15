/*
 * Feeds a still bitmap as a video stream. setCaptureParameter with a bitmap parameter converts the
 * image to an I420 frame on the logic task queue, and with a capture parameter sets the frame
 * interval from fps. start marks the source running and schedules a task that hands the same frame
 * to the IStreamPacket listener every interval, polling in 100 ms steps until a listener and frame
 * data exist. stop clears the running flag and removes the task; destroy drops the frame data.
 */
package com.tencent.impl.videoSource;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.tencent.base.LogUtils;
import com.tencent.impl.VFrame;
import com.tencent.impl.videoRender.VideoViewHelper;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.thread.ThreadCenter;
import com.tencent.utils.BitmapUtils;

public class BitmapVideoSource
        implements VideoSourceInterface {
    private static final String TAG = "OpenSdk|BitmapVideoSource";
    private IStreamPacket mPacket = null;

    /**
     * The single frame reused for every delivery; the pump holds its lock while handing it to the
     * listener.
     */
    private VFrame mVFrame = new VFrame();

    private boolean mIsRunning = false;
    private Bitmap mBgBmp = null;
    //采集帧间隔（毫秒）
    private int mFrameInterval = 40;
    /**
     * Self-rescheduling pump: each run posts itself again while mIsRunning is set, so clearing the
     * flag ends the loop after the current run.
     */
    private Runnable mRunnalbe = new Runnable() {
        public void run() {
            // Until a listener is set and the conversion task has filled data, poll every 100 ms
            // instead of delivering.
            if ((BitmapVideoSource.this.mPacket == null) || (BitmapVideoSource.this.mVFrame.data == null) || (BitmapVideoSource.this.mVFrame.data.length <= 0)) {
                if (BitmapVideoSource.this.mIsRunning) {
                    ThreadCenter.postDelayedLogicTask(BitmapVideoSource.this.mRunnalbe, 100);
                }
                return;
            }

            synchronized (BitmapVideoSource.this.mVFrame) {
                try {
                    BitmapVideoSource.this.mPacket.onDataArrived(BitmapVideoSource.this.mVFrame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (BitmapVideoSource.this.mIsRunning) {
                ThreadCenter.postDelayedLogicTask(BitmapVideoSource.this.mRunnalbe, BitmapVideoSource.this.mFrameInterval);
            }
        }
    };

    public void create(IParam param, View renderView) {
        LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "create   ");
    }


    public void destroy() {
        LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "destroy   ");

        // With data nulled the pump falls back to 100 ms polling instead of delivering a stale
        // frame; mIsRunning is not cleared here.
        if (mVFrame != null) {
            mVFrame.data = null;
        }
    }

    public void setCaptureParameter(IParam param) {
        LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "setCaptureParameter===");
        LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "setCaptureParameter  param= " + param);
        if ((param instanceof CommonParam.BmpVideoSourceParameter)) {
            // The destination size is provisional; the background task replaces it with the
            // converted bitmap's actual size.
            final CommonParam.BmpVideoSourceParameter mCurrParms = (CommonParam.BmpVideoSourceParameter) param;
            LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "setCaptureParameter  BmpVideoSourceParameter= " + mCurrParms);
            mVFrame.flip = false;
            mBgBmp = mCurrParms.mLocalDrawBmp;

            mVFrame.width = mCurrParms.mDstWidth;
            mVFrame.height = mCurrParms.mDstHeight;
            mVFrame.rotate = 0;
            mVFrame.mVideoSourceType = 1;
            // Conversion is posted to the logic task queue; until it sets data the pump keeps
            // polling.
            ThreadCenter.postLogicTask(new Runnable() {
                public void run() {
                    LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "PreviewPlayer,HandlerBmp");
                    Bitmap nSourceBmp = mCurrParms.mBmp;
                    try {
                        // If scaling or rotating runs out of memory, the original mBmp is kept and
                        // converted at its own size.
                        nSourceBmp = BitmapUtils.handleBitmap(mCurrParms.mBmp, mCurrParms.mDstWidth, mCurrParms.mDstHeight, mCurrParms.mRotateDegree);
                    } catch (OutOfMemoryError e) {
                        LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", ",HandlerBmp error mDstWidth=" + mCurrParms.mDstWidth + " mDstHeight=" + mCurrParms.mDstHeight + " Rotate=" + mCurrParms.mRotateDegree + " eeor=" + e.getMessage());
                    }

                    LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "PreviewPlayer,BitmapToI420 nSourceBmp w=" + nSourceBmp.getWidth() + " h=" + nSourceBmp.getHeight() + " w=" + mCurrParms.mDstWidth + " h=" + mCurrParms.mDstHeight);
                    LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "setCaptureParameter  mDstWidth= " + mCurrParms.mDstWidth + " mDstHeight=" + mCurrParms.mDstHeight + " mRotateDegree=" + mCurrParms.mRotateDegree + "SourceBmp w=" + nSourceBmp.getWidth() + " h=" + nSourceBmp.getHeight());


                    mVFrame.data = BitmapUtils.bitmapToI420(nSourceBmp.getWidth(), nSourceBmp.getHeight(), nSourceBmp);
                    mVFrame.width = nSourceBmp.getWidth();
                    mVFrame.height = nSourceBmp.getHeight();
                    LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "PreviewPlayer,BitmapToI420 over");
                    mVFrame.format = 0;
                    // Both the processed bitmap and the caller's source bitmap are recycled once
                    // data holds the converted pixels, and the parameter's mBmp is nulled.
                    if ((nSourceBmp != null) && (!nSourceBmp.isRecycled())) {
                        nSourceBmp.recycle();
                    }
                    if ((mCurrParms.mBmp != null) && (!mCurrParms.mBmp.isRecycled())) {
                        mCurrParms.mBmp.recycle();
                        mCurrParms.mBmp = null;
                    }
                }
            });
        } else if ((param instanceof CommonParam.CaptureParameter)) {
            CommonParam.CaptureParameter mCurrParms = (CommonParam.CaptureParameter) param;
            LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "setCaptureParameter  CaptureParameter= " + mCurrParms);
            if ((mCurrParms != null) && (mCurrParms.mFps != 0)) {
                // Example: mFps 25 gives 1000 / 25 = 40 ms, mFps 30 gives 33 ms by integer
                // division, and mFps 0 falls back to 40 ms.
                mFrameInterval = (1000 / mCurrParms.mFps);
            } else {
                mFrameInterval = 40;
            }
        }
    }


    public void setFocus(Rect rect) {
        LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "setFocus   ");
    }


    public void setOnCaptureListener(IStreamPacket packet) {
        mPacket = packet;
    }


    public boolean start(VideoSourceInterface.CaptureCallback callback) {
        LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "start  callback= " + callback);

        // A background bitmap, when set, is passed to VideoViewHelper with live type 1 before the
        // pump starts.
        if ((mBgBmp != null) && (VideoViewHelper.getInstance() != null)) {
            VideoViewHelper.getInstance().setLiveType(1, mBgBmp);
        }
        mIsRunning = true;
        if (callback != null) {
            // The callback is told of completion before any frame is delivered.
            callback.onComplete(-1, 0);
        }

        ThreadCenter.postDelayedLogicTask(mRunnalbe, 100);

        return true;
    }


    public void stop(VideoSourceInterface.CaptureCallback callback) {
        LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "stop  callback= " + callback);

        if (callback != null) {
            callback.onComplete(0, 0);
        }
        // Clearing the flag before removing the task means a run already under way does not post
        // itself again.
        mIsRunning = false;
        ThreadCenter.removeLogicTask(mRunnalbe);
    }


    public void switchCamera(VideoSourceInterface.CaptureCallback callback) {
        LogUtils.getLogger().i("OpenSdk|BitmapVideoSource", "switchCamera  callback= " + callback);
        // Restarts the pump: the pending run is removed and a fresh one is posted after 100 ms.
        mIsRunning = true;
        ThreadCenter.removeLogicTask(mRunnalbe);
        ThreadCenter.postDelayedLogicTask(mRunnalbe, 100);
        if (callback != null) {
            callback.onComplete(0, 0);
        }
    }


    public void cut() {
    }


    public boolean isCameraMirror() {
        return false;
    }


    public void setCameraMirror(boolean mirror) {
    }
}
