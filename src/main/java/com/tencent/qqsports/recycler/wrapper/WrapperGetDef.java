/*
 * Integer keys for values a wrapper asks its host for. They form their own numbering, separate
 * from WrapperActionDef: 1001 here is GET_LIFE_CYCLE_OWNER but there is WRAPPER_VIDEO_DETACH. So a
 * number has meaning only together with the interface it came from.
 */
package com.tencent.qqsports.recycler.wrapper;

public interface WrapperGetDef {
    int GET_LIFE_CYCLE_OWNER = 1001;  // 获取生命周期owner
    int GET_VIDEO_AUTO_PLAY = 1002;   // 获取当前页是否自动播放视频
    int GET_VIEW_LIFE_CYCLE_OWNER = 1003;   // 获取view所属的生命周期owner
    int WRAPPER_IS_SHOW_DISLIKE = 1004;   // 获取是否显示不喜欢按钮
    int WRAPPER_IS_PLAYING_SELF = 1005;   // 查询正在播放视频是否是自己, 用于当前页关闭播放视频需要停止时的查询
    int WRAPPER_GET_PLAYING_VID = 1006;  // 查询正在播放视频的vid
    int WRAPPER_FEED_IS_OLD_STYLE = 1007;   // 获取是否是之前老样式(!=简化版)
    int WRAPPER_USER_INFO = 1008;   // 获取个人信息
    int WRAPPER_COMMENT_STYLE = 1010; //获取当前评论类型

    int WRAPPER_GET_ACCOUNT_CANCEL_MSG_VERIFY_CODE = 1101; //获取账户注销推送消息验证码
    int WRAPPER_GET_ACCOUNT_CANCEL_MSG_VERIFY_COUNT = 1102; //获取账户注销推送消息验证码退订次数

    int WRAPPER_GET_PV_NAME = 2000; // 获取pvName
    int WRAPPER_GET_VID = 2101; // 获取页面vid
    int WRAPPER_GET_CID = 2102; // 获取页面cid
    int WRAPPER_GET_NEWS_ID = 2100; // 获取页面对应的新闻id
    int WRAPPER_GET_COLUMN_ID = 2103; // 获取cp id
    int WRAPPER_GET_PLAYER_VIDEO_VIEW = 2104; // 获取当前正在播放的视频view
    int WRAPPER_GET_TALK_DETAIL_CURRENT_TALK = 2105; // 查询评论模块当前的评论的评论数据
    int WRAPPER_GET_MARKETING_BTN_DRAWABLE = 2106; // 获取营销按钮的背景
}
