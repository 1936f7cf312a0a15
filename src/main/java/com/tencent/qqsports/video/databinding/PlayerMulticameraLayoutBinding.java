/*
 * Binds the multicamera layout, a RelativeLayout root with one required FrameLayout child,
 * exposing both. Either inflate overload leads to bind, which finds the child by ID and throws if
 * it is absent.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerMulticameraLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout multcameraRightContainer;

    private PlayerMulticameraLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout multcameraRightContainer) {
        this.rootView = rootView;
        this.multcameraRightContainer = multcameraRightContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerMulticameraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerMulticameraLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only shapes layout params; attachToParent true adds the root afterwards and needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.player_multicamera_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerMulticameraLayoutBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the break path can only report multcamera_right_container.
        missingId: {
            id = R.id.multcamera_right_container;
            FrameLayout multcameraRightContainer = rootView.findViewById(id);
            if (multcameraRightContainer == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; another type throws ClassCastException here after
            // the child was found.
            return new PlayerMulticameraLayoutBinding((RelativeLayout) rootView, multcameraRightContainer);
        }
        // getResourceName turns the numeric ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
