/*
 * View binding for the wrapper_gs_vs_info_layout layout: it holds one typed reference for each
 * child view that callers fill in, so they don't have to call findViewById themselves. Both
 * inflate overloads inflate the layout and then hand the root to bind. bind looks up every
 * required ID and builds the instance through the private constructor only when all of them are
 * found. If any lookup fails, it throws a NullPointerException that names the first missing ID.
 */
package com.tencent.qqsports.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.video.R;

public final class WrapperGsVsInfoLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView centerIcon;

    @NonNull
    public final RecyclingImageView leftLogo;

    @NonNull
    public final TextView leftName;

    @NonNull
    public final TextView leftScore;

    @NonNull
    public final ImageView leftWinIcon;

    @NonNull
    public final TextView matchDesc;

    @NonNull
    public final TextView quarterTime;

    @NonNull
    public final RecyclingImageView rightLogo;

    @NonNull
    public final TextView rightName;

    @NonNull
    public final TextView rightScore;

    @NonNull
    public final ImageView rightWinIcon;

    private WrapperGsVsInfoLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView centerIcon,
            @NonNull RecyclingImageView leftLogo, @NonNull TextView leftName, @NonNull TextView leftScore,
            @NonNull ImageView leftWinIcon, @NonNull TextView matchDesc, @NonNull TextView quarterTime,
            @NonNull RecyclingImageView rightLogo, @NonNull TextView rightName, @NonNull TextView rightScore,
            @NonNull ImageView rightWinIcon) {
        // Only bind calls this constructor, and only after every lookup has returned a non-null
        // view, so every field here is non-null.
        this.rootView = rootView;
        this.centerIcon = centerIcon;
        this.leftLogo = leftLogo;
        this.leftName = leftName;
        this.leftScore = leftScore;
        this.leftWinIcon = leftWinIcon;
        this.matchDesc = matchDesc;
        this.quarterTime = quarterTime;
        this.rightLogo = rightLogo;
        this.rightName = rightName;
        this.rightScore = rightScore;
        this.rightWinIcon = rightWinIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // This is the same view that was passed to bind, cast to RelativeLayout there, so the
        // layout's root element must be a RelativeLayout or bind fails with a ClassCastException.
        return rootView;
    }

    @NonNull
    public static WrapperGsVsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout parameters are not resolved against any container,
        // and the root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WrapperGsVsInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, even when attachToParent is true, because an attaching inflate
        // returns the parent rather than the layout root. The root is added by hand instead, and a
        // null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.wrapper_gs_vs_info_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WrapperGsVsInfoLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is assigned before each lookup, so breaking out of this block leaves id holding the
        // resource that was not found. The order of the lookups decides which ID is reported when
        // several are missing.
        missingId: {
            id = R.id.center_icon;
            ImageView centerIcon = rootView.findViewById(id);
            if (centerIcon == null) {
                break missingId;
            }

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

            id = R.id.left_score;
            TextView leftScore = rootView.findViewById(id);
            if (leftScore == null) {
                break missingId;
            }

            id = R.id.left_win_icon;
            ImageView leftWinIcon = rootView.findViewById(id);
            if (leftWinIcon == null) {
                break missingId;
            }

            id = R.id.match_desc;
            TextView matchDesc = rootView.findViewById(id);
            if (matchDesc == null) {
                break missingId;
            }

            id = R.id.quarter_time;
            TextView quarterTime = rootView.findViewById(id);
            if (quarterTime == null) {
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

            id = R.id.right_score;
            TextView rightScore = rootView.findViewById(id);
            if (rightScore == null) {
                break missingId;
            }

            id = R.id.right_win_icon;
            ImageView rightWinIcon = rootView.findViewById(id);
            if (rightWinIcon == null) {
                break missingId;
            }

            return new WrapperGsVsInfoLayoutBinding((RelativeLayout) rootView, centerIcon, leftLogo, leftName,
                    leftScore, leftWinIcon, matchDesc, quarterTime, rightLogo, rightName, rightScore,
                    rightWinIcon);
        }
        // getResourceName turns the numeric ID into its full resource name, so the exception
        // message names the view that is missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
