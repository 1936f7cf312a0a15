/*
 * Describes the VIP guide layer: titles before and after the preview, a ticket number, an ordered
 * list of operation guides, and an optional bottom guide switched by useBottomInfo. NetVideoInfo
 * reads the operations by index through getOperateGuideAtIdx, which checks bounds.
 */
package com.tencent.qqsports.servicepojo.player;

import com.tencent.qqsports.servicepojo.vip.VipOperateGuide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 会员资格的图标信息
 */
public class ServiceGuideInfo implements Serializable {

    private static final long serialVersionUID = -7558475185013902757L;

    public String title;

    public String stitle;

    private String ticketNum;

    private List<VipOperateGuide> operateGuides;

    public String afterPreviewTitle;

    public String afterPreviewStitle;

    private String useBottomInfo;
    private VipOperateGuide bottomInfo;

    public int getOperationSize() {
        return operateGuides != null ? operateGuides.size() : 0;
    }

    public VipOperateGuide getOperateGuideAtIdx(int idx) {
        // Gives null for a negative idx or an idx at or past the size, including when
        // operateGuides is null (size 0). With one operation, idx 1 gives null.
        if (idx >= 0 && idx < getOperationSize()) {
            return operateGuides.get(idx);
        }
        return null;
    }

    public static ServiceGuideInfo newVipOpenInstance() {
        // Builds one open operation with open type 1 from a fixed URL and sets the title; stitle,
        // the after-preview titles and the bottom info stay null.
        ServiceGuideInfo guideInfo = new ServiceGuideInfo();
        guideInfo.operateGuides = new ArrayList<>(1);
        VipOperateGuide operateGuide = VipOperateGuide.openOperate("https://www.qq.com");
        operateGuide.setOpenType(1);
        guideInfo.operateGuides.add(operateGuide);
        guideInfo.title = "open vip!";
        return guideInfo;
    }

    public boolean isUseBottomInfo() {
        // True only when useBottomInfo is "1".
        return "1".equals(useBottomInfo);
    }

    public VipOperateGuide getBottomInfo() {
        return bottomInfo;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    @Override
    public String toString() {
        return "ServiceGuideInfo{" +
                ", title='" + title + '\'' +
                ", stitle='" + stitle + '\'' +
                ", ticketNum='" + ticketNum + '\'' +
                ", afterPreviewTitle='" + afterPreviewTitle + '\'' +
                ", afterPreviewStitle='" + afterPreviewStitle + '\'' +
                ", operateGuide='" + operateGuides + '\'' +
                '}';
    }
}
