// Stand-in for SelectableRoundedImageView (com.joooonho), called here under its shrunk name a(...): an ImageView
// whose four corners are rounded by their own radii in dp (left-top, right-top, left-bottom, right-bottom).
package com.joooonho;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SelectableRoundedImageView extends ImageView {
    private final float[] mRadii = new float[8];
    private final Path mClip = new Path();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the corner radii in dp: left-top, right-top, left-bottom, right-bottom. */
    public void a(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        float d = getResources().getDisplayMetrics().density;
        float[] corners = {leftTop, rightTop, rightBottom, leftBottom};
        for (int i = 0; i < 4; i++) {
            mRadii[2 * i] = corners[i] * d;
            mRadii[2 * i + 1] = corners[i] * d;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
