/*
 * Static holder of one application context, set by setContext or its alias init and read by get or
 * its alias getContext. It is null until the first set.
 */
package com.lanvenex.aiagent.base.utils;

import android.content.Context;

/**
 * Holds the application context for the projection libraries; set by ProjectionHelp.init.
 */
public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void setContext(Context ctx) {
        // Null clears the holder; otherwise the application context is kept when there is one,
        // else the given context.
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void init(Context ctx) {
        setContext(ctx);
    }

    /**
     * Returns null when no context has been set yet.
     */
    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }
}
