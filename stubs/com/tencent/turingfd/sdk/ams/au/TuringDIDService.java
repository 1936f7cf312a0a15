// Stand-in for the device-ID SDK (Turing DID). Its ID server can't be had here: a request issues no
// tickets and answers an error code (not started, user's refusal, or no ID server).
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

public class TuringDIDService {

    public static final int ERROR_NOT_INITED = -1;
    public static final int ERROR_PRIVACY = -2;
    public static final int ERROR_NO_SERVER = -3;

    private static TuringDIDConfig sConfig;

    public static synchronized void init(TuringDIDConfig config) {
        sConfig = config;
    }

    public static ITuringDID getTuringDID(Context context) {
        TuringDIDConfig config;
        synchronized (TuringDIDService.class) {
            config = sConfig;
        }
        final int code = config == null ? ERROR_NOT_INITED
                : config.privacy != null && !config.privacy.userAgreement() ? ERROR_PRIVACY : ERROR_NO_SERVER;
        return new ITuringDID() {
            public int getErrorCode() {
                return code;
            }

            public String getTAIDTicket() {
                return null;
            }

            public String getAIDTicket() {
                return null;
            }
        };
    }
}
