package com.tencent.qqsports.servicepojo.video;

import java.util.List;

/**
 * Description: 首页视频专栏块组件
 */

public class HomeVideoColumnBlockItem extends HomeVideoBaseItem {
    private static final long serialVersionUID = -5047245554907426264L;

    /**
     * list is null until it is assigned, so check it before iterating.
     */
    public List<VideoColumnInfo> list;
}
