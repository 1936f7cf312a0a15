/*
 * Picks a Fragment class name present in the heap and reports instances where the mFragmentManager
 * value gives null from h() while mCalled is true. The chosen name is used both for the lookup and
 * for reading fields, so fields are read as declared on whichever class matched. Unlike the other
 * detectors shown, it overrides generation() to return 1.
 */
package com.tencent.matrix.resource.analyzer;

import androidx.fragment.app.Fragment;

import com.tencent.matrix.util.MatrixLog;

import kshark.j;
import kshark.k;
import kshark.l;

public class FragmentLeakDetector extends LeakDetector {

    private static final String TAG = "Matrix.FragmentLeakDetector";
    private static final String SUPPORT_FRAGMENT_CLASS_NAME = "androidx.fragment.app.Fragment";
    /**
     * This holds the same string as SUPPORT_FRAGMENT_CLASS_NAME, so the third lookup in the
     * constructor repeats the first. Only the native name can change the outcome.
     */
    private static final String ANDROIDX_FRAGMENT_CLASS_NAME = "androidx.fragment.app.Fragment";
    private static final String NATIVE_FRAGMENT_CLASS_NAME = "android.app.Fragment";
    private static final String FRAGMENT_MANAGER_FIELD_NAME = "mFragmentManager";
    private static final String FRAGMENT_MCALLED_FIELD_NAME = "mCalled";
    private static final int GENERATION = 1;

    private String fragmentClassName;
    private long fragmentClassId;
    private ClassCounter fragmentCounter;

    public FragmentLeakDetector(k graph) {
        l.b fragmentClass = graph.a(SUPPORT_FRAGMENT_CLASS_NAME);
        // The name is set before each lookup whether or not it succeeds. When nothing matches,
        // fragmentClassName ends as the last name tried.
        fragmentClassName = SUPPORT_FRAGMENT_CLASS_NAME;
        if (fragmentClass == null) {
            fragmentClass = graph.a(NATIVE_FRAGMENT_CLASS_NAME);
            fragmentClassName = NATIVE_FRAGMENT_CLASS_NAME;
        }
        if (fragmentClass == null) {
            fragmentClass = graph.a(ANDROIDX_FRAGMENT_CLASS_NAME);
            fragmentClassName = ANDROIDX_FRAGMENT_CLASS_NAME;
        }
        // With no fragment class in the heap, classId() stays 0, instanceCount() returns null and
        // every instance is skipped.
        if (fragmentClass == null) {
            return;
        }

        this.fragmentClassId = fragmentClass.b();
        this.fragmentCounter = new ClassCounter();
    }

    @Override
    public long classId() {
        return fragmentClassId;
    }

    @Override
    public String className() {
        return fragmentClassName;
    }

    @Override
    public Long getObjectIdIfLeak(l.c instance) {
        // A null counter marks the no-class case, so this check acts as the init flag. Those calls
        // are not counted.
        if (fragmentCounter == null) {
            return null;
        }
        MatrixLog.i(TAG, "run isLeak");
        ++fragmentCounter.instancesCount;

        boolean isLeak = false;
        j fragmentManagerField = instance.b(fragmentClassName, FRAGMENT_MANAGER_FIELD_NAME);
        // A missing mFragmentManager field leaves isLeak false, so the instance is counted as
        // examined but not as leaked.
        if (fragmentManagerField != null) {
            if (fragmentManagerField.f().h() == null) {
                final j mCalledField = instance.b(fragmentClassName, FRAGMENT_MCALLED_FIELD_NAME);

                // This error path returns before any leak count. Only a true mCalled value reports
                // the fragment.
                if (mCalledField == null || mCalledField.f().a() == null) {
                    MatrixLog.e(TAG, "ABNORMAL mCalledField is null");
                    return null;
                }
                isLeak = mCalledField.f().a();
            }
        }

        if (isLeak) {
            MatrixLog.d(TAG, "fragment leak : " + instance.h());
            ++fragmentCounter.leakInstancesCount;
            return instance.b();
        } else {
            return null;
        }
    }

    @Override
    public ClassCounter instanceCount() {
        return fragmentCounter;
    }

    @Override
    public Class<?> clazz() {
        // This returns the androidx Fragment class even when the native class name was the one
        // matched.
        return Fragment.class;
    }

    @Override
    public String leakReason() {
        return "FRAGMENT";
    }

    @Override
    public int generation() {
        return GENERATION;
    }
}
