/*
 * Stores the ad layout of one loc as parallel per-slot arrays, built by setters from
 * comma-separated strings and read back by indexed getters. The indexed getters bounds-check and
 * return a fallback instead of throwing: "" for strings, 0 for most numbers, -1 for order source
 * and null for report urls. setSectionArray must be called before setSeqArray, because seq
 * filtering changes once a section array exists. append concatenates another item's arrays onto
 * these, and a comma-wrapped string records which order ids have been exposed.
 */
package com.tencent.qqsports.tads.common.data;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.common.util.AdStrUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class AdLocItem implements Serializable {
    private static final long serialVersionUID = -3722108114002442434L;
    private String date;
    private String requestId;
    private int[] dateArray;
    private String [] newsIdArray;
    private String [] matchNewsIdArray;
    private int [] simiArray;
    private String loc;
    private String [] orderArray;
    private String [] subTypeArray;
    private int [] seqArray;
    private int [] sectionArray;
    private int [] indexArray;
    private String [] serverDataArr;
    private String [] uoidArray;
    private String [] emptyAdReportUrl;
    private int [] replaceTypeArray;
    private int [] orderSourceArray;
    // 拼装订单id的list，用过进行判断当前订单id是否有曝光
    private String exposureList;

    public AdLocItem() {

    }

    public AdLocItem(String loc, String orders) {
        this.loc = loc;
        setOrders(orders);
    }

    /**
     * Empty ids are ignored, and the first call seeds the leading comma. A repeated id is appended
     * again, which isExposure tolerates.
     */
    public void addExposureOrder(String order) {
        if (TextUtils.isEmpty(order)) {
            return;
        }
        if (exposureList == null) {
            exposureList = ",";
        }

        exposureList = exposureList + order + ",";
    }

    /**
     * Returns false until addExposureOrder has stored something; the surrounding commas make only
     * whole ids match.
     */
    public boolean isExposure(String order) {
        if (exposureList == null) {
            return false;
        }

        return exposureList.contains("," + order + ",");
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }


    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getUoid(int index) {
        if (index < 0 || AdCommonUtil.isEmpty(uoidArray) ||  index >= uoidArray.length) {
            return "";
        }

        return AdStrUtil.nonNullString(uoidArray[index]);
    }

    /**
     * Empty input leaves any earlier array in place rather than clearing it, as in the other
     * string setters here. String.split drops trailing empty entries, so "a,b," gives two uoids.
     */
    public void setUoidArray(String uoidStr) {
        if (TextUtils.isEmpty(uoidStr)) {
            return;
        }
        uoidArray = uoidStr.split(",");
    }

    public String[] getOrderArray() {
        return orderArray;
    }

    public String getOrderId(int index) {
        if (index < 0 || orderArray == null || index >= orderArray.length) {
            return "";
        }

        return orderArray[index];
    }

    /**
     * Empty entries are dropped, so ",A,,B" becomes [A, B], and the filtered copy is made only
     * when something was dropped. Later orders then shift left, while setServerDataArr and
     * setNewsIdArray keep empty entries in place.
     */
    private void setOrders(String orders) {
        if (TextUtils.isEmpty(orders)) {
            return;
        }

        String[] arr = orders.split(",");
        if (arr != null && arr.length > 0) {
            ArrayList<String> list = new ArrayList<String>(arr.length);
            for (int i = 0, size = arr.length; i < size; i++) {
                if (!TextUtils.isEmpty(arr[i])) {
                    list.add(arr[i]);
                }
            }

            if (list.size() < arr.length) {
                arr = new String[list.size()];
                list.toArray(arr);
            }
       }

        orderArray = arr;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getSeqArray() {
        return seqArray;
    }

    public int[] getSectionArray() {
        return sectionArray;
    }

    /**
     * 设置seqArray。没有sectionArray时，只保留严格递增的seq，其余跳过。
     * */
    public void setSeqArray(String seq) {
        if (TextUtils.isEmpty(seq)) {
            return;
        }

        String[] seqs = seq.split(",");
        if (seqs == null || seqs.length == 0) {
            return;
        }

        int[] newSeq = new int[seqs.length];
        int len = 0;
        // Starting at Integer.MIN_VALUE lets the first value through, even a negative one.
        int lastSeqId = Integer.MIN_VALUE;

        for (String ss : seqs) {
            if (ss != null) {
                ss = ss.trim();
            }

            int value = AdCommonUtil.parseInt(ss, 0);

            // Without sections, "3,1,5,5,7" keeps 3, 5 and 7: 1 is below 3 and the second 5 is not
            // above 5. Once sectionArray is set, every value is kept, including repeats.
            if (sectionArray == null && value <= lastSeqId) {
                continue;
            }

            lastSeqId = value;
            newSeq[len++] = value;
        }

        if (len == 0) {
            return;
        }

        // A shorter copy is made only when some entries were skipped.
        if (len == seqs.length) {
            this.seqArray = newSeq;
        } else {
            int[] tmp = new int[len];
            System.arraycopy(newSeq, 0, tmp, 0, len);
            this.seqArray = tmp;
        }
    }

    public void setSectionArray(String section) {
        if (TextUtils.isEmpty(section)) {
            return;
        }

        String[] sections = section.split(",");
        if (sections == null || sections.length == 0) {
            return;
        }

        // No entry is skipped and unparsable values fall back to 0, so each section stays aligned
        // with its input position.
        int[] newSection = new int[sections.length];
        int len = 0;

        for (String ss : sections) {
            if (ss != null) {
                ss = ss.trim();
            }

            int value = AdCommonUtil.parseInt(ss, 0);

            newSection[len++] = value;
        }

        if (len == 0) {
            return;
        }

        if (len == sections.length) {
            this.sectionArray = newSection;
        } else {
            int[] tmp = new int[len];
            System.arraycopy(newSection, 0, tmp, 0, len);
            this.sectionArray = tmp;
        }
    }

    public String getServerData(int index) {
        if (index < 0 || serverDataArr == null || index >= serverDataArr.length) {
            return "";
        }

        // Empty strings stored by split, e.g. the middle of "a,,b", also read as "".
        if (TextUtils.isEmpty(serverDataArr[index])) {
            return "";
        } else {
            return serverDataArr[index];
        }
    }

    public int getDay(int index) {
        if (index < 0 || dateArray == null || index >= dateArray.length) {
            return 0;
        }

        return dateArray[index];
    }

    public String getNewsId(int index) {
        if (index < 0 || newsIdArray == null || index >= newsIdArray.length) {
            return "";
        }

        // Only ids containing a colon are returned; anything else, e.g. "12345", gives "".
        if (TextUtils.isEmpty(newsIdArray[index]) || !newsIdArray[index].contains(":")) {
            return "";
        } else {
            return newsIdArray[index];
        }
    }

    public int getSimi(int index) {
        if (index < 0 || simiArray == null || index >= simiArray.length) {
            return 0;
        }

        return simiArray[index];
    }

    public String getMatchNewsId(int index) {
        if (index < 0 || matchNewsIdArray == null || index >= matchNewsIdArray.length) {
            return "";
        }

         if (TextUtils.isEmpty(matchNewsIdArray[index])) {
            return "";
        } else {
            return matchNewsIdArray[index];
        }
    }

    public String getSubType(int index) {
        if (index < 0 || subTypeArray == null || index >= subTypeArray.length) {
            return "";
        }

        return subTypeArray[index];
    }

    public String[] getSubTypeArray() {
        return subTypeArray;
    }

    public int getReplaceType(int index) {
        if (index < 0 || replaceTypeArray == null || index >= replaceTypeArray.length) {
            return 0;
        }

        return replaceTypeArray[index];
    }

    /**
     * The -1 default matches the parse fallback in setOrderSourceArray, so a missing slot and an
     * unparsable value read the same.
     */
    public int getOrderSource(int index) {
        if (index < 0 || orderSourceArray == null || index >= orderSourceArray.length) {
            return -1;
        }

        return orderSourceArray[index];
    }

    /**
     * Returns null rather than "" when out of range, unlike the other string getters.
     */
    public String getEmptyAdReportUrl(int index) {
        if (index < 0 || emptyAdReportUrl == null || index >= emptyAdReportUrl.length) {
            return null;
        }

        return emptyAdReportUrl[index];
    }

    public void setDateArray(String dates) {
        if (TextUtils.isEmpty(dates)) {
            return;
        }

        String[] dates1 = dates.split(",");
        if (AdCommonUtil.isEmpty(dates1)) {
            return;
        }
        // Entries are not trimmed here, unlike the simi, replace-type and order-source setters.
        dateArray = new int[dates1.length];
        int i = 0;
        for (String day : dates1) {
            dateArray[i] = AdCommonUtil.parseInt(day, 0);
            i++;
        }
    }

    public void setServerDataArr(String arr) {
        if (TextUtils.isEmpty(arr)) {
            return;
        }

        serverDataArr = arr.split(",");
    }

    public void setNewsIdArray(String arr) {
        if (TextUtils.isEmpty(arr)) {
            return;
        }

        newsIdArray = arr.split(",");
    }

    public void setSimiArray(String arr) {
        if (TextUtils.isEmpty(arr)) {
            return;
        }

        String[] simis = arr.split(",");
        if (simis == null || simis.length == 0) {
            return;
        }

        // Every position is filled, with 0 for unparsable entries, so simis stay aligned with
        // their slots.
        int[] simiNew = new int[simis.length];
        for (int i = 0; i < simis.length; i++) {
            String simi = simis[i];
            if (simi != null) {
                simi = simi.trim();
            }

            simiNew[i] = AdCommonUtil.parseInt(simi, 0);
        }
        simiArray = simiNew;
    }

    public void setMatchNewsIdArray(String arr) {
        if (TextUtils.isEmpty(arr)) {
            return;
        }

        matchNewsIdArray = arr.split(",");
    }

    public void setSubTypeArray(String arr) {
        if (TextUtils.isEmpty(arr)) {
            return;
        }
        subTypeArray = arr.split(",");
    }

    public void setReplaceTypeArray(String arr) {
        if (TextUtils.isEmpty(arr)) {
            return;
        }

        String[] types = arr.split(",");
        if (types == null || types.length == 0) {
            return;
        }

        int[] tNew = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            String simi = types[i];
            if (simi != null) {
                simi = simi.trim();
            }

            // A fallback of 0 matches the out-of-range default of getReplaceType.
            tNew[i] = AdCommonUtil.parseInt(simi, 0);
        }
        replaceTypeArray = tNew;
    }

    public void setOrderSourceArray(String arr) {
        if (TextUtils.isEmpty(arr)) {
            return;
        }

        String[] types = arr.split(",");
        if (types == null || types.length == 0) {
            return;
        }

        int[] tNew = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            String simi = types[i];
            if (simi != null) {
                simi = simi.trim();
            }

            tNew[i] = AdCommonUtil.parseInt(simi, -1);
        }
        orderSourceArray = tNew;
    }

    /**
     * A null or empty JSON array keeps the previous urls; otherwise each element's string form
     * fills a new array.
     */
    public void setEmptyAdReportUrl(JSONArray arr) {
        if (arr == null || arr.length() == 0) {
            return;
        }

        String[] urls = new String[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            urls[i] = arr.optString(i);
        }
        emptyAdReportUrl = urls;
    }

    /**
     * Appends only when other has non-empty order, seq and index arrays of equal length, e.g. 3, 3
     * and 3; any other shape returns with nothing changed. The server data, section, news id and
     * simi arrays are joined without that length check. Date, uoid, subtype, match news id,
     * replace type, order source and report urls keep only this item's values.
     */
    public void append(AdLocItem other) {
        if (other == null) {
            return;
        }

        if (AdCommonUtil.isEmpty(other.orderArray) || AdCommonUtil.isEmpty(other.seqArray) || AdCommonUtil.isEmpty(other.indexArray)) {
            return;
        }

        if (other.orderArray.length != other.seqArray.length || other.seqArray.length != other.indexArray.length) {
            return;
        }

        orderArray = (String[]) AdCommonUtil.join(orderArray, other.orderArray);
        serverDataArr = (String[]) AdCommonUtil.join(serverDataArr, other.serverDataArr);
        seqArray = AdCommonUtil.join(seqArray, other.seqArray);
        sectionArray = AdCommonUtil.join(sectionArray, other.sectionArray);
        indexArray = AdCommonUtil.join(indexArray, other.indexArray);
        newsIdArray = (String[]) AdCommonUtil.join(newsIdArray, other.newsIdArray);
        simiArray = AdCommonUtil.join(simiArray, other.simiArray);
    }

    /**
     * True only when orders and seqs are both set and pair up one to one.
     */
    public boolean isValidSeq() {
        return orderArray != null && seqArray != null && orderArray.length == seqArray.length;
    }

    /**
     * Adds the same one-to-one requirement for indexArray on top of isValidSeq.
     */
    public boolean isValidIndex() {
        return isValidSeq() && indexArray != null && indexArray.length == seqArray.length;
    }

    @Override
    public String toString() {
        // For orders A,B and seqs 1,2 the output ends in "-A-B-1-2]".
        StringBuilder builder = new StringBuilder("AdLocItem[");
        builder.append(loc).append(",");
        builder.append(date).append(",");
        if (orderArray != null && orderArray.length > 0) {
            for (String oid : orderArray) {
                builder.append("-").append(oid);
            }
        }
        if (seqArray != null && seqArray.length > 0) {
            for (int index : seqArray) {
                builder.append("-").append(index);
            }
        }
        builder.append("]");

        return builder.toString();
    }

    // 只保留严格递增的正整数索引
    public void setIndex(String indexStr) {
        if (TextUtils.isEmpty(indexStr)) {
            return;
        }

        String[] strings = indexStr.split(",");
        if (AdCommonUtil.isEmpty(strings)) {
            return;
        }

        ArrayList<Integer> tmp = new ArrayList<Integer>();
        // Because last starts at 0, zero and negative numbers are never kept.
        int last = 0;
        for (String seq : strings) {
            if (TextUtils.isEmpty(seq)) {
                continue;
            }

            seq = seq.trim();
            // E.g. "2,x,1,4" gives [2, 4]: x fails isNumeric and 1 is not above 2.
            if (!AdCommonUtil.isNumeric(seq)) {
                continue;
            }

            int index = Integer.parseInt(seq);
            if (index <= last) {
                continue;
            }

            tmp.add(index);
            last = index;
        }

        // Unlike the other setters, input with no valid entry still replaces indexArray, here with
        // an empty array.
        indexArray = new int[tmp.size()];
        for (int i = 0; i < indexArray.length; i++) {
            indexArray[i] = tmp.get(i);
        }
    }

    /**
     * Returns the stored array itself, so changes made by a caller affect this item.
     */
    public int[] getIndexArray() {
        return indexArray;
    }
}
