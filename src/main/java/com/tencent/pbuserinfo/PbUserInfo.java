/*
 * Declares protobuf message classes for user-info requests and replies: a max-number config reply,
 * a login request and reply built around a code and refresh token, a phone-and-password login, and
 * a user-identity lookup request and reply. Each nested class extends MessageMicro and exposes one
 * public PBField per message field, each with a typed default. Each class also has a static field
 * map built from parallel arrays of wire tags, field names and defaults. Every message except
 * RspMaxNumberConfig carries a header object at field 1.
 */
package com.tencent.pbuserinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder only: all content lives in the nested static message classes.
 */
public final class PbUserInfo {

    /**
     * Private so the holder is never instantiated; the message types are used directly as
     * PbUserInfo.X.
     */
    private PbUserInfo() {
    }

    /**
     * Reply with two varint fields; field number 2 is absent, so the tags jump from 8 to 24.
     */
    public static final class RspMaxNumberConfig extends MessageMicro<RspMaxNumberConfig> {
        public static final int MAX_QQ_NUMBER_FIELD_NUMBER = 1;
        public static final int UPDATE_INTERVAL_FIELD_NUMBER = 3;
        public final PBUInt64Field max_qq_number = PBField.initUInt64(0L);
        public final PBUInt32Field update_interval = PBField.initUInt32(0);
        /**
         * The three arrays are parallel by position: tag 8 is field 1 (1×8 + wire type 0, varint)
         * for max_qq_number, and tag 24 is field 3 (3×8 + 0) for update_interval. The defaults
         * Long 0 and Integer 0 match the 64- and 32-bit fields.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 24}, new String[]{"max_qq_number", "update_interval"}, new Object[]{Long.valueOf(0), 0}, RspMaxNumberConfig.class);
    }

    /**
     * Reply carrying a response header, token strings, an expiry count and an error code and
     * message pair.
     */
    public static final class WeChatLoginRsp extends MessageMicro<WeChatLoginRsp> {
        public static final int ACCESS_TOKEN_FIELD_NUMBER = 2;
        public static final int ACCESS_TOKEN_ORIGIN_FIELD_NUMBER = 9;
        public static final int ERRCODE_FIELD_NUMBER = 7;
        public static final int ERRMSG_FIELD_NUMBER = 8;
        public static final int EXPIRES_IN_FIELD_NUMBER = 3;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int OPENID_FIELD_NUMBER = 5;
        public static final int REFRESH_TOKEN_FIELD_NUMBER = 4;
        public static final int SCOPE_FIELD_NUMBER = 6;
        public final PBStringField access_token = PBField.initString("");
        public final PBStringField access_token_origin = PBField.initString("");
        public final PBUInt32Field errcode = PBField.initUInt32(0);
        public final PBStringField errmsg = PBField.initString("");
        public final PBUInt32Field expires_in = PBField.initUInt32(0);
        /**
         * head is a nested message and so is length-delimited (tag 10 = 1×8 + 2). It is not final,
         * and the field map lists null as its default.
         */
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField openid = PBField.initString("");
        public final PBStringField refresh_token = PBField.initString("");
        public final PBStringField scope = PBField.initString("");
        /**
         * Tags are listed in ascending field-number order, not in the declaration order above.
         * Strings use wire type 2 (access_token is 2×8 + 2 = 18), while the numeric expires_in and
         * errcode use type 0 (3×8 = 24, 7×8 = 56). A new field must go at the same index in all
         * three arrays, with a tag matching its *_FIELD_NUMBER constant.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 42, 50, 56, 66, 74}, new String[]{"head", "access_token", "expires_in", "refresh_token", "openid", "scope", "errcode", "errmsg", "access_token_origin"}, new Object[]{null, "", 0, "", "", "", 0, "", ""}, WeChatLoginRsp.class);
    }

    /**
     * Request with a header, a code, a refresh token and two app identifiers, one text and one
     * numeric.
     */
    public static final class WeChatLoginReq extends MessageMicro<WeChatLoginReq> {
        public static final int APPID_FIELD_NUMBER = 5;
        public static final int CODE_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int REFRESH_TOKEN_FIELD_NUMBER = 3;
        public static final int WX_APPID_FIELD_NUMBER = 4;
        public final PBUInt32Field appid = PBField.initUInt32(0);
        public final PBStringField code = PBField.initString("");
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField refresh_token = PBField.initString("");
        public final PBStringField wx_appid = PBField.initString("");
        /**
         * appid is the only varint here (tag 40 = 5×8 + 0); the string fields 2 to 4 take tags 18,
         * 26 and 34.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 40}, new String[]{"head", "code", "refresh_token", "wx_appid", "appid"}, new Object[]{null, "", "", "", 0}, WeChatLoginReq.class);
    }

    /**
     * Request holding a header plus phone and pwd strings at fields 2 and 3, which gives tags 18
     * and 26 in the map below.
     */
    public static final class UidLoginByPhone extends MessageMicro<UidLoginByPhone> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int PHONE_FIELD_NUMBER = 2;
        public static final int PWD_FIELD_NUMBER = 3;
        public final PBStringField phone = PBField.initString("");
        public final PBStringField pwd = PBField.initString("");
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"head", "phone", "pwd"}, new Object[]{null, "", ""}, UidLoginByPhone.class);
    }

