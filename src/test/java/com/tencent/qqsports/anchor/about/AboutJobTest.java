/*
 * Tests the About page. Three logo taps show a list dialog whose first item uploads the log files
 * to the local ApiServer, which records each upload under "logUploads". The stored file, once
 * unzipped, must contain a line logged earlier. The protocol entries, and the feedback entry of
 * the settings, start SportsWebviewActivity with their url and title extras. @After removes the
 * upload record, drops the file loggers and resets the app state.
 */
package com.tencent.qqsports.anchor.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.profile.settings.SettingsActivity;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.logger.XLogImpl;
import com.tencent.qqsports.webview.SportsWebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.qqsports.dialog.MDListDialogFragment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import apiserver.ApiServer;

/**
 * About: the logo's hidden log upload sends what the app logged to its files to the upload server; its protocol
 * entries, and the feedback entry of the settings, open the app's H5 page on their addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
    @After
    public void reset() {
        // STATE is shared by every test in the run, so a stale upload record would satisfy a later
        // wait.
        ApiServer.STATE.remove("logUploads");
        // the start's file logging stays with this test: later tests start as a first start
        Loger.setLogImpl(null);
        Log.setLogImp(null);
        AnchorTestSupport.reset();
    }

    /** The text of the stored zip's first entry; the upload SDK packs the app's log zip in its own zip. */
    private static String unzip(String url) throws Exception {
        byte[] data;
        try (InputStream in = new URL(url).openStream()) {
            data = in.readAllBytes();
        }
        while (data.length > 1 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                assertNotNull(zip.getNextEntry());
                data = zip.readAllBytes();
            }
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Test
    public void threeQuickLogoTapsOfferTheLogUploadWhichSendsTheLoggedLines() throws Exception {
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        // Removed again just before the test, so only this test's uploads are counted.
        ApiServer.STATE.remove("logUploads");
        AnchorTestSupport.startAgreed();
        // the start logs to files once LogerConfig hands Loger the file logger, on the main thread after xlog opens
        Field fileLogger = Loger.class.getDeclaredField("logImpl");
        fileLogger.setAccessible(true);
        // The lambda cannot throw the checked IllegalAccessException, so it is rethrown as an
        // AssertionError.
        BaseTestSupport.waitFor(() -> {
            try {
                return fileLogger.get(null) instanceof XLogImpl && Log.getImpl() instanceof Xlog;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Logged once both file loggers are in place, so the line reaches the files that the
        // upload sends.
        Loger.i("LiveRoom", "enter room 1234");
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup().visible();
        AboutActivity about = controller.get();
        // The clicks run back to back on the test thread, so the three taps count as quick.
        for (int i = 0; i < 3; i++) {
            about.findViewById(R.id.appLogoIv).performClick();
        }
        // Commits the list dialog's fragment transaction so that it can be found.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        MDListDialogFragment dialog = (MDListDialogFragment) about.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MDListDialogFragment).findFirst().orElse(null);
        assertTrue(dialog != null);
        // The list comes from the AlertDialog that backs the fragment. Item 0 is the upload.
        ListView items = ((AlertDialog) dialog.getDialog()).getListView();
        // the first item uploads to the server
        items.performItemClick(items.getChildAt(0), 0, 0);
        BaseTestSupport.waitFor(() -> ApiServer.STATE.get("logUploads") != null
                && !((List<?>) ApiServer.STATE.get("logUploads")).isEmpty());
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> logs = (List<Map<String, Object>>) ApiServer.STATE.get("logUploads");
        assertEquals("terminal_log", logs.get(0).get("channel"));
        // The url is the one the server recorded for the first upload. Its content is unwrapped
        // down to the text.
        String text = unzip((String) logs.get(0).get("url"));
        assertTrue(text, text.contains("LiveRoom: enter room 1234"));
        // Waits for the success toast after the upload.
        BaseTestSupport.waitFor(() -> "上传日志文件成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        controller.pause().stop().destroy();
    }

    @Test
    public void protocolEntriesAndTheSettingsFeedbackEntryOpenTheirWebPages() {
        AnchorTestSupport.startAgreed();
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup().visible();
        AboutActivity about = controller.get();
        // The three arrays run in parallel by index, so they must keep the same length and order.
        int[] entries = {R.id.softwareItemView, R.id.privacyItemView, R.id.startLiveItemView};
        String[] urls = {AboutConstants.URL_SOFTWARE_PROTOCOL, AboutConstants.URL_PRIVACY_PROTOCOL, AboutConstants.URL_START_LIVE_PROTOCOL};
        int[] titles = {R.string.software_protocol, R.string.privacy_protocol, R.string.start_live_privacy_protocol};
        for (int i = 0; i < entries.length; i++) {
            about.findViewById(entries[i]).performClick();
            // Taking the intent removes it from the queue, so each iteration reads only the page
            // that its own click started.
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(SportsWebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
            assertEquals(about.getString(titles[i]), page.getStringExtra("title"));
        }
        controller.pause().stop().destroy();

        // the feedback page gets the device's details, encrypted, in its data parameter
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible();
        settings.get().findViewById(R.id.reportItemView).performClick();
        Intent feedback = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(SportsWebviewActivity.class.getName(), feedback.getComponent().getClassName());
        Uri url = Uri.parse(feedback.getStringExtra("url"));
        assertEquals("h5.aisee.qq.com", url.getHost());
        // Only the length of the data parameter is checked, as a sign that details were put in.
        // Its content is not checked.
        assertTrue(url.toString(), url.getQueryParameter("data").length() > 100);
        settings.pause().stop().destroy();
    }
}
