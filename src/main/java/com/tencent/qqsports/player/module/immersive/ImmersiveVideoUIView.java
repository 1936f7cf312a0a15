/*
 * Binds a VideoItemInfo to the immersive video overlay (title, share, comment and like counts,
 * danmaku entry, and the author block with its follow button) and forwards taps to an
 * OnImmersiveVideoUIViewListener. fillData stores the item and refreshes each section. Those
 * refreshes merge the item's own counts with values held by the video, comment and user-attend
 * sync helpers, then write the merged values back into the same item object. registerListeners
 * subscribes this view to those helpers, and onSyncDataChanged re-runs the matching refresh when a
 * count or follow status changes elsewhere. Follow requests go through a lazily created
 * AttendUserModel, and the guide animation and super-like layout are inflated from ViewStubs on
 * first use.
 */
package com.tencent.qqsports.player.module.immersive;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.boss.WDKCommonEvent;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.sync.CommentDataSyncHelper;
import com.tencent.qqsports.common.sync.ISyncDataChangeListener;
import com.tencent.qqsports.common.sync.UserAttendDataSyncHelper;
import com.tencent.qqsports.common.sync.VideoDataSyncHelper;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.AttendBtnView;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.components.video.IVideoLikeListener;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.dialog.CustomAlertDialogFragment;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.bbs.BbsModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.attend.AttendUserModel;
import com.tencent.qqsports.player.attend.AttendUserStatusManager;
import com.tencent.qqsports.player.module.danmaku.DanmakuSwitchConfig;
import com.tencent.qqsports.servicepojo.account.AttendStatus;
import com.tencent.qqsports.servicepojo.bbs.BbsAttendUserRetPO;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.BottomMaskImageView;

import java.util.Properties;

/**
 * Description: 沉浸式播放页UI Wrapper View包装类
 */
public class ImmersiveVideoUIView extends FrameLayout implements View.OnClickListener, IVideoLikeListener, ISyncDataChangeListener {
    public static final String TAG = "ImmersiveVideoUIView";
    /**
     * Author names of this length or longer are cut in updateOMInfo to one character fewer plus an
     * ellipsis.
     */
    public static final int MAX_AUTHOR_NAME_LEN = 10;
    /**
     * Converted from 5dp to pixels once, when the class is loaded.
     */
    public static final int CONTENT_TOP_MARGIN = SystemUtil.dpToPx(5);

    private Context mContext;
    /**
     * Receives every tap this view dispatches; while it is null, onClick ignores all buttons and
     * the guide animation is never played.
     */
    private OnImmersiveVideoUIViewListener mViewClickListener;

    private ImageView mBackBtn;
    private TextView mTitleView;
    private LinearLayout mCommentContainer;
    private TextView mCommentTextView;
    private TextView mShareNumView;
    private ImmersiveVideoLikeView mVideoLikeView;
    /**
     * Null until the guide stub is first inflated by showLottieGuideView, so every use goes
     * through null-tolerant ViewUtils helpers or a null check.
     */
    private FrameLayout mGuideContainer;
    private LottieAnimationView mGuideLottieView;
    private static final String immersiveVideoMoreGuide = "videoflow_more.json";
    /**
     * Lazily inflated from super_like_stub by makeSureSuperLikeInflated on the first like tap or
     * long press; stays null until then.
     */
    private VideoSuperLikeLayout mSuperLikeLayout;
    private LinearLayout mBotContainer;
    private ViewGroup mOmDirectVg;
    private TextView mAuthorTextView;
    private BottomMaskImageView mAvatarView;
    private TextView mFollowersTextView;
    private AttendBtnView mAttendBtnView;

    private ImageView mDanmakuSwitchView;
    private TextView mDanmakuInputView;
    private View mDanmakuAreaView;
    private Space mLeftSpace;
    private Space mRightSpace;

    private FrameLayout mOMInfoContainer;
    /**
     * Created on the first follow request and reused afterwards, so its isLoading state guards
     * against overlapping requests.
     */
    private AttendUserModel mAttendUserModel;
    /**
     * The item currently shown; several methods mutate it in place (like count, thumbed flag,
     * comment count, followed status, fansNum) so later reads see synced values.
     */
    private VideoItemInfo mVideoItemInfo;

