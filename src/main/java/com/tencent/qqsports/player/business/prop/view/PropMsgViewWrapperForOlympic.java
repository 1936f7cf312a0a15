/*
 * Binds one prop message to a list row and plays the row's two-stage entrance animation.
 * inflateConvertView inflates the row once, caches its child views and builds a reusable scale
 * animator for the icon. fillDataToView then picks a fill routine from the message type, which
 * also decides whether the progress bar is shown. Calls to onAnimatorStateChanged with state 0
 * reset the icon, counter and progress; state 1 then plays the icon pop, the counter slide-in and
 * count-up, and the progress fill. The counter's returned duration times both the progress fill
 * and a delayed onPropProgressComplete callback, and fillDataToView cancels that callback whenever
 * the row is rebound.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.prop.adapter.PropMsgListAdapter;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

public class PropMsgViewWrapperForOlympic extends ListViewBaseWrapper implements View.OnClickListener, IPropAnimatorInterface {
    private static final String TAG = "PropMsgViewWrapper";

    private static final String BLANK = " ";
    private static final String SEND_TO = "送给";
    private static final int MARGIN_LEFT_MIN = 2, MARGIN_LEFT_MAX = 8;
    // translateX dp
    private static final int TRANSLATE_DP = 50;
    // translate duration
    private static final long DURATION_TRANSLATE = 800;
    // scale duration
    private static final long DURATION_SCALE = 500;
    //scale value
    private static final float SCALE_MIN = 0.6f, SCALE_NORMAL = 1, SCALE_MAX = 1.3f;

    /**
     * These pixel sizes are read from resources once, when the class loads, and are shared by
     * every instance; they feed only the icon and row sizing in applyGifStyle.
     */
    private static final int PROP_ICON_SIZE_NORMAL = CApplication.getDimensionPixelSize(R.dimen.prop_icon_height_normal);
    private static final int PROP_ICON_SIZE_LARGE = CApplication.getDimensionPixelSize(R.dimen.prop_icon_height_large);

    private static final int PROP_BAR_HEIGHT_NORMAL = CApplication.getDimensionPixelSize(R.dimen.prop_bar_height_normal);
    private static final int PROP_BAR_HEIGHT_LARGE = CApplication.getDimensionPixelSize(R.dimen.prop_bar_height_large);
    private static final int PROP_ORANGE_BAR_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.live_room_prop_user_icon_size);

    /**
     * Holds the message currently bound to the row, or null after a non-PropMsgPO item is bound;
     * click callbacks receive it as it is, so listeners may get null.
     */
    private PropMsgPO mPropMsgPO;
    private TextView mContent;
    private TextView mUserNameTv;
    private RecyclingImageView mPropIcon, mUserImg;
    private PropNumView mNumView;
    /**
     * Built once per inflated row and restarted on every second-stage call; it scales the icon
     * from SCALE_MIN up past SCALE_MAX and back to SCALE_NORMAL.
     */
    private AnimatorSet mPropIconAnimator;

    private PropMsgListAdapter.IPropWrapperListener mClickListener;
    private PropProgressView propProgressView;

    /**
     * Runs after the progress fill so the listener learns that the shown message's progress
     * finished; it re-checks both fields because they may have changed between posting and
     * running.
     */
    private final Runnable mNotifyProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mClickListener != null && mPropMsgPO != null) {
                mClickListener.onPropProgressComplete(mPropMsgPO);
            }
        }
    };

    public PropMsgViewWrapperForOlympic(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int groupPosition, int relativePosition,
                                   boolean expanded, boolean changedView, ViewGroup parent) {
        // Child lookups and animator setup happen only on first inflation; a recycled convertView
        // keeps the references already cached in the fields.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutRes(), parent, false);
            mContent = (TextView) convertView.findViewById(R.id.content);
            mPropIcon = (RecyclingImageView) convertView.findViewById(R.id.prop_icon);
            mUserImg = (RecyclingImageView) convertView.findViewById(R.id.user_img);
            mNumView = (PropNumView) convertView.findViewById(R.id.prop_num);
            mUserNameTv = (TextView) convertView.findViewById(R.id.tv_user_name);
            propProgressView = (PropProgressView) convertView.findViewById(R.id.prop_progress);

            // Only the user image and the prop icon are wired to onClick here.
            mUserImg.setOnClickListener(this);
            mPropIcon.setOnClickListener(this);
            mPropIconAnimator = new AnimatorSet();
            mPropIconAnimator.playTogether(ObjectAnimator.ofFloat(mPropIcon, "scaleX", SCALE_MIN, SCALE_MAX, SCALE_NORMAL),
                    ObjectAnimator.ofFloat(mPropIcon, "scaleY", SCALE_MIN, SCALE_MAX, SCALE_NORMAL));
            mPropIconAnimator.setInterpolator(new OvershootInterpolator());
            mPropIconAnimator.setDuration(DURATION_SCALE);
        }
        return convertView;
    }

    /**
     * An override must inflate a layout that still contains every id looked up above; otherwise
     * the cached fields end up null and later calls on them throw.
     */
    protected int getLayoutRes() {
        return R.layout.combo_prop_layout;
    }

    public void setClickListener(PropMsgListAdapter.IPropWrapperListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void fillDataToView(Object listObj, Object parentObj, int groupPosition, int relativePosition,
                               boolean expanded, boolean hasChangedView) {
        // Cancels a completion callback still pending from the previous binding, so a recycled row
        // never reports progress for the message it showed before.
        UiThreadUtil.removeRunnable(mNotifyProgressRunnable);
        // Any other parent object clears the row and drops the message reference.
        if (parentObj instanceof PropMsgPO) {
            mPropMsgPO = (PropMsgPO) parentObj;
            fillPropData(mPropMsgPO);
        } else {
            mPropMsgPO = null;
            fillEmptyProp();
        }
    }

    private void fillPropData(PropMsgPO data) {
        if (data != null) {
            // The type string picks the fill routine: "401" fills sender, prop and progress; "403"
            // fills logo, picture and two ad words; any other type blanks the row. A null data
            // leaves the views as they were.
            switch (data.getType()) {
                case "401":
                    configStyle(data);
                    fillNormalProp(data);
                    break;
                case "403":
                    fillAdProp(data);
                    break;
                default:
                    fillEmptyProp();
                    break;
            }
        }
    }

    private void configStyle(PropMsgPO data) {
        boolean isOlympic = data.isOlympic();
    }

    /**
     * Shows the sender's avatar and nick and the prop icon; the counter stays hidden until the
     * second animation stage decides whether to show it.
     */
    private void fillNormalProp(PropMsgPO data) {
        if (data != null) {
            mPropIcon.setVisibility(View.VISIBLE);
            ImageFetcher.loadImage(mUserImg, data.getUserIcon());
            ImageFetcher.loadImage(mPropIcon, data.getPropIcon());
            mUserNameTv.setText(data.getUserNick());
            mNumView.setVisibility(View.GONE);

            // Builds the caption: with target name "A" and props name "B" it reads SEND_TO
            // followed by "A B"; with an empty target name it is only "B".
            StringBuilder sb = new StringBuilder();
            String name = data.getTargetName();
            if (!TextUtils.isEmpty(name)) {
                sb.append(SEND_TO).append(name).append(BLANK);
            }
            sb.append(data.getPropsName());
            mContent.setText(sb);
            // A positive shower count shows the progress bar and widens the counter's left margin;
            // zero or less hides the bar.
            int piece = data.getPropShowerCount();
            if (piece > 0) {
                showProgressView();
            } else {
                hideProgressView();
            }
        }
    }

    /**
     * Ad rows never show progress, which also keeps doAppearedStatus from animating it or posting
     * the completion callback.
     */
    private void fillAdProp(PropMsgPO data) {
        ImageFetcher.loadImage(mUserImg, data.getLogo());
        ImageFetcher.loadImage(mPropIcon, data.getPic());
        mPropIcon.setVisibility(View.VISIBLE);
        mNumView.setVisibility(View.GONE);
        hideProgressView();
        mUserNameTv.setText(data.getAdword1());
        mContent.setText(data.getAdword2());
    }

    private void fillEmptyProp() {
        ImageFetcher.loadImage(mUserImg, null);
        ImageFetcher.loadImage(mPropIcon, null);
        mPropIcon.setVisibility(View.VISIBLE);
        mNumView.setVisibility(View.GONE);
        // Lifts any width cap on the caption before the text is cleared.
        mContent.setMaxWidth(Integer.MAX_VALUE);
        mContent.setText(null);
        hideProgressView();
    }

    /**
     * Switches the icon size and row height between their large and normal values. In large mode
     * the icon shifts by minus half of (PROP_ICON_SIZE_LARGE − PROP_ORANGE_BAR_HEIGHT) plus 6dp;
     * for example, 120px and 80px with 6dp = 18px give −20 + 18 = −2px. Normal mode resets the
     * shift to 0.
     */
    private void applyGifStyle(boolean changeStyle) {
        int propIconSize = changeStyle ? PROP_ICON_SIZE_LARGE : PROP_ICON_SIZE_NORMAL;
        setPropIconSize(propIconSize);

        int wrapperHeight = changeStyle ? PROP_BAR_HEIGHT_LARGE : PROP_BAR_HEIGHT_NORMAL;
        setWrapperHeight(wrapperHeight);
        float transY = changeStyle ? (PROP_ICON_SIZE_LARGE - PROP_ORANGE_BAR_HEIGHT) / -2f + SystemUtil.dpToPx(6) : 0f;
        mPropIcon.setTranslationY(transY);
    }

    /**
     * Writes the height only when it differs, which avoids a needless relayout; a row with no
     * layout params yet is left alone.
     */
    private void setWrapperHeight(int height) {
        if (convertView != null) {
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            if (layoutParams != null && layoutParams.height != height) {
                layoutParams.height = height;
                convertView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Uses the same guard as setWrapperHeight: the icon is made square, and params are set only
     * when either side differs.
     */
    private void setPropIconSize(int size) {
        if (mPropIcon != null) {
            ViewGroup.LayoutParams layoutParams = mPropIcon.getLayoutParams();
            if (layoutParams != null && (layoutParams.height != size || layoutParams.width != size)) {
                layoutParams.height = size;
                layoutParams.width = size;
                mPropIcon.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * States other than 0 and 1 are ignored, and so are calls made before inflation has created
     * the icon and counter.
     */
    @Override
    public void onAnimatorStateChanged(View animationView, Object animationData, int animationState) {
        if (mPropIcon == null || mNumView == null) {
            return;
        }
        if (animationState == 0) {
            // 第一阶段
            doAppearingStatus();
        } else if (animationState == 1) {
            // 第二阶段
            doAppearedStatus();
        }
    }

    // 第二阶段
    private void doAppearedStatus() {
        // Second stage: starts the icon pop and the counter slide-in together, then uses the
        // counter's timing for the rest.
        if (mPropIconAnimator != null)
            mPropIconAnimator.start();
        translateNumView();
        // Fallback timing when there is no count-up; otherwise animateNum's return replaces it.
        // For example, begin 5 and total 15 give 10 steps of 80 ms, so 800 ms.
        long delay = 1200;
        if (mPropMsgPO != null && mPropMsgPO.getHitBeginNum() > 0) {
            delay = mNumView.animateNum(mPropMsgPO.getHitBeginNum(), mPropMsgPO.getTotalNum());
            mNumView.setVisibility(View.VISIBLE);
        } else {
            mNumView.setVisibility(View.GONE);
        }

        // Progress animates only when the fill routine made the bar visible. It fills from 0 to
        // the hit progress over the same delay as the count-up, so both finish together, and the
        // completion callback is posted for that same moment.
        if (propProgressView.getVisibility() == View.VISIBLE) {

            propProgressView.animateStart(mPropMsgPO != null ? mPropMsgPO.getHitProgress() : 0, delay);

            if (mClickListener != null) {
                UiThreadUtil.postDelay(mNotifyProgressRunnable, delay);
            }
        }
    }

    // 第一阶段
    private void doAppearingStatus() {
        // First stage: sets progress to empty, the icon to SCALE_MIN and the counter to the
        // starting hit number, so the second stage's scale animation and count-up begin from
        // values already on screen; a starting number of 0 hides the counter.
        propProgressView.setProgress(0);
        mPropIcon.setScaleX(SCALE_MIN);
        mPropIcon.setScaleY(SCALE_MIN);
        mNumView.setNum(mPropMsgPO != null ? mPropMsgPO.getHitBeginNum() : 0);
    }

    /**
     * Each call builds a fresh animator that slides the counter in from 50dp to the left of its
     * place while fading it from transparent to opaque over 800 ms.
     */
    private void translateNumView() {
        if (mNumView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator translateX = ObjectAnimator.ofFloat(mNumView, "translationX", -SystemUtil.dpToPx(TRANSLATE_DP), 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mNumView, "alpha", 0, 1);
            animatorSet.playTogether(translateX, alpha);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(DURATION_TRANSLATE);
            animatorSet.start();
        }
    }

    /**
     * Dispatches by view id to the listener, passing the bound message even when it is null;
     * nothing happens when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            switch (v.getId()) {
                case R.id.user_img:
                case R.id.rank_text:
                    mClickListener.onHeadIconClick(mPropMsgPO);
                    break;
                case R.id.prop_icon:
                    mClickListener.onPropIconClick(mPropMsgPO);
                    break;
                case R.id.prop_btn:
                    mClickListener.onPropBtnClick(mPropMsgPO);
                    break;
            }
        }
    }

    /**
     * With progress hidden, the counter sits closer at a 2dp left margin, versus 8dp in
     * showProgressView.
     */
    private void hideProgressView() {
        if (propProgressView != null) {
            propProgressView.setVisibility(View.GONE);
        }
        if (mNumView != null) {
            ViewUtils.setViewLeftMargin(mNumView, SystemUtil.dpToPx(MARGIN_LEFT_MIN));
        }
    }

    private void showProgressView() {
        if (propProgressView != null) {
            propProgressView.setVisibility(View.VISIBLE);
        }
        if (mNumView != null) {
            ViewUtils.setViewLeftMargin(mNumView, SystemUtil.dpToPx(MARGIN_LEFT_MAX));
        }
    }
}
