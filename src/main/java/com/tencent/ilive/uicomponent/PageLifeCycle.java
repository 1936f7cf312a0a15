package com.tencent.ilive.uicomponent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * The page's lifecycle as a component sees it: one call per page event.
 */
public interface PageLifeCycle {
    void onActivityCreate(LifecycleOwner owner);

    void onActivityStart(LifecycleOwner owner);

    void onActivityResume(LifecycleOwner owner);

    void onActivityPause(LifecycleOwner owner);

    void onActivityStop(LifecycleOwner owner);

    void onActivityDestroy(LifecycleOwner owner);

    /** Every page event, before the matching onActivityXxx call. */
    void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event);
}
