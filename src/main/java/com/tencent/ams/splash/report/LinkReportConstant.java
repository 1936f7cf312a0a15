/*
 * Groups the short JSON key names and integer codes used when link events are serialized for
 * reporting. Each nested annotation type serves only as a namespace: its fields are implicitly
 * public static final, so callers read them as constants such as LinkReportConstant.EventKey.SEQ.
 * The int groups give the numeric codes that callers place under the matching BizKey entries.
 */
package com.tencent.ams.splash.report;

public class LinkReportConstant {

    /**
     * Keys written inside each single event object; SEQ is filled per event just before upload
     * with the event's index in the batch.
     */
    public @interface EventKey {
        String EVENT_ID = "ei";
        String VALUE = "vl";
        String EXT = "ext";
        String TIME_STAMP = "ts";
        String BIZ = "biz";
        String SEQ = "seq";
    }

    /**
     * Keys for the top-level report body; EVENTS holds the array of event objects.
     */
    public @interface GlobalKey {
        String PACKAGE_NAME = "pkg";
        String APP_VERSION = "av";
        String OS = "os";
        String SERVICE_TYPE = "sdk_st";
        String CONNECT_TYPE = "ct";
        String EVENTS = "events";
    }

    /**
     * Keys used inside an event's biz object; AID, TRACE_ID and VIEW_ID are prepended
     * automatically when an event is reported with an order.
     */
    public @interface BizKey {
        String AID = "aid";
        String TRACE_ID = "traceid";
        String VIEW_ID = "view_id";
        String PID = "pid";
        String ACT_CODE = "act_code";
        String DEEPLINK_SCENE = "deeplink_scene";
        String DEEPLINK_TYPE = "deeplink_type";
        String ACTOR = "actor";
        String COST_TIME = "cost_time";
        String LP_TYPE = "lp_type";
        String WV_PROGRESS = "wv_progress";
        String DOWNLOAD_SCENE = "download_scene";
        String DIALOG_TYPE = "dialog_type";
        String AUTO_DOWNLOAD = "autodownload";
        String CLICK_REQ_TYPE = "click_req_type";
        String BP = "bp";
        String ORIGIN_ERROR_CODE = "origin_error_code";
    }

    /**
     * In each int code group, zero marks the unknown case.
     */
    public @interface Actor {
        int UNKNOW = 0;
        int USER = 1;
        int APP = 2;
        int SYSTEM = 3;
    }

    public @interface DeeplinkScene {
        int UNKNOW = 0;
        int CLIENT = 1;
        int H5 = 2;
    }

    public @interface DeeplinkType {
        int UNKNOW = 0;
        int DEEPLINK = 1;
        int UNIVERSAL = 2;
    }

    public @interface ProcessType {
        int UNKNOW = 0;
        int NON_INDEPENDENT = 1;
        int INDEPENDENT = 2;
    }

    public @interface LandPageType {
        int UNKNOW = 0;
        int H5 = 1;
        int NATIVE = 2;
        int HIPPY = 3;
        int SPLICING = 4;
    }

    public @interface DownloadScene {
        int UNKNOW = 0;
        int OUT_STORE = 1;
        int OUT_DOWNLOADER = 2;
        int LAND_PAGE_STORE = 3;
        int LAND_PAGE_DOWNLOADER = 4;
    }

    public @interface DialogType {
        int UNKNOW = 0;
        int DOWNLOAD_AUTO = 101;
        int DOWNLOAD_NON_WIFI = 102;
        int DOWNLOAD_MP = 103;
    }

    public @interface AutoDownload {
        int UNKNOW = 0;
        int AUTO = 1;
        int NON_AUTO = 2;
    }

    public @interface ClickRequestType {
        int UNKNOW = 0;
        int REDIRECT = 1;
        int REQUEST = 2;
        int CONCURRENT = 3;
    }

    public @interface ConnectionType {
        int CONNECTION_TYPE_UNKNOWN = 0;
        int CONNECTION_TYPE_WIFI = 1;
        int CONNECTION_TYPE_2G = 2;
        int CONNECTION_TYPE_3G = 3;
        int CONNECTION_TYPE_4G = 4;
        int CONNECTION_TYPE_4G_NOT_LIMIT = 5;
        int CONNECTION_TYPE_4G_LIMIT = 6;
        int CONNECTION_TYPE_5G = 7;
    }
}
