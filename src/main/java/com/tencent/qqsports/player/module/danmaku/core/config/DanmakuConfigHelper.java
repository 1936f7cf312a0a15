/*
 * Copies the user's danmaku settings from DanmakuGlobalConfigManager into a Config and asks
 * DanmakuManager to apply them. Every sync picks the manager instance using the Config's live
 * flag, so setIsLive must already have been called. The style methods run fullReload first and
 * then override margins or text size; they don't notify, so the caller follows up with
 * notifyConfigChange. onDanmakuConfigChanged re-syncs only the category that changed and then
 * notifies. The orientation supplier decides which speed table getDanmakuSpeed uses.
 */
package com.tencent.qqsports.player.module.danmaku.core.config;

import com.tencent.qqsports.common.function.Supplier;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.danmaku.DanmakuGlobalConfigManager;
import com.tencent.qqsports.player.module.danmaku.DanmakuGlobalShowConfig;
import com.tencent.qqsports.player.module.danmaku.DanmakuSendConfigManager;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDmPrivilegeMap;
import com.tencent.qqsports.player.module.danmaku.comment.pojo.AdvancedDmPrivilegeItemPO;
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuSpeed;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize;
import com.tencent.qqsports.player.module.danmaku.config.IDanmakuConfigChanged;
import com.tencent.qqsports.player.module.danmaku.core.DanmakuManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 弹幕configuration的设置帮助类
 */
public class DanmakuConfigHelper implements IDanmakuConfigChanged {
	private static final String TAG = "DanmakuConfigHelper";
	private Config mDanmakuConfig;
	private DanmakuManager mDanmakuManager;
	/**
	 * get() returning true counts as full screen; a null supplier means not full screen.
	 */
	private Supplier<Boolean> mOrientation;

	public DanmakuConfigHelper(Config config, DanmakuManager danmakuManager, Supplier<Boolean> orientation) {
		mDanmakuConfig = config;
		mDanmakuManager = danmakuManager;
		mOrientation = orientation;
		Loger.d(TAG, "DanmakuConfigHelper, is ready = " + DanmakuSendConfigManager.getInstance().isReady());
	}

	/**
	 * 调整到双播放器样式
	 */
	public void adjustToDoublePlayerStyle() {
		// 不重叠，固定速度，小字号，最多3行
		mDanmakuConfig.setAllowOverlap(false);
		// Multiplies before the cast, so fractional seconds survive; a speed of 7.5 s gives 7500
		// ms.
		int duration = (int) (DanmakuSpeed.getDanmakuScreenSpeedSecond(DanmakuSpeed.NORMAL, true) * 1000);
		mDanmakuConfig.setDuration(duration);
		mDanmakuConfig.setTextSizeInDp(DanmakuTextSize.SMALL.getValue(), AdvancedDmPrivilegeMap.getDefaultSizeID());
		// Must follow setTextSizeInDp, because that call recomputes the fixed flag from the size
		// id and may clear it.
		mDanmakuConfig.setFixTextSize(true);
		mDanmakuConfig.setMaxLineLimit(3);
		mDanmakuConfig.setAlpha(255);
		mDanmakuConfig.setWindowMarginTop(ConfigConstants.DEFAULT_INNER_SCREEN_MARGIN);
		mDanmakuConfig.setMarginBottom(ConfigConstants.DEFAULT_INNER_SCREEN_MARGIN);
		// No notify is sent here; the caller must call notifyConfigChange for the engine to pick
		// up these values.
		syncBlockLayerToConfig();// 这两个是同步本地缓存到弹幕配置中
		syncBlockColorToConfig();
	}

	/**
	 * 通知所有配置发生改变
	 */
	public void notifyConfigChange(boolean realTime) {
		notifyConfigChanged(ConfigConstants.CONFIG_TYPE_ALL, realTime);
	}

	/**
	 * 调整到内嵌显示样式
	 */
	public void adjustToInnerStyle() {
		// Runs before the overrides below; otherwise syncTextSizeToConfig would replace the small
		// inner size with the user's stored size.
		fullReload();
		mDanmakuConfig.setWindowMarginTop(ConfigConstants.DEFAULT_INNER_SCREEN_MARGIN);
		mDanmakuConfig.setMarginBottom(ConfigConstants.DEFAULT_INNER_SCREEN_MARGIN);
		// The SMALL size id is parsed with 2 as the fallback.
		mDanmakuConfig.setTextSizeInDp(DanmakuTextSize.SMALL.getValue(),
				CommonUtil.optInt(AdvancedDmPrivilegeItemPO.SizeID.SMALL.getId(), 2));
		mDanmakuConfig.setFixTextSize(true);
	}

