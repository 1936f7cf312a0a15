package com.tencent.qqsports.servicepojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of a picture upload (imgUpload/userMultiUpload): code 0 and the stored pictures.
 */
public class UploadPicPojo implements Serializable {
    private static final long serialVersionUID = -4768305622018447191L;

    private int code = -1;
    private String msg;
    private List<UpPicInfo> data;
    /** The local file that was sent; set by the app, not by the server. */
    private String sendingPicLocalPath;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isRetSuccess() {
        return code == 0;
    }

    public List<UpPicInfo> getData() {
        return data;
    }

    public UpPicInfo getPicInfo(int idx) {
        return data != null && idx >= 0 && idx < data.size() ? data.get(idx) : null;
    }

    public String getPicUrl(int idx) {
        UpPicInfo info = getPicInfo(idx);
        return info != null ? info.getUrl() : null;
    }

    public UpPicInfo getSendingPicInfo() {
        return getPicInfo(0);
    }

    public String getSendingPicLocalPath() {
        return sendingPicLocalPath;
    }

    public void setSendingPicLocalPath(String sendingPicLocalPath) {
        this.sendingPicLocalPath = sendingPicLocalPath;
    }

    /** One stored picture: its url (and large-size url), format and size. */
    public static class UpPicInfo implements Serializable {
        private static final long serialVersionUID = 2101452960843718024L;

        private String url;
        private String hdUrl;
        private String type;
        private int width;
        private int height;
        private long size;

        public String getUrl() {
            return url;
        }

        /** The large-size url; the normal one when there is none. */
        public String getHDUrl() {
            return TextUtils.isEmpty(hdUrl) ? url : hdUrl;
        }

        public String getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public long getSize() {
            return size;
        }

        public ImageInfo parseToCommonImageInfo() {
            return ImageInfo.newInstance(getHDUrl(), width, height);
        }
    }
}
