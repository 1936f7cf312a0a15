package com.tencent.qqsports.tvproj.projection.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The scan frame over the camera preview: a square of CameraActivity.RECT_RATIO of the width,
 * centred in the given area, drawn with a pen whose colour tells the decode state.
 */
public class RectView extends View {
    private final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int areaWidth;
    private final int areaHeight;

    public RectView(Context context, int areaWidth, int areaHeight) {
        super(context);
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        pen.setColor(Color.GREEN);
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public Paint getPen() {
        return pen;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int side = (int) (areaWidth * CameraActivity.RECT_RATIO);
        int height = (int) (side * CameraActivity.ASPECT_RATIO);
        int left = (areaWidth - side) / 2;
        int top = (areaHeight - height) / 2;
        canvas.drawRect(left, top, left + side, top + height, pen);
    }
}
