package com.tencent.ams.splash.core;

import com.tencent.ams.splash.event.EventCenter;

import java.util.ArrayList;

/** The old report entry points, passed on to the event handlers that report now. */
public class ReportManager {

    public static void reportLoss(int loss) {
        EventCenter.getInstance().fireReportLoss(loss);
    }

    public static void reportMMA(ArrayList<String> mmaUrlList, ArrayList<String> wechatUrlList) {
        EventCenter.getInstance().fireReportMMA(mmaUrlList, wechatUrlList);
    }
}
