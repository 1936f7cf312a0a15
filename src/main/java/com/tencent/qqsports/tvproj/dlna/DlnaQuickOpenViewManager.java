/*
 * Drives floating quick-entrance buttons that follow the casting status from ControlModel. The
 * singleton registers itself as a ControlListener when created; state changes and quitCasting
 * queue a UI-thread refresh. The refresh maps ControlModel.getStatus() to an icon and either shows
 * it on every registered, visible entrance view or hides all of them. inflatView registers each
 * inflated root in mViewMgr, and destroyView unregisters it. A tag on each root holds its icon and
 * mask views. A click jumps using ControlModel's stored jump parameter when it is an AppJumpParam,
 * and hides the button otherwise.
 */
package com.tencent.qqsports.tvproj.dlna;

import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tencent.qqsports.common.interfaces.IDlnaBtnEventListener;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.servicepojo.IJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.tvproj.R;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;
import com.tencent.qqsports.tvproj.dlna.utils.ListenerMgr;

public class DlnaQuickOpenViewManager implements ControlListener {
    private static final String TAG = "DlnaQuickOpenViewManager";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DlnaQuickOpenViewManager instance;
    /**
     * Registry of inflated entrance roots; startNotify visits each one when showing the icon or
     * hiding the entrance.
     */
    private ListenerMgr<View> mViewMgr;
    /**
     * Loaded once and shared by every mask view.
     */
    private Animation mRotateAnimation = null;

    public static DlnaQuickOpenViewManager getInstance() {
        if (null == instance) {
            synchronized (DlnaQuickOpenViewManager.class) {
                if (null == instance) {
                    instance = new DlnaQuickOpenViewManager();
                }
            }
        }
        return instance;
    }

    private DlnaQuickOpenViewManager() {
        mViewMgr = new ListenerMgr<View>();
        // The instance stays registered with ControlModel; this class never unregisters it.
        ControlModel.getInstance().register(this);
    }

    /**
     * Inflates the stub with the entrance layout and tags the root with a holder, which the show
     * and hide paths later use to reach the icon and mask. Returns null for a null stub.
     */
    public View inflatView(ViewStub viewStub, final IDlnaBtnEventListener callback) {
        View entranceLayout = null;
        if (null != viewStub) {
            viewStub.setLayoutResource(R.layout.tv_quick_entrance_layout);
            entranceLayout = viewStub.inflate();
        }
        if (entranceLayout != null) {
            QuickDlnaOpenViewHolder holder = new QuickDlnaOpenViewHolder();
            holder.view = entranceLayout;
            holder.iconView = (ImageView) entranceLayout.findViewById(R.id.dlna_quick_iv);
            holder.iconView.setOnClickListener(v -> onEntranceIconViewClick(v, callback));
            holder.maskView = entranceLayout.findViewById(R.id.dlna_quick_iv_mask);
            entranceLayout.setTag(holder);
            mViewMgr.register(entranceLayout);
        }
        return entranceLayout;
    }

    /**
     * Refreshes the icon at once on the calling thread; the callback gets false only when the
     * current status has an icon to show.
     */
    public void showView(View view, final IDlnaBtnEventListener callback) {
        if (null != view) {
            view.setVisibility(View.VISIBLE);
            boolean showIcon = updateDlnaQuickIcon();
            if (showIcon && callback != null) {
                callback.onDlnaBtnEvent(false);
            }
        }
    }

    public void hideView(View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The pending hide runnable is shared by all entrance views, so destroying one view also
     * cancels a queued hide for the others.
     */
    public void destroyView(final View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
            mViewMgr.unregister(view);
            UiThreadUtil.removeRunnable(mHideEntryRunnable);
        }
    }

