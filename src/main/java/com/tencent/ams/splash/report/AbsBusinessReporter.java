/*
 * Base for splash reporters that queue JSON events, persist the queue in SharedPreferences and
 * post it periodically. The constructor restores the saved queue on a pool thread and then
 * releases mLatch. fillIntoBody waits up to five seconds on that latch before appending. start
 * shares one DefaultReportWorker per interval across reporters, and each worker run calls doReport
 * on every registered reporter. genReportEvent turns the queue into a post body through the two
 * fill hooks and clears it. mLock guards both mBody and its persisted copy.
 */
package com.tencent.ams.splash.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ams.adcore.report.AdCoreReportEvent;
import com.tencent.ams.adcore.report.AdCoreReporter;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.service.AppTadConfig;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.TadUtil;
import com.tencent.ams.splash.view.TadServiceHandler;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏的上报器抽象父类，开屏业务的上报器只需要继承此类，然后实现doReport()、fillGlobalParams()和fillBusinessParams()方法就可以快速实现上报。
 */
public abstract class AbsBusinessReporter extends AdCoreReporter {
    private static final String TAG = "AbsBusinessReporter";
    /**
     * Key under which the queue's JSON string is stored in this reporter's prefs file.
     */
    private static final String BODY_SP_KEY_CURRENT_BODY = "CURRENT_BODY";
    // 等待业务body初始化超时时间，5秒
    private static final int GET_BODY_TIMEOUT = 5;
    /**
     * Static, so workers are shared across every subclass. Two reporters started with the same
     * interval, e.g. 60, register with one worker and report in the same pass.
     */
    private static final ConcurrentHashMap<Long, DefaultReportWorker> sReporterWorkerCache =
            new ConcurrentHashMap<>();

    private SharedPreferences mSharedPreferences;
    protected JSONArray mBody;
    /**
     * Zero-length array used only as a lock object.
     */
    protected final byte[] mLock = new byte[0];
    protected CountDownLatch mLatch;
    private String mCurrentBodySpName;

