/*
 * Binds one live prop message row and animates it as it enters. The row is inflated once per
 * wrapper, which looks up the child views and builds the icon pop animation. fillDataToView then
 * picks normal, ad or empty content from the message type, and every path hides the count view.
 * Only onAnimatorStateChanged shows the count and pops the icon, and state 0 must come before
 * state 1 so the icon starts at the scale the pop begins with. Clicks are forwarded with the last
 * bound message, which may be null.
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

import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.player.business.prop.adapter.PropMsgListAdapter;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

/**
 * 礼物消息view的wrapper封装类
 */
public class PropMsgViewLiveWrapper extends ListViewBaseWrapper implements View.OnClickListener, IPropAnimatorInterface {
    private final static long DURATION_PROP_NUM = 400;

    private TextView mUserNameTv;
    private TextView mPropNameTv;
    private RecyclingImageView mPropIcon, mUserImg;
    private PropNumView mNumView;
    private PropMsgListAdapter.IPropWrapperListener mClickListener;
    private PropMsgPO mPropMsgPO;
    private AnimatorSet mPropIconAnimator;

    private static final String TAG = "PropMsgViewWrapper";

    public PropMsgViewLiveWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater layoutInflater, int layoutId, int index, boolean isFirst, boolean isLast, ViewGroup parent) {
        // Inflate and wire the views only once. Later calls return the cached view, so the view
        // fields and the icon animator stay tied to that first inflation.
        if (convertView == null) {
            convertView = layoutInflater.inflate(getLayoutRes(), parent, false);
            mUserNameTv = (TextView) convertView.findViewById(R.id.tv_user_name);
            mPropNameTv = (TextView) convertView.findViewById(R.id.tv_prop_name);
            mPropIcon = (RecyclingImageView) convertView.findViewById(R.id.prop_icon);
            mUserImg = (RecyclingImageView) convertView.findViewById(R.id.user_img);
            mNumView = (PropNumView) convertView.findViewById(R.id.prop_num);
            mUserImg.setOnClickListener(this);
            convertView.setOnClickListener(this);
            // The icon grows from 0.6 through 1.3 back to scale 1 in 500 ms. Its 0.6 start matches
            // the scale set in state 0, so the pop begins without a jump.
            mPropIconAnimator = new AnimatorSet();
            mPropIconAnimator.playTogether(
                    ObjectAnimator.ofFloat(mPropIcon, "scaleX", .6f, 1.3f, 1f),
                    ObjectAnimator.ofFloat(mPropIcon, "scaleY", .6f, 1.3f, 1f)
            );
            mPropIconAnimator.setInterpolator(new OvershootInterpolator());
            mPropIconAnimator.setDuration(500);
        }
        return convertView;
    }

    protected int getLayoutRes() {
        return R.layout.comment_prop_layout_live;
    }

    public void setClickListener(PropMsgListAdapter.IPropWrapperListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void fillDataToView(Object param, Object data, int position, int dataType, boolean isPreDataInvalid, boolean isNextDataInvalid) {
        // Anything other than a PropMsgPO, including null, clears the row and drops the bound
        // message, so later clicks forward null.
        if (data instanceof PropMsgPO) {
            mPropMsgPO = (PropMsgPO) data;
            fillPropData(mPropMsgPO);
        } else {
            mPropMsgPO = null;
            fillEmptyProp();
        }
    }

    private void fillPropData(PropMsgPO pojo) {
        if (pojo != null) {
            String type = pojo.getType();
            // 65535 marks no match. The hash cases only narrow the choice and equals confirms the
            // type, so "401" gives 0 (normal prop), "403" gives 1 (ad), and any other type falls
            // to the empty layout.
            char c = 65535;
            switch (type.hashCode()) {
                case 51509:
                    if (type.equals("401")) {
                        c = 0;
                    }
                    break;
                case 51511:
                    if (type.equals("403")) {
                        c = 1;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    fillNormalProp(pojo);
                    break;
                case 1:
                    fillAdProp(pojo);
                    break;
                default:
                    fillEmptyProp();
                    break;
            }
        }
    }

    private void fillNormalProp(PropMsgPO pojo) {
        if (pojo != null) {
            ImageFetcher.loadImage(mUserImg, pojo.getUserIcon());
            ImageFetcher.loadImage(mPropIcon, pojo.getPropIcon());
            mNumView.setVisibility(View.GONE);
            mUserNameTv.setText(pojo.getUserNick());
            if (!TextUtils.isEmpty(pojo.getPropName())) {
                mPropNameTv.setVisibility(View.VISIBLE);
                // The name line reads as 送出 followed by the prop name. An empty name hides the
                // line instead of showing the bare prefix.
                mPropNameTv.setText("送出 " + pojo.getPropName());
            } else {
                mPropNameTv.setVisibility(View.GONE);
            }
        }
    }

    private void fillAdProp(PropMsgPO pojo) {
        if (pojo != null) {
            ImageFetcher.loadImage(mUserImg, pojo.getLogo());
            ImageFetcher.loadImage(mPropIcon, pojo.getPic());
            mNumView.setVisibility(View.GONE);
            // An empty first ad word clears the top text, so a reused row does not keep text from
            // an earlier message.
            if (!TextUtils.isEmpty(pojo.getAdword1())) {
                mUserNameTv.setText(pojo.getAdword1());
            } else {
                mUserNameTv.setText(null);
            }
            if (!TextUtils.isEmpty(pojo.getAdword2())) {
                mPropNameTv.setVisibility(View.VISIBLE);
                mPropNameTv.setText(pojo.getAdword2());
            } else {
                mPropNameTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears both texts and hides the count and the name line, and both image loads are given null
     * instead of a URL.
     */
    private void fillEmptyProp() {
        ImageFetcher.loadImage(mUserImg, null);
        ImageFetcher.loadImage(mPropIcon, null);
        mNumView.setVisibility(View.GONE);
        mUserNameTv.setText(null);
        mPropNameTv.setVisibility(View.GONE);
    }

    public void onAnimatorStateChanged(View view, Object o, int type) {
        // Does nothing until the view has been inflated and a message is bound.
        if (mPropMsgPO != null && mPropIcon != null && mNumView != null) {
            // State 0 primes the entry: the icon is shrunk to the pop's start scale and the count
            // is set to the starting hit number.
            if (type == 0) {
                mPropIcon.setScaleX(0.6f);
                mPropIcon.setScaleY(0.6f);
                mNumView.setNum(mPropMsgPO.getHitBeginNum());
            } else if (type == 1) {
                if (mPropIconAnimator != null) {
                    mPropIconAnimator.start();
                }
                translateNumView();
                // The count animates only when the starting hit number is positive, for example
                // begin 3 and total 8 counts from 3 up to 8. A value of 0 or less keeps the count
                // hidden.
                if (mPropMsgPO != null && mPropMsgPO.getHitBeginNum() > 0) {
                    mNumView.animateNum(mPropMsgPO.getHitBeginNum(), mPropMsgPO.getTotalNum());
                    mNumView.setVisibility(View.VISIBLE);
                } else {
                    mNumView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void translateNumView() {
        if (mNumView != null) {
            // A new set is built on each call and fades the count in over 400 ms while the number
            // animates.
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(mNumView, "alpha", 0f, 1)
            );
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.setDuration(DURATION_PROP_NUM);
            set.start();
        }
    }

    @Override
    public void onClick(View view) {
        if (mClickListener != null) {
            int viewId = view.getId();
            // The avatar and the rank text report a sender click, and the view with id
            // layout_prop_msg reports a prop click. Other ids are ignored.
            if (viewId == R.id.user_img || viewId == R.id.rank_text) {
                mClickListener.onHeadIconClick(mPropMsgPO);
            } else if (viewId == R.id.layout_prop_msg) {
                mClickListener.onPropIconClick(mPropMsgPO);
            }
        }
    }
}
