/*
 * Watches native heap growth and, when it stays over a limit, dumps native allocation records and
 * reports them as an issue. The constructor hooks shared libraries through MemoryHook. Only if
 * that succeeds does it build the executor, cache the file paths and read total device memory;
 * every public method returns early otherwise. start registers for foreground changes and queues
 * mTask, which calls check on each run. Once check passes, the task calls dump, logs the detail
 * file, turns the JSON file into a MEMORY/NATIVE issue and deletes both files. onForeground swaps
 * the polling delay between mInterval and mIntervalBg.
 */
package com.tencent.matrix.resource.watcher;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import com.tencent.matrix.AppActiveMatrixDelegate;
import com.tencent.matrix.listeners.IAppForeground;
import com.tencent.matrix.plugin.Plugin;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.resource.ResourcePlugin;
import com.tencent.matrix.resource.config.ResourceConfig;
import com.tencent.matrix.resource.utils.FileUtil;
import com.tencent.matrix.util.IssueUtil;
import com.tencent.matrix.util.MatrixHandlerThread;
import com.tencent.matrix.util.MatrixLog;
import com.tencent.wxperf.jni.HookManager;
import com.tencent.wxperf.jni.memory.MemoryHook;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeWatcher implements IAppForeground, Watcher {
    private static final String TAG = "Matrix.NativeWatcher";
    /**
     * Hooking goes ahead only when this library is in the app's native library directory, and it
     * is passed to addIgnoreSo rather than addHookSo.
     */
    private static final String WX_PERF_SO = "libwxperf-jni.so";

    private Plugin mPlugin;
    private RetryableTaskExecutor mExecutor;
    private long mInterval;
    private long mIntervalBg;
    private int mMaxTimes;
    /**
     * Number of consecutive checks that were over a threshold and growing; check fires once it
     * exceeds mMaxTimes.
     */
    private int mTimes;
    private long mSystemTotalMem;
    private float mAbsoluteAllocate;
    private float mPercentRatio;
    /**
     * Allocated bytes at the previous check; starting at 0 means the first check over a threshold
     * always counts as growth.
     */
    private long mLastMemAllocate = 0;
    private String detailLogPath;
    private String uploadJsonPath;
    private boolean mAutoHookSo;
    private String[] mNeedHookSo;
    private boolean mStackTraceEnable;
    private boolean mIsSupport;

    /**
     * DONE is returned once a dump has been attempted, whether or not it succeeded; RETRY leaves
     * the task with the executor for another run.
     */
    RetryableTaskExecutor.RetryableTask mTask = new RetryableTaskExecutor.RetryableTask() {
        @Override
        public Status execute() {
            if (check()) {
                MatrixLog.d(TAG, "ready dump");
                if (dump()) {
                    MatrixLog.d(TAG, "dump success");
                    // Both files are consumed before they are deleted: printFile logs the detail
                    // file and handleIssue parses the JSON one.
                    printFile(detailLogPath);
                    handleIssue(uploadJsonPath);
                    FileUtil.deleteFile(detailLogPath);
                    FileUtil.deleteFile(uploadJsonPath);
                } else {
                    MatrixLog.d(TAG, "dump failed");
                }
                return Status.DONE;
            }
            return Status.RETRY;
        }
    };

    public NativeWatcher(ResourcePlugin plugin, ResourceConfig config) {
        mPlugin = plugin;
        mPercentRatio = config.getMaxNativeMemPercentRatio();
        mMaxTimes = config.getMaxDetectNativeMemTimes();
        mInterval = config.getDetectNativeMemIntervalMillis();
        mIntervalBg = config.getBgDetectNativeMemIntervalMillis();
        // Converts the configured limit to bytes, so 200 becomes 209,715,200.
        mAbsoluteAllocate = config.getMaxNativeMemAbsolute() * 1024.0F * 1024.0F;
        mAutoHookSo = config.isNativeAutoHook();
        mNeedHookSo = config.getNativeNeedHookSo();
        mStackTraceEnable = config.getNativeStackTraceEnable();

        // A failed hook leaves mExecutor and the paths unset; the mIsSupport checks in start,
        // stop, destroy and onForeground keep them from being used.
        mIsSupport = hookSo(plugin.getApplication());
        if (!mIsSupport) {
            MatrixLog.d(TAG, "not support watch native memory");
            return;
        }
        mExecutor = new RetryableTaskExecutor(mInterval, MatrixHandlerThread.getDefaultHandlerThread());
        detailLogPath = mPlugin.getApplication().getCacheDir() + "/" + "detail.log";
        uploadJsonPath = mPlugin.getApplication().getCacheDir() + "/" + "upload.json";
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) plugin.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);
        // Total device RAM in bytes, the denominator of the ratio tested in check.
        mSystemTotalMem = memoryInfo.totalMem;
    }

    @Override
    public void start() {
        if (!mIsSupport) {
            return;
        }
        MatrixLog.d(TAG, "start");
        AppActiveMatrixDelegate.INSTANCE.addListener(this);
        mExecutor.executeInBackground(mTask);
    }

    @Override
    public void stop() {
        if (!mIsSupport) {
            return;
        }
        MatrixLog.d(TAG, "stop");
        AppActiveMatrixDelegate.INSTANCE.removeListener(this);
        mExecutor.quit();
    }

    @Override
    public void destroy() {
        if (!mIsSupport) {
            return;
        }
        MatrixLog.d(TAG, "destroy");
        stop();
    }

    @Override
    public void onForeground(boolean isForeground) {
        if (!mIsSupport) {
            return;
        }

        long time;
        if (isForeground) {
            time = mInterval;
        } else {
            time = mIntervalBg;
        }
        MatrixLog.d(TAG, "we are in background, modify scan time:" + time);
        // Pending runs are cleared before the task is queued again with the new delay.
        mExecutor.clearTasks();
        mExecutor.setDelayMillis(time);
        mExecutor.executeInBackground(mTask);
    }

    private boolean hookSo(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            File appDir = new File(context.getApplicationInfo().nativeLibraryDir);
            boolean needHook = false;
            // With autohook on, every other listed library is added as it is seen; needHook only
            // records whether the hook library is present and stays false if the directory is
            // missing.
            if (appDir.exists()) {
                String[] soFiles = appDir.list();
                for (String s : soFiles) {
                    MatrixLog.d(TAG, "exist so:" + s);
                    if (TextUtils.equals(s, WX_PERF_SO)) {
                        needHook = true;
                    } else {
                        if (mAutoHookSo) {
                            MatrixLog.d(TAG, "hook so:" + s);
                            MemoryHook.INSTANCE.addHookSo(s);
                        }
                    }
                }
            }
            if (needHook) {
                // Without autohook the explicit list must be non-empty, otherwise the watcher
                // disables itself.
                if (!mAutoHookSo) {
                    if (mNeedHookSo == null || mNeedHookSo.length == 0) {
                        MatrixLog.d(TAG, "hook failed, not auto hook or needHookSo is empty, you can call ResourceConfig#enableWatchNativeTouchTop to fix it");
                        return false;
                    }
                    for (String s : mNeedHookSo) {
                        MatrixLog.d(TAG, "hook so:" + s);
                        MemoryHook.INSTANCE.addHookSo(s);
                    }
                }
                // Every allocation is sampled (rate 1) with mmap hooking on; success is judged
                // afterwards only by HookManager.hasHooked.
                MemoryHook.INSTANCE.addIgnoreSo(WX_PERF_SO)
                        .enableStacktrace(mStackTraceEnable)
                        .minTraceSize(0)
                        .maxTraceSize(0)
                        .sampling(1d)
                        .enableMmapHook(true)
                        .hook();
                if (HookManager.INSTANCE.hasHooked()) {
                    MatrixLog.d(TAG, "hook so success");
                    return true;
                } else {
                    MatrixLog.d(TAG, "hook so failed");
                    return false;
                }
            } else {
                MatrixLog.d(TAG, "hook failed, not support this abiFilter");
            }
        } catch (Throwable t) {
            // Any error while listing or hooking ends in false, so the watcher stays disabled.
            MatrixLog.printErrStackTrace(TAG, t, "hook so failed", "");
        }
        return false;
    }

    private boolean dump() {
        try {
            // Any Throwable is logged and turned into false, and the task still ends with DONE.
            MemoryHook.INSTANCE.dump(detailLogPath, uploadJsonPath);
            return true;
        } catch (Throwable t) {
            MatrixLog.printErrStackTrace(TAG, t, "native dump failed", "");
        }
        return false;
    }

    private void handleIssue(String uploadJsonPath) {
        try {
            String uploadJsonStr = FileUtil.readFileToString(uploadJsonPath);
            JSONObject jsonObject = new JSONObject(uploadJsonStr);
            JSONObject issueContent = new JSONObject();
            // If a key is missing, optJSONArray gives null and issueTransfer catches the resulting
            // error and yields an empty array.
            JSONArray nativeHeap = issueTransfer(jsonObject.optJSONArray("NativeHeap"));
            issueContent.put("memItems", nativeHeap);
            JSONArray mmapArray = issueTransfer(jsonObject.optJSONArray("mmap"));
            // The mmap entries are appended to the NativeHeap array already stored under memItems,
            // so memItems holds both kinds of entry in that order.
            int len = mmapArray.length();
            for (int i = 0; i < len; ++i) {
                nativeHeap.put(mmapArray.optJSONObject(i));
            }
            Issue issue = IssueUtil.generateIssue("MEMORY", "NATIVE", issueContent);
            mPlugin.onDetectIssue(issue);
        } catch (Throwable t) {
            MatrixLog.printErrStackTrace(TAG, t, "", "");
        }
    }

    /**
     * Maps each record to {name from so, size, stacks: [{size, path from stack}]} built from its
     * top_stacks entries.
     */
    private JSONArray issueTransfer(JSONArray array) {
        JSONArray issueArray = new JSONArray();
        try {
            int len = array.length();
            for (int i = 0; i < len; ++i) {
                JSONObject item = array.optJSONObject(i);
                JSONObject issueItem = new JSONObject();
                // Items are added before being filled, so a record without top_stacks stops the
                // loop with an empty stacks array, while earlier items are still returned.
                issueArray.put(issueItem);
                issueItem.put("name", item.opt("so"));
                issueItem.put("size", tryGetNumber(item.opt("size")));
                JSONArray stacks = new JSONArray();
                issueItem.put("stacks", stacks);
                JSONArray topStacks = item.optJSONArray("top_stacks");
                int topStacksLen = topStacks.length();
                for (int j = 0; j < topStacksLen; ++j) {
                    JSONObject topStack = topStacks.optJSONObject(j);
                    JSONObject stack = new JSONObject();
                    stacks.put(stack);
                    stack.put("size", tryGetNumber(topStack.opt("size")));
                    stack.put("path", topStack.opt("stack"));
                }
            }
        } catch (Throwable t) {
            MatrixLog.printErrStackTrace(TAG, t, "issue transfer failed", "");
        }
        return issueArray;
    }

    private boolean check() {
        long max = Debug.getNativeHeapSize();
        long free = Debug.getNativeHeapFreeSize();
        long used = Debug.getNativeHeapAllocatedSize();
        // E.g. 300 MB allocated on 4 GB of device memory gives about 0.073.
        float ratio = (float) used / mSystemTotalMem;
        MatrixLog.d(TAG, "native total:%d free:%d allocated:%d allocateRate:%s threshold：%f %s", max, free, used, ratio, mAbsoluteAllocate, mPercentRatio);
        // count consecutive checks where allocation is over a threshold and still growing
        if (used > mAbsoluteAllocate || ratio > mPercentRatio) {
            // Growth must be strict: an unchanged allocation resets the count just like falling
            // below both thresholds.
            if (used > mLastMemAllocate) {
                ++mTimes;
            } else {
                mTimes = 0;
            }
        } else {
            mTimes = 0;
        }
        mLastMemAllocate = used;
        // With mMaxTimes 3, four consecutive checks that are each over a threshold and larger than
        // the last take mTimes to 4 and return true; one flat or shrinking reading starts the
        // count again.
        return mTimes > mMaxTimes;
    }

    private void printFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(path));
                String line;
                while ((line = reader.readLine()) != null) {
                    MatrixLog.d(TAG, line);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                FileUtil.closeQuietly(reader);
            }
        }
    }

    /**
     * Only integer text parses; null, decimals such as 12.5, or values beyond int range all yield
     * 0.
     */
    private int tryGetNumber(Object obj) {
        try {
            return Integer.parseInt(obj.toString());
        } catch (Throwable ignored) {

        }
        return 0;
    }

}
