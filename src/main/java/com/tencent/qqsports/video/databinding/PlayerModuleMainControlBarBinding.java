/*
 * Binds the main control bar layout, a FrameLayout root with seven looked-up children and two
 * included strips. For lb_container and rb_container it finds the included root view and hands it
 * to the strip bindings' own bind, so the public lbContainer and rbContainer fields are nested
 * binding objects rather than views. Lookups run in field order; the first missing view, at either
 * level, ends bind with a NullPointerException naming its ID.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.module.maincontrolbar.VideoProgressBarView;
import com.tencent.qqsports.video.R;

public final class PlayerModuleMainControlBarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView backLiveBtn;

    @NonNull
    public final LinearLayout backToMainBtn;

    @NonNull
    public final FrameLayout immgersiveBotBgView;

    /**
     * A binding, not a view; its getRoot is the view found under lb_container, and its own fields
     * cover that strip's children.
     */
    @NonNull
    public final PlayerModuleControlBarLbLayoutIncludeBinding lbContainer;

    /**
     * Same object as rootView; bind takes both from the root.
     */
    @NonNull
    public final FrameLayout mainControlBar;

    @NonNull
    public final RelativeLayout mainControlBarBgContainer;

    @NonNull
    public final VideoProgressBarView playerSeekBar;

    @NonNull
    public final RelativeLayout playerSeekBarContainer;

    @NonNull
    public final PlayerModuleControlBarRbLayoutIncludeBinding rbContainer;

    @NonNull
    public final TextView retLiveVideoBtn;

    private PlayerModuleMainControlBarBinding(@NonNull FrameLayout rootView,
            @NonNull TextView backLiveBtn, @NonNull LinearLayout backToMainBtn,
            @NonNull FrameLayout immgersiveBotBgView,
            @NonNull PlayerModuleControlBarLbLayoutIncludeBinding lbContainer,
            @NonNull FrameLayout mainControlBar, @NonNull RelativeLayout mainControlBarBgContainer,
            @NonNull VideoProgressBarView playerSeekBar, @NonNull RelativeLayout playerSeekBarContainer,
            @NonNull PlayerModuleControlBarRbLayoutIncludeBinding rbContainer,
            @NonNull TextView retLiveVideoBtn) {
        this.rootView = rootView;
        this.backLiveBtn = backLiveBtn;
        this.backToMainBtn = backToMainBtn;
        this.immgersiveBotBgView = immgersiveBotBgView;
        this.lbContainer = lbContainer;
        this.mainControlBar = mainControlBar;
        this.mainControlBarBgContainer = mainControlBarBgContainer;
        this.playerSeekBar = playerSeekBar;
        this.playerSeekBarContainer = playerSeekBarContainer;
        this.rbContainer = rbContainer;
        this.retLiveVideoBtn = retLiveVideoBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerModuleMainControlBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached root, with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerModuleMainControlBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only shapes layout params; attachToParent true adds the root by hand and then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.player_module_main_control_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerModuleMainControlBarBinding bind(@NonNull View rootView) {
        // Set before each direct lookup so a break can report which ID was missing.
        int id;
        missingId: {
            id = R.id.back_live_btn;
            TextView backLiveBtn = rootView.findViewById(id);
            if (backLiveBtn == null) {
                break missingId;
            }

            id = R.id.back_to_main_btn;
            LinearLayout backToMainBtn = rootView.findViewById(id);
            if (backToMainBtn == null) {
                break missingId;
            }

            id = R.id.immgersive_bot_bg_view;
            FrameLayout immgersiveBotBgView = rootView.findViewById(id);
            if (immgersiveBotBgView == null) {
                break missingId;
            }

            id = R.id.lb_container;
            // Kept as a plain View because its type is checked by the nested bind, which casts it
            // to LinearLayout.
            View lbContainer = rootView.findViewById(id);
            if (lbContainer == null) {
                break missingId;
            }
            // Errors inside the strip propagate unchanged: if lw_play_pause_btn is missing, the
            // exception names lw_play_pause_btn, not lb_container, and the later checks here never
            // run.
            PlayerModuleControlBarLbLayoutIncludeBinding binding_lbContainer = PlayerModuleControlBarLbLayoutIncludeBinding.bind(lbContainer);

            // The root is the control bar itself; with no lookup it cannot trigger a break, but a
            // non-FrameLayout root throws ClassCastException here once the earlier checks have
            // passed.
            FrameLayout mainControlBar = (FrameLayout) rootView;

            id = R.id.main_control_bar_bg_container;
            RelativeLayout mainControlBarBgContainer = rootView.findViewById(id);
            if (mainControlBarBgContainer == null) {
                break missingId;
            }

            id = R.id.player_seek_bar;
            VideoProgressBarView playerSeekBar = rootView.findViewById(id);
            if (playerSeekBar == null) {
                break missingId;
            }

            id = R.id.player_seek_bar_container;
            RelativeLayout playerSeekBarContainer = rootView.findViewById(id);
            if (playerSeekBarContainer == null) {
                break missingId;
            }

            id = R.id.rb_container;
            View rbContainer = rootView.findViewById(id);
            if (rbContainer == null) {
                break missingId;
            }
            // Same pattern as lb_container: the view is bound as a nested binding, and a child
            // missing inside that strip surfaces as that strip's own error.
            PlayerModuleControlBarRbLayoutIncludeBinding binding_rbContainer = PlayerModuleControlBarRbLayoutIncludeBinding.bind(rbContainer);

            id = R.id.ret_live_video_btn;
            TextView retLiveVideoBtn = rootView.findViewById(id);
            if (retLiveVideoBtn == null) {
                break missingId;
            }

            // The root reaches the constructor twice: once cast for the root field and once as
            // mainControlBar.
            return new PlayerModuleMainControlBarBinding((FrameLayout) rootView, backLiveBtn, backToMainBtn,
                    immgersiveBotBgView, binding_lbContainer, mainControlBar, mainControlBarBgContainer, playerSeekBar,
                    playerSeekBarContainer, binding_rbContainer, retLiveVideoBtn);
        }
        // Reached only via break, so the name comes from one of the direct lookups, never from a
        // nested strip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
