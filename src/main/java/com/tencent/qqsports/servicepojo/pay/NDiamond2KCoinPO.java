/*
 * Holds a purchased count as a string; getBuyCount converts it through CommonUtil.optInt with 0 as
 * the fallback value.
 */
package com.tencent.qqsports.servicepojo.pay;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

/**
 * Class desp: 钻石兑换K币pojo类
 *
 */
public class NDiamond2KCoinPO extends BaseDataPojo {
    private String buyCount;

    public int getBuyCount() {
        return CommonUtil.optInt(buyCount, 0);
    }

}
