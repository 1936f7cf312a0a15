package com.tencent.qqsports.anchor.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.profile.settings.SettingsActivity;
import com.tencent.qqsports.anchor.upgrade.AnchorAppUpgradeMgr;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.qqsports.dialog.MDListDialogFragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** About: checking for updates asks the API server, which knows of a newer version; the logo's hidden log upload. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
    @After
    public void reset() {
        ApiServer.STATE.remove("release");
        ApiServer.STATE.remove("logUploads");
        AnchorTestSupport.reset();
    }

    @Test
    public void checkForUpdatesFindsTheNewerRelease() throws Exception {
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        Map<String, Object> release = new LinkedHashMap<>();
        release.put("version", "99.0");
        release.put("updateType", "1");
        ApiServer.STATE.put("release", release);
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        View aboutRedPoint = settings.get().findViewById(R.id.aboutSportsLiveView).findViewById(R.id.redPoint);
        assertEquals(View.GONE, aboutRedPoint.getVisibility());
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup().visible();
        controller.get().findViewById(R.id.updateCheckTv).performClick();
        BaseTestSupport.waitFor(() -> AnchorAppUpgradeMgr.Companion.isHasUpdate());
        assertTrue(AnchorAppUpgradeMgr.Companion.getCheckVersionInfo().toString(), AnchorAppUpgradeMgr.Companion.isHasUpdate());
        // the settings page below shows the update's red point on its About entry
        assertEquals(View.VISIBLE, aboutRedPoint.getVisibility());
        controller.pause().stop().destroy();
        settings.pause().stop().destroy();
    }

    @Test
    public void threeQuickLogoTapsOfferTheLogUploadWhichSendsTheLogs() throws Exception {
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        ApiServer.STATE.remove("logUploads");
        AnchorTestSupport.startAgreed();
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup().visible();
        AboutActivity about = controller.get();
        for (int i = 0; i < 3; i++) {
            about.findViewById(R.id.appLogoIv).performClick();
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        MDListDialogFragment dialog = (MDListDialogFragment) about.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MDListDialogFragment).findFirst().orElse(null);
        assertTrue(dialog != null);
        ListView items = ((AlertDialog) dialog.getDialog()).getListView();
        // the first item uploads to the server
        items.performItemClick(items.getChildAt(0), 0, 0);
        BaseTestSupport.waitFor(() -> ApiServer.STATE.get("logUploads") != null
                && !((List<?>) ApiServer.STATE.get("logUploads")).isEmpty());
        controller.pause().stop().destroy();
    }
}