	/**
	 * 调整到大全屏
	 */
	public void adjustFullScreenStyle() {
		fullReload();
		mDanmakuConfig.setWindowMarginTop(ConfigConstants.DEFAULT_FULL_SCREEN_MARGIN);
		mDanmakuConfig.setMarginBottom(ConfigConstants.DEFAULT_FULL_SCREEN_MARGIN);
	}

	/**
	 * 直播满屏同大全屏弹幕区域一致
	 */
	public void adjustLiveFullScreenStyle() {
		adjustFullScreenStyle();
	}

	/**
	 * 调整到沉浸式精简
	 */
	public void adjustToImmerseExpand() {
		fullReload();
		mDanmakuConfig.setWindowMarginTop(ConfigConstants.DEFAULT_INNER_SCREEN_MARGIN);
		mDanmakuConfig.setMarginBottom(ConfigConstants.DEFAULT_INNER_SCREEN_MARGIN);
	}

	/**
	 * 调整到沉浸式非精简
	 */
	public void adjustToImmerseCollapse() {
		fullReload();
		// Wide margins, 80dp at the top and 240dp at the bottom, leave a band in the middle of the
		// screen.
		mDanmakuConfig.setWindowMarginTop(SystemUtil.dpToPx(80));
		mDanmakuConfig.setMarginBottom(SystemUtil.dpToPx(240));
	}

	/**
	 * 重新从本地全部刷新
	 */
	public void fullReload() {
		// Clears the limit of 3 that adjustToDoublePlayerStyle sets.
		mDanmakuConfig.setMaxLineLimit(0);// 大小全屏，沉浸式等都用的0
		syncShouldOverLap();
		syncShowArea();
		syncTextSpeed();
		syncTextSizeToConfig();
		syncAlphaToConfig();
		syncBlockLayerToConfig();
		syncBlockColorToConfig();
	}

	/**
	 * 手动设置弹幕持续时间
	 */
	public void setDuration(int duration) {
		// Without a config the call returns silently and sends no notify.
		if (null == mDanmakuConfig) {
			return;
		}
		mDanmakuConfig.setDuration(duration);
		notifyConfigChanged(ConfigConstants.CONFIG_TYPE_TEXT_SPEED);
	}

	/**
	 * 弹幕持续时间倍数调整
	 */
	public void setDurationFactor(float factor) {
		if (null == mDanmakuConfig) {
			return;
		}
		// Only the factor changes, so a later syncTextSpeed replaces the base duration but keeps
		// this multiplier.
		mDanmakuConfig.setFactor(factor);
		notifyConfigChanged(ConfigConstants.CONFIG_TYPE_TEXT_SPEED);
	}

	/**
	 * 获取弹幕实际持续时间
	 */
	public long getFactorDuration() {
		// Returns 0 when there is no config; otherwise the int result is widened to long.
		return null != mDanmakuConfig ? mDanmakuConfig.getFactorDuration() : 0;
	}

	/**
	 * 通知弹幕配置发生改变
	 */
	private void notifyConfigChanged(int configFlag) {
		// Without a manager, the new values stay stored in Config and are only applied when
		// something later reads them.
		if (null != mDanmakuManager) {
			mDanmakuManager.notifyApplyNewConfig(configFlag, false);
		}
	}

	private void notifyConfigChanged(int configFlag, boolean realTime) {
		if (null != mDanmakuManager) {
			mDanmakuManager.notifyApplyNewConfig(configFlag, realTime);
		}
	}

