/*
 * Gives typed access to the views of R.layout.small_player_ctr_layout. The inflate methods load
 * that layout and pass its root to bind, which finds five child views by ID and hands them to the
 * private constructor, so every binding holds all five. Callers then use the public fields and
 * getRoot() instead of making their own findViewById calls. The two ViewStub fields hold the stubs
 * themselves, and no view they later inflate into is kept here.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class SmallPlayerCtrLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclingImageView smallCtrBgView;

    @NonNull
    public final ViewStub smallCtrErrorStub;

    @NonNull
    public final LottieAnimationView smallCtrLoadingView;

    @NonNull
    public final ViewStub smallCtrMobileHintStub;

    @NonNull
    public final ImageView smallCtrPlayBtn;

    /**
     * Private, so bind is the only way to build an instance, and bind calls it only after all five
     * lookups have returned non-null views.
     */
    private SmallPlayerCtrLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclingImageView smallCtrBgView, @NonNull ViewStub smallCtrErrorStub,
            @NonNull LottieAnimationView smallCtrLoadingView,
            @NonNull ViewStub smallCtrMobileHintStub, @NonNull ImageView smallCtrPlayBtn) {
        this.rootView = rootView;
        this.smallCtrBgView = smallCtrBgView;
        this.smallCtrErrorStub = smallCtrErrorStub;
        this.smallCtrLoadingView = smallCtrLoadingView;
        this.smallCtrMobileHintStub = smallCtrMobileHintStub;
        this.smallCtrPlayBtn = smallCtrPlayBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no ViewGroup to build layout params from, so the root's
     * layout_ attributes from the XML are not applied.
     */
    @NonNull
    public static SmallPlayerCtrLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmallPlayerCtrLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and uses parent only for layout params. Attaching is done by
        // hand below, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.small_player_ctr_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmallPlayerCtrLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id holding the ID that failed.
        // For example, if small_ctr_loading_view is absent, the background view and error stub are
        // found, the third lookup returns null, and the exception names small_ctr_loading_view.
        missingId: {
            id = R.id.small_ctr_bg_view;
            RecyclingImageView smallCtrBgView = rootView.findViewById(id);
            if (smallCtrBgView == null) {
                break missingId;
            }

            id = R.id.small_ctr_error_stub;
            ViewStub smallCtrErrorStub = rootView.findViewById(id);
            if (smallCtrErrorStub == null) {
                break missingId;
            }

            id = R.id.small_ctr_loading_view;
            LottieAnimationView smallCtrLoadingView = rootView.findViewById(id);
            if (smallCtrLoadingView == null) {
                break missingId;
            }

            id = R.id.small_ctr_mobile_hint_stub;
            ViewStub smallCtrMobileHintStub = rootView.findViewById(id);
            if (smallCtrMobileHintStub == null) {
                break missingId;
            }

            id = R.id.small_ctr_play_btn;
            ImageView smallCtrPlayBtn = rootView.findViewById(id);
            if (smallCtrPlayBtn == null) {
                break missingId;
            }

            // The root itself must be a FrameLayout; any other type fails this cast with
            // ClassCastException.
            return new SmallPlayerCtrLayoutBinding((FrameLayout) rootView, smallCtrBgView,
                    smallCtrErrorStub, smallCtrLoadingView, smallCtrMobileHintStub, smallCtrPlayBtn);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/entry name for the message. Only the first missing view is reported, even
        // if more are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
