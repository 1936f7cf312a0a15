package com.tencent.falco.utils;

/** The live app id that a client type belongs to. */
public final class LiveClientTypeUtil {
    private LiveClientTypeUtil() {
    }

    /** Client types are the app id times 100 plus the platform; a client type below 100 is its own app id. */
    public static int getAppIdFromClientType(int clientType) {
        return clientType >= 100 ? clientType / 100 : clientType;
    }
}
