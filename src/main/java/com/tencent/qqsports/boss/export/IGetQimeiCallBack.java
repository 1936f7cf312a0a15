/*
 * Callback type passed to IBeaconProvider.asyncGetQimei; it receives the Qimei string.
 */
package com.tencent.qqsports.boss.export;

public interface IGetQimeiCallBack {
    void onGetQimei(String qimei);
}
