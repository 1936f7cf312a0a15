/*
 * Application subclass whose onCreate initializes the Global layer once per process, passing a
 * GlobalInitParam built from IpInfoManager.DEFAULT_DNS and an anonymous host interface.
 */
package com.tencent.base;

import android.app.Application;

import com.tencent.wns.config.IpInfoManager;

import java.io.File;
import java.util.Map;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        GlobalInitParam param = new GlobalInitParam(IpInfoManager.DEFAULT_DNS);
        // Every host callback below returns 0 or null or does nothing. Global therefore gets no
        // version, report object, device info, notification icon or log directory from the host,
        // and dialog and mail-log requests have no effect.
        Global.init(this, new Global.HostInterface() {
            @Override
            public int getVersionCode() {
                return 0;
            }

            @Override
            public String getVersionName() {
                return null;
            }

            @Override
            public Global.AbstractZZReport getZZReport() {
                return null;
            }

            @Override
            public Map<String, String> getBusiDeviceinfos() {
                return null;
            }

            @Override
            public void setCrashReportUserID(String s) {

            }

            @Override
            public int getForegroundNotiIcon() {
                return 0;
            }

            @Override
            public File getWnsLogPath() {
                return null;
            }

            @Override
            public void showDialog(String s, String s1) {

            }

            @Override
            public void mailLog(String s, String s1) {

            }
        }, param);
    }
}
