/*
 * Hands out one shared Android logger that writes everything to the platform log at info level
 * under a fixed tag. A static enabled flag, true at start, gates all output.
 */
package com.lanvenex.java_websocket.logger;

import android.util.Log;

public class LoggerFactory {
    /**
     * Both isEnabled and isLogEnabled read this flag, so info and debug output switch on and off
     * together.
     */
    private static boolean enabled = true;
    /**
     * Arguments are joined with colons instead of being substituted into the format, so
     * info("open", 3) logs "open:3".
     */
    private static Logger logger = new Logger() {


        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void info(String msg) {
            if(isEnabled()) {
                Log.i(getTag(), msg);
            }
        }

        @Override
        public void info(String format, Object arg) {
            if(isEnabled()) {
                Log.i(getTag(), format+":"+arg);
            }
        }

        @Override
        public void info(String format, Object arg1, Object arg2) {
            if(isEnabled()) {
                Log.i(getTag(), format+":"+arg1+":"+arg2);
            }
        }

        @Override
        public void info(String msg, Throwable throwable) {
            if(isEnabled()) {
                // Only the throwable's message is logged; the stack trace is dropped.
                Log.i(getTag(), msg+":"+throwable.getMessage());
            }

        }

        public boolean isLogEnabled() {
            return enabled;
        }

        @Override
        public void debug(String msg) {
            if(isLogEnabled()) {
                // Debug output also goes through Log.i, so it appears at the same level as info.
                Log.i(getTag(), msg);
            }
        }

        @Override
        public void debug(String format, Object arg1, Object arg2) {
            if(isLogEnabled()) {
                Log.i(getTag(), format+":"+arg1+":"+arg2);
            }
        }

        @Override
        public void debug(String msg, Throwable throwable) {
            if(isLogEnabled()) {
                Log.i(getTag(), msg+":"+throwable.getMessage());
            }

        }

        public String getTag() {
            return "ktcp_websocket";
        }
    };

    /**
     * The argument is ignored; every caller gets the same instance.
     */
    public static Logger getLogger(Object clazz) {
        return logger;
    }
}
