/*
 * Manages the picture pendant inside its container. init supplies the activity, container and
 * owning component, then start shows a bean through a lazily built PendantImageMgr and wires the
 * clicks. Tapping the picture either asks a guest to log in, or opens the bean's redirect link in
 * a PendantDialog sized from the screen and reports the click. Tapping the close view calls end,
 * which hides every managed view and the container, disables the manager, drops the bean and tells
 * the listener the picture is hidden.
 */
package com.tencent.ilive.pendantcomponent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pendantcomponent.dialog.PendantDialog;
import com.tencent.ilive.pendantcomponent.model.PicPendantListener;
import com.tencent.ilive.pendantcomponent_interface.model.PendantBean;

public class PendantImageCtrl implements ThreadCenter.HandlerKeyable {

    public static final String TAG = "RoomImageActCtrl";

    private Activity mActivity;
    ViewGroup containerView;
    /**
     * Built once on the first start and reused; later starts only re-enable and re-show it.
     */
    private PendantImageMgr mBusinessViewMgr;
    /**
     * The bean being shown; it is null after end, which makes the picture's click handler do
     * nothing.
     */
    private PendantBean mPicPendantInfo;
    private PicPendantListener mPicPendantListener;
    private PendantComponentImpl mPendantComponentImpl;
    private boolean showDefaultPic;
    private int defaultPicId;
    /**
     * The last dialog opened; a new link dismisses it before opening another.
     */
    PendantDialog mPendantDialog;

    /**
     * Must run before start, since start, openUrlDialog and end use the activity, container and
     * component set here.
     */
    public void init(Activity activity, ViewGroup imgContainerView,PendantComponentImpl pendantComponentImpl) {
        this.mActivity = activity;
        this.containerView = imgContainerView;
        mPendantComponentImpl = pendantComponentImpl;
    }

    public void setShowDefaultPic(boolean showDefaultPic) {
        this.showDefaultPic = showDefaultPic;
    }

    public void setDefaultPicId(int defaultPicId) {
        this.defaultPicId = defaultPicId;
    }

    /**
     * Stored for a manager built later and forwarded to one that already exists.
     */
    public void setPicPendantListener(PicPendantListener picPendantListener) {
        mPicPendantListener = picPendantListener;
        if (mBusinessViewMgr != null) {
            mBusinessViewMgr.setPicPendantListener(picPendantListener);
        }
    }

