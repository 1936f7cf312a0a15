/*
 * Preloads live FLV streams into local cache files through a ThumbPlayer download proxy and
 * reports progress to registered listeners. initDLProxy must run first; until it yields a proxy,
 * start, stop, pause, resume, update and release return early. start can rewrite the stream host
 * for frame seek and can resolve the URL through AVPreloadDispatcher; startDispatcher then opens a
 * proxy task, records its id in taskIdList and on the task, and stores the proxy's local URL on
 * the task. Each proxy task gets its own AVPreloadPlayListener, which turns proxy messages into
 * task state, decodes a first-frame snapshot on a worker thread, and posts every listener
 * notification to the main looper.
 */
package com.tencent.ilivesdk.avpreloadservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPPlayListener;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDLProxyInitParam;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadParam;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyFactory;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AVPreloadEngine {


    private static final String TAG = "AVPreloadEngine";

    /**
     * Task type handed to TPDownloadParam for each preload started by startDispatcher.
     */
    private static final int HTTP_PRELOAD_FLV_LIVE = 17;

    /**
     * The only what value onPlayCallbackNewInternal handles; the kind of event then comes in ext1
     * and is matched against the PARSE_FLV_* codes.
     */
    private static final int MESSAGE_PRELOAD_FINISH = 5;
    private static final int MESSAGE_PRELOAD_H264_CONFIG = 6;
    // 可以播放的消息
    private static final int MESSAGE_CANPLAY = 7;
    // 收流间隔时间的消息
    private static final int MESSAGE_GAPTIME = 8;

    /**
     * Cleared by release, which is what isReleased detects; startDispatcher and update take the
     * external files dir from it.
     */
    private Context context;
    /**
     * Bound to the main looper so every PreloadResultListener callback runs on the main thread,
     * whichever thread the proxy or the decoder reports from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until initDLProxy gets one from the factory; the null checks at the top of the public
     * methods make the engine do nothing before then.
     */
    private ITPDownloadProxy downloadProxy;
    /**
     * Proxy ids of tasks started by startDispatcher; stop removes an id, pause leaves it in place,
     * and release calls stopPlay on every id still listed. It is guarded by taskIdListMutex
     * because ids are added on whatever thread startDispatcher runs on and read on the main
     * thread.
     */
    private List<Long> taskIdList = new ArrayList<>();
    private final Object taskIdListMutex = new Object();
    /**
     * Proxy ids of paused tasks, kept for resume(); every access must hold taskIdListMutex.
     */
    private Map<AVPreloadTaskInterface, Long> pausedTaskIds = new HashMap<>();
    // 默认预加载大小1600kb
    private int preloadSize = 1600 * 1024;
    // 默认预加载时间1200
    private long preloadDuration = 1200;
    // 平均网速
    private int avgNetSpeed = 0;
    // 是否使用帧截图
    private boolean enableScreenShot = true;
    // 是否使用FrameSeek
    private boolean enableFrameSeek = false;
    // frameSeek的域名
    private String frameSeekDomain= "";
    // 是否使用dispatch
    private boolean enableDispatch= false;
    // dispatch的域名
    private String dispatchDomain= "";

    private AVPreloadDispatcher dispatcher;
    /**
     * A HashSet, so adding the same listener twice registers it once and callbacks reach listeners
     * in no fixed order; the notification loops skip a null entry because HashSet accepts one.
     */
    private Set<PreloadResultListener> resultListenersList = new HashSet<>();

    public AVPreloadEngine(Context context, HttpInterface httpInterface) {
        this.context = context;
        dispatcher = new AVPreloadDispatcher(httpInterface);
    }

    /**
     * Read when a task starts, so only tasks started afterwards use the new size; update ignores
     * it.
     */
    public AVPreloadEngine setPreloadSize(int preloadSize) {
        this.preloadSize = preloadSize;
        return this;
    }

    public AVPreloadEngine setPreloadDuration(long preloadDuration) {
        this.preloadDuration = preloadDuration;
        return this;
    }

    /**
     * Stops every recorded proxy task and drops all listeners, then clears context so isReleased
     * turns true. downloadProxy itself is kept, so methods that check only downloadProxy still
     * reach the proxy afterwards; with no proxy, listeners are left registered.
     */
    public void release() {
        if (downloadProxy == null) {
            return;
        }
        synchronized (taskIdListMutex) {
            for (long taskId : taskIdList) {
                downloadProxy.stopPlay((int) taskId);
            }
        }
        clearListeners();
        context = null;
    }

    /**
     * True before initDLProxy or after release; only startDispatcher consults it, which also keeps
     * a dispatch reply that arrives after release from starting a task.
     */
    private boolean isReleased() {
        return downloadProxy == null || context == null;
    }

    /**
     * Every callback the engine fires is posted through mainHandler, so implementations run on the
     * main thread.
     */
    public interface PreloadResultListener {
        void onTaskPreloadStart(AVPreloadTaskInterface task);

        void onTaskCanPlay(AVPreloadTaskInterface task);

        void onTaskFirstFrame(AVPreloadTaskInterface task, Bitmap bitmap, boolean isLandscape);

        void onTaskPreloadFinish(AVPreloadTaskInterface task, String filePath, AVPreloadTaskInterface.TaskReportInfo reportInfo);

        void onTaskCacheCheck(List<Long> taskIdList);

        void onTaskCompleted(AVPreloadTaskInterface task);

        void onTaskFailed(AVPreloadTaskInterface task);

        void onTaskStop(AVPreloadTaskInterface task);

        void onTaskGapTime(AVPreloadTaskInterface task, String ext, long gapTime);
    }

    public void addListener(PreloadResultListener listener) {
        resultListenersList.add(listener);
    }

    public void removeListener(PreloadResultListener listener) {
        resultListenersList.remove(listener);
    }

    public void clearListeners() {
        resultListenersList.clear();
    }

    public void setEnableScreenShot(boolean enable) {
        enableScreenShot = enable;
    }

    /**
     * Frame seek and dispatch settings are read on each start, so a change affects only tasks
     * started afterwards.
     */
    public void setEnableFrameSeek(boolean enable) {
        enableFrameSeek = enable;
    }

    public void setFrameSeekDomain(String domain) {
        frameSeekDomain = domain;
    }

    public void setEnableDispatch(boolean enable) {
        enableDispatch = enable;
    }

    public void setDispatchDomain(String domain) {
        dispatchDomain = domain;
    }

    /**
     * 初始化
     */
    public void initDLProxy(final Context context, final int expireTime, String appContext) {
        TPDLProxyInitParam initDLProxy = null;

        // The proxy is requested with expireTime; if the factory returns null the engine stays
        // inert. The init parameters are expireTime, a fixed "1.0" version string and appContext,
        // passed along with the given context.
        downloadProxy = TPDownloadProxyFactory.getTPDownloadProxy(expireTime);
        if (downloadProxy == null) {
            return;
        }

        initDLProxy = new TPDLProxyInitParam(expireTime, "1.0", appContext);
        downloadProxy.init(context, initDLProxy);
    }

    /**
     * 开始预加载
     */
    public void start(final AVPreloadTaskInterface task) {
        // Called before initDLProxy, start does nothing and no listener is notified.
        if (downloadProxy == null) {
            return;
        }

        if (task == null) {
            AVPreloadLog.e(TAG, "start task is null.");
            return;
        }

        // A nonzero id means the task already has a proxy download, so stop is called before a
        // fresh one is opened; stop itself returns early when the task reports it is playing,
        // leaving that download in place.
        if (task.getTaskId() != 0) {
            stop(task);
        }

        final String taskUrl = task.getUrl();
        AVPreloadLog.i(TAG, "AVPreload start task! url: " + taskUrl);

        // 增加frameSeek功能
        String url = taskUrl;
        // Frame seek swaps the host for frameSeekDomain by plain text replacement: a URL with host
        // h1 and path /live/a.flv gets host h2 and keeps its path. String.replace changes every
        // occurrence of the host text, and URI.create throws IllegalArgumentException for a
        // malformed URL, which propagates out of start.
        if (enableFrameSeek && frameSeekDomain != null && !frameSeekDomain.isEmpty()) {
            url = taskUrl.replace(URI.create(taskUrl).getHost(), frameSeekDomain);
            AVPreloadLog.i(TAG, "AVPreload will frame seek! frameSeekDomain: " + frameSeekDomain + " taskUrl:" + url);
        }

        // 增加dispatch功能
        if (enableDispatch && dispatchDomain != null && !dispatchDomain.isEmpty()) {
            AVPreloadLog.i(TAG, "AVPreload will use dispatch! dispatchDomain: " + dispatchDomain + " taskUrl:" + url);

            dispatcher.setDispatchDomain(dispatchDomain);
            dispatcher.request(url, new AVPreloadDispatcher.Callback() {
                @Override
                public void onResponse(boolean success, String url) {
                    AVPreloadLog.i(TAG, "StreamDispatcher onResponse is: " + success + " url: " + url);
                    ArrayList<String> url2List = new ArrayList<>();
                    url2List.add(url);
                    try {
                        // Exceptions from startDispatcher are printed and swallowed, so the caller
                        // of start never sees a failure from this step.
                        startDispatcher(task, url2List);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Without dispatch the single URL goes straight to startDispatcher on the caller's
            // thread.
            AVPreloadLog.i(TAG, "AVPreload do not use dispatch! taskUrl:" + url);

            ArrayList<String> url2List = new ArrayList<>();
            url2List.add(url);
            try {
                startDispatcher(task, url2List);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startDispatcher(final AVPreloadTaskInterface task, ArrayList<String> listUrls) {
        if (isReleased()) {
            return;
        }

        // Options for the proxy: the byte budget and duration from the engine settings, plus the
        // cache file path added below.
        Map<String, Object> mapOptions = new HashMap<String, Object>();
        mapOptions.put("dl_param_preload_size", preloadSize); // 预加载字节大小
        mapOptions.put("dl_param_preload_duration", preloadDuration); // 预加载时长

        // Cache files live in an flvCache folder under the app's external files dir; mkdir creates
        // only that last folder, and if it cannot be made the task is not started and no listener
        // is told.
        final String savePath = context.getExternalFilesDir(null) + "/flvCache";
        File dir = new File(savePath);
        if (!dir.exists()) {
            boolean mkdDirRet = dir.mkdir();
            AVPreloadLog.i(TAG, "flv dir path " + savePath + "is not exist, and mkdir, result=" + mkdDirRet);
            if (!mkdDirRet) {
                return;
            }
        }

        // 保存文件名
        String filename = AVPreloadUtils.hash(task.getUrl());

        String flvFilePath = savePath + "/" + filename + ".flv";

        File tmpFile = new File(flvFilePath);
        // A leftover file for this URL is deleted so the proxy writes a fresh one; the result of
        // delete is not checked.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        mapOptions.put("dl_param_save_path", flvFilePath);

        TPDownloadParam prepareDownLoadParam = new TPDownloadParam(listUrls, HTTP_PRELOAD_FLV_LIVE, mapOptions);
        // startPlay returns the proxy id; the task gets its own AVPreloadPlayListener, which keeps
        // the task for all later callbacks of this download.
        long taskId = downloadProxy.startPlay(filename, prepareDownLoadParam, new AVPreloadPlayListener(task));

        // Recording the id lets release stop this download even after the caller has dropped the
        // task.
        synchronized (taskIdListMutex) {
            taskIdList.add(taskId);
        }
        task.setTaskId(taskId);
        task.setState(AVPreloadTaskInterface.AVPreloadState.PRELOAD_START);

        // The proxy's local URL for the new id is stored on the task together with the current
        // average speed.
        final String localUrl = downloadProxy.getPlayUrl((int) taskId, 0);
        task.setLocalUrl(localUrl);
        task.setAvgNetSpeed(avgNetSpeed);

        // Listeners get the updated id list on the main thread after each start.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                checkTaskCache();
            }
        });
        AVPreloadLog.i(TAG, new StringBuffer().append("start reload taskId #").append(task.getTaskId()).append(" url = ").append(task.getUrl()).append("local url=").append(localUrl).append(" key id = ").append(task.getKeyId()).toString());
    }

    /**
     * Hands each listener the engine's own taskIdList while holding the lock, so it cannot change
     * during the callback, but it can afterwards since no copy is made.
     */
    private void checkTaskCache() {
        for (PreloadResultListener listener : resultListenersList) {
            if (listener == null) {
                continue;
            }
            synchronized (taskIdListMutex) {
                listener.onTaskCacheCheck(taskIdList);
            }
        }
    }


    /**
     * 停止预加载
     */
    @SuppressWarnings("unused")
    public void stop(final AVPreloadTaskInterface task) {
        if (downloadProxy == null) {
            return;
        }

        if (task == null) {
            AVPreloadLog.e(TAG, "stop task is null.");
            return;
        }

        // A playing task is left untouched: its download keeps running, its id stays in
        // taskIdList, and no onTaskStop is sent.
        if (task.isPlaying()) {
            return;
        }

        AVPreloadLog.d(TAG, "stop reload taskId #" + task.getTaskId() + " key id =" + task.getKeyId());
        // The proxy is stopped before the id is forgotten, since the task's id is reset to 0 just
        // after.
        downloadProxy.stopPlay((int) task.getTaskId());

        synchronized (taskIdListMutex) {
            // The id reaches remove(Object) as a Long, so it is deleted by value rather than
            // treated as a list index.
            taskIdList.remove(task.getTaskId());
        }
        // An id of 0 marks the task as not started, which start checks before calling stop;
        // clearing the first-download flag means a restarted task has to report can-play or finish
        // again before the flag is set.
        task.setTaskId(0);
        task.setState(AVPreloadTaskInterface.AVPreloadState.PRELOAD_STOP);
        task.setFirstDownloadFinish(false);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PreloadResultListener listener : resultListenersList) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onTaskStop(task);
                }
            }
        });
    }

    /**
     * 停止预加载
     *
     * @param taskId taskId
     */
    @SuppressWarnings("unused")
    public void stop(int taskId) {
        // Stops only the proxy download: the id stays in taskIdList, no task state changes and no
        // onTaskStop is sent, so release later calls stopPlay on it again.
        if (downloadProxy == null) {
            return;
        }
        downloadProxy.stopPlay(taskId);
    }

    private void checkTask(long starttime) {
        if (downloadProxy == null) {
            return;
        }
        synchronized (taskIdListMutex) {
            Iterator<Long> iter = taskIdList.iterator();
            while (iter.hasNext()) {
                long currTaskId = iter.next();
                if (starttime - currTaskId > 16) {
                    downloadProxy.stopPlay((int) currTaskId);
                    iter.remove();
                }
            }
        }
    }

    /**
     * 挂起预加载
     */
    @SuppressWarnings("unused")
    public void pause(final AVPreloadTaskInterface task) {
        if (downloadProxy == null) {
            return;
        }

        if (task == null) {
            AVPreloadLog.e(TAG, "pause task is null.");
            return;
        }

        AVPreloadLog.i(TAG, "pause reload taskId #" + task.getTaskId() + " key id =" + task.getKeyId());
        // The download is paused, not stopped, and its id stays in taskIdList, so release still
        // stops it; the id is saved in pausedTaskIds and the task's own id is cleared, with state
        // and onTaskStop matching a stop.
        downloadProxy.pauseDownload((int) task.getTaskId());
        synchronized (taskIdListMutex) {
            pausedTaskIds.put(task, task.getTaskId());
        }
        task.setTaskId(0);
        task.setState(AVPreloadTaskInterface.AVPreloadState.PRELOAD_STOP);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PreloadResultListener listener : resultListenersList) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onTaskStop(task);
                }
            }
        });
    }

    /**
     * 恢复预加载
     */
    @SuppressWarnings("unused")
    public void resume(final AVPreloadTaskInterface task) {
        if (downloadProxy == null) {
            return;
        }

        if (task == null) {
            AVPreloadLog.e(TAG, "resume task is null.");
            return;
        }

        // The saved id is restored only while the task's id is still 0; if the task was started
        // again meanwhile, its new id is kept and the saved one discarded. The entry is removed in
        // both cases, so a second resume uses whatever id the task holds.
        synchronized (taskIdListMutex) {
            Long pausedId = pausedTaskIds.remove(task);
            if (pausedId != null && task.getTaskId() == 0) {
                task.setTaskId(pausedId);
            }
        }
        // resumeDownload gets the task's current id whether or not a paused entry existed.
        downloadProxy.resumeDownload((int) task.getTaskId());
        task.setState(AVPreloadTaskInterface.AVPreloadState.PRELOAD_START);
        AVPreloadLog.i(TAG, "resume reload taskId #" + task.getTaskId() + " key id =" + task.getKeyId());
    }

    /**
     * 更新预加载
     */
    @SuppressWarnings("unused")
    public void update(final AVPreloadTaskInterface task) {
        if (downloadProxy == null) {
            return;
        }

        if (task == null) {
            AVPreloadLog.e(TAG, "update task is null.");
            return;
        }

        // 保存文件名
        String filename = AVPreloadUtils.hash(task.getUrl());

        Map<String, Object> mapOptions = new HashMap<String, Object>();

        // 预加载字节大小
        mapOptions.put("dl_param_preload_size", 100);

        final String savePath = context.getExternalFilesDir(null) + "/flvCache";
        File dir = new File(savePath);
        if (!dir.exists()) {
            boolean mkdDirRet = dir.mkdir();
            AVPreloadLog.i(TAG, "flv dir path " + savePath + "is not exist, and mkdir, result=" + mkdDirRet);
            if (!mkdDirRet) {
                return;
            }
        }

        String flvFilePath = savePath + "/" + filename + ".flv";
        File tmpFile = new File(flvFilePath);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        mapOptions.put("dl_param_save_path", flvFilePath);

        // Built from the task's own URL plus a reload=true parameter, without the frame-seek host
        // or dispatched URL that start may have used.
        String taskUrl = task.getUrl() + "&reload=true";
        ArrayList<String> listUrls = new ArrayList<>();
        listUrls.add(taskUrl);
        TPDownloadParam prepareDownLoadParam = new TPDownloadParam(listUrls, 212, mapOptions);

        // The new parameters go to the existing proxy id through setClipInfo, so no new id is
        // created and taskIdList and the task's local URL stay as they were.
        downloadProxy.setClipInfo((int) task.getTaskId(), 0, "", prepareDownLoadParam);
        task.setState(AVPreloadTaskInterface.AVPreloadState.PRELOAD_UPDATE);
        AVPreloadLog.d(TAG, new StringBuffer().append("update reload taskId #").append(task.getTaskId()).append(" url = ").append(task.getUrl()).append("local url=").append(task.getUrl()).toString());
    }

    /**
     * Raw first-frame bytes plus the dimensions parsed from the proxy's JSON; fields stay 0 or
     * null when parsing fails.
     */
    private class FrameData {
        int width;
        int height;
        byte[] data;
        int dataSize;
    };

    /**
     * Task fields are updated on the thread that delivers each proxy callback, while listener
     * notifications are posted to the main thread.
     */
    public class AVPreloadPlayListener implements ITPPlayListener {
        private AVPreloadTaskInterface task;

        public AVPreloadPlayListener(AVPreloadTaskInterface task) {
            this.task = task;
        }

        /**
         * Sub-event codes carried in ext1 of a MESSAGE_PRELOAD_FINISH callback.
         */
        public static final int PARSE_FLV_PRELOAD_FINISH = 1; // 视频帧数据解析完成
        public static final int PARSE_FLV_CAN_PLAY = 2; // 可以播放
        public static final int PARSE_FLV_CODEC_PARAMS = 4; // 首帧截图所需要的相关信息
        public static final int PARSE_FLV_PRELOAD_GAP_TIME = 5; // 收流间隔时间信息

        /**
         * Progress values are ignored; only a log line is written.
         */
        @Override
        public void onDownloadProgressUpdate(int i, int i1, long l, long l1, String s) {
            AVPreloadLog.e(TAG, "onDownloadProgressUpdate");
        }

        @Override
        public void onDownloadFinish() {
            AVPreloadLog.i(TAG, "download finish taskId #" + task.getTaskId() + " key id =" + task.getKeyId());
            // Completion sets the state and notifies onTaskCompleted; the id stays in taskIdList
            // until stop or release.
            task.setState(AVPreloadTaskInterface.AVPreloadState.PRELOAD_COMPLETED);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PreloadResultListener listener : resultListenersList) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onTaskCompleted(task);
                    }
                }
            });
        }

        @Override
        public void onDownloadError(final int i, final int i1, String s) {
            AVPreloadLog.i(TAG, "download error taskId #" + task.getTaskId() + " key id =" + task.getKeyId());
            // Only the second error code is stored on the task; the first code and the message are
            // not kept.
            task.setState(AVPreloadTaskInterface.AVPreloadState.PRELOAD_FAILED);
            task.setErrorCode(i1);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PreloadResultListener listener : resultListenersList) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onTaskFailed(task);
                    }
                }
            });
        }

        @Override
        public Object onPlayCallback(int what, Object ext1, Object ext2, Object ext3, Object ext4) {
            // Always returns null to the proxy; all handling happens in onPlayCallbackNewInternal.
            onPlayCallbackNewInternal(what, ext1, ext2, ext3, ext4);
            return null;
        }

        private void onPlayCallbackNewInternal(int what, Object ext1, Object ext2, Object ext3, Object ext4) {
            // Only MESSAGE_PRELOAD_FINISH is handled and other what values are ignored. ext1 must
            // be an Integer sub-event code for the cast to succeed, ext3 carries the JSON text,
            // and for codec parameters ext2 carries the frame bytes.
            switch (what) {
                case MESSAGE_PRELOAD_FINISH:
                    int targetState = (int) ext1;
                    switch (targetState) {
                        case PARSE_FLV_PRELOAD_FINISH:
                            onPreloadFinished(ext3.toString());
                            break;
                        case PARSE_FLV_CAN_PLAY:
                            onCallBackCanPlay();
                            break;
                        case PARSE_FLV_CODEC_PARAMS:
                            if (!enableScreenShot) {
                                AVPreloadLog.e(TAG, "enableScreenShot = false");
                                break;
                            }
                            // If ext2 is not a byte array or the JSON lacks width or height, the
                            // exception is printed and decoding still goes ahead with whichever
                            // fields were filled, possibly a width and height of 0.
                            FrameData frameData = new FrameData();

                            String data = (String) ext3;
                            JSONObject jsonObj = null;
                            try {
                                frameData.data = (byte[]) ext2;
                                frameData.dataSize = frameData.data.length;
                                jsonObj = new JSONObject(data);
                                frameData.width = jsonObj.getInt("width");
                                frameData.height = jsonObj.getInt("height");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            onCallBackPreloadH264Config(frameData);
                            break;
                        case PARSE_FLV_PRELOAD_GAP_TIME:
                            onCallBackGapTime(ext3.toString());
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }

        private void onPlayCallbackOldInternal(int what, Object ext1, Object ext2, Object ext3, Object ext4) {
            switch (what) {
                case MESSAGE_PRELOAD_FINISH:
                    onPreloadFinished(ext1.toString());
                    break;
                case MESSAGE_PRELOAD_H264_CONFIG:
                    if (!enableScreenShot) {
                        AVPreloadLog.e(TAG, "enableScreenShot = false");
                        break;
                    }
                    onCallBackPreloadH264Config(new FrameData());
                    break;
                case MESSAGE_CANPLAY:
                    onCallBackCanPlay();
                    break;
                case MESSAGE_GAPTIME:
                    onCallBackGapTime(ext1.toString());
                    break;
            }
        }

        private void onPreloadFinished(String ext) {
                    String infoString = "onPlayCallback MESSAGE_PRELOAD_FINISH taskId #" + task.getTaskId() + " key id =" + task.getKeyId() + "  data: " + ext + "     url: " + task.getUrl();
                    AVPreloadLog.i(TAG, infoString);
                    try {
                        JSONObject jsonObject = new JSONObject(ext);
                        // A message with an "updateSpeed" key is only a speed sample: a positive
                        // speed replaces avgNetSpeed and the method returns, so a speed of 0 keeps
                        // the previous value and no listener is notified.
                        if (jsonObject.has("updateSpeed")) {
                            final int speed = jsonObject.getInt("speed");
                            if (speed > 0) {
                                avgNetSpeed = speed;
                            }
                            return;
                        }

                        // Each key read below must be present; a missing one throws JSONException,
                        // which is caught before the report is stored, so the task keeps its
                        // previous state and listeners hear nothing.
                        AVPreloadTaskInterface.TaskReportInfo taskReportInfo = new AVPreloadTaskInterface.TaskReportInfo();
                        taskReportInfo.setDuration(jsonObject.getInt("duration"));
                        taskReportInfo.setRecBytes(jsonObject.getInt("recvBytes"));
                        taskReportInfo.setPreloadDurationMS(jsonObject.getLong("preloadDurationMS"));
                        taskReportInfo.setPreloadBytes(jsonObject.getLong("preloadBytes"));
                        taskReportInfo.setPlayerConnected(jsonObject.getInt("isPlayerConnected") == 0);
                        taskReportInfo.setSpeed(jsonObject.getInt("speed"));
                        taskReportInfo.setClientIp(jsonObject.getString("ipStr"));

                        // Besides the finish state, the same first-download flag that
                        // onCallBackCanPlay sets is set here, so the flag is true even when no
                        // can-play message came first.
                        task.setTaskReportInfo(taskReportInfo);
                        task.setFirstDownloadFinish(true);
                        task.setState(AVPreloadTaskInterface.AVPreloadState.PRELOAD_FINISH);
                        task.setAvgNetSpeed(avgNetSpeed);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (PreloadResultListener listener : resultListenersList) {
                                    if (listener == null) {
                                        continue;
                                    }
                                    // The second argument passed here is the task's URL.
                                    listener.onTaskPreloadFinish(task, task.getUrl(), task.getTaskReportInfo());
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
        }

        private void onCallBackCanPlay() {
                    // Sets the first-download flag on the callback thread, then notifies
                    // onTaskCanPlay on the main thread; the task's state is left unchanged.
                    task.setFirstDownloadFinish(true);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (PreloadResultListener listener : resultListenersList) {
                                if (listener == null) {
                                    continue;
                                }
                                listener.onTaskCanPlay(task);
                            }
                        }
                    });
        }

        private void onCallBackGapTime(final String ext) {
                    // Parsing and setGapTime run on the main thread inside the posted runnable,
                    // unlike the other handlers, which update the task before posting. For ext
                    // {"gapTime":350} the task gets 350 and each listener receives the task URL as
                    // ext and 350; a bad or missing gapTime is printed and no listener is called.
                    AVPreloadLog.i(TAG, "onPlayCallback MESSAGE_GAPTIME taskId #" + task.getTaskId() + " url =" + task.getUrl() + "  ext1: " + ext);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(ext);
                                long gaptime = jsonObject.getLong("gapTime");
                                task.setGapTime(gaptime);
                                for (PreloadResultListener listener : resultListenersList) {
                                    if (listener == null) {
                                        continue;
                                    }
                                    listener.onTaskGapTime(task, task.getUrl(), gaptime);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        private void onCallBackPreloadH264Config(final FrameData frameData) {
                    AVPreloadLog.i(TAG, "onPlayCallback MESSAGE_PRELOAD_H264_CONFIG taskId #" + task.getTaskId() + " url =" + task.getUrl());
                    // Decoding is handed to ThreadCenter as a logic task named
                    // decoder_first_frame_thread; only the resulting Bitmap is posted to the main
                    // thread.
                    ThreadCenter.postLogicTask(new Runnable() {
                        @Override
                        public void run() {
                            AVPreloadLog.d(TAG, "start decoder");
                            int outWidth = 0;
                            int outHeight = 0;
                            FrameDecoder frameDecoder = FrameDecoder.getInstance();
                            // Frames over 92000 pixels are scaled so the longer side becomes 400
                            // with the aspect ratio kept; smaller frames leave both outputs at 0.
                            // For 1280x720, 1280/400 = 3.2 and 720/3.2 = 225, giving 400x225;
                            // 720x1280 gives 225x400.
                            if (frameData.width * frameData.height > 92000) {
                                int wmin = 400;
                                if (frameData.width < frameData.height) {
                                    outWidth = (int) (frameData.width / (frameData.height / (float) wmin));
                                    outHeight = wmin;
                                } else {
                                    outWidth = wmin;
                                    outHeight = (int) (frameData.height / (frameData.width / (float) wmin));
                                }
                            }
                            long start = System.currentTimeMillis();
                            Bitmap bitmap = frameDecoder.decode(context, frameData.data, frameData.dataSize, frameData.width, frameData.height, outWidth, outHeight);
                            // A null result is retried once with the same input; if that also
                            // fails, the task still gets its size and timing fields but no
                            // listener is notified.
                            if (bitmap == null) {
                                AVPreloadLog.e("AVPreload|Core", "------first frame decoder fail! Retry one!!");
                                bitmap = frameDecoder.decode(context, frameData.data, frameData.dataSize, frameData.width, frameData.height, outWidth, outHeight);
                            }
                            task.setWidth(frameData.width);
                            task.setHeight(frameData.height);
                            task.setAvgNetSpeed(avgNetSpeed);
                            // The snapshot time spans both decode attempts in milliseconds, while
                            // the show timestamp is System.nanoTime converted to microseconds,
                            // comparable only with other nanoTime-based values.
                            long time = System.currentTimeMillis() - start;
                            task.setSnapShotTime(time);
                            long currentTimeMicro = System.nanoTime() / 1000;
                            task.setStartShowSnapShotTime(currentTimeMicro);
                            if (bitmap == null) {
                                AVPreloadLog.e("AVPreload|Core", "------first frame decoder fail, bitmap is null");
                            } else {
                                mainHandler.post(new BitmapRunnable(bitmap));
                            }
                        }
                    }, "decoder_first_frame_thread");

        }

        /**
         * Runs on the main thread; isLandscape is true only when the bitmap is strictly wider than
         * tall, so a square frame is reported with false. The reference is dropped once all
         * listeners have run.
         */
        class BitmapRunnable implements Runnable {
            private Bitmap bitmap;

            private BitmapRunnable(Bitmap bitmap) {
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                for (PreloadResultListener listener : resultListenersList) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onTaskFirstFrame(task, bitmap, bitmap.getWidth() > bitmap.getHeight());
                }
                bitmap = null;
            }
        }

        /**
         * Protocol, CDN URL, CDN info, expiry and status updates are only logged; nothing on the
         * task changes.
         */
        @Override
        public void onDownloadProtocolUpdate(String s, String s1) {
            AVPreloadLog.i("AVPreload|Core", "onDownloadProtocolUpdate protocol=" + s + " protocolVer" + s1);
        }

        @Override
        public void onDownloadCdnUrlUpdate(String s) {
            AVPreloadLog.i("AVPreload|Core", "onDownloadCdnUrlUpdate url =" + s );
        }

        @Override
        public void onDownloadCdnUrlInfoUpdate(String s, String s1, String s2, String s3) {
            AVPreloadLog.i("AVPreload|Core", "onDownloadCdnUrlInfoUpdate " + new StringBuffer().append("url=").append(s).append("cdnIp=").append(s1).append("uip=").append(s2).append("errorCodeStr=").append(s3).toString());
        }

        @Override
        public void onDownloadCdnUrlExpired(Map<String, String> map) {
            AVPreloadLog.i("AVPreload|Core", "onDownloadCdnUrlExpired");
        }

        @Override
        public void onDownloadStatusUpdate(int i) {
            AVPreloadLog.i("AVPreload|Core", "onDownloadStatusUpdate");
        }

        /**
         * The proxy's queries for buffer length, position, content type, clip number, play info
         * and data files all get 0 or null, and the read hooks return 0, so the proxy receives no
         * player-side information from a preload task.
         */
        @Override
        public long getPlayerBufferLength() {
            return 0;
        }

        @Override
        public String getContentType(int i, String s) {
            return null;
        }

        @Override
        public int getCurrentPlayClipNo() {
            return 0;
        }

        @Override
        public int onReadData(int i, String s, long l, long l1) {
            return 0;
        }

        @Override
        public int onStopReadData(int i, String s, int i1) {
            return 0;
        }

        @Override
        public long getCurrentPosition() {
            return 0;
        }

        @Override
        public Object getPlayInfo(long arg1) {
            return null;
        }

        @Override
        public Object getPlayInfo(String s) {
            return null;
        }

        @Override
        public long getAdvRemainTime() {
            return 0;
        }

        @Override
        public String getDataFilePath(int i, String s) {
            return null;
        }

        @Override
        public long getDataTotalSize(int i, String s) {
            return 0;
        }

        @Override
        public int onStartReadData(int i, String s, long l, long l1) {
            return 0;
        }
    }
}
