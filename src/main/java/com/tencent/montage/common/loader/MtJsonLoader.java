/*
 * Fetches a JSON object with HTTP GET on MtThreadPool and delivers it to listeners on the main
 * thread, with one Session shared per url in a static map. loadJson joins an unfinished session,
 * replays a finished successful one, or otherwise starts a new one. TaskRunnable posts start and
 * end messages to dHandler, which fires the callbacks. Successful sessions stay in the map and act
 * as a cache of the parsed object. A failed one is removed when a listener was notified, and
 * loadJson replaces it in any case.
 */
package com.tencent.montage.common.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtThreadPool;
import com.tencent.montage.util.MtUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class MtJsonLoader {

    private static final String TAG = MtJsonLoader.class.getSimpleName();

    /**
     * Entries are removed only on failure, so successfully parsed objects stay in the map.
     */
    private static ConcurrentHashMap<String, Session> runningSession
            = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static final MtJsonLoader instance = new MtJsonLoader();
    }

    public static MtJsonLoader getInstance() {
        return MtJsonLoader.SingletonHolder.instance;
    }

    private MtJsonLoader() {
    }

    /**
     * Unlike MTResourceLoader, this leaves the session in the map and only flags it aborted once
     * no listeners remain.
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
            }
        }
    }

    public void loadJson(String url, LoadListener loadListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Session session = runningSession.get(url);

        if (session != null) {
            // A finished session with json replays it to the listener at once on the calling
            // thread. A finished session that failed falls through and is replaced by a new one.
            if (session.finished) {
                if (session.json != null) {
                    if (loadListener != null) {
                        loadListener.onLoadFinish(url, session.json);
                    }
                    MtLog.d(TAG, "loadJson finish: " + "pre session is finish");
                    return;
                }
            } else if (session.listeners != null) {
                // A null listener can be added here; dHandler skips nulls.
                session.listeners.add(loadListener);
                return;
            }
        }

        // 走到这里，要么是当前无有效session,要么前次session失败了,直接新建
        // 新建session
        Session newSession = new Session();
        newSession.url = url;
        if (loadListener != null) {
            newSession.listeners.add(loadListener);
        }
        // put overwrites any finished, failed session left for this url.
        runningSession.put(url, newSession);
        //后台线程下载
        MtThreadPool.getInstance().addTask(new TaskRunnable(newSession));
    }

    /**
     * A non-null json marks success. error holds the exception message, which may be null.
     */
    private static class Session {
        public String url;
        public long costTime;
        public String error;
        public JSONObject json;
        boolean finished;
        boolean aborted;

        CopyOnWriteArrayList<LoadListener> listeners = new CopyOnWriteArrayList<>();
    }

    private class TaskRunnable implements Runnable {
        private Session session;

        TaskRunnable(Session session) {
            this.session = session;
        }

        @Override
        public void run() {
            if (session == null) {
                return;
            }
            // The start time is negated so that adding the end time later gives the elapsed ms. On
            // failure costTime is never completed and stays negative.
            session.costTime = -SystemClock.elapsedRealtime();
            dHandler.sendMessage(dHandler.obtainMessage(0, session));

            InputStream inputStream = null;
            ByteArrayOutputStream bos = null;
            try {
                URL url = new URL(session.url);
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setInstanceFollowRedirects(true);
                // Allows 15 s to connect and 15 s for each read; a timeout throws and ends in
                // onLoadFailed.
                httpConn.setConnectTimeout(15000);
                httpConn.setReadTimeout(15000);
                httpConn.setRequestMethod("GET");
                httpConn.connect();

                inputStream = httpConn.getInputStream();
                bos = new ByteArrayOutputStream();
                int len;
                byte[] arr = new byte[8192];
                // Reads the whole body into memory in 8 KB chunks before parsing.
                while ((len = inputStream.read(arr, 0, arr.length)) != -1) {
                    bos.write(arr, 0, len);
                }

                byte[] data = bos.toByteArray();
                // Always decodes as UTF-8. A body that is not a JSON object throws and is reported
                // as a failure.
                String jsonStr = new String(data, "UTF-8");
                session.json = new JSONObject(jsonStr);
                session.costTime += SystemClock.elapsedRealtime();
                dHandler.sendMessage(dHandler.obtainMessage(1, session));
                MtLog.d(TAG, "load url:" + session.url + " cost:" + session.costTime + "ms");
            } catch (Throwable e) {
                MtLog.e(TAG, e);
                // getMessage can return null, so onLoadFailed may receive a null error.
                session.error = e.getMessage();
                dHandler.sendMessage(dHandler.obtainMessage(1, session));
            } finally {
                MtUtil.closeStream(inputStream);
                MtUtil.closeStream(bos);
            }
        }
    }

    /**
     * Handler on the main looper: what 0 means start, and any other value means end.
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
                    if (listener == null) {
                        continue;
                    }
                    listener.onLoadStart(session.url);
                }
                MtLog.d(TAG, "onLoadStart: " + session.url);
            } else {
                for (LoadListener listener : session.listeners) {
                    if (listener == null) {
                        continue;
                    }
                    if (session.json != null) {
                        listener.onLoadFinish(session.url, session.json);
                    } else {
                        listener.onLoadFailed(session.url, session.error);
                        // Removal happens inside the listener loop, so a failed session with no
                        // non-null listener stays in the map. loadJson still replaces it because
                        // it is finished with no json.
                        runningSession.remove(session.url, session);
                    }
                }
                if (session.json != null) {
                    MtLog.d(TAG, "onLoadFinish: " + session.url);
                } else {
                    MtLog.w(TAG, "onLoadFailed: " + session.url + " error:" + session.error);
                }
                session.finished = true;
            }
        }
    };

    public interface LoadListener {
        void onLoadStart(String url);

        void onLoadFinish(String url, JSONObject json);

        void onLoadFailed(String url, String error);
    }
}
