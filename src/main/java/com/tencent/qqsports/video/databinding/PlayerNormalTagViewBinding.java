/*
 * Binds a tag view layout with a RelativeLayout root and three required children: an effect view,
 * a recycling image view and a Lottie animation view. The inflate overloads end in bind, which
 * checks each child in field order and throws on the first absent one, so every instance has all
 * three non-null.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.codec.core.view.BootStrapEffectView;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class PlayerNormalTagViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BootStrapEffectView bootStrap;

    @NonNull
    public final RecyclingImageView image;

    @NonNull
    public final LottieAnimationView lottieView;

    private PlayerNormalTagViewBinding(@NonNull RelativeLayout rootView,
            @NonNull BootStrapEffectView bootStrap, @NonNull RecyclingImageView image,
            @NonNull LottieAnimationView lottieView) {
        this.rootView = rootView;
        this.bootStrap = bootStrap;
        this.image = image;
        this.lottieView = lottieView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerNormalTagViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerNormalTagViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent shapes layout params only; with attachToParent true the root is added afterwards,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.player_normal_tag_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerNormalTagViewBinding bind(@NonNull View rootView) {
        // Holds the ID being checked; if both image and lottie_view are missing, the break happens
        // at image and only that ID is reported.
        int id;
        missingId: {
            id = R.id.boot_strap;
            BootStrapEffectView bootStrap = rootView.findViewById(id);
            if (bootStrap == null) {
                break missingId;
            }

            id = R.id.image;
            RecyclingImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.lottie_view;
            LottieAnimationView lottieView = rootView.findViewById(id);
            if (lottieView == null) {
                break missingId;
            }

            // Casting to RelativeLayout comes after all three lookups, so a wrong root type shows
            // up as ClassCastException only when no child is missing.
            return new PlayerNormalTagViewBinding((RelativeLayout) rootView, bootStrap, image, lottieView);
        }
        // Only the break path reaches here; the resource name makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
