// Stand-in for the light effect engine (org.light, outside code; a renderer): the log it writes to;
// the stand-in writes none, so the logger is not kept.
package org.light.utils;

public class LightLogUtil {
    public interface Logger {
        void i(String tag, String msg);

        void e(String tag, String msg);
    }

    public static void initLogger(Logger logger) {
    }
}
