/*
 * Logging facade that adds the "TAD_P_" prefix to every tag. It sends output to the host's
 * AdLogInterface when one is registered, and to android.util.Log otherwise. getInstance fetches
 * the interface from AdAppInfoManager, and the debug switch from it, on each call until one is
 * found. Almost every method logs only while isDebug is true. The two flags read from AdDebug can
 * reroute verbose and debug messages to the info level.
 */
package com.tencent.qqsports.tads.common.util;

import android.util.Log;

import com.tencent.qqsports.tads.common.AdAppInfoManager;

public class ALog {

    public static final String AD_TAG = "TAD_P_";

    private static AdAppInfoManager.AdLogInterface adLog;

    /**
     * Defaults to true, so messages are logged until an AdLogInterface is found and supplies its
     * own isDebug value.
     */
    private static boolean isDebug = true;

    /**
     * Read once when the singleton is constructed, so a later change in AdDebug has no effect on
     * an existing instance.
     */
    public boolean logV2I = AdDebug.getInstance().getValue("logv_2_logi", false);
    public boolean logD2I = AdDebug.getInstance().getValue("logv_2_logi", false);

    private static ALog sInstance;

    /**
     * The interface lookup runs before the singleton check and on every call while adLog is still
     * null. A host that registers its interface later is therefore picked up, and isDebug then
     * follows that interface.
     */
    public static ALog getInstance() {
        if(adLog == null) {
            adLog = AdAppInfoManager.getInstance().getAdLogInterface();
            if(adLog != null){
                isDebug = adLog.isDebug();
            }
        }
        // Double-checked creation under the class lock so only one instance is built. The adLog
        // and isDebug statics are updated outside the lock.
        if (sInstance == null) {
            synchronized (ALog.class) {
                if (sInstance == null) {
                    sInstance = new ALog();
                }
            }
        }
        return sInstance;
    }

    private ALog() { }

    /**
     * Messages pass through String.valueOf, so a null message is logged as the text "null" rather
     * than throwing.
     */
    public void d(String msg) {
        if (isDebug) {
            if (logD2I) {
                i(AD_TAG, String.valueOf(msg), true);
            } else if (adLog != null) {
                adLog.d(AD_TAG, String.valueOf(msg));
            } else {
                Log.d(AD_TAG, String.valueOf(msg));
            }
        }
    }

    public void d(String tag, String msg) {
        if (isDebug) {
            if (logD2I) {
                i(AD_TAG + tag, String.valueOf(msg), true);
            } else if (adLog != null) {
                adLog.d(AD_TAG + tag, String.valueOf(msg));
            } else {
                Log.d(AD_TAG + tag, String.valueOf(msg));
            }
        }
    }

    public void e(String msg) {
        if (isDebug) {
            if (adLog != null) {
                adLog.e(AD_TAG, String.valueOf(msg));
            } else {
                Log.e(AD_TAG, String.valueOf(msg));
            }
        }
    }

    public void e(String tag, String msg) {
        if (isDebug) {
            if (adLog != null) {
                adLog.e(AD_TAG + tag, String.valueOf(msg));
            } else {
                Log.e(AD_TAG + tag, String.valueOf(msg));
            }
        }
    }

    /**
     * The text is the throwable's toString() directly followed by msg, with no separator.
     */
    public void e(String msg, Throwable throwable) {
        if (isDebug) {
            if (adLog != null) {
                adLog.e(AD_TAG, throwable + msg);
            } else {
                Log.e(AD_TAG, throwable + msg);
            }
        }
    }

    public void e(String tag, String msg, Throwable throwable) {
        if (isDebug) {
            if (adLog != null) {
                adLog.e(AD_TAG + tag, throwable + msg);
            } else {
                Log.e(AD_TAG + tag, throwable + msg);
            }
        }
    }

    /**
     * When interfaceLog is true and an AdLogInterface exists, this logs even with isDebug false.
     * Otherwise it falls back to Log.i, and only in debug.
     */
    public void i(String tag, String msg, boolean interfaceLog) {
        if (interfaceLog && adLog != null) {
            adLog.i(AD_TAG + tag, String.valueOf(msg));
        } else if (isDebug) {
            Log.i(AD_TAG + tag, String.valueOf(msg));
        }
    }

    public void i(String tag, String msg) {
        if (isDebug) {
            if (adLog != null) {
                adLog.i(AD_TAG + tag, String.valueOf(msg));
            } else {
                Log.i(AD_TAG + tag, String.valueOf(msg));
            }
        }
    }

    public void i(String msg) {
        if (isDebug) {
            i(AD_TAG, String.valueOf(msg), true);
        }
    }

    public void v(String tag, String msg) {
        if (isDebug) {
            if (logV2I) {
                i(AD_TAG + tag, String.valueOf(msg), true);
            } else if (adLog != null) {
                adLog.v(AD_TAG + tag, String.valueOf(msg));
            } else {
                Log.v(AD_TAG + tag, String.valueOf(msg));
            }
        }
    }

    public void v(String msg) {
        if (isDebug) {
            if (logV2I) {
                i(AD_TAG, String.valueOf(msg), true);
            } else if (adLog != null) {
                adLog.v(AD_TAG, String.valueOf(msg));
            } else {
                Log.v(AD_TAG, String.valueOf(msg));
            }
        }
    }

    public void w(String tag, String msg) {
        if (isDebug) {
            if (adLog != null) {
                adLog.w(AD_TAG + tag, String.valueOf(msg));
            } else {
                Log.w(AD_TAG + tag, String.valueOf(msg));
            }
        }
    }

    public void w(String msg) {
        if (isDebug) {
            if (adLog != null) {
                adLog.w(AD_TAG, String.valueOf(msg));
            } else {
                Log.w(AD_TAG, String.valueOf(msg));
            }
        }
    }
}