    public AbsBusinessReporter(String bodySpName) {
        mCurrentBodySpName = bodySpName;
        mBody = new JSONArray();
        // Count of one, released when the restore task ends, whether or not a saved body existed.
        mLatch = new CountDownLatch(1);
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONArray body = getBody();
                // A missing or unparsable saved body keeps the empty array. A restored body
                // replaces mBody wholesale, which is why fillIntoBody waits on the latch before
                // appending.
                if (body != null) {
                    synchronized (mLock) {
                        mBody = body;
                        SLog.d(TAG, "last body init finished, body: " + body);
                    }
                }
                mLatch.countDown();
            }
        });
    }

    /**
     * 开始轮询上报，如果需要立即上报请使用reportEventNow()
     *
     * @param intervalInSeconds 上报轮询间隔，单位秒
     */
    public void start(long intervalInSeconds) {
        SLog.d(TAG, "start, BusinessReport interval: " + intervalInSeconds);
        super.start();
        try {
            // The class lock makes lookup, creation and cache insertion atomic, so concurrent
            // starts with the same interval create only one worker.
            synchronized (AbsBusinessReporter.class) {
                DefaultReportWorker reportWorker = sReporterWorkerCache.get(intervalInSeconds);
                if (reportWorker == null) {
                    SLog.d(TAG, "start new Worker.");
                    reportWorker = doStartWorker(intervalInSeconds);
                    // If scheduling was rejected, nothing is cached or registered, and a later
                    // start with that interval tries again.
                    if (reportWorker != null) {
                        sReporterWorkerCache.put(intervalInSeconds, reportWorker);
                    }
                }
                if (reportWorker != null) {
                    reportWorker.register(this);
                }
            }
        } catch (Throwable e) {
            SLog.e(TAG, "start schedule error.", e);
        }
    }

    private DefaultReportWorker doStartWorker(long intervalInSeconds) {
        SLog.d(TAG, "doStartWorker, BusinessReport interval: " + intervalInSeconds);
        try {
            DefaultReportWorker worker = new AbsBusinessReporter.DefaultReportWorker();
            // 单元测试时不使用scheduledThreadPool，直接在工作线程执行一次
            if (isUnitTest() && SLog.isDebug()) {
                SLog.d(TAG, "start - is UT test, run on WorkThreadManager.");
                WorkThreadManager.getInstance().getCachedThreadPool().execute(worker);
            } else {
                // First run 5 seconds after start, then every intervalInSeconds; e.g. 30 gives
                // runs at 5s, 35s, 65s. A non-positive interval throws IllegalArgumentException,
                // which only start's outer catch handles.
                scheduledThreadPool.scheduleAtFixedRate(worker, 5, intervalInSeconds, TimeUnit.SECONDS);
                SLog.d(TAG, "start scheduleAtFixedRate");
            }
            return worker;
        } catch (RejectedExecutionException e) {
            SLog.e(TAG, "scheduledThreadPool error.", e);
        }
        return null;
    }

    /**
     * 业务触发后立即上报
     */
    public void reportEventNow() {
        // One-off worker holding only this reporter and run at once; it never enters the shared
        // worker cache.
        DefaultReportWorker worker = new DefaultReportWorker(this);
        schedule(worker, 0);
    }

    private JSONArray getBody() {
        JSONArray body = null;
        String bodyStr;
        SharedPreferences sp = getBodySp();
        if (sp != null) {
            // A missing or empty stored string returns null, the same as a parse failure, so the
            // caller keeps its empty queue.
            bodyStr = sp.getString(BODY_SP_KEY_CURRENT_BODY, "");
            SLog.d(TAG, "getBody, bodyStr: " + bodyStr);
            if (TextUtils.isEmpty(bodyStr)) {
                return null;
            }
            try {
                body = new JSONArray(bodyStr);
            } catch (JSONException e) {
                SLog.e(TAG, "getBody error.", e);
            }
        }
        return body;
    }

    /**
     * 将一条数据追加到body末尾
     *
     * @param jo 要追加的数据
     */
    protected void fillIntoBody(final JSONObject jo) {
        // Empty objects are dropped. The append is asynchronous, so the event is not yet in mBody
        // when this method returns.
        if (jo == null || jo.length() <= 0 || mBody == null) {
            return;
        }
        WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 等待业务body初始化完成，如果没完成，最多等5秒
                    mLatch.await(GET_BODY_TIMEOUT, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    SLog.e(TAG, "fillIntoBody wait error.", e);
                }
                synchronized (mLock) {
                    // Appending and persisting the whole array under one lock keeps the stored
                    // string in step with the in-memory queue.
                    mBody.put(jo);
                    putCurrentBody(mBody.toString());
                }
            }
        });
    }

    protected void putCurrentBody(String body) {
        if (body == null) {
            return;
        }
        SharedPreferences sp = getBodySp();
        if (sp != null) {
            // apply() writes asynchronously and exists from API 9 on; older devices fall back to
            // the synchronous commit().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                sp.edit().putString(BODY_SP_KEY_CURRENT_BODY, body).apply();
            } else {
                sp.edit().putString(BODY_SP_KEY_CURRENT_BODY, body).commit();
            }
        }
    }

    private SharedPreferences getBodySp() {
        // Opened lazily, once. It stays null while TadUtil.CONTEXT is null or the name is empty,
        // which turns reads and writes into no-ops.
        if (mSharedPreferences == null && TadUtil.CONTEXT != null && !TextUtils.isEmpty(mCurrentBodySpName)) {
            try {
                mSharedPreferences = TadUtil.CONTEXT.getSharedPreferences(mCurrentBodySpName,
                        Context.MODE_PRIVATE);
            } catch (Throwable e) {
                SLog.e(TAG, "getBodySp error.", e);
            }
        }
        return mSharedPreferences;
    }

    protected String toPostBody() {
        String postBody = null;

        if (mBody != null && mBody.length() > 0) {
            JSONObject globalJo = new JSONObject();
            try {

                // The global hook runs outside the lock; only the business hook sees mBody under
                // it.
                globalJo = fillGlobalParams(globalJo);

                synchronized (mLock) {
                    globalJo = fillBusinessParams(globalJo, mBody);
                    // The queue is cleared only when the hooks produce a non-empty object. For
                    // example, 3 queued events with a filled object return its string, store ""
                    // and start a new array; an empty object or a thrown hook leaves the events
                    // queued.
                    if (globalJo.length() > 0) {
                        postBody = globalJo.toString();
                        // 清空已取出的body
                        putCurrentBody("");
                        mBody = new JSONArray();
                    }
                }

            } catch (Throwable th) {
                SLog.e(TAG, "reporter toPostBody error.", th);
            }
        } else {
            SLog.d(TAG, "toPostBody, body is null or body length <= 0.");
        }
        return postBody;
    }

    /**
     * 是否为单元测试
     *
     * @return 是否单元测试
     */
    protected boolean isUnitTest() {
        // Unit-test detection stays off unless the splash config enables it; after that it depends
        // on the app's service handler.
        if (!SplashConfig.getInstance().enableUTCheckWhenSplashReportStart()) {
            return false;
        }
        TadServiceHandler adServiceHandler = AppTadConfig.getInstance().getTadServiceHandler();
        return adServiceHandler != null && adServiceHandler.isUnitTest();
    }

    /**
     * 停止 ScheduledThreadPool
     */
    protected void stopScheduledThreadPool() {
        try {
            if (scheduledThreadPool != null
                    && !scheduledThreadPool.isShutdown()
                    && !scheduledThreadPool.isTerminated()) {
                SLog.d(TAG, "stopScheduledThreadPool");
                scheduledThreadPool.shutdown();
            }
            // The cache is cleared even if the pool was already down, so a later start schedules
            // afresh; on a shut-down pool that scheduling is rejected and nothing is registered.
            sReporterWorkerCache.clear();
        } catch (Throwable th) {
            SLog.e(TAG, "stop scheduled thread pool error.", th);
        }
    }

    /**
     * isScheduledThreadPoolAvailable is inherited. When it is false, or the pool rejects the task,
     * the runnable runs at once on the cached pool and the delay is ignored.
     */
    protected void schedule(final Runnable runnable, final int delayInSeconds) {
        if (isScheduledThreadPoolAvailable()) {
            SLog.d(TAG, "schedule, runnable: " + runnable + ", delayInSeconds: " + delayInSeconds);
            try {
                scheduledThreadPool.schedule(runnable, delayInSeconds, TimeUnit.SECONDS);
            } catch (RejectedExecutionException e) {
                SLog.e(TAG, "schedule error.", e);
                WorkThreadManager.getInstance().getCachedThreadPool().execute(runnable);
            }
        } else {
            SLog.d(TAG, "scheduledThreadPool is not available, run on WorkThreadManager.");
            WorkThreadManager.getInstance().getCachedThreadPool().execute(runnable);
        }
    }

    protected AdCoreReportEvent genReportEvent(String url) {
        AdCoreReportEvent event = null;
        try {
            String body = toPostBody();
            // toPostBody has already run, so the queue is cleared even when an empty url then
            // makes this return null.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(body)) {
                event = new AdCoreReportEvent(url);
                event.body = body;
            }
        } catch (Throwable th) {
            SLog.e(TAG, "build report event error.", th);
        }
        return event;
    }

    /**
     * 通用字段的填充
     *
     * @param jo body的json对象
     * @return 填充后的json对象
     */
    protected abstract JSONObject fillGlobalParams(JSONObject jo);

    /**
     * 业务字段的填充
     *
     * @param jo body的json对象
     * @param body 数据内容
     * @return 填充后的json对象
     */
    protected abstract JSONObject fillBusinessParams(JSONObject jo, JSONArray body);

    /**
     * 业务对事件上报队列进行处理
     */
    protected abstract void doReport();

    /**
     * 维护一个上报器列表，轮询执行各上报器的上报
     */
    public class DefaultReportWorker implements Runnable {

        /**
         * A copy-on-write list lets register add reporters while handleReport iterates over a
         * snapshot.
         */
        private final List<AbsBusinessReporter> mReporters = new CopyOnWriteArrayList<>();

        public DefaultReportWorker() {
        }

        public DefaultReportWorker(AbsBusinessReporter reporter) {
            mReporters.add(reporter);
        }

        @Override
        public void run() {
            SLog.d(TAG, "DefaultReportWorker run");
            // On a unit-test host the run shuts down the shared scheduled pool and clears the
            // worker cache instead of reporting.
            if (isUnitTest()) {
                stopScheduledThreadPool();
                return;
            }
            try {
                handleReport();
            } catch (Throwable th) {
                SLog.e(TAG, "default report worker run error.", th);
            }
        }

        protected void handleReport() {
            SLog.d(TAG, "handleReporter");

            if (mReporters.isEmpty()) {
                SLog.w(TAG, "reporters is empty.");
                return;
            }

            Iterator<AbsBusinessReporter> iterator = mReporters.iterator();
            while (iterator != null && iterator.hasNext()) {
                AbsBusinessReporter reporter = iterator.next();
                if (reporter != null) {
                    SLog.d(TAG, "doReport: " + reporter);
                    try {
                        // Each reporter's failure is caught on its own, so the remaining reporters
                        // still report.
                        reporter.doReport();
                    } catch (Throwable th) {
                        SLog.e(TAG, "reporter: " + reporter + " doReport error.", th);
                    }
                }
            }
        }

        protected void register(AbsBusinessReporter reporter) {
            // Duplicates are rejected by equals, so a reporter started twice at the same interval
            // still reports once per run.
            if (reporter != null && !mReporters.contains(reporter)) {
                mReporters.add(reporter);
            }
        }
    }
}
