/*
 * Anchor chat module: keeps the base chat behaviour and adds a real-time report each time one of
 * the anchor's messages is sent successfully.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;

import com.tencent.ilive.commonpages.room.basemodule.BaseChatModule;

public class ChatModule extends BaseChatModule {
    private static final String TAG = "ChatModule";

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected void onReportSendMsgSuc(String msg) {
        // zt_str1： 发送的弹幕内容(主播)
        if (mDataReportInterface != null) {
            // Nothing is reported when the base module holds no report service; otherwise the sent
            // text is uploaded straight away.
            mDataReportInterface.newTask()
                    .setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("comment")
                    .setModuleDesc("弹幕发送（有可能不过审）")
                    .setActType("anchor_success")
                    .setActTypeDesc("主播弹幕发布成功时")
                    .addKeyValue("zt_str1", msg)
                    .setRealTimeUpload(true)
                    .send();
        }
    }

    @Override
    public void onEnterRoom(boolean isSuccess) {
        super.onEnterRoom(isSuccess);
    }

}
