/*
 * A titled section of video tab items, readable as a whole list or by position.
 */
package com.tencent.qqsports.servicepojo.schedule;

import com.tencent.qqsports.servicepojo.homevideo.VideoTabItemInfo;

import java.io.Serializable;
import java.util.List;

public class VideoTabSectionData implements Serializable {

    private static final long serialVersionUID = 7353058908349494390L;
    private String title;
    private List<VideoTabItemInfo> list;


    public List<VideoTabItemInfo> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public VideoTabItemInfo getItemAtPos(int position) {
        // Returns null instead of throwing for a null list, a negative position or a past-the-end
        // position.
        if (position>= 0 && list != null && position < list.size()) {
            return list.get(position);
        }
        return null;
    }
}
