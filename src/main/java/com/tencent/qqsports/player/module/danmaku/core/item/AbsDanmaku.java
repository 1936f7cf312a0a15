/*
 * Holds the shared state of one on-screen danmaku: its text, timing, style, measured size,
 * position and a bitmap draw cache. Motion and geometry are left to subclasses through abstract
 * methods such as getLeft, onLayout and getRectAtTime. Timing rests on mTime, a start time in the
 * DanmakuTimer's milliseconds, which is compared with the configured existence duration to decide
 * timeout, inside and outside. Style setters clear the matching paint or image cache keys and set
 * mDrawCacheDirty, so the drawer knows to rebuild paints and redraw the cached bitmap. reset()
 * returns an item to constructor-like defaults for reuse and reruns init(), unless a cache draw is
 * in progress.
 */
package com.tencent.qqsports.player.module.danmaku.core.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDmPrivilegeMap;
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer;
import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.config.ConfigConstants;
import com.tencent.qqsports.player.module.danmaku.core.draw.DanmakuDrawer;
import com.tencent.qqsports.player.module.danmaku.core.draw.TrackLayoutParam;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;
import com.tencent.qqsports.player.module.danmaku.core.pojo.Duration;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuTimer;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuUtils;
import com.tencent.qqsports.widgets.spans.ImageSpanEx;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Natural ordering is delegated to DanmakuUtils.compare, while equality and hashing depend only on
 * the mDanmakuId field, so sorted order and equals are independent rules.
 */
public abstract class AbsDanmaku implements Comparable<AbsDanmaku> {

    protected static final String TAG = "AbsDanmaku";
    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;

    /**
     * 图片形状的枚举定义：无、圆形
     */
    public static final int IMAGE_SHAPE_NORMAL = 0;
    public static final int IMAGE_SHAPE_CIRCLE = 1;

    protected final Config mConfig;
    /**
     * Sequence number taken from the shared counter at construction; reset() does not change it,
     * so a reused item keeps its number in log output.
     */
    private final long mIndex;
    protected DanmakuTimer mTimer;
    protected Duration mDuration;
    protected long mTime;
    protected String mDanmakuId; // 弹幕id
    protected String mTargetId;  // 弹幕作用的目标id

    protected CharSequence mText;
    protected String mTextStr; // 原始文本
    protected StaticLayout mTextLayout; // 构造完成后的文本Layout
    protected float mTextWidth; // 文本实际宽度

    protected String mLeftImageUrl;
    protected String mRightImageUrl;
    protected String mLeftImageKey;
    protected String mRightImageKey;
    protected String mBackgroundImageKey;
    protected int mLeftImageShape;
    protected int mRightImageShape;

    /**
     * Process-wide counter; incrementAndGet keeps numbers unique across threads, and the first
     * item constructed gets 1.
     */
    private static final AtomicLong DANMAKU_INDEX = new AtomicLong();

    protected boolean hasZaned;  // 是否点赞过
    protected String zanCount;   // 点赞数

    /**
     * 文本相关的尺寸、色值、透明度等样式设置
     */
    protected int mTextColor;
    protected int mAlpha;
    protected float mTextSize;
    protected int mTextSizeType;
    protected String mTextPaintKey;
    protected String mStrokePaintKey;

    /** 底纹相关设置 */
    protected int mBgColor;
    protected float mBorderRadius;
    protected boolean mHasBorder;
    protected String mBorderPaintKey;
    protected String mBorderFillPaintKey;


    /** 弹幕的显示优先级，多级优先级 */
    protected byte mMajorPriority; // 主优先级
    protected int mMinorPrioriy; // 副优先级

    /**
     * Left edge used by inRange and set through setLeft; subclasses decide how it relates to
     * getLeft.
     */
    protected float x = 0;
    /**
     * Top edge, written by updateTop; it starts at -1 but resetPos sets it to 0.
     */
    protected float y = -1;
    /** 以下属性保存测量时得到的数值 */
    protected float mPaintWidth = -1;
    /**
     * Together with mPaintWidth, -1 means not yet measured; isMeasured needs both to be zero or
     * more.
     */
    protected float mPaintHeight = -1;
    protected float mContentWidth = -1;
    protected float mContentHeight = -1;
    protected float mCollisionLeft;
    protected float mCollisionRight;
    protected float mTextTopModifiedValue;
    protected TrackLayoutParam mTrackLayoutParam;

