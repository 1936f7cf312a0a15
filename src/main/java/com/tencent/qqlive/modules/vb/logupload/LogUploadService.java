/*
 * Implements ILogUploadService as a thin layer that turns caller paths and the logger's folder
 * into File lists and forwards them to LogUploadManager. Log-folder files come from
 * LoggerConfig.getLogFolder filtered through FileFinder, either by an IFileFilter or by a time
 * value, while caller paths are expanded by getExtraFileList. init builds the thread, log-path and
 * KV adapters from services in RAApplicationContext's global context and passes them to
 * LogUploadInitTask.init, which must run before any upload. Sharing calls go straight to the
 * manager.
 */
package com.tencent.qqlive.modules.vb.logupload;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.qqlive.log.LoggerConfig;
import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.kv.service.VBKVServiceFactory;
import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService;
import com.tencent.raft.raftframework.IServiceProvider;
import com.tencent.raft.raftframework.RAApplicationContext;
import com.tencent.raft.raftframework.service.api.ServiceWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogUploadService implements ILogUploadService {

    /**
     * Log Tag。
     */
    private static final String TAG = "LogUploadService";

    /**
     * Returns an empty list when the log folder path is empty or no filter is given, so the upload
     * then carries only the caller's extra files.
     */
    private List<File> getLogFileList(IFileFilter fileFilter) {
        List<File> logFiles = new ArrayList<>();
        String logFolderPath = LoggerConfig.getLogFolder();
        if (!TextUtils.isEmpty(logFolderPath) && fileFilter != null) {
            List<File> filterList = FileFinder.filterFiles(fileFilter, logFolderPath);
            if (!filterList.isEmpty()) {
                logFiles.addAll(filterList);
            }
        }
        return logFiles;
    }

    private List<File> getLogFileList(long time) {
        List<File> logFiles = new ArrayList<>();
        String logFolderPath = LoggerConfig.getLogFolder();
        if (!TextUtils.isEmpty(logFolderPath)) {
            // findLogFiles may return null here, which the check below treats like an empty
            // result.
            List<File> filterList = FileFinder.findLogFiles(logFolderPath, time);
            if (filterList != null && !filterList.isEmpty()) {
                logFiles.addAll(filterList);
            }
        }
        return logFiles;
    }

    /**
     * Expands each existing path: a regular file is taken as is, and a directory contributes only
     * the regular files directly inside it, so subdirectories are skipped rather than searched.
     * Missing paths and directories whose listing fails are skipped.
     */
    private List<File> getExtraFileList(List<String> logFilePaths) {
        List<File> logFiles = new ArrayList<>();
        if (logFilePaths == null || logFilePaths.size() == 0) {
            return logFiles;
        }
        for (String path : logFilePaths) {
            File file = new File(path);
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files == null) {
                        continue;
                    }
                    for (File f : files) {
                        if (f != null && f.isFile()) {
                            logFiles.add(f);
                        }
                    }
                } else if (file.isFile()) {
                    logFiles.add(file);
                }
            }
        }
        return logFiles;
    }

    /**
     * The log service is looked up once when the adapter is built; if it was absent, both paths
     * come back null, and shareToWX then reports the empty zip path to its callback.
     */
    private static ILogPathInjector getLogImpl(){
        final IVBLogService fLogService = RAApplicationContext.getGlobalContext().getService(IVBLogService.class);
        return new ILogPathInjector() {

            @Override
            public String getLogZipFilePath() {
                if (fLogService != null) {
                    return fLogService.syncGetLogZipFilePath();
                }
                return null;
            }

            @Override
            public String getLogFolderPath() {
                if (fLogService != null) {
                    return  fLogService.getLogFolderPath();
                }
                return null;
            }
        };
    }


    /**
     * Returns null when no thread service is registered, which makes LogUploadInitTask.init throw;
     * tasks otherwise run through execIOTask.
     */
    private static IThreadProxy getThreadProxy(){
        final IVBThreadService fVbTaskService =  RAApplicationContext.getGlobalContext().getService(IVBThreadService.class);
        if (fVbTaskService != null){
            return new IThreadProxy() {
                @Override
                public void execute(Runnable runnable) {
                    fVbTaskService.execIOTask(runnable);
                }
            };
        }
        return null;
    }

    private static IVBTaskInfoKV getIVBTaskInfoKVProxy() {
        final IVBKVService kvService = RAApplicationContext.getGlobalContext().
                getService(IVBKVService.class,new IServiceProvider() {
                    @Override
                    public ServiceWrapper provide() {
                        return new ServiceWrapper(VBKVServiceFactory.create("taskInfoFile"),"Prototype");
                    }
                });
        IVBTaskInfoKV VBTaskInfoKV =  new IVBTaskInfoKV() {
            @Override
            public void putObjSync(String key, Object value) {
                kvService.putObjSync(key,value);
            }

            @Override
            public <T> T getObjSync(String key, Class<T> clazz) {
                // Unchecked cast: the stored object is returned as T without a type check here.
                return (T) kvService.getObjSync(key,clazz);
            }

            @Override
            public void removeObjSync(String key) {
                kvService.remove(key);
            }

            @Override
            public String[] getKeysSync() {
                return kvService.allKeys();
            }
        };
        return  VBTaskInfoKV;
    }


    @Override
    public void shareToWX(String context, ILogUploadCallBack callBack) {
        LogUploadManager.getInstance().shareToWX(context, callBack);
    }

    @Override
    public void shareToNetwork(String context, List<String> extraFilePaths, ILogUploadCallBack callBack) {
        LogUploadManager.getInstance().shareToNetwork(context,extraFilePaths, callBack);
    }

    @Override
    public void shareToNetwork(String context, ILogUploadCallBack callBack) {
        LogUploadManager.getInstance().shareToNetwork(context, callBack);
    }

    @Override
    public void uploadFileToNet(List<String> logFilePaths, Map<String, String> extras, String reportId, IUploadCallback callback) {
        List<File> logFiles = getExtraFileList(logFilePaths);
        LogUploadManager.getInstance().uploadFileToNet(logFiles, extras, reportId, callback);
    }

    @Override
    public void uploadFileToNetWithFilter(List<String> logFilePaths, IFileFilter fileFilter, Map<String, String> extras,
                                          String reportId, IUploadCallback callback) {
        // A null or empty path list returns before anything is packed, and the callback is not
        // invoked.
        if (logFilePaths == null || logFilePaths.size() == 0) {
            return;
        }

        List<File> logFiles = new ArrayList<>();
        for (String path : logFilePaths) {
            // Unlike the other upload methods, the filter here is applied to every caller path,
            // and the logger's own folder is not included.
            List<File> filterList = FileFinder.filterFiles(fileFilter, path);
            logFiles.addAll(filterList);
        }
        LogUploadManager.getInstance().uploadFileToNet(logFiles, extras, reportId, callback);
    }

    @Override
    public void uploadLogToNetWithFilter(List<String> logFilePaths, long startTime, long endTime,
                                         Map<String, String> extras, String reportId, final IUploadCallback callback) {
        // The time range is wrapped in a LogTimeFilter and handed to the filter overload, which
        // applies it only to the logger's folder.
        IFileFilter logTimeFilter = new LogTimeFilter(startTime, endTime);
        uploadLogToNetWithFilter(logFilePaths, logTimeFilter, extras, reportId, callback);
    }

    @Override
    public void uploadLogToNetWithFilter(List<String> logFilePaths, IFileFilter fileFilter, Map<String, String> extras,
                                         String reportId,
                                         final IUploadCallback callback) {
        List<File> logFiles = new ArrayList<>();
        logFiles.addAll(getLogFileList(fileFilter));
        // The filter narrows only the log-folder files; caller paths are added unfiltered after
        // them.
        logFiles.addAll(getExtraFileList(logFilePaths));
        LogUploadManager.getInstance().uploadFileToNet(logFiles, extras, reportId, callback);
    }

    @Override
    public void uploadLogToNet(List<String> logFilePaths, Map<String, String> extras, String reportId, long time,
                               final IUploadCallback callback) {
        List<File> logFiles = new ArrayList<>();
        // Log-folder files selected by time come first in the list, caller paths after.
        logFiles.addAll(getLogFileList(time));
        logFiles.addAll(getExtraFileList(logFilePaths));
        LogUploadManager.getInstance().uploadFileToNet(logFiles, extras, reportId, callback);
    }

    @Override
    public void init(String appId, Application context, ILogBaseInfoCallback logBaseInfoCallback, IVBLogReporter logReporter) {
        // Argument order differs from this method's: appId and the Application move to the end of
        // LogUploadInitTask.init's parameters.
        LogUploadInitTask.init(getThreadProxy(),getLogImpl(),getIVBTaskInfoKVProxy(),logBaseInfoCallback, logReporter,appId,context);
    }

}
