/*
 * Applies one tint color to drawables and to the images held by image views. tintImageView passes
 * each view's current drawable through tintDrawable and sets the result back on that view.
 */
package com.tencent.qqsports.common.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.TintAwareDrawable;

import com.tencent.qqsports.common.toolbox.VersionUtils;

public class TintDrawableHelper {

    public static void tintImageView(@ColorInt int color, ImageView... images) {
        Drawable tintDrawable = null;
        // A null varargs array returns at once and touches no view.
        if (images == null) return;
        for (ImageView iv : images) {
            tintDrawable = tintDrawable(iv.getDrawable(), color);
            iv.setImageDrawable(tintDrawable);
            // for invalidate img view when version is lower than M
            if (!VersionUtils.hasMarshmallow()) {
                iv.invalidate();
            }
        }
    }

    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        Drawable tintDrawable = drawable;
        // Drawables that already support tinting are tinted in place and returned unchanged. Any
        // other non-null drawable is wrapped and mutated first, so the tint does not reach other
        // users of the same drawable state. A null drawable comes back as null.
        if (tintDrawable instanceof TintAwareDrawable) {
            DrawableCompat.setTint(tintDrawable, color);
        } else if (tintDrawable != null) {
            tintDrawable = DrawableCompat.wrap(tintDrawable).mutate();
            DrawableCompat.setTint(tintDrawable, color);
        }
        return tintDrawable;
    }
}
