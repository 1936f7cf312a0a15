/*
 * Shared ad constants: broadcast extra keys, action types, LOID_ slot ids paired with LOST_ slot
 * names, and splash and stream display styles. As interface fields, all of them are implicitly
 * public static final.
 */
package com.tencent.qqsports.tads.common.constants;

public interface AdConstants {

    String BROAD_CAST_CID = "cid";
    String BROAD_CAST_OID = "oid";
    String BROAD_CAST_UOID = "uoid";
    String BROAD_CAST_COMPLAIN = "advert_complain_response";
    String BROAD_CAST_COMPLAIN_SUM = "advert_complain_response_sum";
    String BROAD_CAST_REMOVE = "remove";
    String BROAD_CAST_CHANNEL = "channel";
    String REMOVE_VALUE_DISLIKE = "remove_dislike";
    String REMOVE_VALUE_EXPSURE = "remove_exposured";
    /**
     * AD_TYPE is the key "loid", which matches the LOID_ numeric ids below.
     */
    String AD_TYPE = "loid";
    String AD_ORDER = "order";

    String WEB_USERAGENT = "qqsports/";
    /**
     * Sent as "sdkversion" in the game-entry request body that AdCacheGameEntry builds.
     */
    String VERSION_DATE = "210314";

    /**
     * Action types run from 1 to 10 without gaps; ACT_DOUBLE_LINK breaks the ACT_TYPE_ naming but
     * continues the same sequence.
     */
    int ACT_TYPE_DOWNLOAD = 1;
    int ACT_TYPE_LANDING = 2;
    int ACT_TYPE_OPEN_APP = 3;
    int ACT_TYPE_CANVAS = 4;
    int ACT_TYPE_WLD = 5;
    int ACT_TYPE_OPEN_APP_BY_H5 = 6;
    int ACT_TYPE_OPEN_NEWS_DETAIL = 7;
    int ACT_TYPE_NAV_NATIVE = 8;
    int ACT_TYPE_MINI_GAME = 9; //微信小程序跳转
    int ACT_DOUBLE_LINK = 10; //双子链接

    String INTENT_ACT_TYPE = "act_type";


    //server param
    int LOID_SPLASH = 0;
    /**
     * LOID_ ids are unique but not consecutive: for example, 8, 9 and 21 are skipped, and the
     * highest is 78.
     */
    int LOID_NEWS_FLOW = 1;
    int LOID_PIC = 2;
    int LOID_TEXT = 3;
    int LOID_FOCUS = 4;
    int LOID_COMMENT = 5;
    int LOID_PHOTOS = 6;
    int LOID_MEDIA = 7;
    int LOID_RELATED_READING = 10;
    int LOID_ALBUM_STREAM = 11;
    int LOID_BANNER = 12;
    int LOID_LIST_BANNER = 13;
    int LOID_LIVE_BANNER = 14;
    int LOID_RELATED_PHOTO = 15;
    int LOID_CHOICE = 16;
    int LOID_REL_READING_TOP = 17;
    int LOID_REL_READING_MIDDLE = 18;
    int LOID_REL_READING_BOTTOM = 19;
    int LOID_SPECIAL_TOPIC = 20;
    int LOID_VIDEO_ALBUM = 22;
    int LOID_HOT_SELECTION = 23;
    int LOID_VIDEO_ALBUM_RECOMMEND = 24;
    int LOID_SCHEDULE_BANNER = 28;
    int LOID_VIDEO_PRE_AD = 29;
    int LOID_ENERGY_NAMING = 71;
    int LOID_MATCH_NAMING = 73;

    int LOID_REWARD_AD = 78;

    /**
     * LOST_ names mirror LOID_ constants by suffix, so LOID_NEWS_FLOW = 1 pairs with "stream".
     * They are declared in a different order from the ids.
     */
    String LOST_VIDEO_ALBUM_RECOMMEND = "video_rec";
    String LOST_NEWS_FLOW = "stream";
    String LOST_PIC = "pic";
    String LOST_TEXT = "text";
    String LOST_FOCUS = "focus";
    String LOST_COMMENT = "comment";
    String LOST_MEDIA = "we-media";
    String LOST_RELATED_READING = "rel_reading";
    String LOST_PHOTOS = "photos";
    String LOST_ALBUM_STREAM = "album";
    String LOST_HOT_SELECTION = "hot_selection";
    String LOST_LIST_BANNER = "list_banner";
    String LOST_LIVE_BANNER = "live_banner";
    String LOST_BANNER = "banner";
    String LOST_CHOICE = "choice";
    String LOST_RELATED_PHOTO = "rel_photo";
    String LOST_REL_READING_MIDDLE = "rel_reading_middle";
    String LOST_REL_READING_TOP = "rel_reading_top";
    String LOST_REL_READING_BOTTOM = "rel_reading_bottom";
    String LOST_SPECIAL_TOPIC = "special_topic";
    String LOST_SPLASH = "splash";
    String LOST_VIDEO_ALBUM = "video_topic_stream";
    String LOST_SCHEDULE_BANNER = "schedule_banner";
    String LOST_ENERGY_NAMING = "energy_naming";
    String LOST_MATCH_NAMING = "match_naming";
    String LOST_REWARD_AD = "reward_ad";

    int SPLASH_PIC = 0;
    int SPLASH_VID = 1;
    int SPLASH_H5 = 2;

    // 通用流内广告
    int STREAM_SMALL = 10;
    /**
     * Stream style numbers are not declared in order (17 comes before 15 and 16). MEDIA_IMAGE 13
     * and MEDIA_TEXT 14 fill the gaps in the STREAM_ range, so no stream and media value collide.
     */
    int STREAM_LARGE = 11;
    int STREAM_VIDEO = 12;
    int STREAM_PHOTOS = 17;
    int STREAM_DOWNLOAD = 15;
    int STREAM_GIF = 16;
    int STREAM_BANNER = 18;
    int STREAM_COURSE_SMALL = 19;
    int STREAM_COURSE_LARGE = 20;
    int STREAM_GAME_UNION_CELL = 21;
    int STREAM_FOLD_CARD_PHOTOS = 22;

    int MEDIA_IMAGE = 13;
    int MEDIA_TEXT = 14;
}
