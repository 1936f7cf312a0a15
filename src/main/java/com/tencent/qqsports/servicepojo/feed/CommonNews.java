package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

/**
 * One news entry of a feed news list (CommonNewsList).
 */
public class CommonNews extends BaseDataPojo {
    private static final long serialVersionUID = -4427031925016391872L;
}
