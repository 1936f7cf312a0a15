package com.tencent.qqlive.modules.vb.logupload;

import java.util.Map;

/**
 * Receives the SDK's upload events (start, result, all done) with their parameters.
 */
public interface IVBLogReporter {
    void report(String eventName, Map<String, String> params);
}
