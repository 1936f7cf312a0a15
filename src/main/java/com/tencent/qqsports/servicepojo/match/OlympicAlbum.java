/*
 * Serializable data for Olympic prop sending: nested classes hold display texts, and alertInfo
 * holds the user's current alert flags. The getters step through noticeContent and alertInfo and
 * return null or false when any level is missing. The setters forward to alertInfo and are dropped
 * when it is null, which newInstance avoids by creating an empty one. getBottomInfo picks the
 * bottom bar text by combining the three alert flags into a map key.
 */
package com.tencent.qqsports.servicepojo.match;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.Map;

public class OlympicAlbum implements Serializable {
    private static final long serialVersionUID = 5193659553974603113L;

    public static class ContentInfo implements Serializable {
        private static final long serialVersionUID = -7727650359348496632L;
        public String title;
        public String subTitle;
    }

    public static class SendPropsContent implements Serializable {
        private static final long serialVersionUID = 6915107575166284251L;
        /**
         * Two text variants, used depending on whether the sent prop carries an image.
         */
        public ContentInfo withImage;
        public ContentInfo withoutImage;
    }

    public static class CheerContent implements Serializable {
        private static final long serialVersionUID = -5024292651576132951L;
        public String content1;
        public String content2;
        public String content3;
        public String content4;
    }

    public static class BottomBarInfo implements Serializable {
        private static final long serialVersionUID = 7110647076484563946L;
        public String desc;
        public String button;

        @Override
        public String toString() {
            return "BottomBarInfo{" +
                    "desc='" + desc + '\'' +
                    ", button='" + button + '\'' +
                    '}';
        }
    }

    public static class NotifyContent implements Serializable {
        private static final long serialVersionUID = 4482395620961781268L;
        public SendPropsContent sendPropsContent;
        public CheerContent cheerContent;
        /**
         * Keyed by the concatenation of hasImage, hasSend and hasPhoto as raw strings; see
         * getBottomInfo.
         */
        public Map<String, BottomBarInfo> alertContent;
    }

    public OlympicAlertInfo alertInfo;
    public NotifyContent noticeContent;
    public AppJumpParam jumpData;

    /**
     * Pre-creates alertInfo so later setHasImage and setHasSend calls store their values instead
     * of being ignored.
     */
    public static OlympicAlbum newInstance() {
        OlympicAlbum olympicAlbum = new OlympicAlbum();
        olympicAlbum.setAlertInfo(new OlympicAlertInfo());
        return olympicAlbum;
    }

    public ContentInfo getWithImageInfo() {
        SendPropsContent sendPropsContent = noticeContent != null ? noticeContent.sendPropsContent : null;
        return sendPropsContent != null ? sendPropsContent.withImage : null;
    }

    public ContentInfo getWithOutImageInfo() {
        SendPropsContent sendPropsContent = noticeContent != null ? noticeContent.sendPropsContent : null;
        return sendPropsContent != null ? sendPropsContent.withoutImage : null;
    }

    public CheerContent getCheerContent() {
        return  noticeContent != null ? noticeContent.cheerContent : null;
    }

    public boolean hasSend() {
        return alertInfo != null && alertInfo.hasSend();
    }

    public void setAlertInfo(OlympicAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    /**
     * Does nothing when alertInfo is null.
     */
    public void setHasImage(String hasImage) {
        if (alertInfo != null) {
            alertInfo.setHasImage(hasImage);
        }
    }

    public void setHasSend(String hasSend) {
        if (alertInfo != null) {
            alertInfo.setHasSend(hasSend);
        }
    }

    public String getMid() {
        return alertInfo != null ? alertInfo.getMid() : null;
    }

    public BottomBarInfo getBottomInfo() {
        if (noticeContent != null && alertInfo != null) {
            // A null or empty alertContent map yields null.
            if (!CollectionUtils.isEmpty(noticeContent.alertContent)) {
                String hasImage = alertInfo.getHasImage();
                String hasSend = alertInfo.getHasSend();
                String hasPhoto = alertInfo.getHasPhoto();
                // For example, hasImage "1", hasSend "0" and hasPhoto "1" give key "101"; a null
                // flag is concatenated as the text "null".
                String key = hasImage + hasSend + hasPhoto;
                return noticeContent.alertContent.get(key);
            }
        }
        return null;
    }

    public boolean hasImage() {
        return alertInfo != null && alertInfo.hasImage();
    }

    public boolean hasPhoto() {
        return alertInfo != null && alertInfo.hasPhoto();
    }

    public String getDecibel() {
        return alertInfo != null ? alertInfo.getDecibel() : null;
    }
}
