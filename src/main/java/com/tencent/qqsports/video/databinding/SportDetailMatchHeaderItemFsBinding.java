/*
 * Binds R.layout.sport_detail_match_header_item_fs. inflate loads the layout, and bind checks for
 * its single child, title_text. bind returns a binding over the RelativeLayout root or throws
 * NullPointerException naming that ID.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

/**
 * 标题头
 */
public final class SportDetailMatchHeaderItemFsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView titleText;

    private SportDetailMatchHeaderItemFsBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SportDetailMatchHeaderItemFsBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent leaves the root without layout params from its XML layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportDetailMatchHeaderItemFsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root by hand below, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.sport_detail_match_header_item_fs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportDetailMatchHeaderItemFsBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break can only mean title_text was not found under the root.
        missingId: {
            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new SportDetailMatchHeaderItemFsBinding((RelativeLayout) rootView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
