/*
 * Binds R.layout.sport_detail_match_best_player_item_fs. Its LinearLayout root holds a center text
 * and mirrored left and right sides, each with a bottom line, head image, name, score and
 * VerticalBarView. inflate loads the layout and passes the root to bind, which finds the eleven
 * children in a fixed order and constructs the binding only if all of them exist. Otherwise bind
 * throws NullPointerException naming the first ID that was not found.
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

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.stat.view.VerticalBarView;
import com.tencent.qqsports.video.R;

/**
 * 最佳球员数据
 */
public final class SportDetailMatchBestPlayerItemFsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView centerTxt;

    /**
     * Plain View type, so any widget carrying this ID satisfies the lookup. rightBottomLine works
     * the same way.
     */
    @NonNull
    public final View leftBottomLine;

    @NonNull
    public final RecyclingImageView leftHead;

    @NonNull
    public final TextView leftName;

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
    public final TextView rightScore;

    @NonNull
    public final VerticalBarView rightVerticalBar;

    /**
     * Private; only bind calls it, once all eleven lookups have returned views.
     */
    private SportDetailMatchBestPlayerItemFsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView centerTxt, @NonNull View leftBottomLine,
            @NonNull RecyclingImageView leftHead, @NonNull TextView leftName,
            @NonNull TextView leftScore, @NonNull VerticalBarView leftVerticalBar,
            @NonNull View rightBottomLine, @NonNull RecyclingImageView rightHead,
            @NonNull TextView rightName, @NonNull TextView rightScore,
            @NonNull VerticalBarView rightVerticalBar) {
        this.rootView = rootView;
        this.centerTxt = centerTxt;
        this.leftBottomLine = leftBottomLine;
        this.leftHead = leftHead;
        this.leftName = leftName;
        this.leftScore = leftScore;
        this.leftVerticalBar = leftVerticalBar;
        this.rightBottomLine = rightBottomLine;
        this.rightHead = rightHead;
        this.rightName = rightName;
        this.rightScore = rightScore;
        this.rightVerticalBar = rightVerticalBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and does no attaching, so the root gets no layout params from its XML
     * layout_ attributes.
     */
    @NonNull
    public static SportDetailMatchBestPlayerItemFsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportDetailMatchBestPlayerItemFsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root by hand below, which requires a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.sport_detail_match_best_player_item_fs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportDetailMatchBestPlayerItemFsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it on the failing ID. For example, if
        // right_score is missing, the first nine views are found and the tenth lookup triggers the
        // error naming right_score.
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

            id = R.id.left_score;
            TextView leftScore = rootView.findViewById(id);
            if (leftScore == null) {
                break missingId;
            }

            id = R.id.left_vertical_bar;
            // If this ID names a view that is not a VerticalBarView, the assignment throws
            // ClassCastException instead of reaching the missing-ID path.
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

            // The root must be a LinearLayout, or this cast throws ClassCastException. The
            // TextView arguments share a type, so their order must follow the constructor's.
            return new SportDetailMatchBestPlayerItemFsBinding((LinearLayout) rootView, centerTxt,
                    leftBottomLine, leftHead, leftName, leftScore, leftVerticalBar, rightBottomLine,
                    rightHead, rightName, rightScore, rightVerticalBar);
        }
        // Reached only by a break; getResourceName converts the int ID to its readable resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
