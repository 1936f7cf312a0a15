/*
 * Holds an ad's identifiers, reporting payloads and placement data behind IAdvert, and gives a
 * fixed fallback value for each IAdvert member it does not back with a field. Fields are public
 * and are read back through the IAdvert getters, while the exposure and pv flags go through paired
 * setters. equals and hashCode take identity from getKey combined with seq and index, so
 * overriding getKey changes which instances count as the same ad. Transient fields are not written
 * during Java serialization, and clone makes a shallow copy.
 */
package com.tencent.qqsports.tads.common.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告的一些属性,
 */
public class AdPoJo implements IAdvert, Serializable, Cloneable {

    /**
     * Fixed so that earlier serialized instances still deserialize after fields are added;
     * changing it makes that older data unreadable as this class.
     */
    private static final long serialVersionUID = -1487826754383919948L;
    /**
     * 广告单id
     **/
    public String oid;

    /**
     * 广告创意id
     **/
    public String cid;

    /**
     * 点击数据透传，上报点击时使用
     */
    public String clickData;

    /**
     * 曝光数据透传，上报曝光时使用
     */
    public String pingData;

    /**
     * 联盟广告单id
     **/
    public String uoid;

    /**
     * 广告是否曝光过
     **/
    public transient boolean isExposured;

    /**
     * 联盟广告单的创意是否曝光
     **/
    public transient boolean isOriginExposured;

    /**
     * 宿主注入的动态数据透传
     **/
    public String serverData;

    /**
     * 服务器下发的刷新类型
     **/
    public int refreshType = -1;

    /**
     * 短链，lreport上报时使用
     **/
    public String soid;

    /**
     * 实验参数
     **/
    public int expAction;

    public String requestId;

    public int channelId;

    public String channel;

    public String loc;

    /**
     * Starts as an empty string rather than null, like mediaId, so getArticleId and getMediaId
     * return non-null until something assigns null.
     */
    public String articleId = "";
    //视频广告使用，监播广告播放数据key
    public String viewId;
    //视频广告使用
    public String mediaId = "";

    /**
     * 广告的顺序id, 与key、index一起确定一个广告
     **/
    public int seq = 1;
    /*** 运营配置的曝光后次数**/
    public int showSeq = 1;
    /**
     * 广告出现的位置
     **/
    public transient int index = 1;

    /*** 数据来源**/
    public int orderSource;
    /*** 订单分类**/
    public int orderClass;
    /*** 订单优先级**/
    public int orderPrio;
    /**
     * 广告片在列表item中的位置类型
     **/
    public int pvType = 0;

    public int jdtFrame;

    /**
     * 广告位id，由服务端配置映射给过来
     **/
    public int loid = -1;

    public String matchId;

    /**
     * clone copies only this array reference, so a clone and its source share one array.
     */
    public String[] matchIds;

    public String matchNewsId;

    /**
     * Like the other transient fields, this is skipped by serialization and comes back as its
     * type's default after deserialization.
     */
    public transient boolean isInserted;

    public transient String relatedNewsId;

    //广告可能出现的位置 0 -100
    public transient int section;

    //pv广告是否share曝光
    public transient boolean isPv;

    public transient int relatedPercentage;

    public transient boolean isEcRecord;

    public transient String loadId;

    /**
     * Unlike loadId, this survives serialization, so a restored object keeps its timestamp but
     * loses its load id.
     */
    public long loadTimestamp;

    /**
     * Created once per instance and never replaced. ConcurrentHashMap allows adds from several
     * threads but throws on null keys or values, which is why addExtraReportParam filters nulls
     * out. A shallow clone shares this same map with its source.
     */
    private final Map<String, String> extraReportParamMap = new ConcurrentHashMap<>();


    /**
     * Joins oid, seq, index and loid with commas: oid "A1", seq 2, index 3 and loid 7 give
     * "A1,2,3,7". oid must be set, because the StringBuilder constructor throws on null.
     */
    public String toLogFileString() {
        return new StringBuilder(oid).append(",")
                .append(seq).append(",")
                .append(index).append(",")
                .append(loid)
                .toString();
    }

