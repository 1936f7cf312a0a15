/*
 * Holds one audio or video frame, or a command, as a byte array with offset and length, optionally
 * mirrored by a ByteBuffer and a MediaCodec.BufferInfo, plus presentation time, type,
 * end-of-stream flag and format. initBuffer sizes the storage: it reuses the array when it is
 * large enough and rewraps the ByteBuffer when the array changes. copyToDataFromByteBuffer fills
 * mData from a codec ByteBuffer, and copy duplicates another buffer either deeply or by sharing
 * references. A static counter numbers every instance at construction.
 */
package com.tencent.avflow.core.dataitem;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AVBuffer extends BaseBuffer {


    public static final int TYPE_ADUIO_FRAME_BYTEARRAY =0;
    public static final int TYPE_ADUIO_FRAME_BYTEBUFFER =1;
    public static final int TYPE_ADUIO_FORMAT =2;
    public static final int TYPE_VIDEO_FRAME_BYTEARRAY =3;
    public static final int TYPE_VIDEO_FRAME_BYTEBUFFER =4;
    public static final int TYPE_VIDEO_FORMAT =5;
    public static final int TYPE_CMD =6;
    protected String TAG = "AVPE|"+this.getClass().getSimpleName();

    public int mBufferOffset;
    public int mBufferLen;

    public byte[] mData;
    private int mNo = 0;
    public long mPts;
    public int mType = 0;
    public boolean mIsEos = false;

    public ByteBuffer mByteBuffer =null;
    public MediaFormat mediaFormat;
    public MediaCodec.BufferInfo mBufferInfo = null;

    /**
     * Private field that hides BaseBuffer's protected mIndex; getIndex and setIndex use this one,
     * which starts at -1.
     */
    private int mIndex = -1;
    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public int getNo() {
        return mNo;
    }


    /**
     * Through addSeq, numbers run from 1 upward and wrap back to 1 after Integer.MAX_VALUE.
     */
    public AVBuffer(){
        addSeq();
        this.mNo = mSeq;
        Log.e(TAG, "AVBuffer  Num:" + mSeq +" new buffer mNo:"+mNo);
    }

    /**
     * Returns 0 and keeps the array, contents included, when its length already covers aSize;
     * otherwise allocates a new zeroed array and returns 1. E.g. a 4096-byte array is kept for
     * 1000 and replaced for 8192.
     */
    public int  initData(int aSize){
        int ausDidInit = 0;
        if(null != mData && mData.length >= aSize){
            return ausDidInit; //充足数据原样返回
        }
        mData = null;
        mData = new byte[aSize];
        ausDidInit = 1;
        return ausDidInit;
    }

    public int initBuffer(int aSize) {
        // Returns -1 for negative sizes and 2 for 100 MiB or more, without allocating; the 5 and
        // 10 MiB thresholds only log.
        if(aSize < 0){
            android.util.Log.e(TAG, "initBuffer aSize:" + aSize);
            return -1;
        }
        if(aSize >= 1024*1024*5){
            android.util.Log.w(TAG, "initBuffer aSize>=1M:" + aSize);
        }
        if(aSize >= 1024*1024*10){
            android.util.Log.e(TAG, "initBuffer aSize>=10M:" + aSize);
        }
        if(aSize >= 1024*1024*100){
            android.util.Log.e(TAG, "initBuffer aSize>=100M:" + aSize);
            return 2;
        }

        // The ByteBuffer is rewrapped when the array was replaced or it does not wrap mData.
        // Otherwise the existing wrapper is kept.
        if(1 == initData(aSize) || mByteBuffer == null || !mByteBuffer.hasArray()
                || mByteBuffer.array() != mData){
            mByteBuffer = null;
            mByteBuffer =  ByteBuffer.wrap(mData);
        }

        if(mBufferInfo == null)
        {
            mBufferInfo  = new MediaCodec.BufferInfo();
        }
        // BufferInfo covers the whole array length, not aSize: a reused 4096-byte array requested
        // for 1000 still gets size 4096. The Buffer cast on the next call binds to
        // Buffer.position(int), not the covariant ByteBuffer override that newer JDKs add.
        mBufferInfo.set(0, mData.length, mPts, 0);
        ((Buffer) mByteBuffer).position(0);
        return 0;
    }

    /**
     * The status from initBuffer is ignored, so metadata is copied even when allocation was
     * refused.
     */
    public void initBuffer(int aSize,AVBuffer pavDataSrc){
        initBuffer(aSize);
        copyBaseInfo(pavDataSrc);
    }

    public void initBuffer(AVBuffer pavDataSrc)
    {
        initBuffer(pavDataSrc.mBufferLen);
        copyBaseInfo(pavDataSrc);
    }




    public MediaFormat getMediaFormat() {
        return mediaFormat;
    }

    public void setMediaFormat(MediaFormat mediaFormat) {
        this.mediaFormat = mediaFormat;
    }


    /**
     * When array() succeeds, mData points at the ByteBuffer's backing array, with offset and
     * length taken from mBufferInfo. array() throws for direct or read-only buffers; the fallback
     * then copies bytes offset..offset+size into mData at 0, leaving the limit at offset+size and
     * the position at offset.
     */
    public void copyToDataFromByteBuffer()
    {

       try {
           mData =  mByteBuffer.array();
           mBufferLen = mBufferInfo.size;
           mBufferOffset = mBufferInfo.offset;
           ((Buffer) mByteBuffer).position(mBufferInfo.offset);
       }catch (Exception e){
           // 没有可访问的底层数组时，拷贝数据
           try {
               ((Buffer) mByteBuffer).position(mBufferInfo.offset);
               ((Buffer) mByteBuffer).limit(mBufferInfo.offset + mBufferInfo.size);

               mBufferLen = mBufferInfo.size;
               mBufferOffset = 0;
               initData(mBufferLen);
               mByteBuffer.get(mData,0,mBufferLen);
               ((Buffer) mByteBuffer).position(mBufferInfo.offset);
           }catch (Exception e1){
               Log.e(TAG, "copyToDataFromByteBuffer mByteBuffer get Exception:"+e1.getLocalizedMessage());
               e1.printStackTrace();
           }
       }
    }

    @Override
    public void Release() {
        // Drops the array but keeps mByteBuffer; a later initBuffer sees mData null and rewraps a
        // new array.
        super.Release();
        Log.e(TAG, "AVBuffer  Num:" + mSeq +" Release buffer No:"+mNo);
        mData = null;
    }

    @Override
    public void freeAndReset() {
        // Clears position, length, pts and type, but keeps mData, mByteBuffer, mBufferInfo, mIsEos
        // and mediaFormat for reuse.
        super.freeAndReset();
        mBufferOffset = 0;
        mBufferLen = 0;
        mPts = 0;
        mType = 0;
        if(null != mByteBuffer)
            ((Buffer) mByteBuffer).position(0);
    }

    public void copyBaseInfo(AVBuffer pavDataSrc)
    {
        this.mPts = pavDataSrc.mPts;
        this.mType = pavDataSrc.mType;
        this.mIsEos = pavDataSrc.mIsEos;
        // The format reference is shared with the source, not duplicated.
        this.mediaFormat = pavDataSrc.mediaFormat;
    }

    /**
     * Deep mode sizes this buffer to the source length and copies from the source offset to index
     * 0, e.g. offset 16 and length 100 copy source bytes 16..115 to 0..99. Shallow mode shares the
     * source array, ByteBuffer and BufferInfo, so writes through either buffer are visible in
     * both.
     */
    public void copy(AVBuffer pavDataSrc,boolean abCopyData){
        if(abCopyData) {
            initBuffer(pavDataSrc);
        }else{
            copyBaseInfo(pavDataSrc);
        }
        mBufferLen = pavDataSrc.mBufferLen;

        if(abCopyData){
            this.mBufferOffset = 0;
            java.lang.System.arraycopy(pavDataSrc.mData, pavDataSrc.mBufferOffset, this.mData, 0, this.mBufferLen);
        }else{
            this.mBufferOffset = pavDataSrc.mBufferOffset;
            this.mData = pavDataSrc.mData;
            this.mByteBuffer = pavDataSrc.mByteBuffer;
            this.mBufferInfo = pavDataSrc.mBufferInfo;
        }
    }
    public static int mSeq = 0;

    protected static void addSeq(){
        // Resets to 0 at the limit so the increment yields 1 instead of overflowing.
        if (mSeq >= Integer.MAX_VALUE) {
            mSeq = 0;
        }
        ++mSeq;
    }
    /**
     * Bit 0 of mType marks a key frame, e.g. type 3 is a key frame and type 2 is not.
     */
    public boolean IsKeyFrame(){
        // 最低位为关键帧标记
        return  (mType & 0x0001) != 0;
    }

    public boolean mIsQueue = false;

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("AVBuffer{");
        s.append(" no="+mNo);
        s.append(" index="+mIndex);
        s.append(" Pts="+mPts);
        s.append(" Type="+mType);
        s.append(" IsKeyFrame="+IsKeyFrame());
        s.append(" mData="+(mData == null ? "null" : "not null"));
        s.append(" mBufferLen="+ mBufferLen);
        s.append(" mBufferOffset="+ mBufferOffset);
        s.append(" mByteBuffer="+ mByteBuffer);
        if (mBufferInfo != null ){
            s.append(" mBufferInfo.size="+ mBufferInfo.size);
            s.append(" mBufferInfo.flags="+ mBufferInfo.flags);
        }
        s.append("}");
        return s.toString();
    }

}
