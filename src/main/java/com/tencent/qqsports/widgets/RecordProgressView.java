/*
 * Draws a circular progress ring with optional centred text. The ring is a background circle,
 * either a filled disc or an outline, under a coloured arc that starts at 12 o'clock. initView
 * reads colours, stroke width, gravity, the starting progress and the text, then builds the three
 * paints. onMeasure squares the view to its smaller side, places that square within the leftover
 * space by gravity, and derives the radius, arc bounds and centre offset. onDraw translates to
 * that offset before drawing. setProgress stores the fraction and replaces the text with a
 * percentage.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;

/**
 * 圆形进度控件，可在中心显示百分比文字
 */
public class RecordProgressView extends View {
    private static final String TAG = "RecordProgressView";

    private int mGravity = Gravity.CENTER;

    private int mBgColor;
    private int mProgressColor;
    private int mTextSize;
    private int mTextColor;
    private boolean isShowText;

    private float progress = 0.0F;
    /**
     * Set when a progress above 1 was given, so that onDraw sweeps the full 360° ring.
     */
    private boolean mOverrdraw;

    private int mCircleStrokeWidth = 10;

    private Paint mProgressColorPaint;
    private Paint mBgColorPaint;
    private TextPaint mProgressTextPaint;

    private RectF mCircleBounds = new RectF();


    private int textDrawStartX;
    private int textDrawStartY;

    private String mText;

    private int mHorizontalInset = 0;
    private int mVerticalInset= 0;
    private float mRadius;

    private float mTranslationOffsetX;
    private float mTranslationOffsetY;
    //背景是否填充
    private boolean mBgNeedFill = true;

