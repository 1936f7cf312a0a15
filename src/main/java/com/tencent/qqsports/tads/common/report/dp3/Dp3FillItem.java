/*
 * Describes one ad fill outcome for the monitoring report. It is built either from an advert and
 * an error code or from a Builder, and every field is first set to a default. All report fields
 * are strings so that merge can batch several records into comma-joined values, one position per
 * record. compareTo orders records by load id, request id, oid, channel, seq and error code.
 * toJson writes the fields under the short keys the report uses, such as "ch", "ec" and "pt".
 */
package com.tencent.qqsports.tads.common.report.dp3;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdStrUtil;

import org.json.JSONObject;

public class Dp3FillItem implements Comparable<Dp3FillItem> {

    public String adtype; // 广告类型
    public String oid; // 广告id
    public String cid; // 广告所提交的创意ID
    public String channel; // 广告位
    public String lid; // loadId
    public String rid; // requestid
    public String errorCode; // 错误码
    public String index;
    public String seq; // 广告序列
    public String mediaId; // 上报时使用，mediaId
    public String time; // pt字段，距广告创建时的秒数
    public String expAction; // 上报字段
    public String relatedMatch; // fna_m字段
    public String relatedSimi; // simi字段
    public String abTests;
    public String orderSource;
    public String subType;
    public String orderClass;

    // 是否折叠
    public String isCollapsed;
    // 在第几段插入
    public String section;

    /**
     * Set only by the advert constructor; the Builder constructor leaves it 0.
     */
    public int seqInt; // 广告序列（int）

    /**
     * Not written by merge, toJson, toString or toLogString.
     */
    public boolean isInserted = true; // 默认插入广告

    /**
     * Defaults are set first, so a null advert still gives a record with empty ids, seq and index
     * "1" and the given error code.
     */
    public Dp3FillItem(IAdvert result, int error) {
        index = seq = "1";
        mediaId = "";
        time = "0";
        expAction = "0";
        relatedMatch = "-1";
        relatedSimi = "0";
        abTests = "";
        orderSource = "-1";
        subType = "";
        orderClass = "0";
        isCollapsed = "";
        section = "";
        adtype = "";
        channel = "";
        oid = "";
        cid = "";
        lid = "";
        rid = "";

        if (result != null) {
            channel = AdStrUtil.nonNullString(result.getChannel());
            oid = AdStrUtil.nonNullString(result.getOid());
            cid = AdStrUtil.nonNullString(result.getCid());
            lid = AdStrUtil.nonNullString(result.getLoadId());
            rid = AdStrUtil.nonNullString(result.getRequestId());
            seq = String.valueOf(result.getSeq());
            seqInt = result.getSeq();
            index = String.valueOf(result.getIndex());
            adtype = AdStrUtil.getAdTypeStrByID(result.getLoid());

            // pt is whole seconds since the advert was created: created 5,500 ms ago gives "5"
            // through integer division. A creation time of 0 or less keeps "0".
            final long time = result.getCreateTime();
            if (time > 0) {
                this.time = String.valueOf((System.currentTimeMillis() - time) / 1000);
            }

            expAction = String.valueOf(result.getExpAction());
            // An empty media id keeps the "" default; unlike the Builder path, it is not
            // URL-encoded here.
            if (!TextUtils.isEmpty(result.getMediaId())) {
                mediaId = result.getMediaId();
            }

            orderSource = String.valueOf(result.getOrderSource());
            subType = String.valueOf(result.getSubType());
            orderClass = String.valueOf(result.getOrderClass());
            // Encodes the collapsed flag as "1" or "0", replacing the "" default.
            isCollapsed = !result.isCollapsed() ? "0" : "1";
            section = String.valueOf(result.getSection());
        }

        errorCode = String.valueOf(error);
    }

    /**
     * Fills only the fields the Builder carries. time, expAction, orderSource, subType,
     * orderClass, isCollapsed and section keep their defaults. seq and index default to "1" in
     * Params, but a null passed to the Builder becomes the text "null" through String.valueOf.
     */
    public Dp3FillItem(Builder builder) {
        index = seq = "1";
        mediaId = "";
        time = "0";
        expAction = "0";
        relatedMatch = "-1";
        relatedSimi = "0";
        abTests = "";
        orderSource = "-1";
        subType = "";
        orderClass = "0";
        isCollapsed = "";
        section = "";
        adtype = AdStrUtil.getAdTypeStrByID(builder.params.adType);
        channel = AdStrUtil.nonNullString(builder.params.channel);
        oid = AdStrUtil.nonNullString(builder.params.oid);
        cid = AdStrUtil.nonNullString(builder.params.cid);
        lid = AdStrUtil.nonNullString(builder.params.loadId);
        rid = AdStrUtil.nonNullString(builder.params.requestId);
        errorCode = String.valueOf(builder.params.errorCode);
        // The mediaId default set above is replaced by the encoded Builder value.
        mediaId = AdStrUtil.urlEncode(builder.params.mediaId);
        seq = String.valueOf(builder.params.seq);
        index = String.valueOf(builder.params.index);
    }

    /**
     * Appends the other item's values after commas so that position n of every field belongs to
     * the nth record: seq "1" merged with "3" gives "1,3". lid and rid are not joined and keep
     * this item's values, and so do seqInt and isInserted.
     */
    public void merge(Dp3FillItem item) {
        if (item == null) {
            return;
        }

        oid += ("," + item.oid);
        channel += ("," + item.channel);
        cid += ("," + item.cid);
        errorCode += ("," + item.errorCode);
        adtype += ("," + item.adtype);
        seq += ("," + item.seq);
        index += ("," + item.index);
        mediaId += ("," + item.mediaId);
        time += ("," + item.time);
        expAction += ("," + item.expAction);
        relatedMatch += ("," + item.relatedMatch);
        relatedSimi += ("," + item.relatedSimi);
        abTests += ("," + item.abTests);
        orderSource += ("," + item.orderSource);
        subType += ("," + item.subType);
        orderClass += ("," + item.orderClass);
        isCollapsed += ("," + item.isCollapsed);
        section += ("," + item.section);
    }

