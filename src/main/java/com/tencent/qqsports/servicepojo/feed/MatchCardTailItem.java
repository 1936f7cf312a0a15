/*
 * A bottom button on a match card with type, name, image, title and jump data. buttonType arrives
 * as a string and is read as an int through getBtnType.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

/**
 * Description: 赛事卡片底部组件
 * 1.右下角直播
 * 2.左下角新闻列表
 */

public class MatchCardTailItem extends BaseDataPojo {
    private static final long serialVersionUID = 5921623191544431433L;

    /**
     * Gson reads this from the JSON key "button_type".
     */
    @SerializedName("button_type")
    public String buttonType;   //0：按钮（模块） 1：文字按钮
    private String btnName;   //按钮名称（在按钮类型为1时使用）
    public String img;
    public String title = null;    //启动Activity的依据
    public AppJumpParam jumpData = null;   //附加的参数信息

    public int getBtnType() {
        // Passes 0 as the default to CommonUtil.optInt, which matches the first button type in the
        // field comment.
        return CommonUtil.optInt(buttonType, 0);
    }

    public String getBtnName() {
        return btnName;
    }
}
