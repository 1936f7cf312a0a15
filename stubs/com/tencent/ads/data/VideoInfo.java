// Stand-in for the player-ad SDK's ad response: the ad items of one video, read from the response XML (each <item> element with its
// <oid>, <reportUrl>, order ids and flags, and the response's own fields under the root). Ad services are not rebuilt.
package com.tencent.ads.data;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private AdItem[] adItems;
    private String tpid;
    private String aid;
    private String vid2aid;
    private int videoDuration;
    private int merged;
    private long oid2url;

    public VideoInfo(Document xml) {
        Element root = xml.getDocumentElement();
        NodeList items = root.getElementsByTagName("item");
        if (items.getLength() > 0) {
            adItems = new AdItem[items.getLength()];
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                String report = text(item, "reportUrl");
                AdItem adItem = new AdItem(toLong(text(item, "oid")), report == null ? null : new ReportItem(report));
                adItem.adId = (int) toLong(text(item, "adId"));
                adItem.advertiserId = (int) toLong(text(item, "advertiserId"));
                adItem.productId = (int) toLong(text(item, "productId"));
                adItem.productType = (int) toLong(text(item, "productType"));
                adItem.industryId = (int) toLong(text(item, "industryId"));
                adItem.orderSource = (int) toLong(text(item, "orderSource"));
                adItem.orderType = (int) toLong(text(item, "orderType"));
                adItem.download = "1".equals(text(item, "isDownload"));
                adItem.vipCommendAd = "1".equals(text(item, "isVipCommendAd"));
                adItem.adSelectorText = text(item, "adSelectorText");
                adItem.dspName = text(item, "dspName");
                adItems[i] = adItem;
            }
        }
        tpid = text(root, "tpid");
        aid = text(root, "aid");
        vid2aid = text(root, "vid2aid");
        videoDuration = (int) toLong(text(root, "videoDuration"));
        merged = (int) toLong(text(root, "merged"));
        oid2url = toLong(text(root, "oid2url"));
    }

    private static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }

    private static long toLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public AdItem[] getAdItem() {
        return adItems;
    }

    public String getTpid() {
        return tpid;
    }

    public String getAid() {
        return aid;
    }

    public String getVid2aid() {
        return vid2aid;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getMerged() {
        return merged;
    }

    public long getOid2url() {
        return oid2url;
    }
}
