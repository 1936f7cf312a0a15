/*
 * Response data for a contribution ranking: the header's total diamond count as text, plus the
 * ranked list of ContributionInfo entries.
 */
package com.tencent.qqsports.lvlib.datamodule;

import com.tencent.qqsports.lvlib.pojo.ContributionInfo;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.ArrayList;

public class ContributionResPO extends BaseDataPojo{
    private static final long serialVersionUID = -154001370412982690L;
    public String totalDiamondCnt;   //抬头总钻石数
    public ArrayList<ContributionInfo> list;   //排行
}
