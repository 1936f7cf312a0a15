package com.tencent.qqsports.player.module.danmaku.core.config;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;

/**
 * Danmaku on/off switches stored in preferences, kept separately for live and VOD; both default to
 * on.
 */
public class DanmakuSwitchConfig {
	private static final String DANMAKU_LIVE_SWITCH_KEY = "danmakuSwitch";
	private static final String DANMAKU_VOD_SWITCH_KEY = "danmakuSwitchVod";
	private static final String DANMAKU_VOD_AUTO_SWITCH_ON_KEY = "danmakuSwitchVodAutoOn";

	/**
	 * When VOD is off and the remote auto-on duration is positive, the switch turns back on and is
	 * saved once the stored time has passed. With no stored time, the VOD switch is saved off again,
	 * which schedules the auto-on time. A duration of 0 or less clears the stored time.
	 */
	public static boolean isVodDanmakuLocalSwitchOn() {
		boolean ret = SpConfig.getValueFromPrefrences(DANMAKU_VOD_SWITCH_KEY, true);
		if (!ret) {
			long autoOnDuration = RemoteConfigManger.getInstance().getDanmakuAutoSwitchDuration();
			if (autoOnDuration > 0) {
				String autoOnTime = SpConfig.getValueFromPrefrences(DANMAKU_VOD_AUTO_SWITCH_ON_KEY, null);
				// A missing or empty value counts as 0, meaning no auto-on time.
				long onTms = TextUtils.isEmpty(autoOnTime) ? 0 : CommonUtil.optLong(autoOnTime);
				long now = System.currentTimeMillis();
				if (onTms <= 0) {
					setVodDanmakuSwitch(false);// 没有自动打开时间时设为用户手动关闭
				}
				ret = (onTms > 0 && now >= onTms);
				if (ret) {
					setVodDanmakuSwitch(true);// 直接打开弹幕开关
				}
			} else {
				resetAutoSwitch();
			}
		}
		return ret;
	}

	public static void setVodDanmakuSwitch(boolean on) {
		SpConfig.setValueToPrefrences(DANMAKU_VOD_SWITCH_KEY, on);
		long autoOnDuration = RemoteConfigManger.getInstance().getDanmakuAutoSwitchDuration();
		// Turning off stores now plus the duration as the auto-on time. Turning on, or a duration
		// of 0 or less, clears it.
		if (autoOnDuration > 0 && !on) {
			SpConfig.setValueToPrefrences(DANMAKU_VOD_AUTO_SWITCH_ON_KEY,
					String.valueOf(System.currentTimeMillis() + autoOnDuration));
		} else {
			resetAutoSwitch();
		}
	}

	private static void resetAutoSwitch() {
		SpConfig.setValueToPrefrences(DANMAKU_VOD_AUTO_SWITCH_ON_KEY, "");
	}

	public static boolean isLiveDanmakuLocalSwitchOn() {
		return SpConfig.getValueFromPrefrences(DANMAKU_LIVE_SWITCH_KEY, true);
	}

	public static void setLiveDanmakuLocalSwitch(boolean on) {
		SpConfig.setValueToPrefrences(DANMAKU_LIVE_SWITCH_KEY, on);
	}
}
