/*
 * Handles DestroyedObjectInfo holders rather than the leaked objects themselves. For each holder
 * it follows mObjectRef to the referent field declared on java.lang.ref.Reference, and returns the
 * id found there, not the holder's own id. When the class lookup gives null, the detector is
 * disabled: every call returns null, and instanceCount() returns null.
 */
package com.tencent.matrix.resource.analyzer;

import com.tencent.matrix.resource.model.DestroyedObjectInfo;
import com.tencent.matrix.util.MatrixLog;

import kshark.ae;
import kshark.j;
import kshark.k;
import kshark.l;

public class DestroyedObjectDetector extends LeakDetector {

    /**
     * This detector's log lines carry the bitmap detector's tag string.
     */
    private static final String TAG = "Matrix.BitmapLeakDetector";
    private static final String DESTROY_OBJECT_CLASS_NAME = "com.tencent.matrix.resource.model.DestroyedObjectInfo";

    private boolean mInitSuccess;
    private long mDestroyedClassId;
    private ClassCounter mCounter;

    public DestroyedObjectDetector(k graph) {
        l.b destroyClass = graph.a(DESTROY_OBJECT_CLASS_NAME);
        if (destroyClass == null) {
            mInitSuccess = false;
            return;
        } else {
            mInitSuccess = true;
        }
        this.mDestroyedClassId = destroyClass.b();
        this.mCounter = new ClassCounter();
    }

    @Override
    public Long getObjectIdIfLeak(l.c instance) {
        if (!mInitSuccess) {
            return null;
        }
        ++mCounter.instancesCount;
        MatrixLog.d(TAG, "find leak object:" + instance.h());
        // The class argument here is instance.h(), the same value logged just above, rather than a
        // constant name.
        j field = instance.b(instance.h(), "mObjectRef");
        if (field == null || field.a() == null) {
            return null;
        }
        // A value of null at any step of this chain stops the walk without counting a leak.
        j referField = field.a().b("java.lang.ref.Reference", "referent");

        if (referField == null) {
            return null;
        }
        ae v = referField.f().j();

        // Only a value of type ae.i gives an id. Any other kind of referent value ends the check.
        if (!(v instanceof ae.i)) {
            return null;
        }

        // A leak is counted only after the referent check passes. The gap between the two counters
        // is made up of holders that had no usable referent.
        ++mCounter.leakInstancesCount;
        long targetId = ((ae.i) v).b();
        MatrixLog.d(TAG, "find leak objectId:" + targetId);
        return targetId;
    }

    @Override
    public ClassCounter instanceCount() {
        return mCounter;
    }

    @Override
    public long classId() {
        return mDestroyedClassId;
    }

    @Override
    public Class<?> clazz() {
        return DestroyedObjectInfo.class;
    }

    @Override
    public String className() {
        return DESTROY_OBJECT_CLASS_NAME;
    }

    @Override
    public String leakReason() {
        return "LEAK";
    }
}
