/*
 * Reports Bitmap instances whose mWidth times mHeight reaches a fixed pixel count, whatever their
 * other state. When the Bitmap class lookup gives null, mInitSuccess stays false. Every later
 * getObjectIdIfLeak then returns null before touching the counter, and instanceCount() returns
 * null.
 */
package com.tencent.matrix.resource.analyzer;

import android.graphics.Bitmap;

import com.tencent.matrix.util.MatrixLog;

import kshark.j;
import kshark.k;
import kshark.l;

public class BitmapLeakDetector extends LeakDetector {

    private static final String TAG = "Matrix.BitmapLeakDetector";
    private static final String BITMAP_CLASS_NAME = "android.graphics.Bitmap";

    private boolean mInitSuccess;
    private long mBitmapClassId;
    private ClassCounter mBitmapCounter;

    private BitmapLeakDetector() {

    }

    /**
     * On the null path, mBitmapClassId stays 0 and mBitmapCounter stays null. Callers of classId()
     * and instanceCount() see those values.
     */
    public BitmapLeakDetector(k graph) {
        l.b bitmapClass = graph.a(BITMAP_CLASS_NAME);
        if (bitmapClass== null) {
            mInitSuccess = false;
            return;
        } else {
            mInitSuccess = true;
        }
        this.mBitmapClassId = bitmapClass.b();
        this.mBitmapCounter = new ClassCounter();
    }

    @Override
    public long classId() {
        return mBitmapClassId;
    }

    @Override
    public Class<?> clazz() {
        return Bitmap.class;
    }

    @Override
    public Long getObjectIdIfLeak(l.c instance) {
        if (!mInitSuccess) {
            return null;
        }
        MatrixLog.i(TAG, "run isLeak");
        // The count is taken before the field checks. Bitmaps with missing width or height values
        // still count as examined.
        ++mBitmapCounter.instancesCount;
        j widthField    = instance.b(BITMAP_CLASS_NAME, "mWidth");
        j heightField   = instance.b(BITMAP_CLASS_NAME, "mHeight");


        if (widthField == null || heightField == null) {
            return null;
        }

        if (heightField.f().b() == null || widthField.f().b() == null) {
            return null;
        }

        int height = heightField.f().b();
        int width =  widthField.f().b();

        // minimum pixel count for a bitmap to be reported
        final int bitmapSize = 1049088;
        // A 1024 by 1024 bitmap gives 1,048,576 pixels, which is below 1,049,088, so it is
        // skipped. A 1025 by 1024 bitmap gives 1,049,600 and is reported.
        if (height * width < bitmapSize) {
            return null;
        }

        MatrixLog.i(TAG, "bit bitmap : " + instance.h() + " width:" + width
                + " height:" + height);
        ++mBitmapCounter.leakInstancesCount;
        return instance.b();
    }

    @Override
    public ClassCounter instanceCount() {
        return mBitmapCounter;
    }

    @Override
    public String className() {
        return BITMAP_CLASS_NAME;
    }

    @Override
    public String leakReason() {
        return "BITMAP";
    }
}
