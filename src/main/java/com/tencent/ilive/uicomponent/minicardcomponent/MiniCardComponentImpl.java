/*
 * Shows a live-room user's mini profile card and the report flow that can start from it.
 * openMiniCard stores the request and dismisses any open card, then asks the adapter for card
 * data; the dialog is built and shown only when that query succeeds. The dialog's clicks pass
 * through an inner callback first. It stops guests, handles report, follow and the other actions,
 * forwards the event to the externally set callback and sends a click statistic. The fields carry
 * shared state across these asynchronous callbacks: the current request, the latest model, the
 * target uid and the dialogs. init and onCreate must both run before openMiniCard, because these
 * paths dereference the adapter and the context.
 */
package com.tencent.ilive.uicomponent.minicardcomponent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.minicardcomponent.dialog.AbsMiniCardDialog;
import com.tencent.ilive.uicomponent.minicardcomponent.dialog.BaseDialogFragment;
import com.tencent.ilive.uicomponent.minicardcomponent.dialog.BasicMiniCardDialog;
import com.tencent.ilive.uicomponent.minicardcomponent.dialog.ReportReasonDialog;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardAdapter;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardOpenReq;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIMiniCardReqModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.UIOnQueryMiniCardInfoCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardClickData;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardFollowCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnFollowUserCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnQueryFollowCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;
import com.tencent.ilivesdk.supervisionservice_interface.ReportInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;

import java.util.List;

/**
 * 迷你卡片组件的实现
 */
public class MiniCardComponentImpl extends UIBaseComponent implements MiniCardComponent {

    /**
     * Tag used for every log line written by this component.
     */
    private static final String TAG = "minicard";
    /**
     * Text given to the report reason dialog for its "other" item.
     */
    private static final String REPORT_REASON_ITEM_OTHER_TEXT = "其他";

