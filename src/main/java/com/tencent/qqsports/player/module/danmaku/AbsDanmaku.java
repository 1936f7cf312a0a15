/*
 * Holds the state of one on-screen overlay item: its text, side and background images, style,
 * timing and a cached rendering, plus scheduled callbacks. Subclasses supply the geometry (edges,
 * rect at a time, speeds, fade times) and the layout. The constructor and reset() copy defaults
 * from Config through init(). Style setters null the paint or image cache keys they affect and set
 * the volatile dirty flag, so the next draw rebuilds them. Each frame, reLayout() advances
 * rotation, freezes position while paused and counts down interval callbacks. onDraw() then
 * renders through DanmakuDrawer and fires callbacks whose remaining-time threshold has been
 * reached.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Ordering between items is delegated entirely to DanmakuUtils.compare.
 */
public abstract class AbsDanmaku implements Comparable<AbsDanmaku> {
	protected static final String TAG = "AbsDanmaku";

	public static final int INVISIBLE = 0;
	public static final int VISIBLE = 1;

	public static final int IMAGE_SHAPE_NORMAL = 0;
	public static final int IMAGE_SHAPE_CIRCLE = 1;

	/**
	 * Shared across all instances, so each item gets a distinct, increasing index; it appears only
	 * in getIndex() and the debug strings.
	 */
	private static final AtomicLong DANMAKU_INDEX = new AtomicLong();
	private final long mIndex = DANMAKU_INDEX.incrementAndGet();
	public static final int NO_DANMAKU_ID = -1;
	/**
	 * Clock that every time check and reLayout() read; isTimeOut, isOutside and isInside treat a
	 * null timer as outside or expired.
	 */
	protected DanmakuTimer mTimer;

	/**
	 * Start time in the timer's milliseconds; delay() moves it forward, and so does each paused
	 * reLayout().
	 */
	protected long mTime;
	protected float mRotation;

	/**
	 * 弹幕文本
	 */
	protected CharSequence mText;

	protected StaticLayout mTextLayout; // 文本布局

	protected String mDanmakuId = null;

	protected String mTextStr;

	protected float mTextSize;
	protected int mTextColor;

	/**
	 * 左右图标
	 */
	protected String mLeftImageUrl, mRightImageUrl;

	/**
	 * Outer top and bottom of the side images (private below) are copied from Config like the
	 * rest, but their setters leave the draw cache flag alone.
	 */
	protected float mLeftImagePaddingLeft;
	protected float mLeftImagePaddingRight;
	protected int mLeftImageShape, mRightImageShape;

	private float mLeftImageOutterTop;
	private float mLeftImageOutterBottom;
	protected float mRightImagePaddingLeft;
	protected float mRightImagePaddingRight;
	private float mRightImageOutterTop;
	private float mRightImageOutterBottom;

	protected float mTextWidth;
	/**
	 * -1 means not yet measured; isMeasured() needs both paint sizes to be at least 0, and
	 * setText() drops the width back to -1.
	 */
	protected float mPaintWidth = -1;
	protected float mPaintHeight = -1;

	protected float mContentWidth = -1;
	protected float mContentHeight = -1;

	protected int mAlpha;

	protected int mUnderlineColor;
	protected float mUnderLineHeight;

	protected int mBorderColor;
	protected int mBorderFillColor;
	protected float mBorderWidth;
	protected float mBorderRadio;

	protected String mBackgroundImageUrl;

	protected int mStrokeColor;
	protected float mStrokeWidth;

	protected int mShadowColor;
	protected float mShadowWidth;

	protected int mMarginVertical;
	protected int mMarginHorizontal;

	protected float mPaddingHorizontalLeft;
	protected float mPaddingHorizontalRight;
	protected float mPaddingVerticalTop;
	protected float mPaddingVerticalBottom;

	protected float mCollisionLeft;
	protected float mCollisionRight;

	protected final Config mConfig;

	protected Duration mDuration;

	protected byte mMajorPriority;

	protected int mMinorPrioriy;

	protected int mVisibility = INVISIBLE;

	/**
	 * Budget in milliseconds that delay() may spend pushing mTime later; it is never refilled
	 * except by setAllowDelayTime.
	 */
	protected int mAllowDelayTime;

	protected boolean mIsClicked;

	protected boolean mClickEnable;

	protected Object mExternalData;

	protected boolean mIsPaused;

	protected boolean mHasDrawed;

	protected int mPerferredLine;

	/**
	 * Added to mRotation once per reLayout(), scaled by the timer's last interval, so its unit is
	 * rotation per interval millisecond.
	 */
	protected float mRotationSpeed;

	protected float mTextTopModifiedValue;

	/**
	 * Cache keys for derived paints and images; null means the matching style changed since the
	 * key was last stored.
	 */
	protected String mTextPaintKey;

	protected String mStrokePaintKey;

	protected String mBorderPaintKey;

	protected String mBorderFillPaintKey;

	protected String mUnderLinePaintKey;

	protected String mLeftImageKey;

	protected String mRightImageKey;

	protected String mBackgroundImageKey;

	protected boolean mQuickDrawEnable;

	protected boolean mHasAntiAlias;

	protected boolean mDrawCacheEnable;

