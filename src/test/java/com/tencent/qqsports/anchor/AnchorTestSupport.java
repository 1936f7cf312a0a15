package com.tencent.qqsports.anchor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.qqsports.anchor.helper.LiveAnchorHelper;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.privacy.PrivacyWebViewDialogFragment;

import java.lang.reflect.Field;

/**
 * The app as it starts once the privacy policy is agreed, and back to a first start after a test.
 * Robolectric keeps static state between the tests of one run, as one process would keep it.
 */
public final class AnchorTestSupport {
    private AnchorTestSupport() {
    }

    public static void startAgreed() {
        PrivacyWebViewDialogFragment.setHasAgreedPrivacyPolicy(true);
        // a start in a fresh process: an earlier test of this run may have inited the modules
        try {
            Field modulesContext = ModulesMgr.class.getDeclaredField("mContext");
            modulesContext.setAccessible(true);
            modulesContext.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        QQSportsLiveApplication.tryInitInMainProcess();
    }

    /** A QQ account signed in to the app and to the live SDK, as the sign-in page leaves it. */
    public static void signIn() {
        QQLoginInfo account = new QQLoginInfo();
        account.openID = "A1B2";
        account.accessToken = "T0KEN";
        LoginManager.getInstance().syncQQLoginInfo(account);
        LiveAnchorHelper.Companion.sdkLogin();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gifts presented in the signed-in anchor's show would count in his income in the tests that follow. */
    public static void clearShowGifts() {
        LiveBackendServer backend = LiveBackendClient.localServer();
        LiveBackendServer.User anchor = backend == null ? null : backend.usersByAccount.get("A1B2");
        if (anchor != null) {
            backend.roomOf(anchor).giftValueBySender.clear();
        }
    }

    public static void reset() {
        LoginManager.getInstance().logout();
        PrivacyWebViewDialogFragment.setHasAgreedPrivacyPolicy(false);
        // the app's network listener was registered on this test's application
        NetworkChangeReceiver.getInstance().release(CApplication.getAppContext());
        // the preferences helper holds this test's stored values (the welcome page's "known" flag); a new start reads its own
        SharedPreferencesUtils.destroy();
        // the last update check's answer is kept in memory for the process; a new start has none
        try {
            java.lang.reflect.Field checked = com.tencent.qqsports.anchor.upgrade.AnchorAppUpgradeMgr.class.getDeclaredField("mCheckVersionPo");
            checked.setAccessible(true);
            checked.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the live SDK's services registered receivers on this test's application (the music manager's headset
        // receiver); a later start destroys them first, when their receivers are gone with this test's application
        ServiceAccessorMgr services = ServiceAccessorMgr.getInstance();
        services.getRoomAccessor().destroy();
        services.getUserAccessor().destroy();
        services.getLiveAccessor().destroy();
    }
}
