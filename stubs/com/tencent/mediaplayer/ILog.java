// Stand-in for the native audio player library's logger interface (com.tencent.mediaplayer):
// the members MLog calls.
package com.tencent.mediaplayer;

public interface ILog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);

    void e(String tag, Throwable t);
}
