/*
 * Wraps the layout_prop_selected_icon layout, whose root is a single RecyclingImageView with no
 * child lookups, and exposes that view through getRoot. Besides its own inflate methods, its bind
 * is called by LayoutPropFloatSelectedBuyBinding on that layout's iv_prop_icon view.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

@SuppressWarnings({"unused", "CanBeFinal"})
public final class LayoutPropSelectedIconBinding implements ViewBinding {
    @NonNull
    private final RecyclingImageView rootView;

    // Only bind calls this, after the null check and the cast.
    private LayoutPropSelectedIconBinding(@NonNull RecyclingImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RecyclingImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPropSelectedIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPropSelectedIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_prop_selected_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPropSelectedIconBinding bind(@NonNull View rootView) {
        // Guards at runtime despite @NonNull, reporting the parameter name because there is no
        // child id to name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the view is not a RecyclingImageView, including when
        // LayoutPropFloatSelectedBuyBinding passes a mismatched included view.
        return new LayoutPropSelectedIconBinding((RecyclingImageView) rootView);
    }
}
