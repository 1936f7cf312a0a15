/*
 * Integer codes passed as the action argument of onWrapperAction, grouped by feature.
 * RecyclerViewBaseWrapper sends HORIZON_LIST_ITEM_CLICK for child clicks and
 * HORIZON_LIST_SCROLL_IDLE_REPORT for scroll-idle reports. Interface fields are implicit public
 * static final compile-time constants, so callers inline the values, and changing a number means
 * rebuilding every user. Receivers tell actions apart by number alone, so a new code needs a value
 * not already listed here. Numbers are not in order by position, and WRAPPER_GET_PV_NAME here is
 * 6500 while the same name in WrapperGetDef is 2000.
 */
package com.tencent.qqsports.recycler.wrapper;

public interface WrapperActionDef {
    int VIDEO_MORE_TAGS = 1000;
    int WRAPPER_VIDEO_DETACH = 1001;
    int WRAPPER_DISLIKE_ACT = 1002;
    int WRAPPER_PRAISE_ACT = 1003;
    int WRAPPER_SHARE_ACT = 1004;
    int WRAPPER_DISLIKE_ADVERT = 5001; // 不喜欢广告
    int WRAPPER_BACK_BTN_CLICK = 3000; // 顶部左侧返回按钮点击

    /**
     * video wrapper点击播放，用于VideoBaseWrapper及子类内部接口
     */
    int WRAPPER_CLICK_PLAY = 1006;
    int WRAPPER_STOP_PLAY = 1007;
    int WRAPPER_GET_VIDEO_CURRENT_POSITION = 1008;
    int WRAPPER_VIEW_USER_INFO = 1009;
    int WRAPPER_REPLAY_TOPIC = 1010;
    /**
     * 发送弹幕评论
     */
    int WRAPPER_WRITE_DANMAKU = 1011;
    /**
     * Separate from WRAPPER_SHARE_ACT (1004), so a receiver handling one does not see the other.
     */
    int WRAPPER_SHARE_CLICK = 1012;

    /**
     * 进入圈子复用wrapper,详情待定
     */
    int WRAPPER_CIRCLE_CLICK = 1013;//进入圈子
    /**
     * 加入圈子复用wrapper,详情待定
     */
    int WRAPPER_CIRCLE_JOIN_CLICK = 1014;
    /**
     * 屏蔽专题复用wrapper,详情待定
     */
    int WRAPPER_DISLIKE_TOPIC_ACT = 1015;
    /**
     * 关注复用wrapper,详情待定
     */
    int WRAPPER_ATTEND_CLICK = 1016;
    /**
     * 更多设置点击
     */
    int WRAPPER_SET_CLICK = 1017;
    /**
     * 内容点击事件
     */
    int WRAPPER_CONTENT_CLICK = 1018;

    /**
     * 评论点赞
     */
    int WRAPPER_COMMENT_SUPPORT = 1020;

    /**
     * 评论回复
     */
    int WRAPPER_COMMENT_CLICK = 1021;
    /**
     * 评论选择/取消
     */
    int WRAPPER_COMMENT_LONG_CLICK = 1022;
    /**
     * 加载更多评论
     */
    int WRAPPER_MORE_COMMENT = 1023;
    /**
     * 展开收起评论
     */
    int WRAPPER_SHOW_COMMENT = 1024;
    /**
     * 评论点击头像事件
     */
    int WRAPPER_COMMENT_PROFILE_CLICK = 1025;

    /**
     * Horizon
     */
    int HORIZON_LIST_ITEM_CLICK = 1050;
    int HORIZON_ITEM_CLICK_PLAY = 1051;
    /**
     * Sent by RecyclerViewBaseWrapper.doReport with the outer convert view and no child data.
     */
    int HORIZON_LIST_SCROLL_IDLE_REPORT = 1030; // 滑动空闲时回调通知，用于上报外露事件
    int WRAPPER_WEB_LOAD_FINISH = 1099;
    int WRAPPER_DISABLE_PAGER_SCROLL = 1098; // 当swipe refresh action的wrapper不想被FragmentPagerAdapter panScroll事件拦截掉，而向父view请求不处理touch事件，可以触发此动作，注意不可频繁请求
    int WRAPPER_TRIGGER_LOGIN = 1052; // 触发外部的登录功能

    /**
     * video wrapper
     */
    int WRAPPER_VIDEO_LIKE_CLICK = 2001; // 喜欢视频
    int WRAPPER_VIDEO_LIKE_LONG_PRESSED = 2002; // 长按点赞
    int WRAPPER_VIDEO_PLAYING_VID = 2003; // 查询正在播放视频的vid
    int WRAPPER_VIDEO_PLAYING_VIDEO_INFO = 2004; // 查询正在播放视频的video info
    int WRAPPER_VIDEO_UPDATE = 2005; // 更新视频显示的数据
    int WRAPPER_VIDEO_GOODS_CLICK = 2006;
    int WRAPPER_NEED_HIGHLIGHT_PLAYING_VIDEO = 2007; // 让wrapper高亮显示正在播放的视频的UI

