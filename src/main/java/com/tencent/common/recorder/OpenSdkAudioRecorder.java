/*
 * Feeds 16-bit PCM audio into the inherited AudioRecorder queue from one of two sources, chosen by
 * mRecorderType: the shared AudioCapture for OffLine, or the AV SDK audio data callbacks for
 * Upload, Download and UpDownLoad. startAudioEngine attaches the source, and stop detaches it
 * after setting mQuit, which every data handler checks before queueing. Each incoming buffer is
 * copied into a pooled BytePool.Data, any pending mTimer is cancelled, and the buffer is offered
 * to mAudioDataQueue under that queue's lock. For UpDownLoad, frames of types 0 and 4 wait in two
 * lists until they can be paired, and each pair is summed sample by sample into one queued frame.
 */
package com.tencent.common.recorder;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.base.LogUtils;
import com.tencent.common.recorder.audio.AudioCapture;
import com.tencent.common.recorder.audio.AudioRecorder;
import com.tencent.common.recorder.audio.BytePool;
import com.tencent.impl.AVContextModel;
import com.tencent.interfaces.IRecorder;

import java.nio.ByteOrder;
import java.util.LinkedList;

/**
 * 音频录制器
 */
public class OpenSdkAudioRecorder extends AudioRecorder implements AudioCapture.AudioDataListener{

    private static final String TAG = "AudioRecorder|AVVoiceRecorder";

    private AudioCapture mAudioCapture = null;

    public OpenSdkAudioRecorder(MediaMuxerDeleget deleget, IRecorder.RecorderType type) {
        super(deleget, type);

        // OffLine mode attaches this recorder to the shared instance as its data listener.
        mAudioCapture = AudioCapture.getInstance();
    }

    @Override
    public void stop(){
        // Unregistering is only posted to the main looper, so SDK frames can still arrive after
        // stop returns; setting mQuit first makes the handlers drop them.
        mQuit.set(true);
        switch(mRecorderType) {
            case OffLine:
                mAudioCapture.stopCapture();
                break;
            case Upload:
                // A null callback makes registerAudioDataCallback unregister the type; each case
                // undoes the registrations made by startAudioEngine.
                registerAudioDataCallback(2, null);
                break;
            case Download:
                registerAudioDataCallback(4, null);
                break;
            case UpDownLoad:
                registerAudioDataCallback(0, null);
                registerAudioDataCallback(4, null);
                break;
        }
        super.stop();
    }

    @Override
    protected void startAudioEngine() {
        switch(mRecorderType) {
            case OffLine:
                if (mAudioCapture.isCaptureStarted()) {
                    // A running capture is stopped first so the listener is in place before a
                    // fresh start.
                    mAudioCapture.stopCapture();
                }
                mAudioCapture.setAudioDataListener(this);
                mAudioCapture.startCapture();
                break;
            case Upload:
                registerAudioDataCallback(2, mAudioCallback);
                break;
            case Download:
                registerAudioDataCallback(4, mAudioCallback);
                break;
            case UpDownLoad:
                // Frames left over from an earlier session are discarded so they are not paired
                // with new ones.
                mUpList.clear();
                mDownList.clear();
                registerAudioDataCallback(0, mAudioCallback);
                registerAudioDataCallback(4, mAudioCallback);
                break;
        }
    }

