/*
 * Binds a LinearLayout-rooted control bar strip, looking up ten required children, one of them a
 * ViewStub, and exposing them together with the root, which doubles as rbContainer. Like the
 * sibling strip binding, bind runs both from the inflate overloads here and from the main control
 * bar binding with the view found under rb_container, so a child missing here also aborts that
 * outer bind with this class's exception.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.video.R;

public final class PlayerModuleControlBarRbLayoutIncludeBinding implements ViewBinding {
    /**
     * Same object as rbContainer; bind derives both from the one root view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView controllerBackToDoublePlayer;

    @NonNull
    public final TextView controllerDefinition;

    @NonNull
    public final ImageView controllerFullscreen;

    @NonNull
    public final TextView controllerSpeedratio;

    @NonNull
    public final LinearLayout liveLangContainer;

    @NonNull
    public final TextView liveLangText;

    @NonNull
    public final TextView lwPlayerRelateVideo;

    /**
     * Kept as the stub, not its content; inflating it is left to callers, and once inflated the
     * stub leaves the hierarchy, so this reference then points at the detached stub.
     */
    @NonNull
    public final ViewStub multiCamerasVs;

    @NonNull
    public final LinearLayout rbContainer;

    @NonNull
    public final TextView vodLanguageTv;

    @NonNull
    public final ImageView vrBinocularSwitchBtn;

    /**
     * Private and reached only from bind, so each field is set from a view bind has already
     * checked.
     */
    private PlayerModuleControlBarRbLayoutIncludeBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView controllerBackToDoublePlayer, @NonNull TextView controllerDefinition,
            @NonNull ImageView controllerFullscreen, @NonNull TextView controllerSpeedratio,
            @NonNull LinearLayout liveLangContainer, @NonNull TextView liveLangText,
            @NonNull TextView lwPlayerRelateVideo, @NonNull ViewStub multiCamerasVs,
            @NonNull LinearLayout rbContainer, @NonNull TextView vodLanguageTv,
            @NonNull ImageView vrBinocularSwitchBtn) {
        this.rootView = rootView;
        this.controllerBackToDoublePlayer = controllerBackToDoublePlayer;
        this.controllerDefinition = controllerDefinition;
        this.controllerFullscreen = controllerFullscreen;
        this.controllerSpeedratio = controllerSpeedratio;
        this.liveLangContainer = liveLangContainer;
        this.liveLangText = liveLangText;
        this.lwPlayerRelateVideo = lwPlayerRelateVideo;
        this.multiCamerasVs = multiCamerasVs;
        this.rbContainer = rbContainer;
        this.vodLanguageTv = vodLanguageTv;
        this.vrBinocularSwitchBtn = vrBinocularSwitchBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerModuleControlBarRbLayoutIncludeBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerModuleControlBarRbLayoutIncludeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only informs the layout params; attachToParent true adds the root afterwards and
        // then needs a non-null parent.
        View root = inflater.inflate(R.layout.player_module_control_bar_rb_layout_include, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerModuleControlBarRbLayoutIncludeBinding bind(@NonNull View rootView) {
        // Records the ID being checked so the code after the labeled block can name it.
        int id;
        missingId: {
            id = R.id.controller_back_to_double_player;
            ImageView controllerBackToDoublePlayer = rootView.findViewById(id);
            if (controllerBackToDoublePlayer == null) {
                break missingId;
            }

            id = R.id.controller_definition;
            TextView controllerDefinition = rootView.findViewById(id);
            if (controllerDefinition == null) {
                break missingId;
            }

            id = R.id.controller_fullscreen;
            ImageView controllerFullscreen = rootView.findViewById(id);
            if (controllerFullscreen == null) {
                break missingId;
            }

            id = R.id.controller_speedratio;
            TextView controllerSpeedratio = rootView.findViewById(id);
            if (controllerSpeedratio == null) {
                break missingId;
            }

            id = R.id.live_lang_container;
            LinearLayout liveLangContainer = rootView.findViewById(id);
            if (liveLangContainer == null) {
                break missingId;
            }

            id = R.id.live_lang_text;
            TextView liveLangText = rootView.findViewById(id);
            if (liveLangText == null) {
                break missingId;
            }

            id = R.id.lw_player_relate_video;
            TextView lwPlayerRelateVideo = rootView.findViewById(id);
            if (lwPlayerRelateVideo == null) {
                break missingId;
            }

            id = R.id.multi_cameras_vs;
            // Only found while the stub is still in the tree; binding a hierarchy where it was
            // already inflated can find nothing here and throw.
            ViewStub multiCamerasVs = rootView.findViewById(id);
            if (multiCamerasVs == null) {
                break missingId;
            }

            // Taken from the root without a lookup, after eight checks, so the order decides which
            // error appears: a FrameLayout root lacking controller_definition throws
            // NullPointerException naming it, while one with all eight present reaches this cast
            // and throws ClassCastException.
            LinearLayout rbContainer = (LinearLayout) rootView;

            id = R.id.vod_language_tv;
            TextView vodLanguageTv = rootView.findViewById(id);
            if (vodLanguageTv == null) {
                break missingId;
            }

            id = R.id.vr_binocular_switch_btn;
            ImageView vrBinocularSwitchBtn = rootView.findViewById(id);
            if (vrBinocularSwitchBtn == null) {
                break missingId;
            }

            return new PlayerModuleControlBarRbLayoutIncludeBinding((LinearLayout) rootView,
                    controllerBackToDoublePlayer, controllerDefinition, controllerFullscreen,
                    controllerSpeedratio, liveLangContainer, liveLangText, lwPlayerRelateVideo,
                    multiCamerasVs, rbContainer, vodLanguageTv, vrBinocularSwitchBtn);
        }
        // Only a break lands here; with both vod_language_tv and vr_binocular_switch_btn absent,
        // vod_language_tv is reported because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
