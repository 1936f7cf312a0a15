package com.tencent.qqsports.servicepojo.feed;

import java.io.Serializable;

/**
 * One news entry of a feed news list (CommonNewsList).
 */
public class CommonNews implements Serializable {
    private static final long serialVersionUID = -4427031925016391872L;
}