	protected Bitmap mDrawCache;

	/**
	 * Volatile so a write from one thread is seen by a thread reading isDrawCacheDirty(); nearly
	 * every visual setter sets it to true.
	 */
	protected volatile boolean mDrawCacheDirty;

	protected Canvas mDrawCacheCanvas;

	/**
	 * Remain-time entries fire from onDraw() when remainTime() drops to their threshold; counting
	 * entries are decremented in reLayout() and fire at zero.
	 */
	protected final PriorityQueue<TimePassedData> mRemainTimePassedDatas, mCountingTimePassedDatas;

	public AbsDanmaku(Config config, Duration duration, DanmakuTimer timer) {
		mConfig = config;
		mDuration = duration;
		mTimer = timer;
		mRemainTimePassedDatas = new PriorityQueue<>();
		mCountingTimePassedDatas = new PriorityQueue<>();
		// Runs the Config-driven setters so a new item starts with the configured style; reset()
		// calls it again for reuse.
		init();
	}

	/**
	 * Pairs a threshold in milliseconds with its callback; mRemainTime is mutable because
	 * reLayout() counts counting entries down in place.
	 */
	public static final class TimePassedData implements Comparable<TimePassedData> {
		public long mRemainTime;
		public final ITimePassedListener mITimePassedListener;

		public TimePassedData(final long remainTime, ITimePassedListener listener) {
			mRemainTime = remainTime;
			mITimePassedListener = listener;
		}

		/**
		 * Reversed ordering, so a PriorityQueue's head holds the largest mRemainTime; e.g. entries
		 * 3000 and 1000 put 3000 at the head.
		 */
		@Override
		public int compareTo(TimePassedData another) {
			if (mRemainTime > another.mRemainTime) {
				return -1;
			} else if (mRemainTime < another.mRemainTime) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public String toString() {
			return "mRemainTime:" + mRemainTime;
		}
	}

	/**
	 * Receives the item whose scheduled threshold was reached; each entry is removed before its
	 * call, so it fires once.
	 */
	public interface ITimePassedListener {
		void onDanmakuPassedTime(AbsDanmaku danmaku);
	}

	/**
	 * The callback fires after the sum of reLayout() intervals reaches time milliseconds; returns
	 * this for chaining.
	 */
	public AbsDanmaku addCountTimePassedListener(long time, ITimePassedListener listener) {
		mCountingTimePassedDatas.add(new TimePassedData(time, listener));
		return this;
	}

	/**
	 * Returns the live queue, not a copy, so callers' changes affect what reLayout() counts down.
	 */
	public PriorityQueue<TimePassedData> getCountingTimePassedDatas() {
		return mCountingTimePassedDatas;
	}

	/**
	 * The callback fires during onDraw() once remainTime() is at most time; e.g. time 2000 fires
	 * in the first draw with 2000 ms or less left.
	 */
	public AbsDanmaku addRemainTimePassedListener(long time, ITimePassedListener listener) {
		mRemainTimePassedDatas.add(new TimePassedData(time, listener));
		return this;
	}

	public PriorityQueue<TimePassedData> getRemainTimePassedDatas() {
		return mRemainTimePassedDatas;
	}

	protected void init() {
		// The margin and padding setters always mark the draw cache dirty. The style setters mark
		// it only when the value differs from the current one.
		setMarginHorizontal(mConfig.getMarginHorizontal());
		setMarginVertical(mConfig.getMarginVertical());
		setPaddingHorizontalLeft(mConfig.getPaddingHorizontalLeft());
		setPaddingHorizontalRight(mConfig.getPaddingHorizontalRight());
		setPaddingVerticalTop(mConfig.getPaddingVerticalTop());
		setPaddingVerticalBottom(mConfig.getPaddingVerticalBottom());
		setCollisionLeft(mConfig.getCollisionLeft());
		setCollisionRight(mConfig.getCollisionRight());
		setLeftImagePaddingLeft(mConfig.getLeftImagePaddingLeft());
		setLeftImagePaddingRight(mConfig.getLeftImagePaddingRight());
		setLeftImageOutterTop(mConfig.getLeftImageOutterTop());
		setLeftImageOutterBottom(mConfig.getLeftImageOutterBottom());
		setRightImagePaddingLeft(mConfig.getRightImagePaddingLeft());
		setRightImagePaddingRight(mConfig.getRightImagePaddingRight());
		setRightImageOutterTop(mConfig.getRightImageOutterTop());
		setRightImageOutterBottom(mConfig.getRightImageOutterBottom());
		setAlpha(mConfig.getAlpha());
		setTextSize(mConfig.getTextSize());
		setTextColor(mConfig.getTextColor());
		setUnderlineColor(mConfig.getUnderLineColor());
		setUnderLineHeight(mConfig.getUnderLineHeight());
		setBorderColor(mConfig.getBorderColor());
		setBorderWidth(mConfig.getBorderWidth());
		setBorderRadio(mConfig.getBorderRadio());
		setStrokeColor(mConfig.getStrokeColor());
		setStrokeWidth(mConfig.getStrokeWidth());
		setShadowColor(mConfig.getShadowColor());
		setShadowWidth(mConfig.getShadowWidth());
		setHasAntiAlias(mConfig.hasAntiAlias());
		setQuickDrawEnable(mConfig.isQuickDrawEnable());
		setDrawCacheEnable(mConfig.isDrawCacheEnable());
		setClickEnable(mConfig.isClickEnable());
	}

