/*
 * Fetches a zipped asset bundle and unpacks it into an app-private directory. The URL, zip path,
 * unpack directory and asset folder name are picked by whether the APK loads 64-bit libraries.
 * loadRes skips the work when shared preferences already record the same URL and the directory
 * holds files. Otherwise an Rx chain on the io scheduler deletes old files, downloads, unzips and
 * deletes the zip. Results arrive on the main thread, where the URL is recorded on success or
 * cleared on failure, and the listener is told.
 */
package com.tencent.ilive.effect.light.render.chain;

import android.content.Context;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;
import com.tencent.falco.base.libapi.effect.loader.ResLoadListener;
import com.tencent.falco.utils.DeviceInfoUtil;
import com.tencent.falco.utils.FileUtil;
import com.tencent.falco.utils.GZipUtil;
import com.tencent.falco.utils.SPUtil;
import com.tencent.ilive.effect.light.render.utils.LightLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 资源管理
 */
public class ResLoader {
    private static final String TAG = "ResLoader";

    private static final String RES_URL = "https://downloads.example/assets/light_assets.zip";
    /**
     * Static, so the last constructed instance sets it for every instance.
     */
    private static String resUrl = RES_URL;
    private static final String LIGHT_ASSETS_FOLDER = "light_assets";
    private static final String RES_URL_64 = "https://downloads.example/assets64/light_assets_64.zip";
    private static final String LIGHT_ASSETS_FOLDER_64 = "light_assets_64";


    private static final String DOWNLOAD_DIR = "resLoader_download/res.zip";

    private static final String DOWNLOAD_DIR_64 = "resLoader_download/res64.zip";

    private static final String RES_URL_KEY = "beauty_filter_url_local";

    private static final String RES_DIR = "livesdk_lib";
    private static final String RES_DIR_64 = "livesdk_lib64";

    private SPUtil sp;
    private String downloadDir;
    private String resDir;
    private String lightAssets = LIGHT_ASSETS_FOLDER;
    /**
     * Each instance calls initDirs only from its constructor, so this guard is false at that
     * point.
     */
    private Boolean isInitRes = false;

    public ResLoader(Context context) {
        initDirs(context);
        // This preference file keeps the URL of the last bundle that unpacked successfully, under
        // RES_URL_KEY.
        sp = SPUtil.get(context, "beauty_filter_res");
    }

    public String getResDir() {
        // Example: resDir ".../livesdk_lib64" gives ".../livesdk_lib64/light_assets_64".
        return resDir + File.separator + lightAssets;
    }

