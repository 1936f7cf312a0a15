/*
 * Binds R.layout.sport_detail_match_best_player_item. Its LinearLayout root holds a center text
 * plus mirrored left and right groups, each with a bottom line, head image, name, RelativeLayout
 * container, score and VerticalBarView. inflate loads the layout and passes its root to bind,
 * which looks up all thirteen children in a fixed order and builds the binding only when each is
 * found. The first missing ID ends the search and is reported through a NullPointerException, so
 * bind never returns a partly filled binding.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.stat.view.VerticalBarView;
import com.tencent.qqsports.video.R;

/**
 * 最佳球员数据
 */
public final class SportDetailMatchBestPlayerItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView centerTxt;

    /**
     * Typed as plain View, so this ID matches whatever widget the layout puts there. The same
     * holds for rightBottomLine.
     */
    @NonNull
    public final View leftBottomLine;

    @NonNull
    public final RecyclingImageView leftHead;

    @NonNull
    public final TextView leftName;

    /**
     * Both player containers are found by ID like the leaf views, so a layout that drops either
     * container ID fails in bind.
     */
    @NonNull
    public final RelativeLayout leftPlayerContainer;

    @NonNull
    public final TextView leftScore;

    @NonNull
    public final VerticalBarView leftVerticalBar;

    @NonNull
    public final View rightBottomLine;

    @NonNull
    public final RecyclingImageView rightHead;

    @NonNull
    public final TextView rightName;

    @NonNull
    public final RelativeLayout rightPlayerContainer;

    @NonNull
    public final TextView rightScore;

    @NonNull
    public final VerticalBarView rightVerticalBar;

    /**
     * Private; only bind calls it, after every lookup has returned a view, so none of the thirteen
     * fields is null.
     */
    private SportDetailMatchBestPlayerItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView centerTxt, @NonNull View leftBottomLine,
            @NonNull RecyclingImageView leftHead, @NonNull TextView leftName,
            @NonNull RelativeLayout leftPlayerContainer, @NonNull TextView leftScore,
            @NonNull VerticalBarView leftVerticalBar, @NonNull View rightBottomLine,
            @NonNull RecyclingImageView rightHead, @NonNull TextView rightName,
            @NonNull RelativeLayout rightPlayerContainer, @NonNull TextView rightScore,
            @NonNull VerticalBarView rightVerticalBar) {
        this.rootView = rootView;
        this.centerTxt = centerTxt;
        this.leftBottomLine = leftBottomLine;
        this.leftHead = leftHead;
        this.leftName = leftName;
        this.leftPlayerContainer = leftPlayerContainer;
        this.leftScore = leftScore;
        this.leftVerticalBar = leftVerticalBar;
        this.rightBottomLine = rightBottomLine;
        this.rightHead = rightHead;
        this.rightName = rightName;
        this.rightPlayerContainer = rightPlayerContainer;
        this.rightScore = rightScore;
        this.rightVerticalBar = rightVerticalBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The null parent means no layout params are built for the root from its XML layout_
     * attributes, and the caller must add the root to a container itself.
     */
    @NonNull
    public static SportDetailMatchBestPlayerItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportDetailMatchBestPlayerItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The root is attached by hand below, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.sport_detail_match_best_player_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportDetailMatchBestPlayerItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run top to bottom, and id is set before each one. For example, if right_head is
        // missing, the first eight views are found, the ninth lookup returns null, and the message
        // names right_head.
        missingId: {
            id = R.id.center_txt;
            TextView centerTxt = rootView.findViewById(id);
            if (centerTxt == null) {
                break missingId;
            }

            id = R.id.left_bottom_line;
            View leftBottomLine = rootView.findViewById(id);
            if (leftBottomLine == null) {
                break missingId;
            }

            id = R.id.left_head;
            RecyclingImageView leftHead = rootView.findViewById(id);
            if (leftHead == null) {
                break missingId;
            }

            id = R.id.left_name;
            TextView leftName = rootView.findViewById(id);
            if (leftName == null) {
                break missingId;
            }

            id = R.id.left_player_container;
            RelativeLayout leftPlayerContainer = rootView.findViewById(id);
            if (leftPlayerContainer == null) {
                break missingId;
            }

            id = R.id.left_score;
            TextView leftScore = rootView.findViewById(id);
            if (leftScore == null) {
                break missingId;
            }

            id = R.id.left_vertical_bar;
            // If a view has this ID but is not a VerticalBarView, this assignment throws
            // ClassCastException instead of taking the missing-ID path.
            VerticalBarView leftVerticalBar = rootView.findViewById(id);
            if (leftVerticalBar == null) {
                break missingId;
            }

            id = R.id.right_bottom_line;
            View rightBottomLine = rootView.findViewById(id);
            if (rightBottomLine == null) {
                break missingId;
            }

            id = R.id.right_head;
            RecyclingImageView rightHead = rootView.findViewById(id);
            if (rightHead == null) {
                break missingId;
            }

            id = R.id.right_name;
            TextView rightName = rootView.findViewById(id);
            if (rightName == null) {
                break missingId;
            }

            id = R.id.right_player_container;
            RelativeLayout rightPlayerContainer = rootView.findViewById(id);
            if (rightPlayerContainer == null) {
                break missingId;
            }

            id = R.id.right_score;
            TextView rightScore = rootView.findViewById(id);
            if (rightScore == null) {
                break missingId;
            }

            id = R.id.right_vertical_bar;
            VerticalBarView rightVerticalBar = rootView.findViewById(id);
            if (rightVerticalBar == null) {
                break missingId;
            }

            // Argument order must match the constructor parameters, because several of them share
            // the TextView and View types. The root must be a LinearLayout or the cast throws
            // ClassCastException.
            return new SportDetailMatchBestPlayerItemBinding((LinearLayout) rootView, centerTxt,
                    leftBottomLine, leftHead, leftName, leftPlayerContainer, leftScore,
                    leftVerticalBar, rightBottomLine, rightHead, rightName, rightPlayerContainer,
                    rightScore, rightVerticalBar);
        }
        // Reached only through a break; getResourceName gives the readable name of the ID that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
