/*
 * Checks that the room's chat-check pushes reach listeners decoded, and in arrival order. The SDK
 * registry supplies the supervision, push and message services. The test registers admin, kick,
 * personal-message and notice listeners that all write to one list. It then feeds raw pushes
 * through the debug entry of the push service and compares the list with the expected deliveries.
 * Repeated, truncated and empty pushes must leave no entry.
 */
package com.tencent.livechatcheck;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.protobuf.nano.MessageNano;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.livechatcheck.nano.PushMsg_KickOutSomebody;
import com.tencent.livechatcheck.nano.PushMsg_PersonalMessage;
import com.tencent.livechatcheck.nano.PushMsg_SetAdmin;
import com.tencent.livechatcheck.nano.PushMsg_SystemNotice;
import com.tencent.ilivesdk.LiveServicesOverChannelTest;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The room's chat-check pushes as the room decodes them: the SDK's registry builds the supervision
 * and message services, which listen on the room push service; pushes 253 (PushMsg_SetAdmin), 254
 * (PushMsg_KickOutSomebody), 128 (PushMsg_PersonalMessage) and 255 (PushMsg_SystemNotice) reach
 * their listeners decoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupervisionPushMessagesTest {

    @Test
    public void adminAndKickPushesReachTheRoomsListenersDecoded() {
        // The registry comes from the shared helper of LiveServicesOverChannelTest, so both the
        // supervision and message services sit over the same push service used below.
        ServiceAccessor services = LiveServicesOverChannelTest.registry();
        SupervisionServiceInterface supervision = services.getService(SupervisionServiceInterface.class);
        RoomPushServiceInterface push = services.getService(RoomPushServiceInterface.class);
        List<String> heard = new ArrayList<>();
        // All four listeners append to the one list, so the final assertion checks both which
        // pushes were delivered and their order.
        supervision.getRoomAdminInterface().addAdminStatusListener((isAdmin, msg) -> heard.add(isAdmin + " " + msg));
        supervision.getKickOutRoomInterface().addKickedOutOfRoomListener(msg -> heard.add("kicked " + msg));
        supervision.getPersonalMessageInterface().addPersonalMessageListener(
                (uid, msg, type) -> heard.add("personal " + uid + " " + msg + " " + type));
        services.getService(MessageServiceInterface.class).addReceiveMessageListener(
                data -> heard.add("notice " + data.mMessageType + " " + data.mRawTipStr));

        // Pushes are fed straight in with no waiting, and the assertion follows at once, so
        // delivery has to happen inside each doDebugPush call.
        push.doDebugPush(253, setAdmin(true, "set"), 0, 0, null);
        push.doDebugPush(253, setAdmin(true, "again"), 0, 0, null); // a repeated "set" is dropped
        // Only a change of admin state is delivered: true then false yields two entries from three
        // well-formed pushes.
        push.doDebugPush(253, setAdmin(false, "cancel"), 0, 0, null);
        push.doDebugPush(253, new byte[]{8, 1, 18, 9}, 0, 0, null); // cut short: not delivered
        PushMsg_KickOutSomebody kick = new PushMsg_KickOutSomebody();
        kick.msg = "bye".getBytes(StandardCharsets.UTF_8);
        push.doDebugPush(254, MessageNano.toByteArray(kick), 0, 0, null);
        PushMsg_PersonalMessage personal = new PushMsg_PersonalMessage();
        personal.uid = 42;
        personal.msg = "hi".getBytes(StandardCharsets.UTF_8);
        personal.msgType = 2;
        push.doDebugPush(128, MessageNano.toByteArray(personal), 0, 0, null);
        PushMsg_SystemNotice notice = new PushMsg_SystemNotice();
        notice.msg = "rules".getBytes(StandardCharsets.UTF_8);
        push.doDebugPush(255, MessageNano.toByteArray(notice), 0, 0, null);
        // Eight pushes go in and five entries come out: the repeated set, the truncated push and
        // the empty notice produce nothing.
        push.doDebugPush(255, new byte[0], 0, 0, null); // an empty notice makes no message

        // The notice appears with message type 4 and the raw text carried in the push's msg bytes.
        assertEquals("[true set, false cancel, kicked bye, personal 42 hi 2, notice 4 rules]", heard.toString());
    }

    /**
     * Builds the encoded PushMsg_SetAdmin body for push 253. The msg text is UTF-8 encoded, and
     * the rights mask is fixed at 3 in every call.
     */
    private static byte[] setAdmin(boolean set, String msg) {
        PushMsg_SetAdmin push = new PushMsg_SetAdmin();
        push.setAdmin = set;
        push.msg = msg.getBytes(StandardCharsets.UTF_8);
        push.rightsMask = 3;
        return MessageNano.toByteArray(push);
    }
}
