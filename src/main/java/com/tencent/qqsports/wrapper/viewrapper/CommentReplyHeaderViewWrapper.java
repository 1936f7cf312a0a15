/*
 * Renders the header of a comment reply view: avatar, nickname, identity tag, author badge, post
 * time and a like button with counter. The comment arrives as parentData, is merged with
 * CommentDataSyncHelper's cached like count and liked state, and is kept in commentItem, which the
 * click, style and sync methods all read. While attached, the wrapper listens for sync changes on
 * its comment id, so likes made elsewhere refresh it. A like tap made while logged in and online
 * marks the comment liked locally, reports action 1020 and plays the animation. Profile taps
 * report 1025 and taps on the comment body report 1021 with the touch coordinates.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.sync.CommentDataSyncHelper;
import com.tencent.qqsports.common.sync.ISyncDataChangeListener;
import com.tencent.qqsports.common.toolbox.CommentClickHelper;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.ComponentConstants;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseStyleWrapper;
import com.tencent.qqsports.servicepojo.comment.CommentUserInfo;
import com.tencent.qqsports.servicepojo.news.CommentItem;
import com.tencent.qqsports.wrapper.R;
import com.tencent.qqsports.wrapper.util.IdentityViewHelper;

public class CommentReplyHeaderViewWrapper extends ListViewBaseStyleWrapper implements View.OnClickListener, ISyncDataChangeListener {
    private static final String TAG = "CommentReplyHeaderViewWrapper";

    private RecyclingImageView mUserImgView;
    private TextView mUserNameView;
    private TextView mIdentityTv;

    private TextView mSupportNumView;
    /**
     * Lottie progress encodes the like state: 0 for not liked, 1 for liked.
     */
    private LottieAnimationView mSupportImgView;

    private TextView mTimeView;
    private CommentItem commentItem;

    private View userDescLayout;
    private CommentClickHelper mClickHelper;

    public CommentReplyHeaderViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int viewType, int predefStyle, boolean isFirst, boolean isLast, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.comment_reply_header_layout, parent, false);
        mUserImgView = (RecyclingImageView) convertView.findViewById(R.id.user_img);
        mUserNameView = (TextView) convertView.findViewById(R.id.user_name);
        mIdentityTv = (TextView) convertView.findViewById(R.id.tv_user_identity);

        mSupportNumView = (TextView) convertView.findViewById(R.id.support_num);
        mSupportImgView = (LottieAnimationView)convertView.findViewById(R.id.support_img);
        mTimeView = (TextView) convertView.findViewById(R.id.original_deliver_time);

        mSupportNumView.setOnClickListener(this);
        mSupportImgView.setOnClickListener(this);
        mUserImgView.setOnClickListener(this);
        mUserNameView.setOnClickListener(this);
        userDescLayout = convertView.findViewById(R.id.layout_user_desc);
        userDescLayout.setOnClickListener(this);
        // The helper watches the whole row; a body tap reports action 1021 with the touch point,
        // and long presses are ignored.
        mClickHelper = new CommentClickHelper(convertView);
        mClickHelper.setClickListener(new CommentClickHelper.OnCommentClickListener() {
            @Override
            public void onCommentClick(View widget, float eventX, float eventY) {
                if (mWrapperListener != null) {
                    mWrapperListener.onWrapperAction(CommentReplyHeaderViewWrapper.this, convertView,
                            1021, getChildPos(), commentItem, null, eventX, eventY);
                }
            }

            @Override
            public void onCommentLongClick(View widget, float eventX, float eventY) {

            }
        });
        return convertView;
    }

    @Override
    public void fillDataToView(Object itemData, Object parentData, int position, int predefStyle, boolean isFirst, boolean isLast) {
        super.fillDataToView(itemData, parentData, position, predefStyle, isFirst, isLast);
        // The animation file is reset on every bind so that it follows the current day or night
        // style before the progress is set.
        LottieHelper.setAnimation(mContext, mSupportImgView, isNightStyle() ? ComponentConstants.THUMB_UP_HOME_FILE_NIGHT_STYLE : ComponentConstants.THUMB_UP_HOME_FILE);
        // Only parentData is used; itemData is ignored, and a non-CommentItem parent leaves the
        // views as they were.
        if (parentData instanceof CommentItem) {
            fillData((CommentItem) parentData);
        }
    }


    /**
     * Null while no comment is bound; it keys the sync listener registration.
     */
    private String getCommentId() {
        return this.commentItem != null ? this.commentItem.getId() : null;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerViewEx.ViewHolderEx holder) {
        super.onViewAttachedToWindow(holder);
        // Registration and the unregistration in onViewDetachedFromWindow both use the comment id
        // that is current at that moment, so the two stay paired while the bound comment is
        // unchanged.
        CommentDataSyncHelper.registerCommentSupportSyncListener(getCommentId(), this);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewEx.ViewHolderEx holder) {
        super.onViewDetachedFromWindow(holder);
        CommentDataSyncHelper.unregisterCommentSupportSyncListener(getCommentId(), this);
    }


    @Override
    public void showDayStyle() {
        super.showDayStyle();
        mUserNameView.setTypeface(null, Typeface.NORMAL);
        mUserNameView.setTextColor(CApplication.getColorFromRes(R.color.std_black2));
        mTimeView.setTextColor(CApplication.getColorFromRes(R.color.std_grey1));
        // Each style method recomputes the counter color, because a liked comment stays blue in
        // every style.
        mSupportNumView.setTextColor(CApplication.getColorFromRes(isSupport() ? R.color.std_blue1 : R.color.std_grey1));
    }

    @Override
    public void showNightStyle() {
        super.showNightStyle();
        mUserNameView.setTypeface(null, Typeface.BOLD);
        mUserNameView.setTextColor(CApplication.getColorFromRes(R.color.comment_black_mode_color1));
        mTimeView.setTextColor(CApplication.getColorFromRes(R.color.comment_black_mode_color2));
        mSupportNumView.setTextColor(CApplication.getColorFromRes(isSupport() ? R.color.std_blue1 : R.color.comment_black_mode_color2));
    }

    @Override
    public void showGreyStyle() {
        super.showGreyStyle();
        mUserNameView.setTypeface(null, Typeface.NORMAL);
        mUserNameView.setTextColor(CApplication.getColorFromRes(R.color.std_black2));
        mTimeView.setTextColor(CApplication.getColorFromRes(R.color.std_grey1));
        mSupportNumView.setTextColor(CApplication.getColorFromRes(isSupport() ? R.color.std_blue1 : R.color.std_grey1));
    }

    @Override
    public void showWhiteStyle() {
        super.showWhiteStyle();
        mUserNameView.setTypeface(null, Typeface.BOLD);
        mUserNameView.setTextColor(CApplication.getColorFromRes(R.color.std_black2));
        mTimeView.setTextColor(CApplication.getColorFromRes(R.color.std_grey1));
        mSupportNumView.setTextColor(CApplication.getColorFromRes(isSupport() ? R.color.std_blue1 : R.color.std_grey1));
    }

    private void fillData(CommentItem itemData) {
        if(itemData != null) {
            // Cached values from the sync helper override the item's own values, which serve only
            // as fallbacks; the long count is narrowed to int. The counter text in setSupportState
            // comes from getUp, not from this count.
            itemData.setSupportCnt((int)CommentDataSyncHelper.getCommentSupportCnt(itemData.getId(), itemData.getSupportCnt()));
            itemData.setSupport(CommentDataSyncHelper.isCommentSupported(itemData.getId(), LoginModuleMgr.getUserId(), itemData.isSupport()));
        }
        this.commentItem = itemData;
        fillDataToGeneralCommContent();
    }

    private void fillDataToGeneralCommContent() {
        setSupportState();
        mTimeView.setText(DateUtil.getStringFromLong(commentItem.getTime()));

        CommentUserInfo userInfo = commentItem.getUserinfo();
        if (userInfo != null) {
            ImageFetcher.loadImage(mUserImgView, userInfo.getHead());
            mUserNameView.setText(userInfo.getNick());
        }
        // Called even without user info, with a null identity, so the helper also handles the
        // empty case.
        IdentityViewHelper.setIdentity(mUserImgView, mIdentityTv, userInfo == null ? null : userInfo.getIdentity());
        // The author badge is set or cleared on every bind, because the view may still show the
        // badge from an earlier comment.
        if (commentItem.isAuthor()) {
            mUserNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cp_icon_writer, 0);
        } else {
            mUserNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setSupportState() {
        if (commentItem != null) {
            // The counter is hidden when the up string is exactly "0"; "12" shows as 12.
            String supportCnt = commentItem.getUp();
            if (isSupport()) {
                mSupportImgView.setProgress(1f);
                mSupportNumView.setTextColor(CApplication.getColorFromRes(R.color.std_blue1));
            } else {
                mSupportImgView.setProgress(0f);
                mSupportNumView.setTextColor(CApplication.getColorFromRes(isNightStyle() ? R.color.comment_black_mode_color2 : R.color.std_grey1));
            }
            if (supportCnt.equals("0")) {
                mSupportNumView.setVisibility(View.GONE);
            } else {
                mSupportNumView.setVisibility(View.VISIBLE);
                mSupportNumView.setText(supportCnt);
            }
            mSupportImgView.requestFocus();
        }
    }

    @Override
    public void onClick(View view) {
        if (commentItem != null ) {
            // Any tap other than the like icon or counter only reports action 1025 for the profile
            // views and is otherwise ignored.
            if (view != mSupportImgView && view != mSupportNumView) {
                if (view == userDescLayout || view == mUserImgView || view == mUserNameView) {
                    if (getWrapperListener() != null) {
                        getWrapperListener().onWrapperAction(this, view, 1025, getChildPos(), commentItem);
                    }
                }
                return;
            }
            // A like is sent only if the comment is not liked yet and the network check passes,
            // with the no-network message given to it. A liked comment cannot be unliked from
            // here.
            if (!commentItem.isSupport() && SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(com.tencent.qqsports.components.R.string.string_http_data_nonet))) {
                supportComment(view);
            }
        }

    }

    private boolean isSupport() {
        return commentItem != null ? commentItem.isSupport() : false;
    }

    private void supportComment(View v) {
        if (LoginModuleMgr.isLogined()) {
            // The current up string is parsed and incremented, e.g. "12" becomes 13, and written
            // back so that setSupportState reads the new value.
            int supportCnt = CommonUtil.optInt(commentItem.getUp()) + 1;
            mSupportNumView.setText(String.valueOf(supportCnt));
            mSupportNumView.setVisibility(View.VISIBLE);
            commentItem.setUp("" + supportCnt);
            commentItem.setSupport(true);
            setSupportState();
            if (mWrapperListener != null) {
                mWrapperListener.onWrapperAction(this, v, 1020, getChildPos(), commentItem);
            }
            // The animation plays after the state is set and the listener has been told.
            LottieHelper.playAnim(mSupportImgView);
        } else {
            // A logged-out user only sees the login dialog; the count and state stay unchanged.
            LoginModuleMgr.showLoginDialog(mContext);
        }

    }

    /**
     * Unlike the empty-state wrapper, the color is not stored, so it is lost if the view is
     * inflated again.
     */
    public void setBackgroundColor(int color) {
        if(convertView != null) {
            convertView.setBackgroundColor(color);
        }
    }

    @Override
    public void onSyncDataChanged(String id, String dataType, Object dataObj) {
        Loger.d(TAG, "-->onSyncDataChanged(), id=" + id + ", dataType=" + dataType + ", dataObj=" + dataObj);
        String cId = getCommentId();
        // Updates apply only to this wrapper's own comment id: a Long payload replaces the like
        // count, and a Boolean payload replaces the liked state.
        if (!TextUtils.isEmpty(cId) && commentItem != null && dataObj != null && cId.equals(id)) {
            if (dataObj instanceof Long) {
                this.commentItem.setSupportCnt(((Long)dataObj).intValue());
            } else if (dataObj instanceof Boolean) {
                this.commentItem.setSupport((Boolean)dataObj);
            }
        }
        // The views are refreshed from commentItem even when the id did not match.
        fillDataToGeneralCommContent();
    }

    @Override
    public String getExposureId() {
        // The comment id with the class name appended, so this header's exposure key differs from
        // other entries that use the same comment id; it is empty while no comment is bound.
        return commentItem != null ? commentItem.getId() + "CommentReplyHeaderViewWrapper" : "";
    }
}
