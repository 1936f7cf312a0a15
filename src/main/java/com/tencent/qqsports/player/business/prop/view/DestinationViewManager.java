/*
 * Drives the target view of the floating prop feature. createView inflates the view and caches its
 * subviews. The caller then switches it between a plain target state and an anchor style that
 * shows a rank, a scrolling heart total and a message list. Each arrive() call bumps a counter and
 * fills a circular progress bar against max, and pops an effect view once the goal is reached.
 * showCurrentLoveNum and showFeedback play timed overlays and report completion through
 * OnTargetListener. An optional TargetLayoutResProvider supplies the layout and receives reset,
 * arrive, name, icon and GIF hooks, and every subview field points into the view from the most
 * recent createView.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.manager.TypefaceManager;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.common.widget.CircleProgressBar;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.player.business.prop.pojo.PropRankUser;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.anim.DecelerateAccelerateInterpolator;

import java.util.List;

public class DestinationViewManager implements PropViewManager {
    private TextView rankTv, feedbackTv;
    private TickerView loveNumTotalTv;
    private TextView loveNumCurrentTv;
    private BubbleLayout msgListView;
    private CircleProgressBar progressBar;
    private ImageView imageView;
    private TargetLayoutResProvider layoutResProvider;
    private PropNumView propNumView;
    private View effectView;
    private View rankLayout;
    private View sendingLayout;
    /**
     * current counts arrive() calls since the last reset, and max is the goal that maps current
     * onto the progress bar; while max is 0, the bar and the effect view are left untouched.
     */
    private int max, current;

    /**
     * Last avatar or icon URL loaded into imageView; resetFeedback reloads it to undo the
     * temporary feedback image.
     */
    private String mAvatar;

    private ValueAnimator loveNumAnimator;
    private ValueAnimator showAnimator,arriveAnimator, effectAnimator;
    private Animator feedbackAnimator;

    /**
     * Package-visible timing; here it is used for the show, arrive and effect animations.
     */
    static final int DURATION_ANIM = 200;
    private static final int DURATION_NUM = 2000;
    private static final int DURATION_FEEDBACK_SCALE = 417;
    private static final int DURATION_FEEDBACK_ROTATION = 583;
    private static final int DURATION_HOLD_ON = 1000;
    /**
     * Pixel offset the view slides up from while it fades in on start.
     */
    private static final int TRANSLATION_Y = 30;
    /**
     * Backgrounds for ranks 1 to 3; the last entry also serves as the numbered background for rank
     * 4 and above, see updateRank.
     */
    private static final int[] ICON_RANK_RES = {R.drawable.bg_rank_1, R.drawable.bg_rank_2, R.drawable.bg_rank_3, R.drawable.bg_rank_4};

    private OnTargetListener mOnTargetListener;

    public DestinationViewManager() {
    }

    public DestinationViewManager(TargetLayoutResProvider provider) {
        layoutResProvider = provider;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent, Object bindData) {
        View ret = layoutInflater.inflate(getLayoutResId(), parent, false);
        ret.setTag(bindData);
        progressBar = ret.findViewById(R.id.circle_progress_bar);
        imageView = ret.findViewById(R.id.iv_prop_target);
        propNumView = ret.findViewById(R.id.view_prop_num);
        effectView = ret.findViewById(R.id.iv_effect);
        sendingLayout = ret.findViewById(R.id.layout_send_ing);

        // The view fades in while sliding up 30 px to its laid-out position; a new animator is
        // built on each createView, so it targets the view just inflated.
        PropertyValuesHolder alphaVH = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
        PropertyValuesHolder transVH = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, TRANSLATION_Y, 0);
        showAnimator = ObjectAnimator.ofPropertyValuesHolder(ret, alphaVH, transVH);
        showAnimator.setDuration(DURATION_ANIM);
        initAnchorView(ret);
        return ret;
    }

    private int getLayoutResId() {
        // Without a provider the default floating destination layout is used, and the provider
        // hooks elsewhere are skipped.
        return layoutResProvider == null ? R.layout.layout_prop_float_destination : layoutResProvider.getLayoutResId();
    }

    private void initAnchorView(View parent) {
        rankTv = parent.findViewById(R.id.tv_rank);
        loveNumTotalTv = parent.findViewById(R.id.tv_love_num);
        loveNumCurrentTv = parent.findViewById(R.id.tv_love_num_immed);
        // Restricts the ticker to digits and scrolls it upward, so changes to the total roll like
        // a counter.
        loveNumTotalTv.setCharacterLists(TickerUtils.provideNumberList());
        loveNumTotalTv.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP);
        Typeface tf = TypefaceManager.getTypefaceInstance(1);
        loveNumCurrentTv.setTypeface(tf);
        rankLayout = parent.findViewById(R.id.layout_rank);
        msgListView = parent.findViewById(R.id.view_msg_list);
        feedbackTv = parent.findViewById(R.id.tv_feedback);
        // Lets the provider bind its own views from the same inflated layout.
        if (layoutResProvider != null) {
            layoutResProvider.initExtraView(parent);
        }
    }

    /**
     * Plain state: hides the rank, the message list and the +N label; release() uses it.
     */
    private void setExtraVisibleStep0() {
        ViewUtils.setVisibility(rankTv, View.GONE);
        ViewUtils.setVisibility(rankLayout, View.GONE);
        ViewUtils.setVisibility(msgListView, View.GONE);
        ViewUtils.setVisibility(loveNumCurrentTv, View.GONE);
    }

    /**
     * Anchor state: the rank and the message list are shown and the +N label is hidden;
     * updateHeartNum adds users to the list only while it is visible here.
     */
    private void setExtraVisibleStep1() {
        ViewUtils.setVisibility(rankTv, View.VISIBLE);
        ViewUtils.setVisibility(rankLayout, View.VISIBLE);
        ViewUtils.setVisibility(msgListView, View.VISIBLE);
        ViewUtils.setVisibility(loveNumCurrentTv, View.GONE);
    }

    /**
     * Increment state: the rank stays, and the message list is hidden in favour of the +N label
     * shown by showCurrentLoveNum.
     */
    private void setExtraVisibleStep2() {
        ViewUtils.setVisibility(rankTv, View.VISIBLE);
        ViewUtils.setVisibility(rankLayout, View.GONE);
        ViewUtils.setVisibility(msgListView, View.GONE);
        ViewUtils.setVisibility(loveNumCurrentTv, View.VISIBLE);
    }

    @Override
    public void start(String avatarUrl) {
        mAvatar = avatarUrl;
        if (imageView != null) {
            ImageFetcher.loadImage(imageView, avatarUrl);
            imageView.setOnClickListener(null);
            showAnimator.start();
        }
    }

    @Override
    public void reset() {
        if (propNumView != null) {
            propNumView.removeAllViews();
        }
        if (progressBar != null) {
            progressBar.setProgressBarRate(0);
        }
        if (effectView != null) {
            effectView.setVisibility(View.GONE);
        }
        current = max = 0;
        if (layoutResProvider != null) {
            layoutResProvider.reset();
        }
        if (feedbackAnimator != null) {
            feedbackAnimator.cancel();
        }
        if (loveNumAnimator != null) {
            loveNumAnimator.cancel();
        }
    }

    /**
     * The URL is remembered, so a later feedback animation restores this icon; placeId is passed
     * through to ImageFetcher.
     */
    public void showTargetIcon(String url, int placeId) {
        mAvatar = url;
        if (imageView != null) {
            ImageFetcher.loadImage(imageView, url, placeId);
        }
    }

    public void toggleProgressView(boolean on) {
        if (progressBar != null) {
            // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift.
            progressBar.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void configStyle(int circleColor, int textColor) {
        if (propNumView != null) {
            propNumView.setColor(circleColor, textColor);
        }
    }


    public void release() {
        setExtraVisibleStep0();
    }

    /**
     * Switches to the anchor state: loads the avatar with a clickable listener and sets the rank
     * and heart total; an empty total shows as 0, and the false argument sets it without the
     * ticker scroll.
     */
    public void startAnchorStyle(String avatarUrl, int rank, String lnum, String name, View.OnClickListener listener) {
        mAvatar = avatarUrl;
        if (imageView != null) {
            ImageFetcher.loadImage(imageView, avatarUrl);
            imageView.setOnClickListener(listener);
        }
        setExtraVisibleStep1();
        updateRank(rank);
        if (loveNumTotalTv != null) {
            if (TextUtils.isEmpty(lnum)) {
                lnum = "0";
            }
            loveNumTotalTv.setText(lnum, false);
        }
        if (layoutResProvider != null) {
            layoutResProvider.setName(name);
        }
    }


    public void setPropIcon(String url, String name) {
        if (layoutResProvider != null) {
            layoutResProvider.setPropIcon(url, name);
        }
    }


    public void updateHeartNum(String num, List<PropRankUser> userArray) {
        // An empty total is ignored, so the ticker keeps its last value; users are dropped unless
        // the list is visible.
        if (loveNumTotalTv != null && !TextUtils.isEmpty(num)) {
            loveNumTotalTv.setText(num);
        }
        if (userArray != null) {
            if (msgListView != null && msgListView.getVisibility() == View.VISIBLE) {
                msgListView.add(userArray);
            }
        }
    }

    /**
     * Adds offset to the number currently displayed, as parsed by CommonUtil.optInt; for example,
     * a displayed 120 with offset 5 becomes 125.
     */
    private void addHeartNum(int offset) {
        if (loveNumTotalTv != null) {
            int lnum = CommonUtil.optInt(loveNumTotalTv.getText());
            lnum += offset;
            loveNumTotalTv.setText(String.valueOf(lnum));
        }
    }

    /**
     * Ranks 1 to 3 show only their icon with no text. Rank 4 or above shows the last icon with the
     * number: rank 7 gives bg_rank_4 with text 7. Rank 0 or below clears the background with
     * resource 0 and shows no text.
     */
    private void updateRank(int rank) {
        if (rankTv != null) {
            int length = ICON_RANK_RES.length;
            if (rank > (length-1)) {
                rankTv.setBackgroundResource(ICON_RANK_RES[length-1]);
                rankTv.setText(String.valueOf(rank));
            } else {
                int resId = rank < 1 ? 0 : ICON_RANK_RES[rank - 1];
                rankTv.setBackgroundResource(resId);
                rankTv.setText(null);
            }
        }
    }


    /**
     * Shows +num, adds num to the displayed total, then fades the label in and out over 2 s. The
     * provider is reset first, and its GIF plays from the label's start until it is hidden.
     */
    public void showCurrentLoveNum(int num) {
        setExtraVisibleStep2();
        addHeartNum(num);
        if(layoutResProvider != null) {
            layoutResProvider.reset();
        }
        if (loveNumCurrentTv != null) {
            String text = '+' + String.valueOf(num);
            loveNumCurrentTv.setText(text);
        }

        // Built once and reused. The listener reports heartNumShowCompleted only on a natural end,
        // while a cancel, such as from reset, just hides the label and the GIF.
        if (loveNumAnimator == null) {
           loveNumAnimator = ObjectAnimator.ofFloat(loveNumCurrentTv, View.ALPHA, 0f, 1f, 0f);
           loveNumAnimator.setDuration(DURATION_NUM);
           loveNumAnimator.setInterpolator(new DecelerateAccelerateInterpolator());
           loveNumAnimator.addListener(new EndCancelAnimatorWrapper() {
               @Override
               public void onEndWithoutCancel(Animator animation) {
                   if (mOnTargetListener != null) {
                       mOnTargetListener.heartNumShowCompleted();
                   }
                   resetCurrentNum();
               }

               @Override
               public void onAnimationCancel(Animator animation) {
                   // super must run so the wrapper's cancelled flag suppresses the end callback
                   // that follows.
                   super.onAnimationCancel(animation);
                   resetCurrentNum();
               }

               @Override
               public void onAnimationStart(Animator animation) {
                   if(layoutResProvider != null) {
                       layoutResProvider.showGifAnim();
                   }
               }
           });
        }
        loveNumAnimator.start();
    }

    private void resetCurrentNum() {
        ViewUtils.setVisibility(loveNumCurrentTv, View.GONE);
        if(layoutResProvider != null) {
            layoutResProvider.hideGifAnim();
        }
    }

    /**
     * Temporarily replaces the avatar with url and pops up the text; the avatar returns when the
     * feedback animation ends or is cancelled. With empty text no animation runs, so a given url
     * stays shown until the avatar is reloaded elsewhere.
     */
    public void showFeedback(String url, String text) {
        if (!TextUtils.isEmpty(url)) {
            ImageFetcher.loadImage(imageView, url);
        }
        if (!TextUtils.isEmpty(text) && feedbackTv != null) {
            feedbackTv.setVisibility(View.VISIBLE);
            feedbackTv.setText(text);
            getFeedbackAnimator().start();
        }
    }

    /**
     * Lazily built set with three parts. A 417 ms pop-in scales 0 to 1.2 to 0.9, and a 583 ms
     * wobble rotates the text. An alpha hold at 1 lasts 1000 + 583 = 1583 ms; it sets the set's
     * total length, so the text stays up about one second after the wobble.
     */
    private Animator getFeedbackAnimator() {
        if (feedbackAnimator == null) {
            PropertyValuesHolder scaleXVH = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1.2f, 0.9f);
            PropertyValuesHolder scaleYVH = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1.2f, 0.9f);
            Animator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(feedbackTv, scaleXVH, scaleYVH)
                    .setDuration(DURATION_FEEDBACK_SCALE);
            scaleAnim.setInterpolator(new DecelerateAccelerateInterpolator());
            Animator rotationAnim = ObjectAnimator.ofFloat(feedbackTv, View.ROTATION, 0, 4, 0, -4, -2, 0, 2, 0)
                    .setDuration(DURATION_FEEDBACK_ROTATION);
            Animator holdOnAnim = ObjectAnimator.ofFloat(feedbackTv, View.ALPHA, 1f)
                    .setDuration(DURATION_HOLD_ON + DURATION_FEEDBACK_ROTATION);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleAnim, rotationAnim, holdOnAnim);
            set.addListener(new EndCancelAnimatorWrapper() {
                @Override
                public void onEndWithoutCancel(Animator animation) {
                    resetFeedback();
                    if (mOnTargetListener != null) {
                        mOnTargetListener.feedbackCompleted();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    resetFeedback();
                }
            });
            feedbackAnimator = set;
        }
        return feedbackAnimator;
    }

    private void resetFeedback() {
        ImageFetcher.loadImage(imageView, mAvatar);
        ViewUtils.setVisibility(feedbackTv, View.GONE);
    }

    /**
     * Goal count for the progress bar; reset() sets it back to 0, so call this after reset.
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Called once per prop arrival. It pulses the sending layout and increments current into the
     * number view. Progress is current/max clamped to 1, so max 5 gives 0.2 per arrival. From the
     * fifth arrival on, each call shows and pops the effect view again.
     */
    public void arrive() {
        if (arriveAnimator == null) {
            PropertyValuesHolder scaleXVH = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.2f, 1.0f);
            PropertyValuesHolder scaleYVH = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f, 1.0f);
            arriveAnimator = ObjectAnimator.ofPropertyValuesHolder(sendingLayout, scaleXVH, scaleYVH);
            arriveAnimator.setDuration(DURATION_ANIM);
        }
        arriveAnimator.start();
        if (propNumView != null) {
            propNumView.setNum(++current);
        }
        if (max > 0) {
            float rate = current / (float) max;
            if (rate > 1) {
                rate = 1;
            }
            if (progressBar != null) {
                progressBar.setProgressBarRate(rate);
            }
            if (rate >= 1f && effectView != null) {
                if (effectAnimator == null) {
                    PropertyValuesHolder scaleXVH = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1.0f);
                    PropertyValuesHolder scaleYVH = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1.0f);
                    effectAnimator = ObjectAnimator.ofPropertyValuesHolder(effectView, scaleXVH, scaleYVH);
                    effectAnimator.setDuration(DURATION_ANIM);
                }
                effectView.setVisibility(View.VISIBLE);
                effectAnimator.start();
            }
        }
        if(layoutResProvider != null) {
            layoutResProvider.arrive();
        }
    }

    public void setListener(OnTargetListener mOnTargetListener) {
        this.mOnTargetListener = mOnTargetListener;
    }

    /**
     * Completion callbacks, fired only when the matching animation ends without being cancelled.
     */
    interface OnTargetListener {
        void heartNumShowCompleted();

        void feedbackCompleted();
    }

    /**
     * Separates a normal end from a cancel. Android calls onAnimationCancel and then
     * onAnimationEnd, so the flag swallows that end and is then cleared, letting the next run of
     * the same reused animator report normally.
     */
    static class EndCancelAnimatorWrapper extends SimpleAnimatorListener {
        private boolean cancelled;

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (cancelled) {
                cancelled = false;
            } else {
                onEndWithoutCancel(animation);
            }
        }

        /**
         * Hook for subclasses; the default does nothing.
         */
        public void onEndWithoutCancel(Animator animation) {
        }
    }
}