	/**
	 * 监听弹幕设置的变化
	 */
	@Override
	public void onDanmakuConfigChanged(DanmakuGlobalShowConfig config, int type) {
		// The passed config object isn't read; each sync re-reads its value from
		// DanmakuGlobalConfigManager, and unknown types skip the sync.
		switch (type) {
		case ConfigConstants.CONFIG_TYPE_SHOW_AREA:
			syncShowArea();
			break;
		case ConfigConstants.CONFIG_TYPE_ALLOW_OVERLAP:
			syncShouldOverLap();
			break;
		case ConfigConstants.CONFIG_TYPE_TEXT_ALPHA:
			syncAlphaToConfig();
			break;
		case ConfigConstants.CONFIG_TYPE_TEXT_SIZE:
			syncTextSizeToConfig();
			break;
		case ConfigConstants.CONFIG_TYPE_TEXT_SPEED:
			syncTextSpeed();
			break;
		case ConfigConstants.CONFIG_TYPE_BLOCK_LAYER:
			syncBlockLayerToConfig();
			break;
		case ConfigConstants.CONFIG_TYPE_BLOCK_COLOR:
			syncBlockColorToConfig();
			break;
		}
		// Sent for every type, including types without a sync case, and always as non-real-time.
		notifyConfigChanged(type);
	}
	
	/**
	 * 播放器是否全屏
	 */
	private boolean isPlayerFullScreen() {
		return mOrientation != null && mOrientation.get();
	}

	public int getDanmakuSpeed() {
		return getDanmakuSpeed(isPlayerFullScreen());
	}

	/**
	 * The cast binds before * 1000, so seconds are truncated first; 7.5 s becomes 7 and then 7000
	 * ms, unlike the double-player path.
	 */
	public int getDanmakuSpeed(boolean verticalFullMode) {
		return (int) DanmakuSpeed
				.getDanmakuScreenSpeedSecond(DanmakuGlobalConfigManager.getInstance(isLiveVideo()).getShowTextSpeed(),
						verticalFullMode)
				* 1000;
	}

	private void syncShouldOverLap() {
		mDanmakuConfig.setAllowOverlap(DanmakuGlobalConfigManager.getInstance(isLiveVideo()).getAllowOverlap());
	}

	private void syncShowArea() {
		// Converts the stored percentage to a fraction, so 75 becomes 0.75.
		mDanmakuConfig.setAreaPercent(
				DanmakuGlobalConfigManager.getInstance(isLiveVideo()).getShowArea().getValue() / 100.0f);
	}

	private void syncTextSpeed() {
		mDanmakuConfig.setDuration(getDanmakuSpeed());
	}

	private void syncTextSizeToConfig() {
		ConfigItem textSize = DanmakuGlobalConfigManager.getInstance(isLiveVideo()).getShowTextSize();
		// The size id comes from AdvancedDmPrivilegeMap, and setTextSizeInDp marks any non-normal
		// id as a fixed size.
		mDanmakuConfig.setTextSizeInDp(textSize.getValue(), AdvancedDmPrivilegeMap.getSizeItemIdInt(textSize));
	}

	private void syncAlphaToConfig() {
		// Scales the alpha percentage to 0..255 and truncates; for example 50 gives 127.5, stored
		// as 127.
		mDanmakuConfig.setAlpha((int) (DanmakuGlobalConfigManager.getInstance(isLiveVideo()).getShowTextAlpha() / 100.0f
				* ConfigConstants.DEFAULT_ALPHA));
	}

	private void syncBlockLayerToConfig() {
		Set<ConfigItem> items = DanmakuGlobalConfigManager.getInstance(isLiveVideo()).getBlockLayers();
		// Reuses the existing set and clears it in place, so any holder of the earlier reference
		// sees the new contents; a new set is created only when none exists yet.
		HashSet<Integer> layers = mDanmakuConfig.getBlockLayers();
		if (null == layers) {
			layers = new HashSet<Integer>();
		} else {
			layers.clear();
		}

		if (null != items && items.size() > 0) {
			for (ConfigItem item : items) {
				// Each ConfigItem is stored by its int value.
				layers.add(item.getValue());
			}
		}
		mDanmakuConfig.setBlockLayers(layers);
	}

	private void syncBlockColorToConfig() {
		Set<Integer> colors = DanmakuGlobalConfigManager.getInstance(isLiveVideo()).getBlockColors();
		HashSet<Integer> tmp = mDanmakuConfig.getBlockColors();
		if (null == tmp) {
			tmp = new HashSet<Integer>();
		} else {
			tmp.clear();
		}

		if (null != colors && colors.size() > 0) {
			// Copies the values into the config's own set rather than keeping the manager's set.
			tmp.addAll(colors);
		}

		mDanmakuConfig.setBlockColors(tmp);
	}

	private boolean isLiveVideo() {
		// Defaults to false until setIsLive is called, and it chooses which
		// DanmakuGlobalConfigManager instance every sync reads from.
		return mDanmakuConfig.isLiveVideo();
	}
}
