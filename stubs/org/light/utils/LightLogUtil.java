// Stand-in for the light effect engine (org.light, outside code; a renderer): the log it writes to.
package org.light.utils;

public class LightLogUtil {
    public interface Logger {
        void i(String tag, String msg);

        void e(String tag, String msg);
    }

    private static Logger sLogger;

    public static void initLogger(Logger logger) {
        sLogger = logger;
    }
}
