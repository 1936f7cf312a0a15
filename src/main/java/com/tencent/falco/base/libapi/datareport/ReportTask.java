/*
 * Builds one report as a string map. Each setter stores a fixed key through addKeyValue, which
 * returns this for chaining. send hands the finished task to the Sender given at construction.
 * Numbers and booleans are turned to text first, so the map holds only strings.
 */
package com.tencent.falco.base.libapi.datareport;

import java.util.HashMap;
import java.util.Map;

/** One data-report event: page, module and action with key/value pairs, sent through its reporter. */
public class ReportTask {
    /** Receives a task when it is sent. */
    public interface Sender {
        void send(ReportTask task);
    }

    /**
     * May be null; send then does nothing.
     */
    private final Sender sender;
    /**
     * A later put under the same key overwrites the earlier one, so calling setPage twice keeps
     * the second value.
     */
    private final Map<String, String> values = new HashMap<>();

    public ReportTask(Sender sender) {
        this.sender = sender;
    }

    public ReportTask setPage(String page) {
        return addKeyValue("page", page);
    }

    public ReportTask setPageDesc(String desc) {
        return addKeyValue("page_desc", desc);
    }

    public ReportTask setModule(String module) {
        return addKeyValue("page_module", module);
    }

    public ReportTask setModuleDesc(String desc) {
        return addKeyValue("page_module_desc", desc);
    }

    public ReportTask setActType(String actType) {
        return addKeyValue("act_type", actType);
    }

    public ReportTask setActTypeDesc(String desc) {
        return addKeyValue("act_type_desc", desc);
    }

    public ReportTask setCommonet(String comment) {
        return addKeyValue("comment", comment);
    }

    /** Asks for the report to be uploaded at once rather than batched. */
    public ReportTask setRealTimeUpload(boolean realTime) {
        // Stored as the string "true" or "false" under the real_time key.
        return addKeyValue("real_time", realTime);
    }

    public ReportTask addKeyValue(String key, String value) {
        values.put(key, value);
        return this;
    }

    public ReportTask addKeyValue(String key, int value) {
        return addKeyValue(key, String.valueOf(value));
    }

    public ReportTask addKeyValue(String key, long value) {
        return addKeyValue(key, String.valueOf(value));
    }

    public ReportTask addKeyValue(String key, boolean value) {
        return addKeyValue(key, String.valueOf(value));
    }

    public Map<String, String> getValues() {
        // Returns the live map, not a copy, so anything the caller changes is part of the task
        // that gets sent.
        return values;
    }

    public void send() {
        if (sender != null) {
            sender.send(this);
        }
    }
}
