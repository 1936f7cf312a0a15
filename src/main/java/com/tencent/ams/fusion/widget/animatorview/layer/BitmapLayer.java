/*
 * Draws one bitmap through the layer's Matrix and Paint, so in draw its placement, scale and tint
 * come only from those two objects, not from x or y.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class BitmapLayer extends AnimatorLayer {

    private Bitmap mBitmap;


    public BitmapLayer(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public BitmapLayer setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        return this;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 染色处理，注意：该处理会将原本的颜色覆盖
     *
     * @param color
     * @return
     */
    public BitmapLayer setTintColor(int color) {
        // SRC_IN keeps the bitmap's own alpha shape and fills it with the given colour.
        getPaint().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(getBitmap(), getMatrix(), getPaint());
    }

    /**
     * Each scale is multiplied onto the existing matrix about (cx, cy), so repeated calls
     * compound; progress is not used here.
     */
    @Override
    public void postScale(float scaleX, float scaleY, float cx, float cy, float progress) {
        // 设置Matrix，进行缩放，需要关注缩放的中心点
        getMatrix().postScale(scaleX, scaleY, cx, cy);
    }


}
