/*
 * Decodes a backing track, and optionally a separate vocal track, into 16-bit PCM delivered as
 * byte frames of 20 ms each. With a vocal path, open sets m_hasdub and two M4aDecoders each refill
 * their own PCMBuffer. Without one, a single ffmpeg decoder yields shorts that get converts to
 * little-endian bytes. Every later call branches on m_hasdub, so open must run before get, seekTo
 * or the format getters.
 */
package com.tencent.impl.musicDub;

import android.text.TextUtils;

import com.tencent.base.LogUtils;
import com.tencent.karaoke.common.media.M4AInformation;
import com.tencent.karaoke.common.media.codec.M4aDecoder;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.mediaplayer.ffmpeg.FfmpegPlayer;

//音乐解码器

public class MusicDecoderEx {
    private static final String TAG = "OpenSdk|MusicDecoderEx";
    //伴奏
    private M4aDecoder m_decoder = new M4aDecoder();
    //人声
    private M4aDecoder m_Dubdecoder = new M4aDecoder();
    //是否有人声
    private boolean m_hasdub = false;

    /**
     * Filled by open from the M4A decoders; m_hasdub combined with a non-null m_info selects the
     * dual-track branch in the getters and seekTo.
     */
    private M4AInformation m_info = null;
    private M4AInformation m_Dubinfo = null;

    // 当没有人声时使用ffmpeg的解码器
    private BaseDecoder m_baseDecoder = new FfmpegPlayer();

    private AudioInformation m_baseInfo = null;

    private short[] pOrigData;

    /**
     * Bytes in 20 ms of 16-bit audio, set by open and used by the two-argument get as the frame
     * size.
     */
    private int mOrigFrameLen = 0;
    private int mDubFrameLen = 0;

    /**
     * Bytes requested from an M4aDecoder per refill; each PCMBuffer holds four times this.
     */
    final int SIZE = 1024 * 4;

    /**
     * Returns 0 on success and 1 when audio information cannot be read. A null or empty vocal path
     * selects the single-stream ffmpeg path. What an earlier open left open is released first.
     */
    public int open(String nOrgSongPath, String nDubPath) {
        LogUtils.getLogger().w(TAG,"MusicDecoder open call");
        release();
        int nRet = 0;
        if (!TextUtils.isEmpty(nDubPath)) {
            m_decoder.init(nOrgSongPath);
            m_info = m_decoder.getAudioInformation();

            m_Dubdecoder.init(nDubPath);
            m_Dubinfo = m_Dubdecoder.getAudioInformation();
            if (m_info == null || m_Dubinfo == null) //任一为空的时候
            {
                nRet = 1;
                return nRet;
            }
            // Samples per second times channels times 2 bytes, divided by 50 for 20 ms; for
            // example 44100 Hz stereo gives 44100*2*2/50 = 3528 bytes.
            mOrigFrameLen = (int) m_info.getSampleRate() * m_info.getChannels() * 2 / 50;
            LogUtils.getLogger().w(TAG,"  nOrgInfo=" + m_info + " mOrigFrameLen=" + mOrigFrameLen);

            mDubFrameLen = (int) m_Dubinfo.getSampleRate() * m_Dubinfo.getChannels() * 2 / 50; //这里不需要位数，因为计算占用空间的大小
            mOrigBuffer = new PCMBuffer(SIZE * 4);
            mDubBuffer = new PCMBuffer(SIZE * 4);

            LogUtils.getLogger().w(TAG,"  DubInfo=" + m_Dubinfo + " mDubFrameLen=" + mDubFrameLen);
            m_hasdub = true;

            if (m_info.getDuration()/1000 != m_Dubinfo.getDuration()/1000) {
                LogUtils.getLogger().w(TAG,"  getDuration is not same org=" + m_info.getDuration()/1000 + " dub="+m_Dubinfo.getDuration()/1000);
            }
            if (m_info == null) {
                nRet = 1;
                return nRet;
            }
        } else {
            m_baseDecoder.init(nOrgSongPath, false);
            m_hasdub = false;
            m_baseInfo = m_baseDecoder.getAudioInformation();

            if (m_baseInfo == null) {
                nRet = 1;
                return nRet;
            }

            mOrigFrameLen = (int) m_baseInfo.getSampleRate() * m_baseInfo.getChannels() * 2 / 50;
            // One stream only, so the vocal frame size mirrors the backing size for callers that
            // size both buffers.
            mDubFrameLen = mOrigFrameLen;

            pOrigData = new short[mDubFrameLen / 2];
            LogUtils.getLogger().w(TAG,"  m_baseInfo=" + m_baseInfo + " mOrigFrameLen=" + mOrigFrameLen);

            if (m_baseInfo == null) {
                nRet = 1;
                return nRet;
            }
        }
        return nRet;
    }

