/*
 * Constants for GDT reporting. Names written as __NAME__ are token strings, and the numeric
 * strings declared near each token are the codes grouped with it, such as exposure, video,
 * download and page action ids. The int constants cover click areas, download statuses and action
 * codes.
 */
package com.tencent.qqsports.tads.common.constants;

public class AdGdtParam {

    public static final String DEFAULT_REPORT_VALUE = "-999";

    public static final String SEQ = "__SEQ__";
    public static final String ABS_SEQ = "__ABS_SEQ__";
    public static final String CHANNEL_ID = "__CHANNEL_ID__";
    public static final String CLICK_ID = "__CLICK_ID__";
    public static final String REQ_WIDTH = "__REQ_WIDTH__";
    public static final String REQ_HEIGHT = "__REQ_HEIGHT__";
    public static final String WIDTH = "__WIDTH__";
    public static final String HEIGHT = "__HEIGHT__";
    public static final String DOWN_X = "__DOWN_X__";
    public static final String DOWN_Y = "__DOWN_Y__";
    public static final String UP_X = "__UP_X__";
    public static final String UP_Y = "__UP_Y__";
    public static final String TIME_OFFSET = "__TIME_OFFSET__";
    public static final String OS_TYPE = "__OS_TYPE__";
    public static final String ACT_TYPE = "__ACT_TYPE__"; //区域点击、普通点击、多落地页参数
    /**
     * ACT_TYPE_VALUE_1021 and ACT_TYPE_VALUE_VIDEO_PLAY_MANUAL both hold "1021", so a check
     * against either one matches the same value.
     */
    public static final String ACT_TYPE_VALUE_1021 = "1021";
    public static final String ACT_TYPE_VALUE_1024 = "1024";
    public static final String ACT_TYPE_VALUE_NORMAL = "0";
    public static final String ACT_TYPE_VALUE_VIDEO_PLAY_MANUAL = "1021";
    public static final String VERSION = "__VERSION__";

    /**
     * The codes after ACTION_ID fall in separate ranges: exposures 1000–1002, video actions 1–9,
     * and app-open codes 180 and 198.
     */
    public static final String ACTION_ID = "__ACTION_ID__";
    public static final String ORIGIN_EXPOSURE = "1000";
    public static final String VALID_EXPOSURE = "1001";
    public static final String RETURN_EXPOSURE = "1002";
    public static final String OPEN_DOWNLOAD_APP = "180";
    public static final String APP_OPEN_H5 = "198";
    public static final String VIDEO_PLAY_MANUAL = "1";     //视频手动播放
    public static final String VIDEO_PAUSE = "2";           //视频点暂停
    public static final String VIDEO_FINISHED = "4";        //视频播放完毕
    public static final String VIDEO_FAILED = "6";          //视频播放失败
    public static final String VIDEO_PLAY_AUTO = "7";       //视频自动播放
    public static final String VIDEO_VOICE_ON = "8";        //开启声音
    public static final String VIDEO_VOICE_OFF = "9";       //关闭声音

    public static final String ACTION_ID_VIDEO_CLICK_MASK = "230";

    public static final String TIMESTAMP = "__TIMESTAMP__";
    /**
     * Download and install codes come in triples, each ordered start download, finish download,
     * finish install: APK 174–176, H5 177–179 and, further down, OPEN_APP 188–190.
     */
    public static final String APK_START_DOWNLOAD = "174";      //apk开始下载
    public static final String APK_FINISH_DOWNLOAD = "175";     //apk下载完成
    public static final String APK_FINISH_INSTALL = "176";      //apk安装完成
    public static final String H5_START_DOWNLOAD = "177";       //h5开始下载
    public static final String H5_FINISH_DOWNLOAD = "178";      //h5下载完成
    public static final String H5_FINISH_INSTALL = "179";       //h5安装完成
    public static final String APP_CONFIRM_OPEN = "195";        //点击确认打开app
    public static final String APP_CONFIRM_CANCEL = "196";      //点击取消打开app

    /**
     * The three deeplink codes share one comment but differ by suffix: 298 for the attempt, 299
     * for success and 300 for failure. The H5 open codes 304–306 follow the same order.
     */
    public static final String APP_DEEP_LINK_OPEN_APP = "298";      //deeplink唤端
    public static final String APP_DEEP_LINK_OPEN_APP_SUCCESS = "299";      //deeplink唤端
    public static final String APP_DEEP_LINK_OPEN_APP_FAIL = "300";      //deeplink唤端

    public static final String APP_H5_OPEN_APP = "304";
    public static final String APP_H5_OPEN_APP_SUCCESS = "305";
    public static final String APP_H5_OPEN_APP_FAIL = "306";

