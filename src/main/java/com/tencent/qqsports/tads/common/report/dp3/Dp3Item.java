/*
 * Snapshot of one batch of cached DP3 monitoring records (fill, network cost, landing page,
 * channel PV, report records, APK state and step) that becomes a single JSON report body. The
 * constructor copies the caller's lists. merge() collapses all fill entries and all landing
 * entries into the first entry of each. toString() then writes fixed client fields plus every
 * non-empty section, and clear() empties the snapshot once the body exists. merge() has to run
 * before toString(), because toString() writes only the first landing entry and writes each fill
 * entry as its own array element.
 */
package com.tencent.qqsports.tads.common.report.dp3;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.config.AdConfig;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdStrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: Dp3日志格式的对象类,上报监测链接
 */
public class Dp3Item {

    private ArrayList<Dp3FillItem> adfill;
    private ArrayList<Dp3NetItem> adcost;
    private ArrayList<Dp3LandingItem> adLanding;
    private ArrayList<AdChannelPvItem> adChannelPv;
    private ArrayList<AdReportRecItem> adReportRecItems;
    private AdApkStateItem adApkState;
    private AdApkStepItem adApkStep;

    public Dp3Item(ArrayList<Dp3NetItem> costList,
                   ArrayList<Dp3FillItem> fillList,
                   ArrayList<Dp3LandingItem> landingList,
                   ArrayList<AdChannelPvItem> chPvList,
                   ArrayList<AdReportRecItem> reportRecItems,
                   AdApkStateItem apkState,
                   AdApkStepItem apkStep) {
        // Each list is copied into a new ArrayList because MonitorHandler clears its own cache
        // lists right after building this object; sharing them would empty the snapshot before it
        // is reported. A null argument leaves the matching field null. The two APK objects are
        // kept by reference.
        if (fillList != null) {
            adfill = new ArrayList<>();
            adfill.addAll(fillList);
        }
        if (costList != null) {
            adcost = new ArrayList<>();
            adcost.addAll(costList);
        }
        if (landingList != null) {
            adLanding = new ArrayList<>();
            adLanding.addAll(landingList);
        }
        if (chPvList != null) {
            adChannelPv = new ArrayList<>();
            adChannelPv.addAll(chPvList);
        }
        if (reportRecItems != null) {
            adReportRecItems = new ArrayList<>();
            adReportRecItems.addAll(reportRecItems);
        }
        this.adApkState = apkState;      // apk总流程
        this.adApkStep = apkStep;            // apk下载流程
    }

    /**
     * 在把所有事件加入缓存后，进入合并到一条请求中进行上报的前的合并逻辑
     */
    public void merge() {
        mergeFill();     // adfill合并
        mergeLanding();  // 落地页全部合并到第一条
    }

    /**
     * Folds every landing entry into the first one and removes the rest through the iterator, so
     * one entry remains whose fields are comma-joined in list order; toString() relies on this by
     * sending only index 0.
     */
    private void mergeLanding() {
        if (AdCommonUtil.isEmpty(adLanding)) {
            return;
        }
        Iterator<Dp3LandingItem> iterator = adLanding.iterator();
        Dp3LandingItem next = iterator.next();
        while(iterator.hasNext()) {
            Dp3LandingItem iter = iterator.next();
            next.merge(iter);
            iterator.remove();
        }
    }
    
