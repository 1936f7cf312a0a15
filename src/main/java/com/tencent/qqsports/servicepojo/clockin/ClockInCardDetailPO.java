/*
 * Serializable detail for a clock-in card. It wraps a CardInfo and adds a list of InteractiveInfo
 * text pairs, a QR code URL, a title, slogans, default text and two font colors. Some accessors
 * absorb missing parts: the default words become "" and the content size becomes 0. The list,
 * slogan array and colors come back as stored and may be null.
 */
package com.tencent.qqsports.servicepojo.clockin;

import java.io.Serializable;
import java.util.List;

/**
 * 上下双分卡片
 */

public class ClockInCardDetailPO implements Serializable {

    private static final long serialVersionUID = -6965471270656098922L;

    private CardInfo cardInfo;
    private List<InteractiveInfo> interactiveInfo;
    private String qrCodeUrl;          // 右侧二维码
    private String description;        // 右侧标题
    private String[] slogan;           // 右侧标语
    private DefaultStr defaultContent; // 右侧默认内容

    private String bLeftColor;	// 字体颜色
    private String bRightColor;

    public ClockInCardDetailPO() {

    }

    /**
     * Sets only cardInfo; every other field stays null.
     */
    public ClockInCardDetailPO(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public List<InteractiveInfo> getInteractiveInfos() {
        return interactiveInfo;
    }
    public void setInteractiveInfos(List<InteractiveInfo> interactiveInfo) {
        this.interactiveInfo = interactiveInfo;
    }

    /**
     * Returns "" only when defaultContent is absent; a present DefaultStr with a null word1 still
     * yields null.
     */
    public String getDefaultContentWord1() {
        return defaultContent != null ? defaultContent.word1 : "";
    }

    public String getDefaultContentWord2() {
        return defaultContent != null ? defaultContent.word2 : "";
    }

    /**
     * Gives 0 for a null list, so callers need not null-check getInteractiveInfos before counting.
     */
    public int getContentSize() {
        return interactiveInfo != null ? interactiveInfo.size() : 0;
    }

    public String getQrCode() {
        return qrCodeUrl;
    }

    /**
     * Returns the description field under the name title.
     */
    public String getTitle() {
        return description;
    }
    public String[] getSlogan() {
        return slogan;
    }

    public String getbLeftColor() {
        return bLeftColor;
    }

    public String getbRightColor() {
        return bRightColor;
    }

    public static class DefaultStr implements Serializable {
        private static final long serialVersionUID = -8844782161439217579L;
        public String word1;
        public String word2;
    }

    public static class InteractiveInfo implements Serializable {
        private static final long serialVersionUID = 3675954783692243565L;
        public String content1;
        public String content2;
    }
}