    //营销互动类页面行为
    public static final String GDT_PAGE_ACTION_ID_PIC = "25";       //点击图片
    public static final String GDT_PAGE_ACTION_ID_LANDING = "28";   //点击跳转
    public static final String GDT_PAGE_ACTION_ID_CLICK_CGI = "30"; //点击cgi跳转
    public static final String GDT_PAGE_ACTION_ID_EXPOSURE_CGI = "31";  //曝光cgi跳转


    /**
     * Unlike the tokens, these PARAM_ values are plain lowercase key names.
     */
    public static final String PARAM_DATA = "data";
    public static final String PARAM_DST_LINK = "dstlink";
    public static final String PARAM_DOWNLOAD_PAGE_URL = "appdownpage";
    public static final String PARAM_APK_URL = "appdownlink";
    public static final String PARAM_CLICK_ID = "clickid";

    public static final String OPEN_APP_START_DOWNLOAD = "188";      //跳转应用宝开始下载
    public static final String OPEN_APP_FINISH_DOWNLOAD = "189";      //跳转应用宝完成下载
    public static final String OPEN_APP_FINISH_INSTALL = "190";      //跳转应用宝完成安装

    public static final int CGI_TIMEOUT = 3000;
    public static final String CGI_TIMEOUT_TIPS = "加载失败";

    public static final int GDT_CLICK_AREA_DEFAULT = 0; //点击区域跳默认值
    public static final int GDT_CLICK_AREA_BUTTON = 1; //点击区域跳
    /**
     * GDT_STATUS_ values run from 0 to 9 in one sequence. They are separate from the STATE_ values
     * in AdDownloadParam, which use different numbers for similar states: installed is 5 here and
     * 6 there, and paused is 2 here and 5 there.
     */
    public static final int GDT_STATUS_UNDOWNLOAD = 0; //未下载
    public static final int GDT_STATUS_DOWNLOADING = 1; //下载中
    public static final int GDT_STATUS_PAUSED = 2;     //下载暂停
    public static final int GDT_STATUS_FINISHED = 3; //下载完成
    public static final int GDT_STATUS_INSTALLING = 4; //安装中
    public static final int GDT_STATUS_INSTALLED = 5; //安装完成
    public static final int GDT_STATUS_INSTALL_FAILED = 6; //安装失败
    public static final int GDT_STATUS_UPDATE = 7; //可升级
    public static final int GDT_STATUS_WAITING = 8; //等待下载
    public static final int GDT_STATUS_FAIL = 9;  //下载/安装失败
    /**
     * Action codes 1 and 2 equal GDT_STATUS_DOWNLOADING and GDT_STATUS_PAUSED numerically, so an
     * action code and a status can only be told apart by where each is held.
     */
    public static final int GDT_ACTION_CODE_START_DOWNLOAD = 1;
    public static final int GDT_ACTION_CODE_PAUSE_DOWNLOAD = 2;

    public static final String VIDEO_FAIL_REASON_NO_NETWORK = "1";      //网络不通
    public static final String VIDEO_FAIL_REASON_CONNECT = "2";         //链接失败
    public static final String VIDEO_FAIL_REASON_SDK = "3";             //sdk原因

    /**
     * LANDING_ERROR_CODE_SUCCESS is the only value declared here for the LANDING_ERROR_CODE token.
     */
    public static final String LANDING_ERROR_CODE = "__LANDING_ERROR_CODE__";
    public static final String LANDING_ERROR_CODE_SUCCESS = "1";

    /**
     * DISLIKE and COMPLAIN are in the 5000s, above every other action code in this file.
     */
    public static final String DISLIKE = "5001";
    public static final String COMPLAIN = "5009";

    public static final String OS_TYPE_ANDROID = "android";

    //type
    public static final String PLAY_TYPE = "__PLAY_TYPE__";
    public static final String FAIL_REASON = "__FAIL_REASON__";
    public static final String PAGE_TIME = "__PAGE_TIME__";
    public static final String EXPOSURE_TYPE = "__EXPOSURE_TYPE__";
    public static final String SECTION = "__SECTION__";
    public static final String PAGE_ACTION_ID = "__PAGE_ACTION_ID__";

    /**
     * The RETRUN_TYPE_ values "1" and "2" go with the RETURN_TYPE token declared after them; the
     * constant names keep the RETRUN spelling.
     */
    public static final String RETRUN_TYPE_200 = "1";
    public static final String RETRUN_TYPE_302 = "2";
    public static final String RETURN_TYPE = "__RETURN_TYPE__";
}
