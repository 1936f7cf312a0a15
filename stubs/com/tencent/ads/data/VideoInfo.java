// Stand-in for the player-ad SDK's ad response: the ad items of one video, read from the response XML (each <item> element with its
// <oid> and <reportUrl>, and the response's own fields under the root). Ad services are not rebuilt.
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
                adItems[i] = new AdItem(toLong(text(item, "oid")), report == null ? null : new ReportItem(report));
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
