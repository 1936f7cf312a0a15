/*
 * Records one MP4 file through a MediaMuxer, fed by one video source and one audio recorder. The
 * video source is either a screen recorder or a video recorder that receives pushed frames; the
 * audio recorder is chosen by the audio SDK type. init must run before start, because it sets the
 * parameters and marks the recorder idle. start and stop each do their work on a new thread, and
 * the two are serialized by mStartStopLock. The muxer is started only on the second startMuxer
 * call and finalized on the second stopMuxer call. Results go to the event callback as codes: 0
 * for done, 3 for cancelled, 1 for error and 7 for already running.
 */
package com.tencent.common.recorder;

import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.tencent.base.LogUtils;
import com.tencent.common.recorder.audio.AudioRecorder;
import com.tencent.common.recorder.video.VideoRecorder;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IRecorder;
import com.tencent.mediasdk.common.recorder.RecordFileHelper;
import com.tencent.utils.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes itself as MovieRecorder.this to every sub-recorder it builds, and is also the
 * ScreenRecorder listener that receives size changes.
 */
public class MovieRecorder implements IRecorder, MediaMuxerDeleget, ScreenRecorder.IScreenRecorderListener {
    private static final String TAG = "MediaSdk|MovieRecorder";
    public static final int DEFAULT_RECORDER_COUNT =  2;
    /**
     * Created on the start thread by createMediaMuxer, then stopped, released and set to null in
     * stopMuxer.
     */
    MediaMuxer mMediaMuxer;
    //录制视频文件路径
    private String mRecorderFilePath;
    private ScreenRecorder mScreenRecorder; //录屏
    private VideoRecorder mVideoRecorder; //录视频
    private AudioRecorder mVoiceRecorder;
    /**
     * Passed to every audio recorder constructor.
     */
    private RecorderType mRecorderType; //当前录制类型
    private Object mMediaProjection;

    private IRecordEventCallback mEventCallback;
    /**
     * Selects the audio recorder that start builds: OPENSDK_TYPE, RTMP_TYPE or 101.
     */
    private int mAudioSdktype = 1;

    /**
     * Write calls check this flag, so no sample reaches the muxer before start has run on it.
     */
    private boolean mIsMuxerStart = false;
    /**
     * Counts startMuxer calls, and the muxer starts when the count reaches 2.
     */
    private int mStartMuxerCount = 0;
    /**
     * Counts stopMuxer calls, and a started muxer is finalized when the count reaches 2.
     */
    private int mStopMuxerCount = 0;
    private int mAudioTrackIndex = 0;
    private int mVideoTrackIndex = 0;
    private Rect mRecorderRect;
    private String mStorageDirectoryPath;
    /**
     * Written by stopRecorder on the caller's thread before its worker starts. stopMuxer reads it
     * to choose event 3 over 0 and to skip the header switch.
     */
    private boolean mIsStopCancle = false;

    //是否已停止录制
    private AtomicBoolean mQuit = new AtomicBoolean();
    /**
     * Held by the start and stop worker threads for their whole run, so a setup and a teardown
     * never overlap.
     */
    private final Object mStartStopLock = new Object();

    private int mVideoRecordWidth = 0; //对要录制的画面宽度进行设置，每台手机录制宽度可能不一样。
    private int mVideoRecordHeight = 0; //对要录制的画面高度进行设置，每台手机录制高度可能不一样。
    public void setRecordScreen(boolean recordScreen) {
        this.mIsRecordScreen = recordScreen;
    }
    public boolean getRecordScreen() {
        return this.mIsRecordScreen;
    }
    @Override
    public void setVideoRecordWH(int width, int height) {
        this.mVideoRecordWidth = width;
        this.mVideoRecordHeight = height;
    }
    public void setVideoRecordWidth(int width) {
        this.mVideoRecordWidth = width;
    }
    public void setVideoRecordHeight(int height) {
        this.mVideoRecordHeight = height;
    }
    @Override
    public int getVideoRecordWidth() {
        // In screen mode the size comes from onRecordSizeChanged, otherwise from the values set
        // through the setters.
        if (mIsRecordScreen) {
            return mScreenRecordWidth;
        } else{
            return mVideoRecordWidth;
        }
    }
    @Override
    public int getVideoRecordHeight() {
        if (mIsRecordScreen) {
            return mScreenRecordHeight;
        } else{
            return mVideoRecordHeight;
        }
    }

