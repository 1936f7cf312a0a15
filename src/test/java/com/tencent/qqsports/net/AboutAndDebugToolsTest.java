/*
 * Robolectric tests of the anchor app's About and Debug screens against a local API server. The
 * update tests publish a release into the server's shared state and tap the update check on
 * AboutActivity. They step through the resulting dialogs by finding fragments by type and polling
 * with BaseTestSupport.waitFor, since the answer and the download arrive off the main thread. The
 * log-share test reads the zip written to the cache directory, and the Stetho test toggles the
 * switch and sends a request through the rebuilt HTTP engine. Teardown destroys the activity a
 * test stored and removes the published release.
 */
package com.tencent.qqsports.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.profile.settings.SettingsActivity;
import com.tencent.qqsports.anchor.about.AboutActivity;
import com.tencent.qqsports.anchor.about.DebugActivity;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.dialog.MDListDialogFragment;
import com.tencent.qqsports.dialog.MDProgressDialogFragment;
import com.tencent.qqsports.httpengine.HttpSpConfig;
import com.tencent.qqsports.httpengine.netreq.DataGetReqParser;
import com.tencent.qqsports.httpengine.netreq.HttpReqListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.okhttp.OkHttpEngine;
import com.tencent.qqsports.upgrade.ui.DownloadAppApkDialog;
import com.tencent.qqsports.upgrade.ui.UpgradeApkReadyDialog;
import com.tencent.qqsports.upgrade.ui.UpgradeAppInfoDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import apiserver.ApiServer;

