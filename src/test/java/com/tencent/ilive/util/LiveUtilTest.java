/*
 * Calls static helpers with no activity: LivePermissionsHelper decides from the shadow
 * application's granted permissions and from per-key rejection times in the live_permissions
 * preferences. AccompanyWatchUtil sizes the watch-together canvas and anchor window from a film
 * size and turns a FilmInfo into JSON.
 */
package com.tencent.ilive.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Rect;

import com.tencent.ilivesdk.accompanywatchserviceinterface.FilmInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The prepare page's permission rules and the watch-together sizes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveUtilTest {
    @Test
    public void permissionPageShowsUntilCameraAudioAndStorageAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and audio alone still call for the permission page; it is skipped only once
        // storage is granted too.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertTrue(LivePermissionsHelper.shouldShowPermissionAct(app));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(LivePermissionsHelper.shouldShowPermissionAct(app));
    }

    @Test
    public void aDeniedPromptIsHeldBackForTheIntervalOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // A key with no saved rejection may prompt; saveRejectTime then blocks only that key.
        assertTrue(LivePermissionsHelper.shouldRequest(app, "phone"));
        LivePermissionsHelper.saveRejectTime(app, "phone");
        assertFalse(LivePermissionsHelper.shouldRequest(app, "phone"));
        assertTrue("another prompt's key is free", LivePermissionsHelper.shouldRequest(app, "other"));

        // Mode 0 is MODE_PRIVATE on the same file and key the helper reads; backdating the time by
        // exactly REQUEST_INTERVAL_MS shows that the boundary itself already counts as elapsed.
        app.getSharedPreferences("live_permissions", 0).edit()
                .putLong("phone", System.currentTimeMillis() - LivePermissionsHelper.REQUEST_INTERVAL_MS).apply();
        assertTrue(LivePermissionsHelper.shouldRequest(app, "phone"));
    }

    @Test
    public void canvasKeepsTheFilmAspectWithinTheMaximumAndFallsBackWithoutASize() {
        // 1920x1080 scales down to 1280x720, keeping 16:9; 640x360 is already within the limit and
        // is kept, while null or a zero width gives the 1280x720 default.
        assertEquals(new Rect(0, 0, 1280, 720), AccompanyWatchUtil.calCanvasRect(new int[]{1920, 1080}));
        assertEquals(new Rect(0, 0, 640, 360), AccompanyWatchUtil.calCanvasRect(new int[]{640, 360}));
        assertEquals(new Rect(0, 0, 1280, 720), AccompanyWatchUtil.calCanvasRect(null));
        assertEquals(new Rect(0, 0, 1280, 720), AccompanyWatchUtil.calCanvasRect(new int[]{0, 720}));
    }

    @Test
    public void anchorWindowSitsTopRightInsideTheCanvas() {
        Rect canvas = new Rect(0, 0, 1280, 720);
        Rect window = AccompanyWatchUtil.calAnchorWindowRect(new int[]{1280, 720});
        assertTrue(canvas.contains(window));
        // The window's right margin equals its top margin, and it is taller than wide.
        assertEquals(1280 - window.right, window.top);
        assertTrue(window.height() > window.width());

        // On a canvas only 200 high, the window must still fit inside it.
        Rect flat = AccompanyWatchUtil.calAnchorWindowRect(new int[]{1280, 200});
        assertTrue("a low canvas shrinks the window to fit", new Rect(0, 0, 1280, 200).contains(flat));
    }

    @Test
    public void filmInfoBecomesReportJson() throws Exception {
        FilmInfo film = new FilmInfo();
        film.vid = "v1";
        film.title = "t";
        JSONObject json = new JSONObject(AccompanyWatchUtil.formatFilmInfo(film));
        assertEquals("v1", json.getString("vid"));
        assertEquals("t", json.getString("title"));
        // A null film gives an empty string, not JSON.
        assertEquals("", AccompanyWatchUtil.formatFilmInfo(null));
    }
}
