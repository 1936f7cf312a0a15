/*
 * Keeps the comment on/off switches in preferences: live video has a plain flag, and on-demand
 * video adds an automatic switch-back-on. Turning on-demand off stores a deadline of now plus the
 * remotely configured duration, and reading the switch turns it on again once that deadline has
 * passed.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;

public class DanmakuSwitchConfig {

    private static final String DANMAKU_LIVE_SWITCH_KEY = "danmakuSwitch";
    private static final String DANMAKU_VOD_SWITCH_KEY = "danmakuSwitchVod";
    private static final String DANMAKU_VOD_AUTO_SWITCH_ON_KEY = "danmakuSwitchVodAutoOn";

    /**
     * When the switch is off and no duration is configured, the deadline is cleared and the result
     * is false. When the switch is off with a duration of 3600000 ms, it is read back as on from
     * the stored time plus that hour onward.
     */
    public static boolean isVodDanmakuLocalSwitchOn() {
        boolean isOn = SpConfig.getValueFromPrefrences(DANMAKU_VOD_SWITCH_KEY, true);
        if (!isOn) {
            long autoDuration = RemoteConfigManger.getInstance().getDanmakuAutoSwitchDuration();
            // 远端未配置自动打开时长
            if (autoDuration <= 0) {
                resetAutoSwitch();
                return false;
            }

            // 如果自动打开开关时间有设置
            String time = SpConfig.getValueFromPrefrences(DANMAKU_VOD_AUTO_SWITCH_ON_KEY, null);
            // A missing or empty stored value counts as 0, meaning no deadline.
            long autoOnTime = TextUtils.isEmpty(time) ? 0 : CommonUtil.optLong(time);
            long now = System.currentTimeMillis();
            // A switch that is off with no deadline gets one starting from now, through
            // setVodDanmakuSwitch.
            if (autoOnTime <= 0) {
                // 第一次如果自动打开时间没有设置,设置本地sp为用户手动关闭
                setVodDanmakuSwitch(false);
            }

            if (autoOnTime > 0 && now >= autoOnTime) {
                //如果时间有，且时间到了就打开
                setVodDanmakuSwitch(true);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Turning the switch on, or having no configured duration, clears the deadline; otherwise the
     * deadline is stored as a millisecond string.
     */
    public static void setVodDanmakuSwitch(boolean enable) {
        SpConfig.setValueToPrefrences(DANMAKU_VOD_SWITCH_KEY, enable);
        long autoDuration = RemoteConfigManger.getInstance().getDanmakuAutoSwitchDuration();
        // 远端未配置自动打开时长或打开开关时清除自动打开时间
        if (autoDuration <= 0 || enable) {
            resetAutoSwitch();
            return;
        }
        long now = System.currentTimeMillis();
        long autoOnTime = now + autoDuration;
        SpConfig.setValueToPrefrences(DANMAKU_VOD_AUTO_SWITCH_ON_KEY, String.valueOf(autoOnTime));
    }

    private static void resetAutoSwitch() {
        SpConfig.setValueToPrefrences(DANMAKU_VOD_AUTO_SWITCH_ON_KEY, "");
    }

    public static boolean isLiveDanmakuLocalSwitchOn() {
        return SpConfig.getValueFromPrefrences(DANMAKU_LIVE_SWITCH_KEY, true);
    }

    public static void setLiveDanmakuLocalSwitch(boolean enable) {
        SpConfig.setValueToPrefrences(DANMAKU_LIVE_SWITCH_KEY, enable);
    }
}
