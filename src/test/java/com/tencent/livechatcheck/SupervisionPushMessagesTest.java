package com.tencent.livechatcheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;
import com.tencent.livechatcheck.nano.PushMsg_KickOutSomebody;
import com.tencent.livechatcheck.nano.PushMsg_SetAdmin;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The room channel's supervision pushes as RoomAdminImpl and KickOutRoomImpl decode them. */
public class SupervisionPushMessagesTest {

    @Test
    public void setAdminPushDecodesItsFields() throws Exception {
        // setAdmin=1, msg="ok", rightsMask=300, sig="s", then an unknown field 9 (varint) that is skipped
        byte[] wire = {8, 1, 18, 2, 'o', 'k', 24, (byte) 0xAC, 0x02, 34, 1, 's', 72, 5};
        PushMsg_SetAdmin push = PushMsg_SetAdmin.parseFrom(wire);
        assertTrue(push.setAdmin);
        assertEquals("ok", new String(push.msg, StandardCharsets.UTF_8));
        assertEquals(300, push.rightsMask);
        assertEquals("s", new String(push.sig, StandardCharsets.UTF_8));

        PushMsg_SetAdmin cancel = PushMsg_SetAdmin.parseFrom(new byte[0]);
        assertFalse(cancel.setAdmin);
        assertEquals(0, cancel.msg.length);
        assertArrayEquals(new byte[]{8, 1, 24, (byte) 0xAC, 0x02}, MessageNano.toByteArray(roundTrip(true, 300)));
    }

    private static PushMsg_SetAdmin roundTrip(boolean setAdmin, int rightsMask) throws Exception {
        PushMsg_SetAdmin push = new PushMsg_SetAdmin();
        push.setAdmin = setAdmin;
        push.rightsMask = rightsMask;
        return PushMsg_SetAdmin.parseFrom(MessageNano.toByteArray(push));
    }

    @Test
    public void kickOutPushCarriesItsMessage() throws Exception {
        byte[] wire = {10, 3, 'b', 'y', 'e'};
        assertEquals("bye", new String(PushMsg_KickOutSomebody.parseFrom(wire).msg, StandardCharsets.UTF_8));
    }
}
