/*
 * Collects small checks of the common helpers: broadcast-driven managers for time zone and
 * battery, and QR generation read back with the ZXing decoder. It also covers the version, colour,
 * hex and collection helpers, file access by byte range, and a static listener field on
 * RobustGson. Tests that need the application call BaseTestSupport.startApp first, and the pure
 * helpers run without it.
 */
package com.tencent.qqsports.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;

import com.tencent.base.data.Convert;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.ColorUtils;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.common.util.FixedLinkedHashMap;
import com.tencent.qqsports.common.util.ZXingCodeUtil;
import com.tencent.qqsports.widgets.R;

import com.google.gson.RobustGson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
        // Broadcast receivers run on the main looper, so it is idled before counting, and exactly
        // one call is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.get());
        TimezoneChangeManager.getInstance().removeListener(listener);
    }

    @Test
    public void qrBitmapReadsBackAsItsContent() throws Exception {
        BaseTestSupport.startApp();
        Bitmap qr = ZXingCodeUtil.createQrBitmap("https://live.example/room/1234", 240, 240, null);
        // The bitmap's ARGB pixels are copied row by row into one int array, which
        // RGBLuminanceSource takes as a width-by-height image for the binarizer and the QR reader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("https://live.example/room/1234", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void batteryStateComesFromTheStickyBatteryBroadcast() {
        Application app = BaseTestSupport.startApp();
        // The sticky battery intent is sent first so it is in place when the power-connected
        // broadcast is handled; level 45 of scale 50 gives the expected 90 percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        BatteryManagerReceiver battery = BatteryManagerReceiver.getInstance();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, battery.getBatteryPct());
        assertTrue(battery.isCharging());
        // unplugged: the next reading says discharging, and a level of 0 keeps the last percentage
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 0).putExtra(BatteryManager.EXTRA_SCALE, 50));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(battery.isCharging());
        assertEquals(90, battery.getBatteryPct());
        battery.release();
    }

    @Test
    public void versionsCompareAsNumbers() {
        // The expected value reads as 8, 001, 023, 000, a three-digit slot per part, and under
        // that layout 8.10 ranks above 8.9.99.
        assertEquals(8001023000L, VersionUtils.getLongVerByString("8.1.23"));
        assertTrue(VersionUtils.getLongVerByString("8.10") > VersionUtils.getLongVerByString("8.9.99"));
        // A part that is not a number gives 0, and so does an empty string.
        assertEquals(0, VersionUtils.getLongVerByString("8.x"));
        assertEquals(0, VersionUtils.getLongVerByString(""));
    }

    @Test
    public void serverColoursParseWithOrWithoutHashAndFallBack() {
        BaseTestSupport.startApp();
        assertEquals(Color.RED, ColorUtils.parseColor("#FF0000", 0));
        assertEquals(Color.RED, ColorUtils.parseColor("ff0000", 0));
        assertEquals(7, ColorUtils.parseColor("nope", 7));
        // With a null string, parseColor2 falls back to the colour resource passed in.
        assertEquals(CApplication.getColorFromRes(R.color.white), ColorUtils.parseColor2(null, R.color.white));
        // Halving the alpha of opaque red gives 255 × 0.5 = 127.5, expected as 0x80 (128), and the
        // colour bits stay unchanged.
        assertEquals(0x80FF0000, ColorUtils.adjustAlpha(Color.RED, 0.5f));
    }

    @Test
    public void fixedMapDropsTheEldestEntry() {
        // With capacity 2, putting c evicts a, the eldest entry, and the remaining keys keep their
        // insertion order.
        FixedLinkedHashMap<String, Integer> map = new FixedLinkedHashMap<>(2);
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        assertEquals(Arrays.asList("b", "c"), Arrays.asList(map.keySet().toArray(new String[0])));
    }

    @Test
    public void trimFromEndKeepsTheFirstElements() {
        List<Integer> list = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
        // Seven elements trimmed to 5 lose the last two, 6 and 7.
        CollectionUtils.trimListFromEnd(list, 5);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), list);
    }

    @Test
    public void filesAreReadByRangeAndCutToLength() {
        Application app = BaseTestSupport.startApp();
        String path = new File(app.getFilesDir(), "res.js").getAbsolutePath();
        assertTrue(FileHandler.writeString(path, "body/**/", false));
        byte[] tail = FileHandler.readFileByRandomAccess(path, 4, 4);
        assertArrayEquals(new String[]{"2f", "2a", "2a", "2f"}, FileHandler.byte2hex(tail));
        // Cutting the length to 4 leaves "body", 4 bytes long; after removal, a range read returns
        // null instead of throwing.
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
        // An odd number of hex digits gives null.
        assertNull(Convert.hexStrToBytes("abc"));
    }

    @Test
    public void robustGsonEventReachesTheListenerSet() {
        List<String> events = new ArrayList<>();
        RobustGson.e = (reason, stack) -> events.add(reason + ":" + stack);
        // The finally block sets the static field back to null even if the call throws, so the
        // lambda does not carry over into later tests.
        try {
            RobustGson.a("parse", "stack");
        } finally {
            RobustGson.e = null;
        }
        assertEquals(Arrays.asList("parse:stack"), events);
    }
}
