/*
 * Picture-group node carrying a main and small picture URL, caption, total count, tag, jump data
 * and news id. The constructor fixes the node type, and getImageInfo builds a screen-wide
 * ImageInfo from pic.
 */
package com.tencent.qqsports.servicepojo.news.node;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.servicepojo.ImageInfo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

/**
 * 组图节点
 *
 */
public class NewsContentPicGroupNode extends NewsContentBaseNode {
    private static final long serialVersionUID = -5298958487780541779L;
    public String pic;
    public String smallpic;
    public String caption;
    public String totalnum;
    public String imageTag;
    public AppJumpParam jumpData;
    public String newsid;

    public NewsContentPicGroupNode() {
        // Type 6 is set at construction, so callers never set the picture-group type themselves.
        super.setType(6);
    }

    public ImageInfo getImageInfo() {
        // pic is passed as both URLs; the result can be null, which the check below handles.
        ImageInfo imageInfo = ImageInfo.newInstance(3, pic, pic);
        if (imageInfo != null) {
            // 宽度铺满屏幕，高度按 16:9 计算
            int screenWidth = SystemUtil.getScreenWidthIntPx();
            // For example, a 1080 px wide screen gives 1080 * 9 / 16 = 607, since integer division
            // drops the .5.
            int imgHeight = screenWidth * 9 / 16;
            imageInfo.imgWidth = screenWidth;
            imageInfo.imgHeight = imgHeight;
        }
        return imageInfo;
    }

}