    @Override
    public synchronized void startMuxer() {
        mStartMuxerCount++;
        if (!mIsMuxerStart && mStartMuxerCount == 2) {
            mMediaMuxer.start();
            mIsMuxerStart = true;
        }
    }

    @Override
    public synchronized void stopMuxer() {
        mStopMuxerCount++;
        // A started muxer is torn down only on the second stop call. A muxer that never started is
        // torn down on the first call, and MediaMuxer.stop then throws IllegalStateException,
        // which leads to the failure branch below.
        if ((mIsMuxerStart && mStopMuxerCount == 2) || (!mIsMuxerStart && mMediaMuxer != null)) {
            try {
                if (mMediaMuxer != null) {
                    mMediaMuxer.stop();
                    mMediaMuxer.release();
                    mMediaMuxer = null;
                    boolean result = false;
                    File file = new File(mRecorderFilePath);
                    // A zero-length output is deleted and reported as error 1 rather than handed
                    // over as a file.
                    if (file.exists() && file.length() <= 0) {
                        LogUtils.getLogger().e(TAG, "generate file is empty");
                        cleanRecorderFile();
                        if (mEventCallback != null) {
                            mEventCallback.onEvent(1, "file generate error: file is empty!");
                        }
                    } else {
                        result = true;
                        if (mEventCallback != null) {
                            // The header switch runs only for a normal stop. If it fails, that is
                            // only logged, and the path is still reported.
                            if (!mIsStopCancle && !RecordFileHelper.getInstance().switchHeader(mRecorderFilePath)) {
                                LogUtils.getLogger().e(TAG, "swtich header failed");
                            }
                            mEventCallback.onEvent(mIsStopCancle ? 3 : 0, mRecorderFilePath);
                        }
                        LogUtils.getLogger().e(TAG, "mutex stop success");
                    }
                    new MovieRecorderReport().dataReport(result);
                }
            } catch (IllegalStateException e) {
                LogUtils.getLogger().e(TAG, e.getMessage());
                // The partial file is deleted so that no broken MP4 is left behind.
                cleanRecorderFile();
                if (mEventCallback != null) {
                    mEventCallback.onEvent(1, "file generate error!");
                }
                try {
                    new MovieRecorderReport().dataReport(false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                LogUtils.getLogger().e(TAG, "mutex stop fail: " + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Resets the counters and sets mQuit to true whatever the outcome, so the next
                // start is accepted.
                clearStatus();
            }
        }
    }

    @Override
    public boolean isMuxerStart() {
        return mIsMuxerStart;
    }

    @Override
    public int addVideoTrackToMuxer(MediaFormat mediaFormat) {
        try {
            // If addTrack throws, the previous index is kept, which is 0 after clearStatus.
            mVideoTrackIndex = mMediaMuxer.addTrack(mediaFormat);
        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
        LogUtils.getLogger().i(TAG, "addVideoTrackToMuxer, track index: " + mVideoTrackIndex);
        return mVideoTrackIndex;
    }

    @Override
    public int addAudioTrackToMuxer(MediaFormat mediaFormat) {
        try {
            mAudioTrackIndex = mMediaMuxer.addTrack(mediaFormat);
        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
        LogUtils.getLogger().i(TAG, "addAudioTrackToMuxer, track index: " + mAudioTrackIndex);
        return mAudioTrackIndex;
    }

    @Override
    public void writeVideoDataToMuxer(ByteBuffer encodedData, MediaCodec.BufferInfo videoBufferInfo) {
        try {
            // Samples that arrive before the muxer has started are dropped without notice.
            if (isMuxerStart()) {
                mMediaMuxer.writeSampleData(mVideoTrackIndex, encodedData, videoBufferInfo);
                LogUtils.getLogger().i(TAG, "writeVideoDataToMuxer, data size : " + videoBufferInfo.size);
            }
        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
    }

    @Override
    public void writeAudioDataToMuxer(ByteBuffer audioData, MediaCodec.BufferInfo audioBufferInfo) {
        try {
            if (isMuxerStart()) {
                mMediaMuxer.writeSampleData(mAudioTrackIndex, audioData, audioBufferInfo);
                LogUtils.getLogger().i(TAG, "writeAudioDataToMuxer, data size : " + audioBufferInfo.size);
            }
        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
    }

    public static final int DEFAULT_BITRATE = 1600;
    public static final int DEFAULT_DPI = 1;
    public static final int MIN_BITRATE = 1600;
    public static final int MAX_BITRATE = 6000;
    public static final int DEFAULT_VIDEO_WIDTH = 368;
    public static final int DEFAULT_VIDEO_HEIGHT = 640;
    public static final int FRAME_RATE = 25;
    public static final int I_FRAME_INTERVAL = 2;
    public static final int OPENSDK_TYPE = 1;
    public static final int RTMP_TYPE = 2;
    public static final int STATE_RUNNING = 7;


    private int mScreenRecordWidth = 0; //录屏时实际录制的画面宽度
    private int mScreenRecordHeight = 0; //录屏时实际录制的画面高度
    /**
     * These are static, so the first init that receives an activity measures the real display, and
     * later instances reuse the values.
     */
    private static double mScreenWidth = -1;
    private static double mScreenHeight = -1;
    private int mBitRate = DEFAULT_BITRATE;
    private int mFrameRate = FRAME_RATE;
    private int mIFrameInterval = I_FRAME_INTERVAL;
    private int mDpi = DEFAULT_DPI;
    private boolean mIsRecordScreen = false;

    @Override
    public void init(Object mediaProjection, Activity activity, RecorderType recorderType, Rect recorderRect, String storageDirectoryPath, int audioSdkType, boolean isRecordScreen) {
        // Without an activity, the static size and mDpi keep whatever values they already hold.
        if (null != activity) {
            if (mScreenHeight <= 0 || mScreenWidth <= 0) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getRealMetrics(displayMetrics);
                mScreenHeight = displayMetrics.heightPixels;
                mScreenWidth = displayMetrics.widthPixels;
                mDpi = displayMetrics.densityDpi;
            }
        }
        mRecorderType = recorderType;
        mMediaProjection = mediaProjection;
        mRecorderRect = recorderRect;
        mAudioSdktype = audioSdkType;
        mIsRecordScreen = isRecordScreen;
        mStorageDirectoryPath = storageDirectoryPath;
        // Marks the recorder idle, which is the state start requires before it builds anything.
        mQuit.set(true);
    }

    /**
     * 设置视频比特率
     * @param bitRate 比特率
     */
    @Override
    public void setVideoBitRate(int bitRate) {
        // Values out of range fall back to the default, not to the nearest limit. For example,
        // 3000 is kept, while 8000 and 1000 both become 1600.
        if (bitRate >= MIN_BITRATE && bitRate <= MAX_BITRATE)
            mBitRate = bitRate;
        else
            mBitRate = DEFAULT_BITRATE;

        LogUtils.getLogger().i(TAG, "videoRecord setbitRate " + mBitRate);
    }

    /**
     * 设置视频帧率
     * @param frameRate 帧率
     */
    @Override
    public void setVideoFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    /**
     * 设置视频关键帧间隔
     * @param iFrameInterval 关键帧间隔
     */
    @Override
    public void setVideoIFrameInterval(int iFrameInterval) {
        mIFrameInterval = iFrameInterval;
    }

    @Override
    public void start() {
        // Returns at once, and every setup outcome is reported only through the event callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mStartStopLock) {
                    try{
                        // Setup proceeds only when idle; a second start while recording gets event
                        // 7 instead.
                        if (mQuit.get()) {
                            // Counters are reset and leftover sub-recorders are stopped before
                            // mQuit is cleared, so a new session never shares their state.
                            clearStatus();
                            //清理上一次的录制资源
                            clearRecorder();
                            mQuit.set(false);

                            LogUtils.getLogger().i(TAG, "start recorder");
                            //根据参数设置生成录制文件、并初始化录制器
                            mMediaMuxer = createMediaMuxer(mStorageDirectoryPath);
                            if (null == mMediaMuxer) {
                                if (mEventCallback != null) {
                                    mEventCallback.onEvent(1, "create muxer error");
                                    LogUtils.getLogger().i(TAG, "create muxer error");
                                }
                                // Restores the idle state so a later start can retry.
                                mQuit.set(true);
                                return;
                            }
                            if (mIsRecordScreen) {
                                mScreenRecorder = new ScreenRecorder(mMediaProjection, MovieRecorder.this);
                                mScreenRecorder.setScreenRecorderListener(MovieRecorder.this);
                                // Screen mode needs mRecorderRect to be non-null. The full screen
                                // size is passed together with the rectangle's top, width and
                                // height.
                                mScreenRecorder.init((int) mScreenWidth, (int) mScreenHeight,
                                        mRecorderRect.top, mRecorderRect.width(), mRecorderRect.height(),
                                        mBitRate, mDpi, mFrameRate, mIFrameInterval);
                            } else {
                                mVideoRecorder = new VideoRecorder(MovieRecorder.this);
                                mVideoRecorder.init(mBitRate, mVideoRecordWidth, mVideoRecordHeight, mFrameRate, mIFrameInterval);
                            }
                            if (mAudioSdktype == OPENSDK_TYPE) {
                                mVoiceRecorder = new OpenSdkAudioRecorder(MovieRecorder.this, mRecorderType);
                            } else if (mAudioSdktype == RTMP_TYPE) {
                                mVoiceRecorder = new RtmpAudioRecorder(MovieRecorder.this, mRecorderType);
                            } else if (mAudioSdktype == 101) {
                                mVoiceRecorder = new ShortVideoAudioRecorder(MovieRecorder.this, mRecorderType);
                            }
                            // The audio recorder is started before the video source.
                            mVoiceRecorder.start();

                            if (mIsRecordScreen) {
                                mScreenRecorder.start();
                            } else {
                                mVideoRecorder.start();
                            }

                        } else {
                            if (mEventCallback != null) {
                                mEventCallback.onEvent(7, "recorder already running");
                                LogUtils.getLogger().i(TAG, "recorder already running");
                            }
                        }
                    } catch (Exception e) {
                        // cancel stops everything on another thread, which waits for this lock to
                        // be released, and deletes any file already created.
                        cancel();
                        if (mEventCallback != null) {
                            mEventCallback.onEvent(1, "start fail");
                            LogUtils.getLogger().i(TAG, "start fail");
                        }
                        LogUtils.getLogger().e(TAG, e.getMessage());
                    }
                }
            }
        }).start();
    }

    @Override
    public void offerVideoFrameData(IAVFrame avFrame) {
        // Pushed video frames are used only in camera mode, because in screen mode the
        // ScreenRecorder produces the video itself.
        if (!mIsRecordScreen && null != mVideoRecorder) {
            mVideoRecorder.onDataArrived(avFrame);
        }
    }

    @Override
    public void offerAudioFrameData(IAVFrame avFrame) {
        if (null != mVoiceRecorder) {
            // Pushed audio reaches only the 101 and RTMP_TYPE recorders, so frames are ignored for
            // OPENSDK_TYPE.
            if (mAudioSdktype == 101) {
                ((ShortVideoAudioRecorder)mVoiceRecorder).onDataArrived(avFrame);
            } else if(mAudioSdktype == RTMP_TYPE) {
                ((RtmpAudioRecorder)mVoiceRecorder).onDataArrived(avFrame);
            }
        }
    }

    @Override
    public void cancel() {
        // stopRecorder only launches its thread, so this delete runs before that stop work. The
        // delete is also run again by stopMuxer on failure, which is fine because deleting twice
        // is harmless.
        stopRecorder(true);
        cleanRecorderFile();
    }

    @Override
    public String stop() {
        // The path is returned at once, while the stop finishes on a background thread, so the
        // file may not be finalized yet.
        stopRecorder(false);
        return mRecorderFilePath;
    }

    @Override
    public void setEventCallback(IRecordEventCallback eventCallback) {
        this.mEventCallback = eventCallback;
    }

    private MediaMuxer createMediaMuxer(String storageDirectoryPath) {
        MediaMuxer muxer = null;
        try {
            // The name is joined to the directory with no separator added, so storageDirectoryPath
            // must end with one, as in "/a/b/" + "shortvideo_" + time.
            mRecorderFilePath = storageDirectoryPath + "shortvideo_" + TimeUtil.getServerCurTime();
            File saveFle = new File(storageDirectoryPath);
            if (!saveFle.exists()) {
                saveFle.mkdirs();
            }
            muxer = new MediaMuxer(mRecorderFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException ioe) {
            LogUtils.getLogger().e(TAG, ioe.getMessage());
            // Only a FileNotFoundException triggers the fallback to a folder under external
            // storage. Any other IOException leaves the muxer null.
            if (ioe instanceof FileNotFoundException) {
                String tencnetRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/now/";
                File tencentDir = new File(tencnetRootPath);
                String[] dirs = tencentDir.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.startsWith("shortvideo_dir_");
                    }
                });

                String fileDir = null;
                if (null != dirs && dirs.length > 0) {
                    // The first entry from File.list is reused, and the order of that list is not
                    // guaranteed.
                    fileDir = tencnetRootPath + dirs[0];
                    mRecorderFilePath = fileDir + "/" +  "shortvideo_" + TimeUtil.getServerCurTime();
                } else {
                    fileDir = tencnetRootPath + "/" +  "shortvideo_dir_" + TimeUtil.getServerCurTime();
                    File saveFle = new File(fileDir);
                    saveFle.mkdirs();
                    mRecorderFilePath = fileDir + "/" +  "shortvideo_" + TimeUtil.getServerCurTime();
                }

                // If this second attempt fails, null is returned, and start reports "create muxer
                // error".
                try {
                    muxer = new MediaMuxer(mRecorderFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (IOException ioe1) {
                    LogUtils.getLogger().e(TAG, ioe1.getMessage());
                }
            }
        }

        return muxer;
    }


    private void stopRecorder(final boolean isCancel) {
        mIsStopCancle = isCancel;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mStartStopLock) {
                    LogUtils.getLogger().i(TAG, "stopRecorder, cancel :" + isCancel);
                    if (isCancel) {
                        // A cancel waits 500 ms while holding the lock before it tears anything
                        // down, which also delays any start queued behind it.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            LogUtils.getLogger().e(TAG, e.getMessage());
                        }
                    }
                    // Set before the sub-recorders are stopped, so a start that runs afterwards
                    // treats the recorder as idle.
                    mQuit.set(true);
                    if (mVoiceRecorder != null) {
                        mVoiceRecorder.stop();
                        mVoiceRecorder = null;
                    }
                    // Decides which video source to stop from the current mIsRecordScreen value.
                    if (mIsRecordScreen) {
                        if (mScreenRecorder != null) {
                            mScreenRecorder.stop();
                            mScreenRecorder.setScreenRecorderListener(null);
                            mScreenRecorder = null;
                        }
                    } else {
                        if (null != mVideoRecorder) {
                            mVideoRecorder.stop();
                            mVideoRecorder = null;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 删除录制文件，可重复调用
     */
    private void cleanRecorderFile() {
        LogUtils.getLogger().i(TAG, "cleanRecorderFile mRecorderFilePath=" + mRecorderFilePath);
        // Null or empty means no file was ever named, so there is nothing to delete.
        if (TextUtils.isEmpty(mRecorderFilePath)) {
            return;
        }

        File file = new File(mRecorderFilePath);
        if (file.exists()) {
            LogUtils.getLogger().i(TAG, "delete recorder file!!");
            file.delete();
        }
    }

    /**
     * Does not touch the muxer itself. It runs at the start of a session and after every teardown.
     */
    private void clearStatus() {
        mQuit.set(true);
        mIsMuxerStart = false;
        mStartMuxerCount = 0;
        mStopMuxerCount = 0;
        mAudioTrackIndex = 0;
        mVideoTrackIndex = 0;
        LogUtils.getLogger().i(TAG, "clear status end!");
    }

    /**
     * Does the same teardown as stopRecorder, but synchronously on the start thread, without
     * sleeping and without changing mQuit.
     */
    private void clearRecorder() {
        if (mVoiceRecorder != null) {
            LogUtils.getLogger().i(TAG, "mVoiceRecorder is not empty, then stop");
            mVoiceRecorder.stop();
            mVoiceRecorder = null;
        }
        if (mIsRecordScreen) {
            if (mScreenRecorder != null) {
                LogUtils.getLogger().i(TAG, "mScreenRecorder is not empty, then stop");
                mScreenRecorder.stop();
                mScreenRecorder.setScreenRecorderListener(null);
                mScreenRecorder = null;
            }
        } else {
            if (null != mVideoRecorder) {
                LogUtils.getLogger().i(TAG, "mVideoRecorder is not empty, then stop");
                mVideoRecorder.stop();
                mVideoRecorder = null;
            }
        }
    }

    @Override
    public void onRecordSizeChanged(int width, int height) {
        mScreenRecordWidth = width;
        mScreenRecordHeight = height;
        LogUtils.getLogger().i(TAG, "onRecordSizeChanged mScreenRecordWidth = " + mScreenRecordWidth + ", mScreenRecordHeight = " + mScreenRecordHeight);
    }

    class MovieRecorderReport {
        public void dataReport(boolean result) throws Exception{
            throw new Exception("Unimplemented");
        }
    }
}
