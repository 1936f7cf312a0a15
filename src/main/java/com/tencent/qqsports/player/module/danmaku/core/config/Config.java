/*
 * Holds the mutable rendering settings for one danmaku view: timing, text size and colour, alpha,
 * margins, view size, show area, overlap, line limit and blocked layers and colours. getConfig
 * builds a fresh instance each time, and the constructor fills in defaults from ConfigConstants.
 * DanmakuConfigHelper later overwrites these fields from stored user settings. The static
 * draw-cache flag is the only state shared by every instance.
 */
package com.tencent.qqsports.player.module.danmaku.core.config;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDmPrivilegeMap;
import com.tencent.qqsports.player.module.danmaku.comment.pojo.AdvancedDmPrivilegeItemPO;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize;

import java.util.HashSet;

public class Config {
	private boolean mFixTextSize;
	private int mAlpha;
	private int mTextColor;
	private int mMarginTop;
	private int mMarginBottom;
	private int mDelayTime;
	private int mDuration;
	/**
	 * Multiplier applied to mDuration by getFactorDuration; it starts at 1, so the effective
	 * duration equals mDuration until setFactor changes it.
	 */
	private float mFactor;
	private float mTextSize;
	private int mTextSizeType;
	/**
	 * Fraction of the view used for display; the helper sets it as percent / 100, so a stored 75
	 * becomes 0.75.
	 */
	private float mAreaPercent = 1f;
	private int mViewHeight;
	private int mViewWidth;
	private boolean isLiveVideo;
	private boolean mAllowOverlap = false;
	/**
	 * Both block sets stay null until the helper syncs them, so callers of the getters must handle
	 * null.
	 */
	private HashSet<Integer> mBlockLayers;
	private HashSet<Integer> mBlockColors;
	/**
	 * Stays 0 unless set; the helper sets 3 for the double-player style and resets it to 0 in
	 * fullReload.
	 */
	private int mMaxLineLimit;
	private int mTextLineMargin;
	/**
	 * Static, so setCacheEnabled changes the flag for every Config at once.
	 */
	private static boolean CACHE_ENABLED = true;

	/**
	 * View size, live flag, bottom margin, line limit and both block sets keep Java defaults (0,
	 * false, null) until set later; setVerticalMargin sets the text line spacing, not a window
	 * margin.
	 */
	private Config() {
		mFactor = 1f;
		setDuration(ConfigConstants.DEFAULT_DURATION);
		setDelayTime(ConfigConstants.SHORT_DELAY_TIME);
		setAlpha(ConfigConstants.DEFAULT_ALPHA);
		setTextSizeInDp(DanmakuTextSize.NORMAL.getValue(), AdvancedDmPrivilegeMap.getDefaultSizeID());
		setTextColor(ConfigConstants.DEFAULT_TEXT_COLOR);
		setWindowMarginTop(ConfigConstants.DEFAULT_FULL_SCREEN_MARGIN);
		setVerticalMargin(ConfigConstants.DEFAULT_CONTENT_MARGIN_VERTICAL);
		setFactor(1f);
	}

	public static void setCacheEnabled(boolean cache) {
		CACHE_ENABLED = cache;
	}

	public static boolean isGlobalDrawCacheEnable() {
		return CACHE_ENABLED;
	}

	/**
	 * No caching: each call returns a new object, so each caller owns and mutates its own copy.
	 */
	public static Config getConfig() {
		return new Config();
	}

	public void setDelayTime(int time) {
		mDelayTime = time;
	}

	public int getDelayTime() {
		return mDelayTime;
	}

	public int getMarginTop() {
		return mMarginTop;
	}

	public void setWindowMarginTop(int marginTop) {
		mMarginTop = marginTop;
	}

	public int getMarginBottom() {
		return mMarginBottom;
	}

	public void setMarginBottom(int marginBtm) {
		mMarginBottom = marginBtm;
	}

	public void setIsLive(boolean isLive) {
		isLiveVideo = isLive;
	}

	public boolean isLiveVideo() {
		return isLiveVideo;
	}

	public int getDuration() {
		return mDuration;
	}

	/**
	 * Multiplies and then truncates toward zero; for example 8000 ms with factor 0.75 gives 6000,
	 * and with factor 1.5 gives 12000.
	 */
	public int getFactorDuration() {
		return (int) (mDuration * mFactor);
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void setFactor(float factor) {
		mFactor = factor;
	}

	public float getFactor() {
		return mFactor;
	}

	public float getTextSizeInPx() {
		return mTextSize;
	}

	public int getTextSizeType() {
		return mTextSizeType;
	}

	/**
	 * Converts the dp size to pixels once, so getTextSizeInPx needs no conversion; the fixed flag
	 * is true whenever the type id differs from the NORMAL id, which is parsed with -1 as the
	 * fallback.
	 */
	public void setTextSizeInDp(float size, int sizeTypeId) {
		mTextSize = SystemUtil.dpToPx(size);
		mTextSizeType = sizeTypeId;
		mFixTextSize = sizeTypeId != CommonUtil.optInt(AdvancedDmPrivilegeItemPO.SizeID.NORMAL.getId(), -1);//固定字体条件: 非普通字号
	}

	/**
	 * Overrides the flag that setTextSizeInDp derived, so it must be called after that method to
	 * have any effect.
	 */
	public void setFixTextSize(boolean fix) {
		mFixTextSize = fix;
	}

	public int getAlpha() {
		return mAlpha;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	/**
	 * Stores the new size even when nothing changed; for example going from the initial 0x0 to
	 * 1080x607 returns true, and repeating 1080x607 returns false.
	 */
	public boolean setViewWH(int width, int height) {
		boolean changed = (mViewWidth != width || mViewHeight != height);
		mViewWidth = width;
		mViewHeight = height;
		return changed;
	}

	public int getViewHeight() {
		return mViewHeight;
	}

	public int getViewWidth() {
		return mViewWidth;
	}

	public boolean isAllowOverlap() {
		return mAllowOverlap;
	}

	public void setAllowOverlap(boolean allowOverlap) {
		mAllowOverlap = allowOverlap;
	}

	/**
	 * Keeps the caller's set by reference; the helper later clears and refills this same set in
	 * place.
	 */
	public void setBlockLayers(HashSet<Integer> layers) {
		this.mBlockLayers = layers;
	}

	public HashSet<Integer> getBlockLayers() {
		return mBlockLayers;
	}

	public void setBlockColors(HashSet<Integer> colors) {
		this.mBlockColors = colors;
	}

	public HashSet<Integer> getBlockColors() {
		return mBlockColors;
	}

	/**
	 * 获取显示区域占比
	 */
	public float getAreaPercent() {
		return mAreaPercent;
	}
	
	/**
	 * 设置显示区域占比
	 */
	public void setAreaPercent(float areaPercent) {
		this.mAreaPercent = areaPercent;
	}

	public void setMaxLineLimit(int maxLineLimit) {
		this.mMaxLineLimit = maxLineLimit;
	}

	public int getMaxLineLimit() {
		return mMaxLineLimit;
	}

	/**
	 * Stored in mTextLineMargin, separate from the top and bottom window margins.
	 */
	public void setVerticalMargin(int verticalMargin) {
		mTextLineMargin = verticalMargin;
	}

	public int getVerticalMargin() {
		return mTextLineMargin;
	}

	public boolean isFixedTextSize() {
		return mFixTextSize;
	}
}