	public void pause() {
		mIsPaused = true;
	}

	public void resume() {
		mIsPaused = false;
	}

	/**
	 * Start plus scaled duration minus now; e.g. mTime 10000, duration 8000, now 15000 gives 3000,
	 * and a negative value means the duration has passed.
	 */
	public long remainTime() {
		return mTime + getDuration() - mTimer.currMillisecond();
	}

	/**
	 * Prepares the item for reuse. The order is: drop callbacks, reset the Duration, clear cache
	 * keys, clear styles and content, then rerun init(). mTime, the id, the timer, config and
	 * mTextWidth are kept.
	 */
	public void reset() {
		mCountingTimePassedDatas.clear();
		mRemainTimePassedDatas.clear();
		mDuration.reset();

		resetCacheKeys();

		resetStyles();

		mText = null;
		mTextLayout = null;
		mTextStr = null;
		mTextSize = 0;
		mTextColor = Color.WHITE;

		mLeftImageUrl = null;
		mLeftImagePaddingLeft = 0;
		mLeftImagePaddingRight = 0;
		mLeftImageShape = 0;
		mLeftImageOutterTop = 0;
		mLeftImageOutterBottom = 0;

		mRightImageUrl = null;
		mRightImagePaddingLeft = 0;
		mRightImagePaddingRight = 0;
		mRightImageOutterTop = 0;
		mRightImageOutterBottom = 0;
		mRightImageShape = 0;

		mBackgroundImageUrl = null;
		mMajorPriority = 0;
		mMinorPrioriy = 0;
		mVisibility = INVISIBLE;
		mHasAntiAlias = false;
		mQuickDrawEnable = false;
		mDrawCacheEnable = false;

		mAllowDelayTime = 0;

		mIsClicked = false;
		mClickEnable = false;
		mPerferredLine = 0;
		mHasDrawed = false;
		mIsPaused = false;
		mExternalData = null;

		init();
	}

	/**
	 * Returns every style to a zero or white baseline before init() copies the configured values
	 * back in.
	 */
	private void resetStyles(){
		mAlpha = 0;

		mMarginVertical = 0;
		mMarginHorizontal = 0;
		mPaddingHorizontalLeft = 0;
		mPaddingHorizontalRight = 0;
		mPaddingVerticalTop = 0;
		mPaddingVerticalBottom = 0;
		mRotation = 0;
		mRotationSpeed = 0;
		mCollisionLeft = 0;
		mCollisionRight = 0;

		mBorderWidth = 0;
		mBorderColor = Color.WHITE;
		mBorderFillColor = Color.WHITE;
		mBorderRadio = 0;

		mUnderlineColor = Color.WHITE;
		mUnderLineHeight = 0;

		mStrokeColor = Color.WHITE;
		mStrokeWidth = 0;

		mShadowColor = Color.WHITE;
		mShadowWidth = 0;
	}

	/**
	 * Setting the sizes to -1 makes isMeasured() false, and dropping the bitmap with the dirty
	 * flag set forces a fresh rendering.
	 */
	private void resetCacheKeys(){
		mLeftImageKey = null;
		mRightImageKey = null;
		mBackgroundImageKey = null;
		mTextPaintKey = null;
		mStrokePaintKey = null;
		mBorderPaintKey = null;
		mBorderFillPaintKey = null;
		mUnderLinePaintKey = null;

		mTextTopModifiedValue = 0;
		mPaintWidth = -1;
		mPaintHeight = -1;

		mContentWidth = -1;
		mContentHeight = -1;

		mDrawCacheDirty = true;
		mDrawCache = null;
	}

	public abstract float getLeft();

	public abstract float getTop();

	public abstract float getRight();

	public abstract float getBottom();

	public abstract float[] getRectAtTime(long currTime);

	public abstract float[] getCollisionRectAtTime(long currTime);

	public abstract long getRemainTime(float left);

	public abstract float getSpeedX();

	public abstract float getSpeedY();

	public abstract long getFadeInRemainTime();

	public abstract long getFadeOutRemainTime();

	/**
	 * The scaled Duration drives remainTime(). The Config duration, read by
	 * getPlayingExistDuration, drives the end time and the inside/outside tests.
	 */
	public long getDuration() {
		return mDuration.value();
	}

	private long getPlayingExistDuration(){
		return mConfig.getDuration();
	}

	/**
	 * Uses the Config duration, not the scaled one, so a changed factor does not move the end
	 * time.
	 */
	public long getEndTime(){
		return getTime() + getPlayingExistDuration();
	}

	public void setDurationFactor(float factor) {
		mDuration.setFactor(factor);
	}

