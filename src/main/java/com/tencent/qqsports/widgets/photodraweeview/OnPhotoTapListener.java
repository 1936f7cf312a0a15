package com.tencent.qqsports.widgets.photodraweeview;

import android.view.View;

/**
 * Coordinates are measured against the Drawable, not the view, so they are fractions of the image
 * itself.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo.
     * 
     * @param view - View the user tapped.
     * @param x - where the user tapped from the left of the Drawable, as percentage
     *            of the Drawable width.
     * @param y - where the user tapped from the top of the Drawable, as
     *            percentage of the Drawable height.
     */
    void onPhotoTap(View view, float x, float y);
}
