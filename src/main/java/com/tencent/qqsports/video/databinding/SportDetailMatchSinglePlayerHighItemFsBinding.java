/*
 * Binds R.layout.sport_detail_match_single_player_high_item_fs, a LinearLayout root with two
 * TextViews, category and value. inflate loads the layout and calls bind. bind finds both views by
 * ID and throws NullPointerException naming the first one that is missing.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

/**
 * 单个球员的数据项
 */
public final class SportDetailMatchSinglePlayerHighItemFsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView category;

    @NonNull
    public final TextView value;

    /**
     * Private; bind calls it only once both lookups have succeeded.
     */
    private SportDetailMatchSinglePlayerHighItemFsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView category, @NonNull TextView value) {
        this.rootView = rootView;
        this.category = category;
        this.value = value;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SportDetailMatchSinglePlayerHighItemFsBinding inflate(
            @NonNull LayoutInflater inflater) {
        // The null parent leaves the root without layout params from its XML layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportDetailMatchSinglePlayerHighItemFsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root by hand below, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.sport_detail_match_single_player_high_item_fs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportDetailMatchSinglePlayerHighItemFsBinding bind(@NonNull View rootView) {
        int id;
        // category is looked up first, so if both IDs are absent, only category is named in the
        // error.
        missingId: {
            id = R.id.category;
            TextView category = rootView.findViewById(id);
            if (category == null) {
                break missingId;
            }

            id = R.id.value;
            TextView value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            // Both children are TextViews, so the argument order must follow the constructor. The
            // root must be a LinearLayout or the cast fails with ClassCastException.
            return new SportDetailMatchSinglePlayerHighItemFsBinding((LinearLayout) rootView,
                    category, value);
        }
        // Reached only via a break; getResourceName makes the numeric ID readable in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
