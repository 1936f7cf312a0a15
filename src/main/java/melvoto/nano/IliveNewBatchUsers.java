/*
 * Collects integer constants for one protocol family in a single interface: scene ids, error
 * codes, command numbers, room flag bits, tag ids for user and room attributes, and small
 * enumerations for live, record, transcode, terminal and favorite types. Nothing here computes
 * anything; the values matter only when matched against numbers carried in messages. Several
 * groups reuse the same numbers, so a value is meaningful only together with the field it came
 * from.
 */
package melvoto.nano;

public interface IliveNewBatchUsers {
  public static final int ENU_SCENE_DATA_CARD = 1;
  public static final int ENU_SCENE_MINI_DATA_CARD = 2;
  public static final int ENU_SCENE_RECOMMEND = 3;
  /**
   * The error codes fill the contiguous range 11001 to 11008, with ErrCode_param_invalid as the
   * lowest.
   */
  public static final int ErrCode_concurrent_task_for_live_and_record_info_fail = 11007;
  public static final int ErrCode_concurrent_task_for_live_and_record_url_fail = 11008;
  public static final int ErrCode_get_live_related_info_fail = 11006;
  public static final int ErrCode_get_live_state_fail = 11002;
  public static final int ErrCode_get_nowsdk_live_url_from_teg_fail = 11005;
  public static final int ErrCode_get_record_info_fail = 11003;
  public static final int ErrCode_get_record_url_from_teg_fail = 11004;
  public static final int ErrCode_param_invalid = 11001;
  /**
   * Command numbers are neither contiguous nor ordered; GET_USERINFO (9) and GET_USER_INFO (119)
   * are distinct values despite their similar names.
   */
  public static final int GET_BATCH_USERS_INFO = 141;
  public static final int GET_ROOMINFO = 4;
  public static final int GET_USERINFO = 9;
  public static final int GET_USER_INFO = 119;
  public static final int GET_USER_INFO_BY_FIELDS = 144;
  public static final int MELVOTO = 16403;
  /**
   * LiveType_nowsdk is 0, the value a cleared int field holds, so an unset live type reads as this
   * one.
   */
  public static final int LiveType_nowsdk = 0;
  public static final int LiveType_opensdk = 1;
  public static final int NOW_NEARBY_FACE_INFO = 257;
  public static final int READ_TYPE_FOR_NOT_WRITE = 1;
  /**
   * READ_TYPE_FOR_WRITE is likewise 0, matching the cleared default of an int field.
   */
  public static final int READ_TYPE_FOR_WRITE = 0;
  /**
   * Each ROOM_FLAG value is a single power of two, so flags combine with bitwise OR and are tested
   * with AND; for example HAS_PASSWORD | FORBID_GUEST_TEXT = 1 | 8 = 9, and (9 & 8) != 0 shows
   * that the guest text flag is set.
   */
  public static final int ROOM_FLAG_FORBID_GUEST_ENTER = 2;
  public static final int ROOM_FLAG_FORBID_GUEST_PIC = 512;
  public static final int ROOM_FLAG_FORBID_GUEST_TEXT = 8;
  public static final int ROOM_FLAG_FORBID_GUEST_TEXT2USER = 32;
  public static final int ROOM_FLAG_FORBID_GUEST_VOICE = 16;
  public static final int ROOM_FLAG_FORBID_USER_TEXT = 64;
  public static final int ROOM_FLAG_FORBID_USER_VOICE = 128;
  public static final int ROOM_FLAG_HAS_FRIENDS_ROOM = 1024;
  public static final int ROOM_FLAG_HAS_PASSWORD = 1;
  public static final int ROOM_FLAG_HAS_SECONDARY_PASSWORD = 8192;
  /**
   * The SERVER flags sit between bits 21 and 27 (2097152 up to 134217728), all below 2^31, so they
   * fit in a positive Java int alongside the low flags.
   */
  public static final int ROOM_FLAG_SERVER_FORBID_GUEST_ENTER = 2097152;
  public static final int ROOM_FLAG_SERVER_FORBID_GUEST_TEXT = 4194304;
  public static final int ROOM_FLAG_SERVER_FORBID_GUEST_VOICE = 8388608;
  public static final int ROOM_FLAG_SERVER_FORBID_USER_ENTER = 33554432;
  public static final int ROOM_FLAG_SERVER_FORBID_USER_TEXT = 67108864;
  public static final int ROOM_FLAG_SERVER_FORBID_USER_VOICE = 134217728;
  /**
   * SERVER_LIMIT_GUEST_TEXT is 256 (bit 8), in the low range rather than in the high range used by
   * the other SERVER flags.
   */
  public static final int ROOM_FLAG_SERVER_LIMIT_GUEST_TEXT = 256;
  public static final int ROOM_FLAG_SHOW_PLANE_TICKET = 4096;
  public static final int ROOM_FLAG_USER_SPEAK_MODE = 4;
  public static final int ROOM_LEVEL1 = 1;
  public static final int ROOM_LEVEL2 = 2;
  public static final int ROOM_LEVEL3 = 3;
  /**
   * Record_hls and Recording both equal 1, and Record_mp4 and Transcoding both equal 2, so a bare
   * value cannot tell these groups apart.
   */
  public static final int Record_Del = 9;
  public static final int Record_hls = 1;
  public static final int Record_mp4 = 2;
  public static final int Recording = 1;
  public static final int SEND_LOGIN_STATE = 150;
  /**
   * TID ids share one number space with overlaps: TID_RESIDENT_CITY and TID_Room_strName are both
   * 13, and TID_PHONE_VERITY_TS and TID_Room_bufPswdHash are both 15, so the context a tag appears
   * in must decide which name applies.
   */
  public static final int TID_AWARD_PENDANT_URL = 12;
  public static final int TID_BUSINESS_UID = 17;
  public static final int TID_CREATE_TIME = 9;
  public static final int TID_DATA_SOURCE = 6;
  public static final int TID_FAN_QUN = 11;
  public static final int TID_ForbidGuestEnter = 32;
  public static final int TID_ForbidGuestText = 33;
  public static final int TID_ForbidGuestVoice = 34;
  public static final int TID_ID_VERIFY_TS = 14;
  public static final int TID_INITIAL_CLIENT_TYPE = 16;
  public static final int TID_LOGO_TIMESTAMP = 7;
  public static final int TID_LOGO_URL = 8;
  public static final int TID_PHONE_VERITY_TS = 15;
  public static final int TID_RESIDENT_CITY = 13;
  public static final int TID_Room_Binding_Game_CF = 148;
  public static final int TID_Room_Binding_Game_LOL = 149;
  public static final int TID_Room_CanSendPic = 141;
  public static final int TID_Room_Cellphone_Type = 171;
  public static final int TID_Room_ForbidAllSendPic = 142;
  public static final int TID_Room_ForbidAllWordChat = 36;
  public static final int TID_Room_ForbidGuestSendPic = 140;
  public static final int TID_Room_ForbidSpeak = 38;
  public static final int TID_Room_FrobidGuestTextToUser = 42;
  public static final int TID_Room_Game_Binding_Relation = 147;
  public static final int TID_Room_Get_Intro = 166;
  public static final int TID_Room_Get_QQPic = 165;
  public static final int TID_Room_Mai_Mod = 30;
  public static final int TID_Room_Mai_Time_int = 60;
  public static final int TID_Room_MainMaxPriv = 118;
  public static final int TID_Room_Mgr_Password = 145;
  public static final int TID_Room_Model = 144;
  public static final int TID_Room_RoomID1 = 120;
  public static final int TID_Room_SendPicIntervel = 46;
  public static final int TID_Room_ShortIDMinOnlineIP = 116;
  public static final int TID_Room_ShortIDStatus = 117;
  public static final int TID_Room_ShowPlaneTicket = 143;
  public static final int TID_Room_SpeakIntervel = 37;
  public static final int TID_Room_SpeakTimeAfterEnter = 43;
  public static final int TID_Room_Speak_mode = 31;
  public static final int TID_Room_UserScore = 81;
  public static final int TID_Room_bufPswdHash = 15;
  public static final int TID_Room_cArea = 20;
  public static final int TID_Room_cISP = 19;
  public static final int TID_Room_cLimitGuestText = 39;
  public static final int TID_Room_cRecentOrder = 153;
  public static final int TID_Room_cRecommendType = 111;
  public static final int TID_Room_cType = 107;
  public static final int TID_Room_city = 169;
  public static final int TID_Room_dwCodecAbility = 109;
  public static final int TID_Room_dwDefaultID = 112;
  /**
   * TID_Room_dwFlag equals TID_USER_MEDAL (10), another pair of same-numbered tags.
   */
  public static final int TID_Room_dwFlag = 10;
  public static final int TID_Room_dwFrostTime = 119;
  public static final int TID_Room_dwID = 11;
  public static final int TID_Room_dwIP = 104;
  public static final int TID_Room_dwMaxOnline = 17;
  public static final int TID_Room_dwOnline = 18;
  public static final int TID_Room_dwOwner = 12;
  public static final int TID_Room_dwParent = 102;
  public static final int TID_Room_dwRecommendSeq = 110;
  public static final int TID_Room_dwRoomPicTimeStamp = 114;
  public static final int TID_Room_dwScore = 101;
  public static final int TID_Room_dwWeight = 152;
  public static final int TID_Room_lat = 168;
  public static final int TID_Room_lng = 167;
  public static final int TID_Room_strAnouncement = 16;
  public static final int TID_Room_strAnouncement_type = 40;
  public static final int TID_Room_strCardPrefix = 100;
  public static final int TID_Room_strHallName = 113;
  public static final int TID_Room_strIcon = 14;
  public static final int TID_Room_strName = 13;
  public static final int TID_Room_strShortID = 106;
  public static final int TID_Room_support_video = 41;
  public static final int TID_Room_wOrder = 103;
  public static final int TID_Room_wPort = 105;
  public static final int TID_Room_wTextLenLimit = 108;
  /**
   * The user tag ids 1 to 5 are also reused as values by ROOM_LEVEL, TermType and TYPE_FAVOR,
   * which are separate enumerations.
   */
  public static final int TID_USER_EXPLICITID = 4;
  public static final int TID_USER_LOGO = 5;
  public static final int TID_USER_MEDAL = 10;
  public static final int TID_USER_NICK = 1;
  public static final int TID_USER_SEX = 2;
  public static final int TID_USER_SIG = 3;
  /**
   * Favorite types run 1 to 7 and terminal types 1 to 4, neither including 0, so a cleared int
   * field of 0 matches none of them.
   */
  public static final int TYPE_FAVOR_ATHLET = 4;
  public static final int TYPE_FAVOR_BRAND = 3;
  public static final int TYPE_FAVOR_FOOD = 2;
  public static final int TYPE_FAVOR_GAME = 7;
  public static final int TYPE_FAVOR_MOVIE = 5;
  public static final int TYPE_FAVOR_PLACE = 1;
  public static final int TYPE_FAVOR_SINGER = 6;
  public static final int TermType_ANDROID_APP = 4;
  public static final int TermType_ANDROID_H5 = 2;
  public static final int TermType_IOS_APP = 3;
  public static final int TermType_IOS_H5 = 1;
  public static final int Transcode_fail = 3;
  public static final int Transcode_succ = 4;
  public static final int Transcoding = 2;
}