    /** Closes the decoders and their files. */
    public void release() {
        // All three decoders are released whichever branch open took, so release also clears the
        // decoders of the unused path.
        m_decoder.release();
        m_Dubdecoder.release();
        m_baseDecoder.release();
    }

    public int getOrgFrameLen() {
        return mOrigFrameLen;
    }

    public int getDubFrameLen() {
        return mDubFrameLen;
    }

    public M4AInformation getDubInfo() {
        return m_Dubinfo;
    }

    /**
     * Holds one decoder's output: bytes [mReadedLen, mDecodeTotalDataLen) are decoded but not yet
     * handed out.
     */
    private class PCMBuffer {
        public byte[] mDecodeTotalData;
        public int mDecodeTotalDataLen;
        public int mReadedLen;

        public PCMBuffer(int nSize) {
            mDecodeTotalData = new byte[nSize];
            mDecodeTotalDataLen = 0;
            mReadedLen = 0;
        }
    }

    private PCMBuffer mOrigBuffer;
    private PCMBuffer mDubBuffer;

    /**
     * Copies nSize bytes into pOut, serving leftovers first and then refilling from the decoder
     * once. Returns fewer than nSize when a single refill is short, as at end of stream. Example:
     * 1000 bytes left and nSize 3528 copies 1000, decodes, then copies 2528 from the new data and
     * leaves mReadedLen at 2528.
     */
    protected int getPCMData(M4aDecoder decoder, PCMBuffer buffer, byte[] pOut, int nSize) {
        int nRead = 0;
        if ((buffer.mDecodeTotalDataLen - buffer.mReadedLen) >= nSize) {
            System.arraycopy(buffer.mDecodeTotalData, buffer.mReadedLen, pOut, 0, nSize);
            nRead = nSize;

            buffer.mReadedLen += nRead;
        } else {
            int nNeedRead = nSize;

            //把当前数据中都copy出去
            if (buffer.mDecodeTotalDataLen - buffer.mReadedLen > 0) {

                System.arraycopy(buffer.mDecodeTotalData, buffer.mReadedLen, pOut, 0, (buffer.mDecodeTotalDataLen
                        - buffer.mReadedLen));
                nNeedRead -= (buffer.mDecodeTotalDataLen - buffer.mReadedLen);
            }

            // The refill overwrites the buffer from offset 0, which is safe only because every
            // unread byte was copied out just above.
            buffer.mDecodeTotalDataLen = decoder.decode(SIZE, buffer.mDecodeTotalData);

            if (nNeedRead <= buffer.mDecodeTotalDataLen) { //够用
                System.arraycopy(buffer.mDecodeTotalData, 0, pOut, nSize - nNeedRead, nNeedRead);
                nRead = nSize;
                buffer.mReadedLen = nNeedRead;
            } else {

                System.arraycopy(buffer.mDecodeTotalData, 0, pOut, nSize - nNeedRead, buffer.mDecodeTotalDataLen);
                nRead = nSize - nNeedRead + buffer.mDecodeTotalDataLen;
                buffer.mReadedLen = buffer.mDecodeTotalDataLen;

            }

        }

        return nRead;
    }

