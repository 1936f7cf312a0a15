/*
 * Integer module-type codes that tag each kind of feed card, so code compares an incoming type
 * against a shared name instead of a bare number. Every value declared here is distinct, and two
 * static helpers test a type against the two hot-match column codes. A new module kind is added as
 * one more constant.
 */
package com.tencent.qqsports.servicepojo.feed;

/**
 * Description: 资讯配置（后续添加模块，在此添加一个常量）
 *
 */
public class RecFeedsConstants {

    /**
     * Codes 601 to 630 form the main feed module range; types are compared by plain int equality,
     * so two modules must never share a value.
     */
    public static final int LARGE_PIC_MATCH_MODULE = 601; // 大图赛事模块

    public static final int RECOMMEND_HOT_MATCH_MODULE = 602; // 推荐热门赛事模块

    public static final int LIVE_INTERACTION_MODULE = 603; // 直播互动模块

    public static final int FEED_NORMAL_NEWS_ITEM = 604; // 正常同中介、新闻、积分榜、图集4种模块

    public static final int DIANBO_VIDEO_MODULE = 605; // 点播视频模块

    public static final int SINGLE_MATCH_VIDEO_MODULE = 606; // 赛事视频模块

    public static final int DIANBO_VIDEO_BIND_MATCH_MODULE = 607; // 点播视频绑定赛事模块

    public static final int VIDEO_SPECIAL_MODULE = 608; // 视频专辑模块

    public static final int SPECIAL_TOPIC_MODULE = 609; // 专题模块

    public static final int ROSE_LIVE_SPECIAL_TOPIC_MODULE = 610; // nba玫瑰直播视频专辑

    public static final int HOME_FEED_TYPE_HORIZONTAL_DOCUMENTARY = 611; // 横屏纪录片

    public static final int GUESS_CAT_MODULE = 612; // 猜主子模块 --深度猜主子模块

    public static final int INTERNAL_AD_BANNER_MODULE = 613; // 内部广告banner模块

    public static final int FEED_ZHANBAO_NEWS_ITEM = 614; // 视频战报列表Feed

    public static final int HOME_FEED_TYPE_TOPIC = 615; // 新Feed流非个性化频道的-专题

    public static final int HOME_FEED_TYPE_TOPIC_VIDEO_OR_SHARE = 616; // 新个性化Feed最新

    public static final int REAL_TIME_HOT = 617; // 实时热点

    public static final int ATTEND_MODULE = 618; // 关注

    public static final int COLUMN_HOT_MATCH_MODULE = 619; // 栏目热点赛事(热门赛事)

    public static final int FEED_ENTRANCE_MODULE = 620; // 数据中心等入口

    public static final int HOME_FEED_TYPE_LOGIN = 622; // new feed 流 个人页 登录卡片

    public static final int FEED_TYPE_VIDEO_SET = 623; // 精彩视频集合 包含直播，集锦，回放

    public static final int FEED_TYPE_WONDERFUL_DOCUMENT = 624;// 精彩纪录片专辑

    public static final int FEED_COLUMN_HOT_MATCH_MODULE_NEW = 625; // 栏目热点赛事模块

    public static final int FEED_HORIZONTAL_AD = 626; // 横屏广告

    public static final int FEED_VIRTUOSO_MOMENT = 627; //高手时刻

    public static final int FEED_GAME_CATEGORY_MODULE = 628; // 直播频道内部的九宫格入口

    public static final int FEED_GAME_ANCHOR_MODULE = 629; // 骑手 作为栏目

    public static final int FEED_GAMING_COMPETITION = 630; // 斗鱼赛事

    public static final int WEB_HEAD = 800; // web cp列表头

    public static final int VIDEO_SET = 807; // 视频集锦

                                               /*奥运文本通用型自定义feed*/
    public static final int OLYMPIC_PERSONAL_LIVE_MODULE = 808; // 名人直播feed
    /**
     * Values in this block are not in numeric order (813 sits before 810, 805 after it), and 650
     * is placed here though it lies outside the 800 range, so a new code must be checked against
     * every constant in the class, not just its neighbours, to stay unique.
     */
    public static final int OLYMPIC_CP_MODULE = 809; // 奥运领域号feed
    public static final int OLYMPIC_LIVE_VIDEO_MODULE = 813; // 奥运直播视频流
    public static final int OLYMPIC_PROGRAM_MODULE = 810; // 学习小课堂feed
    public static final int COMMON_NEWS = 805;
    public static final int OLYMPIC_VIDEO_ALBUM = 814; // 奥运视频专辑
    public static final int FEED_SUPER_GAMES_ENTRANCE_MODULE = 650; // 综合体育的spinfeed
/*奥运文本通用型自定义feed*/


                                               /*首页新流后台人工项目添加*/
    public static final int FEED_CP_AUTHOR = 500; // 搜狐cp
    public static final int FEED_RECOMMEND_SUBJECT = 700;// 推荐的专题
/*首页新流后台人工添加*/


    public static boolean isFeedColumnHotMatchModule(int type) {
        // Only the older 619 code matches; a type of 625 returns false here and is recognised by
        // isNewFeedColumnHotMatchModule instead.
        return type == COLUMN_HOT_MATCH_MODULE;
    }

    /**
     * Exact match on 625 alone, so a caller that should accept both hot-match column variants has
     * to test this and isFeedColumnHotMatchModule together.
     */
    public static boolean isNewFeedColumnHotMatchModule(int type) {
        return type == FEED_COLUMN_HOT_MATCH_MODULE_NEW;
    }
}
