/*
 * Parameters for a more-news entry: an identifier, a title and jump data. Only the identifier is
 * private and accessed through methods.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * Description:首页news-more参数实体类
 */

public class NewsMoreItem extends BaseDataPojo implements Serializable {

    private static final long serialVersionUID = 132029677052033915L;

    private String mid = null;      //标识每个新闻的身份
    public String title = null;    //启动Activity的依据
    public AppJumpParam jumpData = null;   //附加的参数信息

    public NewsMoreItem() {
    }

    public String getMid() {
        return mid;
    }

    public void setMid(final String mid) {
        this.mid = mid;
    }

}