    /**
     * picPendantBean must not be null, because the closing log reads its fields. maxWidth and
     * maxHeight take effect only when the manager is first created, so sizes passed on later calls
     * are ignored.
     */
    public void start(PendantBean picPendantBean, int maxWidth, int maxHeight) {
        mPicPendantInfo = picPendantBean;
        if (mBusinessViewMgr == null) {
            mBusinessViewMgr = new PendantImageMgr(mActivity,mPendantComponentImpl);
            mBusinessViewMgr.setPicPendantMaxSize(maxWidth, maxHeight);
            mBusinessViewMgr.setPendantImageCtrl(this);
            mBusinessViewMgr.setPicPendantListener(mPicPendantListener);
        }
        // Re-enabled on each start because end turns showing off.
        mBusinessViewMgr.setEnableShow(true);
        mBusinessViewMgr.show(mPicPendantInfo, false,showDefaultPic,defaultPicId, containerView);

        View businessView = mBusinessViewMgr.getBusinessView();
        if (businessView != null) {
            // Listeners are set again on every start, replacing the previous ones. The handler
            // reads mPicPendantInfo when tapped, so it acts on the latest bean.
            businessView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // picActionLimit 为 1 且当前为游客时，提示登录
                    if (mPicPendantInfo != null && mPicPendantInfo.picActionLimit == 1 && mPendantComponentImpl.getAdapter().getLoginService().isGuest()) {
                        mPendantComponentImpl.getAdapter().getLoginService().notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
                        return;
                    }
                    if (mPicPendantInfo != null) {
                        String redirectUrl = mPicPendantInfo.picPendantRedirectUrl;
                        openUrlDialog(redirectUrl);
                        // The click report is sent after every dialog attempt, whether or not the
                        // link passed the checks in openUrlDialog.
                        mPendantComponentImpl.getAdapter().getReporter().newTask()
                                .setPage("room_page")
                                .setPageDesc("直播间")
                                .setModule("pendant")
                                .setModuleDesc("挂件")
                                .setActType("click")
                                .setActTypeDesc("用户点击直播间内挂件")
                                .addKeyValue("zt_str1", mPicPendantInfo.pendantPid)
                                .addKeyValue("zt_str2", mPicPendantInfo.pendantViewId)
                                .setRealTimeUpload(true)
                                .send();
                    }
                }
            });
        }

        View closeView = mBusinessViewMgr.getCloseView();
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    end();
                }
            });
        }
        mPendantComponentImpl.getLog().i(TAG, "business act start, id=" + mPicPendantInfo.pendantViewId +
                ",startTime=" + mPicPendantInfo.picStartTs + ",endTime=" + mPicPendantInfo.picEndTs);
    }

    void openUrlDialog(String picPendantRedirectUrl) {
        // Links that are empty or lack the text https are skipped; the check is a substring test,
        // so https may appear anywhere in the link.
        if (TextUtils.isEmpty(picPendantRedirectUrl) || !picPendantRedirectUrl.contains("https")) {
            return;
        }
        // 弹窗打开挂件跳转链接
        Bundle bundle = new Bundle();
        bundle.putString("url", picPendantRedirectUrl);
        float webViewHeightPercent = mPendantComponentImpl.getAdapter().getPendantUIServiceInterface().getWebViewHeightPercent();
        // Example: a screen 2000 px tall with a percent of 0.75 gives a 1500 px dialog that spans
        // the full screen width.
        int height = (int) (UIUtil.getScreenHeight(mActivity)*webViewHeightPercent);
        bundle.putInt("height", height);
        bundle.putInt("width", UIUtil.getScreenWidth(mActivity));
        bundle.putFloat("dimAmount", 0.0f);
        // Dismissed first so at most one pendant dialog is tracked and shown.
        if (mPendantDialog != null) {
            mPendantDialog.dismiss();
        }
        mPendantDialog = new PendantDialog();
        mPendantDialog.setArguments(bundle);
        mPendantDialog.setLoginInterface(mPendantComponentImpl.getAdapter().getLoginService());
        mPendantDialog.setLogInterface(mPendantComponentImpl.getLog());
        mPendantDialog.setPendantComponentImpl(mPendantComponentImpl);
        // Showing can throw, for example if the fragment manager has already saved its state or
        // the activity is not a FragmentActivity. The error is logged and the link is not opened.
        try {
            mPendantDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "");
        } catch (Exception e) {
            mPendantComponentImpl.getLog().e(TAG, "openUrlDialog error e =" + e.getMessage());
        }
    }

    /**
     * The dialog reference is kept, so the next openUrlDialog dismisses it again before replacing
     * it.
     */
    public void hideDialog() {
        if (mPendantDialog != null) {
            mPendantDialog.dismiss();
        }
    }

    public void end() {
        // Each view is checked for null because the manager may not have built it. containerView
        // below is hidden without a check, so init must have run.
        if (mBusinessViewMgr != null) {
            if (mBusinessViewMgr.getBusinessView() != null) {
                mBusinessViewMgr.getBusinessView().setVisibility(View.GONE);
            }

            if (mBusinessViewMgr.getBusinessImageView() != null) {
                mBusinessViewMgr.getBusinessImageView().setVisibility(View.GONE);
            }
            if (mBusinessViewMgr.getCloseView() != null) {
                mBusinessViewMgr.getCloseView().setVisibility(View.GONE);
            }
            if (mBusinessViewMgr.getNumView() != null) {
                mBusinessViewMgr.getNumView().setVisibility(View.GONE);
            }
            mBusinessViewMgr.setEnableShow(false);
        }
        mPicPendantInfo = null;
        containerView.setVisibility(View.GONE);
        // The listener is told after the views are hidden and the bean is cleared, so it sees the
        // ended state.
        if (mPicPendantListener != null) {
            mPicPendantListener.onPicPantHide();
        }
    }
}
