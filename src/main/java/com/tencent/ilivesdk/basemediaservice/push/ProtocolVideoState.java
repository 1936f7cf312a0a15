/*
 * Holds only a nested micro message class for the push. A static field map ties each wire tag to a
 * field name and a default value, and there is one public field for each entry to receive the
 * parsed value.
 */
package com.tencent.ilivesdk.basemediaservice.push;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The room video state push (0x4a) as a micro message; field numbers as in the nano
 * RoomVideoStateBroadcast. PlayingInfos (field 6) is kept as raw bytes: only its presence is read.
 */
public final class ProtocolVideoState {
    /**
     * Only a holder for the nested message, so it is never instantiated.
     */
    private ProtocolVideoState() {
    }

    public static final class RoomVideoStateBroadcast extends MessageMicro<RoomVideoStateBroadcast> {
        /**
         * The three arrays run in parallel: tag, name, default. A tag is the field number shifted
         * left three bits, or'd with the wire type. For example, 8 is field 1 as a varint, 50 is
         * field 6 length-delimited (6<<3|2) and 90 is field 11 as a string. Each name and default
         * must match the field declared below at the same position.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 40, 50, 56, 64, 74, 80, 90},
                new String[]{"Uin", "RoomID", "UserType", "OperType", "LiveType", "PlayingInfos", "VideoChanel",
                        "CloseType", "CloseDescription", "av_type_change", "SceneId"},
                new Object[]{0L, 0L, 0, 0, 0, ByteStringMicro.EMPTY, 0, 0, ByteStringMicro.EMPTY, 0, ""},
                RoomVideoStateBroadcast.class);
        public final PBUInt64Field Uin = PBField.initUInt64(0);
        public final PBUInt64Field RoomID = PBField.initUInt64(0);
        public final PBUInt32Field UserType = PBField.initUInt32(0);
        public final PBUInt32Field OperType = PBField.initUInt32(0);
        public final PBUInt32Field LiveType = PBField.initUInt32(0);
        public final PBBytesField PlayingInfos = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
        public final PBUInt32Field CloseType = PBField.initUInt32(0);
        /**
         * This field is read as bytes, not as a string, so a reader must turn it into text itself.
         */
        public final PBBytesField CloseDescription = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field av_type_change = PBField.initUInt32(0);
        /**
         * Its empty default matches the last default in the field map.
         */
        public final PBStringField SceneId = PBField.initString("");
    }
}
