/*
 * Records one landing-page open. Starting and ending the load and leaving the page give the load
 * and stay durations, setters fill in ids and experiment data, and merge() lets Dp3Item fold
 * several pages into one entry by comma-joining every reported field. Durations are kept as
 * numbers for the timing checks and as strings for merge() and toJson().
 */
package com.tencent.qqsports.tads.common.report.dp3;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.util.ALog;

import org.json.JSONObject;

/**
 * Description: Dp3日志格式下的降落页打开日志
 */
public class Dp3LandingItem {

    public static final String TYPE_DEF = "0";
    public static final String TYPE_NATIVE_CANVAS = "103";
    public static final String TYPE_NEWS_NATIVE_DETAIL = "102";
    public static final String TYPE_CANVAS_ZIP = "101";
    public static final String TYPE_CANVAS_COVER = "99";

    /*
     oid，即lpurl透传上来的oid
     soid，即lpurl透传上来的soid
     lpLoadDuration，落地页渲染耗时(从startLoadLp到endLoadLp)
     lpStayDuration，落地页停留时长(从endLoadLp到退出)，未知则-1
     type，落地页打开类型
     exp_action，实验行为统计
     sd，落地页打开日志中本次server_data值
     abTests，实验参数
     max_scroll_height，页面最大滚动距离
     * */

    private String oid;
    private String soid;
    private String maxScrollHeight;
    /**
     * The string fields are what merge() and toJson() send; load 0 and stay -1 are reported when
     * no timing was taken.
     */
    private String loadDurationStr = "0";
    private String stayDurationStr = "-1";
    private String type = TYPE_DEF;
    private String expAction = "0";
    private String serverData;
    private String abTests = "";
    // not json
    private long lpStayDuration = -1;
    private long lpLoadDuration;
    private long startLoadLp;
    private long endLoadLp;

    public void startLoadLp() {
        // Only the first call records a start, so a repeated start does not reset the clock.
        if (startLoadLp <= 0) {
            startLoadLp = System.currentTimeMillis();
        }
    }

    public void endLoadLp() {
        // Requires a recorded start and no load duration yet. Example: start 1000 and end 1300
        // give load 300.
        if (startLoadLp > 0 && lpLoadDuration <= 0) {
            endLoadLp = System.currentTimeMillis();
            lpLoadDuration = endLoadLp - startLoadLp;
            loadDurationStr = String.valueOf(lpLoadDuration);
        }
    }

    /**
     * 在前台退出时调用
     */
    public void exit() {
        // If loading never ended, the time up to exit counts as load time and stay remains -1.
        // Otherwise stay is measured once from the end of loading. Example: end 1300 and exit 5300
        // give stay 4000.
        if (endLoadLp == 0 && startLoadLp > 0 && lpLoadDuration == 0) {
            // 没有上报过耗时
            long curr = System.currentTimeMillis();
            lpLoadDuration = curr - startLoadLp;
            loadDurationStr = String.valueOf(lpLoadDuration);
        } else if (endLoadLp > 0 && lpStayDuration <= 0) {
            long curr = System.currentTimeMillis();
            lpStayDuration = curr - endLoadLp;
            stayDurationStr = String.valueOf(lpStayDuration);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOid() {
        return this.oid;
    }

    public long getLpLoadDuration() {
        return this.lpLoadDuration;
    }

    public long getLpStayDuration() {
        return this.lpStayDuration;
    }

    public void setSoid(String soid) {
        this.soid = soid;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    public void setExpAction(int expAction) {
        this.expAction = String.valueOf(expAction);
    }

    public void setAbTests(String abTests) {
        this.abTests = abTests;
    }

    /**
     * Sets the sent load text directly, without touching the numeric fields that the timing
     * methods check.
     */
    public void setLoadDuration(String loadDuration) {
        this.loadDurationStr = loadDuration;
    }

    public void setStayDuration(String stayDuration) {
        this.stayDurationStr = stayDuration;
    }

    public void setMaxScrollHeight(String maxScrollHeight) {
        this.maxScrollHeight = maxScrollHeight;
    }

    /**
     * Appends the other item's values after a comma, field by field, so position i in each field
     * describes the same page. A null on either side is joined as the text null, which keeps
     * positions aligned. The numeric timings are not merged.
     */
    public void merge(Dp3LandingItem landingItem) {
        if (landingItem == null) {
            return;
        }
        this.type = this.type + "," + landingItem.type;
        this.oid = this.oid + "," + landingItem.oid;
        this.soid = this.soid + "," + landingItem.soid;
        this.loadDurationStr = this.loadDurationStr + "," + landingItem.loadDurationStr;
        this.stayDurationStr = this.stayDurationStr + "," + landingItem.stayDurationStr;
        this.expAction = this.expAction + "," + landingItem.expAction;
        this.serverData = this.serverData + "," + landingItem.serverData;
        this.abTests = this.abTests + "," + landingItem.abTests;
        this.maxScrollHeight = this.maxScrollHeight + "," + landingItem.maxScrollHeight;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Android's JSONObject.put removes the key for a null value, so a null oid, soid, type
            // or server_data is left out.
            json.put("oid", oid);
            json.put("soid", soid);
            json.put("type", type);
            json.put("lpLoadDuration", loadDurationStr);
            json.put("lpStayDuration", stayDurationStr);
            json.put("exp_action", expAction);
            json.put("server_data", serverData);
            if (!TextUtils.isEmpty(abTests)) {
                json.put("abtests", abTests);
            }
            if (!TextUtils.isEmpty(maxScrollHeight)) {
                json.put("max_scroll_height", maxScrollHeight);
            }
        } catch (Exception e) {
            ALog.getInstance().e(e.getMessage());
        }
        return json;
    }

    @Override
    public String toString() {
        return "Landing[oid=" + oid
                + ",soid=" + soid + ",load=" + loadDurationStr
                + ",stay=" + stayDurationStr + ",type=" + type
                + ",expA=" + expAction +  ",sd=" + serverData
                + ",abtests=" + abTests + ",maxScrollHeight="+ maxScrollHeight + "]";
    }
}
