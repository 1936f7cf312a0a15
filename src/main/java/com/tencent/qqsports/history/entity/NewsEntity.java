/*
 * Stored copy of a news item for the watch history. newInstance copies the id, type, title, link,
 * images and label from a NewsItem. convertToNewsItem rebuilds a NewsItem from those fields.
 * convertToUploadHistoryInfo produces a type-3 upload record.
 */
package com.tencent.qqsports.history.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.history.pojo.UploadWatchHistoryInfo;
import com.tencent.qqsports.servicepojo.news.NewsItem;

public class NewsEntity extends BaseHistoryEntity {
    public static final String TABLE_NAME = "news";
    public static final String COLUMN_ID = "newsId";

    public int atype;
    public String newsId = "", title, url;
    public String cid, vid, duration;
    public String imgurl, imgurl2;
    /**
     * The SerializedName annotations map snake_case JSON keys onto these camel-case fields.
     */
    @SerializedName("images_3")
    public String[] images3;

    @SerializedName("img_count")
    public String imgCount;

    @SerializedName("news_type")
    public String newsType;

    @SerializedName("news_type_color")
    public int newsTypeColor;

    public String pic;

    public static NewsEntity newInstance(NewsItem item) {
        if (item != null) {
            NewsEntity entity = new NewsEntity();
            entity.newsId = item.getNewsId();
            entity.atype = item.getAtype();
            entity.title = item.getTitle();
            entity.url = item.getUrl();
            // The item's imgurl is stored in imgurl2, and convertToNewsItem writes it back through
            // setImgurl2.
            entity.imgurl2 = item.getImgurl();
            entity.images3 = item.getImages3();
            entity.newsType = item.newsType;
            // For atype 11 or 23 the newsType copied from the item is replaced by a fixed label;
            // any other atype keeps item.newsType.
            if (entity.atype == 11) {
                entity.newsType = "专题";
            } else if (entity.atype == 23) {
                entity.newsType = "专辑";
            }
            return entity;
        }
        return null;
    }

    public NewsItem convertToNewsItem() {
        final NewsItem newsItem = new NewsItem();
        newsItem.setNewsId(this.newsId);
        // atype is held as an int but is set on the NewsItem as its decimal string, e.g. 11
        // becomes "11".
        newsItem.setAtype(String.valueOf(this.atype));
        newsItem.setTitle(this.title);
        newsItem.setUrl(this.url);
        newsItem.setImgurl2(this.imgurl2);
        newsItem.setImages3(this.images3);
        newsItem.setAtype(String.valueOf(this.atype));
        newsItem.newsType = this.newsType;
        return newsItem;
    }

    @Override
    public UploadWatchHistoryInfo convertToUploadHistoryInfo() {
        final UploadWatchHistoryInfo uploadInfo = new UploadWatchHistoryInfo();
        // The upload record carries only the news id, the type code 3 and the creation time in
        // seconds.
        uploadInfo.hid = this.newsId;
        uploadInfo.type = String.valueOf(3);
        uploadInfo.watchTime = String.valueOf(time);
        return uploadInfo;
    }
}