    @Override
    public String getOid() {
        return oid;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public String getUoid() {
        return uoid;
    }

    @Override
    public int getExpAction() {
        return expAction;
    }

    @Override
    public String getServerData() {
        return serverData;
    }

    @Override
    public String getClickData() {
        return clickData;
    }

    @Override
    public String getPingData() {
        return pingData;
    }

    @Override
    public String getSoid() {
        return soid;
    }

    @Override
    public String getLoadId() {
        return loadId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getSeq() {
        return seq;
    }

    @Override
    public int getSection() {
        return section;
    }

    @Override
    public int getRefreshType() {
        return refreshType;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public int getLoid() {
        return loid;
    }

    @Override
    public String getLoc() {
        return loc;
    }

    @Override
    public String getArticleId() {
        return articleId;
    }

    @Override
    public int getOrderSource() {
        return orderSource;
    }

    @Override
    public int getOrderClass() {
        return orderClass;
    }

    @Override
    public boolean hasExposured() {
        return isExposured;
    }

    /**
     * Records the flag only in memory; the field is transient, so a serialized and restored ad
     * reports that it was not exposed.
     */
    @Override
    public void setIsExposured(boolean isExposured) {
        this.isExposured = isExposured;
    }

    @Override
    public boolean hasOriginExposured() {
        return isOriginExposured;
    }

    @Override
    public void setIsOriginExposured(boolean isOriginExposured) {
        this.isOriginExposured = isOriginExposured;
    }

    @Override
    public boolean hasPv() {
        return isPv;
    }

    @Override
    public void setIsPv(boolean isPv) {
        this.isPv = isPv;
    }

    @Override
    public String getViewId() {
        return viewId;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AdPoJo) {
            AdPoJo adPoJo = (AdPoJo) obj;
            // Ads are equal when their keys match and they have the same seq and index; oid, cid
            // and the other fields play no part. index is transient and its initializer is not
            // rerun on deserialization, so a restored copy has index 0 and does not equal a live
            // instance whose index is 1.
            boolean isEquals = getKey().equals(adPoJo.getKey()) && seq == adPoJo.seq && index == adPoJo.index;
            return isEquals;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        String key = getKey();
        // Mixes the same three values as equals, so equal ads hash alike. For a key hash h, seq 2
        // and index 3: (31h + 2) * 31 + 3 = 961h + 65. A null key counts as 0.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + seq;
        result = 31 * result + index;
        return result;
    }

    @Override
    public AdPoJo clone() throws CloneNotSupportedException {
        // Object.clone copies fields one by one, so reference fields such as the extra-report map
        // and matchIds stay shared with the source. Transient flags are copied too, because
        // cloning is not serialization.
        return (AdPoJo) super.clone();
    }

    @Override
    public String getMatchId() {
        return matchId;
    }

    @Override
    public void addExtraReportParam(String key, String value) {
        // A null key or value is dropped silently instead of reaching ConcurrentHashMap, which
        // would throw; a repeated key replaces the earlier value.
        if (key == null || value == null) {
            return;
        }
        extraReportParamMap.put(key, value);
    }

    @Override
    public Map<String, String> getExtraReportParamMap() {
        // Returns the live map, not a copy, so callers see later additions and can change it
        // directly.
        return extraReportParamMap;
    }

    /////////////////////////////以下方法仅返回默认值/////////////////////
    @Override
    public void onOriginExposured() {

    }

    @Override
    public boolean isVideoItem(boolean decodeVideo) {
        return false;
    }

    @Override
    public String getProductType() {
        return null;
    }

    @Override
    public String getProductId() {
        return null;
    }

    @Override
    public String getRichMediaId() {
        return null;
    }

    @Override
    public String getRichMediaUrl() {
        return null;
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    /**
     * Every instance of this class returns the same key, so equals and hashCode here tell ads
     * apart only by seq and index.
     */
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public ArrayList<String> getMmaSdkExposureList() {
        return null;
    }

    @Override
    public ArrayList<String> getMmaApiExposureList() {
        return null;
    }

    @Override
    public ArrayList<String> getMmaSdkClkList() {
        return null;
    }

    @Override
    public ArrayList<String> getMmaApiClkList() {
        return null;
    }

    @Override
    public String getAdvertiserId() {
        return null;
    }

    @Override
    public String getIndustryId() {
        return null;
    }

    @Override
    public String getClickId() {
        return "";
    }

    @Override
    public void setClickId(String clickId) {

    }

    @Override
    public String getComplaintUrl() {
        return null;
    }

    @Override
    public String getFeedbackReportUrl() {
        return "";
    }

    @Override
    public String getEffectReportUrl() {
        return "";
    }

    @Override
    public String getVideoReportUrl() {
        return "";
    }

    @Override
    public String getViewReportUrl() {
        return "";
    }

    @Override
    public String getExtraReportUrl() {
        return "";
    }

    /**
     * getShowOpenApp, getClickOpenApp, getInstallState and getPkgVersion all return -1 here, and
     * the matching setters discard their argument, so a set followed by a get still yields -1.
     */
    @Override
    public int getShowOpenApp() {
        return -1;
    }

    @Override
    public void setShowOpenApp(int show) {

    }

    @Override
    public int getClickOpenApp() {
        return -1;
    }

    @Override
    public void setClickOpenApp(int clickOpenApp) {

    }

    @Override
    public int getInstallState() {
        return -1;
    }

    @Override
    public String getPkgName() {
        return "";
    }

    @Override
    public int getPkgVersion() {
        return -1;
    }

    @Override
    public String getOpenPkg() {
        return "";
    }

    @Override
    public void setOpenPkg(String openPkg) {

    }

    @Override
    public String getScheme() {
        return "";
    }

    @Override
    public String getOpenScheme() {
        return "";
    }

    @Override
    public boolean isGdtDownload() {
        return false;
    }

    @Override
    public boolean isDownloadItem() {
        return false;
    }

    @Override
    public boolean isAvoidDialog() {
        return false;
    }

    @Override
    public boolean isOpenApp() {
        return false;
    }

    @Override
    public long getCreateTime() {
        return 0L;
    }

    @Override
    public int getJumpType() {
        return -1;
    }

    @Override
    public int getReplaceType() {
        return -1;
    }

    @Override
    public int getActType() {
        return -1;
    }

    @Override
    public boolean hasSucRecorded() {
        return false;
    }

    /**
     * Does nothing, so hasSucRecorded stays false whatever is passed.
     */
    @Override
    public void setIsSucRecorded(boolean isSucRecorded) {

    }

    @Override
    public boolean isCollapsed() {
        return false;
    }

    @Override
    public boolean hasImgLoadSuc() {
        return false;
    }

    @Override
    public WXMiniProgram getWxMiniProgram() {
        return null;
    }

    @Override
    public boolean isWXMiniProgram() {
        return false;
    }

    @Override
    public String getWxDirectLink() {
        return "";
    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public boolean hasDisableReportClick() {
        return false;
    }

    @Override
    public int getSubType() {
        return -1;
    }
}
