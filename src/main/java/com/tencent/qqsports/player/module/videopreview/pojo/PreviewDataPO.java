/*
 * Describes one fixed-period preview sprite series. Each sheet holds c columns by r rows of cells,
 * and each cell covers cd seconds, so one sheet covers c*r*cd seconds. getCell maps a playback
 * time to its cell within the current sheet. getBigImgUrl maps the time to a one-based sheet
 * number inside a URL built from url, the given sid and the file name.
 */
package com.tencent.qqsports.player.module.videopreview.pojo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Description: 视频预览数据
 *
 */
public class PreviewDataPO implements PreviewInterface, Serializable {
    private static final long serialVersionUID = -2840558554298857757L;
    public static final String FN_Q1 = "q1";
    public static final String FN_Q2 = "q2";

    private int c;
    private int cd;
    private int fmt;
    private String fn;
    private int h;
    private int r;
    private int w;
    private String url;

    @Override
    public int getColumn() {
        return c;
    }

    public void setColumn(int column) {
        this.c = column;
    }

    public int getCd() {
        return cd;
    }

    public void setCd(int cd) {
        this.cd = cd;
    }

    public int getFmt() {
        return fmt;
    }

    public void setFmt(int fmt) {
        this.fmt = fmt;
    }

    public String getFileName() {
        return fn;
    }

    public void setFileName(String fileName) {
        this.fn = fileName;
    }

    @Override
    public int getHeight() {
        return h;
    }

    public void setHeight(int height) {
        this.h = height;
    }

    @Override
    public int getRow() {
        return r;
    }

    public void setRow(int row) {
        this.r = row;
    }

    @Override
    public int getWidth() {
        return w;
    }

    public void setWidth(int width) {
        this.w = width;
    }

    @Override
    public int getCell(long curStamp) {
        // Example: c=10, r=10 and cd=2 give a 200 s period. 450000 ms is 450 s, and 450 mod 200 is
        // 50, so the result is cell 25. A zero period or a zero cd throws ArithmeticException, so
        // callers should check isValid first.
        int imagePeriod = getImagePierod();
        int imageIdx = (int) ((curStamp / 1000L) % imagePeriod);
        return imageIdx / getCd();
    }

    @Override
    public String getBigImgUrl(long curStamp, String spareSid) {
        // The same example gives 450 / 200 + 1 = 3, the third sheet.
        long imageIdx = curStamp / 1000L / getImagePierod() + 1;
        return url + spareSid + "." + getFileName() + "." + imageIdx + ".jpg/0";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImagePierod() {
        return c * r * cd;
    }

    @Override
    public boolean isValid() {
        return c > 0 && r > 0 && !TextUtils.isEmpty(fn) && !TextUtils.isEmpty(url)
                && cd > 0 && w > 0 && h > 0 && getImagePierod() >= 1;
    }

}
