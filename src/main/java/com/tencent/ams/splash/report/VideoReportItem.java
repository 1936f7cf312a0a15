package com.tencent.ams.splash.report;

import java.io.Serializable;

/** One special video-progress report of an order: at progress {@code pro}, ping {@code url}. */
public class VideoReportItem implements Serializable {
    public int pro;
    public int type;
    public String url;
}