    /**
     * The largest reply: a header, session strings, profile strings, numeric ids and flags, over
     * field numbers 1 through 19 with none skipped.
     */
    public static final class UidInfoRsp extends MessageMicro<UidInfoRsp> {
        public static final int A2_APPID_FIELD_NUMBER = 14;
        public static final int EXCHANGED_UID_FIELD_NUMBER = 19;
        public static final int EXPIRE_TIME_FIELD_NUMBER = 16;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int IS_NEW_USER_FIELD_NUMBER = 15;
        public static final int STRING_A2_FIELD_NUMBER = 17;
        public static final int STRING_AVATAR_URL_FIELD_NUMBER = 5;
        public static final int STRING_CITY_FIELD_NUMBER = 7;
        public static final int STRING_COUNTRY_FIELD_NUMBER = 8;
        public static final int STRING_NICKNAME_FIELD_NUMBER = 9;
        public static final int STRING_PROVINCE_FIELD_NUMBER = 6;
        public static final int STRING_SDK_UID_FIELD_NUMBER = 11;
        public static final int STRING_SDK_UID_KEY_FIELD_NUMBER = 12;
        public static final int STRING_ST_FIELD_NUMBER = 2;
        public static final int STRING_ST_KEY_FIELD_NUMBER = 3;
        public static final int TYPE_FIELD_NUMBER = 13;
        public static final int UINT32_SEX_FIELD_NUMBER = 10;
        public static final int UINT32_UID_FIELD_NUMBER = 4;
        public static final int UINT64_TINYID_FIELD_NUMBER = 18;
        public final PBUInt32Field a2_appid = PBField.initUInt32(0);
        public final PBBoolField exchanged_uid = PBField.initBool(false);
        public final PBUInt32Field expire_time = PBField.initUInt32(0);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBoolField is_new_user = PBField.initBool(false);
        public final PBStringField string_a2 = PBField.initString("");
        public final PBStringField string_avatar_url = PBField.initString("");
        public final PBStringField string_city = PBField.initString("");
        public final PBStringField string_country = PBField.initString("");
        public final PBStringField string_nickname = PBField.initString("");
        public final PBStringField string_province = PBField.initString("");
        public final PBStringField string_sdk_uid = PBField.initString("");
        public final PBStringField string_sdk_uid_key = PBField.initString("");
        public final PBStringField string_st = PBField.initString("");
        public final PBStringField string_st_key = PBField.initString("");
        public final PBUInt64Field uint64_tinyid = PBField.initUInt64(0L);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
        public final PBUInt32Field uint32_uid = PBField.initUInt32(0);
        /**
         * Tags above 127 (field 16 and up) take two bytes as varints. expire_time is 16×8 + 0 =
         * 128 and string_a2 is 17×8 + 2 = 138. uint64_tinyid is 18×8 = 144, with default 0L to
         * match its 64-bit type, and exchanged_uid is 19×8 = 152. The booleans use wire type 0
         * like the integers.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32, 42, 50, 58, 66, 74, 80, 90, 98, 104, 112, 120, 128, 138, 144, 152}, new String[]{"head", "string_st", "string_st_key", "uint32_uid", "string_avatar_url", "string_province", "string_city", "string_country", "string_nickname", "uint32_sex", "string_sdk_uid", "string_sdk_uid_key", "type", "a2_appid", "is_new_user", "expire_time", "string_a2", "uint64_tinyid", "exchanged_uid"}, new Object[]{null, "", "", 0, "", "", "", "", "", 0, "", "", 0, 0, false, 0, "", 0L, false}, UidInfoRsp.class);
    }

    /**
     * Lookup request carrying a header, a 64-bit qq_uin, wx_openid, device_id, token and a numeric
     * appid.
     */
    public static final class UidInfoReq extends MessageMicro<UidInfoReq> {
        public static final int APPID_FIELD_NUMBER = 6;
        public static final int DEVICE_ID_FIELD_NUMBER = 4;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int QQ_UIN_FIELD_NUMBER = 2;
        public static final int TOKEN_FIELD_NUMBER = 5;
        public static final int WX_OPENID_FIELD_NUMBER = 3;
        public final PBUInt32Field appid = PBField.initUInt32(0);
        public final PBStringField device_id = PBField.initString("");
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field qq_uin = PBField.initUInt64(0L);
        public final PBStringField token = PBField.initString("");
        public final PBStringField wx_openid = PBField.initString("");
        /**
         * qq_uin (16 = 2×8) and appid (48 = 6×8) are varints; the string fields 3 to 5 use tags
         * 26, 34 and 42.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 42, 48}, new String[]{"head", "qq_uin", "wx_openid", "device_id", "token", "appid"}, new Object[]{null, 0L, "", "", "", 0}, UidInfoReq.class);
    }
}