    /**
     * The callback gets true before any jump is tried. The clicked button is hidden only when no
     * jump happened, which includes a missing parameter or one that is not an AppJumpParam.
     */
    private void onEntranceIconViewClick(View dlnaView, final IDlnaBtnEventListener callback) {
        if (null != callback) {
            callback.onDlnaBtnEvent(true);
        }

        boolean jumped = false;
        IJumpParam jumpParam = ControlModel.getInstance().getAppJumpParam();
        Loger.d(TAG, "-->DLNA quick entrance is clicked, actionUrl=" + jumpParam);
        if (jumpParam instanceof AppJumpParam) {
            jumped = JumpProxyManager.getInstance().jumpToActivity(dlnaView.getContext(), (AppJumpParam) jumpParam);
        }

        if (!jumped) { // 没有预设的跳转
            dlnaView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 1 triggers a refresh; other states change the icon only through quitCasting
        // or a later showView.
        if (state == 1) {
            postUpdateDlanUi();
        }
    }

    @Override
    public void onActionDone(int action, boolean result) {
    }

    @Override
    public void quitCasting() {
        postUpdateDlanUi();
    }

    /**
     * The runnable is created once and reused, so removing it drops an earlier queued refresh
     * before the next one is scheduled, leaving at most one waiting.
     */
    private void postUpdateDlanUi() {
        if (updateDlanAct == null) {
            updateDlanAct = () -> updateDlnaQuickIcon();
        } else {
            UiThreadUtil.removeRunnable(updateDlanAct);
        }
        UiThreadUtil.runOnUiThread(updateDlanAct);
    }

    /**
     * Status 0 and any status without a case leave targetIconId at 0, which hides the buttons. For
     * status 0 the hide is requested twice, but the second request cancels the first post, so one
     * hide stays queued. Returns whether an icon is shown.
     */
    private boolean updateDlnaQuickIcon() {
        int status = ControlModel.getInstance().getStatus();
        int targetIconId = 0;
        boolean needProgress = false;
        switch (status) {
            case 0:
                hideDlnaQuickEntrance();
                break;
            case 3:
            case 4:
                targetIconId = R.drawable.tv_live_shoot_tv_connecting_btn;
                needProgress = true;
                break;
            case 5:
            case 7:
                targetIconId = R.drawable.tv_live_shoot_tv_suspension_btn;
                break;
            case 8:
            case 9:
            case 10:
                targetIconId = R.drawable.tv_live_shoot_tv_suspension_btn_fault;
                break;
        }
        boolean canShowDlnaView = targetIconId > 0;
        Loger.i(TAG, "updateDlnaQuickIcon(), status=" + status + ", neeProgress: " + needProgress
                + ", showDlnaIcon:" + canShowDlnaView);
        if (canShowDlnaView) {
            showAllDlnaQuickIcon(targetIconId, needProgress);
        } else {
            hideDlnaQuickEntrance();
        }
        return canShowDlnaView;
    }


    private void hideDlnaQuickEntrance() {
        // Removing before posting means repeated calls leave a single queued hide.
        UiThreadUtil.removeRunnable(mHideEntryRunnable);
        UiThreadUtil.postRunnable(mHideEntryRunnable);
    }


    /**
     * Views that are not visible are skipped, so a hidden entrance stays hidden. With needProgress
     * the mask shows the rotating animation; otherwise the mask is hidden and its animation
     * cleared.
     */
    private void showAllDlnaQuickIcon(int iconRes, boolean needProgress) {
        mViewMgr.startNotify(view -> {
            QuickDlnaOpenViewHolder holder = null;
            if (view != null && view.getTag() instanceof QuickDlnaOpenViewHolder) {
                holder = (QuickDlnaOpenViewHolder) view.getTag();
            }
            if (holder != null && ViewUtils.isVisible(holder.view)) {
                ImageView iconView = holder.iconView;
                View maskView = holder.maskView;
                if (null != iconView) {
                    iconView.setImageResource(iconRes);
                    iconView.setVisibility(View.VISIBLE);
                }
                if (null != maskView) {
                    if (needProgress) {
                        maskView.setVisibility(View.VISIBLE);
                        startMaskAnim(maskView);
                    } else {
                        maskView.setVisibility(View.GONE);
                        maskView.clearAnimation();
                    }
                }
            }
        });
    }

    private void startMaskAnim(View view) {
        if (null != view) {
            // Loaded only when a global context exists; without one the mask shows without
            // animation.
            if (null == mRotateAnimation && TVGlobalVars.getGlobalContext() != null) {
                mRotateAnimation = AnimationUtils.loadAnimation(TVGlobalVars.getGlobalContext(), R.anim.tv_rotate_anim);
            }
            if (null != mRotateAnimation) {
                view.startAnimation(mRotateAnimation);
            }
        }
    }


    private Runnable updateDlanAct;
    /**
     * Hides the root of every registered view whose tag is a holder.
     */
    private final Runnable mHideEntryRunnable = new Runnable() {
        @Override
        public void run() {
            mViewMgr.startNotify(view -> {
                QuickDlnaOpenViewHolder holder = null;
                if (view != null && view.getTag() instanceof QuickDlnaOpenViewHolder) {
                    holder = (QuickDlnaOpenViewHolder) view.getTag();
                }
                if (holder != null) {
                    ViewUtils.setVisibility(holder.view, View.GONE);
                }
            });
        }
    };

    /**
     * Stored as the root view's tag by inflatView.
     */
    private static class QuickDlnaOpenViewHolder {
        View view;
        ImageView iconView;
        View maskView;
    }
}
