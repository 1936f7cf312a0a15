// Stand-in for the rewarded-video SDK's log sink interface (com.tencent.ams.xsad.rewarded.utils.LogSupport), which no registry serves.
package com.tencent.ams.xsad.rewarded.utils;

public interface LogSupport {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable e);
}
