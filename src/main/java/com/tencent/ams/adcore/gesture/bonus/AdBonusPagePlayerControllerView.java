/*
 * Builds in code the two overlay layers the controller drives. The playing layer holds an action
 * button, a mute icon and a bottom progress bar. The end layer holds a dimmed background, an
 * action button and a replay row. The end layer starts GONE and is added second, so when shown it
 * covers the playing layer. Each interactive view gets a public string tag, which is how the
 * controller's touch and click handlers tell views apart, and the getters hand the views over for
 * styling and listeners.
 */
package com.tencent.ams.adcore.gesture.bonus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.ams.adcore.utility.AdCoreUtils;

public class AdBonusPagePlayerControllerView extends FrameLayout {

    /**
     * The controller compares these tags with equals and looks up the button text with
     * findViewWithTag, so each value must stay unique within this hierarchy.
     */
    public static final String TAG_PLAYING_VIEW = "player_playing_view";
    public static final String TAG_PLAYING_ACTION_BUTTON = "player_playing_action_button";
    public static final String TAG_PLAYING_ACTION_BUTTON_TEXT = "player_playing_action_button_text";
    public static final String TAG_END_VIEW = "player_end_view";
    public static final String TAG_END_ACTION_BUTTON = "player_end_action_button";
    public static final String TAG_END_ACTION_BUTTON_TEXT = "player_end_action_button_text";
    public static final String TAG_END_REPLAY_VIEW = "player_end_replay_view";
    public static final String TAG_MUTE_VIEW = "player_mute_view";
    public static final String TAG_PROGRESSBAR = "player_progress_bar";

    private View mPlayingView; // 播放页
    private View mPlayingActionButton; // 播放页行动按钮
    private ImageView mMuteView; // 静音/取消静音按钮

    private View mEndView; // 播放完成页
    private View mEndActionButton; // 播放完成页行动按钮
    private View mReplayButton; // 重新播放按钮

    private ProgressBar mProgressBar; // 进度条

    /**
     * All views are created here, so the getters return non-null as soon as construction ends.
     */
    public AdBonusPagePlayerControllerView(Context context) {
        super(context);
        init(context);
    }

    public View getPlayingView() {
        return mPlayingView;
    }

    public ImageView getMuteView() {
        return mMuteView;
    }

    public View getPlayingActionButton() {
        return mPlayingActionButton;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public View getEndView() {
        return mEndView;
    }

    public View getEndActionButton() {
        return mEndActionButton;
    }

    public View getReplayButton() {
        return mReplayButton;
    }

    /**
     * Order matters: the end layer is added after the playing layer and therefore draws above it.
     */
    private void init(Context context) {
        initPlayerPlayingView(context);
        initPlayerEndView(context);
    }

    private void initPlayerPlayingView(Context context) {
        // ---- 播放页 ----
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameLayout.setTag(TAG_PLAYING_VIEW);
        mPlayingView = frameLayout;

        // 播放页-行动按钮
        FrameLayout actionButtonLayout = new FrameLayout(context);
        // A 250 by 45 button, sized through dip2px, pinned to the bottom centre of the playing
        // layer.
        LayoutParams layoutParams = new LayoutParams(AdCoreUtils.dip2px(250), AdCoreUtils.dip2px(45));
        layoutParams.topMargin = AdCoreUtils.dip2px(16);
        layoutParams.bottomMargin = AdCoreUtils.dip2px(60);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        actionButtonLayout.setLayoutParams(layoutParams);
        actionButtonLayout.setTag(TAG_PLAYING_ACTION_BUTTON);
        // 行动按钮文字
        TextView actionButton = new TextView(context);
        LayoutParams actionButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionButtonParams.gravity = Gravity.CENTER;
        actionButton.setLayoutParams(actionButtonParams);
        // The controller finds this text by tag and sets the configured label and colour; the
        // white set here is only the default until then.
        actionButton.setTag(TAG_PLAYING_ACTION_BUTTON_TEXT);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setIncludeFontPadding(false);
        actionButton.setLineSpacing(AdCoreUtils.dip2px(2), 1);
        actionButton.setTextSize(15);
        actionButton.setMaxLines(1);
        actionButtonLayout.addView(actionButton);
        frameLayout.addView(actionButtonLayout);
        mPlayingActionButton = actionButtonLayout;

        // 静音/取消静音图标
        ImageView muteImg = new ImageView(context);
        // No icon is set here. The controller sets it in setMuteStatus when playback starts, so
        // the view shows nothing until then.
        LayoutParams muteImgLayout = new LayoutParams(AdCoreUtils.dip2px(24), AdCoreUtils.dip2px(24));
        muteImgLayout.gravity = Gravity.END | Gravity.BOTTOM;
        muteImgLayout.setMargins(AdCoreUtils.dip2px(12), AdCoreUtils.dip2px(12),
                AdCoreUtils.dip2px(12), AdCoreUtils.dip2px(12));
        muteImg.setLayoutParams(muteImgLayout);
        muteImg.setTag(TAG_MUTE_VIEW);
        frameLayout.addView(muteImg);
        mMuteView = muteImg;

        // 播放期间进度条
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LayoutParams barLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AdCoreUtils.dip2px(2));
        barLayoutParams.gravity = Gravity.BOTTOM;
        bar.setLayoutParams(barLayoutParams);
        bar.setTag(TAG_PROGRESSBAR);
        ColorDrawable cd = new ColorDrawable();
        int versionCode = Build.VERSION.SDK_INT;
        // ColorDrawable.setColor exists only from API level 11. On older levels the fill keeps the
        // drawable's default colour.
        if (versionCode >= 11) {
            cd.setColor(Color.parseColor("#CCFFFFFF"));
        }
        // The ClipDrawable reveals the fill from the left in proportion to its level, which
        // ProgressBar derives from progress over max; progress 30 shows 30 percent of the width.
        bar.setProgressDrawable(new ClipDrawable(cd, Gravity.LEFT, ClipDrawable.HORIZONTAL));
        bar.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        // A max of 100 matches the percentages the controller passes to setProgress.
        bar.setMax(100);
        bar.setProgress(0);
        frameLayout.addView(bar);
        mProgressBar = bar;

        addView(frameLayout);
    }

