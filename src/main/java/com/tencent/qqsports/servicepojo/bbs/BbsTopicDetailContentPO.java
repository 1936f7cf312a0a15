/*
 * Represents one block of a topic body. The type code, one of the TYPE_ constants, says what kind
 * of block it is, and optional fields carry its payload: info, image, link, videoInfo, voteInfo or
 * shareInfo. Most getters pass through to videoInfo or image and return null or false when that
 * field is absent, so callers can read them without checking type first. spannableCotnent is
 * transient, so it is not kept across Java serialization and must be rebuilt after the object is
 * restored.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.ImageInfo;
import com.tencent.qqsports.servicepojo.LinkInfo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class BbsTopicDetailContentPO implements Serializable {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_VOTE = 4;
    public static final int TYPE_SHARE = 5;

    private static final long serialVersionUID = -5671744480941043012L;
    /**
     * Starts as TYPE_UNKNOWN (-1), so a block whose type is never set is neither text nor any
     * other known kind.
     */
    private int type = TYPE_UNKNOWN; // 内容类型
    public String info; // 内容值
    public AppJumpParam jumpData;
    private BaseVideoInfo videoInfo;   // 视频的信息
    private BbsVoteInfo voteInfo;
    private BbsImageInfo image;
    private LinkInfo link;
    /**
     * Transient, so it comes back null after Java deserialization.
     */
    public transient CharSequence spannableCotnent;
    private ArrayList<String> contentMatchedSubjectWords; // 内容中匹配的特殊字符
    private BbsShareInfoPO shareInfo;

    public BbsShareInfoPO getShareInfo() {
        return shareInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLink(LinkInfo link) {
        this.link = link;
    }

    public BaseVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public BbsVoteInfo getVoteInfo() {
        return voteInfo;
    }

    public void setVideoInfo(BaseVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setVoteInfo(BbsVoteInfo voteInfo) {
        this.voteInfo = voteInfo;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the code as text: TYPE_VIDEO gives "3", and an unset type gives "-1".
     */
    public String getTypeString() {
        return String.valueOf(type);
    }

    public String getInfo() {
        return info;
    }

    /**
     * This getter and the other video getters below return null, or false for the boolean ones,
     * when videoInfo is absent.
     */
    public String getVideoCoverUrl() {
        return videoInfo != null ? videoInfo.getCoverUrl() : null;
    }

    public String getBbsVideoPicUrl() {
        return videoInfo != null ? videoInfo.getPicUrl() : null;
    }

    public String getVideoTitle() {
        return videoInfo != null ? videoInfo.getTitle() : null;
    }

    public boolean isVertical() {
        return videoInfo != null && videoInfo.isVerticalVideo();
    }

    public String getVideoDuration() {
        return videoInfo != null ? videoInfo.getDuration() : null;
    }

    public boolean isPay() {
        return videoInfo != null && videoInfo.isNeedPay();
    }

    public String getVid() {
        return videoInfo != null ? videoInfo.getVid() : null;
    }

    public String getImgUrl() {
        // Returns the same URL that getImageInfo puts in imgUrl, or null when there is no image.
        return image != null ? image.getImgType() == 1 ? image.getRawImgUrl()
                : image.getCurImgUrl() : null;
    }

    // 图片类型为1时使用原始图，否则使用当前图；低优先级图始终为当前图
    public ImageInfo getImageInfo() {
        // Creates a new ImageInfo on each call and returns null without an image. With type 1,
        // imgUrl gets the raw URL and lowPriImgUrl the current one, which gives two URLs for the
        // same picture.
        ImageInfo imageInfo = null;
        if (image != null) {
            imageInfo = new ImageInfo();
            imageInfo.imgType = image.getImgType();
            if (imageInfo.imgType == 1) {
                imageInfo.imgUrl = image.getRawImgUrl();
            } else {
                imageInfo.imgUrl = image.getCurImgUrl();
            }
            // For any type other than 1, this equals imgUrl.
            imageInfo.lowPriImgUrl = image.getCurImgUrl();
            imageInfo.sizeInfo = image.getSizeInfo();
        }
        return imageInfo;
    }

    public boolean isCurImageGif() {
        // Compares the current image's MIME type with the exact string "image/gif"; a missing or
        // differently cased type is not treated as GIF.
        return image != null && "image/gif".equals(image.getCurImageType());
    }

    public LinkInfo getLink() {
        return link;
    }

    public String getLinkUrl() {
        return link != null ? link.url : null;
    }

    public BbsImageInfo getImage() {
        return image;
    }

    public void setImage(BbsImageInfo image) {
        this.image = image;
    }

    public ArrayList<String> getContentMatchedSubjectWords() {
        return contentMatchedSubjectWords;
    }

    public void setContentMatchedSubjectWords(ArrayList<String> contentMatchedSubjectWords) {
        this.contentMatchedSubjectWords = contentMatchedSubjectWords;
    }

    public boolean isTextContent() {
        return TYPE_TEXT == type;
    }

    /**
     * Nested callback type with a single method that takes a position; it holds no state of this
     * class.
     */
    public interface IReplyContentClickListener {
        void onReplyContentClick(int pos);
    }

    @Override
    public String toString() {
        // Prints only type, info, image, link and the spannable text; video, vote, share and jump
        // data are left out.
        return "BbsTopicDetailContentPO{" +
                "type=" + type +
                ", info='" + info + '\'' +
                ", image=" + image +
                ", link=" + link +
                ", spannableCotnent=" + spannableCotnent +
                '}';
    }
}
