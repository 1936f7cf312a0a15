/*
 * Builds a single manager that owns a concurrent map of ThrottleAction objects keyed by String,
 * and a private preferences file for storing throttle data.
 */
package com.lanvenex.aiagent.base.throttle;

import android.content.Context;

import com.lanvenex.aiagent.base.prefs.BasePreferences;
import com.lanvenex.aiagent.base.utils.AppContext;

import java.util.concurrent.ConcurrentHashMap;

public class ThrottleActionManager {
    private ConcurrentHashMap<String, ThrottleAction> actions;
    private ThrottleActionPreferences preferences;

    /**
     * The JVM initializes Holder once, on first access, so the manager is created lazily and
     * exactly once without explicit locking.
     */
    private static class Holder {
        private static final ThrottleActionManager instance = new ThrottleActionManager();
    }

    private ThrottleActionManager() {
        // AppContext must already hold a context when the holder is first touched. The context is
        // passed on to BasePreferences to open the file.
        Context context = AppContext.getContext();
        actions = new ConcurrentHashMap<>();
        preferences = new ThrottleActionPreferences(context);
    }

    private static class ThrottleActionPreferences extends BasePreferences {

        ThrottleActionPreferences(Context context) {
            // MODE_PRIVATE keeps the "throttle_action_prefs" file readable only by this app.
            super(context, "throttle_action_prefs", Context.MODE_PRIVATE);
        }
    }

}
