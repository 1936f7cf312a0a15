package com.tencent.qqsports.player.event;

/**
 * Description: MsgHandler 上的消息操作码定义
 */
public interface HandlerMsgDef {
    /**
     * Codes 0–2 are handled by EventDispatcher itself and never reach listeners. Every other code
     * is offered to listeners in order until one consumes it, so new codes must not reuse 0–2.
     */
    int PUBLISH_EVENT = 0;
    int ADD_EVENT_LISTENER = 1;
    int REARRANGE_EVENT_LISTENERS = 2;    // 重排事件监听器
    /**
     * 播放器的消息事件定义[100-200)
     */
    int NOTIFY_RESET = 100;
    int NOTIFY_LOAD_BEGIN = 101;    // 开始缓冲
    int NOTIFY_LOAD_END = 102;      // 缓冲完毕
    int NOTIFY_START_PLAY = 103;
    int NOTIFY_MUTE_STATE = 104;    // 是否静音状态
    int NOTIFY_UPDATE_PROGRESS = 105;   // 进度更新
    int NOTIFY_VIP_VISIBILITY_CHANGE = 106;     // VIP 可见性变化
    int NOTIFY_SHOW_CONTROLLER = 107;     // 控制器显示
    int NOTIFY_HIDE_CONTROLLER = 108;     // 控制器隐藏
    int NOTIFY_PLAY_PAUSE = 109;       // 播放暂停
    int NOTIFY_USER_CLICK_PAUSE = 110;   // 用户暂停
    int NOTIFY_AD_CLICK_RETURN = 111;   // 广告点击返回
    int NOTIFY_CLICK_INNER_TITLE = 112;   // 内嵌模式下标题被点击
    int NOTIFY_SWITCH_TO_INNER = 113;     // 切换为内嵌
    int NOTIFY_SWITCH_TO_FULL = 114;    // 切换为全屏
    int NOTIFY_SWITCH_TO_FLOAT = 115;   // 切换为浮窗
    int NOTIFY_PREVIEW_END = 116;   // 预览结束
    int NOTIFY_PLAY_ERROR = 117;
    int NOTIFY_PLAY_STOP = 118;   // 播放停止
    int NOTIFY_FLOAT_CLOSE = 119;   // 浮窗关闭
    int NOTIFY_SWITH_MATCH = 120;   // 切换比赛
    int NOTIFY_PLAY_COMPLETE = 121;   // 播放完成

    /**
     * 播放管控统计消息事件定义[200-300)
     */
    int VIDEO_PLAY_MGR_OPEN = 200;  // 播放管控
    int VIDEO_PLAY_COMPLETE = 202;  // 视频播放完成
}
