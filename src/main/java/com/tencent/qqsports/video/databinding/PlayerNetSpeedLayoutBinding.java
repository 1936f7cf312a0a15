/*
 * Binds the net speed layout: its LinearLayout root, also exposed as playerSpeedHintContainer, and
 * one required text child. Both inflate overloads reach bind, the only path to the private
 * constructor.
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

public final class PlayerNetSpeedLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout playerSpeedHintContainer;

    @NonNull
    public final TextView playerSpeedTxt;

    private PlayerNetSpeedLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout playerSpeedHintContainer, @NonNull TextView playerSpeedTxt) {
        this.rootView = rootView;
        this.playerSpeedHintContainer = playerSpeedHintContainer;
        this.playerSpeedTxt = playerSpeedTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerNetSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerNetSpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent shapes layout params only; attachToParent true adds the root by hand and needs
        // parent non-null.
        View root = inflater.inflate(R.layout.player_net_speed_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerNetSpeedLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The container is the root itself, so it needs no lookup; the cast runs first, so a
            // root of another type throws ClassCastException before the text view is checked.
            LinearLayout playerSpeedHintContainer = (LinearLayout) rootView;

            id = R.id.player_speed_txt;
            TextView playerSpeedTxt = rootView.findViewById(id);
            if (playerSpeedTxt == null) {
                break missingId;
            }

            // The root is cast once more for rootView, so rootView and playerSpeedHintContainer
            // are the same object.
            return new PlayerNetSpeedLayoutBinding((LinearLayout) rootView, playerSpeedHintContainer,
                    playerSpeedTxt);
        }
        // Reached only by break, so the name here is that of player_speed_txt.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
