/*
 * Draws shaded vertical bands behind a quarter-based line chart, one band for every other quarter,
 * starting with the first. setContent turns the chart's x range into column rectangles, using
 * twelve units for each regular quarter and five for each extra period, then posts a redraw.
 * onDraw fills each rectangle with one paint, whose colour starts as a light grey and can be
 * replaced through setTextColor.
 */
package com.tencent.qqsports.player.module.datastat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: 线状图背景view
 */

public class MatchStatLineChartBgView extends View {

    private static final String TAG = "MatchStatLineChartBgView";
    private Paint mPaint;
    private Rect[] mDrawRects;

    public MatchStatLineChartBgView(Context context) {
        super(context);
        init();
    }

    public MatchStatLineChartBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatchStatLineChartBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#F4F5F7"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setTextColor(int textColor) {
        if (mPaint != null) {
            mPaint.setColor(textColor);
        }
    }

    public void setContent(float startX, float endX, float topY, float bottomY, int quarterCount) {
        Loger.d(TAG, "setContent, left = " + startX + ", right = " + endX + ", landscape = " + SystemUtil.isLandscapeOrientation());
        float drawWidth = endX - startX;
        // A span wider than the screen is ignored, and the previous rectangles stay drawn.
        if (Math.abs(drawWidth) > SystemUtil.getScreenWidthIntPx()) {
            return;
        }
        // There is one slot per even index, so 5 quarters give 3 bands and 4 quarters give 2.
        mDrawRects = new Rect[(quarterCount + 1) / 2];
        // Total width in units: 48 for the four regular quarters (12 each), plus 5 for each extra
        // period; 6 quarters give 58.
        float totalAvailWidth = 48 + 5 * (quarterCount - 4);
        int firstQuarterWidth = 0;
        int oTQuarterWidth = 0;
        if (quarterCount > 4) {
            // With 6 quarters over a 580 px span, a regular quarter is 120 px wide and an extra
            // period is 50 px wide.
            firstQuarterWidth = (int) (12 / totalAvailWidth * drawWidth);
            oTQuarterWidth = (int) (5 / totalAvailWidth * drawWidth);
        } else {
            // With four or fewer quarters, the span is split into four equal parts and
            // oTQuarterWidth stays 0.
            firstQuarterWidth = (int) (drawWidth / 4);
        }
        for (int i = 0; i < quarterCount; i += 2) {
            Rect rect = new Rect();
            if (i < 4) {
                rect.top = (int) topY;
                // The left edge is i times the quarter width, so the bands cover quarters 0 and 2.
                rect.left = (int) (startX + i * firstQuarterWidth);
                rect.right = rect.left + firstQuarterWidth;
                rect.bottom = (int) bottomY;
            } else {
                rect.top = (int) topY;
                rect.left = (int) (startX + firstQuarterWidth * 4 + (i - 4) * oTQuarterWidth);
                rect.right = rect.left + oTQuarterWidth;
                rect.bottom = (int) bottomY;
            }
            // This holds only when quarterCount is odd; the last band is then stretched to endX so
            // rounding leaves no gap at the right edge.
            if (i == quarterCount - 1) {
                rect.right = (int) endX;
            }
            mDrawRects[i / 2] = rect;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawRects != null) {
            for (Rect rect : mDrawRects) {
                canvas.drawRect(rect, mPaint);
            }
        }
    }
}
