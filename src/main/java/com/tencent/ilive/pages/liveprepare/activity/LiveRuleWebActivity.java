/*
 * Web page for the broadcast rules that reads the anchor, room and program IDs from its intent and
 * reports a view exposure event each time it resumes.
 */
package com.tencent.ilive.pages.liveprepare.activity;

import android.os.Bundle;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;

import java.util.HashMap;
import java.util.Map;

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
        anchor = getIntent().getStringExtra("anchor");
        roomid = getIntent().getStringExtra("roomid");
        program_id = getIntent().getStringExtra("program_id");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The reporter is looked up as a service on the live engine held by the BizEngineMgr
        // singleton.
        DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);

        // The descriptions and the three IDs go into a map, while the page, module and action type
        // are passed to reportEvent as separate arguments.
        Map<String, String> map = new HashMap<>();
        map.put("page_desc", "开播准备页面");
        map.put("page_module_desc", "协议详情");
        map.put("act_type_desc", "开播协议详情页曝光");
        map.put("anchor", anchor);
        map.put("roomid", roomid);
        map.put("program_id", program_id);


        reportInterface.reportEvent("setting_page", "rule_detail"
                , "view", map);
    }
}
