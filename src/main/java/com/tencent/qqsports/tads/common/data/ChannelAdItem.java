/*
 * Stores one channel's ad placement items keyed by a type string, and returns them either through
 * named getters or from a numeric loid translated to that type. The constructor fills the loid
 * table, and several loids can share one type: 11 and 22 both resolve to "album". setAdItem is the
 * one write path into the item map, and merge4Cache reuses it to copy only the stream and pic
 * entries from another item.
 */
package com.tencent.qqsports.tads.common.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ChannelAdItem implements Serializable {

    private static final long serialVersionUID = -403246324521102665L;
    private String channel;

    private int channelId;

    /**
     * Keyed by type string. A type with no entry and an entry stored as null both make the getters
     * return null.
     */
    private Map<String, AdLocItem> adLocItemMap = new HashMap<>();

    /**
     * Not transient, so it is written with the object; deserialization restores it from the stream
     * and does not rerun the constructor.
     */
    private Map<Integer, String> loidToAdTypeMap = new HashMap<>();

    public ChannelAdItem() {
        loidToAdTypeMap.put(1, "stream");
        loidToAdTypeMap.put(2, "pic");
        loidToAdTypeMap.put(6, "photos");
        loidToAdTypeMap.put(11, "album");
        loidToAdTypeMap.put(22, "album");
        loidToAdTypeMap.put(13, "list_banner");
        loidToAdTypeMap.put(15, "rel_photo");
        loidToAdTypeMap.put(28, "schedule_banner");
        loidToAdTypeMap.put(23, "hot_selection");
        loidToAdTypeMap.put(71, "energy_naming");
        loidToAdTypeMap.put(73, "match_naming");
        loidToAdTypeMap.put(78, "reward_ad");
        loidToAdTypeMap.put(17, "rel_reading_top");
        loidToAdTypeMap.put(19, "rel_reading_bottom");
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setAdItem(String type, AdLocItem item) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Stored under "album", so a "video_topic_stream" item is found by getAlbumStreamAd and by
        // getItem for loid 11 or 22; a later put under either name replaces the earlier one.
        if ("video_topic_stream".equals(type)) {
            type = "album";
        }
        adLocItemMap.put(type, item);
    }

    public synchronized void merge4Cache(ChannelAdItem otherItem) {
        if (otherItem == null) {
            return;
        }
        // Only stream and pic are copied, and each one overwrites this item's entry. Other types
        // in otherItem are ignored, and entries already here are kept. The AdLocItem objects are
        // shared, not copied.
        if (otherItem.getStreamAd() != null) {
            setAdItem("stream", otherItem.getStreamAd());
        }

        if (otherItem.getPicAd() != null) {
            setAdItem("pic", otherItem.getPicAd());
        }
    }

    public synchronized AdLocItem getStreamAd() {
        return adLocItemMap.get("stream");
    }

    public synchronized AdLocItem getPicAd() {
        return adLocItemMap.get("pic");
    }

    public AdLocItem getPhotoAd() {
        return adLocItemMap.get("photos");
    }

    public synchronized AdLocItem getListBannerAd() {
        return adLocItemMap.get("list_banner");
    }

    public AdLocItem getRelPhotoAd() {
        return adLocItemMap.get("rel_photo");
    }

    public AdLocItem getRelReadingAd() {
        return adLocItemMap.get("rel_reading");
    }

    public AdLocItem getCommentAd() {
        return adLocItemMap.get("comment");
    }

    public AdLocItem getAlbumStreamAd() {
        return adLocItemMap.get("album");
    }

    public AdLocItem getAlbumStreamRecommendAd() {
        return adLocItemMap.get("video_rec");
    }

    public AdLocItem getSpecialAd() {
        return adLocItemMap.get("special_topic");
    }

    public AdLocItem getScheduleBannerAd() {
        return adLocItemMap.get("schedule_banner");
    }

    public AdLocItem getHotSelectionAd() {
        return adLocItemMap.get("hot_selection");
    }

    public AdLocItem getRelReadingTopAd() {
        return adLocItemMap.get("rel_reading_top");
    }

    public AdLocItem getRelReadingBottomAd() {
        return adLocItemMap.get("rel_reading_bottom");
    }

    public AdLocItem getItem(int loid) {
        // An unmapped loid gives a null type, and HashMap.get(null) then returns null because
        // setAdItem never stores an empty type. Example: loid 13 maps to "list_banner", so the
        // result matches getListBannerAd.
        String type = loidToAdTypeMap.get(loid);
        return adLocItemMap.get(type);
    }

    @Override
    public String toString() {
        return adLocItemMap.toString();
    }
}