    /**
     * Holds VISIBLE or INVISIBLE through the boolean setter, but the int setter stores any value
     * unchecked.
     */
    protected int mVisibility = INVISIBLE;

    protected int mPaddingVertical;
    protected int mPaddingHorizontal;

    protected boolean mIsPaused;

    // 离初始化时间点晚了多久还可以显示
    protected int mAllowDelayTime;
    protected boolean mClickEnable; // 点击是否需要响应

    protected Object mExternalData; // 业务相关的外部数据

    protected boolean mHasAntiAlias = true; // 是否需要抗锯齿处理
    /**
     * Dirty and drawing flags are volatile so that a change made on one thread is seen on others
     * without locking.
     */
    protected boolean mQuickDrawEnable = true; // 是否可快速显示
    // 是否支持缓存
    protected boolean mDrawCacheEnable = true;
    // 缓存是否过期，或者说，当前是否需要重新渲染
    protected volatile boolean mDrawCacheDirty;
    // 当前是否可以边绘制边构造
    protected boolean mCanDrawOnDirty;
    // 当前是否正在绘制缓存
    protected volatile boolean mDrawingCache;
    // 缓存的绘制的Bitmap
    protected Bitmap mDrawCache;
    /**
     * Canvas bound to the cache bitmap; setting it marks the cache dirty, and clearDrawCacheCanvas
     * detaches the bitmap from it.
     */
    protected Canvas mDrawCacheCanvas;

    protected int layerType; // 弹幕的图层级别

    protected boolean mBlocked; // 是否被屏蔽
    protected boolean canReuse;
    protected boolean mIsSelf; // 是否是自己的弹幕


    /**
     * Duration and timer are kept by reference; the timer supplies the current time for every
     * timing check.
     */
    public AbsDanmaku(final Config config, final Duration duration, final DanmakuTimer timer) {
        mConfig = config;
        mDuration = duration;
        mTimer = timer;
        // Taken before init() so every item has its number before any subclass code runs.
        mIndex = DANMAKU_INDEX.incrementAndGet();
        mDanmakuId = null;
        mTargetId = null;

        mBgColor = 0;
        // 背景边框属性
        mBorderRadius = 0.0f;
        mHasBorder = false;
        canReuse = true;
        mIsSelf = false;

        // init() is overridable and runs inside the constructor, so a subclass override runs
        // before that subclass's own field initializers.
        init();
    }

    /**
     * 弹幕数据的公共初始化
     */
    protected void init() {
        // The allowed delay starts from the configured budget; delay() then spends it down.
        setAllowDelayTime(mConfig.getDelayTime());
        setTextColor(mConfig.getTextColor());
        setCollisionLeft(3.0f);
        setCollisionRight(3.0f);
    }

    /**
     * 暂停显示
     */
    public void pause() {
        mIsPaused = true;
    }

    /**
     * 恢复显示
     */
    public void resume() {
        mIsPaused = false;
    }

    /**
     * 当前弹幕的剩余时间
     */
    public long remainTime() {
        // Uses the item's own Duration rather than the configured existence time. Example: start
        // 10000, duration 8000, now 15000 gives 3000; the result turns negative once the time has
        // passed.
        return mTime + getDuration() - mTimer.currMillisecond();
    }

    /**
     * 底色(背景色)
     */
    public int getFillColor() {
        return mBgColor;
    }

    /**
     * 带alpha的底色(背景色)
     */
    public int getFillColorWithAlpha() {
        // Keeps the low 24 RGB bits of the fill colour and replaces its alpha byte with mAlpha.
        // Example: alpha 0x80 with colour 0xFF336699 gives 0x80336699.
        return (mAlpha << 24) | (mBgColor & 0xFFFFFF);
    }

    /**
     * 底色(背景色)
     */
    public void setFillColor(int color) {
        mBgColor = color;
    }

    /**
     * 背景的圆角
     */
    public float getBorderRadius() {
        return mBorderRadius;
    }

    /**
     * 背景的圆角
     */
    public void setBorderRadius(float radius) {
        mBorderRadius = radius;
    }

    /**
     * 是否有边框
     */
    public boolean hasBorder() {
        return mHasBorder;
    }

    /**
     * 设置是否边框
     *
     * @param hasBorder true:绘制边框，false:不绘制
     */
    public void setHasBorder(boolean hasBorder) {
        mHasBorder = hasBorder;
    }