    public String getAdtype() {
        return adtype;
    }

    /**
     * A null argument sorts before this item. At each key, two nulls end the comparison as equal,
     * and a single null sorts first. Comparisons are of strings, so seq "10" sorts before "9".
     */
    @Override
    public int compareTo(Dp3FillItem item) {

        int cmp;

        if (item == null) {
            return 1;
        }

        if (this.lid == null && item.lid == null) {
            return 0;
        } else if (this.lid == null) {
            return -1;
        } else if (item.lid == null) {
            return 1;
        }

        cmp = this.lid.compareTo(item.lid);
        if (cmp != 0) {
            return cmp;
        }

        if (this.rid == null && item.rid == null) {
            return 0;
        } else if (this.rid == null) {
            return -1;
        } else if (item.rid == null) {
            return 1;
        }

        cmp = this.rid.compareTo(item.rid);
        if (cmp != 0) {
            return cmp;
        }

        cmp = this.oid.compareTo(item.oid);
        if (cmp != 0) {
            return cmp;
        }

        if (this.channel == null && item.channel == null) {
            return 0;
        } else if (this.channel == null) {
            return -1;
        } else if (item.channel == null) {
            return 1;
        }

        cmp = this.channel.compareTo(item.channel);
        if (cmp != 0) {
            return cmp;
        }

        if (this.seq == null && item.seq == null) {
            return 0;
        } else if (this.seq == null) {
            return -1;
        } else if (item.seq == null) {
            return 1;
        }

        cmp = this.seq.compareTo(item.seq);
        if (cmp != 0) {
            return cmp;
        }

        if (this.errorCode == null && item.errorCode == null) {
            return 0;
        } else if (this.errorCode == null) {
            return -1;
        } else if (item.errorCode == null) {
            return 1;
        }

        return this.errorCode.compareTo(item.errorCode);
    }

    /**
     * Returns null instead of a partial object if building the JSON throws, so callers must handle
     * a null result.
     */
    public JSONObject toJson() {
        try {
            JSONObject j = new JSONObject();

            j.put("adtype", adtype);
            j.put("ch", channel);
            j.put("oid", oid);
            j.put("cid", cid);
            j.put("lid", lid);
            j.put("rid", rid);
            j.put("ec", errorCode);
            j.put("pt", time);
            j.put("index", index);
            j.put("seq", seq);
            j.put("media_id", mediaId);
            j.put("exp_action", expAction);
            j.put("fna_m", relatedMatch);
            j.put("simi", relatedSimi);
            j.put("abtests", abTests);
            j.put("order_source", orderSource);
            j.put("sub_type", subType);
            j.put("order_class", orderClass);
            j.put("is_collapsed", isCollapsed);
            j.put("section", section);
            return j;
        } catch (Throwable t) {
            ALog.getInstance().e(t.getMessage());
        }

        return null;
    }

    /**
     * Every field is followed by a comma, including the last.
     */
    @Override
    public String toString() {
        return adtype + ',' + oid + ',' + cid + ',' + channel + ',' + errorCode
                + ',' + index + ',' + seq + ',' + lid + ',' + rid + ',' + mediaId
                + ',' + expAction + ',' + time + ',' + relatedMatch + ',' + relatedSimi
                + ',' + abTests + ',' + orderSource + ',' + subType + ',' + orderClass
                + ',' + isCollapsed + ',' + section + ',';
    }

    /**
     * Shorter form for logs, without channel, ids, media id or the related and A/B fields.
     */
    public String toLogString() {
        return adtype + ',' + oid + ',' + cid + ',' + errorCode
                + ',' + index + ',' + seq + ',' + expAction + ',' + time + ',';
    }

    /**
     * Collects values in Params until build. Each build creates a new item from the current
     * values, so one Builder can be changed and built again.
     */
    public static class Builder {
        private final Params params;

        public Builder() {
            params = new Params();
        }

        public Builder adType(int adType) {
            params.adType = adType;
            return this;
        }

        public Builder channel(String channel) {
            params.channel = channel;
            return this;
        }

        public Builder oid(String oid) {
            params.oid = oid;
            return this;
        }

        public Builder cid(String cid) {
            params.cid = cid;
            return this;
        }

        public Builder loadId(String loadId) {
            params.loadId = loadId;
            return this;
        }

        public Builder requestId(String requestId) {
            params.requestId = requestId;
            return this;
        }

        public Builder errorCode(int errorCode) {
            params.errorCode = errorCode;
            return this;
        }

        public Builder mediaId(String mediaId) {
            params.mediaId = mediaId;
            return this;
        }

        public Builder seq(String seq) {
            params.seq = seq;
            return this;
        }

        public Builder index(String index) {
            params.index = index;
            return this;
        }

        public Dp3FillItem build() {
            return new Dp3FillItem(this);
        }

        /**
         * adType and errorCode default to 0; seq and index default to "1", matching the item's own
         * defaults.
         */
        private static class Params {
            public int adType;
            public String channel;
            public String oid;
            public String cid;
            public String loadId;
            public String requestId;
            public int errorCode;
            public String seq = "1";
            public String index = "1";
            public String mediaId;
        }
    }

}
