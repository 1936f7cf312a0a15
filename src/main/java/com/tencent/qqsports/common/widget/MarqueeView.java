/*
 * Scrolls one line of text horizontally, drawing it frame by frame at a position computed from the
 * time elapsed since scrolling started. setText measures the text, resets position and clock,
 * clears the stop flag and asks for a redraw one frame later. Each onDraw draws the text, works
 * out the next x and requests the next animation frame. Once the text is fully off the left edge,
 * the clock and position are rewound and the roll-over listener is called on the UI thread.
 * stopRenderText and detaching set the stop flag, after which frames draw nothing and schedule no
 * more; setText, triggerDrawInDelay and doRenderText share the view's lock.
 */
package com.tencent.qqsports.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

/**
 * Description: 自定义的跑马灯控件，在单行高度中滚动绘制文本，收到数据后，到下一个动画帧进行绘制
 *
 * Caller: call setText() to notify the redraw in the 16ms(next frame), the view will redraw continually
 *          until stopRenderText() method is called
 */
public class MarqueeView extends View {
    private static final String TAG = MarqueeView.class.getSimpleName() + "_Global_Notify";

    public interface OnMarqueeListener {
        void onRollOver();
    }

    private OnMarqueeListener mOnMarqueeListener;
    private static final int TIME_PER_FRAME = 16;
    private TextPaint mTextPaint;
    private float mTextSize; // pixel
    private int mTextColor = Color.WHITE;
    private String marqueeString;
    private static final String FIXED_PLACEHOLDER_STR = "    ";

    private int textWidth = 0; // 字符串占用的宽度
    private int textHeight = 0;  // 字符串占用的高度
    /**
     * Integer.MAX_VALUE marks the start x as not yet known; doRenderText replaces it using the
     * laid-out width.
     */
    private int currentX = Integer.MAX_VALUE; // 当前字符串X轴绘制点，初始设为无效值，在draw时更新
    /**
     * Speed is 1dp per 16ms frame; getCurrentX turns it into pixels per millisecond.
     */
    private final float speedX = SystemUtil.dpToPx(1f);
    private volatile boolean isStopRender;  // 当ui控件停止更新时，暂停渲染，并不在渲染生效时再次调用渲染，以便降低无效的渲染
    private long startTime = 0;
    private static final int FROM_END_TYPE = 1;
    private int mStartPoint;
    /**
     * True until the roll-over callback has run once for the current text; setText sets it back
     * when the text changes.
     */
    private volatile boolean isFstRollOver = true;