    public RecordProgressView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.HoloCircularProgressBar, defStyle, 0);
        if (a != null) {
            try {
                mBgColor = a.getColor(R.styleable.HoloCircularProgressBar_progress_background_color, CApplication.getColorFromRes(R.color.widgets_white20));
                mProgressColor= a.getColor(R.styleable.HoloCircularProgressBar_progress_color, 0xFFFF0000);
                mCircleStrokeWidth = (int) a.getDimension(R.styleable.HoloCircularProgressBar_stroke_width, 10);
                // This runs before the text attribute is read, so an XML progress_text replaces
                // the percentage set here.
                setProgress(a.getFloat(R.styleable.HoloCircularProgressBar_progress, 0f));
                mGravity = a.getInt(R.styleable.HoloCircularProgressBar_android_gravity,  Gravity.CENTER);
                isShowText = a.getBoolean(R.styleable.HoloCircularProgressBar_text_visible, false);
                mTextColor = a.getInt(R.styleable.HoloCircularProgressBar_progress_text_color, 0xFFFF0000);
                mText = a.getString(R.styleable.HoloCircularProgressBar_progress_text);
                mBgNeedFill = a.getBoolean(R.styleable.HoloCircularProgressBar_bgNeedFill, true);
                mTextSize = a.getDimensionPixelSize(R.styleable.HoloCircularProgressBar_progress_text_size, 20);
                if (TextUtils.isEmpty(mText)) {
                    mText = "";
                }
            } catch (Exception e) {
                Loger.e(TAG, "exception: " + e);
            } finally {
                a.recycle();
            }

            // The paints are built only after every attribute is read, because each takes its
            // colour and stroke width from the fields above.
            updateBgPaint();
            updateProgressPaint();
            updateTextPaint();
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // After this translation, the circle, the arc bounds and the text position are all
        // coordinates around the circle centre at (0,0).
        canvas.translate(mTranslationOffsetX,mTranslationOffsetY);
        if (mBgNeedFill) {
            mBgColorPaint.setStyle( Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(0, 0, mRadius, mBgColorPaint);
        } else {
            mBgColorPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(0, 0, mRadius, mBgColorPaint);
        }
        //从12点钟方向开始画弧
        float needDrawValue = getCurrentRotation();
        if (needDrawValue > 1.0e-8) {
            // A start angle of 270 is 12 o'clock, and the sweep is progress × 360. For example,
            // 0.25 sweeps 90° clockwise.
            canvas.drawArc(mCircleBounds, 270, mOverrdraw ? 360 : needDrawValue, false, mProgressColorPaint);

        }

        if(isShowText && !TextUtils.isEmpty(mText)){
            setTextViewHorizontalPos();
            canvas.drawText(mText, textDrawStartX, textDrawStartY,mProgressTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight() + getPaddingTop()
                + getPaddingBottom(), heightMeasureSpec);
        int width = getDefaultSize(
                getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);


        // A spec of 0 is UNSPECIFIED mode with size 0. That side then copies the other one, giving
        // a square with no leftover space to offset.
        if (heightMeasureSpec == 0) {
            height = width;
            computeInsets(0, 0);
        } else if (widthMeasureSpec == 0) {
            width = height;
            computeInsets(0, 0);
        }else {
            // Otherwise the square takes the smaller side and gravity places the excess. For
            // example, 300×200 gives a 200 square and, when centred, a horizontal inset of 50.
            int min = Math.min(width, height);
            computeInsets(width - min, height - min);
            width = min;
            height = min;
        }

        setMeasuredDimension(width, height);


        // Subtracting half the stroke keeps the ring's stroke inside the view, with 0.5 px to
        // spare. For example, width 100 and stroke 10 give radius 44.5.
        mRadius = width * 0.5f - mCircleStrokeWidth / 2.0f - 0.5f;
        mCircleBounds.set(-mRadius, -mRadius, mRadius,
                mRadius);
        mTranslationOffsetX = width * 0.5f + mHorizontalInset;
        mTranslationOffsetY = height * 0.5f + mVerticalInset;

        // Text taller than the radius is shrunk to a third of the radius, so radius 44.5 gives
        // size 14. The smaller size stays in the field for later measures.
        if(mTextSize > mRadius){
            mTextSize = (int) (mRadius / 3);
            updateTextPaint();
        }
        setTextViewHorizontalPos();
    }


    /**
     * 按字数计算TextView的起始X坐标位置使文字水平居中
     */
    private void setTextViewHorizontalPos(){
        float width;
        if(TextUtils.isEmpty(mText)){
            // Empty text is measured as the literal "10%", so the position is still defined.
            width =  mProgressTextPaint.measureText("10%");
        }else {
            width =  mProgressTextPaint.measureText(mText);
        }
        if(width == 0 ){
            width = mRadius - mTextSize;
        }
        // Starting half the text width left of the centre centres the text horizontally.
        textDrawStartX =- (int)width / 2;

        Paint.FontMetrics fontMetrics = mProgressTextPaint.getFontMetrics();
        if(fontMetrics != null) {
            // Ascent is negative, so minus half of (ascent + descent) puts the baseline where the
            // glyphs sit centred vertically. For example, ascent -30 and descent 8 give a baseline
            // at 11.
            textDrawStartY =- (int) (fontMetrics.ascent + fontMetrics.descent) / 2;
        }
    }


    private float getCurrentRotation(){
        return progress * 360f;
    }

    /**
     * 设置进度比例(0~1)
     * @param newProgress 0~1之间
     */
    public void setProgress(float newProgress) {
        // Changes smaller than 0.0001 return early, with no text update or redraw.
        if (Math.abs(newProgress - progress) < 0.0001) {
            return;
        }
        if (newProgress == 1f) {
            mOverrdraw = false;
            progress = 1f;
        } else {
            //超过100%的话drawArc设置360度
            mOverrdraw = (newProgress >= 1f);
            // Values above 1 keep only their fractional part, so 1.5 stores 0.5 with overdraw set
            // and the whole ring shows, while the text reads 150%.
            progress = (newProgress % 1.0f);
        }

        // The percentage comes from the raw argument and is truncated, so 0.256 reads 25%. It
        // overwrites any text that came from XML.
        mText = ((int)(newProgress * 100)) + "%";
        invalidate();
    }


    public float getProgress() {
        return progress;
    }


    /**
     * dx and dy are the width and height left over beyond the square. Gravity decides how much of
     * each sits before the circle.
     */
    private void computeInsets(int dx, int dy) {
        int absoluteGravity = mGravity;
        // From API 16, relative START/END gravity is resolved against the layout direction; older
        // versions use the raw value.
        if (Build.VERSION.SDK_INT >= 16) {
            absoluteGravity = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection());
        }

        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                mHorizontalInset = 0;
                break;
            case Gravity.RIGHT:
                mHorizontalInset = dx;
                break;
            case Gravity.CENTER_HORIZONTAL:
            default:
                mHorizontalInset = dx / 2;
                break;
        }
        switch (absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                mVerticalInset = 0;
                break;
            case Gravity.BOTTOM:
                mVerticalInset = dy;
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                mVerticalInset = dy / 2;
                break;
        }
    }


    private void updateBgPaint(){
        if(mBgColorPaint == null){
            mBgColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBgColorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        mBgColorPaint.setColor(mBgColor);
        mBgColorPaint.setStrokeWidth(mCircleStrokeWidth);


        invalidate();
    }

    private void updateProgressPaint(){
        if(mProgressColorPaint == null){
            mProgressColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mProgressColorPaint.setStyle(Paint.Style.STROKE);
        }
        mProgressColorPaint.setColor(mProgressColor);
        // The arc shares the background's stroke width, so it lies exactly over the ring when the
        // background is an outline.
        mProgressColorPaint.setStrokeJoin(Paint.Join.ROUND);
        mProgressColorPaint.setStrokeWidth(mCircleStrokeWidth);

        invalidate();
    }

    private void updateTextPaint(){
        if(mProgressTextPaint == null) {
            mProgressTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        }
        mProgressTextPaint.setColor(mTextColor);
        mProgressTextPaint.setTextSize(mTextSize);
    }
}
