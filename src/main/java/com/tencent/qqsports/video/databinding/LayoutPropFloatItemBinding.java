/*
 * Binds the layout_prop_float_item layout, whose root is a RoundLayout, to typed fields for an arc
 * progress view, three TextViews and a plain View. inflate inflates the layout and passes its root
 * to bind, which checks the child ids one by one and throws a NullPointerException naming the
 * first missing one. playerPropRoundContainer is the root itself rather than a child, so it needs
 * no lookup.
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
 * All fields are final and fixed at construction.
 */
@SuppressWarnings({"unused", "CanBeFinal"})
public final class LayoutPropFloatItemBinding implements ViewBinding {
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

    // Typed as a plain View, so whatever view class the layout uses for view_charge is accepted
    // without a cast.
    @NonNull
    public final View viewCharge;

    // rootView and playerPropRoundContainer receive the same object from bind.
    private LayoutPropFloatItemBinding(@NonNull RoundLayout rootView, @NonNull ArcProgressView arcProgress,
                                       @NonNull RoundLayout playerPropRoundContainer, @NonNull TextView tvDesc,
                                       @NonNull TextView tvGive, @NonNull TextView tvPrice, @NonNull View viewCharge) {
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
    public static LayoutPropFloatItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no container layout params until the caller
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPropFloatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root; attaching is done on the
        // next lines only when requested.
        View root = inflater.inflate(R.layout.layout_prop_float_item, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPropFloatItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.arc_progress;
            ArcProgressView arcProgress = (ArcProgressView) rootView.findViewById(id);
            if (arcProgress == null) {
                break missingId;
            }

            // Taken from rootView by a cast, not by id, so it can never take the missing-id path.
            // The cast runs only after arc_progress is found: a root that is not a RoundLayout but
            // lacks arc_progress reports the missing id, while one that has arc_progress throws
            // ClassCastException here.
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
            // No cast, so only the absence of view_charge can fail this step.
            View viewCharge = rootView.findViewById(id);
            if (viewCharge == null) {
                break missingId;
            }

            return new LayoutPropFloatItemBinding((RoundLayout) rootView, arcProgress, playerPropRoundContainer,
                    tvDesc, tvGive, tvPrice, viewCharge);
        }
        // Example: if tv_give is absent, id equals R.id.tv_give at the break, since arc_progress
        // and tv_desc were checked before it, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
