/*
 * Supplies configuration to the reporting layer: integer settings from ReportSetting, the
 * application context from Global, test mode always off and a fixed SDK version string.
 */
package com.tencent.wns.report;

import android.content.Context;

import com.tencent.base.Global;
import com.tencent.wns.report.setting.ReportSetting;

public class HLAccConfigImpl implements IHLAccConfig {

    @Override
    public int queryInt(String key, int min, int max, int defaultval) {
        return ReportSetting.getInstance().querySetting(key, min, max, defaultval);
    }

    @Override
    public Context getAppContext() {
        return Global.getApplicationContext();
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public String obtainSDKVersion() {
        return "5.3.0.38";
    }

}
