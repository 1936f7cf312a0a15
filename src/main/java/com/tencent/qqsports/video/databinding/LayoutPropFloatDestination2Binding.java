/*
 * Holds typed references to the nine child views of the layout_prop_float_destination_2 layout,
 * whose root is a RelativeLayout, so callers use fields instead of repeated findViewById calls.
 * Both inflate overloads end in bind, which looks up every child by id in a fixed order and calls
 * the private constructor only after all of them are found, so a returned object never has a null
 * field. If the layout lacks any of these ids, bind throws a NullPointerException that names the
 * first missing id instead of returning a partial binding.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.robinhood.ticker.TickerView;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.prop.view.PropNumView;
import com.tencent.qqsports.video.R;

/**
 * Instances never change after construction, because every field is final and is set once by the
 * constructor.
 */
@SuppressWarnings({"unused", "CanBeFinal"})
public final class LayoutPropFloatDestination2Binding implements ViewBinding {
    // Private and reached only through getRoot, which narrows the ViewBinding return type to
    // RelativeLayout so callers need no cast.
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclingImageView ivPropIcon;

    @NonNull
    public final RecyclingImageView ivPropTarget;

    @NonNull
    public final RelativeLayout layoutSendIng;

    @NonNull
    public final TextView tvAnchorName;

    @NonNull
    public final TextView tvFeedback;

    // A TickerView from the robinhood ticker library, which animates changes to its text, while
    // tvLoveNumImmed next to it is a plain TextView.
    @NonNull
    public final TickerView tvLoveNum;

    @NonNull
    public final TextView tvLoveNumImmed;

    @NonNull
    public final TextView tvRank;

    @NonNull
    public final PropNumView viewPropNum;

    // Only bind calls this, and only after every lookup has returned a non-null view.
    private LayoutPropFloatDestination2Binding(@NonNull RelativeLayout rootView, @NonNull RecyclingImageView ivPropIcon,
                                               @NonNull RecyclingImageView ivPropTarget, @NonNull RelativeLayout layoutSendIng,
                                               @NonNull TextView tvAnchorName, @NonNull TextView tvFeedback, @NonNull TickerView tvLoveNum,
                                               @NonNull TextView tvLoveNumImmed, @NonNull TextView tvRank,
                                               @NonNull PropNumView viewPropNum) {
        this.rootView = rootView;
        this.ivPropIcon = ivPropIcon;
        this.ivPropTarget = ivPropTarget;
        this.layoutSendIng = layoutSendIng;
        this.tvAnchorName = tvAnchorName;
        this.tvFeedback = tvFeedback;
        this.tvLoveNum = tvLoveNum;
        this.tvLoveNumImmed = tvLoveNumImmed;
        this.tvRank = tvRank;
        this.viewPropNum = viewPropNum;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPropFloatDestination2Binding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container; the caller must
        // add getRoot() to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPropFloatDestination2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies the root's layout params.
        // Because the attach is done separately, LayoutInflater returns the layout root rather
        // than the parent, and that root is what bind needs.
        View root = inflater.inflate(R.layout.layout_prop_float_destination_2, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPropFloatDestination2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.iv_prop_icon;
            // findViewById searches rootView and its descendants. If a view exists under the id
            // but has a different class, the cast throws ClassCastException, and the missing-id
            // path below is not reached.
            RecyclingImageView ivPropIcon = (RecyclingImageView) rootView.findViewById(id);
            if (ivPropIcon == null) {
                break missingId;
            }

            id = R.id.iv_prop_target;
            RecyclingImageView ivPropTarget = (RecyclingImageView) rootView.findViewById(id);
            if (ivPropTarget == null) {
                break missingId;
            }

            id = R.id.layout_send_ing;
            RelativeLayout layoutSendIng = (RelativeLayout) rootView.findViewById(id);
            if (layoutSendIng == null) {
                break missingId;
            }

            id = R.id.tv_anchor_name;
            TextView tvAnchorName = (TextView) rootView.findViewById(id);
            if (tvAnchorName == null) {
                break missingId;
            }

            id = R.id.tv_feedback;
            TextView tvFeedback = (TextView) rootView.findViewById(id);
            if (tvFeedback == null) {
                break missingId;
            }

            id = R.id.tv_love_num;
            TickerView tvLoveNum = (TickerView) rootView.findViewById(id);
            if (tvLoveNum == null) {
                break missingId;
            }

            id = R.id.tv_love_num_immed;
            TextView tvLoveNumImmed = (TextView) rootView.findViewById(id);
            if (tvLoveNumImmed == null) {
                break missingId;
            }

            id = R.id.tv_rank;
            TextView tvRank = (TextView) rootView.findViewById(id);
            if (tvRank == null) {
                break missingId;
            }

            id = R.id.view_prop_num;
            PropNumView viewPropNum = (PropNumView) rootView.findViewById(id);
            if (viewPropNum == null) {
                break missingId;
            }

            // If the root is not a RelativeLayout, this cast throws ClassCastException, but only
            // after all nine child lookups have succeeded.
            return new LayoutPropFloatDestination2Binding((RelativeLayout) rootView, ivPropIcon, ivPropTarget,
                    layoutSendIng, tvAnchorName, tvFeedback, tvLoveNum, tvLoveNumImmed, tvRank, viewPropNum);
        }
        // Example: if iv_prop_icon and iv_prop_target are found but layout_send_ing is not, id
        // still holds R.id.layout_send_ing at the break. The message then names that entry in
        // getResourceName's package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
