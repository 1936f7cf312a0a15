/*
 * Draws quarter labels under a line chart, each centred on its quarter's column. setContent works
 * out one x position per label with the same unit scheme as the background bands: twelve units per
 * regular quarter and five per extra period. onDraw then draws each label at that x, 70% of the
 * way down the view, and a missing label draws as an empty string.
 */
package com.tencent.qqsports.player.module.datastat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;

import java.util.List;

/**
 * Description: 线状图文字view
 */

public class MatchStatLineChartLabelView extends View {

    private float mStartOffset;
    private float[] entryX;
    private Paint mPaint;
    private List<String> descList;

    public MatchStatLineChartLabelView(Context context) {
        super(context);
        init();
    }

    public MatchStatLineChartLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatchStatLineChartLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(SystemUtil.dpToPx(1));
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(SystemUtil.dpToPx(10));
    }

    public void setTextColor(int textColor) {
        if (mPaint != null) {
            mPaint.setColor(textColor);
        }
    }

    public void setContent(float startOffset, float endOffset, int count, List<String> desc) {
        // A reversed or zero-width span clears the positions, so nothing is drawn.
        if (startOffset < endOffset) {
            mStartOffset = startOffset;
            // The count is clamped to the range 4 to 10, so 2 becomes 4 and 12 becomes 10.
            count = Math.min(Math.max(4, count), 10);
            descList = desc;
            entryX = new float[count];
            int otCount = Math.max(0, count - 4);
            float totalWidth = 48 + 5 * otCount;
            // Pixels per unit: 4 quarters over 480 px give 48 units, so 10 px per unit.
            float smallUnit = (endOffset - startOffset) / totalWidth;
            for (int i = 0; i < count; i++) {
                if (i < 4) {
                    // Regular quarter centres start 6 units in and then step by 12 units; in the
                    // 480 px example that gives 60, 180, 300 and 420 px.
                    entryX[i] = 6f * smallUnit + i * 12 * smallUnit;
                } else {
                    // Extra periods start after unit 48, and each label is centred 2.5 units into
                    // its 5-unit slot.
                    entryX[i] = 48f * smallUnit + (i - 4) * 5 * smallUnit + 2.5f * smallUnit;
                }
            }
        } else {
            entryX = null;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (entryX != null) {
            for (int i = 0; i < entryX.length; i++) {
                String desc = getQuarterDesc(i);
                final float textWidth = mPaint.measureText(desc);
                // The paint aligns text to the left, so half the text width is subtracted to
                // centre it; entryX holds offsets from mStartOffset.
                canvas.drawText(desc, mStartOffset + entryX[i] - textWidth / 2, canvas.getHeight() * 0.7f, mPaint);
            }
        }
    }

    private String getQuarterDesc(int index) {
        int count = CommonUtil.sizeOf(descList);
        // An index out of range returns an empty string, for example when the count was raised to
        // 4 but fewer labels were given.
        if (index >= 0 && index < count) {
            return descList.get(index);
        }
        return "";
    }
}
