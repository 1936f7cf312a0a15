/*
 * Back-end contract that Loger forwards each level, flush and close call to once one is installed
 * through setLogImpl.
 */
package com.tencent.qqsports.logger;

public interface ILogerImpl {

    public void flush(boolean isSync);

    public void close();

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void wtf(String tag, String msg);
   }
