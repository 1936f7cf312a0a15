/*
 * Builds the parameter maps for device discovery events and passes them to TMReport under fixed
 * event ids. params is the common base: it copies any extra pairs and adds "from". timed adds
 * "cost" and failed adds the error pair. Many public methods are aliases that route to the same
 * event, so several names produce the same report.
 */
package com.lanvenex.transmissionsdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Device discovery reports (search start, first device, errors, totals), sent through TMReport with
 * the discovery way ("lan", "wan", "dlna") as "from".
 */
public final class DiscoveryReporter {
    private DiscoveryReporter() {
    }

    /**
     * Extra pairs go in first, so a non-null from overrides any "from" key in extra; a null from
     * leaves it out.
     */
    private static Map<String, String> params(String from, Map<String, String> extra) {
        Map<String, String> map = new HashMap<>();
        if (extra != null) {
            map.putAll(extra);
        }
        if (from != null) {
            map.put("from", from);
        }
        return map;
    }

    /**
     * cost is added after the device pairs, so it replaces any "cost" key they carry.
     */
    private static Map<String, String> timed(String from, long cost, Map<String, String> extra) {
        Map<String, String> map = params(from, extra);
        map.put("cost", String.valueOf(cost));
        return map;
    }

    /**
     * For example, ("lan", 3, null) gives from=lan, error_code=3 and error_msg as an empty string.
     */
    private static Map<String, String> failed(String from, int code, String msg) {
        Map<String, String> map = params(from, null);
        map.put("error_code", String.valueOf(code));
        map.put("error_msg", msg == null ? "" : msg);
        return map;
    }

    public static void reportSearch() {
        // This event carries no parameters at all, not even "from".
        TMReport.report("t_discovery_search", params(null, null));
    }

    /**
     * Each count is sent as its decimal string; e.g. cast 2, dlna 0, wifi 5 gives "2", "0" and
     * "5".
     */
    public static void report(String from, int castSize, int dlnaSize, int wifiSize) {
        Map<String, String> map = params(from, null);
        map.put("cast_size", String.valueOf(castSize));
        map.put("dlna_size", String.valueOf(dlnaSize));
        map.put("wifi_size", String.valueOf(wifiSize));
        TMReport.report("t_discovery_result", map);
    }

    public static void reportStart(String from) {
        TMReport.report("t_discovery_start", params(from, null));
    }

    /**
     * This and reportDiscoveryStart send the same t_discovery_start event as reportStart.
     */
    public static void reportSearchStart(String from) {
        reportStart(from);
    }

    public static void reportDiscoveryStart(String from) {
        reportStart(from);
    }

    public static void reportFailure(String from, int code, String msg) {
        TMReport.report("t_discovery_error", failed(from, code, msg));
    }

    public static void reportDiscoveryError(String from, int code, String msg) {
        reportFailure(from, code, msg);
    }

    public static void reportSuccess(String from, long cost, Map<String, String> device) {
        // Uses the "found" event; reportSuccessLite sends the same map under the "cost" event
        // instead.
        TMReport.report("t_discovery_device_found", timed(from, cost, device));
    }

    public static void reportSuccessLite(String from, long cost, Map<String, String> device) {
        TMReport.report("t_discovery_device_cost", timed(from, cost, device));
    }

    /**
     * reportDeviceFound and reportFirstDeviceFound both send t_discovery_device_found; the "first"
     * name adds no marker.
     */
    public static void reportDeviceFound(String from, long cost, Map<String, String> device) {
        reportSuccess(from, cost, device);
    }

    public static void reportFirstDeviceFound(String from, long cost, Map<String, String> device) {
        reportSuccess(from, cost, device);
    }

    /**
     * Both cost aliases send t_discovery_device_cost through reportSuccessLite.
     */
    public static void reportDeviceFoundCost(String from, long cost, Map<String, String> device) {
        reportSuccessLite(from, cost, device);
    }

    public static void reportFirstDeviceCost(String from, long cost, Map<String, String> device) {
        reportSuccessLite(from, cost, device);
    }
}
