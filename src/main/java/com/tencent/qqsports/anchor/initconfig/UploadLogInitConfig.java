/*
 * Starts the log-upload SDK on the HTTP executor with three fixed objects: a log prefix, a
 * reporter for SDK events, and a callback that supplies device and user details whenever the SDK
 * asks. Most details are read live from globals, login state, the system and the video SDK. They
 * therefore reflect the moment of the query, not start-up.
 */
package com.tencent.qqsports.anchor.initconfig;

import android.os.Build;
import android.os.Environment;

import com.tencent.qqlive.modules.vb.logupload.ILogBaseInfoCallback;
import com.tencent.qqlive.modules.vb.logupload.IVBLogReporter;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.threadpool.SportsExecutorSupplier;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.log.upload.UploadLogSdkInit;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;

import java.util.Map;

public class UploadLogInitConfig {

    private static final String APP_NAME = "SportsAnchor";

    private static final UploadLogSdkInit.IExtraParams sExtraParams = new UploadLogSdkInit.IExtraParams() {
        @Override
        public String getAppLogPrefix() {
            return APP_NAME;
        }
    };

    private static final IVBLogReporter sReporter = new IVBLogReporter() {
        @Override
        public void report(String eventName, Map<String, String> params) {
        }
    };

    private static final ILogBaseInfoCallback sInfoCallback = new ILogBaseInfoCallback() {
        @Override
        public int getLogType() {
            return 0;
        }

        @Override
        public int getMaxSubpackage() {
            return 0;
        }

        @Override
        public String getBucketId() {
            return null;
        }

        @Override
        public String getQQUin() {
            return null;
        }

        @Override
        public String getVersionName() {
            return SystemUtil.getAppVersion();
        }

        @Override
        public String getQQOpenId() {
            // The open id is sent only for a QQ login; any other login, or none, gives null.
            return LoginModuleMgr.isQQLogined()? LoginModuleMgr.getOpenId():null;
        }

        @Override
        public String getOMGID() {
            return GlobalVar.omdId;
        }

        @Override
        public String getQIMEI() {
            return GlobalVar.QIMEI;
        }

        @Override
        public String getGUID() {
            // GUID and QIMEI both report GlobalVar.QIMEI, which onAppInit fills from SpConfig
            // before calling init here.
            return GlobalVar.QIMEI;
        }

        @Override
        public String getAndroidId() {
            return null;
        }

        @Override
        public String getAppName() {
            return APP_NAME;
        }

        @Override
        public String getAndroidVersion() {
            return Build.VERSION.RELEASE;
        }

        @Override
        public String isSDCardExist() {
            // Returns the text "true" or "false" from isExternalMemoryAvailable.
            return String.valueOf(isExternalMemoryAvailable());
        }

        @Override
        public String getNetWorkType() {
            // Without a network the answer is "no_network"; with one, that same text is also
            // passed to getNetTypeDesc.
            String netType = SystemUtil.isNetworkAvailable()? NetworkChangeReceiver.getNetTypeDesc("no_network") : "no_network";
            return netType;
        }

        @Override
        public String getTVKCurrentVersion() {
            return TVKSDKMgr.getSdkVersion();
        }

        @Override
        public String getVUId() {
            return null;
        }
    };

    public static void init() {
        UploadLogSdkInit.init(SportsExecutorSupplier.forHttp(), sInfoCallback,
                sReporter, sExtraParams, "YOUR_WX_APP_ID", CApplication.getApplication());
    }

    private static boolean isExternalMemoryAvailable() {
        // True only for removable storage that is mounted, read-only included. A mounted removable
        // card gives true, while non-removable storage gives false whatever its state.
        if (Environment.isExternalStorageRemovable()) {
            String state = Environment.getExternalStorageState();
            return state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        }
        return false;
    }
}
