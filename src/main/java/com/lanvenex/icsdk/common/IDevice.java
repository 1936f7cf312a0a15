/*
 * Contract for a device that has an identity, converts itself to JSON and to report parameters,
 * and reports whether it supports WAN and URLs.
 */
package com.lanvenex.icsdk.common;

import java.util.Map;

import org.json.JSONObject;

public interface IDevice {
    String getId();
    String getName();
    Map<String, String> getReportParams();
    JSONObject toJSONObject();
    boolean isSupportWan();
    boolean isSupportUrl();
}
