/*
 * Drives a forced app upgrade end to end under Robolectric, from the version check to the package
 * installer and the back key. startWithActivity prepares the app and the network receiver, clears
 * FileProvider's path cache, and starts the local ApiServer. It then configures the
 * DownloadManager on a worker thread, launches a host FragmentActivity and points UpgradeConfig at
 * it. release builds the check result so that its download URL and MD5 both come from the same
 * bytes handed to ApiServer. shown finds the dialogs by type, and waitFor polls until each
 * asynchronous step has produced one.
 */
package com.tencent.qqsports.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.download.DownloadManager;
import com.tencent.qqsports.upgrade.UpgradeConfig;
import com.tencent.qqsports.upgrade.UpgradeManager;
import com.tencent.qqsports.upgrade.pojo.CheckVersionPO;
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
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeTest {
    /**
     * Set only by startWithActivity; closeActivity dereferences it without a null check, so every
     * test must call startWithActivity first.
     */
    private ActivityController<FragmentActivity> started;

    /** Leaves the app in the background, as the next test expects. */
    @After
    public void closeActivity() {
        started.pause().stop().destroy();
        NetworkChangeReceiver.getInstance().release(RuntimeEnvironment.getApplication());
    }

    /**
     * Order matters: the network receiver and file provider are reset before the server and
     * download folder are set up, and UpgradeConfig is wired last because its listener needs the
     * started activity.
     */
    private FragmentActivity startWithActivity() throws Exception {
        Application app = BaseTestSupport.startApp();
        // as the app's start (AppInitConfig) does: the OK button checks the network it reads
        // (released first: a registration left by another test would keep that test's network status)
        NetworkChangeReceiver.getInstance().release(app);
        NetworkChangeReceiver.getInstance().init(app);
        // the file provider keeps the folders of the process's first use; this test's app has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ApiServer.start(0);
        Thread init = new Thread(() ->
                DownloadManager.getInstance().syncInitConfig(new File(app.getCacheDir(), "downLoad").getAbsolutePath()));
        init.start();
        // join blocks until the download folder under the cache directory is configured, so no
        // upgrade check can start before it.
        init.join();
        started = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = started.get();
        // quitApp finishes the host activity, which is what the final isFinishing assertion
        // observes after the back key.
        UpgradeConfig.init(app, new UpgradeConfig.IUpgradeListener() {
            @Override
            public boolean quitApp() {
                activity.finish();
                return true;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public boolean isAppForground() {
                return true;
            }

            @Override
            public String getAppName() {
                return "app";
            }

            @Override
            public int getAppIconRes() {
                return 0;
            }
        });
        return activity;
    }

    /**
     * The version string embeds the update type, so a forced release reads "9.1." followed by that
     * type's value. The MD5 and size are computed from the same array that is served, so the
     * downloaded file passes its check.
     */
    private static CheckVersionPO release(byte[] apk, int updateType) {
        CheckVersionPO po = new CheckVersionPO();
        po.updateType = updateType;
        po.version = "9.1." + updateType;
        po.title = "new";
        po.content = "fixes";
        po.downUrl = ApiServer.putFile(apk);
        po.packageMd5 = ApiServer.md5(apk);
        po.setPackageSize(String.valueOf(apk.length));
        return po;
    }

    /**
     * Returns the first attached fragment of the given type, or null while none is attached yet.
     */
    private static Fragment shown(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void forcedUpgradeAsksThenDownloadsAndStartsTheInstaller() throws Exception {
        FragmentActivity activity = startWithActivity();
        // The fixed seed 7 yields the same 200,000 bytes on every run; assertArrayEquals later
        // compares the installer's stream with them.
        byte[] apk = new byte[200_000];
        new Random(7).nextBytes(apk);
        CheckVersionPO po = release(apk, UpgradeManager.VERSION_CHECK_FORCE_UPGRADE);

        UpgradeManager.getInstance().checkAppUpgrade(po);
        BaseTestSupport.waitFor(() -> shown(activity, UpgradeAppInfoDialog.class) != null);
        DialogFragment info = (DialogFragment) shown(activity, UpgradeAppInfoDialog.class);
        // A forced release's info dialog cannot be dismissed, so the OK button is the only way on.
        assertFalse(info.isCancelable());
        info.requireView().findViewById(com.tencent.qqsports.upgrade.R.id.update_dialog_ok_btn).performClick();
        // peek leaves the intent queued; the getNext call below consumes it, so the next wait sees
        // only a newly started activity.
        BaseTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the app's file provider hands the package to the installer
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        // the finished download's 立即安装 installs it too, though the dialog is gone when the file check answers
        ((DialogFragment) shown(activity, DownloadAppApkDialog.class)).requireView()
                .findViewById(com.tencent.qqsports.upgrade.R.id.dialog_bg_download_btn).performClick();
        BaseTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The second start carries the same content URI, so the already downloaded file is reused
        // rather than fetched again.
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // the next check finds the package already downloaded and offers to install it, without a way out
        UpgradeManager.getInstance().checkAppUpgrade(po);
        BaseTestSupport.waitFor(() -> shown(activity, UpgradeApkReadyDialog.class) != null);
        DialogFragment ready = (DialogFragment) shown(activity, UpgradeApkReadyDialog.class);
        assertFalse(ready.isCancelable());
        // another key, such as volume, leaves the app open
        ready.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        // backing out of a forced update quits the app
        ready.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
