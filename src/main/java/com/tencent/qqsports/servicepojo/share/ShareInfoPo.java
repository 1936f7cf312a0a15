package com.tencent.qqsports.servicepojo.share;

import java.io.Serializable;

/**
 * Share payload holding an icon, title, summary and url as plain strings.
 */
public class ShareInfoPo implements Serializable {
    private static final long serialVersionUID = 3692219123555587042L;
    public String icon;
    public String title;
    public String summary;
    public String url;
}
