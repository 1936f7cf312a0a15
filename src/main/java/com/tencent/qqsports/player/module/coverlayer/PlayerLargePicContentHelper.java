/*
 * Inflates a content block from a ViewStub and binds a title text and followed-team badges to it.
 * inflateLayout must run before bindVideoInfo, which uses the view fields it fills. When the
 * video's extra info is a ScheduleMatchItem, its title drives the text, and a versus match shows
 * the badges of teams the user follows. Any other video shows its own title with no badges.
 */
package com.tencent.qqsports.player.module.coverlayer;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.config.attend.AttendTagManager;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;
import com.tencent.qqsports.video.R;

class PlayerLargePicContentHelper {
    private ViewGroup logosContainer;
    private RecyclingImageView leftSmallTeamLogo;
    private RecyclingImageView rightSmallTeamLogo;
    private TextView recommendText;

    public ViewGroup inflateLayout(ViewStub viewStub) {
        // Throws on a null stub. Since a ViewStub can be inflated only once, this method should be
        // called once per stub.
        ObjectHelper.requireNotNull(viewStub, "viewStub must not be null! ...");
        ViewGroup contentView = (ViewGroup) viewStub.inflate();
        logosContainer = (ViewGroup) contentView.findViewById(R.id.logos_container);
        leftSmallTeamLogo = (RecyclingImageView) contentView.findViewById(R.id.left_small_team_logo);
        rightSmallTeamLogo = (RecyclingImageView) contentView.findViewById(R.id.right_small_team_logo);
        recommendText = (TextView) contentView.findViewById(R.id.tv_recommend);
        return contentView;
    }

    void bindVideoInfo(IVideoInfo videoInfo) {
        final Object extraInfo = videoInfo != null ? videoInfo.getExtraInfo() : null;
        if (extraInfo instanceof ScheduleMatchItem) {
            ScheduleMatchItem item = (ScheduleMatchItem) extraInfo;
            final String title = item.getTitle();
            // An empty match title hides both the text and the badges and skips the match check.
            if (TextUtils.isEmpty(title)) {
                ViewUtils.setVisibility(logosContainer, View.GONE);
                ViewUtils.setVisibility(recommendText, View.GONE);
                return;
            }

            // The title is shown before the match check, so it stays visible even when no badges
            // appear.
            ViewUtils.setVisibility(recommendText, View.VISIBLE);
            recommendText.setText(title);

            final MatchInfo matchInfo = item.getMatchInfo();
            if (matchInfo == null || !matchInfo.isVsMatch()) {
                ViewUtils.setVisibility(logosContainer, View.GONE);
                return;
            }
            boolean leftFollowed = AttendTagManager.getInstance().isTeamAttended(matchInfo.getLeftTeamId());
            boolean rightFollowed = AttendTagManager.getInstance().isTeamAttended(matchInfo.getRightTeamId());
            // Both teams followed: each badge goes to its own slot.
            if (leftFollowed && rightFollowed) { // 都有的情况
                ViewUtils.setVisibility(logosContainer, View.VISIBLE);
                ViewUtils.setVisibility(leftSmallTeamLogo, View.VISIBLE);
                ImageFetcher.loadImage(leftSmallTeamLogo, matchInfo.getLeftBadge());

                ViewUtils.setVisibility(rightSmallTeamLogo, View.VISIBLE);
                ImageFetcher.loadImage(rightSmallTeamLogo, matchInfo.getRightBadge());
                return;
            }

            if (leftFollowed) {
                ViewUtils.setVisibility(logosContainer, View.VISIBLE);
                ViewUtils.setVisibility(leftSmallTeamLogo, View.VISIBLE);
                ImageFetcher.loadImage(leftSmallTeamLogo, matchInfo.getLeftBadge());
                ViewUtils.setVisibility(rightSmallTeamLogo, View.GONE);
                return;
            }

            // Only the right team is followed: its badge is loaded into the left slot and the
            // right slot is hidden.
            if (rightFollowed) {
                ViewUtils.setVisibility(logosContainer, View.VISIBLE);
                ViewUtils.setVisibility(leftSmallTeamLogo, View.VISIBLE);
                ImageFetcher.loadImage(leftSmallTeamLogo, matchInfo.getRightBadge());
                ViewUtils.setVisibility(rightSmallTeamLogo, View.GONE);
                return;
            }

            // Neither team is followed, so the badge row is hidden.
            ViewUtils.setVisibility(logosContainer, View.GONE);
        } else if (videoInfo != null) {
            ViewUtils.setVisibility(logosContainer, View.GONE);
            ViewUtils.setViewLeftMargin(recommendText, 0);
            ViewUtils.setVisibility(recommendText, TextUtils.isEmpty(videoInfo.getTitle()) ? View.GONE : View.VISIBLE);
            recommendText.setText(videoInfo.getTitle());
        }
    }
}
