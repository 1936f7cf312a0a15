/*
 * Converts a BbsShareInfoPO to JSON text and back through GsonUtil, so it fits in one text column;
 * a null object gives a null string.
 */
package com.tencent.qqsports.history.converter;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.servicepojo.bbs.BbsShareInfoPO;

public class BbsShareConverter {

    public static BbsShareInfoPO toObj(final String jsonStr) {
        return GsonUtil.fromJson(jsonStr, BbsShareInfoPO.class);
    }

    public static String toStr(final BbsShareInfoPO po) {
        return po != null ? GsonUtil.toJson(po) : null;
    }
}
