/*
 * Shows the host's avatar, name and follow button in the immersive full-screen player.
 * updateOMInfo fills the views and hands the user to an AttendViewModel, which calls back here
 * when the follow status changes or a request finishes. After a follow request completes, the
 * button is updated and hidden one second later by a posted runnable. Avatar and name clicks open
 * the user's account page and log a click event. onDestroy, which also runs on detach, unregisters
 * the sync listener and cancels the pending hide.
 */
package com.tencent.qqsports.player.immersive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.sync.UserAttendDataSyncHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.AttendBtnView;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.modules.interfaces.bbs.BbsModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.live.LiveImageView;

import java.util.Properties;

/**
 * Description:
 *  主持人信息展示区
 */

public class FullScreenOMInfoView extends LinearLayout implements View.OnClickListener,
        AttendViewModel.OnAttendStatusChangedListener {
    /**
     * Extra touch margin around the avatar, 5 dp converted to pixels.
     */
    private static final int AVATAR_CLICK_EXPAND_AREA = SystemUtil.dpToPx(5);
    private static final int AVATAR_BORDER_WIDTH = SystemUtil.dpToPx(3);
    private static final int AVATAR_BORDER_PADDING = SystemUtil.dpToPx(3);
    private static final int MAX_AUTHOR_NAME_LEN = 10;
    /**
     * Delay in milliseconds before the follow button is hidden after a completed request.
     */
    private static final long HIDE_ATTEND_BTN_DELAY_DURATION = 1000L;

    private Context mContext;
    private LinearLayout mOMInfoContainer;
    private LiveImageView mAvatarView;
    private TextView mAuthorTextView;
    private AttendBtnView mAttendBtnView;
    private AttendViewModel mAttendViewModel;
    /**
     * Posted after a completed follow request and removed again in onDestroy.
     */
    private Runnable mHideAttendBtnRunnable = new Runnable() {

        @Override
        public void run() {
            ViewUtils.setVisibility(mAttendBtnView, GONE);
        }
    };
    private UserInfo mUserInfo;
    private IVideoInfo mVideoInfo;

    public FullScreenOMInfoView(Context context) {
        super(context);
        init(context);
    }

    public FullScreenOMInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FullScreenOMInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.immersive_fullscreen_om_info_layout, this, true);

        mOMInfoContainer = (LinearLayout) findViewById(R.id.om_info_container);

        mAvatarView = (LiveImageView) this.findViewById(R.id.img_avatar);
        mAvatarView.setOnClickListener(this);
        ViewUtils.expandTouchArea(mAvatarView, AVATAR_CLICK_EXPAND_AREA);

        mAuthorTextView = (TextView) findViewById(R.id.tv_author_name);
        mAuthorTextView.setOnClickListener(this);

        mAttendBtnView = (AttendBtnView) findViewById(R.id.btn_attend);
        mAttendBtnView.setOnClickListener(this);

        // Created once per view and reused across updateOMInfo calls; fillData moves its sync
        // registration to each new user.
        mAttendViewModel = new AttendViewModel(mContext);
        mAttendViewModel.setOnAttendStatusChangedListener(this);
    }

    /**
     * A null user hides the container but keeps the previously stored user and video, so clicks
     * and updateLive still see the old values.
     */
    public void updateOMInfo(UserInfo userInfo, IVideoInfo videoInfo) {
        if (userInfo != null) {
            mUserInfo = userInfo;
            mVideoInfo = videoInfo;

            ViewUtils.setVisibility(mOMInfoContainer, VISIBLE);

            if (mAuthorTextView != null) {
                if (!TextUtils.isEmpty(mUserInfo.name)) {
                    String name = mUserInfo.name;
                    // Example: a 12-character name becomes its first 9 characters plus "..."; a
                    // name of exactly 10 is also cut to 9 plus the ellipsis, while a 9-character
                    // name is shown whole.
                    if(!TextUtils.isEmpty(mUserInfo.name) && mUserInfo.name.length() >= MAX_AUTHOR_NAME_LEN) {
                        name = mUserInfo.name.substring(0, MAX_AUTHOR_NAME_LEN - 1) + "...";
                    }
                    mAuthorTextView.setText(name);
                } else {
                    mAuthorTextView.setText("");
                }
            }

            if (mAvatarView != null) {
                mAvatarView.setData(mUserInfo.avatar, mUserInfo.getIdentityIcon(), mUserInfo.isInLive());
            }

            if (mAttendViewModel != null) {
                mAttendViewModel.fillData(mUserInfo);
            }

        } else {
            ViewUtils.setVisibility(mOMInfoContainer, GONE);
        }

        updateLive();
    }

    private void updateLive() {
        if (mAvatarView == null) {
            return;
        }
        RecyclingImageView imageView = mAvatarView.getImageView();
        if (imageView != null) {
            // The translucent white border is set only when no user is stored or the user is not
            // live; for a live user the border is left unchanged.
            if (mUserInfo == null || !mUserInfo.isInLive()) {
                imageView.setBorder(CApplication.getColorFromRes(R.color.white30), AVATAR_BORDER_WIDTH);
                imageView.setBorderPadding(AVATAR_BORDER_PADDING);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_attend) {
            onAttendBtnClick();
        } else if (id == R.id.img_avatar || id == R.id.tv_author_name) {
            BbsModuleMgr.startAccountActivity(mContext, getUserId(), true);
            trackProfileClickEvent();
        }
    }

    private void trackProfileClickEvent() {
        if(mVideoInfo != null){
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "vid", mVideoInfo.getVid());
            WDKBossStat.putKeValueToProperty(properties, "PagesName", "video_immersive_list");
            WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_cp_profile");
            WDKBossStat.putKeValueToProperty(properties, "method", "click");
            WDKBossStat.trackCustomEvent(mContext, "exp_click_event", true, properties);
        }
    }

    @Override
    public void onAttendStatusChanged(boolean attended) {
        // Ignored while the button shows loading, so a sync or fillData notification cannot
        // replace the spinner; the result comes through onAttendRequestDone instead.
        if (!mAttendBtnView.isLoading()) {
            updateAttendBtn();
        }
    }

    @Override
    public void onAttendRequestDone(boolean success) {
        // The flag is the view model's isAttend() after the response status was written, so true
        // means the user is now followed.
        if (success) {
            // 这里立即更新按钮状态
            mAttendBtnView.fillAttendBtn(mAttendViewModel.getFollowStatus());
            // 延时隐藏关注按钮
            UiThreadUtil.postDelay(mHideAttendBtnRunnable, HIDE_ATTEND_BTN_DELAY_DURATION);
        } else {
            // Redraws from the current status, which hides the button if the user is already
            // followed.
            updateAttendBtn();
        }
    }

    private void updateAttendBtn() {
        if (mAttendViewModel != null && mAttendBtnView != null) {
            // The status read from the sync helper only sets the button's look; whether the button
            // is hidden depends on the view model's own status.
            String followStatus = UserAttendDataSyncHelper.getFollowStatus(getUserId(),
                    mAttendViewModel.getFollowStatus(), LoginModuleMgr.getUid());
            // 自己、已关注不展示
            if (mAttendViewModel.isMySelf() || mAttendViewModel.isAttend()) {
                ViewUtils.setVisibility(mAttendBtnView, GONE);
            } else {
                mAttendBtnView.fillAttendBtn(followStatus);
                ViewUtils.setVisibility(mAttendBtnView, VISIBLE);
            }
        }
    }

    private void onAttendBtnClick() {
        // Loading is shown only when the click really sent a request; double clicks, pending
        // requests and offline or logged-out states leave the button unchanged.
        if (mAttendViewModel != null && mAttendViewModel.clickAttendBtn()) {
            mAttendBtnView.showLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the view no longer listens for sync changes until updateOMInfo is called
        // again, since only fillData registers.
        onDestroy();
    }

    private String getUserId() {
        return mUserInfo != null ? mUserInfo.id : null;
    }

    /**
     * Public so the controller can also call it when the page is destroyed.
     */
    public void onDestroy() {
        if (mAttendViewModel != null) {
            mAttendViewModel.unregisterListener();
        }
        UiThreadUtil.removeRunnable(mHideAttendBtnRunnable);
    }

}