    /**
     * Sorts the fill entries and merges each later entry into the first through Dp3FillItem.merge.
     * It then rebuilds the first entry's lid and rid as comma lists in which an id equal to the
     * one just before it is written as 1 instead of repeated.
     */
    private void mergeFill() {
        if (AdCommonUtil.isEmpty(adfill)) {
            return;
        }
        try {
            // This call needs Dp3FillItem to be Comparable; a failure while sorting is only
            // logged, and merging goes on with the list as it stands.
            Collections.sort(adfill);
        } catch (Throwable e) {
            ALog.getInstance().e(e.getMessage());
        }
        Iterator<Dp3FillItem> iterator = adfill.iterator();
        Dp3FillItem first = iterator.next();
        String lidTmp = first.lid;
        String ridTmp = first.rid;
        StringBuilder lid = new StringBuilder();
        lid.append(lidTmp);
        StringBuilder rid = new StringBuilder();
        rid.append(ridTmp);
        // Example: lids a, a, b, b give a,1,b,1. lidTmp tracks the last id actually written, so a
        // run of equal ids stays 1 until a different id appears; rid is compressed the same way on
        // its own.
        while (iterator.hasNext()) {
            Dp3FillItem next = iterator.next();
            first.merge(next);
            // 与上一个id相同时记为"1"
            lid.append(",");
            rid.append(",");
            if (AdCommonUtil.isSame(next.lid, lidTmp)) {
                lid.append("1");
            } else {
                lidTmp = next.lid;
                lid.append(next.lid);
            }
            if (AdCommonUtil.isSame(next.rid, ridTmp)) {
                rid.append("1");
            } else {
                ridTmp = next.rid;
                rid.append(next.rid);
            }
            iterator.remove();
        }
        first.lid = lid.toString();
        first.rid = rid.toString();
    }

    /**
     * Empties every list in place and drops the APK references; MonitorHandler's runnable calls
     * this after the JSON string has been built, so the body already produced is unaffected.
     */
    public void clear() {
        if (adfill != null) {
            adfill.clear();
        }
        if (adcost != null) {
            adcost.clear();
        }
        if (adLanding != null) {
            adLanding.clear();
        }
        if (adChannelPv != null) {
            adChannelPv.clear();
        }
        if (adReportRecItems != null) {
            adReportRecItems.clear();
        }
        adApkState = null;
        adApkStep = null;
    }

    /**
     * 返回方便上报监测日志json串
     *
     * @return json字符串
     */
    @Override
    public String toString() {
        // Fixed client fields come first; each later section is added only when it has content, so
        // a missing key means no records of that kind were cached.
        try {
            String configVersion = AdConfig.getInstance().getVersion();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("configversion", configVersion);
            jsonObject.put("data", AdCommonUtil.getEncryptDataStr());
            jsonObject.put("pf", "aphone");
            jsonObject.put("appversion", "210314");
            jsonObject.put("chid", String.valueOf(5));
            jsonObject.put("app_channel", AdStrUtil.urlEncode(AdAppInfoManager.getInstance().getInstallFrom()));
            // adfill
            if (!AdCommonUtil.isEmpty(adfill)) {
                JSONArray array = new JSONArray();
                for (Dp3FillItem item : adfill) {
                    JSONObject itemJson = item.toJson();
                    if (itemJson != null) {
                        array.put(itemJson);
                    }
                }
                jsonObject.put("adfill", array);
            }
            // adcost
            if (!AdCommonUtil.isEmpty(adcost)) {
                JSONArray array = new JSONArray();
                for (Dp3NetItem item : adcost) {
                    JSONObject itemJson = item.toJson();
                    // A null toJson result, which Dp3NetItem returns when building fails, is
                    // skipped rather than put as an element.
                    if (itemJson != null) {
                        array.put(itemJson);
                    }
                }
                jsonObject.put("adcost", array);
            }
            // adLanding
            if (!AdCommonUtil.isEmpty(adLanding)) {
                // Only index 0 is sent; after merge() it carries every landing entry joined
                // together.
                Dp3LandingItem landingItem = adLanding.get(0);
                if (landingItem != null) {
                    jsonObject.put("adLandings", landingItem.toJson());
                }
            }
            // apk状态
            if (adApkState != null || adApkStep != null) {
                JSONObject apkJson = new JSONObject();
                if (adApkState != null) {
                    apkJson.put("state", adApkState.toJson());
                }
                if (adApkStep != null) {
                    apkJson.put("step", adApkStep.toJson());
                }
                if (apkJson.length() > 0) {
                    jsonObject.put("apk", apkJson);
                }
            }
            // 产品(打开)方式
            jsonObject.put("launch", AdAppInfoManager.getInstance().getLaunchType());
            JSONObject chPvJson = createChPvJson();
            if (chPvJson != null) {
                jsonObject.put("chPV", chPvJson);
            }
            // 上报记录
            JSONObject reportRecJson = createReportRecJson();
            if (reportRecJson != null) {
                jsonObject.put("reportRec", reportRecJson);
            }
            return jsonObject.toString();
        } catch (Throwable e) {
            ALog.getInstance().e(e.getMessage());
        }
        return "";
    }

