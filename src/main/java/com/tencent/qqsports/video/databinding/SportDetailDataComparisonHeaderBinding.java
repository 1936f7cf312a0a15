/*
 * Binds R.layout.sport_detail_data_comparison_header, a RelativeLayout holding two score TextViews
 * and two RecyclingImageView logos. inflate loads the layout and calls bind. bind looks up all
 * four children by ID and builds the binding only if each one is present. Otherwise it throws
 * NullPointerException naming the first missing ID.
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
 * 数据对比头布局
 */
public final class SportDetailDataComparisonHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView sportDetailHeaderLeftScore;

    @NonNull
    public final TextView sportDetailHeaderRightScore;

    @NonNull
    public final RecyclingImageView sportDetailHeaderTeam1Logo;

    @NonNull
    public final RecyclingImageView sportDetailHeaderTeam2Logo;

    /**
     * Private; bind reaches it only after all four lookups succeed, so none of the fields is null.
     */
    private SportDetailDataComparisonHeaderBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView sportDetailHeaderLeftScore,
            @NonNull TextView sportDetailHeaderRightScore,
            @NonNull RecyclingImageView sportDetailHeaderTeam1Logo,
            @NonNull RecyclingImageView sportDetailHeaderTeam2Logo) {
        this.rootView = rootView;
        this.sportDetailHeaderLeftScore = sportDetailHeaderLeftScore;
        this.sportDetailHeaderRightScore = sportDetailHeaderRightScore;
        this.sportDetailHeaderTeam1Logo = sportDetailHeaderTeam1Logo;
        this.sportDetailHeaderTeam2Logo = sportDetailHeaderTeam2Logo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The one-argument form passes a null parent and does no attaching, which leaves the root
     * without layout params from its XML layout_ attributes.
     */
    @NonNull
    public static SportDetailDataComparisonHeaderBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportDetailDataComparisonHeaderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params here. When attachToParent is true it
        // must be non-null, because the root is added to it next.
        View root = inflater.inflate(R.layout.sport_detail_data_comparison_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportDetailDataComparisonHeaderBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the lookup that failed. For example, if
        // sport_detail_header_team1_logo is missing, both score views are found first and the
        // message names team1_logo.
        missingId: {
            id = R.id.sport_detail_header_left_score;
            TextView sportDetailHeaderLeftScore = rootView.findViewById(id);
            if (sportDetailHeaderLeftScore == null) {
                break missingId;
            }

            id = R.id.sport_detail_header_right_score;
            TextView sportDetailHeaderRightScore = rootView.findViewById(id);
            if (sportDetailHeaderRightScore == null) {
                break missingId;
            }

            id = R.id.sport_detail_header_team1_logo;
            RecyclingImageView sportDetailHeaderTeam1Logo = rootView.findViewById(id);
            if (sportDetailHeaderTeam1Logo == null) {
                break missingId;
            }

            id = R.id.sport_detail_header_team2_logo;
            RecyclingImageView sportDetailHeaderTeam2Logo = rootView.findViewById(id);
            if (sportDetailHeaderTeam2Logo == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout. The two score
            // TextViews share a type, so their order here must follow the constructor.
            return new SportDetailDataComparisonHeaderBinding((RelativeLayout) rootView,
                    sportDetailHeaderLeftScore, sportDetailHeaderRightScore,
                    sportDetailHeaderTeam1Logo, sportDetailHeaderTeam2Logo);
        }
        // Reached only through a break; getResourceName turns the int ID into a readable resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
