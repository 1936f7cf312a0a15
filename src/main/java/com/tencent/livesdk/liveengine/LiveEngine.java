/*
 * Binds the app context to the top-level service accessor and forwards service lookups and
 * teardown to it.
 */
package com.tencent.livesdk.liveengine;

import android.content.Context;

import com.tencent.livesdk.servicefactory.ServiceAccessor;

/** The app-wide engine: the live level of the service registry. */
public class LiveEngine {
    private final Context context;
    private final ServiceAccessor accessor;

    public LiveEngine(Context context, ServiceAccessor accessor) {
        this.context = context;
        this.accessor = accessor;
        // Services built at this level, and at child levels whose own context is unset, get this
        // context in onCreate.
        accessor.setContext(context);
    }

    public Context getContext() {
        return context;
    }

    public ServiceAccessor getServiceAccessor() {
        return accessor;
    }

    public <T> T getService(Class<T> serviceClass) {
        return accessor.getService(serviceClass);
    }

    /**
     * Built services are destroyed newest first. Builders stay registered, so a later getService
     * builds a new instance.
     */
    public void destroy() {
        accessor.destroy();
    }
}
