/*
 * Treats each Activity instance passed to getObjectIdIfLeak as leaked when either its mDestroyed
 * or its mFinished flag is true, and then returns instance.b(). Every call also updates
 * activityCounter. instanceCount() hands out that same counter, so its totals keep growing across
 * calls.
 */
package com.tencent.matrix.resource.analyzer;

import android.app.Activity;

import com.tencent.matrix.util.MatrixLog;

import kshark.j;
import kshark.k;
import kshark.l;

public class ActivityLeakDetector extends LeakDetector {

    private static final String TAG = "Matrix.ActivityLeakDetector";
    private static final String DESTROYED_FIELD_NAME = "mDestroyed";
    private static final String FINISHED_FIELD_NAME = "mFinished";
    private static final String ACTIVITY_CLASS_NAME = "android.app.Activity";

    private long activityClassId;
    private ClassCounter activityCounter;

    private ActivityLeakDetector() {

    }

    /**
     * Unlike the Bitmap and Fragment detectors, this constructor has no null check on the lookup
     * result. It assumes the heap yields a value for android.app.Activity.
     */
    public ActivityLeakDetector(k graph) {
        this.activityClassId = graph.a(ACTIVITY_CLASS_NAME).b();
        this.activityCounter = new ClassCounter();
    }

    @Override
    public long classId() {
        return activityClassId;
    }

    @Override
    public Class<?> clazz() {
        return Activity.class;
    }

    @Override
    public Long getObjectIdIfLeak(l.c instance) {
        MatrixLog.i(TAG, "run isLeak");
        // The count is taken before the flags are read. So instancesCount also includes Activities
        // that later return null because a flag value is missing.
        ++activityCounter.instancesCount;
        j destroyField = instance.b(ACTIVITY_CLASS_NAME, DESTROYED_FIELD_NAME);
        j finishedField = instance.b(ACTIVITY_CLASS_NAME, FINISHED_FIELD_NAME);

        // If either value is null, the check ends with no report. Such an instance counts toward
        // instancesCount but never toward leakInstancesCount.
        if (destroyField.f().a() == null || finishedField.f().a() == null) {
            MatrixLog.e(TAG, "ABNORMAL destroyField or finishedField is null");
            return null;
        }

        // Either flag is enough on its own. An Activity with mFinished true and mDestroyed false
        // is reported too.
        if (destroyField.f().a() || finishedField.f().a()) {
            MatrixLog.d(TAG, "activity leak : " + instance.h());
            ++activityCounter.leakInstancesCount;
            return instance.b();
        } else {
            return null;
        }
    }

    @Override
    public ClassCounter instanceCount() {
        return activityCounter;
    }

    @Override
    public String className() {
        return ACTIVITY_CLASS_NAME;
    }

    @Override
    public String leakReason() {
        return "ACTIVITY";
    }
}
