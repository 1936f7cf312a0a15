/*
 * Drives the share module end to end under Robolectric. Each test starts the app and its module
 * config, builds a bare host activity, and appends every outcome that reaches an
 * IShareResultHandler to a list of booleans. The first test reads the shown list through the
 * shadow AlertDialog and taps an item before any target app is installed. It then installs a
 * package through the shadow package manager and sends straight to a target. The second test
 * finishes a share by feeding an activity result back through ShareModuleMgr. In both tests
 * LibModuleConfig.init runs after startApp and before any ShareModuleMgr call.
 */
package com.tencent.qqsports.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.qqsports.anchor.LibModuleConfig;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.modules.interfaces.share.IShareResultHandler;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The share list as a page opens it through ShareModuleMgr, with the service that the app's module
 * start registers: the targets are listed, one whose app is missing fails, one whose app is there
 * gets the title and link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareListTest {

    @Test
    public void theListSharesToAnInstalledAppAndFailsForAMissingOne() {
        Application app = BaseTestSupport.startApp();
        LibModuleConfig.init();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // Each onShareResult call appends its success flag, so the list's length counts the
        // callbacks and its order follows them.
        List<Boolean> results = new ArrayList<>();
        IShareResultHandler handler = new IShareResultHandler() {
            @Override
            public void onShareResult(boolean shareSucc, ShareContentPO shareContent, Properties xtraInfo) {
                results.add(shareSucc);
            }
        };
        // Only the title and the link show up in the checks below: the text extra is the title, a
        // space, then the link.
        ShareContentPO content = ShareContentPO.newH5Instance("Final", "3:2", null, "https://news.example/a");

        ShareModuleMgr.buildDialog(activity, content).withResultHandler(handler).show();
        // The shadow keeps the last AlertDialog shown, which is the share list that show() just
        // opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ShareModuleMgr.isShowing());
        // The five target labels in display order; item 0, tapped next, is the first of them.
        assertArrayEquals(new CharSequence[]{"微信", "朋友圈", "QQ", "QQ空间", "新浪微博"}, shadowOf(dialog).getItems());

        // No package is installed yet, so tapping the first target reports exactly one result, a
        // failure.
        shadowOf(dialog).clickOnItem(0);
        assertEquals(List.of(false), results);

        // A PackageInfo carrying only a package name is enough for the shadow package manager to
        // report that app as present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // directlyTo(4) skips the list. The intent goes straight to the installed package, the
        // content's share type becomes 4, and no dialog is left showing.
        ShareModuleMgr.buildDialog(activity, content).withResultHandler(handler).directlyTo(4).show();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The text is "Final", a space and the link; the second constructor argument does not
        // appear in it.
        assertEquals("Final https://news.example/a", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(4, ShareModuleMgr.getShareContent().getShareType());
        assertFalse(ShareModuleMgr.isShowing());
        // Pausing, stopping and destroying the host activity ends its lifecycle before the test
        // returns.
        controller.pause().stop().destroy();
    }

    @Test
    public void aReturnFromTheTargetAppCountsAsShared() {
        Application app = BaseTestSupport.startApp();
        LibModuleConfig.init();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        List<Boolean> results = new ArrayList<>();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ShareContentPO content = ShareContentPO.newH5Instance("Final", "3:2", null, "https://news.example/a");

        IShareResultHandler handler = new IShareResultHandler() {
            @Override
            public void onShareResult(boolean shareSucc, ShareContentPO shareContent, Properties xtraInfo) {
                results.add(shareSucc);
            }
        };
        ShareModuleMgr.buildDialog(controller.get(), content).withResultHandler(handler).directlyTo(4).show();
        // the target app's send activity sets no result, so its return comes as RESULT_CANCELED
        ShareModuleMgr.onShareToQQActivityResult(ShareDialogBuilder.REQUEST_CODE_SHARE, Activity.RESULT_CANCELED, null);
        // There is one callback and it reports success, although the result code was
        // RESULT_CANCELED.
        assertEquals(List.of(true), results);
        controller.pause().stop().destroy();
    }
}
