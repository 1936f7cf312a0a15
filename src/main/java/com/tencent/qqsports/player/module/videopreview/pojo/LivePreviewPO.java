/*
 * Holds the Gson-parsed description of a live stream's preview sprites: a list of big pictures,
 * each starting at a time in seconds and cut into row-by-column cells of fixed pixel size. For a
 * playback time in milliseconds, getBigPicsAtPos picks the last big picture that starts strictly
 * before that time. getCell spreads that picture's time span evenly over its cells. getBigImgUrl
 * builds the picture's address from the URL prefix, its file id and the suffix.
 */
package com.tencent.qqsports.player.module.videopreview.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 直播预览图接口返回数据
 */
public class LivePreviewPO implements PreviewInterface, Serializable {
    private static final long serialVersionUID = -8225772625132023547L;
    private static final String TAG = "LivePreviewPO";

    @SerializedName("colum_num")
    private int columNum;

    @SerializedName("row_num")
    private int rowNum;

    @SerializedName("small_pic_width")
    private int smallPicWidth;

    @SerializedName("small_pic_height")
    private int smallPicHeight;

    @SerializedName("url_prefix")
    private String urlPrefix;

    @SerializedName("url_suffix")
    private String urlSuffix;

    @SerializedName("big_pic_num")
    private int bigPicNum;

    @SerializedName("small_pic_size")
    private String smallPicSize;

    @SerializedName("big_pics")
    private List<BigPic> bigPics;

    private String sid;

    public long getFirstBigPicStamp() {
        BigPic bigPic = getBigPicByIdx(0);
        return bigPic != null ? bigPic.timeStamp : 0;
    }

    public long getLastBigPicStamp() {
        // Indexes by the declared big_pic_num rather than the list size, so an index outside the
        // list yields 0.
        BigPic bigPic = getBigPicByIdx(bigPicNum - 1);
        return bigPic != null ? bigPic.timeStamp : 0;
    }

    private String getFileId(long curStamp) {
        int curPos = getBigPicsAtPos(curStamp);
        BigPic bigPic = getBigPicByIdx(curPos);
        return bigPic != null ? bigPic.fileId : null;
    }

    private int getBigPicsAtPos(long curStamp) {
        // Big picture stamps are in seconds, while callers pass milliseconds. Example with stamps
        // 100, 160 and 220: 170000 ms is 170 s, and scanning from the end gives index 1. Exactly
        // 160 s gives index 0, because the comparison is strict.
        long sec = curStamp / 1000L;
        if (bigPics != null) {
            for (int i = bigPics.size() - 1; i >= 0; i--) {
                if (sec > bigPics.get(i).timeStamp) {
                    return i;
                }
            }
            // 比所有图的起始时间都小，取第一个拼图
            return 0;
        }
        // Returns -1 only when the list is absent. An empty list returns 0, which getBigPicByIdx
        // then turns into null.
        return -1;
    }

    private BigPic getBigPicByIdx(int idx) {
        return bigPics != null && bigPics.size() > idx && idx >= 0 ? bigPics.get(idx) : null;
    }

    private int getBigPicSize() {
        return bigPics != null ? bigPics.size() : -1;
    }

    @Override
    public int getWidth() {
        return smallPicWidth;
    }

    @Override
    public int getHeight() {
        return smallPicHeight;
    }

    @Override
    public int getRow() {
        return rowNum;
    }

    @Override
    public int getColumn() {
        return columNum;
    }

    @Override
    public int getCell(long curStamp) {
        try {
            int curBigPicPos = getBigPicsAtPos(curStamp);
            int bigPicSize = getBigPicSize();
            BigPic curBigPic = getBigPicByIdx(curBigPicPos);
            // At least two big pictures are needed, because a picture's span is taken from the gap
            // to a neighbouring picture.
            if (curBigPic != null && bigPicSize > 1 && curBigPicPos < bigPicSize && getRow() > 0 && getColumn() > 0) {
                long curBigPicTs = curBigPic.timeStamp;
                // Clamped at zero, so a time at or before the first picture's start maps to cell
                // 0.
                long aheadTime = Math.max(curStamp / 1000L - curBigPicTs, 0);
                long bigPicFrameDuration;
                // The last picture has no successor, so it borrows the gap from the picture before
                // it.
                if (curBigPicPos == bigPicSize - 1) {
                    BigPic lastBigPic = getBigPicByIdx(curBigPicPos - 1);
                    bigPicFrameDuration = lastBigPic != null ? curBigPicTs - lastBigPic.timeStamp : 0;
                } else {
                    BigPic nextBigPic = getBigPicByIdx(curBigPicPos + 1);
                    bigPicFrameDuration = nextBigPic != null ? nextBigPic.timeStamp - curBigPicTs : 0;
                }

                float cellDuration = (float) bigPicFrameDuration / (getRow() * getColumn() * 1.0f);
                // Example: stamps 100, 160 and 220 with 3 rows and 4 columns give 12 cells. At
                // 175000 ms the index is 1, the elapsed time is 15 s, the span is 60 s and each
                // cell covers 5 s, so the result is cell 3. The result is clamped to 0..11.
                return (int) Math.min(getRow() * getColumn() - 1, Math.max(0, aheadTime / cellDuration));
            }
        } catch (Exception e) {
            Loger.e(TAG, e);
        }

        return -1;
    }

    @Override
    public boolean isValid() {
        // The big_pics list itself is not checked here, so getCell and getBigImgUrl can still
        // return -1 or null for a valid object.
        return rowNum > 0 && columNum > 0 && !TextUtils.isEmpty(urlPrefix)
                && bigPicNum > 0 && smallPicWidth > 0 && smallPicHeight > 0;
    }

    @Override
    public String getBigImgUrl(long curStamp, String spareSid) {
        String fileId = getFileId(curStamp);
        if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(urlPrefix)) {
            StringBuilder url = new StringBuilder(urlPrefix);
            url.append(fileId).append(urlSuffix);
            return url.toString();
        }

        return null;
    }

    public static class BigPic implements Serializable {
        private static final long serialVersionUID = 1043295257324458591L;

        /**
         * Start of this picture's span in seconds. Gson maps this field and fileId by their field
         * names.
         */
        private long timeStamp;

        private String fileId;
    }
}
