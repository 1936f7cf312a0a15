/*
 * Serializable pair of a seek position and the text shown for that position while the progress bar
 * is dragged.
 */
package com.tencent.qqsports.player.module.videopreview.pojo;

import java.io.Serializable;

/**
 * Description: 拖动进度条时展现的描述文字，{ 位置，描述文字 }
 */
public class VideoPreviewProgressInfo implements Serializable {
    private static final long serialVersionUID = 2264659511180387991L;
    public long seekPos;
    public String posDesc;

    /**
     * totalSecond is stored as seekPos exactly as given, with no unit conversion.
     */
    public static VideoPreviewProgressInfo newInstance(long totalSecond, String pDesc) {
        VideoPreviewProgressInfo info = new VideoPreviewProgressInfo();
        info.seekPos = totalSecond;
        info.posDesc = pDesc;
        return info;
    }

    @Override
    public String toString() {
        return "VideoPreviewProgressInfo{" +
                "seekPos=" + seekPos +
                ", posDesc='" + posDesc + '\'' +
                '}';
    }
}
