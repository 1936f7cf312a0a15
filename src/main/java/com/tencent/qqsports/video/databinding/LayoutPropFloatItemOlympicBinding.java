/*
 * Binds the layout_prop_float_item_olympic layout to the same set of typed fields, with the same
 * lookup order, as the plain prop item binding: an arc progress view, three TextViews, a plain
 * View and the RoundLayout root. inflate inflates and optionally attaches the layout, then hands
 * the root to bind, which throws a NullPointerException naming the first id it cannot find. The
 * two item bindings share no type beyond ViewBinding, so code that handles both must treat them as
 * separate classes.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.player.business.prop.view.ArcProgressView;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.roundlayout.RoundLayout;

/**
 * Immutable once built: each field is final and set in the constructor.
 */
@SuppressWarnings({"unused", "CanBeFinal"})
public final class LayoutPropFloatItemOlympicBinding implements ViewBinding {
    @NonNull
    private final RoundLayout rootView;

    @NonNull
    public final ArcProgressView arcProgress;

    @NonNull
    public final RoundLayout playerPropRoundContainer;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvGive;

    @NonNull
    public final TextView tvPrice;

    // Declared as a plain View, so any view class under view_charge is accepted.
    @NonNull
    public final View viewCharge;

    // bind passes the root twice, as rootView and as playerPropRoundContainer, so both fields
    // refer to one object.
    private LayoutPropFloatItemOlympicBinding(@NonNull RoundLayout rootView, @NonNull ArcProgressView arcProgress,
                                              @NonNull RoundLayout playerPropRoundContainer,
                                              @NonNull TextView tvDesc, @NonNull TextView tvGive, @NonNull TextView tvPrice,
                                              @NonNull View viewCharge) {
        this.rootView = rootView;
        this.arcProgress = arcProgress;
        this.playerPropRoundContainer = playerPropRoundContainer;
        this.tvDesc = tvDesc;
        this.tvGive = tvGive;
        this.tvPrice = tvPrice;
        this.viewCharge = viewCharge;
    }

    @Override
    @NonNull
    public RoundLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPropFloatItemOlympicBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root unattached and without parent layout params; the caller must place
        // getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPropFloatItemOlympicBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params; with attachToRoot false it returns the
        // layout root, which bind expects.
        View root = inflater.inflate(R.layout.layout_prop_float_item_olympic, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPropFloatItemOlympicBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.arc_progress;
            ArcProgressView arcProgress = (ArcProgressView) rootView.findViewById(id);
            if (arcProgress == null) {
                break missingId;
            }

            // The root doubles as this container, found by cast instead of by id, so it has no
            // missing-id check. This step runs after the arc_progress check, so a root of the
            // wrong class with no arc_progress reports the missing id first, not a
            // ClassCastException.
            RoundLayout playerPropRoundContainer = (RoundLayout) rootView;

            id = R.id.tv_desc;
            TextView tvDesc = (TextView) rootView.findViewById(id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_give;
            TextView tvGive = (TextView) rootView.findViewById(id);
            if (tvGive == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = (TextView) rootView.findViewById(id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.view_charge;
            // Kept uncast, so only a missing view_charge can end the block here.
            View viewCharge = rootView.findViewById(id);
            if (viewCharge == null) {
                break missingId;
            }

            return new LayoutPropFloatItemOlympicBinding((RoundLayout) rootView, arcProgress, playerPropRoundContainer,
                    tvDesc, tvGive, tvPrice, viewCharge);
        }
        // Example: if arc_progress, tv_desc and tv_give are present but tv_price is not, id holds
        // R.id.tv_price and the thrown message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