    public ImmersiveVideoUIView(Context context) {
        super(context);
        init(context);
    }

    public ImmersiveVideoUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImmersiveVideoUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this FrameLayout and caches child views. The click listener is
     * attached only to the containers, attend button, back button and danmaku controls, so onClick
     * must switch on exactly these ids.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.immerse_video_ui_layout, this, true);

        mAvatarView = findViewById(R.id.img_avatar);
        mOMInfoContainer = findViewById(R.id.om_info_container);
        mOmDirectVg = findViewById(R.id.om_info_direct_container);
        mOmDirectVg.setOnClickListener(this);
        mAttendBtnView = findViewById(R.id.btn_attend);
        mAttendBtnView.setOnClickListener(this);
        mAuthorTextView = findViewById(R.id.tv_author_name);
        mFollowersTextView = findViewById(R.id.tv_followers);
        mTitleView = findViewById(R.id.tv_content);
        mCommentContainer = findViewById(R.id.comment_container);
        // The share container is kept only as a local because nothing but its click listener is
        // needed later.
        LinearLayout shareContainer = findViewById(R.id.share_container);
        mShareNumView = findViewById(R.id.tv_share);
        mBackBtn = findViewById(R.id.back_btn);
        mCommentTextView = findViewById(R.id.tv_comment);
        mVideoLikeView = findViewById(R.id.video_like);
        mBotContainer = findViewById(R.id.bottom_container);

        mDanmakuSwitchView = findViewById(R.id.danmaku_switch);
        mDanmakuInputView = findViewById(R.id.danmaku_input);
        mDanmakuAreaView = findViewById(R.id.danmaku_area);
        mLeftSpace = findViewById(R.id.left_space);
        mRightSpace = findViewById(R.id.right_space);

        mDanmakuSwitchView.setOnClickListener(this);
        mDanmakuInputView.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mCommentContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
    }

    /**
     * Gives the back button and the author container the same top margin so both line up below
     * whatever the caller reserves at the top.
     */
    public void adjustContentTopMargin(int topMargin) {
        ViewUtils.setViewTopMargin(mBackBtn, topMargin);
        ViewUtils.setViewTopMargin(mOmDirectVg, topMargin);
    }

    /**
     * Inflates the guide stub on first call, then loads the animation asset on every call.
     * Playback and showing the container happen only when a listener is set, so with no listener
     * the asset is loaded but stays hidden.
     */
    private void showLottieGuideView() {
        if (mGuideContainer == null) {
            ViewStub stub = findViewById(R.id.lottie_guide_stub);
            if (stub != null) {
                mGuideContainer = (FrameLayout) stub.inflate();
                mGuideLottieView = mGuideContainer.findViewById(R.id.guide_view);
                // With Animator repeat semantics a repeat count of 2 plays the animation three
                // times before onAnimationEnd fires.
                mGuideLottieView.setRepeatCount(2);
                mGuideContainer.setOnClickListener(this);
                mGuideLottieView = findViewById(R.id.guide_view);
                // Sizes the animation to the list video height from VideoUtils rather than to this
                // view's own height.
                int videoHeight = VideoUtils.listVideoHeight();
                ViewUtils.setViewHeight(mGuideLottieView, videoHeight);
                mGuideLottieView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Ending or cancelling both count as the guide having been seen, so it is
                        // hidden and the shown flag is stored either way.
                        onGuideViewAnimFinished();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        onGuideViewAnimFinished();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }
        if (mGuideLottieView != null) {
            LottieHelper.setAnimation(mContext, mGuideLottieView, immersiveVideoMoreGuide);
            if (mViewClickListener != null) {
                LottieHelper.playAnim(mGuideLottieView);
                ViewUtils.setVisibility(mGuideContainer, VISIBLE);
            }
        }
    }

    /**
     * Also reached from a tap on the guide container. The shown flag is stored only when the
     * animation view exists, i.e. after the stub was inflated.
     */
    private void onGuideViewAnimFinished() {
        Loger.d(TAG, "onGuideViewAnimFinished");
        hideGuideView();
        if (mGuideLottieView != null) {
            SpConfig.setImmersiveVideoMoreGuideAlreadyShown();
        }
    }

    private void hideGuideView() {
        ViewUtils.setVisibility(mGuideContainer, GONE);
    }

    /**
     * Null input leaves the current item and UI untouched. Order matters: the item is stored first
     * because every helper below reads mVideoItemInfo instead of the argument.
     */
    public void fillData(VideoItemInfo videoItem) {
        if (videoItem != null) {
            mVideoItemInfo = videoItem;
            mTitleView.setText(videoItem.getTitle());
            // 重置点赞/超赞懒加载View相关的状态
            if (mSuperLikeLayout != null) {
                mSuperLikeLayout.reset();
            }
            updateCommentAndLikeView();
            if (mShareNumView != null) {
                // A share count of "0" or empty shows the share label instead of a number; for
                // example "12345" is passed to CommonUtil.tenTh2wan for display while "0" shows
                // the label.
                final String NULL_VALUE = "0";
                String shareNum = null;
                if (!TextUtils.isEmpty(videoItem.shareNum) && !TextUtils.equals(NULL_VALUE, videoItem.shareNum)) {
                    shareNum = CommonUtil.tenTh2wan(mVideoItemInfo.shareNum);
                } else {
                    shareNum = CApplication.getStringFromRes(R.string.player_share);
                }
                mShareNumView.setText(shareNum);
            }
            // The guide is offered only when this view is visible, has never been shown before and
            // the comment bottom sheet is collapsed.
            if (ViewUtils.isVisible(this) && !SpConfig.isImmersiveVideoMoreGuideAlreadyShown()
                    && isBottomSheetStateCollapsed()) {
                showLottieGuideView();
            }
            updateDanmakuEntrance();
            updateOMInfo();
        }
    }

    /**
     * Assumes mVideoItemInfo is set, which fillData guarantees before calling. When danmaku is
     * enabled the two Space views are removed and the switch icon and input follow the stored
     * local switch; when disabled the danmaku area is removed and the spaces are shown instead.
     */
    private void updateDanmakuEntrance() {
        if (mVideoItemInfo.isEnableDanmaku()) {
            Loger.d(TAG, "updateDanmakuEntrance, video info enabled");
            mDanmakuAreaView.setVisibility(VISIBLE);
            if (DanmakuSwitchConfig.isVodDanmakuLocalSwitchOn()) {
                showDanmakuInput();
            } else {
                hideDanmakuInput();
            }
            mLeftSpace.setVisibility(GONE);
            mRightSpace.setVisibility(GONE);
        } else {
            Loger.d(TAG, "updateDanmakuEntrance, video info disabled");
            mDanmakuAreaView.setVisibility(GONE);
            mLeftSpace.setVisibility(VISIBLE);
            mRightSpace.setVisibility(VISIBLE);
        }
    }

    /**
     * The author block is shown only when the item carries author info and the comment sheet is
     * collapsed; otherwise it is hidden.
     */
    private void updateOMInfo() {
        UserInfo omInfo = getSportsomInfo();
        if (omInfo != null && isBottomSheetStateCollapsed()) {
            ViewUtils.setVisibility(mOMInfoContainer, VISIBLE);
            if (mAuthorTextView != null) {
                String authorName = omInfo.name;
                if (!TextUtils.isEmpty(omInfo.name)) {
                    // Example: a 12-character name keeps its first 9 characters followed by "...",
                    // and a name of exactly 10 characters is also shortened to 9 plus "...".
                    if (!TextUtils.isEmpty(omInfo.name) && omInfo.name.length() >= MAX_AUTHOR_NAME_LEN) {
                        authorName = omInfo.name.substring(0, MAX_AUTHOR_NAME_LEN - 1) + "...";
                    }
                    mAuthorTextView.setText(authorName);
                } else {
                    mAuthorTextView.setText("");
                }
            }
            if (mAvatarView != null) {
                ImageFetcher.loadImage(mAvatarView, omInfo.avatar);
                mAvatarView.setMaskImageUrl(omInfo.getIdentityIcon());
                // Draws a half-dp border in the grey7 color around the avatar.
                mAvatarView.setBorder(CApplication.getColorFromRes(R.color.grey7), SystemUtil.dpToPx(0.5F));
            }
            updateAttendBtn();
        } else {
            ViewUtils.setVisibility(mOMInfoContainer, GONE);
        }
    }

    /**
     * Reports an exposure event only when the follow button is currently visible.
     */
    public void trackExp() {
        if (mAttendBtnView != null && mAttendBtnView.getVisibility() == VISIBLE) {
            trackFollow(getFollowStatusValue(getFollowStatus()), getUserId(), "exp");
        }
    }

    private UserInfo getSportsomInfo() {
        return mVideoItemInfo != null ? mVideoItemInfo.getSportsomInfo() : null;
    }

    private String getFollowStatus() {
        UserInfo omInfo = getSportsomInfo();
        // An empty string, not null, when there is no author info, so AttendStatus checks and
        // TextUtils comparisons get a non-null value.
        return omInfo != null ? omInfo.followed : "";
    }

    private String getUserId() {
        UserInfo omInfo = getSportsomInfo();
        return omInfo != null ? omInfo.id : null;
    }

    private String getUserName() {
        UserInfo omInfo = getSportsomInfo();
        return omInfo != null ? omInfo.name : null;
    }

    /**
     * Writes the status into the author info of the current item, so later getFollowStatus calls
     * return it.
     */
    private void updateFollowStatus(String newFollowStatus) {
        UserInfo omInfo = mVideoItemInfo != null ? mVideoItemInfo.getSportsomInfo() : null;
        if (omInfo != null) {
            omInfo.followed = newFollowStatus;
        }
    }

    /**
     * Asks UserAttendDataSyncHelper for the status using the author id, the item's status and the
     * login uid. The item is overwritten only when both old and new are non-empty and differ, so
     * an empty result never erases a stored status; the button is filled with the helper's result
     * either way.
     */
    private void updateAttendBtn() {
        String oldFollowedStatus = getFollowStatus();
        String newFollowedStatus = UserAttendDataSyncHelper.getFollowStatus(getUserId(), getFollowStatus(), LoginModuleMgr.getUid());
        // Reads mVideoItemInfo.getTitle() directly, so this method expects an item to have been
        // filled.
        Loger.d(TAG, "updateAttendBtn: oldStatus " + oldFollowedStatus + " newStatus " + newFollowedStatus +
                " getFollowStatus " + getFollowStatus() + " isLogined " + LoginModuleMgr.isLogined() + " uid " + LoginModuleMgr.getUid() + " title " + mVideoItemInfo.getTitle());
        if (!TextUtils.isEmpty(oldFollowedStatus) && !TextUtils.isEmpty(newFollowedStatus) && !TextUtils.equals(oldFollowedStatus, newFollowedStatus)) {
            updateFollowStatus(newFollowedStatus);
        }
        if (mAttendBtnView != null) {
            mAttendBtnView.fillAttendBtn(newFollowedStatus);
        }
        updateFollwersView();
    }

    /**
     * The synced followers count is written back into the author info before formatting, so
     * increase and decrease steps later start from it. An empty result leaves the text unchanged.
     */
    private void updateFollwersView() {
        if (mFollowersTextView != null) {
            String followersCnt = UserAttendDataSyncHelper.getFollowersNum(getUserId(), getFollowersCntAsStr(), LoginModuleMgr.getUid());
            if (!TextUtils.isEmpty(followersCnt)) {
                UserInfo omInfo = getSportsomInfo();
                if (omInfo != null) {
                    omInfo.fansNum = followersCnt;
                }
                Loger.d(TAG, "updateFollwersView: followersCnt " + followersCnt);
                // The count is formatted by CommonUtil.tenTh2wan and followed by the fans label
                // string.
                followersCnt = CommonUtil.tenTh2wan(followersCnt) + CApplication.getStringFromRes(R.string.om_fans);
                mFollowersTextView.setText(followersCnt);
            }
        }
    }

    private boolean isBottomSheetStateCollapsed() {
        // 4: bottom sheet collapsed state
        return mViewClickListener == null || mViewClickListener.onGetCommentBottomSheetState() == 4;
    }

    /**
     * The synced like count replaces the item's value only when it is above zero, and the thumbed
     * flag is refreshed only in that case. The synced comment count is likewise kept only when
     * above zero.
     */
    private void updateCommentAndLikeView() {
        Loger.d(TAG, "updateCommentAndLikeView: class " + this);
        if (mVideoItemInfo != null) {
            // 先通过同步单例同步Vid的点赞数
            if (mVideoItemInfo.thumbUpNum != null) {
                long thumbUpNum = VideoDataSyncHelper.getSupportedNum(getVid(), CommonUtil.optLong(mVideoItemInfo.thumbUpNum));
                if (thumbUpNum > 0) {
                    mVideoItemInfo.thumbUpNum = String.valueOf(thumbUpNum);
                    mVideoItemInfo.setThumbed(VideoDataSyncHelper.isSupported(getVid(), mVideoItemInfo.isThumbed(), LoginModuleMgr.getUserId()));
                }
            }
            // 再同步评论数
            long latestCnt = CommentDataSyncHelper.getCommentNum(getTargetId(), CommonUtil.optLong(mVideoItemInfo.getCommentNum()));
            if (latestCnt > 0) {
                mVideoItemInfo.setCommentNum(latestCnt);
            }
            // Without a targetId the comment entry is drawn at half opacity and always shows the
            // plain label; with one it shows the count, or the label when the synced count is zero
            // or less.
            if (!TextUtils.isEmpty(mVideoItemInfo.targetId)) {
                mCommentContainer.setAlpha(1.0f);
                mCommentTextView.setText(latestCnt > 0 ? CommonUtil.tenTh2wan(mVideoItemInfo.getCommentNum()) :
                        CApplication.getStringFromRes(R.string.player_comment));
            } else {
                mCommentContainer.setAlpha(0.5f);
                mCommentTextView.setText(CApplication.getStringFromRes(R.string.player_comment));
            }
            if (mVideoLikeView != null) {
                // Passes this view as the like listener, which is how single taps, long presses
                // and releases come back to the onVideoLike methods.
                mVideoLikeView.fillDataToView(mVideoItemInfo, this);
            }
        }
    }

    public void setViewClickListener(OnImmersiveVideoUIViewListener listener) {
        mViewClickListener = listener;
    }

    /**
     * Subscribes to like and comment changes for the given item, and to follow changes for the
     * author of the item already filled, since getUserId reads mVideoItemInfo. fillData must
     * therefore run first for the follow subscription.
     */
    public void registerListeners(VideoItemInfo videoItem) {
        if (videoItem != null) {
            VideoDataSyncHelper.registerDataSyncListener(videoItem.getVid(), this);
            CommentDataSyncHelper.registerCommentNumSyncListener(videoItem.targetId, this);
            if (!TextUtils.isEmpty(getUserId())) {
                UserAttendDataSyncHelper.registerDataSyncListener(getUserId(), this);
            }
        }
    }

    /**
     * Mirrors registerListeners; it uses the same keys, so it should be called while the same item
     * is still filled.
     */
    public void unregisterListeners(VideoItemInfo videoItem) {
        if (videoItem != null) {
            VideoDataSyncHelper.unregisterDataSyncListener(videoItem.getVid(), this);
            CommentDataSyncHelper.unregisterCommentNumSyncListener(videoItem.targetId, this);
            if (!TextUtils.isEmpty(getUserId())) {
                UserAttendDataSyncHelper.unregisterDataSyncListener(getUserId(), this);
            }
        }
    }

    private String getVid() {
        return mVideoItemInfo != null ? mVideoItemInfo.getVid() : null;
    }

    private String getTargetId() {
        return mVideoItemInfo != null ? mVideoItemInfo.targetId : null;
    }

    private void onOMInfoContainerClick() {
        BbsModuleMgr.startAccountActivity(mContext, getUserId());
    }

    /**
     * True when the stored follow status means the author is the logged-in user.
     */
    private boolean isMySelf() {
        return AttendStatus.isSelf(getFollowStatus());
    }

    /**
     * The click event is tracked before the network and login checks, so it is recorded even when
     * no request follows. Following is sent directly; unfollowing first asks for confirmation.
     * Tapping one's own account hides the button.
     */
    private void onAttendBtnClick() {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        trackFollow(getFollowStatusValue(getFollowStatus()), getUserId(), "click");
        if (SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(com.tencent.qqsports.components.R.string.string_http_data_nonet))) {
            if (!LoginModuleMgr.isLogined()) {
                LoginModuleMgr.showLoginDialog(mContext);
                return;
            }
            if (!isMySelf()) {
                if (AttendStatus.isAttend(getFollowStatus())) {
                    // The confirm text has the author name appended.
                    CustomAlertDialogFragment fragment = CustomAlertDialogFragment.Companion.newInstance("确认取消关注 " + getUserName(), "确认", "取消");
                    fragment.setOnDialogClickListener((dialog, which, extra) -> {
                        fragment.dismissAllowingStateLoss();
                        // -1: positive button
                        if (which == -1) {
                            doAttendRequest();
                            // The "success" event is tracked right after sending the request, with
                            // the status still read from the item before any response arrives.
                            trackFollow(getFollowStatusValue(getFollowStatus()), getUserId(), "success");
                        }
                    });
                    // The dialog needs a BaseActivity fragment manager; with any other context
                    // nothing is shown and no request is sent.
                    if (mContext instanceof BaseActivity) {
                        fragment.show(((BaseActivity) mContext).getSupportFragmentManager());
                    }
                } else {
                    doAttendRequest();
                }
            } else {
                ViewUtils.setVisibility(mAttendBtnView, GONE);
            }
        }
    }

    /**
     * Creates the model on first use and then reuses it. A call made while a request is in flight
     * is ignored. Each request sends the author id and current status, and puts the button into
     * its loading state.
     */
    private void doAttendRequest() {
        if (mAttendUserModel == null) {
            mAttendUserModel = new AttendUserModel(new IDataListener() {
                @Override
                public void onDataComplete(BaseDataModel t, int errorCode) {
                    if (!mAttendUserModel.isSuccess()) {
                        TipsToast.getInstance().showTipsText(mAttendUserModel.getErrorMsg());
                    } else {
                        BbsAttendUserRetPO response = mAttendUserModel.getResponseData();
                        if (response != null) { // 通知所有关注按钮刷新
                            // On success the new status is broadcast through
                            // AttendUserStatusManager; this view's own button and item are updated
                            // only if that broadcast comes back through a sync listener.
                            AttendUserStatusManager.getInstance().notifyAllListener(mAttendUserModel.getUserId(), response.getFollowedStatus(), null);
                        }
                    }
                }

                @Override
                public void onDataError(BaseDataModel t, int errorCode, String msg, int subCode) {
                    if (t instanceof AttendUserModel) {
                        if (!TextUtils.isEmpty(msg)) {
                            TipsToast.getInstance().showTipsText(msg);
                        }
                        // On error the button is refilled from the unchanged stored status, which
                        // clears the loading state shown by doAttendRequest.
                        updateAttendBtn();
                    }
                }
            });
        }
        if (!mAttendUserModel.isLoading()) {
            mAttendUserModel.setParams(getUserId(), getFollowStatus());
            mAttendUserModel.refreshData();
            mAttendBtnView.showLoading();
        }
    }

    /**
     * Cancels only a request that is still loading; safe to call before any follow request was
     * made.
     */
    public void cancelAttendNetReq() {
        if (mAttendUserModel != null && mAttendUserModel.isLoading()) {
            mAttendUserModel.cancelNetReq();
        }
    }

    /**
     * Must run before updateFollowStatus, because it compares the new status with the one still
     * stored; once stored they would be equal and the count would not change. A change to the self
     * status never alters the count.
     */
    private void updateFansNum(String newFollowStatus) {
        Loger.d(TAG, "updateFansNum: newStatus " + newFollowStatus + " oldStatus " + getFollowStatus());
        if (!TextUtils.equals(newFollowStatus, getFollowStatus()) && !AttendStatus.isSelf(newFollowStatus)) {
            if (AttendStatus.isUnAttend(newFollowStatus)) {
                decreaseFollowerCnt();
            } else if (AttendStatus.isAttend(newFollowStatus)) {
                increaseFollowersCnt();
            }
            // The adjusted count is pushed back into the sync pool so other views show the same
            // number.
            UserAttendDataSyncHelper.forceSyncFollowersNumToPool(getUserId(), getFollowersCntAsStr(), LoginModuleMgr.getUid());
        }
    }

    private String getFollowersCntAsStr() {
        int followersCnt = getFollowersCnt();
        return String.valueOf(followersCnt);
    }

    /**
     * Zero when there is no author info; otherwise the fansNum string is parsed by
     * CommonUtil.optInt.
     */
    private int getFollowersCnt() {
        UserInfo omInfo = getSportsomInfo();
        return omInfo != null ? CommonUtil.optInt(omInfo.fansNum) : 0;
    }

    /**
     * Adds one only when a count string exists and the followers text view is present; for example
     * "120" becomes "121".
     */
    private void increaseFollowersCnt() {
        UserInfo omInfo = getSportsomInfo();
        if (omInfo != null && mFollowersTextView != null && !TextUtils.isEmpty(omInfo.fansNum)) {
            omInfo.fansNum = String.valueOf(CommonUtil.optInt(omInfo.fansNum) + 1);
        }
    }

    /**
     * Subtracts one under the same conditions; for example "120" becomes "119".
     */
    private void decreaseFollowerCnt() {
        UserInfo omInfo = getSportsomInfo();
        if (omInfo != null && mFollowersTextView != null && !TextUtils.isEmpty(omInfo.fansNum)) {
            omInfo.fansNum = String.valueOf(CommonUtil.optInt(omInfo.fansNum) - 1);
        }
    }

    private void onDanmakuSwitchClick() {
        if (mViewClickListener != null) {
            mViewClickListener.onDanmakuSwitchClicked();
        }
    }

    private void onDanmakuInputClick() {
        if (mViewClickListener != null) {
            mViewClickListener.onDanmakuInputClicked();
        }
    }

    /**
     * Switches the danmaku icon to its off selector and removes the input field.
     */
    public void hideDanmakuInput() {
        if (mDanmakuSwitchView != null) {
            mDanmakuSwitchView.setBackgroundResource(R.drawable.player_bullet_prop_off_selector);
        }
        if (mDanmakuInputView != null) {
            mDanmakuInputView.setVisibility(GONE);
        }
    }

    /**
     * Switches the danmaku icon to its on selector and shows the input field.
     */
    public void showDanmakuInput() {
        if (mDanmakuSwitchView != null) {
            mDanmakuSwitchView.setBackgroundResource(R.drawable.player_bullet_prop_on_selector);
        }
        if (mDanmakuInputView != null) {
            mDanmakuInputView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mViewClickListener != null) {
            int id = v.getId();
            if (id == R.id.back_btn) {
                mViewClickListener.onBackBtnClicked(v);
            } else if (id == R.id.comment_container) {
                mViewClickListener.onCommentBtnClicked(v);
            } else if (id == R.id.share_container) {
                mViewClickListener.onShareBtnClicked(v);
            } else if (id == R.id.guide_container) {
                onGuideViewAnimFinished();
            } else if (id == R.id.btn_attend) {
                onAttendBtnClick();
            } else if (id == R.id.om_info_direct_container) {
                onOMInfoContainerClick();
            } else if (id == R.id.danmaku_switch) {
                onDanmakuSwitchClick();
            } else if (id == R.id.danmaku_input) {
                onDanmakuInputClick();
            }
        }
    }

    @Override
    public void onVideoLikeSingleTap(View v, IVideoInfo videoItemInfo) {
        Loger.d(TAG, "onVideoLikeSingleTap: ");
        if (makeSureSuperLikeInflated()) {
            // 懒加载超赞提示布局，首次触发会延迟显示做一次状态同步
            UiThreadUtil.postRunnable(() -> {
                if (mSuperLikeLayout != null) {
                    mSuperLikeLayout.onLikeViewClicked(v);
                }
            });
        } else {
            if (mSuperLikeLayout != null) {
                mSuperLikeLayout.onLikeViewClicked(v);
            }
        }
        if (mViewClickListener != null) {
            mViewClickListener.onLikeBtnClicked(v);
        }
    }

    @Override
    public void onVideoLikeLongPressed(View likeView) {
        Loger.d(TAG, "onVideoLikeLongPressed: ");
        if (makeSureSuperLikeInflated()) {
            // 懒加载超赞提示布局，首次触发会延迟显示做一次状态同步
            UiThreadUtil.postRunnable(() -> {
                if (mSuperLikeLayout != null) {
                    mSuperLikeLayout.onLikeViewLongPress(likeView);
                }
            });
        } else {
            if (mSuperLikeLayout != null) {
                mSuperLikeLayout.onLikeViewLongPress(likeView);
            }
        }
        if (mViewClickListener != null) {
            mViewClickListener.onVideoLikeLongPressed(likeView);
        }
    }

    @Override
    public void onVideoLikeActionUp(View likeView) {
        if (mSuperLikeLayout != null) {
            mSuperLikeLayout.onVideoLikeActionUp();
        }
    }

    /**
     * 吸附顶部的UI状态：隐藏底部栏、引导面板以及作者简介
     */
    public void applyFixedAtTopUIState() {
        ViewUtils.setVisibility(mBotContainer, GONE);
        ViewUtils.setVisibility(mGuideContainer, GONE);
        ViewUtils.setVisibility(mBackBtn, VISIBLE);
        ViewUtils.setVisibility(mOMInfoContainer, GONE);
        Loger.d(TAG, "_applyFixedAtTopUIState:");
    }

    /**
     * 重置为初始状态
     */
    public void applyFullScreenUIState() {
        ViewUtils.setVisibility(mBotContainer, VISIBLE);
        ViewUtils.setVisibility(mBackBtn, VISIBLE);
        if (getSportsomInfo() != null) {
            ViewUtils.setVisibility(mOMInfoContainer, VISIBLE);
        }
        Loger.d(TAG, "_applyFullScreenUIState: ");
    }

    @Override
    public void onSyncDataChanged(String targetId, String key, Object value) {
        if (TextUtils.equals(targetId, getUserId())) {
            if (TextUtils.equals("user_attend_status", key) && value instanceof String) {
                String newFollowedStatus = (String) value;
                // Fans count first, then status, then button; see updateFansNum for why this order
                // is needed.
                updateFansNum(newFollowedStatus);
                updateFollowStatus(newFollowedStatus);
                updateAttendBtn();
            } else if (TextUtils.equals("user_followers_cnt", key)) {
                updateFollwersView();
            }
        } else {
            updateCommentAndLikeView();
        }
    }

    /**
     * Returns true only on the call that inflates the stub, which tells callers to post their
     * action; later calls return false even though the layout exists.
     */
    private boolean makeSureSuperLikeInflated() {
        if (mSuperLikeLayout == null) {
            ViewStub stub = findViewById(R.id.super_like_stub);
            if (stub != null) {
                mSuperLikeLayout = (VideoSuperLikeLayout) stub.inflate();
                return true;
            }
        }
        return false;
    }

    /**
     * Sends an event with the author id as the interaction uid and the login uid, under the fixed
     * "video_immersive_list" page name.
     */
    private void trackFollow(String tp, String uid, String action) {
        Properties prop = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(prop, "uid_interaction", uid);
        WDKBossStat.putKeValueToProperty(prop, "uid", LoginModuleMgr.getUid());
        WDKCommonEvent.trackCommon(getContext(), prop, "video_immersive_list", tp, action);
    }

    /**
     * Maps mutual follow to "cell_follow_mutual", not following to "cell_follow" and one-way
     * follow to "cell_unfollow"; any other status, including self, gives an empty string.
     */
    private String getFollowStatusValue(String followedStatus) {
        String tp = "";
        if (AttendStatus.isAttendMutual(followedStatus)) {
            tp = "cell_follow_mutual";
        } else if (AttendStatus.isUnAttend(followedStatus)) {
            tp = "cell_follow";
        } else if (AttendStatus.isAttendOnly(followedStatus)) {
            tp = "cell_unfollow";
        }
        return tp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mViewClickListener != null) { // 由监听者指定拦截规则
            return mViewClickListener.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Implemented by the host to handle taps, supply the comment bottom sheet state and optionally
     * intercept touches.
     */
    public interface OnImmersiveVideoUIViewListener {
        void onBackBtnClicked(View v);

        void onCommentBtnClicked(View v);

        void onShareBtnClicked(View v);

        void onLikeBtnClicked(View v);

        void onVideoLikeLongPressed(View likeView);

        void onDanmakuSwitchClicked();

        void onDanmakuInputClicked();

        /**
         * A return value of 4 is treated as the collapsed state by isBottomSheetStateCollapsed.
         */
        int onGetCommentBottomSheetState();

        /**
         * Defaults to not intercepting, so children receive touches unless the host overrides it.
         */
        default boolean onInterceptTouchEvent(MotionEvent ev) {
            return false;
        }
    }
}
