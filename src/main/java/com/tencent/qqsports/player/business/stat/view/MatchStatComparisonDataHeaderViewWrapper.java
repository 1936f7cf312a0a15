/*
 * Binds the header row of a team comparison: two team logos, each with a score beside it. Views
 * are looked up once into a ParamViewHolder at inflation. fillDataToView fills them from a
 * MatchStatTeamInfo, which it also keeps in mTeamStatInfo. One shared click listener on both logos
 * reads that stored info at click time and opens the team's jump target, or else its URL in a web
 * view. inflateConvertView has to run before fillDataToView, which dereferences the holder without
 * a null check.
 */
package com.tencent.qqsports.player.business.stat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.modules.interfaces.webview.WebviewModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.video.MatchStatTeamInfo;
import com.tencent.qqsports.video.R;

public class MatchStatComparisonDataHeaderViewWrapper extends ListViewBaseWrapper {
    private ParamViewHolder mParamViewHolder = null;

    private MatchStatTeamInfo mTeamStatInfo = null;

    public MatchStatComparisonDataHeaderViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int viewType, int cfgIndex, boolean isSelectedBkg,
                                   boolean isItemCornerNeededBy, ViewGroup parent) {
        // Always inflates anew, using mContext and the overridable layout, and rebuilds the holder
        // to match.
        convertView = LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, false);
        mParamViewHolder = new ParamViewHolder();
        mParamViewHolder.leftLogo = (RecyclingImageView) convertView.findViewById(R.id.sport_detail_header_team1_logo);
        mParamViewHolder.leftScore = (TextView) convertView.findViewById(R.id.sport_detail_header_left_score);
        mParamViewHolder.rightScore = (TextView) convertView.findViewById(R.id.sport_detail_header_right_score);
        mParamViewHolder.rightLogo = (RecyclingImageView) convertView.findViewById(R.id.sport_detail_header_team2_logo);
        // Both logos share one listener, which tells them apart by view id.
        mParamViewHolder.leftLogo.setOnClickListener(mTeamClickListener);
        mParamViewHolder.rightLogo.setOnClickListener(mTeamClickListener);
        return convertView;
    }

    protected int getLayoutRes() {
        return R.layout.sport_detail_data_comparison_header;
    }

    @Override
    public void fillDataToView(Object selectedData, Object data, int cfgIndex, int itemCount, boolean isSelectedBkg, boolean isItemCornerNeededBy) {
        // Data of any other type is ignored, leaving the previous team info and views in place.
        if (data instanceof MatchStatTeamInfo) {
            mTeamStatInfo = (MatchStatTeamInfo) data;
            ImageFetcher.loadImage(mParamViewHolder.leftLogo, mTeamStatInfo.leftBadge);
            ImageFetcher.loadImage(mParamViewHolder.rightLogo, mTeamStatInfo.rightBadge);
            mParamViewHolder.leftScore.setText(mTeamStatInfo.leftGoal);
            mParamViewHolder.rightScore.setText(mTeamStatInfo.rightGoal);
            // The selector background is added only when a team URL exists; 0 removes the
            // background. Jump data alone does not add the selector, though a click still follows
            // jump data.
            if (TextUtils.isEmpty(mTeamStatInfo.lTeamUrl)) {
                mParamViewHolder.leftLogo.setBackgroundResource(0);
            } else {
                mParamViewHolder.leftLogo.setBackgroundResource(R.drawable.bg_btn_team_selector);
            }
            if (TextUtils.isEmpty(mTeamStatInfo.rTeamUrl)) {
                mParamViewHolder.rightLogo.setBackgroundResource(0);
            } else {
                mParamViewHolder.rightLogo.setBackgroundResource(R.drawable.bg_btn_team_selector);
            }
        }
    }

    static class ParamViewHolder {
        RecyclingImageView leftLogo;
        TextView leftScore;
        TextView rightScore;
        RecyclingImageView rightLogo;
    }

    /**
     * As an instance field, it is initialized during construction, before inflateConvertView
     * attaches it. Jump data takes precedence over the URL; with neither, or before any data is
     * bound, a click does nothing.
     */
    private View.OnClickListener mTeamClickListener = (v) -> {
        if (mTeamStatInfo != null) {
            if (v.getId() == R.id.sport_detail_header_team1_logo) {
                if (mTeamStatInfo.leftJumpData != null) {
                    JumpProxyManager.getInstance().jumpToActivity(mContext, mTeamStatInfo.leftJumpData);
                } else if (!TextUtils.isEmpty(mTeamStatInfo.lTeamUrl)) {
                    WebviewModuleMgr.startWebviewActivity(mContext, mTeamStatInfo.lTeamUrl, mTeamStatInfo.leftName);
                }
            } else if (v.getId() == R.id.sport_detail_header_team2_logo) {
                if (mTeamStatInfo.rightJumpData != null) {
                    JumpProxyManager.getInstance().jumpToActivity(mContext, mTeamStatInfo.rightJumpData);
                } else if (!TextUtils.isEmpty(mTeamStatInfo.rTeamUrl)) {
                    WebviewModuleMgr.startWebviewActivity(mContext, mTeamStatInfo.rTeamUrl, mTeamStatInfo.rightName);
                }
            }
        }
    };
}
