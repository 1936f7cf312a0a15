/*
 * Single shared entry point to the reporting SDK. init hands the log sink to HLAccLog and sets up
 * SDKBaseInfo with the app id and config, and the remaining methods forward to SDKBaseInfo,
 * ApnInfo and UserActionWrapper. WNSReporter calls init first and keeps the instance only when it
 * returns true. APN refreshes are posted to the SDK handler's thread rather than run on the
 * caller's.
 */
package com.tencent.wns.report;

import android.os.Handler;

import com.tencent.wns.report.common.SDKBaseInfo;
import com.tencent.wns.report.common.base.ApnInfo;
import com.tencent.wns.report.common.base.HLAccInitParam;
import com.tencent.wns.report.common.event.UserActionWrapper;
import com.tencent.wns.report.common.utils.HLAccLog;

import java.util.Map;

public class ReporterImpl implements IReporter {

    private static final String TAG = "UploadHLAccImpl";
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static ReporterImpl sInstance =
            new ReporterImpl();

    private ReporterImpl() {
    }


    public static ReporterImpl getInstance() {
        return sInstance;
    }

    public boolean init(int appId, IHLAccConfig config, IHLAccLog log) {
        //初始化 SDKBaseInfo
        if (config == null) {
            return false;
        }
        HLAccLog.setIHLAccLog(log);
        SDKBaseInfo.initSDKBaseInfo(appId,
                new HLAccInitParam(appId),
                config);
        return true;
    }

    public boolean onUserAction(String actionname, boolean issucc,
                                Map<String, String> parasDataMap, boolean isRealTime, long costTime) {
        return UserActionWrapper.onUserAction(actionname, issucc, parasDataMap,
                isRealTime, true, costTime);
    }


    /**
     * 获取SDKHandler 处理线程
     *
     * @return Handler
     */
    @Override
    public Handler getSDKHandler() {

        return SDKBaseInfo.getSDKHandler();
    }


    @Override
    public int getNetworkType() {
        return ApnInfo.getNetType();
    }

    @Override
    public int getOper() {
        return ApnInfo.getOperType();
    }

    @Override
    public String getAPPLabel() {
        return SDKBaseInfo.appLabelName;
    }

    @Override
    public String getPackageName() {
        return SDKBaseInfo.getBundle();
    }


    /**
     * 在SDK处理线程中更新APN
     */
    @Override
    public void updateApn() {
        // With no handler yet, the refresh is skipped; otherwise ApnInfo.updateApn runs later on
        // the handler's thread.
        if (SDKBaseInfo.getSDKHandler() != null) {
            SDKBaseInfo.getSDKHandler().post(new Runnable() {

                @Override
                public void run() {
                    ApnInfo.updateApn();
                }
            });
        }
    }

    /**
     * 获取APN 细化类型，如CTWAT，CTNET
     *
     * @return ApnName
     */
    @Override
    public String getApnName() {
        return ApnInfo.getDbApnName();
    }

    /**
     * 获取当前网络状态是不是有网络
     *
     * @return true 表示有网络；false 表示无网络
     */
    @Override
    public boolean isNetworkOK() {
        return ApnInfo.isNetworkOk();
    }

    @Override
    public void updateAPPID(int appId) {
        SDKBaseInfo.updateAppId(appId);
    }


}
