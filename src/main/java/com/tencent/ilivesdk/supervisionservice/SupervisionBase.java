package com.tencent.ilivesdk.supervisionservice;

import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;

import java.util.List;

/** What the moderation parts share: the adapter, logging, argument checks and failure reports. */
abstract class SupervisionBase {
    protected final SupervisionServiceAdapter adapter;
    private final String tag;

    SupervisionBase(SupervisionServiceAdapter adapter, String tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    /**
     * Ids must be positive: with one that is not, the callback hears a failure (code -1) and
     * nothing is sent.
     */
    protected boolean isParamsInvalid(String method, SupervisionServiceInterface.BaseCallback callback, long[] params) {
        for (long p : params) {
            if (p <= 0) {
                fireOnFailCallback(method + "-> invalid params", false, -1, "invalid params", callback);
                return true;
            }
        }
        return false;
    }

    protected void fireOnFailCallback(String method, boolean isTimeout, int code, String msg,
                                      SupervisionServiceInterface.BaseCallback callback) {
        logE(method, isTimeout, code, msg);
        if (callback != null) {
            callback.onFail(isTimeout, code, msg);
        }
    }

    /** The reasons of one action type (1 chat ban, 2 kick) that the server offers; kept by the part that uses them. */
    protected void setAdminReasonList(int type, List<AdminReason> reasons) {
    }

    protected void logI(String msg) {
        adapter.getLogger().i(tag, msg);
    }

    protected void logI(String tag, String msg) {
        adapter.getLogger().i(tag, msg);
    }

    protected void logE(String msg) {
        adapter.getLogger().e(tag, msg);
    }

    protected void logE(String method, boolean isTimeout, int code, String msg) {
        adapter.getLogger().e(tag, method + "-> isTimeout=" + isTimeout + ", code=" + code + ", msg=" + msg);
    }
}
