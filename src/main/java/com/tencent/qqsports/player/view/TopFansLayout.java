/*
 * Shows a top-three ranking of users by prop points, with an avatar and point count per slot,
 * beside the logged-in user's own avatar, rank text and points. setData fills all slots from a
 * PropRankInfo. doAnim1, doAnim2 and doAnim3 play the user's move into slot 1, 2 or 3: the rank
 * text pulses, the user's avatar and points slide onto the target slot, and lower top slots shift
 * or fade. Each animation's start listener writes the new rank and shows the fake avatar and point
 * views; its end posts a reset of translations, alphas and backgrounds followed by setData with
 * the same PropRankInfo.
 */
package com.tencent.qqsports.player.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.business.prop.pojo.PropRankInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropRankUser;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.List;

public class TopFansLayout extends ConstraintLayout {
    /**
     * 描述文字内容
     */
    private TextView mDescTv;

    /**
     * Top1的头像图片显示控件
     */
    private RecyclingImageView mTop1Icon;

    /**
     * Top1的送出的道具数
     */
    private TextView mTop1Point;

    /**
     * Top2的头像图片显示控件
     */
    private RecyclingImageView mTop2Icon;

    /**
     * Top2的送出的道具数
     */
    private TextView mTop2Point;

    /**
     * Top3的头像图片显示控件
     */
    private RecyclingImageView mTop3Icon;

    /**
     * Top3的送出的道具数
     */
    private TextView mTop3Point;

    /**
     * 用户当前排名的头像图片显示控件
     */
    private RecyclingImageView mSelfIcon;

    /**
     * 用户当前排名的文字：第几名/未上榜
     */
    private TextView mSelfRank;

    /**
     * 用户当前排名的送出道具数
     */
    private TextView mSelfPoint;

    /**
     * 动画展示时的头像图片
     */
    private RecyclingImageView mFakeIcon;

    /**
     * 动画展示时的道具数
     */
    private TextView mFakePoint;

    /**
     * Top views in rank order, index 0 being the top-1 slot, so setData can pair the i-th topN
     * user with the i-th slot.
     */
    private List<RecyclingImageView> topIcons;
    private List<TextView> topPoints;

    public TopFansLayout(Context context) {
        this(context, null);
    }

    public TopFansLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopFansLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        topIcons = new ArrayList<>();
        topPoints = new ArrayList<>();
        // attachToRoot true adds the inflated children directly to this ConstraintLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.top3_prop_user_layout, this, true);
        setBackgroundResource(R.color.top_fans_layout_bg_color);

        mDescTv = findViewById(R.id.desc_tv);

        mTop1Icon = findViewById(R.id.top1_icon);
        mTop1Point = findViewById(R.id.top1_point);

        mTop2Icon = findViewById(R.id.top2_icon);
        mTop2Point = findViewById(R.id.top2_point);

        mTop3Icon = findViewById(R.id.top3_icon);
        mTop3Point = findViewById(R.id.top3_point);

        mSelfIcon = findViewById(R.id.me_icon);
        mSelfRank = findViewById(R.id.me_rank);
        mSelfPoint = findViewById(R.id.me_point);
        // Moved to the end of the child order so it draws above overlapping siblings while it
        // slides across the top slots.
        mSelfPoint.bringToFront();

        mFakeIcon = findViewById(R.id.fake_icon);
        mFakePoint = findViewById(R.id.fake_point);

        topIcons.add(mTop1Icon);
        topIcons.add(mTop2Icon);
        topIcons.add(mTop3Icon);

