/*
 * Validates the host's dependencies, records the directory where log packs are written, and hands
 * the dependencies to the LogUploadManager singleton before resuming unfinished uploads and
 * configuring WeChat sharing. logReporter and logBaseInfoCallback are not checked, and a null
 * base-info callback later makes uploads return without doing anything.
 */
package com.tencent.qqlive.modules.vb.logupload;

import android.app.Application;
import android.text.TextUtils;

public class LogUploadInitTask {

    public static String sPackDir;

    public static void init(IThreadProxy threadProxy,
                            ILogPathInjector logPathInjector,
                            IVBTaskInfoKV taskInfoKV,
                            ILogBaseInfoCallback logBaseInfoCallback,
                            IVBLogReporter logReporter,
                            String wxAppId,
                            Application application) {
        if (TextUtils.isEmpty(wxAppId)) {
            throw new RuntimeException("appId must not be null");
        }
        if (application == null) {
            throw new RuntimeException("application must not be null");
        }

        if (threadProxy == null) {
            throw new RuntimeException("ThreadProxy must not be null");
        }
        if (logPathInjector == null ){
            throw new RuntimeException("logPathInjector must not be null");
        }
        if (taskInfoKV == null){
            throw new RuntimeException("ivbTaskInfoKV must not be null");
        }
        // Assigned before the first getInstance call below because LogUploadManager passes this
        // value to its FilePacker when the singleton is constructed.
        sPackDir = application.getExternalFilesDir("") + "/vblogupload/";
        VBLogReporter.setReporter(logReporter);
        LogUploadManager.getInstance().setLogBaseInfoCallback(logBaseInfoCallback);
        LogUploadManager.getInstance().setLogPathInjector(logPathInjector);
        LogUploadManager.getInstance().setThreadProxy(threadProxy);
        // The KV persistence has to be in place before the next call, which retries pending tasks
        // in the background.
        LogUploadManager.getInstance().initKVTaskInfoPersist(taskInfoKV);
        LogUploadManager.getInstance().executeAllUnfinishedTask();
        WXShareConfig.initWXShare(wxAppId, application);
    }
}
