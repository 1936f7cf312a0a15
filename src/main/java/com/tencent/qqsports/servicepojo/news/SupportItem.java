/*
 * Package-private pair of support id and support count strings, set only by the constructor, which
 * takes the id first and the count second.
 */
package com.tencent.qqsports.servicepojo.news;

import java.io.Serializable;

class SupportItem implements Serializable {
    private static final long serialVersionUID = -8839608610777933975L;

    private String supportNum;
    private String supportId;

    SupportItem(String supportId, String supportNum) {
        this.supportId = supportId;
        this.supportNum = supportNum;
    }

    String getSupportNum() {
        return supportNum;
    }

    String getSupportId() {
        return supportId;
    }
}
