/*
 * Downloads or reads image and file resources in the background and reports the results to
 * listeners on the main thread, with one Session shared per url. loadFileAsync either joins an
 * existing session or creates one, puts it in runningSession and queues a TaskRunnable on
 * MtThreadPool. The task posts a start message, loads by type (http through MtResourceCache with
 * an optional md5 check, an absolute path from disk, or otherwise a drawable by name) and then
 * posts an end message. The main-thread dHandler fires the listener callbacks, drops the session
 * from the map and then marks it finished.
 */
package com.tencent.montage.common.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.montage.MtManager;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtThreadPool;
import com.tencent.montage.util.MtUtil;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 资源下载器
 */
public class MTResourceLoader {

    private static final String TAG = MTResourceLoader.class.getSimpleName();

    // loadtype
    private static final int IMG = 0;
    /**
     * These are the values stored in Session.loadType: IMG produces a Bitmap result and VIDEO
     * produces a File. MtPreLoader passes 0 and 1 as raw numbers, so these values must stay in
     * step with it.
     */
    private static final int VIDEO = 1;

    /**
     * Holds in-flight sessions keyed by url. It is touched from caller threads and from the
     * main-thread handler, which is why it is a concurrent map.
     */
    private ConcurrentHashMap<String, Session> runningSession = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final MTResourceLoader instance = new MTResourceLoader();
    }

    public static MTResourceLoader getInstance() {
        return MTResourceLoader.SingletonHolder.instance;
    }

    private MTResourceLoader() {
    }

    /**
     * Detaches one listener from the url's session. When the last listener leaves, the session is
     * flagged aborted and removed from the map, so the next load for that url starts a fresh
     * session. The flag is read only when TaskRunnable.run begins, so a load already under way
     * still runs to the end with an empty listener list.
     */
    public void abortLoad(String url, LoadListener loadListener) {
        if (TextUtils.isEmpty(url) || loadListener == null) {
            return;
        }
        Session session = runningSession.get(url);
        if (session != null && session.listeners != null) {
            session.listeners.remove(loadListener);
            if (session.listeners.size() == 0) {
                session.aborted = true;
                runningSession.remove(url);
            }
        }
    }

    public void loadImage(String url, LoadListener loadListener) {
        loadImage(url, null, loadListener);
    }

    public void loadVideo(String url, LoadListener loadListener) {
        loadVideo(url, null, loadListener);
    }

    /**
     * md5 may be null to skip the check. On success, onLoadFinish receives a Bitmap.
     */
    public void loadImage(String url, String md5, LoadListener loadListener) {
        loadFileAsync(IMG, url, md5, loadListener);
    }

    /**
     * 下载Json动画素材（按文件方式下载）
     */
    public void loadLottieJson(String url, String md5, LoadListener loadListener) {
        // Uses the VIDEO type, so the listener receives a File rather than parsed content.
        loadFileAsync(VIDEO, url, md5, loadListener);
    }

    /**
     * 下载视频素材
     */
    private void loadVideo(String url, String md5, LoadListener loadListener) {
        loadFileAsync(VIDEO, url, md5, loadListener);
    }

    /**
     * 同步下载文件，不校验md5
     */
    public File loadFileSync(String url) {
        // Runs on the calling thread. It returns null without fetching when MtResourceCache has no
        // file name for the url.
        return loadFileSync(url, null);
    }

    /**
     * 异步下载资源，同一url共用一个session
     */
    void loadFileAsync(int loadType, String url, String md5, LoadListener loadListener) {
        // An empty url is dropped without any callback to the listener.
        if (TextUtils.isEmpty(url)) {
            MtLog.w(TAG, "loadFileAsync failed: url is empty");
            return;
        }
        MtLog.d(TAG, "loadFileAsync start: " + url);
        Session session = runningSession.get(url);
        // If the url already has a session, a finished one replays its stored result or error at
        // once on the calling thread. An unfinished one just gains the listener, which dHandler
        // will notify later.
        if (session != null) {
            if (loadListener != null) {
                if (session.finished) {
                    if (session.result != null) {
                        loadListener.onLoadFinish(url, session.result);
                        MtLog.d(TAG, "loadFileAsync finish: " + url);
                    } else {
                        loadListener.onLoadFailed(url, session.error);
                        MtLog.d(TAG, "loadFileAsync failed: " + url);
                    }
                } else if (session.listeners != null) {
                    session.listeners.add(loadListener);
                }
            }
        } else {
            Session newSession = new Session();
            newSession.loadType = loadType;
            newSession.url = url;
            newSession.md5 = md5;
            if (loadListener != null) {
                newSession.listeners.add(loadListener);
            }
            // The session is stored before the task is queued, so a later call for the same url
            // joins it instead of starting a second download.
            runningSession.put(url, newSession);
            //后台线程下载
            MtThreadPool.getInstance().addTask(new TaskRunnable(newSession));
        }
    }

    /**
     * Tries the cached file first, then fetches once and retries. It returns null when no file
     * name is known, the md5 does not match, or decoding fails. A mismatching md5 also deletes the
     * cached file inside validateFile before the fetch.
     */
    private Bitmap loadImageSync(String url, String md5) {
        Bitmap bitmap = null;
        String fileName = MtResourceCache.get(url);
        if (fileName != null && (md5 == null || validateFile(fileName, md5))) {
            bitmap = MtUtil.fromFileToBitmap(fileName);
        }
        // 本地缓存为空,新增图片
        if (bitmap == null) {
            // The name is read again after the fetch, because a file may exist now where the first
            // lookup returned null.
            fetchToFile(url, fileName);
            // 下载完成后获取，直接从本地返回
            fileName = MtResourceCache.get(url);
            if (fileName != null && (md5 == null || validateFile(fileName, md5))) {
                bitmap = MtUtil.fromFileToBitmap(fileName);
            }
        }
        return bitmap;
    }

    /**
     * Unlike loadImageSync, this refetches only when a cache name already exists; a null name
     * returns null. If the file is missing or its md5 differs (a mismatch deletes it), it fetches
     * into the cache and revalidates the same path. TaskRunnable checks exists() on the returned
     * File before using it.
     */
    private File loadFileSync(String url, String md5) {
        String fileName = MtResourceCache.get(url);
        MtLog.d(TAG, "loadFileSync: url=" + url + ",md5=" + md5 + ",fileName=" + fileName);
        if (fileName != null) {
            File f = new File(fileName);
            // 验证文件有效性
            if (f.exists() && (md5 == null || validateFile(fileName, md5))) {
                return f;
            }
            // 下载指定url文件
            fetchToFile(url, fileName);
            // 下载完毕，把新文件返回
            if (md5 == null || validateFile(fileName, md5)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Opens the url as a stream, hands it to MtResourceCache.put keyed by url, then closes it. A
     * null stream writes nothing and raises no error.
     */
    private void fetchToFile(String url, String path) {
        InputStream in = MtUtil.getStreamFromUrl(url);
        if (null != in) {
            // 下载资源文件
            MtResourceCache.put(url, in);
            MtUtil.closeStream(in);
        }
    }

    /**
     * 校验下载的资源文件，是否有效（有效的判定为：md5一致，或者md5为空)
     */
    private boolean validateFile(String fileName, String wantMD5) {
        // A null name fails, and an empty wanted md5 passes without hashing. Otherwise the digests
        // are compared ignoring case, so upper- and lower-case hex match. On a mismatch the file
        // is deleted as a side effect.
        if (fileName == null) {
            return false;
        }
        if (TextUtils.isEmpty(wantMD5)) {
            MtLog.w(TAG, "validate file succeed but md5 is null");
            return true;
        }
        File f = new File(fileName);
        String md5 = MtUtil.getFileMD5(f);
        if (wantMD5.equalsIgnoreCase(md5)) {
            MtLog.d(TAG, "validate file succeed: " + fileName);
            return true;
        } else {
            f.delete();
            MtLog.d(TAG, "validate file failed: " + fileName + " md5 result is " + md5 + ", not " + wantMD5);
            return false;
        }
    }

    /**
     * Callbacks from dHandler run on the main thread. onLoadStart is not called for listeners that
     * are answered straight from a finished session.
     */
    public interface LoadListener {
        void onLoadStart(String url);

        void onLoadFinish(String url, Object value);

        void onLoadFailed(String url, String error);
    }

    /**
     * Holds the state for one url, shared by the caller, the worker task and dHandler. result
     * stays null on any failure. error is set only when an exception is caught, so onLoadFailed
     * can receive null, for example for a relative VIDEO url that neither branch loads.
     */
    private static class Session {
        public String url;
        public int loadType = -1;
        public Object result;
        /**
         * Holds minus the start time while running, then the elapsed ms. For example, a start of
         * 10000 and an end of 10350 gives -10000 + 10350 = 350.
         */
        public long costTime;
        String md5;
        public String error;
        boolean finished;
        boolean aborted;
        /**
         * Uses a copy-on-write list so dHandler can iterate it while other threads add or remove
         * listeners.
         */
        CopyOnWriteArrayList<LoadListener> listeners = new CopyOnWriteArrayList<>();
    }

    private class TaskRunnable implements Runnable {
        private Session session;

        TaskRunnable(Session session) {
            this.session = session;
        }

        @Override
        public void run() {
            // A session aborted before the worker picks it up is skipped, and no callbacks are
            // sent for it.
            if (session == null || session.aborted) {
                return;
            }
            InputStream inputStream = null;
            try {
                session.costTime = -SystemClock.elapsedRealtime();
                // what 0 means start and what 1 means end; dHandler decides success by whether
                // result is non-null.
                dHandler.sendMessage(dHandler.obtainMessage(0, session));
                Object result = null;
                if (session.loadType == IMG) {
                    // There are three sources: http urls go through the disk cache, absolute paths
                    // are decoded from disk, and anything else is looked up as an app drawable
                    // resource name.
                    if (MtUtil.isHttp(session.url)) {
                        result = loadImageSync(session.url, session.md5);
                    } else {
                        // 绝对路径
                        if (session.url.startsWith("/")) {
                            // 从本地文件读取流
                            inputStream = MtUtil.getStreamFromFile(session.url);
                            if (inputStream != null) {
                                result = BitmapFactory.decodeStream(inputStream);
                            }
                        } else {
                            result = BitmapFactory.decodeResource(
                                    MtManager.getAppContext().getResources(),
                                    MtUtil.getDrawableId(MtManager.getAppContext(), session.url));
                        }
                    }
                    // result may still be null after a decode failure; dHandler reports that as a
                    // failure with a null error.
                    session.result = result;
                } else if (session.loadType == VIDEO) {
                    File file = null;
                    if (MtUtil.isHttp(session.url)) {
                        file = loadFileSync(session.url, session.md5);
                    } else if (session.url.startsWith("/")) {
                        file = new File(session.url);
                    }
                    // A VIDEO url that is neither http nor absolute leaves result null.
                    if (file != null && file.exists()) {
                        session.result = file;
                    }
                }
                session.costTime += SystemClock.elapsedRealtime();
                dHandler.sendMessage(dHandler.obtainMessage(1, session));
                MtLog.d(TAG, "load url:" + session.url + " cost:" + session.costTime + "ms");
            } catch (Throwable e) {
                MtLog.d(TAG, e.getMessage());
                // toString keeps the exception class name in the error passed to onLoadFailed.
                session.error = e.toString();
                dHandler.sendMessage(dHandler.obtainMessage(1, session));
            } finally {
                // Only the absolute-path image branch sets inputStream.
                MtUtil.closeStream(inputStream);
            }
        }
    }

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whichever thread
     * queued the work.
     */
    private final Handler dHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof Session)) {
                return;
            }
            Session session = (Session) msg.obj;
            if (msg.what == 0) {
                for (LoadListener listener : session.listeners) {
                    if (listener != null) {
                        listener.onLoadStart(session.url);
                    }
                }
                MtLog.d(TAG, "onLoadStart: " + session.url);
            } else {
                for (LoadListener listener : session.listeners) {
                    if (listener != null) {
                        if (session.result != null) {
                            listener.onLoadFinish(session.url, session.result);
                        } else {
                            listener.onLoadFailed(session.url, session.error);
                        }
                    }
                }
                // The two-argument remove deletes the entry only if the map still holds this exact
                // session. A newer session for the same url, created after an abort, is left in
                // place.
                runningSession.remove(session.url, session);
                if (session.result != null) {
                    MtLog.d(TAG, "onLoadFinish: " + session.url);
                } else {
                    MtLog.w(TAG, "onLoadFailed: " + session.url + " error:" + session.error);
                }
                session.finished = true;
            }
        }
    };
}
