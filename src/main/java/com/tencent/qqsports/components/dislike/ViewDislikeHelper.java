/*
 * Builds the rows, dividers and second-level tag list for the dislike panel, and animates
 * switching between the two lists. generateSubLayout inflates the sub-layout once, adds it
 * off-screen to the right of the root content, and creates one AnimatorSet that slides the main
 * list out left and the sub-list in. fillSubData then reuses or adds up to four tag rows.
 * alignSubViewAndAnim, run after layout, resizes the container to the sub-layout height and starts
 * the set. The back button restores the saved height and reverses both animators. clear only
 * cancels the set; the sub-layout and flags persist.
 */
package com.tencent.qqsports.components.dislike;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.servicepojo.feed.DislikeOption;
import com.tencent.qqsports.servicepojo.feed.DislikeTag;

import java.util.ArrayList;
import java.util.List;

public class ViewDislikeHelper {

    private static final long DURATION_ANIM = 200;

    private static final String ICON_AD_OPTION =
            "https://cdn.example/icons/ad_option.png";

    private static final int HEIGHT_DIVIDER = (int) SystemUtil.dpToPx(0.5f);
    /**
     * Upper bound on sub-tag rows shown; extra tags are dropped.
     */
    private static final int SUB_COUNT_MAX = 4;

    private final Context context;

    private ViewGroup mSubListLayout;

    private View mSubLayout;
    private View mContainerLayout;
    private AnimatorSet mAnimatorSet;
    /**
     * Set when the panel sits above its anchor (arrow rotated). Height changes then shift
     * topMargin so the bottom edge stays next to the arrow.
     */
    private boolean mTopNeed;
    /**
     * Slide distance equal to the screen width, so the off-screen list is fully out of view.
     */
    private final int mAnimatorDistance;
    /**
     * Container height captured before switching to the sub-list and restored on back.
     */
    private int mContainerHeight;

    public ViewDislikeHelper(Context context) {
        this.context = context;
        mAnimatorDistance = SystemUtil.getCurrentScreenWidth();
    }

    /**
     * Fills title and subtitle from string resources plus the fixed icon. id, tags and toast are
     * not set here.
     */
    public static DislikeOption generateAdOption() {
        DislikeOption option = new DislikeOption();
        option.title = CApplication.getStringFromRes(R.string.dislike_no_interest);
        option.subtitle = CApplication.getStringFromRes(R.string.dislike_no_interest_sub);
        option.icon = ICON_AD_OPTION;
        return option;
    }

    public void generateSubLayout(ViewGroup rootContent, View contentList, View arrow) {
        // Runs only if no sub-layout exists yet and the root holds at most one child, so later
        // taps reuse the first sub-layout.
        if (mSubLayout == null && rootContent.getChildCount() <= 1) {
            mSubLayout = LayoutInflater.from(context).inflate(R.layout.item_dislike_reason_layout_sub, rootContent, false);
            mSubListLayout = (ViewGroup) mSubLayout.findViewById(R.id.dislike_reason_view_sub);
            mSubLayout.findViewById(R.id.tv_back_sub).setOnClickListener(v -> animatorReverse());

            // Starts shifted by the full distance, matching animator2's start value.
            mSubLayout.setTranslationX(mAnimatorDistance);
            ViewUtils.addViewSafely(rootContent, mSubLayout);
            generateAnimator(contentList, mSubLayout);
            // A hidden arrow means centred placement, so both lists centre vertically. A rotated
            // arrow means placement above, so both align to the bottom and mTopNeed is set.
            // Placement below keeps the existing gravity.
            if (arrow.getVisibility() != View.VISIBLE) {
                handleLayoutAlign(contentList, Gravity.CENTER_VERTICAL);
            } else if (arrow.getRotation() != 0) {
                handleLayoutAlign(contentList, Gravity.BOTTOM);
                mTopNeed = true;
            }
        }
    }

