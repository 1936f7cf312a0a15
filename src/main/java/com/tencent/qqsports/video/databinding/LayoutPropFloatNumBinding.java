/*
 * Binds the layout_prop_float_num layout, whose root is a single TextView, so the binding has no
 * children to look up and tvPropCount is that root view. inflate inflates the layout and calls
 * bind. bind only checks for null and casts, and the same object is exposed through both getRoot
 * and tvPropCount.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

@SuppressWarnings({"unused", "CanBeFinal"})
public final class LayoutPropFloatNumBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvPropCount;

    // bind passes the same TextView for both parameters.
    private LayoutPropFloatNumBinding(@NonNull TextView rootView, @NonNull TextView tvPropCount) {
        this.rootView = rootView;
        this.tvPropCount = tvPropCount;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPropFloatNumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPropFloatNumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_prop_float_num, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPropFloatNumBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so a null rootView is reported with the parameter
        // name. With no child ids to check, there is no missing-id message here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root of the view passed in is not a TextView.
        TextView tvPropCount = (TextView) rootView;

        return new LayoutPropFloatNumBinding((TextView) rootView, tvPropCount);
    }
}
