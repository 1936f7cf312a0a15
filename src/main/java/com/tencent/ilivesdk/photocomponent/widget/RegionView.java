package com.tencent.ilivesdk.photocomponent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop box over a PortraitImageView: dims everything outside the box (a rectangle, or a
 * circle for mask shape 0), draws an optional frame picture in it, and cuts out the part of the
 * picture the box covers.
 */
public class RegionView extends View {
    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_RECT = 1;

    private final PortraitImageView imageView;
    private final RectF box;
    private final int shapeType;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap cropBitmap;

    public RegionView(Context context, PortraitImageView imageView, int width, int height, int shapeType, int left, int top) {
        super(context);
        this.imageView = imageView;
        this.shapeType = shapeType;
        this.box = new RectF(left, top, left + width, top + height);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
    }

    /** A picture drawn over the box, stretched to it. */
    public void setCropBitmap(Bitmap bitmap) {
        cropBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (shapeType == SHAPE_CIRCLE) {
            outside.addOval(box, Path.Direction.CW);
        } else {
            outside.addRect(box, Path.Direction.CW);
        }
        canvas.drawPath(outside, dimPaint);
        if (cropBitmap != null) {
            canvas.drawBitmap(cropBitmap, null, box, null);
        } else if (shapeType == SHAPE_CIRCLE) {
            canvas.drawOval(box, framePaint);
        } else {
            canvas.drawRect(box, framePaint);
        }
    }

    /** The part of the picture inside the box, at the box's size. */
    public Bitmap getBitmap() {
        int w = Math.max(1, Math.round(box.width()));
        int h = Math.max(1, Math.round(box.height()));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(-box.left, -box.top);
        canvas.concat(imageView.getImageMatrix());
        if (imageView.getDrawable() != null) {
            imageView.getDrawable().draw(canvas);
        }
        return out;
    }
}
