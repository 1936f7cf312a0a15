/*
 * Extends the platform seek bar to draw a caption centered above the thumb and to hand listeners
 * the TextSeekBar itself. setText stores the caption and invalidates the view so that onDraw
 * repaints it. setOnSeekBarChangeListener wraps the given listener in an adapter for the platform
 * interface.
 */
package com.tencent.ilive.facefiltercomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that shows a text (the value the panel gives it) above its thumb, and reports
 * changes with itself as the source.
 */
public class TextSeekBar extends SeekBar {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because setText maps null to an empty string, so onDraw always has text to draw.
     */
    private String mText = "";

    public interface OnSeekBarChangeListener {
        void onProgressChanged(TextSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(TextSeekBar seekBar);

        void onStopTrackingTouch(TextSeekBar seekBar);
    }

    public TextSeekBar(Context context) {
        this(context, null);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 12 scaled pixels, multiplied by scaledDensity so it follows the user's font
        // setting; at a scaledDensity of 3.0 the text is 36 px.
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        // A null listener clears the platform listener instead of wrapping null.
        super.setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(TextSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(TextSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(TextSeekBar.this);
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a thumb, the text is centered over the whole view.
        Rect thumb = getThumb() == null ? null : getThumb().getBounds();
        // Thumb bounds are relative to the padded track, so the left padding is added; a thumb
        // centered at 100 with 16 padding draws the text at x 116.
        float x = thumb == null ? getWidth() / 2f : getPaddingLeft() + thumb.exactCenterX();
        // A baseline at minus the ascent, which is a positive value, puts the top of the text at
        // the view's top edge.
        canvas.drawText(mText, x, -mTextPaint.ascent(), mTextPaint);
    }
}
