/*
 * List of group index strings that the caller picks from by position.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 比赛视频分组数据获取索引页面接口 数据为一个v型如“A”, “B” ，“C” 分组集合，也有可能为空。用于请求进对应的分组数据
 */

public class MatchVideoGroupIndexData extends BaseDataPojo implements Serializable {
    private static final long serialVersionUID = -4020371461004100594L;
    public List<String> list;

    /**
     * Bounds-checked: a null list, a negative index and a past-end index all give null, e.g. index
     * 3 on ["A","B","C"] returns null, while index 0 returns "A".
     */
    public String getIndexAt(int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
