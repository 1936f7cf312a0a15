/*
 * Lends fixed-size byte blocks from a growing list so audio frames reuse arrays instead of
 * allocating new ones. getData returns the first free block or appends a new one. freeByteData and
 * clear zero a block, reset its used length and mark it free.
 */
package com.tencent.common.recorder.audio;

import android.util.Log;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class BytePool {
    /**
     * Number of blocks in the list: the constructor's count plus one for each block getData adds.
     */
    private int mCapacity;
    private int mDataCapacity;

    private static final byte sFillData = 0;

    private List<Data> mDataList = new LinkedList<>();

    public BytePool(int capacity, int dataCapacity) {
        mCapacity = capacity;
        mDataCapacity = dataCapacity;

        synchronized (mDataList) {
            for (int i = 0; i < mCapacity; i++) {
                mDataList.add(new Data(mDataCapacity));
            }
        }
    }

    /**
     * Linear scan where the first free block wins; if all ten starting blocks are borrowed, an
     * eleventh is created and kept for later calls.
     */
    public Data getData() {
        int count = mDataList.size();
        for (int i = 0; i < count; i++) {
            Data data = mDataList.get(i);
            if (!data.mIsUsed) {
                data.mIsUsed = true;
                return data;
            }
        }

        Data newData = new Data(mDataCapacity);
        newData.mIsUsed = true;

        synchronized (mDataList) {
            mDataList.add(newData);
            mCapacity++;
        }

        return newData;
    }

    /**
     * Matches by identity, so a block from another pool is ignored; its bytes are zeroed before it
     * is marked free.
     */
    public void freeByteData(Data data) {
        try {
            int count = mDataList.size();
            for (int i = 0; i < count; i++) {
                Data block = mDataList.get(i);
                if (data == block) {
                    data.clear();
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("BytePool", e.getMessage());
        }
    }

    /**
     * Frees every block, including ones that callers still hold.
     */
    public void clear() {
        int count = mDataList.size();
        for (int i = 0; i < count; i++) {
            Data block = mDataList.get(i);
            block.clear();
        }
    }

    public class Data {
        //存储数据
        public byte[] mData;
        //是否使用
        private boolean mIsUsed;
        //使用长度
        public int mUsedLength;

        public Data(int capacity) {
            mData = new byte[capacity];
            mIsUsed = false;
            mUsedLength = 0;
        }

        public void clear() {
            Arrays.fill(mData, sFillData);
            mUsedLength = 0;
            mIsUsed = false;
        }
    }
}