    /**
     * The dialog shown most recently, either the mini card or the report reason dialog; getView
     * returns it.
     */
    private BaseDialogFragment mDialog; // 装载UI
    /**
     * Model from the latest successful query; each query replaces it, including the re-query after
     * a follow change.
     */
    private MiniCardUIModel mUiModel;
    private Context mContext;
    /**
     * External listener set through setMiniCardCallback; it may be null, so every use is
     * null-checked.
     */
    private MiniCardCallback mMiniCardCallback;
    private MiniCardFollowCallback mMiniCardFollowCallback;
    private AbsMiniCardDialog mMiniCardDialog;
    private MiniCardAdapter mAdapter;
    private ReportReasonDialog mReportReasonDialog;
    /**
     * Request for the card being shown, kept so the re-query after a follow and the report call
     * can reuse its target uid.
     */
    private MiniCardOpenReq mMiniCardOpenReq;
    /**
     * Target uid of the current card, 0 before the first query; compared with the anchor uid to
     * choose anchor or visitor report reasons.
     */
    private long cardUid = 0;

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        // Later cast to FragmentActivity to get a fragment manager, so the content view must
        // belong to one.
        mContext = contentView.getContext();
    }

    @Override
    public void init(MiniCardAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void openMiniCard(final MiniCardOpenReq req) {
        // Stored before the query because the asynchronous success callbacks read the request from
        // this field.
        this.mMiniCardOpenReq = req;
        // 如果已经有其他卡片先隐藏
        if (mMiniCardDialog != null) {
            // The old card closes at once, but the new one appears only after a successful query,
            // so a failed query leaves no card on screen.
            mMiniCardDialog.dismiss();
        }

        // 先查询资料卡信息, 成功后展示资料卡
        queryMiniCardInfo(mMiniCardOpenReq, new QueryMiniCardCallback() {
            @Override
            public void onSuccess() {
                showMiniCard();
            }
        });
    }

    /**
     * Fills the request with the logged-in user as sender and the card target as receiver. On
     * success it stores the model, adds the click info and picks a style, then signals
     * queryCallback. Failure is only logged, and the callback is not called.
     */
    private void queryMiniCardInfo(final MiniCardOpenReq req, final QueryMiniCardCallback queryCallback) {
        final UIMiniCardReqModel reqModel = new UIMiniCardReqModel();
        reqModel.fromUid = new MiniCardUidInfo();
        reqModel.fromUid.uid = mAdapter.getLoginService().getLoginInfo().uid;
        reqModel.fromUid.businessUid = mAdapter.getLoginService().getLoginInfo().businessUid;
        reqModel.fromUid.clientType = mAdapter.getAppInfo().getClientType();
        reqModel.toUid = new MiniCardUidInfo();
        reqModel.toUid.uid = mMiniCardOpenReq.uidInfo.uid;
        reqModel.toUid.businessUid = mMiniCardOpenReq.uidInfo.businessUid;
        reqModel.toUid.clientType = mMiniCardOpenReq.uidInfo.clientType;
        // Set when the request is sent, before any response arrives, so the report dialog sees the
        // new target even if the query fails.
        cardUid = mMiniCardOpenReq.uidInfo.uid;

        reqModel.bitmap = 6719;

        mAdapter.queryMiniCardInfo(reqModel, new UIOnQueryMiniCardInfoCallback() {
            @Override
            public void onFetchMiniCardSuccess(MiniCardUIModel model) {
                mAdapter.getLogger().e(TAG, "onFetchMiniCardSuccess--respModel=" + model);
                mUiModel = model;
                mUiModel.clickedUid = mMiniCardOpenReq.uidInfo;
                mUiModel.clickFrom = mMiniCardOpenReq.clickFrom;
                // Different client types and different uids give DIFF_PLAT_STYLE. For example,
                // sender type 1 uid 10 and target type 2 uid 20 give DIFF. A shared client type,
                // or a user viewing their own card, gives SAME_PLAT_STYLE.
                if (reqModel.fromUid.clientType != reqModel.toUid.clientType && reqModel.fromUid.uid != reqModel.toUid.uid) {
                    mUiModel.styleType = MiniCardUIModel.DIFF_PLAT_STYLE;
                }else {
                    mUiModel.styleType = MiniCardUIModel.SAME_PLAT_STYLE;
                }

                // A null callback just skips the follow-up step after the model is stored.
                if (queryCallback != null) {
                    queryCallback.onSuccess();
                }
            }

            @Override
            public void onFetchMiniCardFail(String errMsg) {
                mAdapter.getLogger().e(TAG, "onFetchMiniCardFail--errMsg=" + errMsg);
            }
        });
    }

    /**
     * Builds a new card dialog from mUiModel, starts the admin check, wires the click and create
     * callbacks, then shows the dialog and reports one exposure.
     */
    private void showMiniCard() {

        // 初始化UI, 不同业务使用不同的资料卡Dialog
        if (mAdapter != null) {
            // With an adapter, the dialog also gets the custom UI config service.
            mMiniCardDialog = BasicMiniCardDialog.getInstance(mUiModel, mAdapter.getCustomUIConfigService());
        } else {
            mMiniCardDialog = BasicMiniCardDialog.getInstance(mUiModel);
        }

        //检查自己是否是管理员
        mAdapter.getSupervisionService().getRoomAdminInterface().isAdmin(
                //拿到主播的uid
                mAdapter.getRoomService().getLiveInfo().anchorInfo.uid,
                //本业务在直播间里，且只在直播间里提供该能力，所以取出的直播间号就是本业务所在的直播间号
                mAdapter.getRoomService().getLiveInfo().roomInfo.roomId,
                mAdapter.getLoginService().getLoginInfo().uid, new RoomAdminInterface.QueryIsAdminCallback() {
                    // The admin check is asynchronous, so the dialog may already be showing when
                    // its admin actions are updated.
                    @Override
                    public void onSuccess(long uid, boolean isAdmin) {
                        mMiniCardDialog.updateAdminAction(isAdmin);
                    }

                    // Any failure is treated as not being an admin.
                    @Override
                    public void onFail(boolean isRetry, int code, String msg) {
                        //默认设置自己不是管理员
                        mMiniCardDialog.updateAdminAction(false);
                    }
                });

        // The inner callback sees every click from the card before the external callback does.
        mMiniCardDialog.setMiniCardCallback(new MiniCardCallback() {
            @Override
            public void onClick(final MiniCardUiType uiType, final MiniCardClickData clickData, final UiUpdater uiUpdater) {
                // Avatar clicks go only to the external callback, with no guest check, no
                // dismissal and no click statistic.
                if (uiType == MiniCardUiType.AVATAR) {
                    // 如果当前是查看头像大图, 则调到外部去处理, 此处不统一拦截了
                    if (mMiniCardCallback != null) {
                        mMiniCardCallback.onClick(uiType, clickData, uiUpdater);
                    }
                    return;
                }

                // A guest gets a login prompt and the click ends here, so neither the external
                // callback nor the statistic is reached.
                if (mAdapter.getLoginService().isGuest()) {
                    mAdapter.getLoginService().notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
                    return;
                }

                boolean shouldDismissCard = true; // 是否需要隐藏当前小卡片
                //回调中传出来的点击操作二段积分action(zt_str1), 如果过回调不需要传，写在这里就可以，因为这里肯定会上报

                int reportStr1 = -1;
                // zt_str1 codes: manage sends 3 and report sends 2. Follow sends the inverse of
                // its flag. Home page and private letter keep -1.
                if (uiType == MiniCardUiType.MANAGE) {
                    reportStr1 = 3;
                } else if (uiType == MiniCardUiType.REPORT) {
                    reportStr1 = 2;
                    // 举报
                    openReportReasonDialog();
                } else if (uiType == MiniCardUiType.HOME_PAGE) {
                    Toast.makeText(mContext, "点击主页", Toast.LENGTH_SHORT).show();
                } else if (uiType == MiniCardUiType.PRIVATE_LETTER) {
                    Toast.makeText(mContext, "点击私信", Toast.LENGTH_SHORT).show();
                } else if (uiType == MiniCardUiType.FOLLOW) {
                    // The card stays open on a follow so its new state can be shown in place.
                    shouldDismissCard = false;
                    // For example, isFollow true gives followFlag 1, and zt_str1 becomes 1 ^ 1 =
                    // 0; isFollow false gives 0 ^ 1 = 1.
                    final int followFlag = clickData.isFollow ? 1 : 0;
                    // The follow request is asynchronous, so the click is forwarded and reported
                    // right away, before its result is known.
                    mAdapter.performFollowUser(clickData.isFollow, clickData.clickedUid, new UIOnFollowUserCallback() {
                        @Override
                        public void onFollowUserSuccess() {

                            // The new model carries only isFollowed and is passed to the updater
                            // for the follow area alone.
                            MiniCardUIModel model = new MiniCardUIModel();
                            model.isFollowed = followFlag != 0;
                            uiUpdater.updateUi(MiniCardUiType.FOLLOW, model);
                            // 调用的外部的回调
                            if (mMiniCardFollowCallback != null) {
                                mMiniCardFollowCallback.onSuccess(clickData.clickedUid.uid, followFlag != 0);
                            }

                            // 重新请求数据,dialog显示为主播关系
                            queryMiniCardInfo(mMiniCardOpenReq, new QueryMiniCardCallback() {
                                @Override
                                public void onSuccess() {
                                    // 赋值
                                    mMiniCardDialog.updateMiniCard(mUiModel);
                                }
                            });
                        }

                        @Override
                        public void onFollowUserFail(String errMsg) {
                            // On failure only the external follow callback is told; the card's
                            // follow state is not changed.
                            if (mMiniCardFollowCallback != null) {
                                mMiniCardFollowCallback.onFail();
                            }
                        }
                    });
                    //点击关注的actiontype是相反的
                    reportStr1 = (followFlag ^ 1);
                }
                // 并且将事件回调到外部
                if (mMiniCardCallback != null) {
                    // Every click type except avatar reaches here after the internal handling; a
                    // guest's click never does.
                    mMiniCardCallback.onClick(uiType, clickData, uiUpdater);
                }
                // The card closes after the external callback runs, so that callback still sees
                // the card open.
                if (shouldDismissCard) {
                    dismissMiniCard();
                }
                // 上报点击事件
                mAdapter.getDataReporter().newTask().setPage("room_page").setPageDesc("直播间").setModule("minicard").setModuleDesc("资料卡")
                        .setActType("click").setActTypeDesc("迷你资料卡点击一次").addKeyValue("zt_str1", reportStr1).send();
            }

            // Runs when the card is created and queries the follow relation between clickedUid and
            // myUid. The external onCreate is called straight away, without waiting for that
            // query.
            @Override
            public void onCreate(final UiUpdater uiUpdater) {
                // 资料卡弹出的时候需要查询是否关注
                mAdapter.queryFollowStatus(mUiModel.clickedUid, mUiModel.myUid, new UIOnQueryFollowCallback() {
                    @Override
                    public void onQueryFollowSuccess(boolean isFollow) {
                        mAdapter.getLogger().i(TAG, "onQueryFollowSuccess: ");
                        // The follow area is updated only on success; a failed query leaves the
                        // card as it is.
                        if (uiUpdater != null) {
                            MiniCardUIModel model = new MiniCardUIModel();
                            model.isFollowed = isFollow;
                            uiUpdater.updateUi(MiniCardUiType.FOLLOW, model);
                        }
                    }

                    @Override
                    public void onQueryFollowFail(String errMsg) {

                    }
                });
                // 回调给外部
                if (mMiniCardCallback != null) {
                    mMiniCardCallback.onCreate(uiUpdater);
                }
            }
        });
        mAdapter.getLogger().i(TAG, "mMiniCardDialog.show--1");
        // The provider and mDialog are set before show, so getView returns this card once it is
        // visible.
        mMiniCardDialog.setProvider(this);
        mDialog = mMiniCardDialog;
        // The cast throws unless the context from onCreate is a FragmentActivity.
        mMiniCardDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "BasicMiniCardDialog");

        // One exposure is reported each time showMiniCard runs, even when the card replaces an
        // earlier one.
        mAdapter.getDataReporter().newTask().setPage("room_page").setPageDesc("直播间").setModule("minicard").setModuleDesc("资料卡")
                .setActType("view").setActTypeDesc("迷你资料卡曝光一次").send();

    }

    @Override
    public void dismissMiniCard() {
        // A no-op when no card has been created yet.
        if (mMiniCardDialog != null) {
            mMiniCardDialog.dismiss();
        }
    }

    @Override
    public void openReportReasonDialog() {
        // 隐藏已经显示的
        if (mReportReasonDialog != null) {
            mReportReasonDialog.dismiss();
        }

        mReportReasonDialog = ReportReasonDialog.getInstance();
        //判断举报类型
        List<String> reasons;
        long anchorUid = mAdapter.getRoomService().getLiveInfo().anchorInfo.uid;
        boolean isAnchorReport = false;
        // If the card's target is the anchor, the anchor reasons and the anchor statistics module
        // are used. Otherwise the visitor ones are used.
        if (cardUid == anchorUid) {
            isAnchorReport = true;
            reasons = mAdapter.getSupervisionService().getReportInterface().getReportReason(ReportInterface.ReportType.TYPE_ANCHOR);
        } else {
            isAnchorReport = false;
            reasons = mAdapter.getSupervisionService().getReportInterface().getReportReason(ReportInterface.ReportType.TYPE_VISITOR);
        }
        mReportReasonDialog.setReasonListData(isAnchorReport, reasons, REPORT_REASON_ITEM_OTHER_TEXT);
        mReportReasonDialog.setReportReasonCallback(new ReportReasonCallback() {

            @Override
            public void onCancelClicked(boolean isAnchorReport, String reportReason) {
                // Cancel reports zt_str1 0.
                reportReportReasonClicked(isAnchorReport, 0);
                mReportReasonDialog.dismiss();
            }

            @Override
            public void onOtherClicked(boolean isAnchorReport, String reportReason) {
                //调起12318界面
                int reportStr1 = isAnchorReport ? 6 : 5;
                // The "other" item reports 6 for an anchor report and 5 for a visitor report.
                reportReportReasonClicked(isAnchorReport, reportStr1);
                // 关闭理由框
                mReportReasonDialog.dismiss();
                // 跳转12318
                String title = "";
                String mesage = mContext.getString(R.string.jump_to_12318);
                String cancel = mContext.getString(R.string.dialog_button_negative);
                String ok = mContext.getString(R.string.dialog_button_positive);
                String neut = null;
                // This confirmation uses the title, message and button texts above. Its listener
                // dismisses it and opens the resource URL with ACTION_VIEW.
                CustomizedDialog dialog = DialogUtil.createDialog(mContext, title, mesage, cancel, ok, neut,
                        new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dlg, CustomizedDialog.DialogBtn btn) {
                                dlg.dismiss();

                                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(mContext.getString(R.string.url_12318))));
                            }
                        });
                dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "minicard");
            }

            @Override
            public void onReasonClick(boolean isAnchorReport, int reason, String reportReason) {
                // Dismissed before the checks, so the dialog closes even when a service is missing
                // and nothing is reported.
                mReportReasonDialog.dismiss();
                // 简单的toast提示一下即可
                if (mAdapter != null && mAdapter.getSupervisionService() != null
                        && mAdapter.getSupervisionService().getReportInterface() != null
                        && mAdapter.getRoomService() != null
                        && mAdapter.getRoomService().getLiveInfo() != null
                        && mAdapter.getRoomService().getLiveInfo().roomInfo != null) {
                    // The toast appears before the report request is sent, and both report
                    // callbacks ignore the outcome.
                    mAdapter.getToastUtil().showToast(mContext.getString(R.string.report_received), 2);

                    mAdapter.getSupervisionService().getReportInterface().report(anchorUid,
                            mAdapter.getRoomService().getLiveInfo().roomInfo.roomId,
                            mAdapter.getRoomService().getLiveInfo().roomInfo.roomId,
                            mMiniCardOpenReq.uidInfo.uid, reportReason, new ReportInterface.ReportCallback() {

                                @Override
                                public void onSuccess(long respData) {
                                    //不需要处理
                                }

                                @Override
                                public void onFail(boolean canRetry, int errorCode, String errorMsg) {
                                    //不需要处理
                                }
                            });
                    // Reason indexes are shifted by one so that 0 stays free for cancel. For
                    // example, reason 0 sends 1 and reason 2 sends 3.
                    int reportStr1 = reason + 1;
                    reportReportReasonClicked(isAnchorReport, reportStr1);
                }
            }
        });
        // From here on, getView returns the report dialog instead of the card.
        mDialog = mReportReasonDialog;
        // 显示理由框
        mReportReasonDialog.show(mContext);
    }

    @Override
    public void dismissReportReasonDialog() {
        // A no-op when no report dialog has been opened.
        if (mReportReasonDialog != null) {
            mReportReasonDialog.dismiss();
        }
    }

    @Override
    public void setReportReasonCallback(ReportReasonCallback reportReasonCallback) {
        // Requires that openReportReasonDialog has run at least once. This replaces the internal
        // callback on the current dialog only, and a later openReportReasonDialog installs the
        // internal one again.
        mReportReasonDialog.setReportReasonCallback(reportReasonCallback);
    }

    @Override
    public void setMiniCardCallback(MiniCardCallback miniCardCallback) {
        mMiniCardCallback = miniCardCallback;
    }

    @Override
    public void setFollowCallback(MiniCardFollowCallback callback) {
        mMiniCardFollowCallback = callback;
    }

    @Override
    public UIView getView() {
        // Null until a dialog has been shown.
        return mDialog;
    }

    @Override
    public UIViewModel getViewModel() {
        // Null until the first successful query.
        return mUiModel;
    }

    /**
     * Signals success only; a failed query has no method here, so the caller's chain simply stops.
     */
    interface QueryMiniCardCallback {
        void onSuccess();
    }

    /**
     * Sends one report-list click statistic, to the anchor module or the visitor module. Callers
     * pass 0 for cancel, reason+1 for a listed reason, and 5 or 6 for "other".
     */
    private void reportReportReasonClicked(boolean isAnchorReport, int reportStr1) {
        if (isAnchorReport) {
            mAdapter.getDataReporter().newTask().setPage("room_page").setPageDesc("直播间")
                    .setModule("anchor_report_list").setModuleDesc("主播举报列表")
                    .setActType("click").setActTypeDesc("举报按钮点击一次")
                    .setCommonet("举报按钮点击一次上报")
                    .addKeyValue("zt_str1", reportStr1).send();
        } else {
            mAdapter.getDataReporter().newTask().setPage("room_page").setPageDesc("直播间")
                    .setModule("report_list").setModuleDesc("用户举报列表")
                    .setActType("click").setActTypeDesc("举报按钮点击一次")
                    .setCommonet("举报按钮点击一次上报")
                    .addKeyValue("zt_str1", reportStr1).send();
        }
    }
}
