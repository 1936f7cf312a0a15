/*
 * Checks two separate pieces. The face manager must turn bracketed face tags into image spans
 * while leaving the text unchanged. AppJumpParam must read server JSON, survive a parcel round
 * trip, and give copies their own param map.
 */
package com.tencent.qqsports.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceAndJumpDataTest {

    @Test
    public void knownFacesBecomePicturesAndOthersStayText() {
        BaseTestSupport.startApp();
        FaceManager.getInstance().init();
        // 30f is the requested face size; the width asserted below matches it.
        SpannableStringBuilder text = FaceManager.getInstance().convertToSpannableStr("好球[赞][不存在][微笑]", 30f);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        // Only two of the three bracketed tags become pictures; the middle one stays plain text.
        assertEquals(2, spans.length);
        // The first span starts at index 2, right after the two-character prefix.
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(30, spans[0].getDrawable().getBounds().width());
        // The spans lie over the original characters, so the string itself is unchanged.
        assertEquals("好球[赞][不存在][微笑]", text.toString());
    }

    @Test
    public void jumpDataFromServerJsonKeepsTypeAndParams() {
        // The type arrives as the string "105" and is read as the number 105. roomId arrives as
        // the number 42 and is read back as "42", and needLogin "1" counts as true.
        AppJumpParam param = GsonUtil.fromJson("{\"type\":\"105\",\"param\":{\"mid\":\"100:123\",\"roomId\":42,\"needLogin\":\"1\"}}",
                AppJumpParam.class);
        assertEquals(105, param.type);
        assertEquals("42", param.getParam().getRoomId());
        assertTrue(param.isNeedLogin());

        Parcel parcel = Parcel.obtain();
        param.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before reading, or createFromParcel would start at the
        // end of what was written.
        parcel.setDataPosition(0);
        AppJumpParam back = AppJumpParam.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(param, back);
        AppJumpParam copy = param.cloneDlnaCopy();
        copy.putParam("tab", "1");
        // The copy holds its own param object, so putting a tab on it leaves the original's tab
        // null.
        assertNotSame(param.param, copy.param);
        assertEquals(null, param.getParam().getTab());
    }
}