	/**
	 * Draws first, then fires callbacks, so a listener sees the item already drawn and hasDrawed()
	 * true.
	 */
	public void onDraw(DanmakuDrawer drawer) {
		drawer.draw(this);
		mHasDrawed = true;
		// Taken once before the loop, so every threshold is compared with the same remaining time
		// in this frame.
		long currentRemainTime = remainTime();
		while (!mRemainTimePassedDatas.isEmpty()) {
			Loger.d(TAG, "currentRemainTime:" + currentRemainTime + ",time:"
					+ mTime + ",misPause:" + mIsPaused + ",now:"
					+ mTimer.currMillisecond() + ",lastInterVal:"
					+ mTimer.lastInterval());
			TimePassedData data = mRemainTimePassedDatas.peek();
			// Because the head holds the largest threshold, the loop stops at the first one not
			// yet reached. E.g. with 3000 and 1000 queued and 2500 left, only 3000 fires.
			if (data != null && currentRemainTime <= data.mRemainTime) {
				Loger.d(TAG, "time passed onLogoClickListener:" + mRemainTimePassedDatas.size() + data);
				mRemainTimePassedDatas.remove();
				data.mITimePassedListener.onDanmakuPassedTime(this);
			} else {
				break;
			}
		}
	}

	public boolean isMeasured() {
		return mPaintWidth >= 0 && mPaintHeight >= 0;
	}

	/**
	 * Sizing is done by DanmakuDrawer.measure, not here.
	 */
	public void onMeasure() {
		DanmakuDrawer.measure(this);
	}

	protected abstract void onLayout(DanmakuDrawer drawer, float viewWidth, float viewHeight);

	public boolean isShown() {
		return mVisibility == VISIBLE;
	}

	public boolean isTimeOut() {
		return mTimer == null || isTimeOut(mTimer.currMillisecond());
	}

	/**
	 * Only the end is checked; e.g. config duration 8000 and mTime 1000 time out at 9000 or later.
	 */
	public boolean isTimeOut(long currentTime) {
		return currentTime - mTime >= getPlayingExistDuration();
	}

	public boolean isOutside() {
		return mTimer != null ? isOutside(mTimer.currMillisecond()) : true;
	}

	/**
	 * Both bounds are excluded from the visible span. With mTime 1000 and duration 8000, 1000 and
	 * 9000 are outside, while 5000 is inside.
	 */
	public boolean isOutside(long currentTime) {
		long deltaTime = currentTime - mTime;
		return deltaTime <= 0 || deltaTime >= getPlayingExistDuration();
	}

	public boolean isInside() {
		return mTimer != null ? isInside(mTimer.currMillisecond()) : false;
	}

	/**
	 * Exact complement of isOutside(long) for the same time.
	 */
	public boolean isInside(long currentTime) {
		long deltaTime = currentTime - mTime;
		return deltaTime > 0 && deltaTime < getPlayingExistDuration();
	}

	public void setVisibility(boolean visible) {
		if (visible) {
			mVisibility = VISIBLE;
		} else {
			mVisibility = INVISIBLE;
		}
	}


	/**
	 * Stores the value unchecked; isShown() is true only for VISIBLE.
	 */
	public void setVisibility(int visibility) {
		this.mVisibility = visibility;
	}

	/**
	 * Final entry point so the call path stays fixed while subclasses provide onLayout.
	 */
	public final void layout(DanmakuDrawer drawer, float viewWidth, float viewHeight) {
		onLayout(drawer, viewWidth, viewHeight);
	}

	public abstract void onReLayout();

	/**
	 * Per-frame step; deltaTime is the timer's last interval in milliseconds.
	 */
	public final void reLayout() {
		long deltaTime = mTimer.lastInterval();

		// a paused danmaku keeps its position by shifting its start time
		if (mIsPaused) {
			// Moving the start forward by the same interval keeps now minus mTime constant, so
			// position and remainTime() stay frozen.
			mTime += deltaTime;
		}

		if (mRotationSpeed != 0) {
			mRotation += (mRotationSpeed * deltaTime);
		}

		// Called after the pause shift and rotation update so the subclass lays out from the
		// adjusted time.
		onReLayout();

		// Counting entries are decremented even while paused. Each is reduced by the same delta,
		// so their heap order holds while the values change in place.
		if (!mCountingTimePassedDatas.isEmpty()) {
			Iterator<TimePassedData> iterator = mCountingTimePassedDatas.iterator();
			while (iterator.hasNext()) {
				TimePassedData data = iterator.next();
				data.mRemainTime -= deltaTime;
				if (data.mRemainTime <= 0) {
					iterator.remove();
					data.mITimePassedListener.onDanmakuPassedTime(this);
				}
			}
		}
	}

	/**
	 * Half the width, not an absolute x; distance() adds getLeft(). E.g. left 100 and right 300
	 * give 100, so the centre is at 200.
	 */
	public float getCenterX() {
		return (getRight() - getLeft()) / 2;
	}

	public float getCenterY() {
		return (getBottom() - getTop()) / 2;
	}

