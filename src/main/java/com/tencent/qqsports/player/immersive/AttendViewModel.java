/*
 * Holds the follow state of one user shown on screen and sends follow requests for it. fillData
 * swaps in a user, moves the sync registration to the new id and checks the stored status against
 * the sync helper before telling the listener. A click passes a double-click guard and is tracked.
 * The request then goes through a lazily created AttendUserModel, whose result is written back
 * into the UserInfo and reported through onAttendRequestDone. Changes made elsewhere for the same
 * user arrive through onSyncDataChanged.
 */
package com.tencent.qqsports.player.immersive;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.boss.WDKCommonEvent;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.sync.ISyncDataChangeListener;
import com.tencent.qqsports.common.sync.UserAttendDataSyncHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.attend.AttendUserModel;
import com.tencent.qqsports.servicepojo.account.AttendStatus;
import com.tencent.qqsports.servicepojo.bbs.BbsAttendUserRetPO;
import com.tencent.qqsports.servicepojo.match.UserInfo;

import java.util.Properties;

/**
 * Description:
 * <p>
 *   关注按钮逻辑处理
 */
public class AttendViewModel implements ISyncDataChangeListener {

    /**
     * Passed to LoginModuleMgr.showLoginDialog. When run, it calls doAttendRequest directly,
     * bypassing the double-click guard and the tracking in clickAttendBtn.
     */
    private Runnable mAttendRunnable = () -> doAttendRequest();

    /**
     * Both callbacks receive isAttend() computed after the stored status has been updated.
     */
    public interface OnAttendStatusChangedListener {
        void onAttendStatusChanged(boolean attended);

        void onAttendRequestDone(boolean success);
    }

    private Context mContext;
    private UserInfo mUserInfo;
    private OnAttendStatusChangedListener onAttendStatusChangedListener;
    private AttendUserModel mAttendUserModel;

    public AttendViewModel(Context context) {
        mContext = context;
    }

    public void setOnAttendStatusChangedListener(OnAttendStatusChangedListener onAttendStatusChangedListener) {
        this.onAttendStatusChangedListener = onAttendStatusChangedListener;
    }

    private void updateFollowStatus(String status) {
        if (mUserInfo != null) {
            mUserInfo.followed = status;
        }
    }

    /**
     * Null input is ignored and the previous user is kept. Unregistering must come before
     * mUserInfo is replaced, because both register calls read the id through mUserInfo; in the
     * other order the old id would stay registered.
     */
    public void fillData(UserInfo data) {
        if (data != null) {
            unregisterListener();
            mUserInfo = data;
            registerListener();
            notifyAttendStatus();
        }
    }

    /**
     * 关注按钮点击上报
     */
    private void trackFollow(String btnName, String uidInteraction, String method){
        Properties p = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(p, "uid_interaction", uidInteraction);
        WDKBossStat.putKeValueToProperty(p, "uid", LoginModuleMgr.getUid());

        WDKCommonEvent.trackCommon(mContext, p, "video_immersive_list",
                btnName, method);
    }

    /**
     * The fans check runs first, so it wins over any later check the status also matches; an
     * unrecognised status yields an empty string.
     */
    public static String getFollowStatusValue(String status){
        if (AttendStatus.isFans(status)) {
            return "cell_follow_mutual";
        }else if (AttendStatus.isUnAttend(status)) {
            return "cell_follow";
        } else if (AttendStatus.isAttendOnly(status) || AttendStatus.isAttendMutual(status)) {
            return "cell_unfollow";
        } else {
            //关注状态错误
            return "";
        }
    }

    private String getUserId() {
        return mUserInfo != null ? mUserInfo.id : null;
    }

    /**
     * Returns true only when a request was actually sent, and the view shows loading only in that
     * case. The tracked name reflects the status before the request.
     */
    public boolean clickAttendBtn() {
        if (ViewUtils.isFastDoubleClick()) {
            return false;
        }
        trackFollow(getFollowStatusValue(getFollowStatus()), getUserId(), "click");
        return doAttendRequest();
    }

