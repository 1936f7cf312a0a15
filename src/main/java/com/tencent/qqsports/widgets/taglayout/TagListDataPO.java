/*
 * Serializable model for TagLayout: the tag list, a type value, the selected index and the saved
 * scroll offset. TagLayout writes the selection and offset back into this object.
 */
package com.tencent.qqsports.widgets.taglayout;

import com.tencent.qqsports.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: tag列表数据和选中项封装对象
 */

public class TagListDataPO implements Serializable {
    private static final long serialVersionUID = 1053459615857445815L;
    public List<TagItem> tagItemList = new ArrayList<>(2);
    public int type;
    // 当前选中项索引
    public int selectedIdx = 0;
    //记住滑动的最后位置，下次打开恢复
    public int scrollX;

    public void add(TagItem tagItem) {
        // contains uses equals, which TagItem doesn't override, so only the same instance counts
        // as a duplicate.
        if (tagItemList != null && !tagItemList.contains(tagItem)) {
            tagItemList.add(tagItem);
        }
    }

    public TagItem get(int position) {
        // Positions outside the list, a negative one included, give null instead of throwing.
        if (position >= 0 && position < CollectionUtils.sizeOf(tagItemList)) {
            return tagItemList.get(position);
        }
        return null;
    }

    public TagItem getSelectedTagItem() {
        // Null when selectedIdx is out of range, e.g. negative.
        return get(selectedIdx);
    }

}
