/*
 * Wraps LogFileMgr's zip step in RxJava chains. One chain hands a zip of the two newest logs to a
 * listener for sharing. The other zips up to three logs, passes the file to a caller-supplied
 * upload handler, deletes it afterwards and toasts the result. A failure anywhere in either chain
 * ends in a toast.
 */
package com.tencent.qqsports.logger;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.common.util.UiThreadUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;

public class LogUploadMgr {
    private static final String TAG = "LogUploadMgr";
    private static final String SHARE_FILE_FAILED_MSG = "分享日志文件失败！";
    private static final String UPLOAD_FILE_FAILED_MSG = "上传日志文件失败！";
    private static final String UPLOAD_FILE_SUCCESS_MSG = "上传日志文件成功！";

    /**
     * Reports whether an upload finished successfully; the zip is removed either way.
     */
    public interface IUploadFileCallback {
        void onUploadResult(boolean success);
    }

    /**
     * Supplied by the caller to send the zip; it has to answer through the given callback, since
     * the chain waits for that to emit a result.
     */
    public interface IUploadFileHandler {
        void uploadFile(String zipFilePath, IUploadFileCallback callback) throws UnsupportedEncodingException;
    }

    public interface IShareLogFileListener {
        void onShareLogFile(final String logFilePath);
    }

    public static void shareLogZipFile(final IShareLogFileListener listener) {
        // With no listener nothing is zipped and no toast is shown.
        if (listener != null) {
            Disposable disposable = Observable.create(
                    new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) {
                            // LogFileMgr answers asynchronously, so the emitter is fed from its
                            // callback rather than within this method.
                            LogFileMgr.getLatestLog(new LogFileMgr.OnLogsFileCompleteListener() {
                                @Override
                                public void onLogsFileComplete(String path) {
                                    // A disposed chain drops the result; an empty path, from no
                                    // logs or a failed zip, becomes an error that ends in the
                                    // failure toast.
                                    if (!emitter.isDisposed()) {
                                        if (!TextUtils.isEmpty(path)) {
                                            emitter.onNext(path);
                                        } else {
                                            emitter.onError(new RuntimeException(SHARE_FILE_FAILED_MSG));
                                        }
                                    }
                                }
                            });
                        }
                    }).subscribeOn(Schedulers.io())
                    .subscribe(path -> {
                        // No observeOn is applied, so the listener runs on whatever thread
                        // delivered the LogFileMgr callback.
                        if (!TextUtils.isEmpty(path)) {
                            listener.onShareLogFile(path);
                        } else {
                            notifyZipFileFailed();
                        }
                    }, throwable -> notifyZipFileFailed());
            Loger.d(TAG, "disposable: " + disposable);
        }
    }

    /**
     * Unlike sharing, this collects up to three logs and routes both zip failures and upload
     * failures to the same upload-failed toast.
     */
    public static void uploadLogZipFile(final IUploadFileHandler fileHandler) {
        Disposable disposable = Observable.create(
                new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        LogFileMgr.getAllLog(new LogFileMgr.OnLogsFileCompleteListener() {
                            @Override
                            public void onLogsFileComplete(String path) {
                                if (!emitter.isDisposed()) {
                                    if (!TextUtils.isEmpty(path)) {
                                        emitter.onNext(path);
                                    } else {
                                        // The error text reads as a share failure, but the
                                        // subscriber below ignores the throwable and shows the
                                        // upload-failed message.
                                        emitter.onError(new RuntimeException(SHARE_FILE_FAILED_MSG));
                                    }
                                }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(String path) {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                // An exception thrown by uploadFile escapes subscribe, and RxJava
                                // routes it to onError, giving the failure toast.
                                fileHandler.uploadFile(path, new IUploadFileCallback() {
                                    @Override
                                    public void onUploadResult(boolean success) {
                                        // Deletion is queued before the result is emitted, whether
                                        // or not the upload succeeded.
                                        asyncRemoveFile(path);
                                        emitter.onNext(success);
                                    }
                                });
                            }
                        });
                    }
                })
                .subscribe(
                        // onNext
                        success -> toastMsg(success ? UPLOAD_FILE_SUCCESS_MSG : UPLOAD_FILE_FAILED_MSG),
                        // onError
                        throwable -> toastMsg(UPLOAD_FILE_FAILED_MSG)
                );
        Loger.d(TAG, "disposable: " + disposable);
    }

    public static void asyncRemoveFile(String filePath) {
        // Hands the delete to AsyncOperationUtil instead of removing the file on the calling
        // thread.
        AsyncOperationUtil.asyncOperation(() -> FileHandler.removeFileAtPath(filePath));
    }

    private static void notifyZipFileFailed() {
        toastMsg(SHARE_FILE_FAILED_MSG);
    }

    /**
     * The results arrive on the zip and upload threads, which have no looper; a toast needs one.
     */
    private static void toastMsg(String msg) {
        UiThreadUtil.runOnUiThread(() -> Toast.makeText(CApplication.getAppContext(), msg, Toast.LENGTH_LONG).show());
    }
}
