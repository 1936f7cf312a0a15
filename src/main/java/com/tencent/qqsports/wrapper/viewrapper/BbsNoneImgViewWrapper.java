/*
 * Binds a forum topic to a reusable list item: a header, a title and summary, an optional
 * mention-reply line and a bottom bar with time, audit status, like and reply counts. The header
 * is either circle icon, circle name and author, or, for items shown inside a circle, avatar, name
 * and identity. inflateConvertView inflates getLayoutId() and calls inflateViews; fillDataToView
 * then runs fillData, which fills top, title, images, mention reply and bottom in that order.
 * While the item is attached to the window it listens for sync and read events keyed by the topic
 * id, refreshing counts and title colour. Clicks reach the wrapper listener as an action code plus
 * the topic.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.CustomMovementMethod;
import com.tencent.qqsports.common.manager.BbsIdReadHelper;
import com.tencent.qqsports.common.manager.ISubjectSpanReportListener;
import com.tencent.qqsports.common.manager.IdReadManager;
import com.tencent.qqsports.common.manager.MentionedUserManager;
import com.tencent.qqsports.common.manager.SubjectSpanManager;
import com.tencent.qqsports.common.sync.BbsDataSyncHelper;
import com.tencent.qqsports.common.sync.ISyncDataChangeListener;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.CompoundImageView;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.bbs.BbsImageInfo;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.widgets.textview.TextViewEx;
import com.tencent.qqsports.wrapper.R;
import com.tencent.qqsports.wrapper.util.BbsViewHelper;
import com.tencent.qqsports.wrapper.util.IdentityViewHelper;

import com.tencent.qqsports.servicepojo.MentionedExtraTag;

import java.util.ArrayList;

/**
 * 无图片帖子列表项Wrapper
 *
 */