    /**
     * Both lists get the same gravity so they line up during the slide. The params are changed in
     * place without setLayoutParams.
     */
    private void handleLayoutAlign(View contentList, int gravity) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentList.getLayoutParams();
        layoutParams.gravity = gravity;
        final FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mSubLayout.getLayoutParams();
        layoutParams1.gravity = gravity;
    }

    /**
     * The height is restored first, then each child animator is reversed, so both lists slide
     * back. ObjectAnimator is a ValueAnimator, so both animators match the check.
     */
    private void animatorReverse() {
        if (null != mContainerLayout) {
            adjustHeight(mContainerLayout, mContainerHeight);
        }

        if (mAnimatorSet == null) {
            return;
        }
        ArrayList<Animator> childAnimations = mAnimatorSet.getChildAnimations();
        if (CollectionUtils.isEmpty(childAnimations)) {
            return;
        }

        for (Animator childAnimation : childAnimations) {
            if (childAnimation instanceof ValueAnimator) {
                ((ValueAnimator) childAnimation).reverse();
            }
        }
    }

    private void generateAnimator(View contentList, View subContainer) {
        // Created once; later calls keep the set bound to the first views passed.
        if (mAnimatorSet == null &&
                contentList != null && subContainer != null) {
            mAnimatorSet = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentList, "translationX",
                    0, -mAnimatorDistance);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(subContainer, "translationX",
                    mAnimatorDistance, 0);
            mAnimatorSet.playTogether(animator, animator2);
            mAnimatorSet.setDuration(DURATION_ANIM);
        }
    }

    /**
     * Child 0 of the sub-list is never touched (childOffset 1). Rows at i + 1 are reused, and only
     * newly added rows get the listener. Surplus rows are removed. Example: 4 rows shown before,
     * now 2 tags: childCount 5, so 5 − 2 − 1 = 2 views are removed from index 3.
     */
    public void fillSubData(List<DislikeTag> subTags, View.OnClickListener listener) {
        if (mSubListLayout == null) {
            return;
        }
        View child;
        final int childOffset = 1;
        int size = subTags.size();
        size = Math.min(SUB_COUNT_MAX, size);
        for (int i = 0; i < size; i++) {
            if (i < mSubListLayout.getChildCount() - childOffset) {
                child = mSubListLayout.getChildAt(i + childOffset);
            } else {
                child = generateSubItemView(mSubListLayout);
                child.setOnClickListener(listener);
                mSubListLayout.addView(child);
            }

            DislikeTag tag = subTags.get(i);
            ((TextView) child.findViewById(R.id.tv_title)).setText(tag.getName());
            // onClick(View) of the listener reads this id back.
            child.setTag(tag.getId());
        }
        int childCount = mSubListLayout.getChildCount();
        if (childCount - childOffset > size) {
            mSubListLayout.removeViews(size + childOffset, childCount - size - childOffset);
        }
    }

    /**
     * Saves the container's current measured height for animatorReverse. Relies on mSubLayout
     * having been created by generateSubLayout and already measured.
     */
    public void alignSubViewAndAnim(View contentList) {
        mContainerLayout = contentList;
        mContainerHeight = contentList.getMeasuredHeight();
        final View view = contentList;
        adjustHeight(view, mSubLayout.getMeasuredHeight());
        if (null != mAnimatorSet) {
            mAnimatorSet.start();
        }
    }

    /**
     * When mTopNeed is set, topMargin grows by old − new height so the bottom edge stays put.
     * Example: measured 600, new 400 adds 200 to topMargin.
     */
    private void adjustHeight(final View contentList, final int height) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentList.getLayoutParams();
        if (mTopNeed) {
            layoutParams.topMargin += contentList.getMeasuredHeight() - height;
        }
        layoutParams.height = height;
        contentList.setLayoutParams(layoutParams);
    }

    public View generateChildView(ViewGroup contentList, final DislikeOption option) {
        View child = LayoutInflater.from(context).inflate(R.layout.item_dislike_reason_layout_item, contentList, false);
        ImageView icon = (ImageView) child.findViewById(R.id.iv_dislike);
        TextView title = (TextView) child.findViewById(R.id.tv_title);
        TextView summary = (TextView) child.findViewById(R.id.tv_summary);
        ImageView arrow = (ImageView) child.findViewById(R.id.iv_arrow);
        // INVISIBLE rather than GONE, so rows without sub-tags keep the arrow's space.
        arrow.setVisibility(CollectionUtils.isEmpty(option.tags) ? View.INVISIBLE : View.VISIBLE);

        title.setText(option.title);
        if (TextUtils.isEmpty(option.subtitle)) {
            summary.setVisibility(View.GONE);
        } else {
            summary.setVisibility(View.VISIBLE);
            summary.setText(option.subtitle);
        }

        ImageFetcher.loadImage(icon, option.icon);
        return child;
    }

    public View generateDivider() {
        final View view = new View(context);
        view.setBackgroundResource(R.color.grey5);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEIGHT_DIVIDER));
        return view;
    }

    private View generateSubItemView(ViewGroup contentList) {
        return LayoutInflater.from(context).inflate(R.layout.item_dislike_reason_layout_item_sub, contentList, false);
    }

    /**
     * Only stops a running animation; the sub-layout, saved height and mTopNeed stay as they are.
     */
    public void clear() {
        if (null != mAnimatorSet) {
            mAnimatorSet.cancel();
        }
    }
}
