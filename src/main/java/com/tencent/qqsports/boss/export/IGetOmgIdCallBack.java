/*
 * Callback type passed to IEventTracker.initOmgId; it receives a return code, the OMGID and an
 * explanation.
 */
package com.tencent.qqsports.boss.export;

public interface IGetOmgIdCallBack {
    void onGetOmgId(int returnCode, String omgId, String explain);
}
