/*
 * Response data for like (heart) counts for the current period, the previous period and in total,
 * plus the count to display; toString prints all four values.
 */
package com.tencent.qqsports.lvlib.datamodule;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

public class LiveLikeResPO extends BaseDataPojo{
    private static final long serialVersionUID = -154001970212982690L;
    public int currentNum;   //当前周期爱心数
    public int totalNum;     //总共爱心数
    public int periodNum;    //上一个周期爱心数
    public int fakeNum;      //需要展示的爱心数（实时的模拟值）

    public String toString(){
        return "currentNum{" + currentNum + "totalNum='" + totalNum + "', periodNum='" + periodNum + "', fakeNum='" + fakeNum + "'}";
    }
}
