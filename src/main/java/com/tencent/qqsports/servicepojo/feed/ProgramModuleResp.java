/*
 * Data for a program column module: a header title, subtitle and picture, jump data, and a list of
 * ProgramItemPO entries. layoutState is transient, so Java serialization skips it and it stays
 * only in memory.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.List;

/**
 * Description:栏目组件   简版的视频组件
 */

public class ProgramModuleResp implements Serializable {
    private static final long serialVersionUID = 1730683974344181515L;
    private String headTitle;
    private String headSubTitle;
    private String headPic;
    public AppJumpParam jumpData;
    public List<ProgramItemPO> list;
    public transient RecyclerViewPagerState layoutState;

    public String getHeadTitle() {
        return headTitle;
    }

    public String getHeadSubTitle() {
        return headSubTitle;
    }

    public String getHeadPic() {
        return headPic;
    }

    /**
     * One entry in the program list, with name, picture, view count, jump data, a time field and a
     * column id, all kept as public fields.
     */
    public static class ProgramItemPO extends BaseDataPojo{
        private static final long serialVersionUID = -5213557187873461516L;
        public String title;    //名称
        public String picVt;   //图片
        public String viewNum; //观看人数
        public AppJumpParam jumpData;
        public String periodsMtime;
        public String lid;//栏目id
    }
}