    private void initPlayerEndView(Context context) {
        // ---- 结束页 ----
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Dims whatever lies beneath the end layer.
        frameLayout.setBackgroundColor(Color.parseColor("#66000000"));
        frameLayout.setTag(TAG_END_VIEW);
        // Hidden at first; the controller's showEndView and showPlayingView toggle it against the
        // playing layer.
        frameLayout.setVisibility(View.GONE);
        mEndView = frameLayout;

        // 结束页-行动按钮
        FrameLayout actionButtonLayout = new FrameLayout(context);
        // A smaller 200 by 36 button, centred in the end layer.
        LayoutParams layoutParams = new LayoutParams(AdCoreUtils.dip2px(200), AdCoreUtils.dip2px(36));
        layoutParams.topMargin = AdCoreUtils.dip2px(16);
        layoutParams.bottomMargin = AdCoreUtils.dip2px(60);
        layoutParams.gravity = Gravity.CENTER;
        actionButtonLayout.setLayoutParams(layoutParams);
        actionButtonLayout.setTag(TAG_END_ACTION_BUTTON);
        // 行动按钮文字
        TextView actionButton = new TextView(context);
        LayoutParams actionButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionButtonParams.gravity = Gravity.CENTER;
        actionButton.setLayoutParams(actionButtonParams);
        actionButton.setTag(TAG_END_ACTION_BUTTON_TEXT);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setIncludeFontPadding(false);
        actionButton.setLineSpacing(AdCoreUtils.dip2px(2), 1);
        actionButton.setTextSize(15);
        actionButton.setMaxLines(1);
        actionButtonLayout.addView(actionButton);
        frameLayout.addView(actionButtonLayout);
        mEndActionButton = actionButtonLayout;

        // 结束页-重播按钮
        LinearLayout replayBtnLayout = new LinearLayout(context);
        LayoutParams replayLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        replayLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        replayLayoutParams.bottomMargin = AdCoreUtils.dip2px(73);
        replayBtnLayout.setLayoutParams(replayLayoutParams);
        replayBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Only this row carries the replay tag and gets the click listener. Its icon and label
        // have no listeners, so a tap on either reaches onClick through this layout.
        replayBtnLayout.setTag(TAG_END_REPLAY_VIEW);
        replayBtnLayout.setGravity(Gravity.CENTER);
        // 重播图标
        ImageView replayImageView = new ImageView(context);
        LinearLayout.LayoutParams replayImageViewParams = new LinearLayout.LayoutParams(AdCoreUtils.dip2px(18), AdCoreUtils.dip2px(18));
        replayImageView.setLayoutParams(replayImageViewParams);
        replayImageView.setImageDrawable(AdCoreUtils.drawableFromAssets("adcore/images/ad_replay.png", 1.0F));
        replayBtnLayout.addView(replayImageView);
        // 重播按钮文字
        TextView replayTextView = new TextView(context);
        LinearLayout.LayoutParams replayLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        replayLp.leftMargin = AdCoreUtils.dip2px(4);
        replayTextView.setLayoutParams(replayLp);
        replayTextView.setTextSize(13);
        replayTextView.setLineSpacing(AdCoreUtils.dip2px(3), 1);
        replayTextView.setIncludeFontPadding(false);
        replayTextView.setText("重新播放");
        replayTextView.setTextColor(Color.WHITE);
        replayBtnLayout.addView(replayTextView);
        frameLayout.addView(replayBtnLayout);
        mReplayButton = replayBtnLayout;

        addView(frameLayout);
    }
}
