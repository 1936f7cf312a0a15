/*
 * Defines the protobuf message types for the link-mic media heartbeat exchange: a stream-status
 * query and reply, a heartbeat request and reply, and a MediaInfo block of capture, send, loss and
 * CPU figures. Each message extends MessageMicro and pairs public PB field objects with a static
 * __fieldMap__. In that map, three parallel arrays give wire tag, field name and default value by
 * index, in ascending field-number order. The Java fields are declared alphabetically instead, so
 * the field map, not declaration order, ties a field to its tag. MediaRecordPlayer fills a
 * MediaInfo for the heartbeat.
 */
package com.tencent.ilivesdk.avmediaservice.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class LinkMicMediaHeartBeat
{
  public static final int ServerCmd = 20482;
  public static final int SubCmd0x1 = 1;
  public static final int SubCmd0x2 = 2;

  private LinkMicMediaHeartBeat() {}
  
  /**
   * Query carrying only a 64-bit uin as field 1.
   */
  public static final class GetStreamStatusReq
    extends MessageMicro<GetStreamStatusReq>
  {
    public static final int UIN_FIELD_NUMBER = 1;
    /**
     * Tag 8 is field 1 shifted left by 3 with varint wire type 0, the standard protobuf key
     * layout; the default Long 0 matches the uint64 field.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uin" }, new Object[] { Long.valueOf(0L) }, GetStreamStatusReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }
  
  /**
   * Reply with six uint32 fields numbered 1 to 6, all defaulting to 0.
   */
  public static final class GetStreamStatusRsp
    extends MessageMicro<GetStreamStatusRsp>
  {
    public static final int CLIENT_TYPE_FIELD_NUMBER = 5;
    public static final int LIVE_TYPE_FIELD_NUMBER = 4;
    public static final int PLAY_START_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ROOMID_FIELD_NUMBER = 6;
    public static final int STATUS_FIELD_NUMBER = 2;
    /**
     * Tags follow number << 3 with wire type 0: result (1) gives 8, status (2) gives 16, up to
     * roomid (6) giving 48, so index i holds tag 8*(i+1).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48 }, new String[] { "result", "status", "play_start", "live_type", "client_type", "roomid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetStreamStatusRsp.class);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBUInt32Field live_type = PBField.initUInt32(0);
    public final PBUInt32Field play_start = PBField.initUInt32(0);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field status = PBField.initUInt32(0);
  }
  
  /**
   * Heartbeat request; vinfo is the only length-delimited field and master_uin the only 64-bit
   * one.
   */
  public static final class SendHeartBeatReq
    extends MessageMicro<SendHeartBeatReq>
  {
    public static final int CLIENT_TYPE_FIELD_NUMBER = 1;
    public static final int LIVE_TYPE_FIELD_NUMBER = 2;
    public static final int MASTER_UIN_FIELD_NUMBER = 6;
    public static final int ROOMID_FIELD_NUMBER = 4;
    public static final int SDK_TYPE_FIELD_NUMBER = 5;
    public static final int VINFO_FIELD_NUMBER = 3;
    public static final int VOICE_LINK_MIC_FIELD_NUMBER = 7;
    /**
     * vinfo is field 3 with wire type 2 (bytes), so its tag is 3<<3|2 = 26 rather than 24; every
     * other entry uses wire type 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 48, 56 }, new String[] { "client_type", "live_type", "vinfo", "roomid", "sdk_type", "master_uin", "voice_link_mic" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, SendHeartBeatReq.class);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBUInt32Field live_type = PBField.initUInt32(0);
    public final PBUInt64Field master_uin = PBField.initUInt64(0L);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field sdk_type = PBField.initUInt32(0);
    public final PBBytesField vinfo = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field voice_link_mic = PBField.initUInt32(0);
  }
  
  /**
   * Heartbeat reply holding a result code and the interval field.
   */
  public static final class SendHeartBeatRsp
    extends MessageMicro<SendHeartBeatRsp>
  {
    public static final int HB_INTERVAL_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * hb_interval is the one field in this file with a non-zero default: both this map and the
     * field initializer use 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "result", "hb_interval" }, new Object[] { Integer.valueOf(0), Integer.valueOf(1) }, SendHeartBeatRsp.class);
    /**
     * With a default of 1, an hb_interval missing from the reply reads as 1 rather than 0.
     */
    public final PBUInt32Field hb_interval = PBField.initUInt32(1);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }

  /**
   * Media statistics that MediaRecordPlayer.getHeartBeatMediaInfo reads from the media user's
   * "sender_qualityparam" description.
   */
  public static final class MediaInfo extends MessageMicro<MediaInfo>
  {
    public static final int AUDIO_CAP_FPS_FIELD_NUMBER = 3;
    public static final int AUDIO_SEND_FPS_FIELD_NUMBER = 4;
    public static final int CPU_RATE_DEVICE_FIELD_NUMBER = 8;
    public static final int CPU_RATE_FIELD_NUMBER = 7;
    public static final int INTERFACE_IP_FIELD_NUMBER = 5;
    public static final int LOST_RATE_FIELD_NUMBER = 6;
    public static final int VIDEO_CAP_FPS_FIELD_NUMBER = 1;
    public static final int VIDEO_SEND_FPS_FIELD_NUMBER = 2;
    /**
     * interface_ip is field 5 sent as a string, so its tag is 5<<3|2 = 42 and its default is ""
     * where the other seven are Integer 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 48, 56, 64 }, new String[] { "video_cap_fps", "video_send_fps", "audio_cap_fps", "audio_send_fps", "interface_ip", "lost_rate", "cpu_rate", "cpu_rate_device" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, MediaInfo.class);
    public final PBUInt32Field audio_cap_fps = PBField.initUInt32(0);
    public final PBUInt32Field audio_send_fps = PBField.initUInt32(0);
    public final PBUInt32Field cpu_rate = PBField.initUInt32(0);
    public final PBUInt32Field cpu_rate_device = PBField.initUInt32(0);
    public final PBStringField interface_ip = PBField.initString("");
    public final PBUInt32Field lost_rate = PBField.initUInt32(0);
    public final PBUInt32Field video_cap_fps = PBField.initUInt32(0);
    public final PBUInt32Field video_send_fps = PBField.initUInt32(0);
  }
}
