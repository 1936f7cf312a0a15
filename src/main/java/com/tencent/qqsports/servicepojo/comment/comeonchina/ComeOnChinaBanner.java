/*
 * Serializable banner data made of an image URL and an effects id, which can be turned into a jump
 * link.
 */
package com.tencent.qqsports.servicepojo.comment.comeonchina;

import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;

import java.io.Serializable;

public class ComeOnChinaBanner implements Serializable {
    private static final long serialVersionUID = 644225130751675065L;

    private String imgUrl;
    private String contentEffectsId;

    /**
     * Builds the link from the image URL, stores the given title in its type field, sets
     * cannotClose to "1" and uses the effects id as the link id.
     */
    public JumpDataLink getJumpDataLink(String title) {
        JumpDataLink link = JumpDataLink.newInstance(this.imgUrl);
        link.type = title;
        link.cannotClose = "1";
        link.id = this.contentEffectsId;

        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPropId() {
        return contentEffectsId;
    }
}
