/*
 * Sends a heap dump to a separate analysis service and turns the result broadcast into memory
 * issues reported through the resource plugin. process stores each dump under its hprof absolute
 * path and registers a receiver for "action_analyze_result" on its first call. It then starts the
 * job-based service on API 26 and above, or the plain service below that. When the broadcast
 * arrives, onHeapAnalyzed looks the dump up by the result's hprof path, may delete the file, and
 * reports one issue per GC path. The receiver and the path map are state shared through the single
 * instance.
 */
package com.tencent.matrix.resource.watcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.matrix.Matrix;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.resource.ResourcePlugin;
import com.tencent.matrix.resource.analyzer.HeapAnalysisResult;
import com.tencent.matrix.resource.analyzer.HeapAnalyzeJobService;
import com.tencent.matrix.resource.analyzer.HeapAnalyzeService;
import com.tencent.matrix.resource.model.HeapDump;
import com.tencent.matrix.resource.utils.FileUtil;
import com.tencent.matrix.util.IssueUtil;
import com.tencent.matrix.util.MatrixLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AnalysisHeapHandler implements HeapDumpHandler {
    public static final String TAG = "Matrix.AnalysisHeapHandler";
    /**
     * Created and registered on the first call to process; later calls reuse it.
     */
    BroadcastReceiver receiver;
    /**
     * Keyed by hprof absolute path, which must equal the result's hprofFilePath for onHeapAnalyzed
     * to find the dump.
     */
    HashMap<String, HeapDump> heapMap = new HashMap<>();
    /**
     * Leak instances whose class name starts with this prefix are skipped, so the library's own
     * classes are not reported.
     */
    private static final String MATRIX_PREFIX = "com.tencent.matrix.trace";

    /**
     * Holder idiom: the instance is built the first time getInstance touches Holder, and class
     * loading makes that creation thread-safe.
     */
    private static final class Holder {
        private static final AnalysisHeapHandler instance = new AnalysisHeapHandler();
    }

    public static AnalysisHeapHandler getInstance() {
        return Holder.instance;
    }

    private AnalysisHeapHandler() {
    }

    @Override
    public void process(final HeapDump result) {
        try {
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        final Bundle resultData = intent.getExtras();
                        // A missing result key yields null, which onHeapAnalyzed ignores.
                        HeapAnalysisResult analysisResult = (HeapAnalysisResult) resultData.getSerializable("key_analysis_result");
                        MatrixLog.d(TAG, "receive analyze result");
                        AnalysisHeapHandler.this.onHeapAnalyzed(analysisResult);
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("action_analyze_result");
                // Not exported limits it to the app's own broadcasts: from API 33 by the flag, below
                // it by a signature permission only this app holds.
                if (Build.VERSION.SDK_INT >= 33) {
                    Matrix.with().getApplication().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    Matrix.with().getApplication().registerReceiver(receiver, intentFilter,
                            Matrix.with().getApplication().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                }
                MatrixLog.d(TAG, "register receiver");
            }
            // Stored before the analysis starts so the entry exists when the result arrives; a
            // second dump with the same path replaces the first.
            heapMap.put(result.getHprofFile().getAbsolutePath(), result);
            // Both services get only the hprof path, not the HeapDump, so the path is the sole
            // link back to this map.
            if (Build.VERSION.SDK_INT >= 26){
                HeapAnalyzeJobService.runAnalysis(Matrix.with().getApplication(), result.getHprofFile().getAbsolutePath());
            } else {
                HeapAnalyzeService.runAnalysis(Matrix.with().getApplication(), result.getHprofFile().getAbsolutePath());
            }
        } catch (Throwable throwable) {
            // Any failure to register the receiver or start the service is logged and swallowed,
            // so the caller sees no error.
            MatrixLog.e(TAG,"start analysis service failed");
        }

    }

    public void onHeapAnalyzed(HeapAnalysisResult result) {

        // Results whose path has no stored dump are dropped without deleting or reporting
        // anything.
        if (result == null) {
            return;
        }
        HeapDump resultItem = heapMap.get(result.hprofFilePath);
        if (resultItem == null) {
            return;
        }

        ResourcePlugin resourcePlugin = Matrix.with().getPluginByClass(ResourcePlugin.class);
        // The hprof is deleted when the plugin or its config is missing, or when the config asks
        // for deletion after analysis.
        if (resourcePlugin == null
                || resourcePlugin.getConfig() == null
                ||(resourcePlugin.getConfig().isDeleteHprofAfterAnalysed() && resultItem.getHprofFile() != null)) {
            FileUtil.deleteFile(resultItem.getHprofFile());
            MatrixLog.i(TAG, "delete hprof:" + resultItem.getHprofFile().getPath());
        }
        if (result.success && result.gcPaths != null) {
            // 上报
            try {
                // Memory figures are sampled once per result and attached to every issue in it;
                // used memory is total minus free, so 256 MB total with 56 MB free gives 200 MB.
                long maxMemory = Runtime.getRuntime().maxMemory();
                long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                for (HeapAnalysisResult.GCPath path : result.gcPaths) {
                    JSONObject gcPathObj = new JSONObject();
                    String leakItemClazz = getLeakInstance(path);
                    if(leakItemClazz.startsWith(MATRIX_PREFIX)){
                        continue;
                    }
                    gcPathObj.put("gcRoot", path.gcRoot)
                            .put("instanceCount", path.instanceCount)
                            .put("leakInstance", leakItemClazz)
                            .put("instanceSize", path.retainedSize);


                    // References are joined one per line in path order: items A, B, C become
                    // "A\nB\nC", and a null path gives an empty string.
                    StringBuilder sb = new StringBuilder();
                    if (null != path.path) {
                        int degress = path.path.size();
                        for (int i = 0; i < degress; i++) {
                            if (i != 0) {
                                sb.append("\n");
                            }
                            sb.append(path.path.get(i).reference);
                        }
                    }
                    gcPathObj.put("path", sb.toString());
                    JSONObject issueObj = new JSONObject();
                    issueObj.put("gcPath", gcPathObj);
                    issueObj.put("maxMem", maxMemory)
                            .put("usedMem", usedMemory);

                    // The path's leak reason and the JSON built above go into the issue passed to
                    // the plugin.
                    Issue issue = IssueUtil.generateIssue("MEMORY", path.leakReason, issueObj);
                    Matrix.with().getPluginByClass(ResourcePlugin.class).onDetectIssue(issue);

                }
            } catch (Throwable ignored) {
                // An exception on one path ends the loop, so later paths in the same result are
                // not reported.
                MatrixLog.printErrStackTrace(TAG, ignored, "report issue failed");
            }
        }
    }

    /**
     * Picks the class name reported for a path. For "LEAK" it is the last item's reference. For
     * any other reason it is the result of findFirstCustomPkg. A null or empty path gives "",
     * which passes the prefix check and is reported as is.
     */
    private String getLeakInstance(HeapAnalysisResult.GCPath mainPath) {
        if(null == mainPath || null == mainPath.path || mainPath.path.isEmpty()){
            return "";
        }
        switch (mainPath.leakReason) {
            case "LEAK":
                return mainPath.path.get(mainPath.path.size() - 1).reference;
            case "BITMAP":
            case "OBJECTARRAY":
            case "PRIMITIVEARRAY":
            default:
                return findFirstCustomPkg(mainPath.path);
        }
    }

    /**
     * Scans from the last item backwards and returns the first non-empty reference starting with
     * "com."; with none it falls back to the first item. For example, [X, com.a.B, android.C]
     * gives com.a.B. Callers must pass a non-empty list.
     */
    private String findFirstCustomPkg(List<HeapAnalysisResult.GCPath.PathItem> path) {

        for (int i = path.size() - 1; i >= 0; i--) {
            HeapAnalysisResult.GCPath.PathItem pathItem = path.get(i);
            if (!TextUtils.isEmpty(pathItem.reference) && pathItem.reference.startsWith("com.")) {
                return pathItem.reference;
            }
        }
        return path.get(0).reference;
    }
}
