/*
 * Plain data holder with public fields describing one rewarded ad: orientation, action button and
 * title texts and colors, the video and its durations, countdown and dialog texts, and untyped
 * extra data.
 */
package com.tencent.ams.xsad.rewarded;

import java.util.Map;

public class RewardedAdData {

    public boolean isPortraitType;
    public String  actionButton;
    public String  actionButtonBgColor;
    public String  actionButtonTextColor;
    public String  actionTitle;
    public String  actionSubTitle;
    public String  actionIcon;
    public String  videoUrl;
    public int     videoDuration;
    public int     unlockDuration;
    //视频播放参数
    public Map<String, Object> videoParamsMap;
    //解锁倒计时默认文案
    public String unlockCountdownRunning;
    //解锁倒计时完成文案
    public String unlockCountDownFinish;
    //关闭弹框文案
    public String closeDialogMessage;
    /**
     * Untyped, so readers must cast it to whatever type the producer stored.
     */
    public Object extra;
}