    /**
     * Builds parallel comma lists for ch, count, seq and refreshType with one position per item
     * that has a non-empty channel, so position i in every list describes the same item. Example:
     * (ch a, count 3) and (ch b, count 5) give ch a,b and count 3,5.
     */
    private JSONObject createChPvJson() {
        try {
            JSONObject itemObj = new JSONObject();
            StringBuilder sbCh = new StringBuilder();
            StringBuilder sbSeq = new StringBuilder();
            StringBuilder sbCount = new StringBuilder();
            StringBuilder sbType = new StringBuilder();
            for (AdChannelPvItem item : adChannelPv) {
                if (item == null || TextUtils.isEmpty(item.channel)) {
                    continue;
                }
                // Each value gets a leading comma, and substring(1) below cuts the first one off.
                sbCh.append(",").append(item.channel);
                sbCount.append(",").append(item.count);
                sbSeq.append(",").append(item.seq);
                sbType.append(",").append(item.refreshType);
            }
            if (sbCh.length() > 0) {
                itemObj.put("ch", sbCh.substring(1));
            }
            if (sbCount.length() > 0) {
                itemObj.put("count", sbCount.substring(1));
            }
            if (sbSeq.length() > 0) {
                itemObj.put("seq", sbSeq.substring(1));
            }
            if (sbType.length() > 0) {
                itemObj.put("refreshType", sbType.substring(1));
            }
            // Returns null instead of an empty object so toString() omits chPV; any exception also
            // ends in null.
            if (itemObj.length() > 0) {
                return itemObj;
            }
        } catch (Throwable e) {
            ALog.getInstance().e(e.getMessage());
        }
        return null;
    }

    /**
     * Same parallel-list scheme for type, code and count, trimming the leading comma with
     * deleteCharAt(0); returns null when there are no items or building fails.
     */
    private JSONObject createReportRecJson() {
        if (AdCommonUtil.isEmpty(adReportRecItems)) {
            return null;
        }
        try {
            JSONObject itemObj = new JSONObject();
            StringBuilder sbCode = new StringBuilder();
            StringBuilder sbType = new StringBuilder();
            StringBuilder sbCount = new StringBuilder();
            for (AdReportRecItem item : adReportRecItems) {
                // Skipping an item in all three lists at once keeps the positions aligned.
                if (item == null || item.type == 0) {
                    continue;
                }
                sbType.append(",").append(item.type);
                sbCode.append(",").append(item.code);
                sbCount.append(",").append(item.count);
            }
            if (sbType.length() > 0) {
                sbType.deleteCharAt(0);
                itemObj.put("type", sbType.toString());
            }
            if (sbCode.length() > 0) {
                sbCode.deleteCharAt(0);
                itemObj.put("code", sbCode.toString());
            }
            if (sbCount.length() > 0) {
                sbCount.deleteCharAt(0);
                itemObj.put("count", sbCount.toString());
            }
            // An object is returned even when every item was skipped, so reportRec can be sent as
            // an empty object.
            return itemObj;
        } catch (Throwable e) {
            ALog.getInstance().e(e.getMessage());
        }
        return null;
    }
}
