/*
 * Holds one network timing record for a given network status: total time t plus optional conn,
 * send, res and tran parts, all as strings. Records with the same status are merged into comma
 * lists.
 */
package com.tencent.qqsports.tads.common.report.dp3;

import com.tencent.qqsports.tads.common.util.ALog;

import org.json.JSONObject;

/**
 * Description: Dp3日志格式下的网络情况日志
 */
public class Dp3NetItem {
    private String src;
    private String netStatus;
    private String timeCost;
    /**
     * The detail parts default to empty text, so merging with an item that never called
     * setDetailCost adds an empty position: conn 5 merged with an unset conn gives 5, with a
     * trailing comma.
     */
    private String conn = "";
    private String send = "";
    private String res = "";
    private String tran = "";

    public Dp3NetItem(String netStatus) {
        this.netStatus = netStatus;
    }

    public void setDetailCost(long conn, long send, long res, long tran) {
        this.conn = String.valueOf(conn);
        this.send = String.valueOf(send);
        this.res = String.valueOf(res);
        this.tran = String.valueOf(tran);
    }

    /**
     * 合并网络时耗上报，仅在网络状态相同时合并
     * @param costItem 待合并的日志
     * @return 是否合并成功
     */
    public boolean merge(Dp3NetItem costItem) {
        if (costItem == null) {
            return false;
        }
        // A null status never matches, so MonitorHandler keeps such items separate. Example: src
        // a, t 10 merged with src b, t 20 gives a,b and 10,20.
        if (this.netStatus != null && this.netStatus.equals(costItem.netStatus)) {
            this.src = this.src + "," + costItem.src;
            this.timeCost = this.timeCost + "," + costItem.timeCost;
            this.conn = this.conn + "," + costItem.conn;
            this.send = this.send + "," + costItem.send;
            this.res = this.res + "," + costItem.res;
            this.tran = this.tran + "," + costItem.tran;
            return true;
        }
        return false;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getT() {
        return timeCost;
    }

    public void setT(String timeCost) {
        this.timeCost = timeCost;
    }

    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("t", this.timeCost);
            object.put("src", this.src);
            object.put("ns", this.netStatus);
            object.put("conn", this.conn);
            object.put("send", this.send);
            object.put("res", this.res);
            object.put("tran", this.tran);
            return object;
        } catch (Throwable e) {
            ALog.getInstance().e(e.getMessage());
        }
        // Reached only on failure; Dp3Item skips null results.
        return null;
    }

    @Override
    public String toString() {
        return src + "-" + netStatus + "-" + timeCost + "(" + conn + "+" + send + "+" + res + "+" + tran + ")";
    }
}