    /**
     * 获取弹幕的图层级别，未设置时返回R2L_TOP
     */
    public int getLayerType() {
        // Zero or a negative stored value falls back to the R2L_TOP layer value, so a freshly
        // reset item reports that layer.
        return layerType <= 0 ? DanmakuLayer.R2L_TOP.getValue() : layerType;
    }

    public void setLayerType(int type) {
        layerType = type;
    }

    /**
     * 弹幕数据是否有效
     */
    public boolean isDataValid() {
        // Valid only with text set and a start time of zero or later; reset() leaves mTime at -1
        // and mText at null, so a reset item is invalid until it is filled again.
        return !(mText == null || mTime < 0);
    }

    /**
     * 清理状态，使其可以重用
     */
    public void reset() {
        // While a cache bitmap is being drawn the item is left untouched, so a caller that resets
        // during drawing gets no reset and must try again later.
        if (isCacheDrawing()) {
            return;
        }
        // Cache keys and styles are cleared first; the explicit assignments and the final init()
        // below then set the values that win, for example alpha 255 and collision spacing 3.
        mDuration.reset();
        this.resetCacheKeys();
        this.resetStyles();
        this.resetPos();

        mDanmakuId = null;
        mTargetId = null;
        mText = null;
        mTextLayout = null;
        mTextStr = null;
        mTextSize = 0;
        mTextSizeType = 0;
        mTextColor = -1;
        mBgColor = 0;
        mAlpha = 255;

        mTime = -1;
        mLeftImageUrl = null;
        mLeftImageShape = IMAGE_SHAPE_NORMAL;
        mRightImageUrl = null;
        mRightImageShape = IMAGE_SHAPE_NORMAL;
        mMajorPriority = 0;
        mMinorPrioriy = 0;
        mCollisionLeft = 0;
        mCollisionRight = 0;
        mPaddingVertical = 0;
        mPaddingHorizontal = 0;
        mVisibility = INVISIBLE;
        // After reset, anti-alias and draw cache are on, matching a newly constructed item.
        mHasAntiAlias = true;
        mQuickDrawEnable = true;
        mDrawCacheEnable = true;
        mDrawCacheDirty = true;
        mCanDrawOnDirty = false;
        mDrawCache = null;
        mDrawCacheCanvas = null;
        mAllowDelayTime = 0;
        mClickEnable = false;
        mIsPaused = false;
        mExternalData = null;
        layerType = 0;
        mBlocked = false;
        zanCount = null;
        hasZaned = false;
        mTrackLayoutParam = null;

        mBorderRadius = 0f;
        mHasBorder = false;
        mIsSelf = false;
        mDrawingCache = false;

        // Reapplies the configured delay budget, text colour and collision spacing, the same as a
        // new item.
        init();
    }

    /**
     * Sets alpha to 0 and clears padding and collision spacing; reset() overwrites alpha with 255
     * afterwards.
     */
    private void resetStyles() {
        mAlpha = 0;
        mPaddingVertical = 0;
        mPaddingHorizontal = 0;
        mCollisionLeft = 0;
        mCollisionRight = 0;
    }

    /**
     * Clears every derived key and measurement so the drawer must rebuild paints, images and size
     * before the next draw.
     */
    private void resetCacheKeys() {
        // 图文混排的key
        mLeftImageKey = null;
        mRightImageKey = null;
        mBackgroundImageKey = null;

        // paint的key与文字/样式相关，它们也都依赖于基础参数的设置
        mTextPaintKey = null;
        mStrokePaintKey = null;
        mBorderPaintKey = null;
        mBorderFillPaintKey = null;
        // 测量属性相关
        mTextTopModifiedValue = 0;
        // The -1 sentinels make isMeasured false until the drawer measures again.
        mPaintWidth = -1;
        mPaintHeight = -1;
        mContentWidth = -1;
        mContentHeight = -1;
        mDrawCacheDirty = true;
        mDrawCache = null;
    }

    /**
     * 获取弹幕执行的总时长
     */
    public long getDuration() {
        // mDuration must be non-null here, whereas setDurationLong and updateDuration skip the
        // call when it is null.
        return mDuration.value();
    }

    /**
     * 设置弹幕执行的总时长
     */
    public void setDurationLong(long duration) {
        // The null guard lets an item without a Duration ignore duration updates instead of
        // failing.
        if (mDuration != null) {
            mDuration.updateDuration(duration);
        }
    }


    /**
     * 弹幕的存在时长，取自配置
     *
     * @return 返回弹幕的实际执行周期
     */
    private long getPlayingExistDuration() {
        // The existence window comes from the shared Config, not from mDuration, so every timing
        // check below uses the same span for all items with that config.
        return mConfig.getDuration();
    }


