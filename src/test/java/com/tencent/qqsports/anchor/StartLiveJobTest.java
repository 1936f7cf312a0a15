/*
 * Starts MainActivity with consent given and usually with a signed-in anchor, then builds the page
 * it starts from the started intent. The tests cover the prepare page's panels, a new anchor's
 * default cover and name, a refused live sign-in, the host services, and the update prompt. main
 * and page hold the controllers that @After destroys. release and serverBefore are set only by the
 * update test, which points the app at a local ApiServer.
 */
package com.tencent.qqsports.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.qqsports.anchor.bizmodule.CustomCoverModule;
import com.tencent.qqsports.anchor.helper.LiveAnchorHelper;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;
import com.tencent.ilive.uicomponent.custom.ability.VisibilityCustom;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;
import com.tencent.qqsports.anchor.login.LoginActivity;
import com.tencent.qqsports.anchor.pojo.RefreshWxTokenPO;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.anchor.profile.ProfileActivity;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.upgrade.ui.UpgradeAppInfoDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import apiserver.ApiServer;

/**
 * A later start of a signed-in anchor: MainActivity starts live on its own, into the prepare page
 * with the app's effect materials and without the goods entry.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLiveJobTest {
    private ActivityController<MainActivity> main;
    /**
     * The page built from MainActivity's started intent. Its type is known only at run time.
     */
    private ActivityController<? extends Activity> page;
    /**
     * Non-null only in the update test. It marks that the API server address must be restored.
     */
    private Map<String, Object> release;
    /**
     * The API server address before the update test changed it.
     */
    private String serverBefore;

    @After
    public void reset() {
        // The page goes before MainActivity, the reverse of the order they were created.
        if (page != null) {
            page.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (release != null) {
            ApiServer.STATE.remove("release");
            // serverBefore was saved before setApiServer, so the app's earlier address returns for
            // later tests.
            URLConstants.setApiServer(serverBefore);
        }
        AnchorTestSupport.reset();
    }

    /**
     * Like a text search, but a subtree stops counting as soon as one of its views is not VISIBLE.
     * A GONE panel holding "滤镜" therefore yields false. Only the visibility flag is checked, not
     * size or alpha.
     */
    private static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Intent laterStart() throws Exception {
        // Setting the welcome page's known flag makes MainActivity go straight to the live start
        // instead of the welcome page.
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set("com.tencent.qqsports.anchor.welcome_has_known", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Lets the 300 ms delayed live start fire, and waitFor covers the asynchronous rest. The
        // intent is returned and also removed from the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        BaseTestSupport.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private void openPreparePage() throws Exception {
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        Intent prepare = laterStart();
        assertEquals("com.tencent.ilive.pages.liveprepare.LivePrepareActivity", prepare.getComponent().getClassName());

        // asSubclass fails at once if the started component is not an Activity.
        page = Robolectric.buildActivity(
                Class.forName(prepare.getComponent().getClassName()).asSubclass(Activity.class), prepare).setup().visible();
    }

    @Test
    public void laterStartOpensThePreparePageWithTheEffectPanels() throws Exception {
        openPreparePage();
        View decor = page.get().getWindow().getDecorView();
        // A non-null filter list means the app's effect materials were loaded into the beauty
        // filter service.
        assertNotNull(BizEngineMgr.getInstance().getUserEngine().getService(BeautyFilterServiceInterface.class)
                .getEffectResourceService().getEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_FILTER).dataList);
        // "商品" would be the goods entry and "滤镜" the filter panel. Of the two, only the filter
        // label may be visible.
        assertFalse(shows(decor, "商品"));
        assertEquals(true, shows(decor, "滤镜"));
        // Opening the prepare page must not start any other page by itself.
        assertNull(shadowOf(page.get()).getNextStartedActivity());

        // the app's upper-left component of the prepare page opens the anchor's profile, once the
        // live SDK knows the signed-in anchor
        BaseTestSupport.waitFor(() -> LoginManager.getInstance().isSdkLogined());
        ((View) page.get().findViewById(R.id.iv_head).getParent()).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newAnchorsPreparePageGetsTheAppsDefaultCoverAndRoomName() throws Exception {
        AnchorTestSupport.startAgreed();
        QQLoginInfo account = new QQLoginInfo();
        // A different account from the one signIn uses, so this anchor's backend room is separate
        // from the shared one.
        account.openID = "N3W1";
        account.accessToken = "T0KEN";
        LoginManager.getInstance().syncQQLoginInfo(account);
        LiveAnchorHelper.Companion.sdkLogin();
        // The backend user for N3W1 exists only after the SDK sign-in, and the lookup below
        // depends on it.
        BaseTestSupport.waitFor(() -> LoginManager.getInstance().isSdkLogined());
        // the anchor's room on the live backend has no cover and no name yet
        LiveBackendServer.User anchor = LiveBackendClient.localServer().usersByAccount.get("N3W1");
        // An empty name stands for a room without a name, so the prepare page has to fill in the
        // default.
        LiveBackendClient.localServer().roomOf(anchor).name = "";
        Intent prepare = laterStart();
        page = Robolectric.buildActivity(
                Class.forName(prepare.getComponent().getClassName()).asSubclass(Activity.class), prepare).setup().visible();
        StartLiveServiceInterface startLive = BizEngineMgr.getInstance().getUserEngine().getService(StartLiveServiceInterface.class);
        BaseTestSupport.waitFor(() -> startLive.getLiveApplyRoomInfo() != null);
        // Once the apply-room info has arrived, idling runs the main-thread work that fills the
        // page from it.
        shadowOf(Looper.getMainLooper()).idle();

        LivePrepareBizContext context = null;
        // Keeps the context of the last LiveTemplateFragment found. If none is found, context
        // stays null and the assertions below throw.
        for (Fragment f : ((FragmentActivity) page.get()).getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveTemplateFragment) {
                context = ((LiveTemplateFragment) f).getBootBizModules().getBizModuleContext();
            }
        }
        // the cover that Start sends is the app's default one
        assertEquals(CustomCoverModule.DEF_ROOM_LOGO, context.coverInfo.roomLogo);
        assertTrue(context.coverInfo.edit);
        // the title is filled with the room's default name, which the backend gives from the anchor's nick
        String name = anchor.nick + "的直播间";
        assertEquals(name, ((EditText) page.get().findViewById(R.id.et_desc)).getText().toString());
        assertEquals(name, context.roomName);
    }

    @Test
    public void liveSignInRefusedSignsOutAndOpensSignIn() throws Exception {
        AnchorTestSupport.startAgreed();
        // a WeChat account without a token, which the live backend refuses
        LoginManager.getInstance().syncWxLoginInfo(new RefreshWxTokenPO("", "7200", "R", "oNoToken", null, null));
        // A precondition: the account counts as signed in before the start, so the false below
        // shows that the start signed it out.
        assertTrue(LoginManager.getInstance().isLogined());
        Intent next = laterStart();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(LoginManager.getInstance().isLogined());
    }

    @Test
    public void hostServicesAnswerTheLiveSdk() throws Exception {
        openPreparePage();
        // back on the prepare page is the host's: the page stays
        page.get().onBackPressed();
        assertFalse(page.get().isFinishing());

        HostProxyInterface host = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class);
        // The float window starts enabled, and cancelling the float permission through the host's
        // click events turns it off.
        assertTrue(host.getSdkInfoInterface().isFloatWindowEnabled());
        host.getClickEventInterface().onClickCancelAuthFloatPermission();
        assertFalse(host.getSdkInfoInterface().isFloatWindowEnabled());

        // the share dialog asks the app's UI customs: no Weibo entry
        VisibilityCustom sina = BizEngineMgr.getInstance().getLiveEngine().getService(UICustomServiceInterface.class)
                .getUICustom(ShareComponent.class, "tag_share_to_sina_icon", VisibilityCustom.class);
        assertEquals(View.GONE, sina.getVisibility());

        // closing the finished live's page starts live again: the prepare page opens, the closed one finishes
        host.getClickEventInterface().onClickLiveOverClose(page.get());
        // Starting the prepare page again may happen asynchronously, so the test waits until it is
        // queued.
        BaseTestSupport.waitFor(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        assertEquals("com.tencent.ilive.pages.liveprepare.LivePrepareActivity",
                shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void preparePageChecksForAnUpdateThenShowsItsRedPointAndPrompt() throws Exception {
        // Saved before the address changes, so @After can put it back.
        serverBefore = URLConstants.getApiServer();
        ApiServer.start(0);
        // All of the app's API calls now go to the local server for this test.
        URLConstants.setApiServer(ApiServer.baseUrl());
        release = new LinkedHashMap<>();
        release.put("version", "99.0");
        release.put("updateType", "1");
        release.put("title", "99.0");
        release.put("downUrl", ApiServer.baseUrl() + "/files/none.apk");
        // Stored only after the map is complete, so the server never serves a partial release.
        ApiServer.STATE.put("release", release);
        openPreparePage();
        View redPoint = page.get().findViewById(R.id.red_point);
        // The red point is hidden until the update check answers.
        assertEquals(View.GONE, redPoint.getVisibility());
        // the page's upper-left module asks the API server 1.5 s after the page opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        FragmentActivity prepare = (FragmentActivity) page.get();
        // Both must hold together: the red point is shown and an UpgradeAppInfoDialog fragment is
        // attached.
        BaseTestSupport.waitFor(() -> redPoint.getVisibility() == View.VISIBLE && prepare.getSupportFragmentManager()
                .getFragments().stream().anyMatch(f -> f instanceof UpgradeAppInfoDialog));
    }
}
