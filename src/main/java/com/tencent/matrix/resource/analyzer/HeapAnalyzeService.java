/*
 * An IntentService form of the same flow as the job service. runAnalysis starts the service with
 * the hprof path as an extra. onHandleIntent then analyzes the file with HeapAnalyzerHelper on the
 * worker thread and broadcasts the result. It uses the same action and extra key as the job
 * service, so one receiver can handle either.
 */
package com.tencent.matrix.resource.analyzer;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.tencent.matrix.util.MatrixLog;

public class HeapAnalyzeService extends IntentService {

    private static final String TAG = "Matrix.HeapAnalyzeService";

    public static void runAnalysis(Application app, String hprofFilePath) {
        MatrixLog.i(TAG, "runAnalysis startService");
        Intent intent = new Intent(app, HeapAnalyzeService.class);
        intent.putExtra("hprof_file", hprofFilePath);
        app.startService(intent);
    }

    public HeapAnalyzeService() {
        super("HeapAnalyzeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MatrixLog.i(TAG, "start analyze pid:" + Process.myPid());
        // The key matches runAnalysis. IntentService handles intents one at a time, so several
        // requests are analyzed in turn.
        String hprofFilePath = intent.getStringExtra("hprof_file");
        HeapAnalyzerHelper helper = new HeapAnalyzerHelper(hprofFilePath);
        HeapAnalysisResult result = helper.analyze();

        Bundle data = new Bundle();
        data.putSerializable("key_analysis_result", result);
        Intent broadIntent = new Intent();
        broadIntent.setAction("action_analyze_result");
        broadIntent.putExtras(data);
        sendBroadcast(broadIntent);
        MatrixLog.i(TAG, "analyze done：" + result.success + " " + result.hprofFilePath);
    }

}