    /**
     * Runs later on the main looper. A non-null callback registers mAudioCallback, and the
     * argument only selects register versus unregister. A null callback unregisters the type. If
     * there is no context or audio control, it only logs an error.
     */
    void registerAudioDataCallback(final int audioDataType, final AVAudioCtrl.RegistAudioDataCompleteCallback callback) {
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                if (AVContextModel.getInstance().getAVContext() != null &&
                        AVContextModel.getInstance().getAVContext().getAudioCtrl() != null){
                    if (callback != null){
                        AVContextModel.getInstance().getAVContext().getAudioCtrl().registAudioDataCallback(audioDataType, mAudioCallback);
                    }else{
                        AVContextModel.getInstance().getAVContext().getAudioCtrl().unregistAudioDataCallback(audioDataType);
                    }
                }else{
                    LogUtils.getLogger().e(TAG, "registerAudioDataCallback | AudioCtrl is null. type = " + audioDataType);
                }
            }
        });
    }

    //record type audio buf return fun(sdk通道)
    AVAudioCtrl.RegistAudioDataCompleteCallback mAudioCallback = new AVAudioCtrl.RegistAudioDataCompleteCallback() {
        @Override
        protected int onComplete(AVAudioCtrl.AudioFrame audioFrame, int type) {
            // A null frame returns 1 and queues nothing; every other frame returns 0.
            if (null == audioFrame) {
                return 1;
            }
            // Only types 0, 2 and 4 are used. UpDownLoad sends frames to the mixer, while the
            // other modes queue them unchanged.
            if (type == 2 || type == 4 || type == 0) {
                if (mRecorderType == IRecorder.RecorderType.UpDownLoad){
                    onAudioDataMixCallback(audioFrame.data, type);
                }else{
                    onAudioDataCome(audioFrame.data);
                }
            }

            return 0;
        }
    };

    @Override
    public void onAudioDataCome(byte[] datas) {
        if (!mQuit.get()) {
            BytePool.Data soundRecord = mAudioDataBytePool.getData();
            // Pooled buffers are reused and grown only when too small, so mData can be longer than
            // the payload; mUsedLength marks the valid bytes.
            if (soundRecord.mData.length < datas.length) {
                soundRecord.mData = new byte[datas.length];
            }

            //重置定时器
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            //拷贝数据
            System.arraycopy(datas, 0, soundRecord.mData, 0, datas.length);
            soundRecord.mUsedLength = datas.length;
            synchronized (mAudioDataQueue) {
                mAudioDataQueue.offer(soundRecord);
            }

            LogUtils.getLogger().d(TAG, "onAudioCallback:: offer data to queue, dataSize: " + soundRecord.mUsedLength);

        } else {
            LogUtils.getLogger().e(TAG, "onAudioCallback::voice record is quit!");
        }
    }

    /**
     * Frames waiting for a partner, kept in arrival order: type 0 goes to mUpList and type 4 to
     * mDownList.
     */
    private LinkedList<BytePool.Data> mUpList = new LinkedList<>();
    private LinkedList<BytePool.Data> mDownList = new LinkedList<>();

    public void onAudioDataMixCallback(byte[] datas, int streamType){
        if (!mQuit.get()) {
            BytePool.Data soundRecord = mAudioDataBytePool.getData();
            if (soundRecord.mData.length < datas.length) {
                soundRecord.mData = new byte[datas.length];
            }

            //重置定时器
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            //拷贝数据
            System.arraycopy(datas, 0, soundRecord.mData, 0, datas.length);
            soundRecord.mUsedLength = datas.length;
            // Only types 0 and 4 are stored for mixing.
            if (streamType == 0){
                mUpList.add(soundRecord);
            }else if (streamType == 4){
                mDownList.add(soundRecord);
            }

            // Mixing waits until both lists hold at least one frame, then pairs the oldest of
            // each.
            if (mUpList.size() <= 0 || mDownList.size() <= 0){
                return;
            }

            BytePool.Data upFrame = mUpList.get(0);
            BytePool.Data downFrame = mDownList.get(0);

            // Only the overlap is mixed. For example, with up at 1920 bytes and down at 1600, 1600
            // bytes are mixed and queued.
            int lenght = Math.min(upFrame.mUsedLength, downFrame.mUsedLength);

            byte[] tempIn1 = new byte[2];
            byte[] tempIn2 = new byte[2];
            for(int i=0; i < lenght; i+=2){
                // An odd length leaves the last byte unmixed. With length 5, bytes 0 to 3 are
                // mixed, byte 4 keeps the up value, and mUsedLength stays 5.
                if ((i+1) >= lenght){
                    break;
                }
                tempIn1[0] = upFrame.mData[i];
                tempIn1[1] = upFrame.mData[i+1];
                tempIn2[0] = downFrame.mData[i];
                tempIn2[1] = downFrame.mData[i+1];

                short data1 = getShort(tempIn1, ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
                short data2 = getShort(tempIn2, ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
                // The cast keeps only 16 bits, so sums wrap. For example, 30000 + 10000 gives
                // -25536.
                short mixData = (short) (data1 + data2);
                byte[] out = getBytes(mixData, ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
                // The mix overwrites upFrame in place, and that frame is the one queued.
                upFrame.mData[i] = out[0];
                upFrame.mData[i+1] = out[1];
            }

            upFrame.mUsedLength = lenght;
            LogUtils.getLogger().d(TAG, "onAudioDataMixCallback:: offer mix data to queue, dataSize: " + lenght);
            synchronized (mAudioDataQueue) {
                mAudioDataQueue.offer(upFrame);
            }

            // The paired heads are dropped from both lists; upFrame now belongs to the queue.
            if (mUpList.size() > 0){
                mUpList.remove(0);
            }

            if (mDownList.size() > 0){
                mDownList.remove(0);
            }

        } else {
            LogUtils.getLogger().e(TAG, "onAudioDataMixCallback::voice record is quit!");
        }
    }

    /**
     * Builds the short one byte at a time, shifting left by 8. Big-endian treats the first byte as
     * most significant, and little-endian the last. For example, {0x34, 0x12} little-endian gives
     * 0x1234. An empty array gives 0, and arrays over 2 bytes are rejected.
     */
    public short getShort(byte[] arr, boolean bBigEnding)
    {
        if (null == arr) throw new IllegalArgumentException("byte array is null!");

        if (arr.length > 2) throw new IllegalArgumentException("byte array size > 2 !");

        short r = 0;

        if (bBigEnding)
        {
            // 大端

            for (int i = 0; i < arr.length; i++)
            {
                r <<= 8;
                r |= (arr[i] & 0x00ff);
            }

        }
        else
        {
            for (int i = arr.length - 1; i >= 0; i--)
            {
                r <<= 8;
                r |= (arr[i] & 0x00ff);
            }
        }

        return r;
    }

    /**
     * Inverse of getShort, taking the low byte first. For example, 0x1234 little-endian gives
     * {0x34, 0x12}, and big-endian gives {0x12, 0x34}.
     */
    public byte[] getBytes(short a, boolean bBigEnding)
    {
        byte[] b = new byte[2];

        if (bBigEnding)
        {
            for (int i = b.length - 1; i >= 0; i--)
            {
                b[i] = (byte) (a & 0xff);
                a >>= 8;
            }
        }
        else
        {
            for (int i = 0; i < b.length; i++)
            {
                b[i] = (byte) (a & 0xff);
                a >>= 8;
            }
        }

        return b;
    }

}
