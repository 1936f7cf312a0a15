package com.tencent.ilivesdk.qualityreportservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** The room's quality reports; the definition-level report is the one the room's modules send. */
public interface QualityReportServiceInterface extends ServiceBaseInterface {
    VideoRateQualityReporter getVideoRateQualityReporter();
}
