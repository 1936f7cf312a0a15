/*
 * Serializable holder for a link with its URL, display title and app jump parameters, all public
 * and possibly null.
 */
package com.tencent.qqsports.servicepojo;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * 支持超链接显示和跳转的数据bean
 */
public class LinkInfo implements Serializable {

    private static final long serialVersionUID = 1615752032425270315L;

    public String url;

    public String title;

    public AppJumpParam jumpData;
}