        topPoints.add(mTop1Point);
        topPoints.add(mTop2Point);
        topPoints.add(mTop3Point);
    }

    public void setData(PropRankInfo propRankInfo) {
        if (propRankInfo != null) {
            // Both the real and fake avatar show the logged-in user's logo, so the fake one can
            // stay put while the real one moves.
            ImageFetcher.loadImage(mSelfIcon, LoginModuleMgr.getUserLogo());
            ImageFetcher.loadImage(mFakeIcon, LoginModuleMgr.getUserLogo());
            // An empty topDesc keeps whatever text the description view already has.
            if (!TextUtils.isEmpty(propRankInfo.topDesc)) {
                mDescTv.setText(propRankInfo.topDesc);
            }
            int rank = propRankInfo.getUserRankValue();
            // The label depends on getUserRankValue being positive; otherwise the unranked text is
            // shown whatever userRank holds.
            if (rank > 0) {
                mSelfRank.setText(String.format("第%s名", CommonUtil.tenTh2wan(propRankInfo.userRank)));
            } else {
                mSelfRank.setText("未上榜");
            }
            String points = CommonUtil.tenTh2wan(propRankInfo.userPoints);
            // An empty formatted result is displayed as 0.
            if (TextUtils.isEmpty(points)) {
                mSelfPoint.setText("0");
            } else {
                mSelfPoint.setText(points);
            }
            // Only ranks 1 to 3 change backgrounds; any other rank keeps the backgrounds left by
            // the layout or earlier calls, as there is no default case.
            switch (propRankInfo.userRank) {
                case "1":
                    mSelfIcon.setBackgroundResource(R.drawable.top1_fans_icon_bg);
                    mFakeIcon.setBackgroundResource(R.drawable.top1_fans_icon_bg);
                    mSelfPoint.setBackgroundResource(R.drawable.top1_point_bg);
                    break;
                case "2":
                    mSelfIcon.setBackgroundResource(R.drawable.top2_fans_icon_bg);
                    mFakeIcon.setBackgroundResource(R.drawable.top2_fans_icon_bg);
                    mSelfPoint.setBackgroundResource(R.drawable.top2_point_bg);
                    break;
                case "3":
                    mSelfIcon.setBackgroundResource(R.drawable.top3_fans_icon_bg);
                    mFakeIcon.setBackgroundResource(R.drawable.top3_fans_icon_bg);
                    mSelfPoint.setBackgroundResource(R.drawable.top3_point_bg);
                    break;
            }

            // Filling stops at the smaller of topN's size and three; with two users the third slot
            // keeps its previous avatar and points.
            for (int i = 0; i < propRankInfo.getTopN().size(); i++) {
                if (i >= topIcons.size()) {
                    break;
                }
                PropRankUser user = propRankInfo.getTopN().get(i);
                ImageFetcher.loadImage(topIcons.get(i), user.getUserIcon());
                topPoints.get(i).setText(CommonUtil.tenTh2wan(user.getPoints()));
            }
        }
    }

    /**
     * Plays the rise to first place, 330 + 417 + 250 + 250 = 1247 ms in all: rank pulse, the user
     * sliding onto slot 1, then the old first moving to slot 2 while slots 2 and 3 fade, then slot
     * 2 reappearing and sliding onto slot 3.
     */
    public void doAnim1(PropRankInfo propRankInfo) {
        AnimatorSet rankAnimatorSet = new AnimatorSet();

        ObjectAnimator top2IconAlphaAnimator = ObjectAnimator.ofFloat(mTop2Icon, "alpha", 1f, 0f);
        ObjectAnimator top2PointAlphaAnimator = ObjectAnimator.ofFloat(mTop2Point, "alpha", 1f, 0f);
        ObjectAnimator top3IconAlphaAnimator = ObjectAnimator.ofFloat(mTop3Icon, "alpha", 1f, 0f);
        ObjectAnimator top3PointAlphaAnimator = ObjectAnimator.ofFloat(mTop3Point, "alpha", 1f, 0f);
        // Offsets are layout distances between slots, e.g. top2 left 400 and top1 left 200 give a
        // 200 px shift; before layout every getLeft is 0, so nothing would move.
        ObjectAnimator top1IconTransAnimator = ObjectAnimator.ofFloat(mTop1Icon, "translationX", 0, mTop2Icon.getLeft() - mTop1Icon.getLeft());
        ObjectAnimator top1PointTransAnimator = ObjectAnimator.ofFloat(mTop1Point, "translationX", 0, mTop2Point.getLeft() - mTop1Point.getLeft());

        AnimatorSet rankAlphaSet = new AnimatorSet();
        rankAlphaSet.playTogether(
                top2IconAlphaAnimator,
                top2PointAlphaAnimator,
                top3IconAlphaAnimator,
                top3PointAlphaAnimator,
                top1IconTransAnimator,
                top1PointTransAnimator);
        rankAlphaSet.setDuration(250);
        rankAlphaSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The old first place takes the second-place look as it starts moving into slot 2.
                mTop1Icon.setBackgroundResource(R.drawable.top2_fans_icon_bg);
                mTop1Point.setBackgroundResource(R.drawable.top2_point_bg);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        AnimatorSet rankTransSet = new AnimatorSet();
        ObjectAnimator top2IconAnim = ObjectAnimator.ofFloat(mTop2Icon, "translationX", 0, mTop3Icon.getLeft() - mTop2Icon.getLeft());
        ObjectAnimator top2PointAnim = ObjectAnimator.ofFloat(mTop2Point, "translationX", 0, mTop3Point.getLeft() - mTop2Point.getLeft());
        rankTransSet.playTogether(top2IconAnim, top2PointAnim);
        rankTransSet.setDuration(250);
        rankTransSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Slot 2 views were faded out by the previous step, so they are made opaque again
                // and restyled as third place before sliding onto slot 3.
                mTop2Icon.setAlpha(1f);
                mTop2Point.setAlpha(1f);
                mTop2Icon.setBackgroundResource(R.drawable.top3_fans_icon_bg);
                mTop2Point.setBackgroundResource(R.drawable.top3_point_bg);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        initAnimListener(rankAnimatorSet, propRankInfo);
        // playSequentially runs the four sets one after another in the listed order; the self
        // offsets are read here, before any step has moved a view.
        rankAnimatorSet.playSequentially(getSelfRankScaleAnims(R.drawable.top1_fans_icon_bg, R.drawable.top1_point_bg), getSelfTransAnims(mTop1Icon.getLeft() - mSelfIcon.getLeft(), mTop1Point.getLeft() - mSelfPoint.getLeft()), rankAlphaSet, rankTransSet);
        rankAnimatorSet.start();
    }

    /**
     * Rise to second place: pulse, slide onto slot 2, then slot 3 fades while slot 2 slides onto
     * it, 330 + 417 + 250 = 997 ms; slot 1 is not animated.
     */
    public void doAnim2(PropRankInfo propRankInfo) {
        AnimatorSet rankAnimatorSet = new AnimatorSet();

        ObjectAnimator top3IconAlphaAnimator = ObjectAnimator.ofFloat(mTop3Icon, "alpha", 1f, 0f);
        ObjectAnimator top3PointIconAlphaAnimator = ObjectAnimator.ofFloat(mTop3Point, "alpha", 1f, 0f);

        ObjectAnimator top2IconAnimator = ObjectAnimator.ofFloat(mTop2Icon, "translationX", 0, mTop3Icon.getLeft() - mTop2Icon.getLeft());
        ObjectAnimator top2PointAnimator = ObjectAnimator.ofFloat(mTop2Point, "translationX", 0, mTop3Point.getLeft() - mTop2Point.getLeft());

        AnimatorSet rankSet = new AnimatorSet();
        rankSet.playTogether(top3IconAlphaAnimator, top3PointIconAlphaAnimator, top2IconAnimator, top2PointAnimator);
        rankSet.setDuration(250);

        initAnimListener(rankAnimatorSet, propRankInfo);
        rankAnimatorSet.playSequentially(getSelfRankScaleAnims(R.drawable.top2_fans_icon_bg, R.drawable.top2_point_bg), getSelfTransAnims(mTop2Icon.getLeft() - mSelfIcon.getLeft(), mTop2Point.getLeft() - mSelfPoint.getLeft()), rankSet);
        rankAnimatorSet.start();
    }

    /**
     * Rise to third place needs only the pulse and the 417 ms slide onto slot 3, 747 ms in all; no
     * top slot is animated.
     */
    public void doAnim3(PropRankInfo propRankInfo) {
        AnimatorSet rankAnimatorSet = new AnimatorSet();
        AnimatorSet scaleSet = getSelfRankScaleAnims(R.drawable.top3_fans_icon_bg, R.drawable.top3_point_bg);
        AnimatorSet transSet = getSelfTransAnims(mTop3Icon.getLeft() - mSelfIcon.getLeft(), mTop3Point.getLeft() - mSelfPoint.getLeft());

        initAnimListener(rankAnimatorSet, propRankInfo);

        rankAnimatorSet.playSequentially(scaleSet, transSet);
        rankAnimatorSet.start();
    }

    /**
     * 用户排名文字先放大再缩小，结束后切换用户头像和道具数的背景
     *
     * @return AnimatorSet
     */
    private AnimatorSet getSelfRankScaleAnims(int iconBg, int pointBg) {
        //用户自己第几名的称谓放大效果
        AnimatorSet rankScaleAnimatorSet = new AnimatorSet();
        // Values 1, 1, 2, 1 are spread across the 330 ms, so the text keeps its size for the first
        // third, reaches double size at two thirds and is back to normal at the end.
        ObjectAnimator rankScaleAnimatorX = ObjectAnimator.ofFloat(mSelfRank, "scaleX", 1f, 1f, 2f, 1f);
        ObjectAnimator rankScaleAnimatorY = ObjectAnimator.ofFloat(mSelfRank, "scaleY", 1f, 1f, 2f, 1f);
        rankScaleAnimatorSet.setDuration(330);
        rankScaleAnimatorSet.playTogether(rankScaleAnimatorX, rankScaleAnimatorY);
        rankScaleAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Backgrounds switch only when the pulse ends, just before the slide starts, and
                // the fake views get the same ones.
                mSelfPoint.setBackgroundResource(pointBg);
                mSelfIcon.setBackgroundResource(iconBg);
                mFakePoint.setBackgroundResource(pointBg);
                mFakeIcon.setBackgroundResource(iconBg);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return rankScaleAnimatorSet;
    }

    /**
     * 用户头像和道具数水平平移到目标位置
     *
     * @return AnimatorSet
     */
    private AnimatorSet getSelfTransAnims(int moveIcon, int movePoint) {
        AnimatorSet rankTransAnimatorSet = new AnimatorSet();
        // Each run starts from translation 0, so leftover translation from an earlier run does not
        // add to the offset.
        ObjectAnimator iconSelfAnimator = ObjectAnimator.ofFloat(mSelfIcon, "translationX", 0, moveIcon);
        ObjectAnimator selfPointAnimator = ObjectAnimator.ofFloat(mSelfPoint, "translationX", 0, movePoint);

        rankTransAnimatorSet.setDuration(417);
        rankTransAnimatorSet.playTogether(iconSelfAnimator, selfPointAnimator);
        return rankTransAnimatorSet;
    }

    private void doSomethingWhenAnimStart(PropRankInfo propRankInfo) {
        // Unlike setData, rank and points are written unformatted, straight from userRank and
        // userPoints.
        mSelfRank.setText(String.format("第%s名", propRankInfo.userRank));
        mSelfPoint.setText(propRankInfo.userPoints);
        mFakePoint.setText(propRankInfo.userPoints);
        // The fake views are shown but never animated, so they stay at the user's own spot while
        // the real self views slide away.
        mFakeIcon.setVisibility(VISIBLE);
        mFakePoint.setVisibility(VISIBLE);
    }

    private void initAnimListener(AnimatorSet rankSet, PropRankInfo propRankInfo) {
        rankSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                doSomethingWhenAnimStart(propRankInfo);
            }

            // The reset is posted to the UI thread, so it runs after this end callback has
            // returned.
            @Override
            public void onAnimationEnd(Animator animation) {
                //动画执行完毕之后所有的效果回到最初状态
                UiThreadUtil.postRunnable(() -> refreshData(propRankInfo));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // Translations and alphas must be cleared first, because setData only sets text,
            // images and rank 1 to 3 backgrounds.
            private void refreshData(PropRankInfo propRankInfo) {
                resetViews();
                setData(propRankInfo);
            }
        });
    }

    /**
     * Returns the top slots to their laid-out positions, full opacity and rank-matched
     * backgrounds, and hides the fake points; mSelfIcon's background is left for setData to set.
     */
    private void resetViews() {
        this.mSelfIcon.setTranslationX(0);
        this.mSelfPoint.setTranslationX(0);

        mTop1Icon.setTranslationX(0);
        mTop2Icon.setTranslationX(0);
        mTop3Icon.setTranslationX(0);
        mTop2Icon.setAlpha(1f);
        mTop3Icon.setAlpha(1f);
        mTop1Icon.setBackgroundResource(R.drawable.top1_fans_icon_bg);
        mTop2Icon.setBackgroundResource(R.drawable.top2_fans_icon_bg);
        mTop3Icon.setBackgroundResource(R.drawable.top3_fans_icon_bg);

        mTop1Point.setTranslationX(0);
        mTop2Point.setTranslationX(0);
        mTop3Point.setTranslationX(0);
        mTop2Point.setAlpha(1f);
        mTop3Point.setAlpha(1f);
        mTop1Point.setBackgroundResource(R.drawable.top1_point_bg);
        mTop2Point.setBackgroundResource(R.drawable.top2_point_bg);
        mTop3Point.setBackgroundResource(R.drawable.top3_point_bg);

        mFakePoint.setVisibility(GONE);
    }
}