    /**
     * 获取弹幕执行的结束时间（开始时间加上存在的时长）
     */
    public long getEndTime() {
        // Example: start 10000 with a configured duration of 8000 ends at 18000.
        return getTime() + getPlayingExistDuration();
    }

    /**
     * 设置弹幕显示速度因子
     */
    public void setDurationFactor(float durationFactor) {
        mDuration.setFactor(durationFactor);
    }

    /**
     * 该弹幕当前是否已测量过
     */
    public boolean isMeasured() {
        // A width or height of -1 from a reset or a text change means the drawer has to measure
        // again.
        return mPaintWidth >= 0 && mPaintHeight >= 0;
    }

    /**
     * 执行测量
     */
    public void onMeasure() {
        DanmakuDrawer.measure(this);
    }

    /**
     * 基于弹幕，更新一些配置参数，当前包括透明度、滚动时长、修改尺寸等参数
     */
    public void updateDynamicConfigs() {
        // Order matters: size is fixed before adjustImageInSpan so that inline images are resized
        // to the text size that was just applied.
        setAlpha(mConfig.getAlpha());
        setDurationLong(mConfig.getDuration());
        setDurationFactor(mConfig.getFactor());
        // 修改弹幕文本的大小
        if (mConfig.isFixedTextSize()) {
            float tsize = mConfig.getTextSizeInPx();
            setTextSizeInPx(tsize, mConfig.getTextSizeType());
        } else {
            // 恢复原始大小
            restoreOriginTextSize();
        }
        // Inline image bounds follow the new text size, which keeps emoji-style spans the same
        // height as the text.
        adjustImageInSpan();
    }

    /**
     * 当前的弹幕是否处于可显示状态
     */
    public boolean isShown() {
        return mVisibility == VISIBLE;
    }

    /**
     * 从时间上来判定弹幕是否已过期
     */
    public boolean isTimeOut() {
        // With no timer the item is treated as timed out.
        return mTimer == null || isTimeOut(mTimer.currMillisecond());

    }

    /**
     * 给定时间，当前的弹幕是否已过期
     */
    public boolean isTimeOut(final long time) {
        // Example: start 10000 with an 8000 window is timed out from 18000 on, so the end point
        // itself counts as expired.
        return (time - mTime) >= getPlayingExistDuration();
    }

    /**
     * 是否不在显示期内（尚未进入或已经离开）
     */
    public boolean isOutside() {
        // With no timer the item counts as outside.
        return mTimer != null ? isOutside(mTimer.currMillisecond()) : true;
    }

    /**
     * 是否已经结束，给定一个时间值
     */
    public boolean isOutside(final long time) {
        // Both ends are excluded from the showing window. Example: start 10000 with an 8000 window
        // is outside at 10000 and at 18000, and inside at 10001 to 17999.
        long offset = time - mTime;
        return offset <= 0   // 还未进入
                || offset >= getPlayingExistDuration(); // 已经离开
    }

    /**
     * 是否还在屏幕内部
     */
    public boolean isInside() {
        // With no timer the item is never inside; for any given time isInside is the exact
        // opposite of isOutside.
        return mTimer != null && isInside(mTimer.currMillisecond());
    }

    public boolean isInside(final long time) {
        // Offset is measured from the start time, the same as in isOutside.
        long offset = time - mTime;
        // 还在承载期
        return offset > 0 && offset < getPlayingExistDuration();
    }

    /**
     * 设置弹幕是否可见
     */
    public void setVisibility(final boolean visibility) {
        if (visibility) {
            mVisibility = VISIBLE;
        } else {
            mVisibility = INVISIBLE;
        }
    }

    public void setVisibility(final int visibility) {
        mVisibility = visibility;
    }

    /**
     * 弹幕布局
     */
    public final void layout(float l, float t) {
        onLayout(l, t);
    }

    /**
     * 暂停时，动画执行的时间需要加上暂停的时间
     */
    public final void reLayout() {
        // The timer's last frame interval is read on every call, even when the item is not paused.
        long time = mTimer.lastInterval();
        if (mIsPaused) {
            // Moving the start time forward by the elapsed interval keeps time minus mTime
            // constant, so a paused item holds its place while the clock runs.
            mTime += time;
        }
        onReLayout();
    }

    /**
     * Drops the track assignment and moves the item to the origin; width and height stay as
     * measured.
     */
    public void resetPos() {
        mTrackLayoutParam = null;
        x = 0;
        y = 0;
    }

