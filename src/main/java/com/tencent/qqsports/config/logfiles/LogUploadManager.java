/*
 * Gets app log files from LogFileMgr and either shares a zipped bundle through a share dialog or
 * uploads the latest log to a log-report endpoint, reporting the upload result to an
 * OnLogUploadListener. Both paths are RxJava chains that look up the file name on an io thread and
 * then switch to the main thread. For uploads, the name is flat-mapped into an HTTP upload whose
 * true-and-complete or error result goes to one lazily built observer, which clears the extra
 * params and notifies the listener. The share subscription and each upload subscription go into
 * one CompositeDisposable, so cancel() stops pending work; setLogType and setUploadExtraParams
 * only affect uploads started after they are called.
 */
package com.tencent.qqsports.config.logfiles;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.httpengine.netreq.HttpReqListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.httpengine.netreq.UploadFileParser;
import com.tencent.qqsports.logger.LogFileMgr;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

@Deprecated
public class LogUploadManager {

    private static final String TAG = "LogUploadManager";
    private static final String BUSI_UPLOAD = "sports";

    private static final String TOAST_ZIP_FILE_FAIL = "生成日志失败!";

    /**
     * Built once by ensureUploadObserver and reused by every upload call, so all uploads report
     * through the same callbacks.
     */
    private Observer<Boolean> mUploadObserver;
    /**
     * Receives the share subscription directly and each upload subscription through the observer's
     * onSubscribe; cancel() clears it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private OnLogUploadListener mOnLogUploadListener;

    private static final String UPLOAD_KEY_LOG_TYPE = "log_type";

    /**
     * Stored by reference, not copied, and emptied with clear() when each upload ends, so the
     * caller's own map is emptied too.
     */
    private Map<String, String> mUploadExtraParams;

    /**
     * Sent as the log_type query parameter; stays 0 unless setLogType is called.
     */
    private int mLogType = 0;

    public LogUploadManager(OnLogUploadListener listener) {
        setOnLogUploadListener(listener);
    }

    public void setLogType(int logType) {
        mLogType = logType;
    }