/**
 * The About and Debug screens as the profile opens them: the update check's progress dialog, the
 * upgrade prompt that the live/checkVersion answer brings, its download's status-bar notice, the
 * log share and the Stetho switch.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndDebugToolsTest {
    /**
     * The activity each test wants closed once it ends. It stays null when a test never sets it,
     * which the teardown checks for.
     */
    private ActivityController<? extends FragmentActivity> controller;

    @After
    public void reset() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Removing the release stops a later test's update check from finding a release it did not
        // publish.
        ApiServer.STATE.remove("release");
        AnchorTestSupport.reset();
    }

    /**
     * Returns the first fragment of the given type held by the activity's support fragment
     * manager, or null if there is none. Fragments nested inside other fragments are not searched.
     */
    private static Fragment shown(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Publishes a release on the API server whose package is big enough to be still downloading when the test acts. */
    private static void publishRelease(String version, int seed) throws IOException {
        // The server is started and URLConstants pointed at its base url before any request, so
        // the app's calls go to it.
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        // Fills 30,000,000 bytes from a seeded Random, so the same seed always gives the same
        // bytes. The two update tests pass seeds 3 and 4, so their packages differ.
        byte[] apk = new byte[30_000_000];
        new Random(seed).nextBytes(apk);
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("version", version);
        release.put("updateType", "1");
        release.put("title", version);
        // The url, md5 and size all come from the same bytes, so a completed download matches what
        // the release declares.
        release.put("downUrl", ApiServer.putFile(apk));
        release.put("packageMd5", ApiServer.md5(apk));
        release.put("packageSize", String.valueOf(apk.length));
        ApiServer.STATE.put("release", release);
    }

    @Test
    public void updateCheckShowsProgressThenTheAnsweredUpgradeAndItsDownloadNotice() throws Exception {
        publishRelease("99.0", 3);
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        // the settings page below, whose About entry shows a red point once an update is known
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        View aboutRedPoint = settings.get().findViewById(R.id.aboutSportsLiveView).findViewById(R.id.redPoint);
        assertEquals(View.GONE, aboutRedPoint.getVisibility());
        // visible() shows the window, so the views the test clicks and the dialogs it looks for
        // are attached.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup().visible();
        controller = about;
        FragmentActivity activity = about.get();

        activity.findViewById(R.id.updateCheckTv).performClick();
        // the request is under way (its answer waits on the main looper): the progress dialog shows
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity, MDProgressDialogFragment.class) != null);
        BaseTestSupport.waitFor(() -> shown(activity, UpgradeAppInfoDialog.class) != null);
        // By the time the upgrade prompt shows, the progress dialog has already been removed.
        assertNull(shown(activity, MDProgressDialogFragment.class));
        // The settings page built earlier is still alive, and its About red point is expected to
        // turn visible once the update is known.
        assertEquals(View.VISIBLE, aboutRedPoint.getVisibility());
        // Settings is closed here because the teardown only closes the activity stored in the
        // controller field.
        settings.pause().stop().destroy();

        DialogFragment info = (DialogFragment) shown(activity, UpgradeAppInfoDialog.class);
        info.requireView().findViewById(com.tencent.qqsports.upgrade.R.id.update_dialog_ok_btn).performClick();
        BaseTestSupport.waitFor(() -> shown(activity, DownloadAppApkDialog.class) != null);
        // downloading on: the dialog goes and the status bar shows the download to its end
        DialogFragment download = (DialogFragment) shown(activity, DownloadAppApkDialog.class);
        // Choosing the background download should dismiss the dialog. The test then polls the
        // status-bar notices until one carries the completion text.
        download.requireView().findViewById(com.tencent.qqsports.upgrade.R.id.dialog_bg_download_btn).performClick();
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        BaseTestSupport.waitFor(() -> shadowOf(notices).getAllNotifications().stream()
                .anyMatch(n -> "下载完成".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        // Reads index 0, so the test expects the first notice to be the one the download posted,
        // titled with the app name.
        Notification done = shadowOf(notices).getAllNotifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                String.valueOf(done.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    @Test
    public void cancellingTheUpgradeDownloadStopsItSoTheNextTapAsksAgain() throws Exception {
        publishRelease("99.1", 4);
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup().visible();
        controller = about;
        FragmentActivity activity = about.get();
        activity.findViewById(R.id.updateCheckTv).performClick();
        BaseTestSupport.waitFor(() -> shown(activity, UpgradeAppInfoDialog.class) != null);
        ((DialogFragment) shown(activity, UpgradeAppInfoDialog.class)).requireView()
                .findViewById(com.tencent.qqsports.upgrade.R.id.update_dialog_ok_btn).performClick();
        BaseTestSupport.waitFor(() -> shown(activity, DownloadAppApkDialog.class) != null);

        ((DialogFragment) shown(activity, DownloadAppApkDialog.class)).requireView()
                .findViewById(com.tencent.qqsports.upgrade.R.id.cancel_btn).performClick();
        BaseTestSupport.waitFor(() -> shown(activity, DownloadAppApkDialog.class) == null
                && shown(activity, UpgradeAppInfoDialog.class) == null);
        // long enough for the whole package to have come in, had the download gone on
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // no package was kept: the next tap offers the download again, not the install
        activity.findViewById(R.id.updateCheckTv).performClick();
        // Waits for either dialog so the assertion can tell them apart: the ready-to-install
        // dialog must not be the one that shows.
        BaseTestSupport.waitFor(() -> shown(activity, UpgradeAppInfoDialog.class) != null
                || shown(activity, UpgradeApkReadyDialog.class) != null);
        assertNull(shown(activity, UpgradeApkReadyDialog.class));
    }

    /**
     * Opens the log action list from the upload-log entry and idles so the dialog shows. It then
     * clicks the item at the given position, passing the position as the id too, and idles again
     * to run what the click posts.
     */
    private static void chooseLogAction(FragmentActivity activity, int position) {
        activity.findViewById(R.id.uploadLog2Pecker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MDListDialogFragment dialog = (MDListDialogFragment) shown(activity, MDListDialogFragment.class);
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * listFiles returns null when the uploadLog folder does not exist. So the helper answers null
     * both in that case and when no file ends in _logs.zip.
     */
    private static File sharedZip() {
        File[] zips = new File(RuntimeEnvironment.getApplication().getCacheDir(), "uploadLog")
                .listFiles((dir, name) -> name.endsWith("_logs.zip"));
        return zips != null && zips.length > 0 ? zips[0] : null;
    }

    /**
     * Joins every zip entry as UTF-8 text. Any IO or runtime error, including a missing or
     * half-written zip, yields an empty string, so a waitFor on the content simply keeps polling.
     */
    private static String zipText() {
        File file = sharedZip();
        StringBuilder text = new StringBuilder();
        try (ZipFile zip = new ZipFile(file)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                text.append(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            return "";
        }
        return text.toString();
    }

    @Test
    public void logShareZipsTheLatestLogsOnlyWhenWeChatIsInstalled() throws Exception {
        AnchorTestSupport.startAgreed();
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class).setup().visible();
        controller = debug;
        // A zip left by an earlier run is deleted first, so the null check below can only see a
        // newly written one.
        File old = sharedZip();
        if (old != null) {
            assertTrue(old.delete());
        }
        // Logs a marker line that the final check looks for inside the zip.
        Loger.i("LiveRoom", "share me 5678");

        chooseLogAction(debug.get(), 1);
        // With no com.tencent.mm package installed, no zip should appear even after a short wait
        // and a looper idle.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sharedZip());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm is all that changes before the same action is
        // expected to produce the zip.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        chooseLogAction(debug.get(), 1);
        // the zip is written off the main thread: read it once it is whole
        BaseTestSupport.waitFor(() -> zipText().contains("share me 5678"));
    }

    @Test
    public void stethoSwitchRebuildsTheHttpEngineAndRequestsStillGo() throws Exception {
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        AnchorTestSupport.startAgreed();
        // The switch is forced off first, so the first click is known to turn it on.
        HttpSpConfig.setStethoEnableState(false);
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class).setup().visible();
        controller = debug;
        // The engine is kept so the test can show that toggling replaces the singleton with a new
        // instance.
        OkHttpEngine engine = OkHttpEngine.getInstance();
        TextView state = debug.get().findViewById(R.id.profile_stetho).findViewById(R.id.subTitleTv);

        debug.get().findViewById(R.id.profile_stetho).performClick();
        assertTrue(HttpSpConfig.isStethoEnabled());
        assertEquals("打开", state.getText().toString());
        assertNotSame(engine, OkHttpEngine.getInstance());
        AtomicReference<Object> answer = new AtomicReference<>();
        // The request runs through the rebuilt engine. An error is stored as text, so the
        // assertion message shows its code instead of a bare failure.
        new DataGetReqParser(URLConstants.getUrl() + "init/config", Map.class, new HttpReqListener() {
            @Override
            public void onReqComplete(NetRequest request, Object data, Object extra) {
                answer.set(data);
            }

            @Override
            public void onReqError(NetRequest request, int retCode, String retMsg, Object extra) {
                answer.set("error " + retCode);
            }
        }).start();
        BaseTestSupport.waitFor(() -> answer.get() != null);
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof Map);
        // A second click turns the switch back off and the state text follows.
        debug.get().findViewById(R.id.profile_stetho).performClick();
        assertFalse(HttpSpConfig.isStethoEnabled());
        assertEquals("关闭", state.getText().toString());
    }
}
