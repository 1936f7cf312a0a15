/*
 * Turns log-upload lifecycle points into named events and forwards them, as string parameter maps,
 * to one process-wide IVBLogReporter installed through setReporter. Until a reporter is set, or
 * after it is set back to null, every event is dropped silently. Every event carries reportId, and
 * the result event adds counts, index and size.
 */
package com.tencent.qqlive.modules.vb.logupload;

import java.util.HashMap;
import java.util.Map;

class VBLogReporter {

    private static IVBLogReporter reporter;

    public static void setReporter(IVBLogReporter reporter){
        VBLogReporter.reporter = reporter;
    }

    private static void reportEvent(String eventName, Map<String,String> params){
        // Reads the static field once into a local, so the null check and the call use the same
        // instance even if setReporter runs in between.
        IVBLogReporter reporter = VBLogReporter.reporter;
        if(reporter != null){
            reporter.report(eventName,params);
        }
    }

    public static void reportUploadResult(boolean result, UploadTaskInfo info){
        // A null info produces no event at all.
        if(info == null){
            return;
        }

        Map<String,String> map = new HashMap<>();
        map.put("reportId",info.getReportId());
        // All values must be strings, so the boolean becomes "1" or "0" and the numbers below are
        // converted by concatenating with "".
        map.put("result",result?"1":"0");
        map.put("totalUploadCount", info.getSubpackTotal()+"");
        map.put("currentUploadIndex", info.getIndex()+"");
        map.put("fileSize", info.getFileSize()+"");

        if(!result){
            map.put("error",info.getMessage());
        }

        reportEvent("vb_log_upload_result",map);
    }

    public static void reportUploadStart(String reportId){
        Map<String,String> map = new HashMap<>();
        map.put("reportId",reportId);
        reportEvent("vb_log_upload_start",map);
    }

    public static void reportUploadAllStart(String reportId){
        Map<String,String> map = new HashMap<>();
        map.put("reportId",reportId);
        reportEvent("vb_log_upload_all_start",map);
    }

    public static void reportUploadAllSuccess(String reportId){
        Map<String,String> map = new HashMap<>();
        map.put("reportId",reportId);
        reportEvent("vb_log_upload_all_success",map);
    }
}
