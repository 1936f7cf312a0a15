/*
 * Queues and sends ad ping reports through a single handler on the main looper, so every change to
 * the pending list and the looping flag made by the message handlers happens on one thread.
 * MSG_START turns looping on and schedules three chains: a one-time reload of pings saved to
 * SharedPreferences, a retry sweep every five minutes, and a periodic DP3 monitor flush. While
 * looping, MSG_SEND and MSG_EXCEPTION hand events straight to AdTaskMgr as ReportRunnable tasks.
 * Otherwise they queue the event and post MSG_START. Failed pings return through addPingEvent
 * until their failure count reaches the cap. MSG_STOP clears the flag, saves the still-pending
 * events to SharedPreferences and cancels the timers, so the next MSG_START can resend them.
 */
package com.tencent.qqsports.tads.common.report.ping;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.http.AdTaskMgr;
import com.tencent.qqsports.tads.common.report.dp3.AdMonitor;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;

import java.util.ArrayList;
import java.util.Map;

public class PingHandler extends Handler {
    /**
     * Events whose failedCount has reached this value are dropped by addPingEvent, so a ping is
     * tried at most five times in all.
     */
    public static final int MAX_REPEAT_COUNT = 5;
    /**
     * Mode values stored in PingEvent.pingMode; events reloaded from SharedPreferences are marked
     * PING_MODE_LAST.
     */
    public static final int PING_MODE_END = 1;
    public static final int PING_MODE_FRONT = 0;
    public static final int PING_MODE_LAST = 2;
    public static final int MSG_START = 1;
    private static final String TAG = "PingService";

    public static final int MSG_STOP = 2;

    public static final int MSG_FAIL = 3;

    public static final int MSG_SEND = 4;
    public static final int MSG_EXCEPTION = 5;
    private static final int MSG_ADD = 6;
    private static final int MSG_MONITOR = 7;
    private static final int MSG_WRITE_SP = 8;
    private static final int MSG_READ_SP = 9;

    private static final String PING_SP_NAME = "com.tencent.qqsports.tad.ping";

    /**
     * Pings waiting for the next retry sweep. Messages add to it and handleMsgFail drains it;
     * savePingData also drains it.
     */
    private ArrayList<PingEvent> mEventList;

    /**
     * True between MSG_START and MSG_STOP. It decides whether an event is submitted at once or
     * queued, and whether the monitor timer keeps rescheduling itself.
     */
    private boolean isLooping;

    /**
     * The single instance, bound to the main looper; the static helpers post to it with
     * Message.obtain.
     */
    private static final PingHandler PING_HANDLER = new PingHandler(Looper.getMainLooper());

    public static PingHandler get() {
        return PING_HANDLER;
    }

    private PingHandler(Looper looper) {
        super(looper);

        mEventList = new ArrayList<>();
    }

    /**
     * Reads back the pings saved by savePingData as a background task. Each key is turned back
     * into a PingEvent, and each int value becomes its failure count. Every event is posted as
     * MSG_SEND, then the whole preference file is cleared so the same entries are not resent next
     * time. Keys that fromString cannot parse are skipped. A value that is not an Integer throws,
     * which the catch only logs; the loop then stops and the clear is skipped.
     */
    private void initSp() {
        Runnable readTask = () -> {
            try {
                SharedPreferences preference = AdAppInfoManager.getInstance().getApplication()
                        .getSharedPreferences(PING_SP_NAME, Context.MODE_PRIVATE);
                Map<String, ?> pingSp = preference.getAll();
                for (Map.Entry<String, ?> pingSpEntry : pingSp.entrySet()) {
                    PingEvent event = PingEvent.fromString(pingSpEntry.getKey());
                    if (event == null) {
                        continue;
                    }
                    // Re-posting the event through MSG_SEND routes it back onto the handler thread
                    // before it touches isLooping or mEventList.
                    event.failedCount = (Integer) pingSpEntry.getValue();
                    event.pingMode = PingHandler.PING_MODE_LAST;

                    // 发送报数请求
                    Message.obtain(PING_HANDLER, PingHandler.MSG_SEND, event).sendToTarget();
                }
                SharedPreferences.Editor editor = preference.edit();
                editor.clear();
                AdCommonUtil.commitSpEditor(editor);
            } catch (Exception e) {
                ALog.getInstance().e(TAG, e.getMessage());
            }
        };
        AdTaskMgr.getInstance().addTask(readTask);
    }

