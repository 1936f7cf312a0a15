/*
 * Callback of getters that return strings, except getMaxSubpackage and getLogType, which return
 * ints; isSDCardExist also returns a string rather than a boolean.
 */
package com.tencent.qqlive.modules.vb.logupload;

public interface ILogBaseInfoCallback {
    String getQQUin();
    String getQIMEI();
    String getQQOpenId();
    String getVersionName();
    String getAndroidVersion();
    String getTVKCurrentVersion();
    String getAndroidId();
    String getGUID();
    String getOMGID();
    String getAppName();
    String getNetWorkType();
    String getVUId();
    String getBucketId();
    int getMaxSubpackage();
    int getLogType();
    String isSDCardExist();
}