    private boolean doAttendRequest() {
        // If either check fails, including having no network while logged in, the login dialog is
        // shown with the retry runnable.
        if (SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet))
                && LoginModuleMgr.isLogined()) {
            if (mAttendUserModel == null) {
                mAttendUserModel = new AttendUserModel(new IDataListener() {
                    @Override
                    public void onDataComplete(BaseDataModel dataModel, int resultCode) {
                        // A completed but unsuccessful response shows the error text and reports
                        // the unchanged status, so the view can restore the button.
                        if (!mAttendUserModel.isSuccess()) {
                            TipsToast.getInstance().showTipsText(mAttendUserModel.getErrorMsg());
                            notifyAttendRequestDone(getFollowStatus());
                        } else {
                            final BbsAttendUserRetPO menuPO = mAttendUserModel.getResponseData();
                            if (menuPO != null) {
                                final String newFollowStatus = menuPO.getFollowedStatus();
                                notifyAttendRequestDone(newFollowStatus);
                            }
                        }
                    }

                    @Override
                    public void onDataError(BaseDataModel dataModel, int errorType, String errMsg, int httpErrorNo) {
                        if (dataModel instanceof AttendUserModel) {
                            if (!TextUtils.isEmpty(errMsg)) {
                                TipsToast.getInstance().showTipsText(errMsg);
                            }
                            // 还是失败的话，再更新一次
                            notifyAttendRequestDone(getFollowStatus());
                        }
                    }
                });
            }
            // A click while a request is loading is dropped. Parameters are set again on every
            // request because the model is reused.
            if (!mAttendUserModel.isLoading()) {
                mAttendUserModel.setParams(getUserId(), getFollowStatus());
                mAttendUserModel.refreshData();
                return true;
            }
            return false;
        }
        LoginModuleMgr.showLoginDialog(mContext, mAttendRunnable);
        return false;
    }

    public void registerListener() {
        if (!TextUtils.isEmpty(getUserId())) {
            UserAttendDataSyncHelper.registerDataSyncListener(getUserId(), this);
        }
    }

    public void unregisterListener() {
        if (!TextUtils.isEmpty(getUserId())) {
            UserAttendDataSyncHelper.unregisterDataSyncListener(getUserId(), this);
        }
    }

    public boolean isMySelf() {
        return AttendStatus.isSelf(getFollowStatus());
    }

    public String getFollowStatus() {
        return mUserInfo != null ? mUserInfo.followed : "";
    }

    @Override
    public void onSyncDataChanged(String userId, String key, Object value) {
        if (TextUtils.equals(userId, getUserId()) && TextUtils.equals("user_attend_status", key) && value instanceof String) {
            updateFollowStatus((String) value);
            notifyAttendStatus();
        }
    }

    /**
     * The local status is replaced only when it and the helper's value are both non-empty and
     * differ, so an empty helper result never clears it. The listener is told in every case.
     */
    private void notifyAttendStatus() {
        String oldFollowStatus = getFollowStatus();
        String newFollowStatus = UserAttendDataSyncHelper.getFollowStatus(getUserId(), getFollowStatus(), LoginModuleMgr.getUid());
        if (!TextUtils.isEmpty(oldFollowStatus) && !TextUtils.isEmpty(newFollowStatus)
                && !TextUtils.equals(oldFollowStatus, newFollowStatus)) {
            updateFollowStatus(newFollowStatus);
        }
        if (onAttendStatusChangedListener != null) {
            onAttendStatusChangedListener.onAttendStatusChanged(isAttend());
        }
    }

    /**
     * Unlike notifyAttendStatus, this overwrites the status with whatever value it is given.
     */
    private void notifyAttendRequestDone(String newFollowStatus) {
        updateFollowStatus(newFollowStatus);
        if (onAttendStatusChangedListener != null) {
            onAttendStatusChangedListener.onAttendRequestDone(isAttend());
        }
    }

    public boolean isAttend() {
        return AttendStatus.isAttend(getFollowStatus());
    }

    public boolean attendEnable() {
        return mUserInfo != null && !mUserInfo.isInLive();
    }
}
