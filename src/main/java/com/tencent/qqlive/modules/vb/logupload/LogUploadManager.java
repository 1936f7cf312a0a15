/*
 * Coordinates log uploading and WeChat sharing through one lazily created singleton whose
 * collaborators are injected by LogUploadInitTask. uploadFileToNet hands the files to FilePacker,
 * which reports each finished sub-pack back so it can be passed to FileUploader with the base-info
 * log type and the caller's extras. shareToWX asks the path injector for a ready zip and shares it
 * on the thread proxy, reporting through a weakly held callback. Several entry points return or
 * throw while the injected pieces are unset, so init has to run first.
 */
package com.tencent.qqlive.modules.vb.logupload;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class LogUploadManager {
    private static final String TAG = "LogUploadManager";
    private final WXShareManager mWXShareManager = new WXShareManager();
    private ILogBaseInfoCallback mLogBaseInfoCallback;
    private ILogPathInjector mLogPathInjector;
    private IThreadProxy mThreadProxy;
    /**
     * Reads the static pack directory at construction time, so it sees the value
     * LogUploadInitTask.init assigned only if init ran before the first getInstance call.
     */
    private final FilePacker mFilePacker = new FilePacker(LogUploadInitTask.sPackDir);
    private final FileUploader mFileUploader;


    /**
     * Holder idiom: the JVM creates the instance on first access to this class, which is the first
     * getInstance call, and class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final LogUploadManager instance = new LogUploadManager();
    }

    public static LogUploadManager getInstance() {
        return LogUploadManager.SingletonHolder.instance;
    }

    private LogUploadManager(){
        FailureTimesTryStrategy failureTimesTryStrategy = new FailureTimesTryStrategy();
        mFileUploader = new FileUploader(failureTimesTryStrategy);
    }


    protected void setLogBaseInfoCallback(ILogBaseInfoCallback logBaseInfoCallback) {
        this.mLogBaseInfoCallback = logBaseInfoCallback;
    }

    protected ILogBaseInfoCallback getLogBaseInfoCallback() {
        return mLogBaseInfoCallback;
    }

    protected void setLogPathInjector(ILogPathInjector logPathInjector) {
        this.mLogPathInjector = logPathInjector;
    }

    protected void setThreadProxy(IThreadProxy threadProxy) {
        this.mThreadProxy = threadProxy;
    }


    protected void initKVTaskInfoPersist(IVBTaskInfoKV taskInfoKVProxy){
        KVTaskInfoPersist persist = new KVTaskInfoPersist(taskInfoKVProxy);
        mFileUploader.setTaskInfoPersist(persist);
    }

    protected void executeAllUnfinishedTask(){
        executeThreadRunnable(new Runnable() {
            @Override
            public void run() {
                mFileUploader.retryPendingTasks(null);
            }
        });
    }


    /**
     * Drops the runnable without any notice when no thread proxy was injected.
     */
    public void executeThreadRunnable(Runnable runnable) {
        if (mThreadProxy != null) {
            mThreadProxy.execute(runnable);
        }
    }

    public void uploadFileToNet(final List<File> logFiles, final Map<String, String> extras, String reportId,
                                final IUploadCallback callback) {
        //reportId 第当次任务唯一ID
        final String uploadId = !TextUtils.isEmpty(reportId) ? reportId : System.currentTimeMillis() + "";
        // Without the base-info callback there is no sub-pack limit or log type, so the call
        // returns without reporting a start or invoking the callback.
        if (mLogBaseInfoCallback == null) {
            return;
        }
        VBLogReporter.reportUploadAllStart(uploadId);
        mFilePacker.packInBatches(logFiles, mLogBaseInfoCallback.getMaxSubpackage(), uploadId,
                new IPackCallback() {

                    @Override
                    public void onSubPackSuccess(String zipFilePath, int index, int subPackCount) {
                        Log.e(TAG, "start upload" + subPackCount);
                        // The first and last sub-pack go through uploadFile and the rest through
                        // uploadFileAsync; e.g. with 4 sub-packs, indexes 1 and 4 take this branch
                        // and 2 and 3 the other, and with a single sub-pack index 1 equals the
                        // count.
                        if (index == 1 || index == subPackCount) {
                            mFileUploader.uploadFile(zipFilePath, uploadId, mLogBaseInfoCallback.getLogType(), extras,
                                    index, subPackCount, callback);
                        } else {
                            mFileUploader.uploadFileAsync(zipFilePath, uploadId, mLogBaseInfoCallback.getLogType(),
                                    extras, index, subPackCount, callback);
                        }
                    }

                    @Override
                    public void onSubPackFail(String errMessage, int index) {
                        if (callback != null) {
                            callback.onUploadFail(errMessage, index);
                        }
                    }
                }

        );
        // Expired-file cleanup is triggered by every call that gets past the base-info check.
        CleanUtils.clearExpiredFiles();
    }

    /**
     * @param context
     * @param callBack
     *         提供给开发者自己直接调用接口的方法
     */
    public void shareToWX(String context, final ILogUploadCallBack callBack) {

        // The callback is held weakly so a pending share does not keep it alive; if it has been
        // collected, the result is dropped.
        final WeakReference<ILogUploadCallBack> callbackWeakReference = new WeakReference<>(callBack);

        if (mLogPathInjector == null) {
            throw new RuntimeException("LogPathInjector must not be null");
        }
        // An empty zip path is reported to the callback with the log folder path in the message,
        // whereas a missing injector or thread proxy throws.
        final String zipPath = mLogPathInjector.getLogZipFilePath();
        if (TextUtils.isEmpty(zipPath)) {
            logUploadCallBackFailed(callbackWeakReference,
                    "上传日志失败,路径不对在,请检查相关的路径: " + mLogPathInjector.getLogFolderPath());
            return;
        }
        if (mThreadProxy == null) {
            throw new RuntimeException("ThreadProxy must not be null");
        }
        if (!mWXShareManager.isWXAppSupportFileShare()) {
            logUploadCallBackFailed(callbackWeakReference, "没有安装微信");
            return;
        }
        mThreadProxy.execute(new Runnable() {
            @Override
            public void run() {
                // Success is reported once shareFile returns; an exception from it skips the
                // success callback.
                mWXShareManager.shareFile(zipPath, context);
                logUploadCallBackSuccess(callbackWeakReference);
            }
        });

    }

    protected void logUploadCallBackFailed(WeakReference<ILogUploadCallBack> callbackWeakReference, String errMsg) {
        // get() is called again below into a local variable, which keeps the callback strongly
        // reachable while failed runs.
        if (callbackWeakReference == null || callbackWeakReference.get() == null) {
            return;
        }
        ILogUploadCallBack callBack = callbackWeakReference.get();
        if (callBack != null) {
            callBack.failed(errMsg);

        }
    }

    protected void logUploadCallBackSuccess(WeakReference<ILogUploadCallBack> callbackWeakReference) {
        if (callbackWeakReference == null || callbackWeakReference.get() == null) {
            return;
        }
        ILogUploadCallBack callBack = callbackWeakReference.get();
        if (callBack != null) {

            callBack.success();

        }
    }

    /**
     * @param context
     * @param callBack 提供给开发者自己直接调用接口的方法
     */
    public void shareToNetwork(String context, ILogUploadCallBack callBack) {
        shareToNetwork(context, null, callBack);
    }

    /**
     * 空实现
     *
     * @param context
     * @param callBack
     */
    public void shareToNetwork(String context,List<String> extraFilePaths, ILogUploadCallBack callBack) {
    }





}
