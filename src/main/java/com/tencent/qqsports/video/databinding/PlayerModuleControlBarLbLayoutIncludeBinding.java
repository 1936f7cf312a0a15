/*
 * Binds a LinearLayout-rooted control bar strip and its seven required children, exposing each as
 * a final field. bind is used two ways: by the inflate overloads here, and by the main control bar
 * binding, which passes it the view found under lb_container. In both cases the root itself
 * becomes lbContainer, and any missing child ends binding with a NullPointerException naming that
 * child's ID.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerModuleControlBarLbLayoutIncludeBinding implements ViewBinding {
    /**
     * Holds the same object as lbContainer, since bind takes both from the one root view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout lbContainer;

    @NonNull
    public final ImageView lwDanmuPropToggleSwitch;

    @NonNull
    public final ImageView lwDanmuSettingsToggleSwitch;

    @NonNull
    public final TextView lwDanmuWriteTxthint;

    @NonNull
    public final ImageView lwPlayPauseBtn;

    @NonNull
    public final ImageView lwProductBtn;

    @NonNull
    public final ImageView lwPropBtn;

    @NonNull
    public final ImageView swLwMuteIcon;

    private PlayerModuleControlBarLbLayoutIncludeBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout lbContainer, @NonNull ImageView lwDanmuPropToggleSwitch,
            @NonNull ImageView lwDanmuSettingsToggleSwitch, @NonNull TextView lwDanmuWriteTxthint,
            @NonNull ImageView lwPlayPauseBtn, @NonNull ImageView lwProductBtn, @NonNull ImageView lwPropBtn,
            @NonNull ImageView swLwMuteIcon) {
        this.rootView = rootView;
        this.lbContainer = lbContainer;
        this.lwDanmuPropToggleSwitch = lwDanmuPropToggleSwitch;
        this.lwDanmuSettingsToggleSwitch = lwDanmuSettingsToggleSwitch;
        this.lwDanmuWriteTxthint = lwDanmuWriteTxthint;
        this.lwPlayPauseBtn = lwPlayPauseBtn;
        this.lwProductBtn = lwProductBtn;
        this.lwPropBtn = lwPropBtn;
        this.swLwMuteIcon = swLwMuteIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerModuleControlBarLbLayoutIncludeBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root built without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerModuleControlBarLbLayoutIncludeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only to derive layout params here; attachToParent then adds the root by
        // hand, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.player_module_control_bar_lb_layout_include, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerModuleControlBarLbLayoutIncludeBinding bind(@NonNull View rootView) {
        // Set before each lookup so the code after the labeled block knows which ID failed.
        int id;
        missingId: {
            // The root is the container, so it needs no lookup; the cast runs before any child
            // check, so a root of another type throws ClassCastException even if children are
            // missing.
            LinearLayout lbContainer = (LinearLayout) rootView;

            id = R.id.lw_danmu_prop_toggle_switch;
            // findViewById also matches the root itself and searches all descendants, so these IDs
            // resolve anywhere in the inflated tree, not only among direct children.
            ImageView lwDanmuPropToggleSwitch = rootView.findViewById(id);
            if (lwDanmuPropToggleSwitch == null) {
                break missingId;
            }

            id = R.id.lw_danmu_settings_toggle_switch;
            ImageView lwDanmuSettingsToggleSwitch = rootView.findViewById(id);
            if (lwDanmuSettingsToggleSwitch == null) {
                break missingId;
            }

            id = R.id.lw_danmu_write_txthint;
            TextView lwDanmuWriteTxthint = rootView.findViewById(id);
            if (lwDanmuWriteTxthint == null) {
                break missingId;
            }

            id = R.id.lw_play_pause_btn;
            ImageView lwPlayPauseBtn = rootView.findViewById(id);
            if (lwPlayPauseBtn == null) {
                break missingId;
            }

            id = R.id.lw_product_btn;
            ImageView lwProductBtn = rootView.findViewById(id);
            if (lwProductBtn == null) {
                break missingId;
            }

            id = R.id.lw_prop_btn;
            ImageView lwPropBtn = rootView.findViewById(id);
            if (lwPropBtn == null) {
                break missingId;
            }

            id = R.id.sw_lw_mute_icon;
            ImageView swLwMuteIcon = rootView.findViewById(id);
            if (swLwMuteIcon == null) {
                break missingId;
            }

            // rootView is cast a second time for the root field, giving the same object as
            // lbContainer.
            return new PlayerModuleControlBarLbLayoutIncludeBinding((LinearLayout) rootView, lbContainer,
                    lwDanmuPropToggleSwitch, lwDanmuSettingsToggleSwitch, lwDanmuWriteTxthint, lwPlayPauseBtn,
                    lwProductBtn, lwPropBtn, swLwMuteIcon);
        }
        // Only a break reaches here; the ID left in id is the first missing one in check order, so
        // a layout lacking both lw_product_btn and sw_lw_mute_icon reports lw_product_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
