/*
 * Describes one image from the server: main and low-priority URLs, size text, type, mime type,
 * pixel size, page source and an optional jump target. It moves between components as a Parcelable
 * and can also be Java-serialized. The parcel covers the image fields but not jumpInfo, so a
 * parceled copy comes back with jumpInfo null. equals and hashCode use the same six fields, so
 * instances behave consistently as keys in hash collections.
 */
package com.tencent.qqsports.servicepojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

public class ImageInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = -2682157709965303904L;

    /**
     * Values stored in imgType. fillTypeFieldFromMineStr can set only GIF or JPG. A new instance
     * starts at UNKNOWN (0) because int fields default to zero.
     */
    public static final int IMG_TYPE_UNKNOWN = 0;
    public static final int IMG_TYPE_GIF = 1;
    public static final int IMG_TYPE_JPG = 3;

    public static final int PAGE_SOURCE_FROM_AI_DOG = 1;

    /**
     * 小图，一般用于 gif 等列表中先用小图填充
     */
    public String lowPriImgUrl;

    /**
     * 大图url
     */
    public String imgUrl;

    public JumpInfo jumpInfo;

    /**
     * 图片大小
     */
    public String sizeInfo;

    /**
     * 图片类型 IMG_TYPE_XXX 定义
     */
    public int imgType;

    /**
     * mime type
     */
    public String mimeType;

    public int imgWidth;
    public int imgHeight;

    public int pageSource;

    public ImageInfo() {
    }

    /**
     * Sets only the URL and pixel size; imgType stays IMG_TYPE_UNKNOWN and the other strings stay
     * null.
     */
    public static ImageInfo newInstance(String imgUrl, int w, int h) {
        ImageInfo info = new ImageInfo();
        info.imgUrl = imgUrl;
        info.imgWidth = w;
        info.imgHeight = h;
        return info;
    }

    /**
     * Reads in the order writeToParcel writes: three strings, an int, a string, then three ints.
     * jumpInfo is not read, so it stays null after unparceling.
     */
    protected ImageInfo(Parcel in) {
        lowPriImgUrl = in.readString();
        imgUrl = in.readString();
        sizeInfo = in.readString();
        imgType = in.readInt();
        mimeType = in.readString();
        imgWidth = in.readInt();
        imgHeight = in.readInt();
        pageSource = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lowPriImgUrl);
        dest.writeString(imgUrl);
        dest.writeString(sizeInfo);
        dest.writeInt(imgType);
        dest.writeString(mimeType);
        dest.writeInt(imgWidth);
        dest.writeInt(imgHeight);
        dest.writeInt(pageSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable factory used by the platform; both overrides delegate to the helper methods below
     * it.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {

        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return parseImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return newImageInfoArray(size);
        }

        public ImageInfo parseImageInfo(Parcel in) {
            return new ImageInfo(in);
        }

        public ImageInfo[] newImageInfoArray(int size) {
            return new ImageInfo[size];
        }
    };

    //=============== 运行时构建数据 ===============//

    public static ImageInfo newInstance(int imgType, String imgUrl, String lowPriImgUrl) {
        // Sets the type and both URLs. Width and height stay 0, unlike the other newInstance
        // overload.
        ImageInfo img = new ImageInfo();
        img.imgType = imgType;
        img.imgUrl = imgUrl;
        img.lowPriImgUrl = lowPriImgUrl;
        return img;
    }

    public boolean isGif() {
        return imgType == IMG_TYPE_GIF;
    }

    /**
     * Maps exact mime strings to imgType: "image/gif" gives GIF and "image/jpeg" gives JPG. Any
     * other value, including null, leaves imgType unchanged, and the mimeType field is not
     * touched.
     */
    void fillTypeFieldFromMineStr(String mimeStr) {
        if ("image/gif".equals(mimeStr)) {
            this.imgType = IMG_TYPE_GIF;
        } else if ("image/jpeg".equals(mimeStr)) {
            this.imgType = IMG_TYPE_JPG;
        }
    }

    /**
     * Compares the image fields, ignoring jumpInfo, mimeType and pageSource.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (!(o instanceof ImageInfo)) return false;
        ImageInfo imageInfo = (ImageInfo) o;
        // String fields are compared with TextUtils.equals, so two null URLs count as equal.
        return this.imgHeight == imageInfo.imgHeight && this.imgType == imageInfo.imgType &&
                this.imgWidth == imageInfo.imgWidth && TextUtils.equals(this.imgUrl, imageInfo.imgUrl)
                && TextUtils.equals(this.lowPriImgUrl, imageInfo.lowPriImgUrl)
                && TextUtils.equals(this.sizeInfo, imageInfo.sizeInfo);

    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, using the multiply-by-31 pattern; null
        // strings contribute 0.
        int result = lowPriImgUrl != null ? lowPriImgUrl.hashCode() : 0;
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + (sizeInfo != null ? sizeInfo.hashCode() : 0);
        result = 31 * result + (imgType);
        result = 31 * result + imgWidth;
        result = 31 * result + imgHeight;
        return result;
    }

    /**
     * True only when jumpInfo exists and its jumpData has a non-negative type.
     */
    public boolean hasValidJumpData() {
        return jumpInfo != null && jumpInfo.hasValidJumpData();
    }

    /**
     * Returns null when jumpInfo is absent; otherwise returns jumpInfo.jumpData, which may itself
     * be null.
     */
    public AppJumpParam getJumpData() {
        return jumpInfo != null ? jumpInfo.jumpData : null;
    }

    /**
     * Logs the URL, size and mime fields at debug level under the tag ImageInfo; nothing is
     * returned.
     */
    public void toLogerString() {
        Loger.d("ImageInfo", "imgUrl:" + imgUrl
                + "; width:" + imgWidth + "; height:" + imgHeight + "; size:" + sizeInfo + "; mimeType:" + mimeType);
    }


    /**
     * Optional tap target for an image: an AppJumpParam plus button text.
     */
    public static class JumpInfo implements Parcelable, Serializable {
        private static final long serialVersionUID = 7192687591565475139L;

        public AppJumpParam jumpData;

        private String jumpTitle; // 按钮文字，服务器扩展保留

        public String getBtnTxt() {
            // Falls back to the fixed default label when jumpTitle is null or empty.
            return TextUtils.isEmpty(jumpTitle) ? "点击查看详情" : jumpTitle;
        }

        boolean hasValidJumpData() {
            // A missing jumpData or a negative type both count as no jump.
            return jumpData != null && jumpData.type >= 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // jumpData is written as a nested Parcelable, so the Parcel constructor must read it
            // first, with a class loader that can load AppJumpParam.
            dest.writeParcelable(jumpData, flags);
            dest.writeString(jumpTitle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<JumpInfo> CREATOR = new Creator<JumpInfo>() {

            @Override
            public JumpInfo createFromParcel(Parcel in) {
                return parseJumpInfo(in);
            }

            @Override
            public JumpInfo[] newArray(int size) {
                return newJumpInfoArray(size);
            }

            public JumpInfo parseJumpInfo(Parcel in) {
                return new JumpInfo(in);
            }

            public JumpInfo[] newJumpInfoArray(int size) {
                return new JumpInfo[size];
            }
        };

        protected JumpInfo(Parcel in) {
            jumpData = in.readParcelable(AppJumpParam.class.getClassLoader());
            jumpTitle = in.readString();
        }
        public JumpInfo() {
        }
    }
}
