package com.tencent.qqsports.widgets.photodraweeview;

import android.view.View;

/**
 * Coordinates are fractions of the ImageView bounds, unlike OnPhotoTapListener, which measures
 * against the Drawable.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView.
     * 
     * @param view - View the user tapped.
     * @param x - where the user tapped from the left of the ImageView, as a
     *            percentage of the ImageView's width.
     * @param y - where the user tapped from the top of the ImageView, as a
     *            percentage of the ImageView's height.
     */
    void onViewTap(View view, float x, float y);
}
