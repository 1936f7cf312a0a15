/*
 * Protobuf-micro message classes for link-mic heartbeat and stream-status calls: a heartbeat
 * request carrying client, room and media data, its response with a result and interval, and a
 * stream-status request and response. Each class declares its fields with default values and
 * builds a static field map. The field map pairs a wire tag, the field name and a default at the
 * same array index.
 */
package com.tencent.ilivesdk.basemediaservice.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class LinkMicMediaHeartBeat {
    public static final int SubCmd0x1 = 1;
    public static final int SubCmd0x2 = 2;
    public static final int ServerCmd = 0x5002;

    private LinkMicMediaHeartBeat() {
    }

    /**
     * Per-stream media statistics; seven fields are unsigned ints defaulting to 0 and one is a
     * string defaulting to "".
     */
    public static final class MediaInfo extends MessageMicro<MediaInfo> {
        // 采集帧率
        public static final int VIDEO_CAP_FPS_FIELD_NUMBER = 1;
        public final PBUInt32Field video_cap_fps = PBField.initUInt32(0);
        // 发送帧率
        public static final int VIDEO_SEND_FPS_FIELD_NUMBER = 2;
        public final PBUInt32Field video_send_fps = PBField.initUInt32(0);
        // 音频采集帧率
        public static final int AUDIO_CAP_FPS_FIELD_NUMBER = 3;
        public final PBUInt32Field audio_cap_fps = PBField.initUInt32(0);
        // 音频发送帧率
        public static final int AUDIO_SEND_FPS_FIELD_NUMBER = 4;
        public final PBUInt32Field audio_send_fps = PBField.initUInt32(0);
        // 接口IP
        public static final int INTERFACE_IP_FIELD_NUMBER = 5;
        public final PBStringField interface_ip = PBField.initString("");

        //丢包率
        public final static int LOST_RATE_FIELD_NUMBER = 6;
        public final PBUInt32Field lost_rate = PBField.initUInt32(0);
        //cpu占用率
        public final static int CPU_RATE_FIELD_NUMBER = 7;
        public final PBUInt32Field cpu_rate = PBField.initUInt32(0);
        //手机整体占用率
        public final static int CPU_RATE_DEVICE_FIELD_NUMBER = 8;
        public final PBUInt32Field cpu_rate_device= PBField.initUInt32(0);


        /**
         * A tag is the field number shifted left three bits plus the wire type: lost_rate is field
         * 6, varint type 0, so 6 << 3 = 48.
         */
        static final FieldMap __fieldMap__;

        static {
            // The fifth entry, 42 = 5 << 3 | 2, marks interface_ip as length-delimited, so its
            // default is "". Adding a field means extending all three arrays at the same position
            // and keeping the name equal to the Java field.
            __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{8, 16, 24, 32, 42, 48, 56, 64},
                    new java.lang.String[]{"video_cap_fps", "video_send_fps", "audio_cap_fps","audio_send_fps","interface_ip","lost_rate","cpu_rate","cpu_rate_device"},
                    new java.lang.Object[]{0, 0, 0, 0, "", 0,0,0},
                    MediaInfo.class);
        }
    }

    /**
     * Heartbeat request; vinfo holds raw bytes, and master_uin is the only 64-bit field.
     */
    public static final class SendHeartBeatReq extends MessageMicro<SendHeartBeatReq> {
        public static final int CLIENT_TYPE_FIELD_NUMBER = 1;
        public final PBUInt32Field client_type = PBField.initUInt32(0);

        public static final int LIVE_TYPE_FIELD_NUMBER = 2;
        public final PBUInt32Field live_type = PBField.initUInt32(0);

        public static final int VINFO_FIELD_NUMBER = 3;
        public final PBBytesField vinfo =
                PBField.initBytes(ByteStringMicro.EMPTY);

        public static final int ROOMID_FIELD_NUMBER = 4;
        public final PBUInt32Field roomid = PBField.initUInt32(0);

        public static final int SDK_TYPE_FIELD_NUMBER = 5;
        public final PBUInt32Field sdk_type = PBField.initUInt32(0);

        public static final int MASTER_UIN_FIELD_NUMBER = 6;
        public final PBUInt64Field master_uin =
                PBField.initUInt64(0);

        public static final int VOICE_LINK_MIC_FIELD_NUMBER = 7;
        public final PBUInt32Field voice_link_mic =
                PBField.initUInt32(0);



        static final FieldMap __fieldMap__;

        static {
            // vinfo's tag 26 = 3 << 3 | 2 is length-delimited. The defaults follow each field's
            // type: ByteStringMicro.EMPTY for bytes, and 0L for the uint64 master_uin at index 5.
            __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{8, 16, 26, 32, 40, 48, 56},
                    new java.lang.String[]{"client_type", "live_type", "vinfo", "roomid", "sdk_type",
                            "master_uin", "voice_link_mic"},
                    new java.lang.Object[]{0, 0, ByteStringMicro.EMPTY, 0, 0, 0L, 0},
                    SendHeartBeatReq.class);
        }
    }

    public static final class SendHeartBeatRsp extends MessageMicro<SendHeartBeatRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);

        public static final int HB_INTERVAL_FIELD_NUMBER = 2;
        /**
         * Defaults to 1 rather than 0, both here and in the field map's default array, so the two
         * values must be changed together.
         */
        public final PBUInt32Field hb_interval = PBField.initUInt32(1);


        static final FieldMap __fieldMap__;

        static {
            __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{8, 16},
                    new java.lang.String[]{
                            "result", "hb_interval"
                    },
                    new java.lang.Object[]{0, 1},
                    SendHeartBeatRsp.class);
        }
    }

    /**
     * Stream-status reply with six unsigned-int fields numbered 1 to 6, so their varint tags run
     * 8, 16, …, 48 in steps of 8.
     */
    public static final class GetStreamStatusRsp extends MessageMicro<GetStreamStatusRsp> {
        // 错误码
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);
        // 是否在直播
        public static final int STATUS_FIELD_NUMBER = 2;
        public final PBUInt32Field status = PBField.initUInt32(0);

        public static final int PLAY_START_FIELD_NUMBER = 3;
        public final PBUInt32Field play_start = PBField.initUInt32(0);

        public static final int LIVE_TYPE_FIELD_NUMBER = 4;
        public final PBUInt32Field live_type = PBField.initUInt32(0);

        public static final int CLIENT_TYPE_FIELD_NUMBER = 5;
        public final PBUInt32Field client_type = PBField.initUInt32(0);

        public static final int ROOMID_FIELD_NUMBER = 6;
        public final PBUInt32Field roomid = PBField.initUInt32(0);


        static final FieldMap __fieldMap__;

        static {
            __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{8, 16, 24, 32, 40, 48},
                    new java.lang.String[]{"result", "status", "play_start", "live_type", "client_type", "roomid"},
                    new java.lang.Object[]{0, 0, 0, 0, 0, 0},
                    GetStreamStatusRsp.class);
        }
    }

    /**
     * Single-field query keyed by a 64-bit uin, with tag 8 = 1 << 3 | 0 and default 0L.
     */
    public static final class GetStreamStatusReq extends MessageMicro<GetStreamStatusReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public final PBUInt64Field uin = PBField.initUInt64(0);


        static final FieldMap __fieldMap__;

        static {
            __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{8},
                    new java.lang.String[]{"uin"},
                    new java.lang.Object[]{0L},
                    GetStreamStatusReq.class);
        }
    }

}
