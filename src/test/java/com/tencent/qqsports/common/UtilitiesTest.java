package com.tencent.qqsports.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.tencent.base.data.Convert;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.util.ColorUtils;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.common.util.FixedLinkedHashMap;
import com.tencent.qqsports.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilitiesTest {

    @Test
    public void timezoneChangeBroadcastReachesTheManagersListeners() {
        Application app = BaseTestSupport.startApp();
        AtomicInteger calls = new AtomicInteger();
        TimezoneChangeManager.OnTimeZoneChangeListener listener = calls::incrementAndGet;
        TimezoneChangeManager.getInstance().addListener(listener);
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.get());
        TimezoneChangeManager.getInstance().removeListener(listener);
    }

    @Test
    public void versionsCompareAsNumbers() {
        assertEquals(8001023000L, VersionUtils.getLongVerByString("8.1.23"));
        assertTrue(VersionUtils.getLongVerByString("8.10") > VersionUtils.getLongVerByString("8.9.99"));
        assertEquals(0, VersionUtils.getLongVerByString("8.x"));
        assertEquals(0, VersionUtils.getLongVerByString(""));
    }

    @Test
    public void serverColoursParseWithOrWithoutHashAndFallBack() {
        BaseTestSupport.startApp();
        assertEquals(Color.RED, ColorUtils.parseColor("#FF0000", 0));
        assertEquals(Color.RED, ColorUtils.parseColor("ff0000", 0));
        assertEquals(7, ColorUtils.parseColor("nope", 7));
        assertEquals(CApplication.getColorFromRes(R.color.white), ColorUtils.parseColor2(null, R.color.white));
        assertEquals(0x80FF0000, ColorUtils.adjustAlpha(Color.RED, 0.5f));
    }

    @Test
    public void fixedMapDropsTheEldestEntry() {
        FixedLinkedHashMap<String, Integer> map = new FixedLinkedHashMap<>(2);
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        assertEquals(Arrays.asList("b", "c"), Arrays.asList(map.keySet().toArray(new String[0])));
    }

    @Test
    public void filesAreReadByRangeAndCutToLength() {
        Application app = BaseTestSupport.startApp();
        String path = new File(app.getFilesDir(), "res.js").getAbsolutePath();
        assertTrue(FileHandler.writeString(path, "body/**/", false));
        byte[] tail = FileHandler.readFileByRandomAccess(path, 4, 4);
        assertArrayEquals(new String[]{"2f", "2a", "2a", "2f"}, FileHandler.byte2hex(tail));
        assertTrue(FileHandler.setFilelengthByRandomAccess(path, 4));
        assertEquals(4, FileHandler.getFileSize(path));
        assertTrue(FileHandler.removeFileAtPath(path));
        assertFalse(FileHandler.isDirFileExist(path));
        assertNull(FileHandler.readFileByRandomAccess(path, 0, 4));
    }

    @Test
    public void hexConvertsBothWays() {
        assertEquals("00ff10", Convert.bytesToHexStr(new byte[]{0, (byte) 0xff, 0x10}));
        assertArrayEquals(new byte[]{0, (byte) 0xff, 0x10}, Convert.hexStrToBytes("00FF10"));
        assertNull(Convert.hexStrToBytes("abc"));
    }
}
