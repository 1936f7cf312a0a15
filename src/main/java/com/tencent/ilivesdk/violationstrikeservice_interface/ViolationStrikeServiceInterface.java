package com.tencent.ilivesdk.violationstrikeservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** Tells the anchor when the show breaks the rules (pushed notices and penalties). */
public interface ViolationStrikeServiceInterface extends ServiceBaseInterface {
    void init(ViolationStrikeServiceAdapter adapter);

    void setOnStrikeListener(ViolationStrikeListener listener);

    enum StrikeType {
        NOTICE
    }

    interface ViolationStrikeListener {
        void onStrike(StrikeType type, String msg);
    }
}
