/*
 * Integer view-type codes that keep list item kinds apart: common, news, bbs, comment and image
 * types sit in the low thousands, and footer and header bases lie far above them.
 */
package com.tencent.qqsports.config;

public class ViewTypeConstant {
    /**
     * Integer.MAX_VALUE / 2 is 1073741823, far above the fixed codes in the 2000s, so values at or
     * near this base cannot collide with them.
     */
    public static final int FOOTER_TYP_START_IDX = Integer.MAX_VALUE / 2;
    /**
     * Lies 100000 above the footer base, at 1073841823, which leaves 100000 values between the two
     * bases. The sum stays well under Integer.MAX_VALUE, so it does not overflow.
     */
    public static final int HEADER_TYPE_START_IDX = FOOTER_TYP_START_IDX + 100000;

    //基础ViewType, 2000开始
    public static final int COMMON_NONE_VIEW_TYPE = 2001;
    /**
     * Fixed codes count up from 2001, and gaps are left between groups (2006, 2010, 2016 to 2101),
     * so a new type must take an unused value to stay distinct.
     */
    public static final int COMMON_GRP_SEP_TYPE = 2002;
    public static final int COMMON_LINE_SEP_TYPE = 2003;
    public static final int COMMON_GRP_VIEW_TYPE = 2004;
    public static final int COMMON_VERTICAL_LINE_SEP_TYPE = 2005;

    //news view public
    public static final int COMMON_NEWS_NONE_IMG_TYPE = 2007;//未选中图片或不含图片，用现在的
    public static final int COMMON_NEWS_ONE_IMG_TYPE = 2008;//单图
    public static final int COMMON_NEWS_MULTI_IMGS_TYPE = 2009;//三图

    //bbs view
    public static final int VIEW_TYPE_BBS_NONE_IMG = 2011;
    public static final int VIEW_TYPE_BBS_ONE_IMG = 2012;
    public static final int VIEW_TYPE_BBS_MULTI_IMG = 2013;
    public static final int VIEW_TYPE_BBS_VIDEO = 2014;
    public static final int VIEW_TYPE_BBS_SHARE = 2015;

    //COMMENT VIEW TYPE
    public static final int COMMON_COMMENT_GRP_TITLE_TYPE = 2102;//带刷新按钮的标题
    public static final int COMMON_COMMENT_REPLY_HEADER_TYPE = 2103;
    public static final int COMMON_COMMENT_REPLY_HOST_TYPE = 2104;
    public static final int COMMON_COMMENT_REPLY_SUB_TYPE = 2105;
    public static final int COMMON_COMMENT_REPLY_SUB_MORE_TYPE = 2106;
    public static final int COMMON_COMMENT_SHAFA_TYPE = 2107;
    public static final int COMMON_COMMENT_SUB_GRP_TITLE_TYPE = 2108;

    // IMAGE VIEW
    public static final int COMMON_IMAGE_TYPE = 2109;
    public static final int COMMON_GRP_IMG_VIEW_TYPE = 2110;
    public static final int COMMON_TRIGGER_LOGIN = 2111;
    public static final int COMMON_SEARCH_USER = 2112;
}
