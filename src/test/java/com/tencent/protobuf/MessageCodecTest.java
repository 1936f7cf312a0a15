/*
 * Round-trips messages through the two protobuf runtimes the app uses. Nano classes are encoded
 * with MessageNano.toByteArray or with CodedOutputByteBufferNano, then read back with parseFrom.
 * Lite classes are built with builders and read back from toByteArray. Covered cases are nested
 * chat broadcasts, skipping a field unknown to the reader, repeated numbers sent both packed and
 * unpacked, and an unset message field.
 */
package com.tencent.protobuf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.tencent.protobuf.iliveWordSvr.nano.BroadCastMsg;
import com.tencent.protobuf.iliveWordSvr.nano.ExtData;
import com.tencent.protobuf.iliveWordSvr.nano.MsgContent;
import com.tencent.protobuf.iliveWordSvr.nano.MsgElement;
import com.tencent.protobuf.iliveWordSvr.nano.TextElement;
import com.tencent.protobuf.iliveWordSvr.nano.UserInfo;
import com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.GetEndPageRsp;
import com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.LiveInfo;
import com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.LiveMetrics;
import com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.MetricsItem;
import com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr.MetricsType;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.MuteList;
import com.tencent.trpcprotocol.tlive.tliveAnchorRanklist.tliveAnchorRanklist.GetRankTagRsp;
import com.tencent.trpcprotocol.tlive.tliveAnchorRanklist.tliveAnchorRanklist.RankInfo;
import com.tencent.trpcprotocol.tlive.tliveAnchorRanklist.tliveAnchorRanklist.RankTag;
import com.tencent.trpcprotocol.tlive.tliveAnchorRanklist.tliveAnchorRanklist.RankTagList;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MessageCodecTest {

    @Test
    public void chatBroadcastRoundTripsThroughTheRoomChatMessages() throws Exception {
        BroadCastMsg msg = new BroadCastMsg();
        msg.fromUser = new UserInfo();
        msg.fromUser.uid = 42L;
        msg.fromUser.nickName = "fan";
        msg.clientType = 401;
        msg.msgContent = new MsgContent();
        MsgElement elem = new MsgElement();
        elem.elemType = 1;
        elem.textElem = new TextElement();
        // Chat text is stored as UTF-16LE bytes and compared as raw bytes, so no decoding choice
        // can affect the round trip.
        elem.textElem.text = "hi".getBytes(StandardCharsets.UTF_16LE);
        msg.msgContent.msgElements = new MsgElement[] {elem};
        ExtData id = new ExtData();
        id.id = 232;
        id.value = "msg-1".getBytes(StandardCharsets.UTF_8);
        msg.msgContent.extData = new ExtData[] {id};

        BroadCastMsg back = BroadCastMsg.parseFrom(MessageNano.toByteArray(msg));
        assertEquals(42L, back.fromUser.uid);
        assertEquals("fan", back.fromUser.nickName);
        assertEquals(401, back.clientType);
        assertEquals(1, back.msgContent.msgElements[0].elemType);
        assertArrayEquals(elem.textElem.text, back.msgContent.msgElements[0].textElem.text);
        assertEquals(232, back.msgContent.extData[0].id);
        // The ext value goes in as UTF-8, so it comes back as the same string when decoded the
        // same way.
        assertEquals("msg-1", new String(back.msgContent.extData[0].value, StandardCharsets.UTF_8));
    }

    @Test
    public void sportsBroadcastPushSkipsUnknownFields() throws Exception {
        byte[] json = "{\"type\":1}".getBytes(StandardCharsets.UTF_8);
        byte[] buf = new byte[64];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(buf);
        out.writeUInt32(1, 173);
        // Field 15 is not one of ExtData's fields. The parse has to skip it and still read field 3
        // after it.
        out.writeString(15, "a field this client does not know");
        out.writeBytes(3, json);
        // spaceLeft is what remains of the 64-byte buffer, so the copy keeps only the bytes
        // actually written.
        byte[] wire = new byte[buf.length - out.spaceLeft()];
        System.arraycopy(buf, 0, wire, 0, wire.length);

        com.tencent.trpcprotocol.ilive.commonNotify.commonNotify.nano.ExtData ext =
                com.tencent.trpcprotocol.ilive.commonNotify.commonNotify.nano.ExtData.parseFrom(wire);
        assertEquals(173, ext.cmd);
        assertArrayEquals(json, ext.data);
    }

    @Test
    public void repeatedNumbersAreReadPackedAndUnpacked() throws Exception {
        byte[] buf = new byte[32];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(buf);
        // Field 1 with wire type 2 starts a packed run. Its length of 3 covers the value 1 (one
        // varint byte) and 300 (two varint bytes, since it is over 127).
        out.writeTag(1, 2);
        out.writeRawVarint32(3);
        out.writeRawVarint64(1);
        out.writeRawVarint64(300);
        // A further unpacked value for the same field. The reader has to add it after the packed
        // ones, which gives {1, 300, 7}.
        out.writeUInt64(1, 7);
        byte[] wire = new byte[buf.length - out.spaceLeft()];
        System.arraycopy(buf, 0, wire, 0, wire.length);

        assertArrayEquals(new long[] {1, 300, 7}, MuteList.parseFrom(wire).uids);
    }

    @Test
    public void liteRankTagCarriesTheRankInfo() throws Exception {
        // Nested builders are passed to set and add without calling build, which leaves the build
        // to the outer builder.
        RankTag tag = RankTag.newBuilder().setActId(3).setModuleId(9).setTag("No.1")
                .setRankInfo(RankInfo.newBuilder().setRankName("weekly").setRankNum(50)).build();
        GetRankTagRsp rsp = GetRankTagRsp.newBuilder()
                .setRankTagList(RankTagList.newBuilder().addRankTagList(tag)).build();

        GetRankTagRsp back = GetRankTagRsp.parseFrom(rsp.toByteArray());
        RankTag first = back.getRankTagList().getRankTagList(0);
        assertEquals("No.1", first.getTag());
        assertEquals(9, first.getModuleId());
        assertEquals("weekly", first.getRankInfo().getRankName());
        assertEquals(50, first.getRankInfo().getRankNum());
    }

    @Test
    public void endPageWithoutLiveTimeReadsZero() throws Exception {
        // The live-time field is never set, only the metrics.
        GetEndPageRsp rsp = GetEndPageRsp.newBuilder().setLiveInfo(LiveInfo.newBuilder()
                .setLiveMetrics(LiveMetrics.newBuilder().addItems(MetricsItem.newBuilder()
                        .setType(MetricsType.CUMULATIVE_UV).setName("viewers").setTotalNum(12)))).build();

        LiveInfo info = GetEndPageRsp.parseFrom(rsp.toByteArray()).getLiveInfo();
        // Protobuf getters for an unset message field return the default instance, so this reads 0
        // rather than throwing.
        assertEquals(0L, info.getLiveTime().getTimeLong());
        assertNotNull(info.getLiveMetrics());
        assertEquals(MetricsType.CUMULATIVE_UV, info.getLiveMetrics().getItems(0).getType());
        assertEquals(12L, info.getLiveMetrics().getItems(0).getTotalNum());
    }
}