    public void loadRes(DownLoaderInterface downLoader, final ResLoadListener listener) {
        if (downLoader == null) {
            LightLog.e(TAG, "downLoader obj is null");
            return;
        }
        if (listener != null) {
            // onStart comes before any outcome; onEnd always follows onSuccess or onFail.
            listener.onStart();
        }
        LightLog.d(TAG, "start");
        String localUrl = sp.getString(RES_URL_KEY, "");
        // Skips the download only if the stored URL matches, ignoring case, and resDir exists with
        // at least one entry. A switch between the 32-bit and 64-bit URL, or an empty directory,
        // forces a new download.
        if (resUrl.equalsIgnoreCase(localUrl)) {
            // 本地版本与线上相同，不需要去下载了
            File localFile = new File(resDir);
            if (localFile.exists() && localFile.list().length != 0) {
                LightLog.i(TAG, "local is newest version !");
                if (listener != null) {
                    listener.onSuccess();
                    listener.onEnd();
                }
                return;
            }
        }

        final DownLoaderInterface downLoaderInterface = downLoader;
        Observable.just(resUrl).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String resUrl) throws Exception {
                // Removes the old zip and unpacked tree first so new files never mix with old
                // ones, then recreates the empty directory.
                FileUtil.deleteFile(downloadDir);
                FileUtil.deleteDirectory(resDir);

                File dir = new File(resDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                LightLog.e(TAG, "ready to download");
                return downloadRx(resUrl, downloadDir, downLoaderInterface, listener);
            }
        }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String filePath) throws Exception {
                // Gets the zip path emitted by downloadRx and emits resDir once unpacking
                // succeeds.
                return unzipFile(filePath, resDir);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String result) {
                handleResult(result);
            }

            public void handleResult(String result) {
                // The URL is stored only after unzipping succeeds, so a failed or cut-off run
                // leads to a download next time.
                sp.putString(RES_URL_KEY, resUrl);
                if (listener != null) {
                    LightLog.i(TAG, "init success ");
                    listener.onSuccess();
                    listener.onEnd();
                }
            }


            @Override
            public void onError(Throwable e) {
                // Clearing the record means the next loadRes will not take the up-to-date
                // shortcut.
                sp.putString(RES_URL_KEY, "");
                if (listener != null) {
                    LightLog.e(TAG, "init error " + e.getMessage());
                    listener.onFail();
                    listener.onEnd();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initDirs(Context context) {
        if (context == null) return;
        if (isInitRes) return;
        // The parent of the directory getDir returns is the app's private data directory; all
        // paths below are built under it.
        File file = context.getDir(null, 0);
        String path = file.getParentFile().getAbsolutePath();
        // One check sets all four values together, so URL, zip path, unpack directory and asset
        // folder always belong to the same variant.
        boolean is64 = DeviceInfoUtil.apkIs64SoLoad(context);
        if (is64) {
            resUrl = RES_URL_64;
            downloadDir = path + File.separator + DOWNLOAD_DIR_64;
            resDir = path + File.separator + RES_DIR_64;
            lightAssets = LIGHT_ASSETS_FOLDER_64;
        } else {
            resUrl = RES_URL;
            downloadDir = path + File.separator + DOWNLOAD_DIR;
            resDir = path + File.separator + RES_DIR;
            lightAssets = LIGHT_ASSETS_FOLDER;
        }
        isInitRes = true;
    }

    //下载文件
    private Observable<String> downloadRx(final String url, final String savePath, final DownLoaderInterface downLoader, final ResLoadListener listener) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                downLoader.start(url, savePath, 2, -1, new IDownLoaderListener() {
                    @Override
                    public void onSuccess(String downloadUrl, String path) {
                        LightLog.i(TAG, "onSuccess url:" + downloadUrl + "savePath:" + path);
                        // Emits the requested save path, not the path the listener reports; the
                        // emitter is never completed, so the chain moves on from this single
                        // onNext.
                        emitter.onNext(savePath);
                    }

                    @Override
                    public void onFail(int errorCode, String url, String savePath) {
                        LightLog.i(TAG, "onFail url:" + url + " error code:" + errorCode + " savePath:" + savePath);
                        emitter.onError(new Throwable("download fail!"));
                    }

                    @Override
                    public void onDownloadStateChanged(int state, String url, String savePath, int errorCode) {

                    }

                    @Override
                    public void onProgress(String url, long total, int downloaded, int ds) {
                        // Only the downloaded amount is passed on as progress.
                        if (listener != null)
                            listener.onProgress(downloaded);
                    }
                });
            }
        });
    }

    //解压文件
    private Observable<String> unzipFile(final String zipFilePath, final String dstDir) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                LightLog.i(TAG, "unzip zipFilePath:" + zipFilePath + " dstDir:" + dstDir);
                // The zip is deleted whatever the result; only a return of 0 counts as success.
                int result = GZipUtil.unZipFolder(zipFilePath, dstDir);
                FileUtil.deleteFile(zipFilePath);
                LightLog.i(TAG, "delete dir " + zipFilePath);
                if (result == 0) {
                    LightLog.i(TAG, "unzip is ok!");
                    emitter.onNext(dstDir);
                } else {
                    emitter.onError(new Throwable("unzip fail!"));
                }
            }
        });
    }
}
