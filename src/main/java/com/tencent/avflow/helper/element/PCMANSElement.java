/*
 * Runs PCM audio through ANC in fixed-size frames and carries bytes that do not fill a whole frame
 * over to the next call. initHandler works out the frame length in bytes from the parameters,
 * sizes the carry-over buffer to one frame and sets up ANC. doConsumer then turns each input
 * buffer into an output that holds only whole processed frames, and releaseHandler frees ANC.
 * remainPCMData and remainByteCount are the state shared between successive doConsumer calls, so
 * buffers must arrive in stream order.
 */
package com.tencent.avflow.helper.element;

import com.tencent.av.audio3A.ANC;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.logutils.LogWrapper;

public class PCMANSElement<T extends AVBuffer> extends ConsumerHandler {
    private PCMANSParams pcmansParams;
    /**
     * Bytes per frame. The value 640 matches the defaults (16000 Hz, 20 ms, mono, 2 bytes per
     * sample) and is replaced in initHandler when PCMANSParams are given.
     */
    private int framelen = 640;

    /**
     * Holds the start of a frame that the previous input buffer ended in the middle of.
     * remainByteCount says how many of its bytes are valid, and after each doConsumer call that
     * count is below framelen.
     */
    byte[] remainPCMData = null;
    int remainByteCount = 0;

    @Override
    protected int initHandler(IParams params) {
        LogWrapper.i(TAG, " initHandler ");
        if (params instanceof PCMANSParams) {
            pcmansParams = (PCMANSParams) params;
            // Frame bytes = rate × ms × channels × bytes per sample / 1000, e.g. 16000 × 20 × 1 ×
            // 2 / 1000 = 640. Multiplying before dividing keeps the division by 1000 from
            // truncating the millisecond term.
            framelen = pcmansParams.getSampleRate() * pcmansParams.frameDurationInMs
                    * pcmansParams.getChannelNum() * pcmansParams.getBit2ByteNum()
                    / 1000;
            LogWrapper.i(TAG, " init framelen=", framelen);
            remainPCMData = new byte[framelen];
            // ANC is set up with the same sample rate and frame duration that produced framelen,
            // then given the level and mode from the params.
            ANC.createAndInitNs(pcmansParams.getSampleRate(), pcmansParams.frameDurationInMs);
            ANC.setNRpolicy(pcmansParams.getNsLevel());
            ANC.setConvergeMode(pcmansParams.getNsMode());
            // Starting with no carried bytes means a re-init does not mix in audio left from an
            // earlier stream.
            remainByteCount = 0;
        }
        return super.initHandler(params);
    }


    @Override
    protected int doConsumer(AVBuffer currFrameBuffer, AVBuffer nextFrameBuffer) {
        super.doConsumer(currFrameBuffer, nextFrameBuffer);
        int bufferOffset = 0;
        // A buffer of exactly one frame, with no bytes held over, is processed directly, without
        // touching remainPCMData or remainByteCount.
        if (currFrameBuffer.mBufferLen == framelen && remainByteCount == 0) {
            nextFrameBuffer.initBuffer(currFrameBuffer);
            ANC.processByte(currFrameBuffer.mData, nextFrameBuffer.mData, framelen);
            nextFrameBuffer.mBufferOffset = bufferOffset;
            nextFrameBuffer.mBufferLen = framelen;
        } else {
            // The output holds only whole frames: new plus carried bytes, rounded down to a
            // multiple of framelen. With framelen 640, 1000 new bytes and 200 carried give 1200 /
            // 640 × 640 = 640.
            nextFrameBuffer.initBuffer((currFrameBuffer.mBufferLen + remainByteCount) / framelen * framelen,
                    currFrameBuffer);
            int index1,index2;
            index2 = index1 = 0;
            if (remainByteCount > 0) {
                // complete the partial frame left over from the previous buffer and process it first
                int needToMergeCount = framelen - remainByteCount;
                if (currFrameBuffer.mBufferLen < needToMergeCount) {
                    // still short of a whole frame: hold these bytes too and output nothing
                    System.arraycopy(currFrameBuffer.mData, 0, remainPCMData, remainByteCount,
                            currFrameBuffer.mBufferLen);
                    remainByteCount += currFrameBuffer.mBufferLen;
                    return 0;
                }
                System.arraycopy(currFrameBuffer.mData, 0, remainPCMData, remainByteCount,
                        needToMergeCount);
                index1 += needToMergeCount;
                // index2 is always 0 here, so the merged frame is read from the start of
                // remainPCMData.
                ANC.processByteEx(remainPCMData, index2, nextFrameBuffer.mData, bufferOffset, framelen);
                bufferOffset += framelen;
            }            
            // process every whole frame left in the input
            while (index1+framelen <= currFrameBuffer.mBufferLen) {
                ANC.processByteEx(currFrameBuffer.mData, index1, nextFrameBuffer.mData, bufferOffset, framelen);
                index1 += framelen;
                bufferOffset += framelen;
            }
            // keep the trailing partial frame for the next buffer
            if (index1 < currFrameBuffer.mBufferLen) {
                // In the example the last 560 bytes are copied to the front of remainPCMData. The
                // merged frame was already processed, so its old contents are no longer needed.
                remainByteCount = currFrameBuffer.mBufferLen-index1 ;
                System.arraycopy(currFrameBuffer.mData, index1, remainPCMData, 0, remainByteCount);
            } else {
                remainByteCount = 0;
            }
        }
        return 0;
    }

    @Override
    public int releaseHandler() {
        LogWrapper.i(TAG, "releaseHandler-> ANC.freeNs ");
        // Frees the ANC instance set up in initHandler.
        ANC.freeNs();
        return super.releaseHandler();
    }

    public static class PCMANSParams implements IParams {
        private int sampleRate = 16000;
        private int frameDurationInMs = 20;
        private int nsLevel = 3;
        private int nsMode = 0;
        private int channelNum = 1;
        private int bit2ByteNum = 2;

        public int getBit2ByteNum() {
            return bit2ByteNum;
        }

        public PCMANSParams setBit2ByteNum(int value) {
            bit2ByteNum = value;
            return this;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public PCMANSParams setChannelNum(int value) {
            channelNum = value;
            return this;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public PCMANSParams setSampleRate(int value) {
            sampleRate = value;
            return this;
        }

        public int getFrameDurationInMs() {
            return frameDurationInMs;
        }

        public PCMANSParams setFrameDurationInMs(int value) {
            frameDurationInMs = value;
            return this;
        }

        public int getNsLevel() {
            return nsLevel;
        }

        public PCMANSParams setNsLevel(int value) {
            nsLevel = value;
            return this;
        }

        public int getNsMode() {
            return nsMode;
        }

        public PCMANSParams setNsMode(int value) {
            nsMode = value;
            return this;
        }

        @Override
        public String toString() {
            return "PCMANSParams{" +
                    "sampleRate=" + sampleRate +
                    ", frameDurationInMs=" + frameDurationInMs +
                    ", nsLevel=" + nsLevel +
                    ", nsMode=" + nsMode +
                    ", channelNum=" + channelNum +
                    ", bit2ByteNum=" + bit2ByteNum +
                    '}';
        }
    }
}
