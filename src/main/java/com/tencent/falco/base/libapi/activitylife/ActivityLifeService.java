/*
 * A registry service that lists the app's live activities as weak references, returns the front
 * one, and adds or removes app status listeners.
 */
package com.tencent.falco.base.libapi.activitylife;

import android.app.Activity;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.lang.ref.WeakReference;
import java.util.List;

public interface ActivityLifeService extends ServiceBaseInterface {
    /**
     * Entries are weak references, so get() on one may return null.
     */
    List<WeakReference<Activity>> getAliveActivityList();

    /** The activity in front, or null. */
    Activity getTopActivity();

    void addAppStatusListener(AppStatusListener listener);

    void removeAppStatusListener(AppStatusListener listener);
}
