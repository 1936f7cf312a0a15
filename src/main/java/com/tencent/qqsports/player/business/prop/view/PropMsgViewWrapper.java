/*
 * Binds one prop-message row in a live-room list, with a user image, a prop icon, styled text, a
 * combo count and a progress bar. fillDataToView picks a layout by message type: "401" builds the
 * nickname, receiver and heart-points text, "403" shows two ad phrases, and anything else leaves a
 * blank row. An outside animator then reports state 0 and state 1 through onAnimatorStateChanged.
 * State 0 resets the icon scale, the count and the progress; state 1 plays the icon pop, the count
 * slide and the progress fill. When the fill should be done, a delayed runnable tells the
 * listener, which also gets the taps on the head, icon and button.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.prop.adapter.PropMsgListAdapter;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.spans.CenterImageSpan;

public class PropMsgViewWrapper extends ListViewBaseWrapper implements View.OnClickListener, IPropAnimatorInterface {
    private static final String TAG = "PropMsgViewWrapper";
    private static final String SEND_TO = "\n送给 ";
    private static final String BLANK = "  ";
    private static final String HEART = "[heart]";
    /**
     * Pixel sizes are read once when the class loads; the GIF style uses the LARGE icon and bar
     * sizes and the ORANGE height to place the icon.
     */
    private static final int PROP_ICON_SIZE_NORMAL = CApplication.getDimensionPixelSize(R.dimen.prop_icon_height_normal);
    private static final int PROP_ICON_SIZE_LARGE = CApplication.getDimensionPixelSize(R.dimen.prop_icon_height_large);
    private static final int PROP_BAR_HEIGHT_NORMAL = CApplication.getDimensionPixelSize(R.dimen.prop_bar_height_normal);
    private static final int PROP_BAR_HEIGHT_LARGE = CApplication.getDimensionPixelSize(R.dimen.prop_bar_height_large);
    private static final int PROP_ORANGE_BAR_HEIGHT = CApplication.getDimensionPixelSize(R.dimen.live_room_prop_user_icon_size);
    private TextView mContent;
    private RecyclingImageView mPropIcon;
    private RecyclingImageView mUserImg;
    private PropNumView mNumView;
    private PropProgressView propProgressView;
    private PropMsgPO mPropMsgPO;
    private PropMsgListAdapter.IPropWrapperListener mClickListener;
    private TextView mRankTextView;
    private TextView mTextBtn;
    /**
     * Span objects and the builder are reused by every bind. Each fill method must clear the
     * builder and its spans before it appends text again.
     */
    private RelativeSizeSpan mSmallSizeSpan = new RelativeSizeSpan(0.83f);
    private StyleSpan mBoldSpan = new StyleSpan(Typeface.BOLD);
    private ForegroundColorSpan mWhiteColorSpan;
    private SpannableStringBuilder mSpannableStringBuilder;
    private CenterImageSpan mImageSpan;
    /**
     * Scale pop for the prop icon, 0.6 to 1.3 to 1.0. It is built once per inflated view and
     * restarted each time the row reaches the appeared state.
     */
    private AnimatorSet propIconAnimator;

    public PropMsgViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType,
                                   boolean bForceLayout, boolean bScrolling, ViewGroup parent) {
        // The view tree, listeners, animator and spans are built only on the first call; later
        // calls return the recycled view as it is.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutRes(), parent, false);
            // Draws the content container above its siblings. Turning off clipping lets the icon
            // show outside the row when it is scaled to 1.3 or moved up in GIF style.
            convertView.findViewById(R.id.content_container).bringToFront();
            ((ViewGroup) convertView).setClipChildren(false);
            ((ViewGroup) convertView).setClipToPadding(false);
            mContent = (TextView) convertView.findViewById(R.id.content);
            mPropIcon = convertView.findViewById(R.id.prop_icon);
            mUserImg = convertView.findViewById(R.id.user_img);
            mNumView = convertView.findViewById(R.id.prop_num);
            mRankTextView = (TextView) convertView.findViewById(R.id.rank_text);
            mTextBtn = (TextView) convertView.findViewById(R.id.prop_btn);
            propProgressView = convertView.findViewById(R.id.prop_propgress);
            mUserImg.setOnClickListener(this);
            mRankTextView.setOnClickListener(this);
            mPropIcon.setOnClickListener(this);
            mTextBtn.setOnClickListener(this);

            propIconAnimator = new AnimatorSet();
            propIconAnimator.playTogether(ObjectAnimator.ofFloat(mPropIcon, "ScaleX", 0.6f, 1.3f, 1.0f),
                    ObjectAnimator.ofFloat(mPropIcon, "ScaleY", 0.6f, 1.3f, 1.0f));
            propIconAnimator.setInterpolator(new OvershootInterpolator());
            propIconAnimator.setDuration(500);
            mSpannableStringBuilder = new SpannableStringBuilder();
            mWhiteColorSpan = new ForegroundColorSpan(CApplication.getColorFromRes(R.color.std_white0));
        }
        return convertView;
    }

    /**
     * Subclasses can override this to inflate a different layout; it must still hold every id
     * looked up in inflateConvertView.
     */
    protected int getLayoutRes() {
        return R.layout.comment_prop_layout;
    }

    public void setClickListener(PropMsgListAdapter.IPropWrapperListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void fillDataToView(Object parent, Object dataItem, int position, int viewType, boolean bForceLayout, boolean bScrolling) {
        // Cancels a completion notice still pending from the last item. The runnable reads
        // mPropMsgPO when it runs, so without this a recycled row could report the new item as
        // complete.
        UiThreadUtil.removeRunnable(mNotifyProgressRunnable);
        if (dataItem instanceof PropMsgPO) {
            mPropMsgPO = (PropMsgPO) dataItem;
            applyGifStyle(mPropMsgPO.hasGif());
            fillPropData(mPropMsgPO);
        } else {
            setPropIconSize(PROP_ICON_SIZE_NORMAL);
            mPropMsgPO = null;
            fillEmptyProp();
        }
    }

    /**
     * A null message leaves the views as they are; unknown types go to fillEmptyProp.
     */
    private void fillPropData(PropMsgPO propMsgPO) {
        if (propMsgPO != null) {
            switch (propMsgPO.getType()) {
                case "401":
                    fillNormalProp(propMsgPO);
                    break;
                case "403":
                    fillAdProp(propMsgPO);
                    break;
                default:
                    //其他类型的消息，填充成空内容
                    fillEmptyProp();
                    break;
            }
        }
    }

    private void fillNormalProp(PropMsgPO propMsgPO) {
        if (propMsgPO != null) {
            mPropIcon.setVisibility(View.VISIBLE);
            ImageFetcher.loadImage(mUserImg, propMsgPO.getUserIcon());
            ImageFetcher.loadImage(mPropIcon, propMsgPO.getPropIcon());
            mRankTextView.setVisibility(View.GONE);
            mNumView.setVisibility(View.GONE);
            mTextBtn.setVisibility(View.GONE);

            // Both clears are needed: clear() drops the text, and clearSpans() drops the spans
            // left from the last bind.
            mSpannableStringBuilder.clear();
            mSpannableStringBuilder.clearSpans();
            // Nickname and receiver are each trimmed to a third of the screen width, so together
            // they fit on the two lines allowed below.
            String nickName = CommonUtil.getTrimDownString(propMsgPO.getUserNick(), mContent.getPaint(), SystemUtil.getScreenWidthIntPx() / 3);
            String receiver = CommonUtil.getTrimDownString(propMsgPO.getTargetName(), mContent.getPaint(), SystemUtil.getScreenWidthIntPx() / 3);
            mSpannableStringBuilder.append(nickName);
            if (!TextUtils.isEmpty(receiver)) {
                mSpannableStringBuilder.append(SEND_TO).append(receiver);
            }
            boolean isAddHeart = false;
            String points = propMsgPO.getPoints();
            // The heart is added only when the heart flag is set and CommonUtil.optInt of points,
            // called with -1 as its fallback, is above zero.
            if (propMsgPO.isHeartShow() && CommonUtil.optInt(points, -1) > 0) {
                points = String.valueOf(points);
                mSpannableStringBuilder.append(BLANK).append(HEART).append("+").append(points);
                isAddHeart = true;
            }

            // The nickname gets the 0.83 size. Everything after it, including the receiver and the
            // points, is white and bold.
            mSpannableStringBuilder.setSpan(mSmallSizeSpan, 0, nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mSpannableStringBuilder.setSpan(mWhiteColorSpan, nickName.length(), mSpannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mSpannableStringBuilder.setSpan(mBoldSpan, nickName.length(), mSpannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (isAddHeart) {
                if (mImageSpan == null) {
                    mImageSpan = new CenterImageSpan(mContext, R.drawable.ic_heart);
                }
                //[heart]文本替换为心形图片
                int start = nickName.length() + (TextUtils.isEmpty(receiver) ? 0 : 4) + 2 + (TextUtils.isEmpty(receiver) ? 0 : receiver.length());
                int end = start + 7;
                mSpannableStringBuilder.setSpan(mImageSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            CommonUtil.setTextSize(mContext, mContent, R.dimen.text_hint1_size);
            // Removes the width cap an ad bind may have set on this recycled view.
            mContent.setMaxWidth(Integer.MAX_VALUE);
            mContent.setMaxLines(2);
            mContent.setText(mSpannableStringBuilder);
            // The progress bar appears only when the shower count is positive. Showing or hiding
            // it also moves the count view's left margin.
            if (propMsgPO.getPropShowerCount() > 0) {
                showProgressView();
            } else {
                hideProgressView();
            }
        }
    }

    private void fillAdProp(PropMsgPO propMsgPO) {
        if (propMsgPO != null) {
            ImageFetcher.loadImage(mUserImg, propMsgPO.getLogo());
            ImageFetcher.loadImage(mPropIcon, propMsgPO.getPic());
            mPropIcon.setVisibility(View.VISIBLE);
            mRankTextView.setVisibility(View.GONE);
            mNumView.setVisibility(View.GONE);
            mTextBtn.setVisibility(View.GONE);
            hideProgressView();

            mSpannableStringBuilder.clear();
            mSpannableStringBuilder.clearSpans();
            if (!TextUtils.isEmpty(propMsgPO.getAdword1())) {
                mSpannableStringBuilder.append(propMsgPO.getAdword1());
                // Only the first ad phrase is white; the second keeps the TextView's own color.
                mSpannableStringBuilder.setSpan(mWhiteColorSpan, 0, propMsgPO.getAdword1().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(propMsgPO.getAdword2())) {
                mSpannableStringBuilder.append(propMsgPO.getAdword2());
            }
            CommonUtil.setTextSize(mContext, mContent, R.dimen.text_hint1_size);
            // Ad text is capped at a third of the screen width, unlike normal props.
            mContent.setMaxWidth(SystemUtil.getScreenWidthIntPx() / 3);
            mContent.setMaxLines(2);
            mContent.setText(mSpannableStringBuilder);
        }
    }

    private void fillEmptyProp() {
        // Loading null clears the images left in the recycled views by the previous item.
        ImageFetcher.loadImage(mUserImg, null);
        ImageFetcher.loadImage(mPropIcon, null);
        mPropIcon.setVisibility(View.VISIBLE);
        mRankTextView.setVisibility(View.GONE);
        mTextBtn.setVisibility(View.GONE);
        mNumView.setVisibility(View.GONE);
        mSpannableStringBuilder.clear();
        mSpannableStringBuilder.clearSpans();
        mSpannableStringBuilder.append(" ");//保证TextView的高度
        mContent.setMaxWidth(Integer.MAX_VALUE);
        mContent.setMaxLines(1);
        mContent.setText(mSpannableStringBuilder);
        hideProgressView();
    }

    private void applyGifStyle(boolean isGif) {
        setPropIconSize(isGif ? PROP_ICON_SIZE_LARGE : PROP_ICON_SIZE_NORMAL);
        setWrapperHeight(isGif ? PROP_BAR_HEIGHT_LARGE : PROP_BAR_HEIGHT_NORMAL);
        // In GIF style the large icon is moved up by half of how much it exceeds the orange bar
        // height, then back down 6dp. Example: a 60px icon and a 36px bar give -12px + 6dp;
        // otherwise the offset is reset to 0.
        mPropIcon.setTranslationY(isGif ? -(PROP_ICON_SIZE_LARGE - PROP_ORANGE_BAR_HEIGHT) / 2.0f + SystemUtil.dpToPx(6) : 0);
    }

    private void setWrapperHeight(int height) {
        if (convertView != null) {
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            if (lp != null) {
                // setLayoutParams runs only when the height really changes, so binding the same
                // style again does not request a new layout.
                if (lp.height != height) {
                    lp.height = height;
                    convertView.setLayoutParams(lp);
                }
            }
        }
    }

    private void setPropIconSize(int size) {
        if (mPropIcon != null) {
            ViewGroup.LayoutParams lp = mPropIcon.getLayoutParams();
            if (lp != null) {
                // Width and height are kept equal, so the icon stays square.
                if (lp.height != size || lp.width != size) {
                    lp.height = size;
                    lp.width = size;
                    mPropIcon.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    public void onAnimatorStateChanged(View animatorView, Object tag, int state) {
        //state: 0 - 浮现中，1 - 浮现完毕
        if (mPropIcon != null && mNumView != null) {
            // Any state other than 0 or 1 is ignored. Nothing runs until inflateConvertView has
            // created the views.
            if (state == 0) {
                doAppearingStatus();
            } else if (state == 1) {
                doAppearedStatus();
            }
        }
    }

    private void doAppearedStatus() {
        if (propIconAnimator != null) {
            propIconAnimator.start();
        }
        translateNumview();
        // If the count view animates, its returned duration replaces the 1.2s default, so the
        // progress bar fills over the same time as the count.
        long duration = 1200L; //连击进度条动画的时长默认为1.2s
        if (mPropMsgPO != null && mPropMsgPO.getHitBeginNum() > 0) {
            duration = mNumView.animateNum(mPropMsgPO.getHitBeginNum(), mPropMsgPO.getTotalNum());
            mNumView.setVisibility(View.VISIBLE);
        } else {
            mNumView.setVisibility(View.GONE);
        }
        if (propProgressView.getVisibility() == View.VISIBLE) {
            // The fill runs only while the bar is visible, which happens only for "401" messages
            // with a positive shower count. A missing message fills to 0.
            propProgressView.animateStart(mPropMsgPO != null ? mPropMsgPO.getHitProgress() : 0f, duration);
            if (mClickListener != null) {
                // The completion notice is posted only when a listener exists, and only after the
                // fill should have finished. The next fillDataToView cancels it.
                UiThreadUtil.postDelay(mNotifyProgressRunnable, duration);
            }
        }
    }

    private void doAppearingStatus() {
        // Resets to the start state that doAppearedStatus animates from. The 0.6 scale matches the
        // first value of propIconAnimator.
        propProgressView.setProgress(0f);
        mPropIcon.setScaleX(0.6f);
        mPropIcon.setScaleY(0.6f);
        if (mPropMsgPO != null) {
            // Shows the starting hit number now; animateNum later counts it up to the total.
            mNumView.setNum(mPropMsgPO.getHitBeginNum());
        }
    }

    private void translateNumview() {
        if (mNumView != null) {
            // A new set is made on every call. It slides the count in from 50dp to the left and
            // fades it in over 800ms.
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(mNumView, "translationX", -SystemUtil.dpToPx(50), 0f),
                    ObjectAnimator.ofFloat(mNumView, "alpha", 0.0f, 1.0f));
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.setDuration(800L);
            set.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            int id = v.getId();
            // The avatar and the rank text both count as a head tap. mPropMsgPO may be null when
            // the row was bound to a non-message item.
            if (id == R.id.user_img || id == R.id.rank_text) {
                mClickListener.onHeadIconClick(mPropMsgPO);
            } else if (id == R.id.prop_icon) {
                mClickListener.onPropIconClick(mPropMsgPO);
            } else if (id == R.id.prop_btn) {
                mClickListener.onPropBtnClick(mPropMsgPO);
            }
        }
    }

    private Runnable mNotifyProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks the listener and message again, since either may have changed during the
            // delay.
            if (mClickListener != null && mPropMsgPO != null) {
                mClickListener.onPropProgressComplete(mPropMsgPO);
            }
        }
    };

    private void hideProgressView() {
        if (propProgressView != null) {
            propProgressView.setVisibility(View.GONE);
        }
        if (mNumView != null) {
            // With no progress bar the count sits 2dp from its left neighbour; showProgressView
            // uses 8dp instead.
            ViewUtils.setViewLeftMargin(mNumView, SystemUtil.dpToPx(2));
        }
    }

    private void showProgressView() {
        if (propProgressView != null) {
            propProgressView.setVisibility(View.VISIBLE);
        }
        if (mNumView != null) {
            ViewUtils.setViewLeftMargin(mNumView, SystemUtil.dpToPx(8));
        }
    }
}