public class BbsNoneImgViewWrapper extends ListViewBaseWrapper implements View.OnClickListener,
        IdReadManager.IIdReadListener, ISyncDataChangeListener {

    private static final String TAG = "BbsNoneImgViewWrapper";
    protected TextView mTitleView;
    private TextView mSubTitle;
    private View mBbsTopicTopView;
    private View mBottomViewGroup;
    private RecyclingImageView mCircleIcon;
    private TextView mCircleName;
    private TextView mCircleDivider;
    private TextView mPublishName;
    private TextView mPublishTime;
    private TextView mAuditStatusTv;
    private TextViewEx mMentionedUserReplyTxt;
    private ImageView mImgPraise;
    private TextView mTvPraiseNum;
    private RelativeLayout mPraiseContainer;
    private View mReplyContainer;
    private ImageView mImgReply;
    private TextView mTvReplyNum;
    /**
     * The bound topic, null until the first topic reaches fillDataToView; the count helpers,
     * getTopicId and clickDisable check it for null.
     */
    BbsTopicPO mBbsTopicPO;
    /**
     * The topic id the listeners are registered under while attached, or null when detached.
     */
    private String mRegisteredTopicId;
    /**
     * When false, fills never use the read colour, and onHasReaded passes false, so the title
     * keeps the normal colour.
     */
    private boolean needReadStatus = true;
    /**
     * Both title colours are resolved once, when the wrapper is constructed.
     */
    private int mNormalColor = CApplication.getColorFromRes(R.color.black_primary);
    private int mReadedColor = CApplication.getColorFromRes(R.color.black_secondary);

    // circle topic top fields;
    private View mCircleTopicCommonView;
    private RecyclingImageView mUserAvatar;
    private TextView mCirclePublishName; // circle topic avatar next tv
    private TextView mIdentityInfoTv;    // circle topic avatar below tv

    public BbsNoneImgViewWrapper(Context p_context) {
        super(p_context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int itemViewType, int layoutPosition, boolean isLastViewType,
                                   boolean isLineIncluded, ViewGroup parentView) {
        // Stored in the inherited convertView, which clickDisable later uses to forward title and
        // summary clicks to the whole item.
        convertView = inflater.inflate(getLayoutId(), parentView, false);
        inflateViews(convertView);
        return convertView;
    }

    /**
     * Subclasses override this to change the layout; their layout must still hold every id
     * inflateViews looks up, since the results are used without null checks.
     */
    protected int getLayoutId() {
        return R.layout.bbs_none_img_layout;
    }

    protected void inflateViews(View convertView) {
        mTitleView = (TextView) convertView.findViewById(R.id.title_tv);
        mSubTitle = (TextView) convertView.findViewById(R.id.subhead);
        mBbsTopicTopView = convertView.findViewById(R.id.top_view);
        mCircleIcon = (RecyclingImageView) convertView.findViewById(R.id.circle_icon);
        mCircleName = (TextView) convertView.findViewById(R.id.circle_name);
        mCircleDivider = (TextView) convertView.findViewById(R.id.cicle_divider);
        mPublishName = (TextView) convertView.findViewById(R.id.publish_name);

        mBottomViewGroup = convertView.findViewById(R.id.bottom_bar_group);
        mPublishTime = (TextView) convertView.findViewById(R.id.publish_time);
        mAuditStatusTv = (TextView) convertView.findViewById(R.id.toic_audit_status);

        mPraiseContainer = (RelativeLayout) convertView.findViewById(R.id.praise_container);
        mImgPraise = (ImageView) convertView.findViewById(R.id.img_praise);
        mTvPraiseNum = (TextView) convertView.findViewById(R.id.tv_praise_num);
        mReplyContainer = convertView.findViewById(R.id.reply_container);
        mImgReply = (ImageView) convertView.findViewById(R.id.img_reply);
        mTvReplyNum = (TextView) convertView.findViewById(R.id.tv_reply_num);

        mCircleTopicCommonView = convertView.findViewById(R.id.circle_topic_top_view);
        mUserAvatar = (RecyclingImageView) convertView.findViewById(R.id.user_avatar_icon);
        mCirclePublishName = (TextView) convertView.findViewById(R.id.circle_publish_name);
        mIdentityInfoTv = (TextView) convertView.findViewById(R.id.tv_user_identity);
        mMentionedUserReplyTxt = (TextViewEx) convertView.findViewById(R.id.mentioned_user_reply);
        mMentionedUserReplyTxt.setEnableDynamicImage(true);
    }

    @Override
    public void fillDataToView(Object parentView, Object itemData, final int cpos, final int viewType, boolean isLastViewType,
                               final boolean lastItem) {
        // Items that are not topics are skipped, and the views keep whatever they showed before.
        if (itemData instanceof BbsTopicPO) {
            mBbsTopicPO = (BbsTopicPO) itemData;
            // Listeners move only while attached (id non-null) and only when the recycled view now
            // holds a different topic. Example: attached under "A" and rebound to "B" unregisters
            // "A" and registers "B", so a later detach removes "B". Before attach nothing is
            // registered here; onViewAttachedToWindow does that.
            if (mRegisteredTopicId != null && !mRegisteredTopicId.equals(getTopicId())) {
                BbsDataSyncHelper.unregisterDataSyncListener(mRegisteredTopicId, this);
                BbsIdReadHelper.unregisterIdReadListener(mRegisteredTopicId, this);
                mRegisteredTopicId = getTopicId();
                BbsDataSyncHelper.registerDataSyncListener(mRegisteredTopicId, this);
                BbsIdReadHelper.registerIdReadListener(mRegisteredTopicId, this);
            }
            fillData(mBbsTopicPO);
        }
    }

    protected void fillData(BbsTopicPO p_bbsTopic) {
        if (p_bbsTopic != null) {
            // The two header variants exclude each other; each branch hides the other view so a
            // recycled item never shows both.
            if (p_bbsTopic.isLocationInCircle) {
                mBbsTopicTopView.setVisibility(View.GONE);
                mCircleTopicCommonView.setVisibility(View.VISIBLE);
                fillCircleTopicCommonTop(p_bbsTopic);
            } else {
                mCircleTopicCommonView.setVisibility(View.GONE);
                mBbsTopicTopView.setVisibility(View.VISIBLE);
                fillTopPart(p_bbsTopic);
                // Runs after fillTopPart, so it overrides the divider visibility fillTopPart just
                // set and also hides the author name.
                if (p_bbsTopic.isLocationInMyBbsTopic) {
                    mCircleDivider.setVisibility(View.GONE);
                    mPublishName.setVisibility(View.GONE);
                }
            }
            fillTitlePart(p_bbsTopic);
            fillImgPart(p_bbsTopic);
            fillMentionedUserReply(p_bbsTopic);
            fillBottomPart(p_bbsTopic);
        }
    }

    public void fillTopPart(BbsTopicPO p_bbsTopic) {
        //圈子图标填充
        if (!TextUtils.isEmpty(p_bbsTopic.getModuleIcon())) {
            mCircleIcon.setVisibility(View.VISIBLE);
            mCircleIcon.setOnClickListener(this);
            // The default drawable serves as the placeholder while the icon loads.
            ImageFetcher.loadImage(mCircleIcon, p_bbsTopic.getModuleIcon(), R.drawable.default_app_small_img);
        } else {
            mCircleIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(p_bbsTopic.getModuleName())) {
            mCircleName.setVisibility(View.VISIBLE);
            mCircleName.setOnClickListener(this);
            mCircleName.setText(p_bbsTopic.moduleName);
            mCircleDivider.setVisibility(View.VISIBLE);
        } else {
            mCircleName.setVisibility(View.GONE);
            mCircleDivider.setVisibility(View.GONE);
        }
        UserInfo user = p_bbsTopic.getUser();
        if (user != null) {
            mPublishName.setText(user.name);
            // A VIP status above zero turns the author name golden; otherwise it is the standard
            // grey.
            mPublishName.setTextColor((user.getVipStatus() > 0) ? ContextCompat.getColor(mContext, R.color.std_golden)
                    : ContextCompat.getColor(mContext, R.color.std_grey1));
        }
    }

    private void fillCircleTopicCommonTop(BbsTopicPO topic) {
        UserInfo userInfo = topic.getUser();
        // Listeners are attached only when there is a user, so avatar and name taps do nothing for
        // a topic without one.
        mUserAvatar.setOnClickListener(userInfo != null ? this : null);
        mCirclePublishName.setOnClickListener(userInfo != null ? this : null);
        if (userInfo != null) {
            BbsViewHelper.fillUserInfoWithVipStatus(mUserAvatar, mCirclePublishName, userInfo,
                    R.color.text_color_gray_1);
        }
        // Passes null as the identity when the topic has no user.
        IdentityViewHelper.setIdentityInfo(mIdentityInfoTv, userInfo != null ? userInfo.getIdentityInfo() : null);
    }

    private void fillTitlePart(BbsTopicPO p_bbsTopic) {
        // The read colour applies only when read tracking is enabled and the helper reports this
        // id as read.
        boolean hadReaded = needReadStatus && BbsIdReadHelper.isHasReaded(p_bbsTopic.getId());
        updateTitleViewReadStatus(hadReaded);
        // These taps never reach the per-view branches in onClick: clickDisable redirects them to
        // the whole item's click.
        mTitleView.setOnClickListener(this);
        mSubTitle.setOnClickListener(this);
        if (TextUtils.isEmpty(p_bbsTopic.title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            BbsViewHelper.fillTopicHeadLine(mContext, mTitleView, p_bbsTopic);
        }

        if (p_bbsTopic.isHideAbstract()) {
            mSubTitle.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(p_bbsTopic.getSummary())) {
                mSubTitle.setVisibility(View.VISIBLE);
                // The summary spannable is built once and cached on the topic, so rebinding the
                // same topic skips parsing. The build runs faces first, then mentioned users, then
                // subject words, and the matched subject words are stored on the topic at the same
                // time.
                if (p_bbsTopic.spannableSubTitle == null) {
                    SpannableStringBuilder mentionedUserBuilder = MentionedUserManager.convertToSpannableStr(
                            FaceManager.getInstance().convertToSpannableStr(p_bbsTopic.getSummary(), 0, mSubTitle),
                            mSubTitle, p_bbsTopic.mentionedUsers, this::getPvName);
                    final ArrayList<String> matchedSubjectWords = new ArrayList<>();
                    SpannableStringBuilder subjectSpannableStr = SubjectSpanManager.convertToSpannableStr(mentionedUserBuilder,
                            mSubTitle,
                            new ISubjectSpanReportListener() {
                                @Override
                                public String obtainPvName() {
                                    return getPvName();
                                }

                                @Override
                                public String obtainTid() {
                                    // Read when the callback runs, so it reports the topic the
                                    // wrapper holds at that moment, which after recycling may
                                    // differ from p_bbsTopic.
                                    return mBbsTopicPO != null ? mBbsTopicPO.id : null;
                                }
                            }
                            , matchedSubjectWords);
                    p_bbsTopic.setContentMatchedSubjectWords(matchedSubjectWords);
                    p_bbsTopic.spannableSubTitle = subjectSpannableStr;
                }
                mSubTitle.setText(p_bbsTopic.spannableSubTitle);
                // A movement method is needed for the clickable spans in the summary to receive
                // touches.
                mSubTitle.setMovementMethod(CustomMovementMethod.getInstance());
            } else {
                mSubTitle.setVisibility(View.GONE);
            }
        }

    }

    private void fillMentionedUserReply(Object data) {
        // The cast assumes a topic; fillData is the only caller and passes one.
        MentionedExtraTag extraTag = ((BbsTopicPO) data).extraTag;
        MentionedUserManager.fillMentionedUserReply(mMentionedUserReplyTxt, extraTag, () -> {
            // Asks the wrapper listener for data with request code 2000; a missing listener or a
            // non-string answer yields the empty string.
            Object dataObj = mWrapperListener != null ? mWrapperListener.onWrapperGetData(this, 2000) : null;
            return dataObj instanceof String ? (String) dataObj : "";
        });
    }

    private void fillBottomPart(BbsTopicPO p_bbsTopic) {
        if (p_bbsTopic.isHideBotBar()) {
            mBottomViewGroup.setVisibility(View.GONE);
        } else {
            mBottomViewGroup.setVisibility(View.VISIBLE);
            String publishTimeStr;
            // Times are in seconds; the 1000L literal makes the product a long before it becomes
            // milliseconds. A positive last-reply time is shown with the last-reply label in
            // front; otherwise the bare creation time is shown.
            if (p_bbsTopic.getLastReplyTime() > 0) {
                publishTimeStr = CApplication.getStringFromRes(R.string.circle_last_reply_static) + DateUtil.getRelativeTimeStrFromLong(p_bbsTopic.getLastReplyTime() * 1000L, true);
            } else {
                publishTimeStr = DateUtil.getRelativeTimeStrFromLong(p_bbsTopic.getCreateTime() * 1000L, true);
            }
            // An empty relative-time string hides the time view instead of showing blank text.
            if (!TextUtils.isEmpty(publishTimeStr)) {
                mPublishTime.setText(publishTimeStr);
                mPublishTime.setVisibility(View.VISIBLE);
            } else {
                mPublishTime.setVisibility(View.GONE);
            }
            // Deleted is checked before auditing, so a topic flagged both shows the deleted text.
            if (p_bbsTopic.isTopicDeleted()) {
                mAuditStatusTv.setVisibility(View.VISIBLE);
                mAuditStatusTv.setText(CApplication.getStringFromRes(R.string.topic_deleted));
                hidePraiseAndReply();
            } else if (p_bbsTopic.isTopicAuditing()) {
                mAuditStatusTv.setVisibility(View.VISIBLE);
                mAuditStatusTv.setText(CApplication.getStringFromRes(R.string.topic_audt));
                hidePraiseAndReply();
            } else {
                mAuditStatusTv.setVisibility(View.GONE);
                mPraiseContainer.setVisibility(View.VISIBLE);
                mReplyContainer.setVisibility(View.VISIBLE);
                // updatePraiseState sets the praise click listener and the next lines set the
                // reply one; hidePraiseAndReply clears both, so a recycled view bound to a deleted
                // or auditing topic keeps neither.
                updatePraiseState();
                mImgReply.setVisibility(View.VISIBLE);
                mReplyContainer.setOnClickListener(this);
                updateReplyNum();
            }
        }
    }

    private void updateReplyNum() {
        // The count comes from BbsDataSyncHelper under the topic id, with the topic's own count
        // (or 0 with no topic) as the second argument.
        long replyNum = BbsDataSyncHelper.getReplyNum(getTopicId(), mBbsTopicPO != null ? mBbsTopicPO.getReplyNum() : 0);
        // Zero or negative hides the count; positive values are formatted by CommonUtil.tenTh2wan.
        if (replyNum > 0) {
            mTvReplyNum.setVisibility(View.VISIBLE);
            mTvReplyNum.setText(CommonUtil.tenTh2wan(replyNum));
        } else {
            mTvReplyNum.setVisibility(View.GONE);
        }
    }

    private void updatePraiseState() {
        // Liked state also comes from the sync helper, with the topic's flag and the logged-in
        // user id as arguments.
        boolean isSupported = BbsDataSyncHelper.isSupported(getTopicId(), mBbsTopicPO != null && mBbsTopicPO.isSupported(),
                LoginModuleMgr.getUserId());
        long supportNum = BbsDataSyncHelper.getSupportedNum(getTopicId(), mBbsTopicPO != null ? mBbsTopicPO.getSupportNum() : 0);
        mImgPraise.setVisibility(View.VISIBLE);
        // Once liked, the container loses its listener, so a second like cannot be sent from this
        // view.
        mPraiseContainer.setOnClickListener(isSupported ? null : this);
        mImgPraise.setImageResource(isSupported ? R.drawable.icon_liked : R.drawable.icon_like_normal);
        mTvPraiseNum.setTextColor(CApplication.getColorFromRes(isSupported ? R.color.std_blue1 : R.color.std_grey1));
        if (supportNum > 0) {
            mTvPraiseNum.setVisibility(View.VISIBLE);
            mTvPraiseNum.setText(CommonUtil.tenTh2wan(supportNum));
        } else {
            mTvPraiseNum.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the listeners as well as hiding, so taps on hidden containers cannot fire actions.
     */
    private void hidePraiseAndReply() {
        mReplyContainer.setOnClickListener(null);
        mPraiseContainer.setOnClickListener(null);
        mPraiseContainer.setVisibility(View.GONE);
        mReplyContainer.setVisibility(View.GONE);
    }

    /**
     * Empty hook for subclasses that show images; fillData calls it between the title and the
     * mention reply.
     */
    protected void fillImgPart(BbsTopicPO p_bbsTopic) {

    }

    /**
     * Returns early on a null view or data. For BbsImageInfo the small URL is always the current
     * URL. Type 1 is passed as "GIF" with the raw URL as the original; other types use the current
     * URL as the original and a null type. A String is the original URL, with no small URL and no
     * type.
     */
    void loadImageInfo(CompoundImageView view, Object imgObj) {
        if (view == null || imgObj == null) {
            return;
        }
        String imgType = null;
        String smallUrl = null;
        String originUrl = null;
        if (imgObj instanceof BbsImageInfo) {
            BbsImageInfo imgInfo = (BbsImageInfo) imgObj;
            smallUrl = imgInfo.getCurImgUrl();
            if (imgInfo.getImgType() == 1) {
                imgType = "GIF";
                originUrl = imgInfo.getRawImgUrl();
            } else {
                originUrl = imgInfo.getCurImgUrl();
            }
        } else if (imgObj instanceof String) {
            originUrl = (String) imgObj;
        }
        view.loadImage(imgType, originUrl, smallUrl, false, false);
    }

    @Override
    public void onClick(View v) {
        // clickDisable both rejects unusable clicks and consumes title and summary taps after
        // forwarding them.
        if (clickDisable(v)) {
            return;
        }
        if (v == mPraiseContainer) { // 点赞
            // The network check runs first and shows a tip when offline. The liked state is
            // checked again so a stale listener cannot like twice. After the listener call, the
            // icon and count refresh and the "+1" animation plays.
            if (SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet)) &&
                    !BbsDataSyncHelper.isSupported(getTopicId(), mBbsTopicPO.isSupported(), LoginModuleMgr.getUserId())) {
                mWrapperListener.onWrapperAction(this, v, 1003,
                        getChildPos(), mBbsTopicPO);
                updatePraiseState();
                drawAnimation();
            }
        } else if (v == mReplyContainer) { // 评论
            mWrapperListener.onWrapperAction(this, v, 1010,
                    getChildPos(), mBbsTopicPO);
        } else if (v == mCircleName || v == mCircleIcon) { // 圈子
            mWrapperListener.onWrapperAction(this, v, 1013,
                    getChildPos(), mBbsTopicPO);
        } else if (v == mUserAvatar || v == mCirclePublishName) { // 用户
            UserInfo userInfo = mBbsTopicPO.user;
            // User taps are forwarded only when the user has jump data.
            if (userInfo != null && userInfo.jumpData != null) {
                mWrapperListener.onWrapperAction(this, v, 1009,
                        getChildPos(), mBbsTopicPO);
            }
        }
    }

    private boolean clickDisable(View v) {
        // Disabled with no view, topic or listener. A title tap that passes these checks calls
        // convertView's click handler and returns true, so onClick stops there.
        boolean disable = v == null || mBbsTopicPO == null || mWrapperListener == null;
        if (!disable && (v == mSubTitle || v == mTitleView)) {
            if (convertView != null) {
                convertView.callOnClick();
            }
            return true;
        }
        return disable;
    }

    public BbsTopicPO getTopic() {
        return mBbsTopicPO;
    }

    private String getTopicId() {
        // Returns an empty string, not null, with no topic; attaching before any data therefore
        // registers listeners under "".
        return mBbsTopicPO != null ? mBbsTopicPO.id : "";
    }

    /**
     * Floats a bold grey "+1" above the praise icon in the Activity's content view. It rises 20dp
     * while fading from 1.0 to 0.1 over 500ms and is then removed.
     */
    private void drawAnimation() {
        final Context context = mContext;
        if (context == null) {
            return;
        }
        // A context that is not an Activity yields null, and the animation is skipped.
        final ViewGroup rootView = (ViewGroup) getRootView(context);
        if (rootView == null) {
            return;
        }
        int[] location = new int[2];
        int[] rootLocaiton = new int[2];
        rootView.getLocationOnScreen(rootLocaiton);
        mImgPraise.getLocationOnScreen(location);
        final TextView textView = new TextView(context);
        textView.setTextColor(CApplication.getColorFromRes(R.color.std_grey1));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        String text = "+1";
        textView.setText(text);
        Paint tp = textView.getPaint();
        tp.setFakeBoldText(true);

        // The text view is added at the root's origin; the translate animation's absolute values
        // then draw it at the icon.
        rootView.addView(textView);

        float txtLen = tp.measureText(text);
        // Screen coordinates become root-relative and the text is centred over the icon: icon at
        // x=600, root at x=0, icon 60px wide, text 20px wide gives startX = 600 + 20 = 620.
        float startX = location[0] - rootLocaiton[0] + (mImgPraise.getWidth() - txtLen) / 2;
        float startY = location[1] - rootLocaiton[1];
        float endY = startY - SystemUtil.dpToPx(20);
        Loger.e("------", startX + "  " + startY);
        // 位移动画
        Animation translateAnimation = new TranslateAnimation(startX, startX, startY, endY);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        textView.startAnimation(animationSet);
        // The listener is on the translate child; when it ends, removal is posted so it runs after
        // the animation callback returns instead of inside it.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                UiThreadUtil.postRunnable(() -> removeViewFromGroup(rootView, textView));
            }
        });
    }

    private static void removeViewFromGroup(ViewGroup rootView, TextView textView) {
        rootView.removeView(textView);
    }

    private View getRootView(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return null;
        }
        return ((Activity) context).findViewById(android.R.id.content);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewEx.ViewHolderEx holder) {
        super.onViewAttachedToWindow(holder);
        // Listeners are keyed by the topic id at attach time. That id is kept so detach
        // unregisters the same key.
        mRegisteredTopicId = getTopicId();
        BbsDataSyncHelper.registerDataSyncListener(mRegisteredTopicId, this);
        BbsIdReadHelper.registerIdReadListener(mRegisteredTopicId, this);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewEx.ViewHolderEx holder) {
        super.onViewDetachedFromWindow(holder);
        // Falls back to the current topic id when nothing was recorded, for example on a detach
        // with no matching attach.
        String registeredId = mRegisteredTopicId != null ? mRegisteredTopicId : getTopicId();
        BbsDataSyncHelper.unregisterDataSyncListener(registeredId, this);
        BbsIdReadHelper.unregisterIdReadListener(registeredId, this);
        // Null marks the item as detached, so fillDataToView will not move listeners until the
        // next attach.
        mRegisteredTopicId = null;
    }

    @Override
    public void onHasReaded(final String topicId) {
        // The topic id argument is not checked; the listener is registered only under this item's
        // id.
        updateTitleViewReadStatus(needReadStatus);

    }

    private void updateTitleViewReadStatus(boolean hadReaded) {
        if (mTitleView != null) {
            mTitleView.setTextColor(hadReaded ? mReadedColor : mNormalColor);
        }
    }

    public void setNeedReadStatus(boolean needReadStatus) {
        this.needReadStatus = needReadStatus;
    }

    @Override
    public void onSyncDataChanged(String syncKey, String syncType, Object syncData) {
        // Any sync event refreshes both counts; the key, type and data are not inspected.
        updatePraiseState();
        updateReplyNum();
    }

    @Override
    public String getExposureId() {
        // The class-name suffix is fixed, so subclasses report the same exposure id for a topic;
        // returns empty with no topic.
        return mBbsTopicPO != null ? mBbsTopicPO.id + "BbsNoneImgViewWrapper" : "";
    }
}
