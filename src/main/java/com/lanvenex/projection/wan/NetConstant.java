package com.lanvenex.projection.wan;

import com.lanvenex.icsdk.common.NetHost;

/**
 * The hosts of the cast services, named by what they serve.
 */
public class NetConstant extends NetHost {
    /** The cast API (/tv/cast/...). */
    public static String getCastHost() {
        return getPollHost();
    }

    /** The token server (/i-tvbin/open/tokenmgr). */
    public static String getServerHost() {
        return getTvHost();
    }

    /** The server clock (/checktime). */
    public static String getCheckTimeHost() {
        return getVvHost();
    }

    /** The web channel (wss://.../tv/web-channel/connect). */
    public static String getWssHost() {
        return getConnectHost();
    }
}
