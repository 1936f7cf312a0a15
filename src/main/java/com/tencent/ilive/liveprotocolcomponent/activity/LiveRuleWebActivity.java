/*
 * Web page for the broadcast rules that sends a view exposure event on each resume. The event is
 * tagged with the anchor, room and program IDs read from the launching intent at creation.
 */
package com.tencent.ilive.liveprotocolcomponent.activity;

import android.os.Bundle;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.liveprotocolcomponent.LiveProtocolComponentImpl;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;

/**
 * 开播协议H5页面
 */

public class LiveRuleWebActivity extends WebActivity {

    private String anchor = "";
    private String roomid = "";
    private String program_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read in onCreate, which runs before the first onResume, so every report
        // carries them.
        anchor = getIntent().getStringExtra("anchor");
        roomid = getIntent().getStringExtra("roomid");
        program_id = getIntent().getStringExtra("program_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reporter comes from the component's static adapter, and a null reporter means no
        // event is sent.
        DataReportInterface reportInterface = LiveProtocolComponentImpl.mAdapter.getDataReport();
        if (reportInterface != null) {
            reportInterface.newTask().setPage("setting_page").setPageDesc("开播准备页面").setModule("rule_detail").setModuleDesc("协议详情")
                    .setActType("view").setActTypeDesc("开播协议详情页曝光")
                    .addKeyValue("anchor", anchor)
                    .addKeyValue("roomid", roomid)
                    .addKeyValue("program_id", program_id)
                    .send();
        }
    }
}
