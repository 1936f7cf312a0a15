/*
 * Maps each of the five anchor events on the reporter to a fixed act type. send builds a data
 * report task under page room_app and module video_rate, carrying the room, user and anchor ids.
 * The data reporter is fetched from the source on every send. The lifecycle methods do nothing.
 */
package com.tencent.ilivesdk.qualityreportservice;

import android.content.Context;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface;
import com.tencent.ilivesdk.qualityreportservice_interface.VideoRateQualityReporter;

/** Sends the anchor's definition-level events as data reports of the room page. */
public class QualityReportService implements QualityReportServiceInterface {
    /** Gives the data report service when a report is sent. */
    public interface ReporterSource {
        /**
         * Called on every send, and its result is used at once without a null check.
         */
        DataReportInterface getDataReporter();
    }

    private final ReporterSource source;

    /**
     * Created once per service; getVideoRateQualityReporter returns this same instance each time.
     */
    private final VideoRateQualityReporter videoRateReporter = new VideoRateQualityReporter() {
        @Override
        public void anchorSwitchLevel(long roomId, long uid, long anchorUid) {
            send("switch_level", roomId, uid, anchorUid);
        }

        @Override
        public void anchorCaton(long roomId, long uid, long anchorUid) {
            send("caton", roomId, uid, anchorUid);
        }

        @Override
        public void anchorStartNetDetect(long roomId, long uid, long anchorUid) {
            send("start_net_detect", roomId, uid, anchorUid);
        }

        @Override
        public void anchorNetDetectHigher(long roomId, long uid, long anchorUid) {
            send("net_detect_higher", roomId, uid, anchorUid);
        }

        @Override
        public void anchorAutoSwitchHigh(long roomId, long uid, long anchorUid) {
            send("auto_switch_high", roomId, uid, anchorUid);
        }
    };

    public QualityReportService(ReporterSource source) {
        this.source = source;
    }

    /**
     * Example: anchorCaton(10, 20, 30) sends act type caton with room_id 10, uid 20 and anchor_uid
     * 30.
     */
    private void send(String actType, long roomId, long uid, long anchorUid) {
        source.getDataReporter().newTask()
                .setPage("room_app")
                .setModule("video_rate")
                .setActType(actType)
                .addKeyValue("room_id", roomId)
                .addKeyValue("uid", uid)
                .addKeyValue("anchor_uid", anchorUid)
                .send();
    }

    @Override
    public VideoRateQualityReporter getVideoRateQualityReporter() {
        return videoRateReporter;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }
}
