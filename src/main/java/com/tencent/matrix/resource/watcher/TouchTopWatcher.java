/*
 * Polls Java heap use and, after enough consecutive checks above a ratio of the maximum heap with
 * no drop, reports a MEMORY/TOP issue and takes a heap dump for analysis. start registers for
 * foreground changes and queues mTask on the shared handler thread. Each run calls check; once it
 * passes, reportIssue, ForkHeapDumper and AnalysisHeapHandler run in that order before the task
 * returns DONE. onForeground swaps the polling delay between the foreground and background
 * intervals.
 */
package com.tencent.matrix.resource.watcher;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.matrix.AppActiveMatrixDelegate;
import com.tencent.matrix.listeners.IAppForeground;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.resource.ResourcePlugin;
import com.tencent.matrix.resource.config.ResourceConfig;
import com.tencent.matrix.resource.dumper.ForkHeapDumper;
import com.tencent.matrix.resource.model.HeapDump;
import com.tencent.matrix.util.IssueUtil;
import com.tencent.matrix.util.MatrixHandlerThread;
import com.tencent.matrix.util.MatrixLog;

import java.io.File;

import org.json.JSONObject;

public class TouchTopWatcher implements IAppForeground, Watcher {
    private static final String TAG = "Matrix.TouchTopWatcher";

    private final ResourcePlugin mPlugin;
    private final DumpStorageManager mDumpStorageManager;
    private final ForkHeapDumper mHeapDumper;
    private final HeapDumpHandler mHeapDumpHandler;
    private final RetryableTaskExecutor mExecutor;
    private final long mInterval;
    private final long mIntervalBg;
    private final float mPercentRatio;
    private final int mMaxTimes;
    private final boolean mShowToastWhenDump;
    private int mTimes;
    /**
     * Used heap bytes at the previous check; starting at 0 means the first reading over the ratio
     * counts as growth.
     */
    private long mLastMemUsed = 0;

    RetryableTaskExecutor.RetryableTask mTask = new RetryableTaskExecutor.RetryableTask() {
        @Override
        public Status execute() {
            // reportIssue reads memory before the dump starts, and a failed dump still ends the
            // task with DONE.
            if (check()) {
                reportIssue();
                File file = mHeapDumper.dumpHeap(mShowToastWhenDump);
                if (file != null) {
                    HeapDump data = new HeapDump(file, "", "");
                    mHeapDumpHandler.process(data);
                } else {
                    MatrixLog.i(TAG, "heap dump failed when touch top");
                }
                return Status.DONE;
            }
            return Status.RETRY;
        }
    };

    public TouchTopWatcher(ResourcePlugin plugin, ResourceConfig config) {
        mPlugin = plugin;
        mInterval = config.getDetectMemIntervalMillis();
        mIntervalBg = config.getBgDetectMemIntervalMillis();
        mPercentRatio = config.getMaxMemPercentRatio();
        mMaxTimes = config.getMaxDetectMemTimes();
        mShowToastWhenDump = config.isShowToastWhenDump();
        HandlerThread handlerThread = MatrixHandlerThread.getDefaultHandlerThread();
        mExecutor = new RetryableTaskExecutor(mInterval, handlerThread);
        mDumpStorageManager = new DumpStorageManager(mPlugin.getApplication());
        mHeapDumper = new ForkHeapDumper(mPlugin.getApplication(), mDumpStorageManager);
        mHeapDumpHandler = AnalysisHeapHandler.getInstance();
    }

    @Override
    public void start() {
        // No support flag guards these calls; the executor is always built in the constructor.
        AppActiveMatrixDelegate.INSTANCE.addListener(this);
        mExecutor.executeInBackground(mTask);
    }

    @Override
    public void stop() {
        AppActiveMatrixDelegate.INSTANCE.removeListener(this);
        mExecutor.quit();
    }

    @Override
    public void destroy() {
        stop();
    }

    private boolean check() {
        long max = Runtime.getRuntime().maxMemory();
        // Used bytes are total minus free of the current Java heap, measured against maxMemory:
        // 400 MB used of 512 MB gives about 0.78.
        long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        float ratio = used * 1f / max;
        if (ratio > mPercentRatio) {
            // Equal readings still count as growth here; only a drop, or a ratio at or below the
            // limit, resets the count.
            if (used >= mLastMemUsed) {
                ++mTimes;
            } else {
                mTimes = 0;
            }
        } else {
            mTimes = 0;
        }
        MatrixLog.d(TAG, "check mem max:%s used:%s ratio:%s", max, used, ratio);

        mLastMemUsed = used;
        // With mMaxTimes 2, three such checks in a row return true.
        return mTimes > mMaxTimes;
    }

    @Override
    public void onForeground(boolean isForeground) {
        long time;
        if (isForeground) {
            time = mInterval;
        } else {
            time = mIntervalBg;
        }
        MatrixLog.d(TAG, "we are in background, modify scan time:" + time);
        // Pending runs are dropped before the task is requeued with the new delay.
        mExecutor.clearTasks();
        mExecutor.setDelayMillis(time);
        mExecutor.executeInBackground(mTask);
    }

    private void reportIssue() {
        try {
            JSONObject issueContent = new JSONObject();
            long max = Runtime.getRuntime().maxMemory();
            long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

            issueContent.put("maxMem", max)
                    .put("usedMem", used);

            String topActivityName = AppActiveMatrixDelegate.getTopActivityName();
            String currentPage = AppActiveMatrixDelegate.INSTANCE.getCurrentPage();
            // A null or empty activity or page name is reported as default.
            issueContent.put("scene", TextUtils.isEmpty(topActivityName) ? "default" : topActivityName);
            issueContent.put("page", TextUtils.isEmpty(currentPage) ? "default" : currentPage);

            Issue issue = IssueUtil.generateIssue("MEMORY", "TOP", issueContent);
            mPlugin.onDetectIssue(issue);
        } catch (Throwable t) {
            MatrixLog.printErrStackTrace(TAG, t, "report issue failed");
        }
    }
}