    public int get(byte[] pOrig, byte[] pDub ,int nOrigLen , int nDubLen ) {
        int nOrgRead = 0;
        if (m_hasdub && pDub!=null) {

            nOrgRead = getPCMData(m_decoder,mOrigBuffer,pOrig,nOrigLen);
            int nDubRead = getPCMData(m_Dubdecoder,mDubBuffer,pDub, nDubLen);
            // A full backing read is replaced by the vocal count, so the result falls below
            // nOrigLen when either track runs short.
            if(nOrgRead==nOrigLen) nOrgRead = nDubRead;
        } else {
            // Grows the scratch array so it holds nOrigLen/2 samples, letting callers pass frame
            // sizes other than the one set in open.
            if (pOrigData == null || pOrigData.length < nOrigLen / 2) {
                pOrigData = new short[nOrigLen / 2]; //为了读取
            }
            int nRecLen = m_baseDecoder.decodeData(nOrigLen, pOrigData);
            nOrgRead = nRecLen;
            // The decoder's return is taken as a byte count; each sample is split low byte first.
            // For example 0x1234 becomes 0x34 then 0x12.
            for (int i = 0; i < nRecLen / 2; i++) {
                pOrig[i + i] = (byte) (pOrigData[i] & 0xff);
                pOrig[i + i + 1] = (byte) ((pOrigData[i] & 0xff00) >> 8);
            }
        }

        return nOrgRead;
    }

    /**
     * Same as the four-argument get but uses the frame lengths computed by open, and relies on
     * pOrigData having been sized there.
     */
    public int get(byte[] pOrig, byte[] pDub) {
        int nOrgRead = 0;
        if (m_hasdub && pDub!=null) {

            nOrgRead = getPCMData(m_decoder,mOrigBuffer,pOrig,mOrigFrameLen);
            int nDubRead = 0;
            nDubRead =getPCMData(m_Dubdecoder,mDubBuffer,pDub, mDubFrameLen);
            if(nOrgRead==mOrigFrameLen) nOrgRead = nDubRead;

        } else {
            int nRecLen = m_baseDecoder.decodeData(mOrigFrameLen, pOrigData);
            nOrgRead = nRecLen;
            for (int i = 0; i < nRecLen / 2; i++) {
                pOrig[i + i] = (byte) (pOrigData[i] & 0xff);
                pOrig[i + i + 1] = (byte) ((pOrigData[i] & 0xff00) >> 8);
            }
        }



        return nOrgRead;
    }

    /**
     * Reports the backing track's duration; the vocal track's duration is only compared in open
     * for logging.
     */
    public int getLength() {
        if (m_hasdub && m_info != null) {
            return m_info.getDuration();
        } else {
            return (int) m_baseInfo.getDuration();
        }
    }

    public int getTimestamp() {
        if (m_hasdub && m_info != null) {
            return m_decoder.getCurrentTime();
        } else {
            return (int) m_baseDecoder.getCurrentTime();
        }

    }

    public long getSampleRate() {
        if (m_hasdub && m_info != null) {
            return m_info.getSampleRate();
        } else {
            return m_baseInfo.getSampleRate();
        }
    }

    public int getChannels() {
        if (m_hasdub && m_info != null) {
            return m_info.getChannels();
        } else {
            return m_baseInfo.getChannels();
        }
    }

    public void seekTo(int nMillisecond) {
        if (m_hasdub && m_info != null) {
            m_decoder.seekTo(nMillisecond);
            m_Dubdecoder.seekTo(nMillisecond);
            // Both buffers are emptied so bytes decoded before the seek are not returned after it.
            mOrigBuffer.mDecodeTotalDataLen = 0;
            mOrigBuffer.mReadedLen = 0;
            mDubBuffer.mDecodeTotalDataLen = 0;
            mDubBuffer.mReadedLen = 0;
        } else {
            m_baseDecoder.seekTo(nMillisecond);
        }
    }
}