    /**
     * news wrapper
     */
    int WRAPPER_NEWS_LIKE_CLICK = 2000;   // 喜欢

    /**
     * 直播间wrapper
     */
    int WRAPPER_PLAYER_CLICK = 3001;// 球员点击事件

    /**
     * 图集页提示wrapper
     */
    int WRAPPER_COMMENT_GRADE_ICON_CLICK  = 6000;

    int WRAPPER_AD_REFRESH = 6004;  // Banner Ad页刷新

    /**
     * 首页推荐点击事件
     */
    int WRAPPER_JUMP_TO_HOME_RECOMMEND_CLICK = 4000;
    int WRAPPER_APP_JUMP = 6001;

    /**
     * 提交评论事件
     */
    int WRAPPER_COMMENT_REPLY = 6003;


    // 专题复用wrapper
    int REFRESH_BAR_CLICK = 1111; //刷新按钮点击

    /**
     * when flipper vew change, report
     */
    int WRAPPER_FLIPPER_REPORT = 1031;
    /**
     * FeedsDetail页头部消息模块
     */
    int WRAPPER_USER_ATTEND = 6002; // 个人主页关注
    /**
     * Separate from WRAPPER_CIRCLE_JOIN_CLICK (1014); a handler must match the code its sender
     * actually uses.
     */
    int WRAPPER_JOIN_CIRCLE_CLICK = 6111; //加入圈子
    int ACCOUNT_CANCEL_INPUT_MSG_VERIFY_CODE = 6101;
    int ACCOUNT_CANCEL_SEND_MSG_VERIFY_CODE = 6102;

    // 比赛按钮区点击wrapper
    int WRAPPER_MATCH_CLICK = 1032;

    /**
     * 比赛Tab点击事件，比赛页多tab的切换
     */
    int WRAPPER_MATCH_INFO_SELECT = 1033;

    /**
     * Loading状态通用ui中用于点击错误状态回调给页面重新加载的事件
     */
    int WRAPPER_LOADING_STATE_ERROR_CLICKED = 1034;
    /**
     * 发现Tab中赛程状态Wrapper中用于处理Banner类型动作的事件
     */
    int WRAPPER_SCHEDULE_AD_CLICK = 1035;

    /**
     * 评论回复引用s回复跳转事件
     */
    int WRAPPER_BBS_REPLY_CITE_CLICK = 1102;
    /**
     * 评论回复精选回复事件
     */
    int WRAPPER_BBS_REPLY_ELITE_CLICK = 1103;
    /**
     * 评论回复查看更多事件
     */
    int WRAPPER_BBS_REPLY_MORE_CLICK = 1101;

    /*社区公约*/
    int BBS_COMMUNITY_AGREEMENT = 6400;
    // 头像框activity跳转
    int WRAPPER_FULLSCREEN_CLICK = 6401;

    /**
     * 以下WRAPPER动作消息，为了解耦外露模块抽离出父wrapper Id
     */
    int ACCOUNT_BBS_REPLY_ORIGIN_TXT_WRAPPER = 6110; // 回复源评论文字消息wrapper
    // 外露获取PVName
    int WRAPPER_GET_PV_NAME = 6500;

    /************************************************* 新闻资讯模块 ************************************************/
    // 新闻资讯作家切换，刷新UI
    int CP_AUTHOR_REFRESH = 3100;
    // 新闻资讯作家点击不喜欢
    int CP_AUTHOR_DISLIKE = 3101;
    /************************************************* 球队主页模块 ************************************************/
    // 网页消息关闭
    int TIMEOUT_FRAGMENT_CLOSE=6305;
    // wall页加载或切换
    int TIMEOUT_WALL_PAGER_SELECT=6304;
    // wall页数据请求
    int TIMEOUT_WALL_INFO=6303;
    // FU数据请求
    int TIMEOUT_FU=6301;
    // 发帖主题加载
    int TIMEOUT_POST_SUBJECT=6300;
    /************************************************* 赛况模块 ***************************************************/
    // 赛况回调Activity无数据刷新事件
    int GAME_SPORTS_WRAPPER_NODATA_REFRESH = 6202;
    // 赛况回调Activity刷新接口，切换导航栏
    int GAME_SPORTS_WRAPPER_SWITCH_NAV = 6201;
    // 赛况比赛推荐折线图Wrapper点击Wrapper回调
    int GAME_SPORTS_WRAPPER_LINE_CHART_POINT_TOUCH = 6203;
}
