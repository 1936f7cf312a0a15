/*
 * Captures PCM with Android's AudioRecord and pushes it downstream one frame at a time.
 * initHandler works out the frame size and recorder buffer size from PCMRecordParams and creates
 * the recorder through initRecording. startHandler starts recording and registers a loop thread;
 * each pass reads one frame into the shared pcmByte array, refreshes the level value and passes
 * the frame to onProductRun, and doProduct then copies it into the next handler's buffer.
 * stopHandler stops the recorder and releaseHandler frees it and restores normal audio mode, so
 * the calls are expected in that order. Failures are reported through throwException rather than
 * thrown.
 */
package com.tencent.avflow.helper.element;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Build;
import android.os.SystemClock;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.KeyValuePair;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.handler.HandlerThread;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.core.handler.ProductorHandler;
import com.tencent.avflow.logutils.LogWrapper;

/**
 * 音频采集模块
 * 输出音频数据
 */
public class PCMRecordElement<T extends AVBuffer> extends ProductorHandler {
    private static final int ABNORMAL_NO_DATA = 0;  // 异常无数据情况
    private static final int INVALID_VALUE = -1;   // 无效值
    private static final int FRAME_LENGTH_160 = 160;  // 帧长
    public static final int VOLUME_STATE_INIT = 0;
    public static final int VOLUME_STATE_LOW = 1;
    public static final int VOLUME_STATE_NORMAL = 2;
    private PCMRecordParams mRecordParams;

    /**
     * Created in initRecording. It is set back to null when the new instance is not initialized
     * and on release, which is why startHandler and the read loop check it for null.
     */
    AudioRecord record = null;
    AudioManager audioManager = null;
    /**
     * Latest level from calcLevel, in the range 0 to 100. It is written by the record thread on
     * every read and returned by getRecordLevel.
     */
    public int recordLevel = 0;
    private int MAX_NO_DATA_TIME_MS = 1000;// 没录音数据的最大时间
    /**
     * Audio mode applied in initRecording. While it is INVALID_VALUE, neither initRecording nor
     * releaseHandler changes the system audio mode.
     */
    private int mMode = INVALID_VALUE;

    private String deviceInfo = "";
    private String DEVICE_VIVO = "vivo";
    private String DEVICE_OPPO = "oppo";
    private String DEVICE_BBK = "bbk";
    private String DEVICE_MEIZU = "meizu";
    private int IGNORE_DATA_FRAME_NORMAL = 10;// 录音数据忽略掉的帧数
    private int IGNORE_DATA_FRAME_MEIZU = 15;// 魅族录音数据忽略掉的帧数

    /**
     * One frame of capture buffer, reused for every read. Buffers passed downstream point at this
     * same array, so the next read replaces their contents.
     */
    byte[] pcmByte = null;
    private int framelen = 640;
    /**
     * mCount counts reads since the last level refresh. When it reaches mMaxCount (25), calcLevel
     * rescans the samples, so with 20 ms frames the level updates about every 500 ms of audio and
     * mCurrVolume holds the value in between.
     */
    int mCount = 0;
    int mMaxCount = 25;
    int mCurrVolume = 0;

    public interface RECORDER_FAILED_REASON {
        public int RecorderNotReady = 1;
        public int CreateFileFailed = 2;
        public int InitAudioRecordError = 3;
        public int AudioRecordNotInit = 4;
        public int AudioTooShort = 5;
    }

    @Override
    protected int initHandler(IParams params) {
        printKeyFlowItem("initHandler");
        if (params instanceof PCMRecordParams) {
            mRecordParams = (PCMRecordParams) params;
            // Same byte formula as the read size: with the defaults, 16000 × 20 × 1 × 2 / 1000 =
            // 640 bytes per read.
            framelen = mRecordParams.getSampleRate() * mRecordParams.frameDurationInMs
                    * mRecordParams.getChannelNum() * mRecordParams.getBit2ByteNum()
                    / 1000;
            pcmByte = new byte[framelen];
            // The platform minimum is queried only when the caller has set the size to -1, because
            // the default is already 20 KiB. The minimum is multiplied by minBufSizeRatio (10 by
            // default); if the query returned an error code, the size stays -1 and falls back to
            // 20 KiB.
            if (mRecordParams.getRecorderInitBufSize() == -1) {
                int sizeInBytes = AudioRecord.getMinBufferSize(mRecordParams.getSampleRate(), mRecordParams.getChannelConfig(), mRecordParams.getPCMBIT());
                if (sizeInBytes != AudioRecord.ERROR_BAD_VALUE && sizeInBytes != AudioRecord.ERROR) {
                    mRecordParams.setRecorderInitBufSize(sizeInBytes * mRecordParams.getMinBufSizeRatio());
                }
                if (mRecordParams.getRecorderInitBufSize() == -1) {
                    mRecordParams.setRecorderInitBufSize(20 * 1024);
                }
            }
            // The boolean result is not checked here; a failed setup shows up later as a null
            // record in startHandler and the loop.
            initRecording();
        }
        return super.initHandler(params);
    }