	/**
	 * Euclidean distance from the point to the item's centre in the current layout.
	 */
	public float distance(float x, float y) {
		float deltaY = getTop() + getCenterY() - y;
		float deltaX = getLeft() + getCenterX() - x;
		return (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
	}

	public boolean inRange(float x, float y) {
		return inRange(x, y, 0, mTimer.currMillisecond());
	}

	/**
	 * Hit test against the rect for the given time, read as left, top, right, bottom with
	 * inclusive edges; a null rect never hits.
	 */
	public boolean inRange(float x, float y, float padding, long time) {
		final float[] rectAtTime = getRectAtTime(time);
		if (rectAtTime == null) {
			return false;
		}
		if (rectAtTime[0] <= x && x <= rectAtTime[2] && rectAtTime[1] <= y
				&& y <= rectAtTime[3]) {
			return true;
		}
		return false;
	}

	/**
	 * Spends from the delay budget only if it covers the whole request. E.g. budget 500 and delay
	 * 300 leave 200 and push mTime 300 later; a second 300 returns false and changes nothing.
	 */
	public boolean delay(int durationDelay) {
		if (mAllowDelayTime - durationDelay >= 0) {
			mAllowDelayTime -= durationDelay;
			mTime += durationDelay;
			return true;
		}
		return false;
	}

	@Override
	public int compareTo(AbsDanmaku another) {
		return DanmakuUtils.compare(this, another);
	}

	/**
	 * Reports 0 when no config is present.
	 */
	public int getWindowWidth(){
		return mConfig == null? 0 : mConfig.getViewWidth();
	}

	public int getWindowHeight(){
		return mConfig == null? 0 : mConfig.getViewHeight();
	}

	/**
	 * Items without an id all share the hash NO_DANMAKU_ID.
	 */
	@Override
	public int hashCode() {
		if (mDanmakuId != null) {
			return mDanmakuId.hashCode();
		}
		return NO_DANMAKU_ID;
	}

	@Override
	public boolean equals(Object o) {
		// Equality needs both ids non-null and equal, so an item without an id matches no object,
		// itself included.
		if (!(o instanceof AbsDanmaku)) {
			return false;
		}
		AbsDanmaku other = (AbsDanmaku) o;
		if (mDanmakuId != null && other.mDanmakuId != null) {
			return mDanmakuId.equals(other.mDanmakuId);
		}
		return false;
	}

	@Override
	public String toString() {
		return "absDanmaku_" + mIndex + ", time = " + mTime +", text: " + getText();
	}

	public String toDetailString() {
		return "absDanmaku_" + mIndex + "[left:" + getLeft() + ",top:"
				+ getTop() + ",right:" + getRight() + ",bottom:" + getBottom()
				+ ",time:" + mTime + "]";
	}

	public DanmakuTimer getTimer() {
		return mTimer;
	}

	public boolean isClicked() {
		return mIsClicked;
	}

	public void setClicked(boolean isClicked) {
		mIsClicked = isClicked;
	}

	public long getIndex() {
		return mIndex;
	}

	public String getDanmakuId() {
		return mDanmakuId;
	}

	public void setDanmakuId(String danmakuId) {
		this.mDanmakuId = danmakuId;
	}

	public void setTimer(DanmakuTimer timer) {
		mTimer = timer;
	}

	public void setDuration(Duration duration) {
		mDuration = duration;
	}

	/**
	 * Delegates to the Duration when one is set and otherwise does nothing.
	 */
	public void updateDuration(int speedFactor) {
		if (mDuration != null) {
			mDuration.updateDuration(speedFactor);
		}

	}

	public long getTime() {
		return mTime;
	}

	/**
	 * Integer division of milliseconds into whole seconds; e.g. 12345 gives 12.
	 */
	public long getTimePoint(){
		return mTime / 1000;
	}

	public void setTime(long time) {
		mTime = time;
	}

	public CharSequence getText() {
		return mText;
	}

	/**
	 * Invalidates unconditionally, even for identical text, and clears the measured width so the
	 * item must be measured again.
	 */
	public void setText(CharSequence text) {
		mText = text;
		mPaintWidth = -1;
		mTextPaintKey = null;
		mStrokePaintKey = null;
		mDrawCacheDirty = true;
	}

	public float getTextSize()
	{
		return mTextSize;
	}

	/**
	 * Size affects both the text and the stroke paints, so both keys are cleared, and only when
	 * the value actually changes.
	 */
	public void setTextSize(float textSize)
	{
		if(mTextSize != textSize){
			mTextSize = textSize;
			mTextPaintKey = null;
			mStrokePaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public int getTextColor()
	{
		return mTextColor;
	}

	public void setTextColor(int textColor)
	{
		if(mTextColor != textColor){
			mTextColor = textColor;
			mTextPaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public String getLeftImageUrl() {
		return mLeftImageUrl;
	}

	/**
	 * TextUtils.equals treats two nulls as equal, so setting null twice does not dirty the cache.
	 */
	public void setLeftImageUrl(String imageUrl) {
		if(!TextUtils.equals(mLeftImageUrl, imageUrl)){
			mLeftImageUrl = imageUrl;
			mLeftImageKey = null;
			mDrawCacheDirty = true;
		}
	}

	public int getLeftImageShape(){
		return mLeftImageShape;
	}

	public void setLeftImageShape(int imageShape){
		if(mLeftImageShape != imageShape){
			mLeftImageShape = imageShape;
			mLeftImageKey = null;
			mDrawCacheDirty = true;
		}
	}

	public String getRightImageUrl() {
		return mRightImageUrl;
	}

	public void setRightImageUrl(String imageUrl) {
		if(!TextUtils.equals(mRightImageUrl, imageUrl)){
			mRightImageUrl = imageUrl;
			mRightImageKey = null;
			mDrawCacheDirty = true;
		}
	}

	public int getRightImageShape(){
		return mRightImageShape;
	}

	public void setRightImageShape(int imageShape){
		if(mRightImageShape != imageShape){
			mRightImageShape = imageShape;
			mRightImageKey = null;
			mDrawCacheDirty = true;
		}
	}

	public String getBackgroundImageUrl(){
		return mBackgroundImageUrl;
	}

	/**
	 * The background image shares the border paint keys, so changing the URL invalidates those
	 * too.
	 */
	public void setBackgroundImageUrl(String imageUrl){
		if(!TextUtils.equals(mBackgroundImageUrl, imageUrl)){
			mBackgroundImageUrl = imageUrl;
			mBackgroundImageKey = null;
			mBorderPaintKey = null;
			mBorderFillPaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public int getAlpha() {
		return mAlpha;
	}

	/**
	 * Alpha feeds every paint, so all five paint keys are cleared.
	 */
	public void setAlpha(int alpha) {
		if(mAlpha != alpha){
			mAlpha = alpha;
			mTextPaintKey = null;
			mStrokePaintKey = null;
			mBorderPaintKey = null;
			mBorderFillPaintKey = null;
			mUnderLinePaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public float getRotationY(){
		return mRotation;
	}

	public void setRotationY(float rotationY){
		mRotation = rotationY;
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public void setBorderColor(int borderColor) {
		if(mBorderColor != borderColor){
			mBorderColor = borderColor;
			mBorderPaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public int getBorderFillColor() {
		return mBorderFillColor;
	}

	public void setBorderFillColor(int borderFillColor) {
		if(mBorderFillColor != borderFillColor){
			mBorderFillColor = borderFillColor;
			mBorderFillPaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public int getShadowColor() {
		return mShadowColor;
	}

	/**
	 * Shadow settings live on the text paint, so only that key is cleared.
	 */
	public void setShadowColor(int shadowColor) {
		if(mShadowColor != shadowColor){
			mShadowColor = shadowColor;
			mTextPaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public int getUnderlineColor() {
		return mUnderlineColor;
	}

	public void setUnderlineColor(int underlineColor) {
		if(mUnderlineColor != underlineColor){
			mUnderlineColor = underlineColor;
			mUnderLinePaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public int getMarginVertical() {
		return mMarginVertical;
	}

	/**
	 * Margin and padding setters mark the cache dirty on every call, without comparing to the old
	 * value.
	 */
	public void setMarginVertical(int marginVertical) {
		mMarginVertical = marginVertical;
		mDrawCacheDirty = true;
	}

	public int getMarginHorizontal() {
		return mMarginHorizontal;
	}

	public void setMarginHorizontal(int marginHorizontal) {
		mMarginHorizontal = marginHorizontal;
		mDrawCacheDirty = true;
	}

	public byte getMajorPriority() {
		return mMajorPriority;
	}

	public void setMajorPriority(byte priority) {
		mMajorPriority = priority;
	}

	public int getMinorPrioriy() {
		return mMinorPrioriy;
	}

	public void setMinorPrioriy(int minorPrioriy) {
		mMinorPrioriy = minorPrioriy;
	}

	public float getPaintWidth() {
		return mPaintWidth;
	}

	public void setPaintWidth(float paintWidth) {
		mPaintWidth = paintWidth;
	}

	public float getPaintHeight() {
		return mPaintHeight;
	}

	public void setPaintHeight(float paintHeight) {
		mPaintHeight = paintHeight;
	}

	public int getVisibility() {
		return mVisibility;
	}

	/**
	 * Left edge shifted inward by the horizontal margin; getContentTop applies the vertical margin
	 * the same way.
	 */
	public float getContentLeft() {
		return getLeft() + getMarginHorizontal();
	}

	public float getContentTop() {
		return getTop() + getMarginVertical();
	}

	public int getAllowDelayTime() {
		return mAllowDelayTime;
	}

	public void setAllowDelayTime(int allowDelayTime) {
		this.mAllowDelayTime = allowDelayTime;
	}

	/**
	 * Writes the same flag as setClicked and setIsClicked.
	 */
	public void setIsTouched(boolean touched) {
		mIsClicked = touched;
	}

	public boolean isClickEnable() {
		return mClickEnable;
	}

	public void setClickEnable(boolean enable) {
		mClickEnable = enable;
	}

	public Object getExternalData() {
		return mExternalData;
	}

	public void setExternalData(Object extraData) {
		mExternalData = extraData;
	}

	public String getTextStr() {
		return mTextStr;
	}

	public void setTextStr(String textStr) {
		mTextStr = textStr;
	}

	public StaticLayout getTextLayout() {
		return mTextLayout;
	}

	public void setTextLayout(StaticLayout textLayout) {
		mTextLayout = textLayout;
	}

	public float getShadowWidth() {
		return mShadowWidth;
	}

	public void setShadowWidth(float shadowWidth) {
		if(mShadowWidth != shadowWidth){
			mShadowWidth = shadowWidth;
			mTextPaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public float getUnderLineHeight() {
		return mUnderLineHeight;
	}

	public void setUnderLineHeight(float underLineHeight) {
		if(mUnderLineHeight != underLineHeight){
			mUnderLineHeight = underLineHeight;
			mUnderLinePaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public float getBorderWidth() {
		return mBorderWidth;
	}

	public void setBorderWidth(float borderWidth) {
		if(mBorderWidth != borderWidth){
			mBorderWidth = borderWidth;
			mBorderPaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public void setStrokeColor(int strokeColor) {
		if(mStrokeColor != strokeColor){
			mStrokeColor = strokeColor;
			mStrokePaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		if(mStrokeWidth != strokeWidth){
			mStrokeWidth = strokeWidth;
			mStrokePaintKey = null;
			mDrawCacheDirty = true;
		}
	}

	public void setIsClicked(boolean isClicked) {
		this.mIsClicked = isClicked;
	}

	public boolean hasDrawed() {
		return mHasDrawed;
	}

	public void setHasDrawed(boolean hasDrawed) {
		mHasDrawed = hasDrawed;
	}

	/**
	 * Clamps an out-of-range preferred line to the last line. E.g. preferred 5 with maxLine 3
	 * gives 2, and preferred 1 gives 1.
	 */
	public int getPerferredLine(int maxLine) {
		return mPerferredLine > maxLine ? maxLine - 1 : mPerferredLine;
	}

	public void setPerferredLine(int perferredLine) {
		mPerferredLine = perferredLine;
	}

	public float getPaddingHorizontalLeft() {
		return mPaddingHorizontalLeft;
	}

	public void setPaddingHorizontalLeft(float mPaddingHorizontalLeft) {
		this.mPaddingHorizontalLeft = mPaddingHorizontalLeft;
		mDrawCacheDirty = true;
	}

	public float getPaddingHorizontalRight() {
		return mPaddingHorizontalRight;
	}

	public void setPaddingHorizontalRight(float mPaddingHorizontalRight) {
		this.mPaddingHorizontalRight = mPaddingHorizontalRight;
		mDrawCacheDirty = true;
	}

	public float getPaddingVerticalTop() {
		return mPaddingVerticalTop;
	}

	public void setPaddingVerticalTop(float mPaddingVerticalTop) {
		this.mPaddingVerticalTop = mPaddingVerticalTop;
		mDrawCacheDirty = true;
	}

	public float getPaddingVerticalBottom() {
		return mPaddingVerticalBottom;
	}

	public void setPaddingVerticalBottom(float mPaddingVerticalBottom) {
		this.mPaddingVerticalBottom = mPaddingVerticalBottom;
		mDrawCacheDirty = true;
	}

	public float getBorderRadio() {
		return mBorderRadio;
	}

	public void setBorderRadio(float mBorderRadio) {
		this.mBorderRadio = mBorderRadio;
		mDrawCacheDirty = true;
	}

	public float getCollisionLeft() {
		return mCollisionLeft;
	}

	/**
	 * Collision extents do not touch the draw cache, so no dirty flag is set.
	 */
	public void setCollisionLeft(float mCollisionLeft) {
		this.mCollisionLeft = mCollisionLeft;
	}

	public float getCollisionRight() {
		return mCollisionRight;
	}

	public void setCollisionRight(float CollisionRight) {
		this.mCollisionRight = CollisionRight;
	}

	public Config getConfig(){
		return mConfig;
	}

	public float getRotationSpeedY() {
		return mRotationSpeed;
	}

	public void setRotationSpeedY(float rotationSpeedY) {
		this.mRotationSpeed = rotationSpeedY;
	}

	public float getTextWidth() {
		return mTextWidth;
	}

	public void setTextWidth(float textWidth) {
		this.mTextWidth = textWidth;
	}

	public float getTextTopModifiedValue() {
		return mTextTopModifiedValue;
	}

	public void setTextTopModifiedValue(float textTopModifiedValue) {
		this.mTextTopModifiedValue = textTopModifiedValue;
	}

	public String getTextPaintKey() {
		return mTextPaintKey;
	}

	/**
	 * The style setters above null these keys when a style changes; these setters let callers
	 * store a key they computed.
	 */
	public void setTextPaintKey(String textPaintKey) {
		this.mTextPaintKey = textPaintKey;
	}

	public String getStrokePaintKey() {
		return mStrokePaintKey;
	}

	public void setStrokePaintKey(String strokePaintKey) {
		this.mStrokePaintKey = strokePaintKey;
	}

	public String getBorderPaintKey() {
		return mBorderPaintKey;
	}

	public void setBorderPaintKey(String borderPaintKey) {
		this.mBorderPaintKey = borderPaintKey;
	}

	public String getBorderFillPaintKey() {
		return mBorderFillPaintKey;
	}

	public void setBorderFillPaintKey(String borderFillPaintKey) {
		this.mBorderFillPaintKey = borderFillPaintKey;
	}

	public String getUnderLinePaintKey() {
		return mUnderLinePaintKey;
	}

	public void setUnderLinePaintKey(String underLinePaintKey) {
		this.mUnderLinePaintKey = underLinePaintKey;
	}

	/**
	 * Built lazily from URL plus shape and kept until a URL or shape change clears it. A null URL
	 * with shape 0 gives "null0".
	 */
	public String getLeftImageKey() {
		if(mLeftImageKey == null){
			mLeftImageKey =  mLeftImageUrl + mLeftImageShape;
		}
		return mLeftImageKey;
	}

	public void setLeftImageKey(String leftImageKey) {
		this.mLeftImageKey = leftImageKey;
	}

	public String getRightImageKey() {
		if(mRightImageKey == null){
			mRightImageKey =  mRightImageUrl + mRightImageShape;
		}
		return mRightImageKey;
	}

	public void setRightImageKey(String rightImageKey) {
		this.mRightImageKey = rightImageKey;
	}

	public String getBackgroundImageKey() {
		if(mBackgroundImageKey == null){
			// Appends 0 so the key follows the same URL-plus-shape form as the side images.
			mBackgroundImageKey =  mBackgroundImageUrl + 0;
		}
		return mBackgroundImageKey;
	}

	public void setBackgroundImageKey(String backgroundImageKey) {
		this.mBackgroundImageKey = backgroundImageKey;
	}

	public float getContentHeight() {
		return mContentHeight;
	}

	public void setContentHeight(float contentHeight) {
		this.mContentHeight = contentHeight;
	}

	public float getContentWidth() {
		return mContentWidth;
	}

	public void setContentWidth(float contentWidth) {
		this.mContentWidth = contentWidth;
	}

	public float getLeftImagePaddingLeft() {
		return mLeftImagePaddingLeft;
	}

	public void setLeftImagePaddingLeft(float mLeftImagePaddingLeft) {
		this.mLeftImagePaddingLeft = mLeftImagePaddingLeft;
		mDrawCacheDirty = true;
	}

	public float getLeftImagePaddingRight() {
		return mLeftImagePaddingRight;
	}

	public void setLeftImagePaddingRight(float mLeftImagePaddingRight) {
		this.mLeftImagePaddingRight = mLeftImagePaddingRight;
		mDrawCacheDirty = true;
	}

	public float getLeftImageOutterTop() {
		return mLeftImageOutterTop;
	}

	public void setLeftImageOutterTop(float mLeftImageOutterTop) {
		this.mLeftImageOutterTop = mLeftImageOutterTop;
	}

	public float getLeftImageOutterBottom() {
		return mLeftImageOutterBottom;
	}

	public void setLeftImageOutterBottom(float mLeftImageOutterBottom) {
		this.mLeftImageOutterBottom = mLeftImageOutterBottom;
	}

	public float getRightImagePaddingLeft() {
		return mRightImagePaddingLeft;
	}

	public void setRightImagePaddingLeft(float mRightImagePaddingLeft) {
		this.mRightImagePaddingLeft = mRightImagePaddingLeft;
		mDrawCacheDirty = true;
	}

	public float getRightImagePaddingRight() {
		return mRightImagePaddingRight;
	}

	public void setRightImagePaddingRight(float mRightImagePaddingRight) {
		this.mRightImagePaddingRight = mRightImagePaddingRight;
		mDrawCacheDirty = true;
	}

	public float getRightImageOutterTop() {
		return mRightImageOutterTop;
	}

	public void setRightImageOutterTop(float mRightImageOutterTop) {
		this.mRightImageOutterTop = mRightImageOutterTop;
	}

	public float getRightImageOutterBottom() {
		return mRightImageOutterBottom;
	}

	public void setRightImageOutterBottom(float mRightImageOutterBottom) {
		this.mRightImageOutterBottom = mRightImageOutterBottom;
	}

	public boolean isQuickDrawEnable() {
		return mQuickDrawEnable;
	}

	public void setQuickDrawEnable(boolean mQuickDrawEnable) {
		this.mQuickDrawEnable = mQuickDrawEnable;
	}

	public boolean hasAntiAlias() {
		return mHasAntiAlias;
	}

	public void setHasAntiAlias(boolean mHasAntiAlias) {
		this.mHasAntiAlias = mHasAntiAlias;
		mDrawCacheDirty = true;
	}

	public boolean isDrawCacheEnable() {
		return mDrawCacheEnable;
	}

	/**
	 * Toggling caching does not mark the cache dirty.
	 */
	public void setDrawCacheEnable(boolean mDrawCacheEnable) {
		this.mDrawCacheEnable = mDrawCacheEnable;
	}

	public Bitmap getDrawCache() {
		return mDrawCache;
	}

	public void setDrawCache(Bitmap mDrawCache) {
		this.mDrawCache = mDrawCache;
	}

	public boolean isDrawCacheDirty() {
		return mDrawCacheDirty;
	}

	public void setDrawCacheDirty(boolean mDrawCacheDirty) {
		this.mDrawCacheDirty = mDrawCacheDirty;
	}

	public Canvas getDrawCacheCanvas() {
		return mDrawCacheCanvas;
	}

	/**
	 * A new canvas forces the cached rendering to be redrawn.
	 */
	public void setDrawCacheCanvas(Canvas mDrawCacheCanvas) {
		this.mDrawCacheCanvas = mDrawCacheCanvas;
		mDrawCacheDirty = true;
	}

	/**
	 * Detaches the bitmap from the cache canvas; the canvas must already be set or this throws.
	 */
	public void clearDrawCacheCanvas() {
		mDrawCacheCanvas.setBitmap(null);
	}

}
