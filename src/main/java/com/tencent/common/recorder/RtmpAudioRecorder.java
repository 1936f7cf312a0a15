/*
 * Copies audio frames pushed through IStreamPacket.onDataArrived into the inherited AudioRecorder
 * queue. It starts no engine of its own, so data flows only while some caller delivers frames.
 * stop sets mQuit before the base stop, so frames that arrive later are logged and dropped. Each
 * AudioFrame is copied from frameBytes, or from frameByteBuffer when frameBytes is null, into a
 * pooled BytePool.Data holding nFrameSize bytes.
 */
package com.tencent.common.recorder;

import com.tencent.base.LogUtils;
import com.tencent.common.recorder.audio.AudioRecorder;
import com.tencent.common.recorder.audio.BytePool;
import com.tencent.data.AudioFrame;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IRecorder;
import com.tencent.interfaces.IStreamPacket;

/**
 * 音频录制器
 */
public class RtmpAudioRecorder extends AudioRecorder implements IStreamPacket {

    private static final String TAG = "MediaSdk|RtmpVoiceRecorder";

    public RtmpAudioRecorder(MediaMuxerDeleget deleget, IRecorder.RecorderType type) {
        super(deleget, type);
    }

    @Override
    public void stop(){
        mQuit.set(true);
        super.stop();
    }

    /**
     * Left empty because frames are pushed in through onDataArrived.
     */
    @Override
    protected void startAudioEngine() {
    }

    @Override
    public boolean onDataArrived(IAVFrame iAVFrame) {
        if (!mQuit.get()) {
            // Frames that are not AudioFrame instances are ignored.
            if (iAVFrame instanceof AudioFrame){
                AudioFrame frame = (AudioFrame) iAVFrame;

                BytePool.Data soundRecord = mAudioDataBytePool.getData();
                // A pooled buffer is grown only when smaller than nFrameSize; mUsedLength marks
                // the valid bytes.
                if (soundRecord.mData.length < frame.nFrameSize) {
                    soundRecord.mData = new byte[frame.nFrameSize];
                }

                //重置定时器
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }

                //拷贝数据
                if (frame.frameBytes != null){
                    System.arraycopy(frame.frameBytes, 0, soundRecord.mData, 0, frame.nFrameSize);
                    soundRecord.mUsedLength = frame.nFrameSize;
                    synchronized (mAudioDataQueue) {
                        mAudioDataQueue.offer(soundRecord);
                    }

                    LogUtils.getLogger().d(TAG, "onDataArrived:: offer data to queue, dataSize: " + soundRecord.mUsedLength);

                }else if (frame.frameByteBuffer != null){
                    // Rewinds to the start so the copy reads the first nFrameSize bytes whatever
                    // the buffer's current position.
                    frame.frameByteBuffer.position(0);
                    frame.frameByteBuffer.get(soundRecord.mData, 0, frame.nFrameSize);
                    soundRecord.mUsedLength = frame.nFrameSize;
                    synchronized (mAudioDataQueue) {
                        mAudioDataQueue.offer(soundRecord);
                    }

                    LogUtils.getLogger().d(TAG, "onDataArrived:: offer data to queue, dataSize: " + soundRecord.mUsedLength);
                }
            }
        } else {
            LogUtils.getLogger().e(TAG, "onDataArrived::voice record is quit!");
        }
        // Returns false on every path.
        return false;
    }
}
