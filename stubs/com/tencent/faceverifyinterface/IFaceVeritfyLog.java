// Stand-in for the face-verification SDK's logger hook.
package com.tencent.faceverifyinterface;

public interface IFaceVeritfyLog {
    void init(IFaceVeritfyLog logger);

    void v(String tag, String s, Object... args);

    void d(String tag, String s, Object... args);

    void i(String tag, String s, Object... args);

    void w(String tag, String s, Object... args);

    void e(String tag, String s, Object... args);

    void printStackTrace(Throwable throwable);

    void printException(Throwable throwable);

    void printException(String s, Throwable throwable);

    void printException(String s, Throwable throwable, String s1);
}