    /**
     * The list is copied and cleared here, on the caller's thread, before the write task runs, so
     * later additions are not lost or written twice. Each event is stored as key event.toString()
     * with its failedCount as the value, the format initSp parses back. Events whose toString() is
     * equal overwrite one another.
     */
    public void savePingData() {
        // 遍历 mEventList  逐个放入 SharedPreferences 中
        if (AdCommonUtil.isEmpty(mEventList)) {
            return;
        }
        // 先把 mEventList 中的 PingEvent 复制到新的 list 中，再清空 mEventList
        ArrayList<PingEvent> list = new ArrayList<>(mEventList);
        mEventList.clear();

        Runnable writeTask = () -> {
            SharedPreferences preference = AdAppInfoManager.getInstance().getApplication()
                    .getSharedPreferences(PING_SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            for (PingEvent event : list) {
                if (event == null) {
                    continue;
                }
                ALog.getInstance().d(TAG,
                        "savePingData url: " + event.url);
                editor.putInt(event.toString(), event.failedCount);
            }
            AdCommonUtil.commitSpEditor(editor);
        };
        AdTaskMgr.getInstance().addTask(writeTask);
    }

    /**
     * Posts the event as MSG_ADD only while its failedCount is below MAX_REPEAT_COUNT. For
     * example, a count of 4 is queued and a count of 5 is silently dropped. Null is ignored.
     */
    public static void addPingEvent(PingEvent event) {
        if (event == null) {
            return;
        }
        if (event.failedCount < MAX_REPEAT_COUNT) {
            Message.obtain(PING_HANDLER, MSG_ADD, event).sendToTarget();
        }
    }

    /**
     * Dispatches on msg.what to one handler per message type; unknown codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case MSG_START:
                handleMsgStart();
                break;
            case MSG_STOP:
                ALog.getInstance().d(TAG,
                        "MSG_STOP");

                onStop();
                break;
            case MSG_FAIL:
                handleMsgFail();
                break;
            case MSG_SEND:
                handleMsgSend(msg);
                break;
            case MSG_EXCEPTION:
                handleMsgException(msg);
                break;
            case MSG_ADD:
                handleMsgAdd(msg);
                break;
            case MSG_MONITOR:
                handlMsgMonitor();
                break;
            case MSG_WRITE_SP:
                handleWriteSp(msg);
                break;
            case MSG_READ_SP:
                ALog.getInstance().d(TAG, "MSG_READ_SP");
                initSp();
                break;
        }
    }

    /**
     * Stores the event carried by the message under its string key with a count of 0, so initSp
     * will resend it on the next start. Messages without a PingEvent do nothing.
     */
    private void handleWriteSp(Message msg) {
        ALog.getInstance().d(TAG, "MSG_WRITE_SP");
        if (!(msg.obj instanceof PingEvent)) {
            return;
        }
        PingEvent pingEvent = (PingEvent) msg.obj;

        SharedPreferences preference = AdAppInfoManager.getInstance().getApplication()
                .getSharedPreferences(PING_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(pingEvent.toString(), 0);
        AdCommonUtil.commitSpEditor(editor);
    }

    /**
     * Returns without rescheduling once looping has stopped, which ends the chain. Otherwise it
     * hands a MSG_SEND template to AdMonitor twice, once for the normal DP3 data and once for the
     * real-time variant. Each Runnable returned is run as a task.
     */
    private void handlMsgMonitor() {
        ALog.getInstance().v(TAG,
                "MSG_MONITOR");

        if (!isLooping) {
            return;
        }

        try {
            Runnable monitorRunnable = AdMonitor.getDp3Msg(obtainMessage(MSG_SEND), false);
            if (monitorRunnable != null) {
                AdTaskMgr.getInstance().addTask(monitorRunnable);
            }
            Runnable rtMonitorRunnable = AdMonitor.getDp3Msg(obtainMessage(MSG_SEND), true);
            if (rtMonitorRunnable != null) {
                AdTaskMgr.getInstance().addTask(rtMonitorRunnable);
            }
        } catch (Throwable throwable) {
            ALog.getInstance().v(TAG,
                    "MSG_MONITOR: exception : " + throwable.getMessage());
        }

        // The reschedule sits outside the try so that an exception while building the monitor
        // tasks does not break the periodic chain.
        sendEmptyMessageDelayed(MSG_MONITOR, AdConfig.getInstance().getMonitorInterval());
    }

    private void handleMsgException(Message msg) {
        ALog.getInstance().d(TAG,
                "MSG_EXCEPTION");
        // 构造 PingEvent，循环中直接发送，否则放在 mEventList 中并启动循环

        if (!(msg.obj instanceof String)) {
            return;
        }

        String body = (String) msg.obj;

        // The exception body is posted to the configured exception URL as a fresh PingEvent.
        String url = AdConfig.getInstance().getExceptionUrl();

        PingEvent event = new PingEvent(url, body, 0, false);

        boolean handled = false;
        // If submission throws, handled stays false and the event falls back to the
        // queue-and-start path below.
        if (isLooping) {
            try {
                // 这里不应该有异常
                AdTaskMgr.getInstance().addTask(new ReportRunnable(event));

                handled = true;
            } catch (Throwable throwable) {
                handled = false;
            }
        }

        // Queuing before MSG_START means the immediate MSG_FAIL sweep scheduled by handleMsgStart
        // picks this event up.
        if (!handled) {
            mEventList.add(event);
            sendEmptyMessage(MSG_START);
        }
    }

    private void handleMsgSend(Message msg) {
        ALog.getInstance().d(TAG,
                "MSG_SEND");
        if (!(msg.obj instanceof PingEvent)) {
            return;
        }

        PingEvent event = (PingEvent) msg.obj;

        // 循环中直接发送，否则放入 mEventList 并启动循环
        boolean handled = false;
        // Direct submission only while looping; if the loop is not running or addTask throws, the
        // event is queued and MSG_START is posted. handleMsgStart ignores the extra start when the
        // loop is already running.
        if (isLooping) {
            try {
                // 这里不应该有异常
                AdTaskMgr.getInstance().addTask(new ReportRunnable(event));
                handled = true;
            } catch (Throwable throwable) {
                handled = false;
            }
        }

        if (!handled) {
            mEventList.add(event);
            sendEmptyMessage(MSG_START);
        }
    }

    private void handleMsgAdd(Message msg) {
        ALog.getInstance().d(TAG,
                "MSG_ADD");
        if (!(msg.obj instanceof PingEvent)) {
            return;
        }

        PingEvent event = (PingEvent) msg.obj;

        // Only appends; unlike MSG_SEND it does not start the loop, so the event waits for the
        // next five-minute sweep or for savePingData.
        mEventList.add(event);
    }

    /**
     * Reschedules itself 300000 ms ahead before sending, so the retry chain survives an exception
     * thrown while submitting.
     */
    private void handleMsgFail() {
        ALog.getInstance().d(TAG,
                "MSG_FAIL");
        // 每五分钟尝试触发一次
        sendEmptyMessageDelayed(MSG_FAIL, 5 * 60 * 1000L);

        // 遍历 mEventList  逐个发送 ping
        try {
            for (PingEvent event : mEventList) {
                AdTaskMgr.getInstance().addTask(new ReportRunnable(event));
            }
            // If addTask throws partway, this clear is skipped and the whole list, including
            // events already submitted, stays for the next sweep.
            mEventList.clear();
        } catch (Throwable throwable) {
            ALog.getInstance().d(TAG,
                    "MSG_FAIL exception = " + throwable.getMessage());
        }
    }

    /**
     * Does nothing if the loop is already running, so repeated MSG_START messages create only one
     * set of timers. The saved-data reload is delayed by 500 ms, while the first retry sweep runs
     * at once. The first monitor flush waits one full monitor interval.
     */
    private void handleMsgStart() {
        if (isLooping) {
            return;
        }

        isLooping = true;

        // 读取前一次保存的数据并重新发送
        sendEmptyMessageDelayed(MSG_READ_SP, 500);

        // 启动重试定时
        sendEmptyMessage(MSG_FAIL);
        long period = AdConfig.getInstance().getMonitorInterval();
        ALog.getInstance().d(TAG,
                "MSG_START DONE, period = "
                        + period);
        // 启动监测定时
        sendEmptyMessageDelayed(MSG_MONITOR, period);
    }

    /**
     * The flag is cleared first, so any MSG_SEND or MSG_EXCEPTION handled after this point is
     * queued rather than submitted. The DP3 data is handed over with a MSG_WRITE_SP template
     * instead of MSG_SEND. The queued list is then saved, and the pending retry and monitor timers
     * are removed.
     */
    private void onStop() {
        isLooping = false;
        // 处理 DP3 监测数据
        Runnable runnable = AdMonitor.getDp3Msg(obtainMessage(MSG_WRITE_SP), false);
        if (runnable != null) {
            ALog.getInstance().d(TAG,
                    "onStop: merge DP3");
            AdTaskMgr.getInstance().addTask(runnable);
        }

        Runnable rtRunnable = AdMonitor.getDp3Msg(obtainMessage(MSG_WRITE_SP), true);
        if (rtRunnable != null) {
            ALog.getInstance().d(TAG,
                    "onStop: merge rt DP3");
            AdTaskMgr.getInstance().addTask(rtRunnable);
        }

        savePingData();

        removeMessages(MSG_FAIL);
        removeMessages(MSG_MONITOR);
    }
}
