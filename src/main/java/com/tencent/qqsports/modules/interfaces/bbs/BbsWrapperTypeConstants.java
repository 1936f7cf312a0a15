/*
 * Integer view type ids for BBS list wrappers, grouped by numeric range. No value repeats across
 * groups, so they can share one view-type space.
 */
package com.tencent.qqsports.modules.interfaces.bbs;

/**
 * Definition of some wrapper view type
 */

public class BbsWrapperTypeConstants {
    /**
     * The base group spans 1010 to 1014; the share type 1011 is declared out of numeric order.
     */
    public static final int VIEW_TYPE_BBS_TEXT = 1010;
    public static final int VIEW_TYPE_BBS_SINGLE_PIC = 1012;
    public static final int VIEW_TYPE_BBS_MULTI_PIC = 1013;
    public static final int VIEW_TYPE_BBS_SHARE_NEW = 1011;
    public static final int VIEW_TYPE_BBS_VIDEO = 1014;

    /**
     * The VB group spans 1015 to 1019, with text at 1015 and share at 1016 first by value.
     */
    public static final int VIEW_TYPE_BBS_VB_SINGLE_PIC = 1017;
    public static final int VIEW_TYPE_BBS_VB_MULTI_PIC = 1018;
    public static final int VIEW_TYPE_BBS_VB_TEXT = 1015;
    public static final int VIEW_TYPE_BBS_VB_VIDEO = 1019;
    public static final int VIEW_TYPE_BBS_VB_SHARE_NEW = 1016;

    /**
     * The V2 group occupies 1201 to 1205.
     */
    public static final int VIEW_TYPE_BBS_SINGLE_PIC_V2 = 1203;
    public static final int VIEW_TYPE_BBS_MULTI_PIC_V2 = 1204;
    public static final int VIEW_TYPE_BBS_VIDEO_V2 = 1205;
    public static final int VIEW_TYPE_BBS_TEXT_V2 = 1201;
    public static final int VIEW_TYPE_BBS_SHARE_NEW_V2 = 1202;

    public static final int VIEW_TYPE_BBS_OLYMPIC_LIVE_MODULE = 1300;

    //common bbs wrapper view type
    public static final int BBS_COMMON_WRAPPER_TYPE_TEXT = 1121;
    /**
     * Common wrapper ids run consecutively from text at 1121 to 1126.
     */
    public static final int BBS_COMMON_WRAPPER_TYPE_SINGLE_PIC = 1122;
    public static final int BBS_COMMON_WRAPPER_TYPE_MULTI_PIC = 1123;
    public static final int BBS_COMMON_WRAPPER_TYPE_VIDEO = 1124;
    public static final int BBS_COMMON_WRAPPER_TYPE_SHARE_NEW = 1125;
    public static final int BBS_COMMON_WRAPPER_TYPE_ACT = 1126;
}
