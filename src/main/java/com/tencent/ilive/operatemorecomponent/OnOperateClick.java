package com.tencent.ilive.operatemorecomponent;

public interface OnOperateClick {
    /**
     * 点击事件通知
     *
     * @param operateType
     */
    void onClick(OperateType operateType);

    /**
     * ItemsConfig gives its items ten of these types. DEFAULT, MORE, CASH_RED_PACKET, CHAT_INPUT
     * and KEY_INPUT_COMMENT are not used there.
     */
    enum OperateType {
        //default
        DEFAULT,
        //更多
        MORE,
        //美颜
        BEAUTY,
        //滤镜
        FILTER,
        //魔法表情
        MAGIC,
        //摄像头
        CAMERA,
        //镜像
        MIRROR,
        //管理
        ADMIN,
        //管理记录
        ADMIN_HISTORY,
        //录屏
        RECORD_SCREEN,
        // 现金红包组件
        CASH_RED_PACKET,
        // 聊天组件
        CHAT_INPUT,
        // 清晰度切换
        KEY_CHANGE_VIDEO_RATE,
        // 直播数据统计面板
        KEY_DATA_PANEL,
        // 点播-编辑评论框
        KEY_INPUT_COMMENT
    }
}
