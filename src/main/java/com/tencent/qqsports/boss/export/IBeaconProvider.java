/*
 * Declares the Beacon backend contract: Qimei read either directly or through IGetQimeiCallBack,
 * setters for the OMGID and user id, init with a Context, and event tracking that returns a
 * boolean.
 */
package com.tencent.qqsports.boss.export;

import android.content.Context;

import java.util.Map;

public interface IBeaconProvider {
    /**
     * 获取QIMEI
     */
    String getQIMEI();

    /**
     * 获取QIMEI
     */
    void asyncGetQimei(IGetQimeiCallBack callBack);

    /**
     * 设置OMGID
     */
    void setOmgId(String omgId);

    void init(Context context, String uid, boolean isStopService);

    boolean trackBeaconUserAction(String eventCode, boolean isRealtime, Map<String, String> paramsMap, boolean isCompletePage);

    void setUserId(String userId);
}
