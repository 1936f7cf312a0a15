/*
 * Binds R.layout.sport_detail_match_header_with_team_item_fs, a RelativeLayout with a title text
 * plus a logo and name on each of the left and right. inflate loads the layout and calls bind.
 * bind looks up the five children in order and builds the binding only when all are present. The
 * first missing one is named in a NullPointerException.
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

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

/**
 * 带队伍信息的头部标题
 */
public final class SportDetailMatchHeaderWithTeamItemFsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclingImageView leftLogo;

    @NonNull
    public final TextView leftName;

    @NonNull
    public final RecyclingImageView rightLogo;

    @NonNull
    public final TextView rightName;

    @NonNull
    public final TextView titleText;

    /**
     * Private; bind calls it only after all five lookups succeed, so no field is null.
     */
    private SportDetailMatchHeaderWithTeamItemFsBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclingImageView leftLogo, @NonNull TextView leftName,
            @NonNull RecyclingImageView rightLogo, @NonNull TextView rightName,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.leftLogo = leftLogo;
        this.leftName = leftName;
        this.rightLogo = rightLogo;
        this.rightName = rightName;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The null parent leaves the root without layout params from its XML layout_ attributes until
     * the caller adds it somewhere.
     */
    @NonNull
    public static SportDetailMatchHeaderWithTeamItemFsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportDetailMatchHeaderWithTeamItemFsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching is done by hand below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.sport_detail_match_header_with_team_item_fs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportDetailMatchHeaderWithTeamItemFsBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup. For example, if right_logo is missing, left_logo and
        // left_name are found, the third lookup returns null, and the message names right_logo.
        missingId: {
            id = R.id.left_logo;
            RecyclingImageView leftLogo = rootView.findViewById(id);
            if (leftLogo == null) {
                break missingId;
            }

            id = R.id.left_name;
            TextView leftName = rootView.findViewById(id);
            if (leftName == null) {
                break missingId;
            }

            id = R.id.right_logo;
            RecyclingImageView rightLogo = rootView.findViewById(id);
            if (rightLogo == null) {
                break missingId;
            }

            id = R.id.right_name;
            TextView rightName = rootView.findViewById(id);
            if (rightName == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or the cast throws ClassCastException. leftName,
            // rightName and titleText are all TextViews, so swapping them here would still
            // compile.
            return new SportDetailMatchHeaderWithTeamItemFsBinding((RelativeLayout) rootView,
                    leftLogo, leftName, rightLogo, rightName, titleText);
        }
        // Reached only by a break; getResourceName gives the readable name of the failing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
