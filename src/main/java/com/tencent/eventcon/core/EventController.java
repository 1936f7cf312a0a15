/*
 * Writes events to local log files and uploads both log files and in-memory event batches through
 * EventReporter. saveEvent appends one event's JSON text to the LogFileStore singleton.
 * uploadLogDir and uploadRecentLogs pick non-empty ".log" files by the hour that
 * LogFileStore.getLogHour reads from each name, send all chosen paths in one uploadFiles call, and
 * delete exactly those paths when the upload reports success. uploadEvents sends a batch as one
 * JSON object holding "meta" from CommonParams and an "events" array, and does not touch the
 * files.
 */
package com.tencent.eventcon.core;

import com.tencent.eventcon.storage.LogFileStore;
import com.tencent.eventcon.events.EventBase;
import com.tencent.eventcon.events.EventCAL;
import com.tencent.eventcon.network.EventReporter;
import com.tencent.eventcon.network.UploadDispatcher;
import com.tencent.eventcon.util.FileUtil2;
import com.tencent.eventcon.util.Logger2;
import com.tencent.eventcon.util.NetworkUtil2;
import com.tencent.eventcon.util.TimeUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventController {
    public static final String TAG = "EventController";

    /**
     * 将事件写入日志文件
     *
     * @param event 需要保存的事件
     * @return 是否保存成功
     */
    public static boolean saveEvent(EventBase event) {
        // A null event or one without JSON is turned away before anything reaches the log store,
        // so the method returns false and writes nothing.
        if (event == null || event.getEventJson() == null) {
            Logger2.debug(TAG, "event is empty");
            return false;
        }

        Logger2.debug(TAG, "to log file:" + event.getEventJson().toString());
        // The result is the boolean that appendLog returns for the event's JSON string.
        return (event != null && LogFileStore.getInstance().appendLog(event.getEventJson().toString()));
    }

    /**
     * 上传日志
     *
     * @param dirPath 日志所在文件夹
     * @return 是否发起上传
     */
    public static boolean uploadLogDir(String dirPath) {
        boolean isUploadable = true;

        // Being off WiFi blocks the upload only when the report-only-WiFi setting is on; on WiFi
        // that setting has no effect.
        if (!NetworkUtil2.isWifiConnected(EventConConfig.getAppContext()) && EventConReportConfig.isReportOnlyWifi()) {
            isUploadable = false;
        }

        // A sampling miss blocks the upload whatever the network state.
        if (!EventConReportConfig.isHitSampling()) {
            isUploadable = false;
        }

        if (!isUploadable) {
            return false;
        }

        File dir = new File(dirPath);
        // A missing path, or one that is not a directory, falls through to return false.
        if (dir.exists() && dir.isDirectory()) {
            FileFilter logFilter = new FileFilter() {
                @Override
                public boolean accept(File file) {
                    boolean isAccept = false;
                    String name = file.getName();
                    // Taking getForwardHour(n) as the hour n hours from now, a file qualifies when
                    // its hour is after six hours back and at most reportFrequency hours back.
                    // With frequency 2 that covers the hours 5, 4, 3 and 2 back, and with
                    // frequency 6 or more no file qualifies. Names whose hour is not above 0 are
                    // skipped.
                    int fileLogTime = LogFileStore.getInstance().getLogHour(name);
                    if (name.endsWith(".log") && file.length() > 0 &&
                            fileLogTime > 0 &&
                            fileLogTime > TimeUtil.getForwardHour(-6) &&
                            fileLogTime <= TimeUtil.getForwardHour(-EventConReportConfig.getReportFrequency())) {
                        isAccept = true;
                    }
                    return isAccept;
                }
            };

            // listFiles yields null on an I/O error; a null and an empty result both end in false.
            final File[] logs = dir.listFiles(logFilter);
            if (logs != null && logs.length > 0) {
                String[] paths = new String[logs.length];
                for (int i = 0; i < logs.length; i++) {
                    paths[i] = logs[i].getAbsolutePath();
                }
                // The callback deletes the same paths that were uploaded. On failure the files
                // stay and can be chosen again by a later call while they remain inside the
                // window.
                EventReporter.getInstance().uploadFiles(paths, new UploadDispatcher.UploadCallback2() {
                    @Override
                    public void onSuccess() {
                        //删除日志文件
                        for (String path : paths) {
                            new File(path).delete();
                        }
                    }

                    @Override
                    public void onFailure(long cost, int error_code, String error_msg, String url) {
                        Logger2.error("FileUploadTask", "upload fail: uploadtime：" + cost + "，error_code：" + error_code + "，error_msg：" + error_msg);
                    }
                });
                // True means an upload was started, not that it finished.
                return true;
            }
        }
        return false;
    }

    /**
     * 立即上传日志目录下近days天的日志以及当前小时的日志
     *
     * @param days 天数
     * @param ignoreConfig 是否忽略仅WiFi上报的配置
     * @return 是否发起上传
     */
    public static boolean uploadRecentLogs(int days, boolean ignoreConfig) {
        // days is clamped to the log expiry: with getLogExpired() of 7, a request of 0, -3 or 30
        // days becomes 7, while 3 stays 3.
        if (days <= 0 || days > EventConReportConfig.getLogExpired()) {
            days = EventConReportConfig.getLogExpired();
        }

        boolean isUploadable = true;
        if (!NetworkUtil2.isWifiConnected(EventConConfig.getAppContext()) && EventConReportConfig.isReportOnlyWifi()) {
            isUploadable = false;
        }

        // ignoreConfig skips only the WiFi gate; unlike uploadLogDir, sampling is not checked
        // here.
        if (ignoreConfig || isUploadable) {

            Logger2.debug(TAG, "指定上报");

            File logDir = new File(EventConConfig.getLogDir());
            if (logDir.exists() && logDir.isDirectory()) {
                // Copied into a final local so the anonymous filter can read it.
                final int expireDays = days;
                FileFilter logFilter = new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        boolean isAccept = false;
                        String name = file.getName();
                        int fileLogTime = LogFileStore.getInstance().getLogHour(name);
                        // Selects past hours from expireDays*24 hours back up to, but not
                        // including, the current hour; with days 2 that is the previous 48 hours.
                        if (name.endsWith(".log") && file.length() > 0 &&
                                fileLogTime > 0 &&
                                fileLogTime < TimeUtil.getForwardHour(0) &&
                                fileLogTime >= TimeUtil.getForwardHour(-expireDays * 24)) {
                            isAccept = true;
                        }
                        return isAccept;
                    }
                };

                FileFilter nowLogFilter = new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        boolean isAccept = false;
                        String name = file.getName();
                        int fileLogTime = LogFileStore.getInstance().getLogHour(name);
                        // The current hour's file is matched by exact equality and handled
                        // separately below.
                        if (name.endsWith(".log") && file.length() > 0 &&
                                fileLogTime == TimeUtil.getForwardHour(0)) {
                            isAccept = true;
                        }
                        return isAccept;
                    }
                };

                //前n天
                final File[] logs = logDir.listFiles(logFilter);
                //当前小时
                File[] nowLogs = logDir.listFiles(nowLogFilter);
                File nowLog = null;
                if (nowLogs != null && nowLogs.length > 0) {
                    //复制当前日志文件
                    File curLogFile = nowLogs[0];
                    // Only the first match is used. It is copied to a sibling named from the text
                    // before the first dot plus "-apart.log" ("abc.log" becomes "abc-apart.log"),
                    // and the copy is what gets uploaded.
                    nowLog = FileUtil2.copyFile(curLogFile, curLogFile.getParent(), curLogFile.getName().split("\\.")[0] + "-apart.log");
                }

                // The current-hour copy goes first in the path list, followed by the older files.
                List<File> apartLogs = new ArrayList<>();
                if (nowLog != null) {
                    Logger2.debug("__testlog__", "now:" + nowLog.getName());
                    apartLogs.add(nowLog);
                }

                if (logs != null && logs.length > 0) {
                    apartLogs.addAll(Arrays.asList(logs));
                }
                // When neither the copy nor any older file exists, nothing is sent and the method
                // returns false.
                if (apartLogs.size() > 0) {
                    String[] paths = new String[apartLogs.size()];
                    for (int i = 0; i < apartLogs.size(); i++) {
                        paths[i] = apartLogs.get(i).getAbsolutePath();
                        Logger2.debug("__testlog__", paths[i]);
                    }

                    // On success every listed path is deleted, including the copy; the original
                    // current-hour file is not among them.
                    EventReporter.getInstance().uploadFiles(paths, new UploadDispatcher.UploadCallback2() {
                        @Override
                        public void onSuccess() {
                            //删除日志文件
                            for (String path : paths) {
                                new File(path).delete();
                            }
                        }

                        @Override
                        public void onFailure(long cost, int error_code, String error_msg, String url) {
                            Logger2.error("FileUploadTask", "upload fail: uploadtime：" + cost + "，error_code：" + error_code + "，error_msg：" + error_msg);
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 记录异常事件
     *
     * @param errorMessage 异常信息
     */
    public static void reportException(String errorMessage) {
        // The message is stored as a log-file event named "EventCon_Exception" with the message as
        // its state, so it goes out with a later file upload rather than at once.
        EventCAL event = new EventCAL("EventCon_Exception");
        event.setState(errorMessage);
        saveEvent(event);
    }

    /**
     * 上传事件
     *
     * @param events 需要上传的事件
     */
    public static void uploadEvents(ArrayList<EventBase> events) {
        // A null or empty list sends nothing.
        if (events == null || events.size() == 0) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("meta", CommonParams.getInstance().toJson());

            JSONArray jsonArray = new JSONArray();
            for (EventBase event : events) {
                // Events are added in list order, each as its own JSON object.
                jsonArray.put(event.getEventJson());
            }
            json.put("events", jsonArray);
            Logger2.debug("realtime", json.toString());
            // Both callbacks are empty, so the outcome of this upload is not acted on, and these
            // events are not written to the log files.
            EventReporter.getInstance().uploadJson(json, new UploadDispatcher.UploadCallback2() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(long cost, int code, String msg, String url) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for every event, null included.
     */
    public static boolean shouldReport(EventBase event) {
        return true;
    }
}