    private Runnable mRollOverRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnMarqueeListener != null) {
                mOnMarqueeListener.onRollOver();
            }
            isFstRollOver = false;
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MarqueeView, defStyle, 0);
        try {
            mTextColor = a.getColor(R.styleable.MarqueeView_marqueeColor, getResources().getColor(R.color.widgets_text_color_black));
            // Without the attribute the text size is 48px.
            mTextSize = a.getDimension(R.styleable.MarqueeView_marquessSize, 48);
            // This is the only value mStartPoint gets, so the text always enters from the right
            // edge.
            mStartPoint = FROM_END_TYPE;
        } catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
        } finally {
            a.recycle();
        }

        mTextPaint = new TextPaint();
        mTextPaint.setStrokeWidth(0.5f);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // Line height is descent minus ascent, rounded; doRenderText uses it to centre the
        // baseline.
        textHeight = (int)(mTextPaint.descent() - mTextPaint.ascent() + 0.5f);
    }

    public synchronized void triggerDrawInDelay(long frameInterval) {       // ms
        // Once stopped, the clock is cleared and no redraw is requested.
        if (isStopRender) {
            startTime = 0;
            return;
        }
        // Only the first trigger after the clock was cleared anchors it, so later frames keep
        // measuring from the same start.
        if (startTime <= 0) {
            startTime = System.nanoTime();
        }
        // 0 waits for the next animation frame; a positive value waits that many milliseconds.
        if (frameInterval <= 0) {
            postInvalidateOnAnimation();
        } else {
            postInvalidateDelayed(frameInterval);
        }
    }

    public void stopRenderText() {
        stopRenderTextInternal();
        // The trigger after setting the flag only clears startTime.
        triggerDrawInDelay(0);
    }

    private void stopRenderTextInternal() {
        isStopRender = true;
        Loger.d(TAG, "stopRenderTextInternal is called");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            final int contentW = getWidth() - paddingLeft - paddingRight;
            Loger.d(TAG, "onConfigurationChanged, currentX: " + currentX + ", contentWidth: " + contentW);
            // 将当前绘制点限制在内容宽度之内
            if (currentX > contentW) {
                currentX = contentW;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doRenderText(canvas);
    }

    private synchronized void doRenderText(Canvas canvas) {
        if (canvas != null && !isStopRender) {
            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();
            final int paddingRight = getPaddingRight();
            final int paddingBottom = getPaddingBottom();
            // Computed here rather than in setText because the width is only reliable once laid
            // out; with mStartPoint always FROM_END_TYPE this is the content width.
            if (currentX == Integer.MAX_VALUE && !isStopRender) {
                int contentW = getAreaWidth(); // 初次计算X坐标的方法，在渲染中计算，避免在控件isLayout前的不可靠方法调用
                currentX = mStartPoint == FROM_END_TYPE || !isFstRollOver ? contentW : paddingLeft;
                Loger.d(TAG, "the first or loop frame, currentX: " + currentX + ", isFstRollOver: " + isFstRollOver + ", contentWidth: " + contentW + "，" +
                        " isShown()=" + isShown());
            }

            if (isShown() && !isStopRender) {
                // The text is fully off the left edge once x <= -textWidth, e.g. from x = -200 on
                // for 200px of text. This pass draws nothing and requests no next frame; the
                // rewind resets the marker and clock for whichever draw comes next.
                if (currentX <= -textWidth) {
                    Loger.d(TAG, "the last frame and notify onRollOver ....");
                    rewindText();
                    UiThreadUtil.runOnUiThread(mRollOverRunnable);
                } else {
                    // Centres the line: height 60, no padding, ascent -40 and descent 10 give
                    // textHeight 50 and baseY 30 + 25 - 10 = 45, so the glyphs span 5 to 55.
                    int baseY = (int)((getHeight() - paddingTop - paddingBottom) / 2 + paddingTop + textHeight / 2 - mTextPaint.descent() + 0.5f);
                    canvas.drawText(marqueeString, currentX, baseY, mTextPaint);
                    // The next x comes from elapsed time, not from adding a step, so late frames
                    // do not slow the scroll.
                    currentX = (int)getCurrentX();
                    triggerDrawInDelay(0);
                }
            }
        }
    }

    private int getAreaWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float getCurrentX() {
        long currentTime = System.nanoTime();
        long elapseTime = (currentTime - startTime) / 1000 / 1000; // ms
        // For FROM_END_TYPE x = areaWidth - elapsedMs * speedX / 16; with a 1000px area and 1dp =
        // 3px, after 1600ms x = 1000 - 300 = 700. The other branch would move right from 0.
        float resultX = (mStartPoint == FROM_END_TYPE ? getAreaWidth() : 0) - elapseTime * (mStartPoint == FROM_END_TYPE ? speedX/TIME_PER_FRAME : -speedX/TIME_PER_FRAME);
        return resultX;
    }

    /**
     * 文本为空时使用占位字符串
     */
    public synchronized void setText(String text) {
        // Empty or null text becomes four spaces, so measuring and drawing always get a string.
        if(TextUtils.isEmpty(text)) {
            text = FIXED_PLACEHOLDER_STR;
        }
        // Only a different text cancels a queued roll-over callback and counts as a new first
        // pass; the same text restarts the scroll but keeps that state.
        if (!TextUtils.equals(text, marqueeString)) {
            UiThreadUtil.removeRunnable(mRollOverRunnable);
            isFstRollOver = true;
        }

        marqueeString = text;
        textWidth = (int)(mTextPaint.measureText(text) + 0.5f);
        // Every call restarts the scroll from the start position and clears any stop, then
        // schedules a draw one frame later.
        currentX = Integer.MAX_VALUE; // 标记为无效值
        startTime = 0;
        isStopRender = false; // 重置标记
        triggerDrawInDelay(TIME_PER_FRAME);
    }

    public void setOnMarqueeListener(OnMarqueeListener mOnMarqueeListener) {
        this.mOnMarqueeListener = mOnMarqueeListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRenderTextInternal();
    }

    private void rewindText() {
        startTime = System.nanoTime();
        currentX = Integer.MAX_VALUE;
    }
}
