/*
 * Reports each anchor chat message that was sent successfully as a data-report event tagged
 * room_page, comment and anchor_success, with the message text under zt_str1.
 */
package com.tencent.qqsports.anchor.bizmodule;

import com.tencent.qqsports.lvlib.bizmodule.CustomBaseChatModule;

public class CustomChatModule extends CustomBaseChatModule {

    @Override
    protected void onReportSendMsgSuc(final String msg) {
        // When no reporting interface is set, the send is not reported at all.
        if (mDataReportInterface != null) {
            mDataReportInterface.newTask().
                    setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("comment")
                    .setModuleDesc("弹幕发送（有可能不过审）")
                    .setActType("anchor_success")
                    .setActTypeDesc("主播弹幕发布成功时")
                    .addKeyValue("zt_str1", msg)
                    .send();
        }
    }
}
