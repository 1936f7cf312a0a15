/*
 * Turns SDK statistics into JSON array strings for reports, and logs report parameter maps. Each
 * local entry carries the single local quality. Each remote entry carries the quality looked up by
 * its userId in the remote quality list. A null statistics list yields "[]". A JSON error stops
 * adding entries and returns what was built so far.
 */
package com.tencent.rtcengine.core.trtc.plugin.report;

import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Helpers for the report plugin.
 */
public class RTCReportUtils {
    private static final String TAG = "RTCReportUtils";

    /** The local streams' figures as a JSON array, each with the local network quality. */
    public static String getLocalStatisticsParams(ArrayList<TRTCStatistics.TRTCLocalStatistics> localArray,
            TRTCCloudDef.TRTCQuality localQuality) {
        JSONArray array = new JSONArray();
        // A null list gives the empty array string rather than null, so every path returns a
        // parseable JSON string.
        if (localArray == null) {
            return array.toString();
        }
        try {
            for (TRTCStatistics.TRTCLocalStatistics stat : localArray) {
                // One object per stream; a null localQuality puts 0 in the quality field. A
                // JSONException from any put ends the loop, so streams after it are left out.
                array.put(new JSONObject()
                        .put("streamType", stat.streamType)
                        .put("width", stat.width)
                        .put("height", stat.height)
                        .put("frameRate", stat.frameRate)
                        .put("videoBitrate", stat.videoBitrate)
                        .put("audioSampleRate", stat.audioSampleRate)
                        .put("audioBitrate", stat.audioBitrate)
                        .put("quality", localQuality == null ? 0 : localQuality.quality));
            }
        } catch (JSONException e) {
            RTCLog.e(TAG, e);
        }
        return array.toString();
    }

    /** The remote streams' figures as a JSON array, each with that user's network quality. */
    public static String getRemoteStatisticsParams(ArrayList<TRTCStatistics.TRTCRemoteStatistics> remoteArray,
            ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        JSONArray array = new JSONArray();
        if (remoteArray == null) {
            return array.toString();
        }
        try {
            for (TRTCStatistics.TRTCRemoteStatistics stat : remoteArray) {
                // The quality comes from qualityOf, so a remote user with no matching quality
                // entry reports 0.
                array.put(new JSONObject()
                        .put("userId", stat.userId)
                        .put("streamType", stat.streamType)
                        .put("width", stat.width)
                        .put("height", stat.height)
                        .put("frameRate", stat.frameRate)
                        .put("videoBitrate", stat.videoBitrate)
                        .put("finalLoss", stat.finalLoss)
                        .put("jitterBufferDelay", stat.jitterBufferDelay)
                        .put("videoBlockRate", stat.videoBlockRate)
                        .put("audioBlockRate", stat.audioBlockRate)
                        .put("quality", qualityOf(stat.userId, remoteQuality)));
            }
        } catch (JSONException e) {
            RTCLog.e(TAG, e);
        }
        return array.toString();
    }

    /**
     * Linear search returning the first entry whose userId equals the given one. With [a:3, b:5],
     * userId b gives 5 and userId c gives 0. A null list or a null userId also gives 0.
     */
    private static int qualityOf(String userId, ArrayList<TRTCCloudDef.TRTCQuality> qualities) {
        if (qualities != null && userId != null) {
            for (TRTCCloudDef.TRTCQuality quality : qualities) {
                if (userId.equals(quality.userId)) {
                    return quality.quality;
                }
            }
        }
        return 0;
    }

    /**
     * Produces the same log line as dumpMapInfo under the given event label.
     */
    public static void dumpStatisticsReportMap(String event, Map<String, String> params) {
        dumpMapInfo(event, params);
    }

    /** Logs one report's parameters, one key=value per entry. */
    public static void dumpMapInfo(String event, Map<String, String> params) {
        // A null map logs nothing; an empty map logs just the event followed by a colon.
        if (params == null) {
            return;
        }
        // With event "stat" and {w=640, h=360}, the log reads "stat: w=640 h=360", in the order
        // the map iterates.
        StringBuilder builder = new StringBuilder(event).append(":");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
        }
        RTCLog.d(TAG, builder.toString());
    }
}
