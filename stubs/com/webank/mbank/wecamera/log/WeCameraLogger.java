// Stand-in for the face-verification SDK's camera logger (com.webank.mbank.wecamera), which no
// registry serves: only the log hook type that com.webank.facelight.log.LogHolder implements.
package com.webank.mbank.wecamera.log;

public class WeCameraLogger {

    /** A log hook with five levels, a to e. */
    public interface ILog {
        void a(String tag, Throwable e, String format, Object... args);

        void b(String tag, Throwable e, String format, Object... args);

        void c(String tag, Throwable e, String format, Object... args);

        void d(String tag, Throwable e, String format, Object... args);

        void e(String tag, Throwable e, String format, Object... args);
    }
}
