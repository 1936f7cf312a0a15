/*
 * Serializable documentary card data: a DocumentaryItem list, a title and an AppJumpParam, with
 * getters, setters and a first-item accessor.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.homevideo.DocumentaryItem;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 信息流纪录片卡片的数据结构
 */
public class FeedDocumentPO implements Serializable {

    private static final long serialVersionUID = -6389639217808601925L;

    /**
     * May be null; getFirstItem is the null-checked way to read from it.
     */
    private List<DocumentaryItem> list;
    private String title;
    private AppJumpParam jumpData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DocumentaryItem> getList() {
        return list;
    }

    /**
     * Returns null for a null or empty list instead of throwing; otherwise returns element 0.
     */
    public DocumentaryItem getFirstItem() {
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public void setList(List<DocumentaryItem> list) {
        this.list = list;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public void setJumpData(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }
}
