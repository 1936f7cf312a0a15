/*
 * Builds and wires the room's moderation parts and fills their reason lists from the admin server.
 * init must come first: it stores the adapter and creates the six parts, each sharing that
 * adapter, and every later method uses those fields. onCreate then sends three independent
 * requests, and the replies may arrive in any order; each menu reply is turned into AdminReason
 * objects and handed to the matching part through setAdminReasonList. The getters hand out the
 * parts themselves, and onDestroy and clearEventOutput pass through to some of them.
 */
package com.tencent.ilivesdk.supervisionservice;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.BlockInterface;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.PersonalMessageInterface;
import com.tencent.ilivesdk.supervisionservice_interface.ReportInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.AdminMenu;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.AdminMenuListReq;
import com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano.AdminMenuListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's moderation service: holds the six parts (chat ban, kick, admin, report, block,
 * personal notices) and, on create, loads the report reasons and the ban and kick reasons.
 */
public class SupervisionService implements SupervisionServiceInterface {
    private static final String TAG = "SupervisionService";

    /**
     * Set only by init; onCreate and fetchAdminReasons both read it.
     */
    private SupervisionServiceAdapter adapter;
    private BanChatImpl banChat;
    private KickOutRoomImpl kickOutRoom;
    private RoomAdminImpl roomAdmin;
    private ReportImpl report;
    private BlockImpl block;
    private PersonalMessageImpl personalMessage;

    /**
     * Calling init again replaces all six parts, dropping any state the old ones held.
     */
    @Override
    public void init(SupervisionServiceAdapter adapter) {
        this.adapter = adapter;
        banChat = new BanChatImpl(adapter);
        kickOutRoom = new KickOutRoomImpl(adapter);
        roomAdmin = new RoomAdminImpl(adapter);
        report = new ReportImpl(adapter);
        block = new BlockImpl(adapter);
        personalMessage = new PersonalMessageImpl(adapter);
    }

    /**
     * The requests run asynchronously, so reason lists stay unset until their replies arrive; a
     * failed fetch is only logged and not retried.
     */
    @Override
    public void onCreate(Context context) {
        report.fetchReportReason();
        fetchAdminReasons(BanChatImpl.REASON_TYPE_BAN_CHAT, banChat);
        // Type 2 is the kick-out menu; KickOutRoomImpl receives those reasons.
        fetchAdminReasons(2, kickOutRoom);
    }

    /** Asks the admin server for the reasons of one menu type and hands them to the part that shows them. */
    private void fetchAdminReasons(final int type, final SupervisionBase part) {
        AdminMenuListReq req = new AdminMenuListReq();
        // The menu type is sent in the request's source field.
        req.source = type;
        adapter.getChannel().sendWithTRpc("ilive-ilive_room_admin_svr-ilive_admin_svr-AdminMenuList",
                MessageNano.toByteArray(req), new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        try {
                            AdminMenuListRsp rsp = AdminMenuListRsp.parseFrom(bytes);
                            // On a server error the part keeps whatever list it had before.
                            if (rsp.ret != 0) {
                                adapter.getLogger().e(TAG, "admin menu " + type + ": " + rsp.ret + " " + rsp.errMsg);
                                return;
                            }
                            List<AdminReason> reasons = new ArrayList<>();
                            for (AdminMenu menu : rsp.menuList) {
                                reasons.add(new AdminReason(menu.menuId, menu.menuMsg));
                            }
                            // An empty menu list is still passed on; BanChatImpl ignores empty
                            // lists, so its previous reasons stay.
                            part.setAdminReasonList(type, reasons);
                        } catch (Exception e) {
                            adapter.getLogger().e(TAG, "admin menu " + type + " parse: " + e);
                        }
                    }

                    @Override
                    public void onError(boolean isTimeOut, int code, String msg) {
                        adapter.getLogger().e(TAG, "admin menu " + type + " failed: " + code + " " + msg);
                    }
                });
    }

    /**
     * The getters return null before init.
     */
    @Override
    public BanChatInterface getBanChatInterface() {
        return banChat;
    }

    @Override
    public KickOutRoomInterface getKickOutRoomInterface() {
        return kickOutRoom;
    }

    @Override
    public RoomAdminInterface getRoomAdminInterface() {
        return roomAdmin;
    }

    @Override
    public ReportInterface getReportInterface() {
        return report;
    }

    @Override
    public BlockInterface getBlockInterface() {
        return block;
    }

    @Override
    public PersonalMessageInterface getPersonalMessageInterface() {
        return personalMessage;
    }

    /**
     * Only the kick, admin and personal message parts get onDestroy; chat ban, report and block
     * receive no call here.
     */
    @Override
    public void onDestroy() {
        kickOutRoom.onDestroy();
        roomAdmin.onDestroy();
        personalMessage.onDestroy();
    }

    /**
     * Report and block are not included; the other four parts are each asked to clear.
     */
    @Override
    public void clearEventOutput() {
        banChat.clearEventOutput();
        kickOutRoom.clearEventOutput();
        roomAdmin.clearEventOutput();
        personalMessage.clearEventOutput();
    }
}
