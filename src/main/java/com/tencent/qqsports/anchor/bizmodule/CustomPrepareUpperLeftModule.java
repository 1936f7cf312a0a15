/*
 * Runs the upper-left area of the live-prepare page, which shows the logged-in SDK user's head
 * image, nickname and uid, plus a red point when an app update exists. It registers a red-point
 * listener on create and removes it on destroy. One second and a half after create it schedules an
 * app update check. The user data is filled after AV init, whether init succeeds or fails. Tapping
 * the area opens the profile page, but only when the SDK is logged in.
 */
package com.tencent.qqsports.anchor.bizmodule;

import android.content.Context;

import com.tencent.ilive.pages.liveprepare.bizmodule.LivePrepareBaseModule;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.anchor.msg.IRedPointListener;
import com.tencent.qqsports.anchor.msg.RedPointMgr;
import com.tencent.qqsports.anchor.newcomponent.CustomPrepareUpperLeftComponent;
import com.tencent.qqsports.anchor.profile.ProfileActivity;
import com.tencent.qqsports.anchor.upgrade.AnchorAppUpgradeMgr;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.logger.Loger;

public class CustomPrepareUpperLeftModule extends LivePrepareBaseModule {
    private static final String TAG = "CustomPrepareUpperLeftModule";
    private CustomPrepareUpperLeftComponent mPrepareUpperLeft;
    // one instance, so that onDestroy removes the listener that onCreate added
    private final IRedPointListener mRedPointListener = this::updateRedPointView;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Registered before the component is inflated. updateRedPointView returns early while the
        // component is null, so an early callback does no harm.
        RedPointMgr.registerRedPointListener(mRedPointListener);
        // 检查更新
        UiThreadUtil.postDelay(AnchorAppUpgradeMgr::appStartCheck, 1500);
    }

    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();
        // Bound to upper_left_slot. If build returns null, the click listener and the first
        // red-point draw are skipped.
        mPrepareUpperLeft = getComponentFactory().getComponent(CustomPrepareUpperLeftComponent.class)
                .setRootView(getRootView().findViewById(R.id.upper_left_slot))
                .build();
        if (mPrepareUpperLeft == null) {
            return;
        }
        mPrepareUpperLeft.setOnclickListener(()->{
            // A tap while the SDK is not logged in does nothing.
            if (LoginManager.getInstance().isSdkLogined()) {
                ActivityHelper.startActivity(context, ProfileActivity.class);
            }
        });
        // Draws the red point once at inflate time, since the listener only fires on later
        // changes.
        updateRedPointView();
    }

    @Override
    public void onLivePrepare() {
        super.onLivePrepare();
    }

    @Override
    public void onAVInitSucceed() {
        super.onAVInitSucceed();
        Loger.d(TAG, "-->onAVInitSucceed()--");
        // Fills user data only after AV init. onAVInitFail below does the same, so the panel is
        // filled either way.
        updateUI();

    }

    @Override
    public void onAVInitFail() {
        super.onAVInitFail();
        Loger.d(TAG, "-->onAVInitFail()--");
        updateUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RedPointMgr.unregisterRedPointListener(mRedPointListener);
    }

    private void updateUI() {
        UserInfo sdkUserInfo = LoginManager.getInstance().getSdkUserInfo();
        Loger.d(TAG, "-->updateUI()--sdkUserInfo:" + sdkUserInfo);
        // Nothing is drawn when there is no SDK user yet or the component failed to build.
        if (sdkUserInfo != null && mPrepareUpperLeft != null) {
            mPrepareUpperLeft.fillData(sdkUserInfo.headUrl, sdkUserInfo.nick, String.valueOf(sdkUserInfo.explicitUid));
        }
    }

    private void updateRedPointView() {
        if (mPrepareUpperLeft == null) {
            return;
        }
        // The red point shows exactly when AnchorAppUpgradeMgr reports a pending update.
        mPrepareUpperLeft.showRedPoint(AnchorAppUpgradeMgr.isHasUpdate());
    }
}
