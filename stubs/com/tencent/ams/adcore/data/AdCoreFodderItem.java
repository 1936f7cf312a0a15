// Stand-in for the ad SDK's material item (com.tencent.ams.adcore.data), which no registry
// serves: one resolved video file.
package com.tencent.ams.adcore.data;

public class AdCoreFodderItem {
    public String url;
    public String md5;
    public String vid;
    public int fileSize;
    public int progress;
    public long time;
    public boolean isValid;
}