    /**
     * Zips the logs off the main thread, then on the main thread opens a share dialog with the zip
     * path as file content. An empty name or a stream error shows the failure toast instead;
     * mOnLogUploadListener is not told in either case.
     */
    public void shareCommonLogs2WeChat(final Activity activity){
        Disposable disposable = getLastNLogsZipFile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) fileName ->{
                    if(!TextUtils.isEmpty(fileName)){
                        String title = "日志文件";
                        ShareContentPO po = new ShareContentPO();
                        po.setTitle(title);
                        po.setSubTitle("日志文件分享");
                        po.setContentType(1000);
                        po.setFilePath(fileName);
                        ShareModuleMgr.buildDialog(activity, po).directlyTo(3).show();
                    }else {
                        onGenerateZipLogFileFail(null);
                    }
                }, (Consumer<Throwable>) e ->onGenerateZipLogFileFail(e));
        mCompositeDisposable.add(disposable);
    }

    private void onGenerateZipLogFileFail(Throwable exception){
        Loger.w(TAG, "onGenerateZipLogFile failed! exception: "+ exception);
        TipsToast.getInstance().showTipsText(TOAST_ZIP_FILE_FAIL);
    }

    /**
     * observeOn comes before flatMap, so uploadLogsFile builds and starts its request on the main
     * thread. The only success is a response with ret 0; every failure ends in onError.
     */
    public void uploadNLogsFileAndNInfosFile() {
        ensureUploadObserver();
        getLastLogFile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<String, ObservableSource<Boolean>>) fileName -> uploadLogsFile(fileName))
                .subscribe(mUploadObserver);
    }

    private void ensureUploadObserver() {
        if (mUploadObserver == null) {
            mUploadObserver = new Observer<Boolean>() {

                @Override
                public void onSubscribe(Disposable d) {
                    Loger.d(TAG, "onSubscribe() -> d: " + d);
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onNext(Boolean value) {
                    logNextValue(value);
                }

                public void logNextValue(Boolean value) {

                    Loger.d(TAG, "onNext() -> value : " + value + " , current thread : " + Thread.currentThread().getName());
                }

                @Override
                public void onError(Throwable e) {
                    Loger.e(TAG, "onError() -> e : " + e + " , current thread : " + Thread.currentThread().getName());
                    clearExtraParamMap();
                    if (mOnLogUploadListener != null) {
                        mOnLogUploadListener.onUploadError(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    Loger.i(TAG, "onComplete() ->  , current thread : " + Thread.currentThread().getName());
                    clearExtraParamMap();
                    if(mOnLogUploadListener != null){
                        mOnLogUploadListener.onUploadSuccess();
                    }
                }

            };
        }
    }

    /**
     * Emits true and completes only when the response is an UploadFileResponse with ret 0. Any
     * other response type, a nonzero ret or a request error becomes onError. An empty name fails
     * at once without sending a request.
     */
    private Observable<Boolean> uploadLogsFile(final String logsZipFile) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (!TextUtils.isEmpty(logsZipFile)) {

                    UploadFileParser req = new UploadFileParser();
                    req.setUrl(getUploadLogUrl());
                    req.setCrashLog(logsZipFile);
                    req.setHttpReqListener(new HttpReqListener() {

                        @Override
                        public void onReqComplete(NetRequest req, Object response, Object param) {
                            Loger.d(TAG, "uploadLogsFile onReqComplete() -> thread : " + Thread.currentThread().getName());
                            // After cancel() the result is dropped, but the file below is still
                            // removed.
                            if (!emitter.isDisposed()) {
                                if (response instanceof UploadFileParser.UploadFileResponse) {
                                    int ret = ((UploadFileParser.UploadFileResponse) response).getRet();
                                    if (ret == 0) {
                                        emitter.onNext(true);
                                        emitter.onComplete();
                                    } else {
                                        emitter.onError(new Exception("ret != 0"));
                                    }
                                } else {
                                    emitter.onError(new Exception("ret != 0"));
                                }
                            }
                            // The uploaded file is deleted on success and on failure alike,
                            // asynchronously so the callback thread is not blocked.
                            removeLogFileAsync(logsZipFile);
                        }

                        @Override
                        public void onReqError(NetRequest netRequest, int errCode, String msg, Object errObj) {
                            Loger.d(TAG, "onReqError() -> ret msg : " + msg);
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Exception(msg));
                            }
                            removeLogFileAsync(logsZipFile);
                        }
                    });
                    req.start();
                } else {
                    emitter.onError(new Exception("file name is empty"));
                }
            }
        });
    }

    private void removeLogFileAsync(final String fileName) {
        AsyncOperationUtil.asyncOperation(() -> removeLogFile(fileName));
    }

    private static void removeLogFile(String fileName) {
        Loger.d(TAG, "remove fileName: " + fileName);
        FileHandler.removeFileAtPath(fileName);
    }


    /**
     * Asks LogFileMgr.getAllLog for a single bundle file name. An empty name becomes an error, so
     * subscribers only see non-empty names.
     */
    private Observable<String> getLastNLogsZipFile() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                LogFileMgr.getAllLog(fileName -> {

                    // The callback can arrive after the chain was disposed; in that case nothing
                    // is emitted.
                    if (!emitter.isDisposed()) {
                        if (!TextUtils.isEmpty(fileName)) {
                            emitter.onNext(fileName);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Exception("log file name is empty"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Works like getLastNLogsZipFile but asks LogFileMgr.getLatestLog, so only the newest log file
     * is uploaded.
     */
    private Observable<String> getLastLogFile() {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                LogFileMgr.getLatestLog(fileName -> {
                    if (!emitter.isDisposed()) {
                        if (!TextUtils.isEmpty(fileName)) {
                            emitter.onNext(fileName);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Exception("log file name is empty"));
                        }
                    }
                });
            }
        });
    }


    /**
     * clear() disposes every held subscription but keeps the container usable, so later share or
     * upload calls still work.
     */
    public void cancel() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    public void setOnLogUploadListener(OnLogUploadListener listener) {
        mOnLogUploadListener = listener;
    }

    /**
     * A null argument is ignored, so the previously set map stays in place.
     */
    public void setUploadExtraParams(Map<String, String> params){
        if(params != null) {
            mUploadExtraParams = params;
        }
    }

    public interface OnLogUploadListener {
        void onUploadSuccess();

        void onUploadError(String msg);
    }

    /**
     * Runs on both completion and error, so the extra params apply to a single upload only.
     */
    private void clearExtraParamMap(){
        if(mUploadExtraParams != null){
            mUploadExtraParams.clear();
        }
    }

    /**
     * Builds "&key=value" pairs in the map's iteration order and skips log_type, because
     * getUploadLogUrl already sends it from mLogType. Example: {log_type=5, scene=a} yields
     * "&scene=a". Keys and values are appended exactly as given.
     */
    private String getExtraParams(){
        StringBuilder sbf = new StringBuilder();
        if(mUploadExtraParams != null){
            for(Map.Entry<String, String> entry : mUploadExtraParams.entrySet()){
                Loger.d(TAG, "upload extra param key : " + entry.getKey() + ",value : " + entry.getValue());
                if(!UPLOAD_KEY_LOG_TYPE.equals(entry.getKey())){
                    sbf.append("&");
                    sbf.append(entry.getKey());
                    sbf.append("=");
                    sbf.append(entry.getValue());
                }
            }
        }
        Loger.d(TAG, "getExtraParams result : " + sbf.toString());
        return sbf.toString();
    }

    /**
     * Order of the query: the fixed platform and busi values, user id, app and system versions,
     * device id, log type, network type, extra params, then a fixed rev list. Example: with
     * mLogType 1 and extras {scene=a}, the tail reads
     * "&log_type=1&network_type=<type>&scene=a&rev=...".
     */
    private String getUploadLogUrl() {
        StringBuilder sbf = new StringBuilder();
        sbf.append("https://uploadlog.example/cgi-bin/logreport?");
        sbf.append("platform=2");
        sbf.append("&busi=" + BUSI_UPLOAD);
        sbf.append("&qq=" + LoginModuleMgr.getUserId());
        sbf.append("&app_version=" + SystemUtil.getAppVersion());
        sbf.append("&deviceid=" + SystemUtil.getIMEI());
        sbf.append("&sys_version=" + SystemUtil.getBuildVersionRelease());
        sbf.append("&log_type=" + mLogType);
        sbf.append("&network_type=" + NetworkChangeReceiver.getDetailNetSubType());
        sbf.append(getExtraParams());
        sbf.append("&rev=devone,devtwo,devthree");
        return sbf.toString();
    }
}