    /**
     * 初始化录音相关参数, 并且开始录音线程
     */
    private boolean initRecording() {
        printKeyFlowItem("initRecording");
        audioManager = (AudioManager) mRecordParams.getContext().getSystemService(Context.AUDIO_SERVICE);
        deviceInfo = Build.MANUFACTURER;
        LogWrapper.i(TAG, "device info = ", deviceInfo);
        // mMode is always MODE_NORMAL here, so the setMode call below puts the device in normal
        // mode before the recorder is created.
        mMode = AudioManager.MODE_NORMAL;
        LogWrapper.i(TAG, "mMode = ", mMode,
                " | audioSource = ", mRecordParams.getAudioSource(),
                " | recorderBufSize = ", mRecordParams.getRecorderInitBufSize(),
                " | readLength = ", framelen);
        // Releasing a recorder kept from an earlier init means a repeated init does not leave the
        // old instance unreleased.
        if (record != null) {
            record.release();
            record = null;
        }
        // The current mode is read only for the log line below.
        int audioMode = AudioManager.MODE_NORMAL;
        if (audioManager != null) {
            audioMode = audioManager.getMode();
        }
        LogWrapper.i(TAG, "Record :startRecording | audio mode = ", audioMode);
        if (audioManager != null && mMode != INVALID_VALUE) {
            LogWrapper.i(TAG, "Record :initRecording --> SetMode ,mode = ", mMode);
            audioManager.setMode(mMode);
        }
        if (record == null) {
            LogWrapper.i(TAG, "Record: new AudioRecord --> " +
                    "audioSource = " + mRecordParams.getAudioSource(),
                    " ,SAMPLE_RATE_IN_HZ =" + mRecordParams.getSampleRate(),
                    " ,CHANNEL_CONFIG = " + mRecordParams.getChannelConfig(),
                    " ,AUDIO_FORMAT =" + mRecordParams.getPCMBIT(),
                    " ,recorderInitBufSize = " + mRecordParams.getRecorderInitBufSize());
            try {
                printKeyFlowItem("new AudioRecord", "RecordParams=" + mRecordParams);
                record = new AudioRecord(mRecordParams.getAudioSource(),
                        mRecordParams.getSampleRate(),
                        mRecordParams.getChannelConfig(),
                        mRecordParams.getPCMBIT(),
                        mRecordParams.getRecorderInitBufSize());
            } catch (Exception e) {
                throwException(PEErrCode.ERROR_LEVEL_FATAL, PEErrCode.AV_AUDIO_RECORD_CREATE_ERR, "new AudioRecord", e);
                return false;
            }
        }
        // A recorder that does not reach STATE_INITIALIZED is reported as fatal and released,
        // leaving record null, and the method still returns true.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            int recordState = record.getState();
            LogWrapper.e(TAG, "Record State = ", recordState);
            throwException(PEErrCode.ERROR_LEVEL_FATAL, PEErrCode.AV_AUDIO_RECORD_INIT_ERR, "initRecording Failed",
                    new Exception("Not AudioRecord.STATE_INITIALIZED"));
            try {
                if (record != null) {
                    record.release();
                }
                record = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    protected int startHandler() {
        KeyValuePair.reset();
        KeyValuePair.addKeyValue("record!=null", record != null);
        printKeyFlowItem("startHandler->startRecording", KeyValuePair.submit());
        try {
            if (record != null) {
                record.startRecording();
            } else {
                LogWrapper.e(TAG, "startRecording record=null");
                throwException(PEErrCode.ERROR_LEVEL_FATAL, PEErrCode.AV_AUDIO_RECORD_START_ERR, "start Failed",
                        new Exception("record=null"));
            }
        } catch (Exception e) {
            throwException(PEErrCode.ERROR_LEVEL_FATAL, PEErrCode.AV_AUDIO_RECORD_START_ERR, "start Failed", e);
        }
        // The loop thread is registered even if starting failed. With a null record, each pass
        // reports the error and returns -1.
        addThread("PCMRecordThread", new HandlerThread.RunFun() {
            @Override
            public int onLoop(Object... args) {
                if (record == null) {
                    throwException(PEErrCode.ERROR_LEVEL_FATAL, PEErrCode.AV_AUDIO_RECORD_START_ERR, "PCMRecordThread start Failed",
                            new Exception("record=null"));
                    return -1;
                }
                // Reads up to one frame. A count of zero or less (no data or an error code) sleeps
                // 10 ms and returns 2 without sending anything downstream.
                int len = record.read(pcmByte, 0, pcmByte.length);
                if (len > 0) {
                    recordLevel = calcLevel(pcmByte, len);
                } else {
                    LogWrapper.d(TAG, "record.read size <= 0 and Sleep 10 ms");
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {

                    }
                    return 2;
                }
                // The outgoing buffer points at pcmByte rather than holding a copy. mPts is
                // elapsed realtime in microseconds, taken after the read returns.
                currFrameBuffer.freeAndReset();
                currFrameBuffer.mPts = SystemClock.elapsedRealtimeNanos() / 1000;
                currFrameBuffer.mBufferLen = len;
                currFrameBuffer.mData = pcmByte;
                currFrameBuffer.mBufferOffset = 0;
                currFrameBuffer.mType = 1;
                return onProductRun(currFrameBuffer);
            }
        });
        return super.startHandler();
    }


    /**
     * 当前对象作为Productor需要实现数据输出前的数据填充
     *
     * @param currFrameBuffer
     * @param nextFrameBuffer
     * @return 0:执行成功，-1:执行失败，其他：由开发者自定义
     */
    @Override
    protected int doProduct(AVBuffer currFrameBuffer, AVBuffer nextFrameBuffer) {
        super.doProduct(currFrameBuffer, nextFrameBuffer);
        if (currFrameBuffer != nextFrameBuffer) {
            // When the two buffers differ, the frame is copied into the next buffer. The second
            // argument is true when there is no next handler or that handler is not synchronous.
            // Both branches only log a zero timestamp.
            nextFrameBuffer.copy(currFrameBuffer, mNextHandler == null || !mNextHandler.isSynchronous());
            if (nextFrameBuffer.mPts == 0) {
                LogWrapper.e("XXXX", "nPts=" + nextFrameBuffer.mPts);
            }
        } else {
            if (nextFrameBuffer.mPts == 0) {
                LogWrapper.e("XXXX", "nPts=" + nextFrameBuffer.mPts);
            }
        }
        return 0;
    }

    /**
     * 停止Handler，释放资源
     */
    @Override
    protected int stopHandler() {
        printKeyFlowItem("stopHandler->record.stop", "record=" + record);
        try {
            if (record != null) {
                record.stop();
            }
        } catch (Exception e) {
            // A stop failure is reported at note level, unlike the fatal errors from setup and
            // start.
            throwException(PEErrCode.ERROR_LEVEL_NOTE, PEErrCode.AV_MEDIA_THROW_EXCEPTION,
                    mTag + "->record.stop", e);
        }
        return super.stopHandler();
    }

    @Override
    protected int releaseHandler() {
        printKeyFlowItem("releaseHandler->record.release", "record=" + record);
        if (record != null) record.release();
        record = null;

        // Normal mode is restored only if initRecording chose a mode. audioManager is cleared
        // inside this check, so a second release skips it.
        if (audioManager != null && mMode != INVALID_VALUE) {
            LogWrapper.i(TAG, "audioManager.setMode->", AudioManager.MODE_NORMAL);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager = null;
        }
        return super.releaseHandler();
    }

    public int getRecordLevel() {
        return recordLevel;
    }

    /**
     * Reads two bytes big-endian, with the first byte high: {0x01, 0x02} gives 0x0102 = 258.
     * calcLevel instead reads its samples little-endian.
     */
    public static short getShort(byte[] argB, int index) {
        return (short) (((argB[index + 0] << 8) | (0xff & argB[index + 1])));
    }

    /**
     * 计算pcm音量值
     *
     * @param pcmData pcm数据
     * @param len     数据长度
     * @return int 音量值[0-100]
     */
    private int calcLevel(byte[] pcmData, int len) {
        // Null or empty data returns 0 without advancing the refresh counter.
        if (null == pcmData || 0 == len) {
            return 0;
        }
        mCount++;
        if (mCount >= mMaxCount) {
            mCount = 0;
            mCurrVolume = 0;
            int maxVolume = 0;
            if (len > 0) {
                // Scans len / 2 little-endian 16-bit samples, so an odd last byte is skipped, and
                // keeps the peak absolute value.
                for (int i = 0; i < len / 2; i++) {
                    try {
                        int temp = (short) ((pcmData[i * 2 + 1] << 8) | (0xff & pcmData[i * 2]));
                        temp = temp > 0 ? temp : -temp;
                        if (maxVolume < (short) temp) {
                            maxVolume = (short) temp;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                // Scales the peak to the range 0 to 100, e.g. a peak of 16384 gives 16384 × 100 /
                // 32768 = 50.
                mCurrVolume = maxVolume * 100 / 32768;
            } else {
                mCurrVolume = 0;
            }
        }
        return mCurrVolume;
    }

    /**
     * 音频采集模块的参数类
     */
    public static class PCMRecordParams implements IParams {
        private int sampleRate = 16000;
        private int frameDurationInMs = 20;
        private int channelNum = 1;
        private int bit2ByteNum = 2;
        // MediaRecorder.AudioSource.DEFAULT
        private int audioSource = 0;
        private Context context;
        /**
         * Defaults to 20 KiB. Setting it to -1 makes initHandler size it from
         * AudioRecord.getMinBufferSize × minBufSizeRatio.
         */
        private int recorderInitBufSize = 20 * 1024;
        private int minBufSizeRatio = 10;

        public int getMinBufSizeRatio() {
            return minBufSizeRatio;
        }

        public PCMRecordParams setMinBufSizeRatio(int value) {
            minBufSizeRatio = value;
            return this;
        }

        public int getAudioSource() {
            return audioSource;
        }

        public PCMRecordParams setAudioSource(int value) {
            audioSource = value;
            return this;
        }

        public int getRecorderInitBufSize() {
            return recorderInitBufSize;
        }

        public PCMRecordParams setRecorderInitBufSize(int value) {
            recorderInitBufSize = value;
            return this;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public PCMRecordParams setSampleRate(int value) {
            sampleRate = value;
            return this;
        }

        public int getFrameDurationInMs() {
            return frameDurationInMs;
        }

        public PCMRecordParams setFrameDurationInMs(int value) {
            frameDurationInMs = value;
            return this;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public int getChannelConfig() {
            // Only a value of 2 selects stereo; every other channel count records mono.
            return channelNum == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        }

        public PCMRecordParams setChannelNum(int value) {
            channelNum = value;
            return this;
        }

        // 获取量化位数
        public int getPCMBIT() {
            // Only 1 byte per sample selects 8-bit PCM; any other value records 16-bit.
            return bit2ByteNum == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        }

        public int getBit2ByteNum() {
            return bit2ByteNum;
        }

        public PCMRecordParams setBit2ByteNum(int value) {
            bit2ByteNum = value;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public PCMRecordParams setContext(Context value) {
            context = value;
            return this;
        }

        @Override
        public String toString() {
            return "PCMRecordParams{" +
                    "sampleRate=" + sampleRate +
                    ", frameDurationInMs=" + frameDurationInMs +
                    ", channelNum=" + channelNum +
                    ", bit2ByteNum=" + bit2ByteNum +
                    ", audioSource=" + audioSource +
                    ", context=" + context +
                    ", recorderInitBufSize=" + recorderInitBufSize +
                    ", minBufSizeRatio=" + minBufSizeRatio +
                    '}';
        }
    }
}
