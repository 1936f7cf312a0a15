/*
 * Wraps the layout_prop_selected_icon_olympic layout, whose whole content is one
 * RecyclingImageView root, and exposes it through getRoot. inflate inflates the layout and calls
 * bind, which only checks for null and casts. In the shown code, LayoutPropFloatSelectedBuyBinding
 * binds its included icon through LayoutPropSelectedIconBinding, not through this class.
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
public final class LayoutPropSelectedIconOlympicBinding implements ViewBinding {
    @NonNull
    private final RecyclingImageView rootView;

    // Reached only from bind, after the root has been null-checked and cast.
    private LayoutPropSelectedIconOlympicBinding(@NonNull RecyclingImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RecyclingImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPropSelectedIconOlympicBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPropSelectedIconOlympicBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the RecyclingImageView root; a true
        // attachToParent then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.layout_prop_selected_icon_olympic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPropSelectedIconOlympicBinding bind(@NonNull View rootView) {
        // The @NonNull annotation does not stop null at runtime; this check fails with the
        // parameter name instead of a later exception inside the cast path.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root view of any other class makes this cast throw ClassCastException.
        return new LayoutPropSelectedIconOlympicBinding((RecyclingImageView) rootView);
    }
}
