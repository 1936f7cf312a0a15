/*
 * Shows the prop purchase panel as a full-screen, non-modal dialog. While the dialog exists it
 * turns off the player container's orientation support: the prior flag is saved in onCreate and
 * restored in onDestroy. The pager and the notch view are shifted right by a left-notch height
 * that is measured once and cached. A rank-list jump that carries a URL goes to the player webview
 * through a callback set by the owner; any other jump is left to the base class.
 */
package com.tencent.qqsports.player.module.prop;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.boss.WDKCommonEvent;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.NotchPhoneUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.IPlayerVideoListener;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.business.prop.PropBuyBaseFragment;
import com.tencent.qqsports.player.business.prop.adapter.PropListPagerAdapter;
import com.tencent.qqsports.player.business.prop.pojo.PropRankInfo;
import com.tencent.qqsports.player.module.PlayerWebviewController;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

public class PropBuyFragmentForFullScreen extends PropBuyBaseFragment {

    private static final String TAG = "PropBuyFragmentForFullScreen";
    /**
     * The container's orientation-support flag from before this fragment disabled it. It is false
     * when no player container was reachable.
     */
    private boolean isSupportOrientation;
    /**
     * -1 means not yet measured. After the first lookup it holds the notch height or 0, so the
     * device is queried only once.
     */
    private int notchLeft = -1;
    private PlayerWebviewController.IOpenWebviewCallback mOpenWebCallback;


    /**
     * The match id is always stored. Each optional argument is stored only when non-empty, so null
     * and "" both leave its key absent.
     */
    public static PropBuyFragmentForFullScreen getInstance(String matchId, String defaultSelectPropId, String targetCode, String selectedTab) {
        Bundle argus = new Bundle();
        argus.putString("mid", matchId);
        if (!TextUtils.isEmpty(defaultSelectPropId)) {
            argus.putString("selectedPropId", defaultSelectPropId);
        }
        if (!TextUtils.isEmpty(targetCode)) {
            argus.putString("targetCode", targetCode);
        }
        if (!TextUtils.isEmpty(selectedTab)) {
            argus.putString("tabIndex", selectedTab);
        }
        PropBuyFragmentForFullScreen fragment = new PropBuyFragmentForFullScreen();
        fragment.setArguments(argus);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // FLAG_FULLSCREEN hides the status bar. FLAG_NOT_TOUCH_MODAL lets touches outside the
            // dialog window reach the windows behind it.
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        }
        return dialog;
    }

    @Override
    protected PropListPagerAdapter getPropListPagerAdapter() {
        PropListPagerAdapter pagerAdapter = new PropListPagerAdapter(FragmentHelper.getChildFragMgr(this));
        // Uses the same cached offset as the padding applied in onViewCreated.
        pagerAdapter.setLeftOffset(getNotchLeftHeight());
        return pagerAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Loger.d(TAG, "-->onCreate(), activity=" + getActivity());
        if (mPropItemListModel != null) {
            mPropItemListModel.setFullScreen(true);
        }
        // The flag must be read before enableAutoRotate(false) overwrites it. With these two lines
        // swapped, false would be saved and rotation would stay off after onDestroy.
        isSupportOrientation = isAutoRotateEnabled();
        enableAutoRotate(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View viewPager = getNotchView();
        if (viewPager != null) {
            int leftPadding = getNotchLeftHeight();
            // Padding is applied only for a notch on the left; other devices leave the view's
            // padding untouched.
            if (leftPadding > 0) {
                viewPager.setPadding(leftPadding, 0, 0, 0);
            }
        }
    }

    private int getNotchLeftHeight() {
        if (notchLeft < 0) {
            notchLeft = NotchPhoneUtil.isNotchOnLeft(getActivity()) ? NotchPhoneUtil.getNotchHeight(getActivity()) : 0;
        }
        return notchLeft;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the flag saved in onCreate.
        enableAutoRotate(isSupportOrientation);
    }

    private boolean isAutoRotateEnabled() {
        Fragment parent = getParentFragment();
        // Both this method and enableAutoRotate need a parent fragment that is an
        // IPlayerVideoListener with a non-null player view; otherwise this returns false and
        // enableAutoRotate does nothing.
        if (parent instanceof IPlayerVideoListener) {
            PlayerVideoViewContainer container = ((IPlayerVideoListener) parent).getPlayerView();
            if (container != null) {
                return container.ismSupportOrientation();
            }
        }
        return false;
    }

    private void enableAutoRotate(boolean enabled) {
        Fragment parent = getParentFragment();
        if (parent instanceof IPlayerVideoListener) {
            PlayerVideoViewContainer container = ((IPlayerVideoListener) parent).getPlayerView();
            if (container != null) {
                container.setmSupportOrientation(enabled);
            }
        }
    }

    public void setOpenWebviewCallback(PlayerWebviewController.IOpenWebviewCallback openWebviewCallback) {
        this.mOpenWebCallback = openWebviewCallback;
    }

    @Override
    protected void onJumpRankInfo(PropRankInfo rankInfo) {
        if (rankInfo == null || rankInfo.jumpData == null) {
            return;
        }
        AppJumpParam jumpParam = rankInfo.jumpData;
        // Needs both a URL and a callback; if either is missing, the base class handles the jump.
        // The dialog is dismissed after the webview request, with state loss allowed so it still
        // closes after state has been saved, and the click is tracked last.
        if (!TextUtils.isEmpty(jumpParam.getUrl()) && mOpenWebCallback != null) {
            mOpenWebCallback.onOpenPlayerWebview(jumpParam.getUrl(), 2);
            dismissAllowingStateLoss();
            WDKCommonEvent.trackClick(getContext(), getCommonProperties(), getNewPVName(), "cell_fanslist");
        } else {
            super.onJumpRankInfo(rankInfo);
        }

    }

    @Override
    protected boolean isLandscape() {
        // Reports landscape unconditionally, whatever the actual device orientation.
        return true;
    }
}
