/*
 * Handles a tap on a follow button. Users who are not logged in get the login dialog, users
 * already followed get an unfollow confirmation, and everyone else goes straight to the request.
 * doAttendClick picks the branch, and showConfirmDialog puts the request behind the positive
 * button. executeAttendRequest checks the network, shows the view's loading state and sends an
 * AttendUserModel. The listener supplies the user id, name, follow status and CP action, and it
 * receives the confirm and completion callbacks.
 */
package com.tencent.qqsports.common.attend;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.components.AttendBtnView;
import com.tencent.qqsports.dialog.CustomAlertDialogFragment;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.attend.AttendUserModel;
import com.tencent.qqsports.player.attend.AttendUserStatusManager;
import com.tencent.qqsports.servicepojo.account.AttendStatus;
import com.tencent.qqsports.servicepojo.bbs.BbsAttendUserRetPO;

/**
 * 关注按钮的处理类，包括点击时所有弹窗提示，请求的处理
 */

public class AttendBtnViewHelper {
    public static void doAttendClick(Context context, FragmentManager fragmentManager, IAttendBtnViewClickListener listener, int pos, AttendBtnView view) {
        // The tap is silently ignored when any argument is null or the listener returns an empty
        // user id.
        if(context == null || fragmentManager == null || listener == null || TextUtils.isEmpty(listener.onGetUserId()) || view == null) return;
        if(!LoginModuleMgr.isLogined()) {
            LoginModuleMgr.showLoginDialog(context);
            return;
        }
        final String followStatus = listener.onGetUserFollowStatus();
        // A followed user must confirm before the same request is sent; any other status sends it
        // immediately.
        if (AttendStatus.isAttend(followStatus)) {
            showConfirmDialog(context, fragmentManager, listener, pos, view);
        } else {
            executeAttendRequest(context, listener, pos, view);
        }
    }

    private static void showConfirmDialog(Context context, FragmentManager fragmentManager, IAttendBtnViewClickListener listener, int pos, AttendBtnView view) {
        if(context == null || fragmentManager == null || listener == null || TextUtils.isEmpty(listener.onGetUserId()) || view == null) return;
        // The title joins the unfollow string and the user name with a space; the buttons are OK
        // and cancel.
        CustomAlertDialogFragment dialogFragment = CustomAlertDialogFragment.Companion.newInstance(CApplication.getStringFromRes(R.string.account_un_attend) + " " + listener.onGetUserName(), CApplication.getStringFromRes(R.string.dialog_ok), CApplication.getStringFromRes(R.string.dialog_cancel));
        if (dialogFragment != null) {
            dialogFragment.setOnDialogClickListener((dialog, which, params) -> {
                // Only the positive button acts, and the request starts before the listener hears
                // of the confirmation.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    executeAttendRequest(context, listener, pos, view);
                    listener.onDialogConfirmBtnClick(DialogInterface.BUTTON_POSITIVE);
                }
            });
            dialogFragment.show(fragmentManager);
        }
    }

    private static void executeAttendRequest(Context context, IAttendBtnViewClickListener listener, int pos, AttendBtnView view) {
        if(context == null || listener == null || TextUtils.isEmpty(listener.onGetUserId()) || view == null) return;
        // Stops before showing loading when the network check fails, passing the no-network text
        // as the tip.
        if(!SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet))) return;

        // Loading is hidden only on the failure paths below.
        view.showLoading();
        AttendUserModel model = new AttendUserModel(new IDataListener() {
            @Override
            public void onDataComplete(BaseDataModel<?> dataModel, int extra) {
                // Callbacks are dropped once the hosting activity is finished, so the views and
                // toasts of a closed screen are not touched.
                if (!ActivityHelper.isActivityFinished(context)) {
                    if (dataModel instanceof AttendUserModel) {
                        final AttendUserModel model = (AttendUserModel) dataModel;
                        BbsAttendUserRetPO retData = (BbsAttendUserRetPO) dataModel.getResponseData();
                        if (retData != null && retData.isSuccess()) {
                            // Success broadcasts the user id, the returned followed status and pos
                            // to all status listeners, then reports the model's stored pos and CP
                            // action back to the caller.
                            AttendUserStatusManager.getInstance().notifyAllListener(listener.onGetUserId(), retData.getFollowedStatus(), pos);
                            listener.onCPAuthorActionComplete(model.getPos(), model.getToDoAction());
                        } else {
                            view.hideLoading();
                            // A null response falls back to the generic follow error text;
                            // otherwise the server message is shown.
                            String tips = retData == null ? CApplication.getStringFromRes(R.string.attend_btn_un_follow_error) : retData.getMsg();
                            TipsToast.getInstance().showTipsText(tips);
                        }
                    }
                }
            }

            @Override
            public void onDataError(BaseDataModel<?> dataModel, int errCode, String tips, int extra) {
                if (!ActivityHelper.isActivityFinished(context)) {
                    view.hideLoading();
                    // Empty error tips also fall back to the generic text.
                    tips = TextUtils.isEmpty(tips) ? CApplication.getStringFromRes(R.string.attend_btn_un_follow_error) : tips;
                    TipsToast.getInstance().showTipsText(tips);
                }
            }
        });
        // pos and the CP action ride on the model so the success callback can hand them back
        // unchanged.
        model.setPos(pos);
        model.setParams(listener.onGetUserId(), listener.onGetUserFollowStatus());
        model.setToDoAction(listener.onGetCPAuthorAction());
        model.refreshData();
    }


    public interface IAttendBtnViewClickListener {
        /**
         * 获取用户id
         */
        String onGetUserId();

        /**
         * 获取用户名称
         */
        String onGetUserName();

        /**
         * 获取用户的关注状态
         */
        String onGetUserFollowStatus();

        /**
         * 获取CP作者对应的行为，关注请求时带上，完成后回传
         */
        default int onGetCPAuthorAction() {
            // The default of 0 is sent when the caller has no CP action.
            return 0;
        }

        /**
         * Dialog点击确定后的回调
         */
        default void onDialogConfirmBtnClick(int which) {

        }

        /**
         * 关注动作完成接口回调
         * @param pos Adapter的Item position
         * @param cpAction 关注cp的行为
         */
        default void onCPAuthorActionComplete(int pos, int cpAction) {

        }
    }
}
