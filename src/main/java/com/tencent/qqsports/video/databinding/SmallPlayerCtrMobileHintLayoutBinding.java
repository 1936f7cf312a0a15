/*
 * Wraps R.layout.small_player_ctr_mobile_hint_layout, whose root must be a LinearLayout. The
 * binding keeps only that root, so bind looks up no children and cannot fail on a missing ID.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

/**
 * 播放器流量提醒
 */
public final class SmallPlayerCtrMobileHintLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private SmallPlayerCtrMobileHintLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmallPlayerCtrMobileHintLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmallPlayerCtrMobileHintLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root by hand below, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.small_player_ctr_mobile_hint_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmallPlayerCtrMobileHintLayoutBinding bind(@NonNull View rootView) {
        // @NonNull is not checked at runtime, so a null root is rejected here with a
        // NullPointerException whose message is "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a LinearLayout.
        return new SmallPlayerCtrMobileHintLayoutBinding((LinearLayout) rootView);
    }
}
