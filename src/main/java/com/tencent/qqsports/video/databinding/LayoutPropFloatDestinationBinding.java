/*
 * Binds the twelve child views of the layout_prop_float_destination layout, under a RelativeLayout
 * root, to typed final fields. inflate inflates the layout, attaches it to a parent only on
 * request, and hands the root to bind. bind resolves each id in declaration order and throws a
 * NullPointerException naming the first id it cannot find, so every field of a returned binding is
 * non-null. Several ids (iv_prop_target, layout_send_ing, tv_feedback, tv_love_num,
 * tv_love_num_immed, tv_rank, view_prop_num) also appear in the destination_2 binding. Each class
 * searches only the tree it is given, so the two never share view instances.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.robinhood.ticker.TickerView;
import com.tencent.qqsports.common.widget.CircleProgressBar;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.prop.view.BubbleLayout;
import com.tencent.qqsports.player.business.prop.view.PropNumView;
import com.tencent.qqsports.video.R;

/**
 * Immutable holder: all fields are final and are assigned once in the private constructor.
 */
@SuppressWarnings({"unused", "CanBeFinal"})
public final class LayoutPropFloatDestinationBinding implements ViewBinding {
    // Exposed through getRoot with the concrete RelativeLayout type.
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CircleProgressBar circleProgressBar;

    @NonNull
    public final ImageView ivEffect;

    @NonNull
    public final RecyclingImageView ivPropTarget;

    @NonNull
    public final LinearLayout layoutRank;

    @NonNull
    public final RelativeLayout layoutSendIng;

    @NonNull
    public final TextView tvFeedback;

    // Unlike the plain TextView fields, this one is a TickerView from the robinhood ticker
    // library, which animates changes to its text.
    @NonNull
    public final TickerView tvLoveNum;

    @NonNull
    public final TextView tvLoveNumImmed;

    @NonNull
    public final TextView tvRank;

    // An android.widget.Space, which draws nothing and only takes up room in the layout.
    @NonNull
    public final Space viewAnchor;

    @NonNull
    public final BubbleLayout viewMsgList;

    @NonNull
    public final PropNumView viewPropNum;

    // Reached only from bind, once all twelve lookups have returned non-null views.
    private LayoutPropFloatDestinationBinding(@NonNull RelativeLayout rootView,
                                              @NonNull CircleProgressBar circleProgressBar, @NonNull ImageView ivEffect,
                                              @NonNull RecyclingImageView ivPropTarget, @NonNull LinearLayout layoutRank,
                                              @NonNull RelativeLayout layoutSendIng, @NonNull TextView tvFeedback,
                                              @NonNull TickerView tvLoveNum, @NonNull TextView tvLoveNumImmed,
                                              @NonNull TextView tvRank, @NonNull Space viewAnchor,
                                              @NonNull BubbleLayout viewMsgList, @NonNull PropNumView viewPropNum) {
        this.rootView = rootView;
        this.circleProgressBar = circleProgressBar;
        this.ivEffect = ivEffect;
        this.ivPropTarget = ivPropTarget;
        this.layoutRank = layoutRank;
        this.layoutSendIng = layoutSendIng;
        this.tvFeedback = tvFeedback;
        this.tvLoveNum = tvLoveNum;
        this.tvLoveNumImmed = tvLoveNumImmed;
        this.tvRank = tvRank;
        this.viewAnchor = viewAnchor;
        this.viewMsgList = viewMsgList;
        this.viewPropNum = viewPropNum;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPropFloatDestinationBinding inflate(@NonNull LayoutInflater inflater) {
        // Binds with no parent, so the caller decides where getRoot() is placed and which layout
        // params it receives.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPropFloatDestinationBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attachToRoot false: it only resolves the root's layout params, and
        // the inflater returns the layout root itself for bind.
        View root = inflater.inflate(R.layout.layout_prop_float_destination, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPropFloatDestinationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.circle_progress_bar;
            // A view found under this id that is not a CircleProgressBar makes the cast throw
            // ClassCastException, which bypasses the missing-id message.
            CircleProgressBar circleProgressBar = (CircleProgressBar) rootView.findViewById(id);
            if (circleProgressBar == null) {
                break missingId;
            }

            id = R.id.iv_effect;
            // ivEffect is a plain ImageView, whereas ivPropTarget below is a RecyclingImageView;
            // each cast must match the class declared in the layout.
            ImageView ivEffect = (ImageView) rootView.findViewById(id);
            if (ivEffect == null) {
                break missingId;
            }

            id = R.id.iv_prop_target;
            RecyclingImageView ivPropTarget = (RecyclingImageView) rootView.findViewById(id);
            if (ivPropTarget == null) {
                break missingId;
            }

            id = R.id.layout_rank;
            LinearLayout layoutRank = (LinearLayout) rootView.findViewById(id);
            if (layoutRank == null) {
                break missingId;
            }

            id = R.id.layout_send_ing;
            RelativeLayout layoutSendIng = (RelativeLayout) rootView.findViewById(id);
            if (layoutSendIng == null) {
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

            id = R.id.view_anchor;
            Space viewAnchor = (Space) rootView.findViewById(id);
            if (viewAnchor == null) {
                break missingId;
            }

            id = R.id.view_msg_list;
            BubbleLayout viewMsgList = (BubbleLayout) rootView.findViewById(id);
            if (viewMsgList == null) {
                break missingId;
            }

            id = R.id.view_prop_num;
            PropNumView viewPropNum = (PropNumView) rootView.findViewById(id);
            if (viewPropNum == null) {
                break missingId;
            }

            // The root cast to RelativeLayout runs only after every child is found, so a wrong
            // root type surfaces as ClassCastException here rather than as a missing id.
            return new LayoutPropFloatDestinationBinding((RelativeLayout) rootView, circleProgressBar, ivEffect,
                    ivPropTarget, layoutRank, layoutSendIng, tvFeedback, tvLoveNum, tvLoveNumImmed, tvRank, viewAnchor,
                    viewMsgList, viewPropNum);
        }
        // Example: with the first eleven ids present and view_prop_num absent, id is
        // R.id.view_prop_num when control leaves the block, so the exception text ends in that
        // entry's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
