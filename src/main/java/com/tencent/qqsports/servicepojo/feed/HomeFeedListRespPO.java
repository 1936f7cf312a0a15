/*
 * Holds one home-feed response: the feed items, optional pinned top items, the session and context
 * strings used for paging, experiment identifiers, refresh tips and an ad list string. appendData
 * merges a later page at the end, while prependData puts newer items at the front and adopts
 * pinned items. Both then copy sessionId and contextData from the incoming response, even when
 * those are null. A request counter and a set of already reported ids are created lazily on first
 * access.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeFeedListRespPO extends BaseDataPojo {

    private static final long serialVersionUID = -5059669452512422707L;

    public List<HomeFeedItem> list;
    private List<String> lastAttendList;
    public String experimentGroup;
    public String experimentId;
    private String contextData;
    private String sessionId;
    private AtomicInteger atomicInteger;
    private List<HomeFeedItem> topItem;
    private Set<String> reportedIdSet;

    public RefreshTipsPO tips;  // 刷新提示语
    public String adList;

    public RecNxtVideoStrategy getInsertThreshold() {
        return insertThreshold;
    }

    private RecNxtVideoStrategy insertThreshold;

    /**
     * A null response is ignored. Pinned top items are left untouched here.
     */
    public void appendData(HomeFeedListRespPO listResp) {
        if (listResp == null) {
            return;
        }

        if (!CollectionUtils.isEmpty(listResp.list)) {
            if (list == null) {
                list = new ArrayList<HomeFeedItem>();
            }
            list.addAll(listResp.list);
        }
        sessionId = listResp.sessionId;
        contextData = listResp.contextData;
    }

    public void prependData(HomeFeedListRespPO listResp) {
        if (listResp == null) {
            return;
        }
        //用户下刷加载发现有新数据
        if (!CollectionUtils.isEmpty(listResp.list)) {
            if (list == null) {
                list = new ArrayList<>();
            }
            // New items go in front in their own order, so existing [c, d] plus incoming [a, b]
            // gives [a, b, c, d].
            list.addAll(0, listResp.list);
        }
        //有置顶数据
        List<HomeFeedItem> topItems = listResp.topItem;
        // Only a non-null incoming top list replaces the current one; a null list keeps the
        // previous pins.
        if (topItems != null) {
            topItem = topItems;
        }
        sessionId = listResp.sessionId;
        contextData = listResp.contextData;
    }

    public void removeItem(HomeFeedItem<?> item) {
        if (list != null) {
            list.remove(item);
        }
    }

    public int getItemCnt() {
        return list != null ? list.size() : 0;
    }

    public List<String> getLastAttendList() {
        return lastAttendList;
    }

    public String getExperiment_group() {
        return experimentGroup;
    }

    public String getExperiment_id() {
        return experimentId;
    }

    /**
     * Created on first access, so every caller after that shares the same counter.
     */
    public AtomicInteger getAtomicReqNum() {
        if (null == atomicInteger) {
            atomicInteger = new AtomicInteger();
        }
        return atomicInteger;
    }

    public List<HomeFeedItem> getTopItem() {
        return topItem;
    }

    public Set<String> getReportedIdSet() {
        if (null == reportedIdSet) {
            reportedIdSet = new HashSet<>();
        }
        return reportedIdSet;
    }

    /**
     * 更新set并清除数据，返回更新后的set
     */
    public Set<String> updateAndClearReportedSet(final Set<String> reportedSet) {
        // A null argument returns the current set without clearing it. Otherwise the caller's set
        // object is adopted and emptied, so the caller sees it cleared as well.
        if (null == reportedSet) {
            return getReportedIdSet();
        }
        reportedIdSet = reportedSet;
        reportedIdSet.clear();
        return reportedIdSet;
    }

    public String getContextData() {
        return contextData;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setContextData(String contextData) {
        this.contextData = contextData;
    }

    /**
     * Two float thresholds from the response, exposed through getInsertThreshold.
     */
    public static class RecNxtVideoStrategy {
        public float miniPlayRatio;
        public float miniPlayTime;

    }
}
