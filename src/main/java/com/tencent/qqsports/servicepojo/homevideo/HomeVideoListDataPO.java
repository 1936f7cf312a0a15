/*
 * Keeps the video list's data: an ordered index of ids with its version, and the video items
 * loaded so far. mergeNewData folds in each response, replacing index when its version changes and
 * adding videos at either end. getNextToLoadIdList then picks the next ids in index whose items
 * are not yet in videos, for the next request.
 */
package com.tencent.qqsports.servicepojo.homevideo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表接口返回值中data字段的数据
 */
public class HomeVideoListDataPO extends BaseDataPojo {
    private static final long serialVersionUID = -7952633393926638266L;
    private static final String TAG = "HomeVideoListDataPO";
    /**
     * Only the starting capacity of videos when it is first created; the list grows past it.
     */
    private static final int INIT_LIST_SIZE = 200;

    public String indexVersion;

    public List<String> index;

    public List<HomeVideoListItemBase> videos;

    public List<HomeVideoListItemBase> getVideos() {
        return videos;
    }

    /**
     * 合并接口返回的新数据到原有List
     *
     * @param newData       新的数据
     * @param addListToEnd  是否添加到videos列表的尾部
     * @param forceFirstVid 包含该id的index项放到index列表最前面
     * @return index列表是否被更新
     */
    public boolean mergeNewData(HomeVideoListDataPO newData, boolean addListToEnd, String forceFirstVid) {
        // Returns true only when index was replaced; adding videos does not count.
        boolean indexChanged = false;
        if (newData != null) {
            // A null or empty new index or version leaves the current index untouched, even when
            // videos arrive.
            if (!CommonUtil.isEmpty(newData.index) && !TextUtils.isEmpty(newData.indexVersion)) {
                //与当前版本号不一样
                if (!TextUtils.equals(indexVersion, newData.indexVersion)) {
                    indexVersion = newData.indexVersion;
                    indexChanged = true;
                    if (index == null) {
                        index = new ArrayList<>();
                    } else {
                        index.clear();
                    }
                    for (int i = 0; i < newData.index.size(); i++) {
                        String newItem = newData.index.get(i);
                        // Matches by substring and inserts each hit at the front, so several hits
                        // end up in reverse order. For example, index [a, b, c] with forceFirstVid
                        // "b" becomes [b, a, c].
                        if (!TextUtils.isEmpty(forceFirstVid) && newItem != null && newItem.contains(forceFirstVid)) {
                            Loger.d(TAG, "mergeNewData(), find forceFirstVid, init index=" + i);
                            index.add(0, newItem);
                        } else {
                            index.add(newItem);
                        }
                    }
                }
            }
            if (!CommonUtil.isEmpty(newData.videos)) {
                if (videos == null) {
                    videos = new ArrayList<>(INIT_LIST_SIZE);
                }
                if (addListToEnd) {
                    videos.addAll(newData.videos);
                } else {
                    videos.addAll(0, newData.videos);
                }
                // The update time is taken from newData only when it brought videos.
                setLastUpdateTime(newData.getLastUpdateTime());
            }
        }
        return indexChanged;
    }

    /**
     * 获取下一组待请求数据id列表
     *
     * @param toLoadCnt 最多返回的id个数
     * @return 以逗号分隔的id列表
     */
    public String getNextToLoadIdList(int toLoadCnt) {
        StringBuilder idListSb = new StringBuilder();
        // A toLoadCnt of zero or less, or a null index, gives an empty string.
        if (toLoadCnt > 0 && index != null) {
            int toLoadIdCnt = 0;
            // Walks index in order, skipping empty ids and ids already loaded, until toLoadCnt ids
            // are picked. For example, index [a, b, c, d] with videos holding b and toLoadCnt 2
            // gives "a,c".
            for (int i = 0; i < index.size() && toLoadIdCnt < toLoadCnt; i++) {
                String tIdStr = index.get(i);
                boolean needLoad = true;
                if (!TextUtils.isEmpty(tIdStr)) {
                    if (!CommonUtil.isEmpty(videos)) {
                        for (int j = 0; j < videos.size(); j++) {
                            if (videos.get(j) != null) {
                                if (tIdStr.equals(videos.get(j).id)) {
                                    needLoad = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (needLoad) {
                        if (idListSb.length() > 0) {
                            idListSb.append(",");
                        }
                        idListSb.append(tIdStr);
                        toLoadIdCnt++;
                    }
                }
            }
        }
        Loger.d(TAG, "-->getNextToLoadIdList(), idList=" + idListSb.toString());
        return idListSb.toString();
    }

    public int getDetailItemCnt() {
        return videos != null ? videos.size() : 0;
    }
}
