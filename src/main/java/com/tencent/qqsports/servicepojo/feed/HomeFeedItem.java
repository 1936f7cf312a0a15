/*
 * A generic home-feed entry that wraps a typed payload `info` with a numeric module `type`, a UI
 * style, a layout span and dislike options, and is read from JSON by Gson or assembled through the
 * nested Builder. Calling setReportData with a non-null ReportData switches on `type` to mark
 * whether the module is a horizontal list. It also records a `sublocations` index and a
 * `sub_parms` report string for each child exposure id. All of those child entries go through the
 * private setSubReportLocationAndParam overloads into setSubReportMapEntry. Report state lives in
 * a transient ReportData that the setter helpers create on first use, so it is not serialized with
 * the item.
 */
package com.tencent.qqsports.servicepojo.feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.IAdvertPojoInterface;
import com.tencent.qqsports.servicepojo.bbs.LiveListPO;
import com.tencent.qqsports.servicepojo.cp.CpAuthorInfo;
import com.tencent.qqsports.servicepojo.game.GameAnchorModuleInfo;
import com.tencent.qqsports.servicepojo.game.GameCategoryModuleInfo;
import com.tencent.qqsports.servicepojo.homevideo.DocumentaryItem;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFeedItem<T> extends BaseDataPojo implements IAdvertPojoInterface {

    private static final long serialVersionUID = -18966156834075100L;
    private static final String TAG = "HomeFeedItem";

    /**
     * Filled from the JSON key "id" or "feedId", and returned by getId.
     */
    @SerializedName(value = "id", alternate = {"feedId"})
    public String feedId = null;
    public int type;
    /**
     * Transient, so an attached ad object is not serialized; it is only read and written through
     * getAdItem and setAdItem.
     */
    public transient Object adItem = null;
    public int styleType;
    public int display = 0;
    /**
     * A new item occupies one span unless the JSON or caller sets otherwise.
     */
    public int span = 1;

    public T info;
    public List<DislikeOption> badCase;
    public AppJumpParam jumpData = null;
    /**
     * Both stay at -1 until a refresh sequence and position are assigned, through the Builder or
     * the setters.
     */
    private int refreshSeq = -1;
    private int locations = -1;  // 在一次全局刷新的refreshSeq中，所处的位置序号
    private transient ReportData reportData;

    public static final int UI_STYLE_TYPE_B = 1;
    public static final int UI_STYLE_TYPE_C = 2;

    public HomeFeedItem<?> parentFeed = null;  // 用于标识其所属的父Item

    public HomeFeedItem() {
    }

    public static class Builder<T> {
        /**
         * The builder mutates this one instance, and build returns it as is, so setters called
         * after build still change the returned item. One builder therefore yields only one
         * distinct item.
         */
        HomeFeedItem<T> item;

        public Builder() {
            item = new HomeFeedItem<>();
        }

        public Builder<T> type(int type) {
            item.type = type;
            return this;
        }

        public Builder<T> feedId(String feedId) {
            item.feedId = feedId;
            return this;
        }

        public Builder<T> styleType(int styleType) {
            item.styleType = styleType;
            return this;
        }

        public Builder<T> info(T t) {
            item.info = t;
            return this;
        }

        /**
         * Despite its name, this sets the dislike list `badCase`.
         */
        public Builder<T> baseCase(List<DislikeOption> badCase) {
            item.badCase = badCase;
            return this;
        }

        public Builder<T> jumpData(AppJumpParam jumpData) {
            item.jumpData = jumpData;
            return this;
        }

        public Builder<T> refreshSeq(int refreshSeq) {
            item.refreshSeq = refreshSeq;
            return this;
        }

        public Builder<T> locations(int locations) {
            item.locations = locations;
            return this;
        }

        /**
         * Delegates to the base class's exposure id setter, which is the id that later keys the
         * sub-report entries.
         */
        public Builder<T> exposureId(String exposureId) {
            item.setExposureId(exposureId);
            return this;
        }

        public Builder<T> report(String report) {
            item.report = report;
            return this;
        }

        /**
         * Assigns the field directly and skips the type-based switch in setReportData, so no
         * horizontal flag or child locations are filled in. If setReportMapEntry ran earlier in
         * the chain, its lazily created ReportData is replaced here and its entries are lost.
         */
        public Builder<T> reportData(ReportData reportData) {
            item.reportData = reportData;
            return this;
        }

        /**
         * May lazily create a ReportData, and a later reportData(...) call would overwrite it.
         */
        public Builder<T> setReportMapEntry(String name, Object value) {
            item.setReportMapEntry(name, value);
            return this;
        }

        public HomeFeedItem<T> build() {
            return item;
        }
    }

    public T getInfo() {
        return info;
    }

    public int getStyleType() {
        return styleType;
    }

    @Override
    public String getId() {
        return feedId;
    }

    @Override
    public int getDisplay() {
        return display;
    }

    @Override
    public int getSpan() {
        return span;
    }

    /**
     * True only when the dislike list holds at least one option.
     */
    public boolean hasBadCase() {
        return !CollectionUtils.isEmpty(badCase);
    }

    /**
     * The field is assigned before the switch, so every sub-entry written by the helpers lands in
     * the passed ReportData. A null argument clears the field and does nothing else. Types 628,
     * 629 and 630 never set the horizontal flag, so it keeps whatever ReportData already held.
     */
    public void setReportData(ReportData reportData) {
        this.reportData = reportData;
        if (reportData != null) {
            switch (type) {
                case 500:
                case 809:
                    setHorizontalListModule(true);
                    if (info instanceof CpAuthorInfo) {
                        setSubReportLocationAndParam(((CpAuthorInfo) info).getList());
                    }
                    break;
                case 609:
                case 610:
                    setHorizontalListModule(false);
                    if (info instanceof FeedSpecialTopicItem) {
                        FeedSpecialTopicItem topicItem = (FeedSpecialTopicItem) getInfo();
                        if (!(topicItem.isContentEmpty())) {
                            // With a lead rose-news item, that item takes location 0 and newsList
                            // is numbered from 1. Without it, newsList is numbered from 0.
                            if (topicItem.roseNews != null) {
                                setSubReportLocationAndParam(topicItem.roseNews.getExposureId(), 0, topicItem.roseNews.getReport());
                                setSubReportLocationAndParam(topicItem.newsList, 1);
                            } else {
                                setSubReportLocationAndParam(topicItem.newsList, 0);
                            }
                        }
                    }
                    break;
                case 611:
                    setHorizontalListModule(false);
                    if (info instanceof FeedDocumentPO) {
                        DocumentaryItem firstItem = ((FeedDocumentPO) info).getFirstItem();
                        if (firstItem != null) {
                            // Only the first documentary item's report is stored, and it goes on
                            // the item's own map rather than per child. A null report is dropped
                            // by setReportMapEntry.
                            setReportMapEntry("sub_parms", firstItem.getReport());
                        }
                    }
                    break;
                case 620:
                case 626:
                case 650:
                    setHorizontalListModule(true);
                    if (info instanceof FeedEntranceListPO) {
                        setSubReportLocationAndParam(((FeedEntranceListPO)info).list);
                    }
                    break;
                case 612:
                    setHorizontalListModule(true);
                    if (info instanceof HomeFeedGuessCatPO) {
                        setSubReportLocationAndParam(((HomeFeedGuessCatPO) info).getList());
                    }
                    break;
                case 602:
                    setHorizontalListModule(true);
                    if (info instanceof HotMatchListPO) {
                        setSubReportLocationAndParam(((HotMatchListPO) info).matches);
                    }
                    break;
                case 805:
                    setHorizontalListModule(true);
                    if (info instanceof CommonNewsList) {
                        setSubReportLocationAndParam(((CommonNewsList) info).getList());
                    }
                    break;
                case 601:
                    setHorizontalListModule(true);
                    if (info instanceof LargePicMatchPO) {
                        LargePicMatchPO picMatchPO = (LargePicMatchPO)info;
                        if (!CollectionUtils.isEmpty(picMatchPO.getHeadAttendContent())) {
                            setSubReportLocationAndParam(picMatchPO.getHeadAttendContent());
                        }
                    }
                    break;
                case 618:
                    setHorizontalListModule(false);
                    if (info instanceof FeedAttendPO) {
                        setSubReportLocationAndParam(((FeedAttendPO) info).getList());
                    }
                    break;
                case 617:
                    setHorizontalListModule(true);
                    if (info instanceof FeedRealTimeHotModulePO) {
                        setSubReportLocationAndParam(((FeedRealTimeHotModulePO) info).list);
                    }
                    break;
                case 619:
                    setHorizontalListModule(false);
                    if (info instanceof HotMatchListPO) {
                        setSubReportLocationAndParam(((HotMatchListPO) info).getMatches());
                    }
                    break;
                case 623:
                case 627:
                    setHorizontalListModule(false);
                    if (info instanceof FeedVideoSetPO) {
                        setSubReportLocationAndParam(((FeedVideoSetPO) info).getVideos());
                    }
                    break;
                case 624:
                    setHorizontalListModule(true);
                    if (info instanceof FeedDocumentPO) {
                        setSubReportLocationAndParam(((FeedDocumentPO) info).getList());
                    }
                    break;
                case 625:
                    setHorizontalListModule(false);
                    if (info instanceof HotMatchListPO) {
                        HotMatchListPO matchListPO = (HotMatchListPO) info;
                        // 头部内容占据第0个位置，比赛列表从其后开始
                        int startIdx = 1;
                        ScheduleMatchItem headAttendMatch = matchListPO.getHeadAttendMatch();
                        if (headAttendMatch != null) {
                            setSubReportLocationAndParam(headAttendMatch.getExposureId(), 0, headAttendMatch.getReport());
                        } else {
                            VideoItemInfo headAttendVideoItem = matchListPO.getHeadAttendVideoItem();
                            if (headAttendVideoItem != null) {
                                setSubReportLocationAndParam(headAttendVideoItem.getExposureId(), 0, headAttendVideoItem.getReport());
                            } else {
                                // With no head match or head video, the matches start at 0. When a
                                // head item is present, for example, three matches get locations
                                // 1, 2 and 3.
                                startIdx = 0;
                            }
                        }
                        setSubReportLocationAndParam(matchListPO.getMatches(), startIdx);
                    }
                    break;
                case 628:
                    if (info instanceof GameCategoryModuleInfo) {
                        setSubReportLocationAndParam(((GameCategoryModuleInfo) info).getList());
                    }
                    break;
                case 629:
                    if (info instanceof GameAnchorModuleInfo) {
                        setSubReportLocationAndParam(((GameAnchorModuleInfo) info).getLists());
                    }
                    break;
                case 630:
                    if (info instanceof GamingCompetitionModule) {
                        setSubReportLocationAndParam(((GamingCompetitionModule) info).getList());
                    }
                    break;
                case 902:
                case 906:
                    setHorizontalListModule(true);
                    // The cast is unchecked, so the elements must really be BaseDataPojo instances
                    // for the loop in the helper to read them.
                    if (info instanceof List<?>) {
                        setSubReportLocationAndParam((List<? extends BaseDataPojo>) info);
                    }
                    break;
                case 903:
                case 907:
                    setHorizontalListModule(false);
                    if (info instanceof List<?>) {
                        setSubReportLocationAndParam((List<? extends BaseDataPojo>) info);
                    }
                    break;
                case 807:
                    setHorizontalListModule(true);
                    // Numbering is done per tab in handleVideoSet.
                    handleVideoSet(info);
                    break;
                case 810:
                    setHorizontalListModule(true);
                    if (info instanceof ProgramModuleResp) {
                        setSubReportLocationAndParam(((ProgramModuleResp)info).list);
                    }
                    break;
                case 808:
                    setHorizontalListModule(true);
                    if (info instanceof LiveListPO) {
                        setSubReportLocationAndParam(((LiveListPO)info).getList());
                    }
                    break;
                default:
                    // Any other type with a BaseDataPojo payload is treated as a non-list module
                    // and records only the payload's own report string. Other payload types get no
                    // entries.
                    if (info instanceof BaseDataPojo) {
                        setHorizontalListModule(false);
                        setReportMapEntry("sub_parms", ((BaseDataPojo) info).getReport());
                    }
                    break;

            }
        }
    }

    /**
     * A non-VideoSetItem payload or an empty tab list does nothing. Each tab's video list is
     * numbered from 0 again, so locations restart in every tab.
     */
    private void handleVideoSet(Object info) {
        if (!(info instanceof VideoSetItem)) {
            return;
        }
        List<VideoSetTab> vstList = ((VideoSetItem)info).getList();
        if (CollectionUtils.isEmpty(vstList)) {
            return;
        }
        for (VideoSetTab vst : vstList) {
            setSubReportLocationAndParam(vst.getVideoList());
        }
    }

    private void setSubReportLocationAndParam(List<? extends BaseDataPojo> list) {
        setSubReportLocationAndParam(list, 0);
    }

    /**
     * A null or empty list is skipped. The index advances only for non-null elements, so nulls
     * take no position: [a, null, b] starting at 0 gives a→0 and b→1.
     */
    private void setSubReportLocationAndParam(List<? extends BaseDataPojo> list, int itemIdxStart) {
        if (null != list && list.size() > 0) {
            int idx = itemIdxStart;
            for (BaseDataPojo pojo : list) {
                if (null != pojo) {
                    setSubReportLocationAndParam(pojo.getExposureId(), idx, pojo.getReport());
                    ++idx;
                }
            }
        }
    }

    /**
     * Writes both child keys under the same exposure id, so a later call with that id replaces
     * them.
     */
    private void setSubReportLocationAndParam(String exposureId, int location, String param) {
        Loger.d(TAG, "-->setSubReportLocationAndParam()--type:" + type + ",exposureId:" + exposureId + ",subLocation:" + location
            + ",subReport:" + param);
        setSubReportMapEntry(exposureId, "sublocations", location);
        setSubReportMapEntry(exposureId, "sub_parms", param);
    }

    /**
     * Does nothing without a ReportData; unlike the map setters, it never creates one. Inside
     * setReportData the field is always set by this point.
     */
    private void setHorizontalListModule(boolean listModule) {
        if (null != reportData) {
            reportData.setHorizontalListModule(listModule);
        }
    }

    /**
     * Creates the ReportData on first use. Unlike setReportMapEntry, it passes null ids and values
     * straight through.
     */
    public void setSubReportMapEntry(String id, String key, Object value) {
        if (null == reportData) {
            reportData = new ReportData();
        }
        reportData.setSubReportEntry(id, key, value);
    }

    /**
     * An empty key or a null value is ignored, so an item whose report string is null records no
     * `sub_parms`.
     */
    public void setReportMapEntry(String key, Object value) {
        if (TextUtils.isEmpty(key) || null == value) {
            return;
        }
        if (null == reportData) {
            reportData = new ReportData();
        }
        reportData.put(key, value);
    }

    public void setReportPageNames(String curPname, String refPname) {
        if (null == reportData) {
            reportData = new ReportData();
        }
        reportData.setPageNames(curPname, refPname);
    }

    /**
     * Null when no ReportData exists yet; otherwise the lookup is left to ReportData.
     */
    public Map<String, Object> getSubReportMap(String key) {
        return reportData != null ? reportData.getSubReportMap(key) : null;
    }

    public ReportData getReportData() {
        return reportData;
    }

    public int getRefreshSeq() {
        return refreshSeq;
    }

    public void setRefreshSeq(int refreshSeq) {
        this.refreshSeq = refreshSeq;
    }

    public int getLocations() {
        return locations;
    }

    public void setLocations(int locations) {
        this.locations = locations;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Returns the numeric module type as a decimal string, so type 625 becomes "625".
     */
    @Override
    public String getType() {
        return String.valueOf(type);
    }

    @Override
    public Object getAdItem() {
        return adItem;
    }

    @Override
    public void setAdItem(Object adItem) {
        this.adItem = adItem;
    }

    /**
     * A styleType of 1 is B and 2 is C; any other value matches neither check.
     */
    public boolean isStyleTypeB() {
        return UI_STYLE_TYPE_B == styleType;
    }

    public boolean isStyleTypeC() {
        return UI_STYLE_TYPE_C == styleType;
    }

    /**
     * A null option is ignored. The list is created with room for three entries, and duplicates
     * are not filtered.
     */
    public void addBadcase(DislikeOption badcase) {
        if (badcase != null) {
            if (badCase == null) {
                badCase = new ArrayList<DislikeOption>(3);
            }
            badCase.add(badcase);
        }
    }

    /**
     * Null when the item is null or its payload is not a CpAuthorInfo.
     */
    public static CpAuthorInfo getCpAuthorInfo(HomeFeedItem<?> item) {
        CpAuthorInfo cai = null;
        if (item != null && item.info instanceof CpAuthorInfo) {
            cai = (CpAuthorInfo) item.info;
        }
        return cai;
    }
}
