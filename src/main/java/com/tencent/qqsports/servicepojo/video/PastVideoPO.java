/*
 * Models a past-video list as an ordered list of cids (index) plus a map from cid to detail.
 * preprocessData writes each cid into its detail object. Both merge methods first run
 * preprocessData on the incoming page, then add its cids to the back or the front of index and
 * merge its map. Lookups by position go through index first and then the map, so the order of the
 * list comes only from index.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 视频资讯Tab下过往视频数据模型实体..【其返回的数据由一组cid与map<cid, PastVideoDetail>结构组成】
 *
 */
public class PastVideoPO implements Serializable {
    private static final long serialVersionUID = 2980662139227024727L;

    public List<String> index; // 过往视频列表的cid列表
    public Map<String, PastVideoDetail> detail; // key为cid, value为视频详情列表

    /**
     * Description: 过往视频列表的item视频详情
     */
    public static class PastVideoDetail implements Serializable {
        private static final long serialVersionUID = 3243525680965354842L;

        public String pic;       // 封面图片
        public String title;    // 标题
        public String cid;      // 视频id
    }

    /**
     * 当index与detail数量一致时, 将index中的cid写回到对应的视频详情中
     */
    public void preprocessData() {
        // Runs only when index and the map have the same size. If the sizes differ, no cid is
        // written, and each detail keeps whatever cid it already had.
        if (index != null && detail != null && index.size() == detail.size()) {
            for (int i = 0; i < index.size(); i++) {
                String cid = index.get(i);
                PastVideoDetail pastVideoDetail = detail.get(cid);
                if (pastVideoDetail != null) {
                    pastVideoDetail.cid = cid;
                }
            }
        }
    }

    public PastVideoDetail getPastVideoItem(int position) {
        String cid = index != null && position >= 0 && position < index.size() ? index.get(position) : null;
        // Returns null for an out-of-range position, an empty cid, or a cid that has no entry in
        // the map.
        return !TextUtils.isEmpty(cid) && detail != null ? detail.get(cid) : null;
    }

    public String getCidByPosition(int position) {
        return index != null && position >= 0 && position < index.size() ? index.get(position) : null;
    }

    /**
     * Linear scan that returns the first matching position. Returns -1 when index is empty or the
     * cid is not in it.
     */
    public int getPosByCid(String cid) {
        int ret = -1;
        if (!CommonUtil.isListEmpty(index)) {
            for (int i = 0; i < index.size(); i++) {
                if (TextUtils.equals(cid, index.get(i))) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    public String getFirstCid() {
        return index != null && index.size() > 0 ? index.get(0) : null;
    }

    public String getLastCid() {
        return index != null && index.size() > 0 ? index.get(index.size() - 1) : null;
    }

    /**
     * If a cid is already in index, it ends up there twice, while its map entry is replaced by the
     * new detail. When this object's index or detail is null, that side is not merged at all.
     */
    public void appendMoreInfo(PastVideoPO pastVideoPO) {
        if (pastVideoPO != null) {
            pastVideoPO.preprocessData();
            if (index != null) {
                index.addAll(pastVideoPO.index);
            }
            if (detail != null) {
                detail.putAll(pastVideoPO.detail);
            }
        }
    }

    /**
     * Same steps as appendMoreInfo, except the new cids go at the start of index and keep their
     * own order.
     */
    public void prePendMoreInfo(PastVideoPO pastVideoPO) {
        if (pastVideoPO != null) {
            pastVideoPO.preprocessData();
            if (index != null) {
                index.addAll(0, pastVideoPO.index);
            }
            if (detail != null) {
                detail.putAll(pastVideoPO.detail);
            }
        }
    }

    /**
     * Builds a new list in index order. A cid with no map entry adds a null element, and an empty
     * index or map gives an empty list.
     */
    public List<PastVideoDetail> getDetailList() {
        List<PastVideoDetail> videoDetails = new ArrayList<>();
        if (!CommonUtil.isListEmpty(index) && !CommonUtil.isEmpty(detail)) {
            for (String cid : index) {
                videoDetails.add(detail.get(cid));
            }
        }
        return videoDetails;
    }

    public int getSize() {
        return index != null ? index.size() : 0;
    }
}