    public void updateTop(float t) {
        y = t;
    }

    public void setLeft(float l) {
        this.x = l;
    }

    public abstract float getLeft();

    public abstract float getRight();

    public abstract float getTop();

    public abstract float getBottom();

    /**
     * 获取中心点的X值
     */
    public float getCenterX() {
        // Centre values come from the subclass's edge getters, so they follow whatever geometry
        // the subclass reports.
        return (getRight() + getLeft()) / 2;
    }

    /**
     * 获取中心点的Y值
     */
    public float getCenterY() {
        return (getBottom() + getTop()) / 2;
    }

    /**
     * 中心点到给定点的欧式距离
     */
    public float distance(float x, float y) {
        float dx = getCenterX() - x;
        float dy = getCenterY() - y;
        // Straight-line distance from the item's centre to the given point. Example: a centre of
        // (10,10) and a point of (13,14) give 5.
        return (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    }

    /**
     * x,y是否位于弹幕的矩形内
     */
    public boolean inRange(float x, float y) {
        return inRange(x, y, ConfigConstants.TOUCH_SLOP, mTimer.currMillisecond());
    }

    /**
     * x,y是否位于弹幕的矩形内，四边各扩展slop
     */
    public boolean inRange(float x, float y, float slop, long time) {
        // Hit test on the x,y fields and the measured paint size, widened by slop on all four
        // sides with strict bounds. Example: x 100, width 50 and slop 10 accept any point from 90
        // to 160, exclusive at both ends.
        return x > this.x - slop && x < this.x + mPaintWidth + slop
                && y > this.y - slop && y < this.y + mPaintHeight + slop;
    }

    /**
     * 执行校正，判断剩下的延迟时间是否大于本次的校正量，大于则执行，否则返回false
     *
     * @param delay 延迟的时长(因为是延迟，即总是正的)
     * @return false表示超过延迟阈值了，不接受校正了
     */
    public boolean delay(int delay) {
        // A correction is taken only when it fits the remaining budget. Example: a budget of 500
        // and a delay of 200 leave 300 and shift the start by 200; a later delay of 400 then
        // returns false and changes nothing.
        if ((mAllowDelayTime - delay) >= 0) {
            mAllowDelayTime -= delay;
            mTime += delay;
            return true;
        }
        return false;
    }

    @Override
    public int compareTo(AbsDanmaku other) {
        // Ordering is entirely up to DanmakuUtils.compare.
        return DanmakuUtils.compare(this, other);
    }

    public void setDuration(Duration duration) {
        mDuration = duration;
    }

    public void updateDuration(int duration) {
        if (mDuration != null) {
            mDuration.updateDuration(duration);
        }
    }

    @Override
    public int hashCode() {
        // Items without an id all hash to -1, which matches equals never treating them as equal.
        return mDanmakuId != null ? mDanmakuId.hashCode() : -1;
    }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof AbsDanmaku)) {
            return false;
        }
        AbsDanmaku abs = (AbsDanmaku) object;
        // Only non-null, equal mDanmakuId fields make two items equal; the fallback in
        // getDanmakuId is not used, so two items without ids are never equal, not even to
        // themselves.
        return mDanmakuId != null && abs.mDanmakuId != null && mDanmakuId.equals(abs.mDanmakuId);
    }

    /**
     * 最终的字符串格式，方便Log的输出
     */
    public String toString() {
        // Uses the sequence number rather than the id, so items without an id can still be told
        // apart in logs.
        return "absDanmaku_" + mIndex + ", time = " + mTime + ", text: " + getText();
    }

    public String toDetailString() {
        return "absDanmaku_" + mIndex + "[left:" + getLeft() + ",top:" + getTop() +
                ",right:" + getRight() + ",bottom:" + getBottom() + ",time:" + mTime + "]";
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }


    public long getIndex() {
        return mIndex;
    }

    public String getDanmakuId() {
        // An empty or null id falls back to the comment id when the external data is a DMComment;
        // otherwise the stored value is returned as it is.
        if (TextUtils.isEmpty(mDanmakuId)) {
            if (mExternalData instanceof DMComment) {
                return ((DMComment) mExternalData).getDdwCommentId();
            }
        }
        return mDanmakuId;
    }

    public void setDanmakuId(String danmakuId) {
        this.mDanmakuId = danmakuId;
    }

    public void setDanmakuTargetId(String targetId) {
        this.mTargetId = targetId;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void setTimer(final DanmakuTimer timer) {
        mTimer = timer;
    }

    public long getTime() {
        return mTime;
    }

    // 返回时间的单位为秒
    public long getTimePoint() {
        // Integer division truncates. Example: 12345 ms gives 12 seconds.
        return mTime / 1000L;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence text) {
        mText = text;
        // A width of -1 marks the item unmeasured, so new text is measured again before layout.
        mPaintWidth = -1;

        mTextPaintKey = null;
        mStrokePaintKey = null;

        // Only the text and stroke paint keys depend on the text; border paints are left as they
        // are.
        mDrawCacheDirty = true;
    }

    public float getTextWidth() {
        return mTextWidth;
    }

    public void setTextWidth(float textWidth) {
        mTextWidth = textWidth;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getTextSizeType() {
        return mTextSizeType;
    }

    public int getOriginTextSizeType() {
        if (mExternalData instanceof DMComment) {
            return ((DMComment) mExternalData).getTextSizeType();
        }
        return getTextSizeType();
    }

    public String getOriginText() {
        if (mExternalData instanceof DMComment) {
            return ((DMComment) mExternalData).getsContent();
        } else if (mText != null) {
            return String.valueOf(mText);
        }
        return null;
    }


    /**
     * 设置文本字体的大小，传入dp单位的参数
     */
    public void setTextSizeInDp(float textSize, int textType) {
        // The value is converted from dp to pixels here, so setTextSizeInPx always stores pixels.
        setTextSizeInPx(SystemUtil.dpToPx(textSize), textType);
    }

    /**
     * 设置文本字体的大小，使用px单位的值
     */
    public void setTextSizeInPx(float textSize, int textType) {
        // The text and stroke paint keys are cleared even when the size does not change.
        mTextSize = textSize;
        mTextSizeType = textType;
        mTextPaintKey = null;
        mStrokePaintKey = null;
        mDrawCacheDirty = true;
    }

    /**
     * 恢复原始设置的文本尺寸
     */
    public void restoreOriginTextSize() {
        // Does nothing unless the external data is a DMComment, so an item without one keeps its
        // current size.
        if (mExternalData instanceof DMComment) {
            int textType = ((DMComment) mExternalData).getTextSizeType();
            // An unknown size type falls back to the default type and size item, so the item is
            // never left without a size.
            ConfigItem item = AdvancedDmPrivilegeMap.getSizeItem(textType);
            if (item == null) {
                textType = AdvancedDmPrivilegeMap.getDefaultSizeID();
                item = AdvancedDmPrivilegeMap.getDefaultSizeItem();
            }
            // The size item's value is treated as dp and goes through the same path as any other
            // dp size.
            setTextSizeInDp(item.getValue(), textType);
        }
    }

    public void adjustImageSpan(final int size) {
        CharSequence sequence = getText();
        // Only SpannableStringBuilder text carries resizable image spans; plain strings are
        // skipped.
        if (sequence instanceof SpannableStringBuilder) {
            SpannableStringBuilder ssb = (SpannableStringBuilder) sequence;
            ImageSpanEx[] spans = ssb.getSpans(0, ssb.length(), ImageSpanEx.class);
            if (spans != null && spans.length > 0) {
                for (ImageSpanEx span : spans) {
                    // Each image span becomes a square of the given size, with its top-left corner
                    // at the origin.
                    span.getDrawable().setBounds(0, 0, size, size);
                }
            }
        }
    }

    public void adjustImageInSpan() {
        // The cast to int truncates. Example: a text size of 42.7 px gives 42 by 42 image bounds.
        adjustImageSpan((int) getTextSize());
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(final int textColor) {
        // An unchanged colour keeps the paint key and cache, which avoids a needless redraw.
        if (this.mTextColor != textColor) {
            this.mTextColor = textColor;
            mTextPaintKey = null;
            mDrawCacheDirty = true;
        }
    }

    public String getLeftImageUrl() {
        return mLeftImageUrl;
    }

    public void setLeftImageUrl(String leftImageUrl) {
        // TextUtils.equals compares nulls safely, so setting the same URL again, including null,
        // leaves the cached image key in place.
        if (!TextUtils.equals(mLeftImageUrl, leftImageUrl)) {
            this.mLeftImageUrl = leftImageUrl;
            mLeftImageKey = null;
            mDrawCacheDirty = true;
        }
    }

    public int getLeftImageShape() {
        return mLeftImageShape;
    }

    public void setLeftImageShape(int shape) {
        if (mLeftImageShape != shape) {
            mLeftImageShape = shape;
            mLeftImageKey = null;
            mDrawCacheDirty = true;
        }
    }

    public String getRightImageUrl() {
        return mRightImageUrl;
    }

    public void setRightImageUrl(String rightImageUrl) {
        if (!TextUtils.equals(mRightImageUrl, rightImageUrl)) {
            this.mRightImageUrl = rightImageUrl;
            mRightImageKey = null;
            mDrawCacheDirty = true;
        }
    }

    public int getRightImageShape() {
        return mRightImageShape;
    }

    public void setRightImageShape(int shape) {
        if (mRightImageShape != shape) {
            mRightImageShape = shape;
            mRightImageKey = null;
            mDrawCacheDirty = true;
        }
    }


    public int getAlpha() {
        return mAlpha;
    }

    public void setAlpha(final int alpha) {
        // Alpha affects the text, stroke and both border paints, so all four keys are cleared, but
        // only when the value really changes.
        if (this.mAlpha != alpha) {
            this.mAlpha = alpha;
            mTextPaintKey = null;
            mStrokePaintKey = null;
            mBorderPaintKey = null;
            mBorderFillPaintKey = null;
            mDrawCacheDirty = true;
        }
    }

    public int getPaddingVertical() {
        return mPaddingVertical;
    }

    public void setPaddingVertical(int vpadding) {
        mPaddingVertical = vpadding;
        mDrawCacheDirty = true;
    }

    public int getPaddingHorizontal() {
        return mPaddingHorizontal;
    }

    public void setPaddingHorizontal(int hpadding) {
        mPaddingHorizontal = hpadding;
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
        this.mMinorPrioriy = minorPrioriy;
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

    public abstract float getSpeedX();

    public abstract float getSpeedY();

    protected abstract void onLayout(float x, float y);

    public abstract void onReLayout();

    /**
     * 根据弹幕的运行时长、屏幕尺寸等配置信息，计算出其在给定时间内所占矩形的坐标值
     *
     * @return 返回参数信息为四个，构成一个完成的矩形
     */
    public abstract float[] getRectAtTime(final long time);

    public abstract float[] getCollisionRectAtTime(long currentTime);

    public int getVisibility() {
        return mVisibility;
    }

    public int getAllowDelayTime() {
        return mAllowDelayTime;
    }

    public void setAllowDelayTime(int allowDelayTime) {
        mAllowDelayTime = allowDelayTime;
    }

    public boolean isClickEnable() {
        return mClickEnable;
    }

    public void setClickEnable(boolean isClickEnable) {
        mClickEnable = isClickEnable;
    }

    public Object getExternalData() {
        return mExternalData;
    }

    public void setExternalData(Object externalData) {
        this.mExternalData = externalData;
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

    public void setTextLayout(StaticLayout layout) {
        mTextLayout = layout;
    }

    public float getCollisionLeft() {
        return mCollisionLeft;
    }

    public void setCollisionLeft(float collisionSpacing) {
        mCollisionLeft = collisionSpacing;
    }

    public float getCollisionRight() {
        return mCollisionRight;
    }

    public void setCollisionRight(float collisionSpacing) {
        mCollisionRight = collisionSpacing;
    }

    public Config getConfig() {
        return mConfig;
    }

    public float getTextTopModifiedValue() {
        return mTextTopModifiedValue;
    }

    public void setTextTopModifiedValue(float textTopModifiedValue) {
        mTextTopModifiedValue = textTopModifiedValue;
    }

    public String getTextPaintKey() {
        return mTextPaintKey;
    }

    public void setTextPaintKey(String key) {
        mTextPaintKey = key;
    }

    public String getStrokePaintKey() {
        return mStrokePaintKey;
    }

    public void setStrokePaintKey(String key) {
        mStrokePaintKey = key;
    }

    public String getBorderPaintKey() {
        return mBorderPaintKey;
    }

    public void setBorderPaintKey(String key) {
        mBorderPaintKey = key;
    }

    public String getBorderFillPaintKey() {
        return mBorderFillPaintKey;
    }

    public void setBorderFillPaintKey(String key) {
        mBorderFillPaintKey = key;
    }

    public String getLeftImageKey() {
        if (mLeftImageKey == null) {
            // The key is built lazily from the URL followed by the shape. Example: "a.png" with
            // shape 1 gives "a.png1"; a null URL appears as the text "null".
            mLeftImageKey = mLeftImageUrl + mLeftImageShape;
        }
        return mLeftImageKey;
    }

    public void setLeftImageKey(String leftImageKey) {
        this.mLeftImageKey = leftImageKey;
    }

    public String getRightImageKey() {
        if (mRightImageKey == null) {
            mRightImageKey = mRightImageUrl + mRightImageShape;
        }
        return mRightImageKey;
    }

    public void setRightImageKey(String rightImageKey) {
        this.mRightImageKey = rightImageKey;
    }

    public float getContentHeight() {
        return mContentHeight;
    }

    public void setContentHeight(float contentHeight) {
        mContentHeight = contentHeight;
    }

    public float getContentWidth() {
        return mContentWidth;
    }

    public void setContentWidth(float contentWidth) {
        mContentWidth = contentWidth;
    }

    public float getContentLeft() {
        return getLeft() + getPaddingHorizontal();
    }

    public float getContentTop() {
        return getTop() + getPaddingVertical();
    }

    public boolean isQuickDrawEnable() {
        return mQuickDrawEnable;
    }

    public void setQuickDrawEnable(boolean enable) {
        this.mQuickDrawEnable = enable;
    }

    public boolean hasAntiAlias() {
        return mHasAntiAlias;
    }

    public void setHasAntiAlias(boolean antiAlias) {
        mHasAntiAlias = antiAlias;
        mDrawCacheDirty = true;
    }

    public boolean isDrawCacheEnable() {
        return mDrawCacheEnable;
    }

    public void setDrawCacheEnable(boolean enable) {
        mDrawCacheEnable = enable;
    }

    public void setDrawingCache(boolean drawingCache) {
        mDrawingCache = drawingCache;
    }

    public boolean isCacheDrawing() {
        return mDrawingCache;
    }

    public Bitmap getDrawCache() {
        return mDrawCache;
    }

    public void setDrawCache(Bitmap cache) {
        mDrawCache = cache;
    }

    public boolean isDrawCacheDirty() {
        return mDrawCacheDirty;
    }

    public boolean hasDrawCache() {
        // A cache counts only when the bitmap exists and holds at least one byte.
        return mDrawCache != null && mDrawCache.getByteCount() > 0;
    }

    public void setDrawCacheDirty(boolean dirty) {
        // Changing the dirty state also turns off draw-while-dirty, so that flag has to be set
        // again after each change.
        mDrawCacheDirty = dirty;
        mCanDrawOnDirty = false;
    }

    public void setCanDrawWhenDirty(boolean canDrawOnDirty) {
        mCanDrawOnDirty = canDrawOnDirty;
    }

    public boolean canDrawOnDirty() {
        return mCanDrawOnDirty;
    }

    public void setDrawCacheCanvas(Canvas canvas) {
        mDrawCacheCanvas = canvas;
        mDrawCacheDirty = true;
    }

    public void clearDrawCacheCanvas() {
        // mDrawCacheCanvas must have been set before this call.
        mDrawCacheCanvas.setBitmap(null);
    }

    public int getWindowWidth() {
        // Without a config both window sizes read as 0.
        return mConfig == null ? 0 : mConfig.getViewWidth();
    }

    public int getWindowHeight() {
        return mConfig == null ? 0 : mConfig.getViewHeight();
    }

    public boolean isBlocked() {
        return mBlocked;
    }

    public void setBlocked(boolean blocked) {
        mBlocked = blocked;
    }

    public String getZanCount() {
        return zanCount;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }

    public void executeZan() {
        if (!hasZaned) {
            hasZaned = true;
            // The count is parsed with 0 as the fallback value and then increased by one. Example:
            // "12" becomes "13".
            int count = CommonUtil.optInt(zanCount, 0);
            zanCount = String.valueOf(++count);
            // The hasZaned flag allows only one like per item until reset() clears it, and marking
            // the cache dirty redraws the new count.
            setDrawCacheDirty(true);
        }
    }

    public boolean hasZaned() {
        return hasZaned;
    }

    public void updateTrackLayoutParam(final TrackLayoutParam trackLayoutParam) {
        mTrackLayoutParam = trackLayoutParam;
    }

    public void setCanReuse(boolean canReuse) {
        this.canReuse = canReuse;
    }

    public boolean canReuse() {
        return canReuse;
    }

    public void setIsSelf(boolean isSelf) {
        mIsSelf = isSelf;
    }

    public boolean isSelf() {
        return mIsSelf;
    }
}
