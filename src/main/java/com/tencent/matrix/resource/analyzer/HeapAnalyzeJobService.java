/*
 * Runs heap analysis as a scheduled job. runAnalysis schedules job JOB_ID with the hprof path in
 * its extras. onStartJob reads that path, posts the work to a handler thread, runs
 * HeapAnalyzerHelper on it, broadcasts the result under action_analyze_result, and then calls
 * jobFinished. Because onStartJob returns true, the scheduler treats the job as running until that
 * jobFinished call.
 */
package com.tencent.matrix.resource.analyzer;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PersistableBundle;
import android.os.Process;

import com.tencent.matrix.Matrix;
import com.tencent.matrix.util.MatrixHandlerThread;
import com.tencent.matrix.util.MatrixLog;

public class HeapAnalyzeJobService extends JobService {

    private static final String TAG = "Matrix.HeapAnalyzeJobService";
    private final Handler mHandler;
    private static final int JOB_ID = 1;

    public static void runAnalysis(Application app, String hprofFilePath) {
        MatrixLog.i(TAG, "runAnalysis startService");
        // The id is fixed, so scheduling again with the same id replaces a job still pending under
        // that id. Only the latest path is kept.
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(app, HeapAnalyzeJobService.class));
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("hprof_file", hprofFilePath);
        // The job waits at least 2 seconds, and by the 10 second deadline it runs even if other
        // conditions are unmet.
        builder.setMinimumLatency(2000);
        builder.setOverrideDeadline(10000);
        builder.setExtras(bundle);
        // The scheduler comes from Matrix's own application object, not from the app parameter.
        // Matrix must be set up before this call.
        JobScheduler scheduler = (JobScheduler) Matrix.with().getApplication().getSystemService(JOB_SCHEDULER_SERVICE);
        int result = scheduler.schedule(builder.build());
        // JobScheduler.schedule returns 1 on success and 0 on failure, so any value of 0 or below
        // is logged as a failure.
        if (result <= 0) {
            MatrixLog.e(TAG, "Schedule heap analyze failed, result is " + result + " " + hprofFilePath);
        }
    }

    /**
     * Each service instance builds a new handler thread and binds mHandler to its looper. Posted
     * analysis therefore runs off onStartJob's calling thread.
     */
    public HeapAnalyzeJobService() {
        HandlerThread handlerThread = MatrixHandlerThread.getNewHandlerThread("analyze-thread",
                5);
        mHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        MatrixLog.i(TAG, "start analyze job,pid:" + Process.myPid());
        // The key matches the one runAnalysis wrote into the extras.
        final String hprofFilePath = params.getExtras().getString("hprof_file");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HeapAnalyzerHelper helper = new HeapAnalyzerHelper(hprofFilePath);
                HeapAnalysisResult result = helper.analyze();
                Bundle data = new Bundle();
                data.putSerializable("key_analysis_result", result);
                Intent intent = new Intent();
                intent.setAction("action_analyze_result");
                intent.putExtras(data);
                sendBroadcast(intent);
                MatrixLog.i(TAG, "analyze done：" + result.success + " " + result.hprofFilePath);
                // This comes last so the broadcast is sent before the job ends. Passing false asks
                // for no reschedule.
                jobFinished(params, false);
            }
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        MatrixLog.i(TAG, "stop analyze job");
        // Returning false means a stopped job is not rescheduled. The runnable already posted to
        // mHandler is not removed here.
        return false;
    }

}
