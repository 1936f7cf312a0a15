package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** Room moderation: chat bans, kicks, room admins, reports, blocks and personal notices. */
public interface SupervisionServiceInterface extends ServiceBaseInterface {
    void init(SupervisionServiceAdapter adapter);

    BanChatInterface getBanChatInterface();

    KickOutRoomInterface getKickOutRoomInterface();

    RoomAdminInterface getRoomAdminInterface();

    ReportInterface getReportInterface();

    BlockInterface getBlockInterface();

    PersonalMessageInterface getPersonalMessageInterface();

    /** The failure half every supervision callback shares. */
    interface BaseCallback {
        void onFail(boolean isTimeout, int errCode, String errMsg);
    }
}
