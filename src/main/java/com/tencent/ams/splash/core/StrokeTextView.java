/*
 * Draws outlined text by keeping a second TextView that holds the same text, painted in
 * stroke-only style at width 1 in translucent black, and drawing it beneath the normal filled
 * text. The helper's text is synced in onMeasure, it is measured with the same specs and laid out
 * with the same bounds, and it is drawn first in onDraw. Only text size, layout params and the
 * initial gravity are mirrored; colours and other attributes set on this view later do not reach
 * the outline.
 */
package com.tencent.ams.splash.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    /**
     * Never added to a parent; it is measured, laid out and drawn by hand onto this view's canvas.
     */
    private TextView mStrokeText;

    public StrokeTextView(Context context) {
        super(context);
        mStrokeText = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mStrokeText = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeText = new TextView(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        TextPaint tp1 = mStrokeText.getPaint();
        tp1.setStrokeWidth(1);//设置描边宽度
        tp1.setStyle(Paint.Style.STROKE);//对文字只描边
        mStrokeText.setTextColor(0x99000000);//设置描边颜色
        // Gravity is copied once at construction, so later setGravity calls on this view do not
        // reach the outline.
        mStrokeText.setGravity(getGravity());
    }

    public void resetStrokeTextColor(int color){
        mStrokeText.setTextColor(color);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Any exception from the helper is swallowed so that setting layout params on this view
        // always completes.
        try{
            mStrokeText.setLayoutParams(params);
        }catch (Throwable e){

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        CharSequence textCs = mStrokeText.getText();
        // Copies the text whenever it differs and schedules a redraw, so the outline follows
        // setText without a setText override.
        if(textCs == null|| !textCs.equals(getText())){
            mStrokeText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //设置描边
        mStrokeText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses the same bounds as this view so the outline lines up with the filled glyphs.
        mStrokeText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke goes first and fill on top, so the outline appears around and behind the text.
        mStrokeText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        mStrokeText.setTextSize(size);
    }

}
