/*
 * Runs codec tags through an ICodecTagManager from CodecTagSdkMgr.createCodecTagManager, following
 * its calls in order. These are onCreate with the group id, onCreateView with a
 * CodeTagContainerView, appendTags with a full list or a push, and onPlayStatusChanged. Then come
 * onPlayInfo with the video position in milliseconds, and finally onDestroy. Tag data is parsed
 * from JSON with Gson into FullCodecPO or a CodecTagInfo list. The tests cover group filtering,
 * tags at the same time, updates, a later hide tag and cancelling the full-list request through a
 * fake HttpReqProxy. Two more tests cover the bottom web dialog across recreation and
 * CodecControllerImpl's open-type conversion.
 */
package com.tencent.qqsports.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqsports.channel.ChannelSdkMgr;
import com.tencent.qqsports.channel.utils.http.Cancelable;
import com.tencent.qqsports.channel.utils.http.HttpReqProxy;
import com.tencent.qqsports.channel.utils.http.HttpResultListener;
import com.tencent.qqsports.codec.biz.R;
import com.tencent.qqsports.codec.biz.webview.DefaultWebViewFragmentFactory;
import com.tencent.qqsports.codec.core.ICodecTagManager;
import com.tencent.qqsports.codec.core.view.CodeTagContainerView;
import com.tencent.qqsports.codec.core.view.NormalTagView;
import com.tencent.qqsports.codec.export.CodecControllerImpl;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;
import com.tencent.qqsports.servicepojo.codec.FullCodecPO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Map;

/**
 * A full codec tag list, as the tag CGI sends it, runs through the tag manager that
 * CodecTagSdkMgr creates: each area tag shows on the tag area at its video time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodecTagManagerTest {
    /**
     * Two dots, at 5000 and 6000 ms. Only d1 has mid g1, the group the manager is created for, so
     * d2 is dropped. d1's closeLeftTime of 3000 gives it a window from 5000 to 8000.
     */
    private static final String FULL_LIST = "{\"code\":\"0\",\"data\":{\"md5\":\"v1\",\"duration\":\"30\",\"liveDots\":["
            + "{\"dotId\":\"d1\",\"videoTimestamp\":\"5000\",\"mid\":\"g1\",\"actionType\":\"3\",\"closeLeftTime\":\"3000\"},"
            + "{\"dotId\":\"d2\",\"videoTimestamp\":\"6000\",\"mid\":\"other\",\"actionType\":\"3\",\"closeLeftTime\":\"3000\"}]}}";

    @Test
    public void aTagOfTheListShowsOnTheTagAreaAtItsTime() {
        BaseTestSupport.startApp();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FullCodecPO full = new Gson().fromJson(FULL_LIST, FullCodecPO.class);
        CodeTagContainerView area = new CodeTagContainerView(activity);
        ICodecTagManager manager = CodecTagSdkMgr.createCodecTagManager();
        manager.onCreate("g1");
        manager.onCreateView(area);
        manager.appendTags(full.getLiveDots(), CodecTagSdkMgr.DATA_TYPE_FETCH_FULL);
        // Positions are fed only after the play status has been set.
        manager.onPlayStatusChanged(1);

        // only the tag of this group is kept
        assertEquals(1, manager.currentTagList().size());
        // At 4000 ms d1 is not yet due, so the area has no children.
        manager.onPlayInfo(4000);
        assertEquals(0, area.getChildCount());
        // At 5000 ms d1 reaches its videoTimestamp and is added as a NormalTagView whose view tag
        // is its CodecTagInfo.
        manager.onPlayInfo(5000);
        assertEquals(1, area.getChildCount());
        assertTrue(area.getChildAt(0) instanceof NormalTagView);
        assertEquals("d1", ((CodecTagInfo) area.getChildAt(0).getTag()).getDotId());
        // 9000 ms is past 5000 + 3000 = 8000, so d1 has closed and the area is empty.
        manager.onPlayInfo(9000);
        assertEquals(0, area.getChildCount());
        manager.onDestroy();
        // the app goes back to the background for the tests that follow
        controller.pause().stop().destroy();
    }

    /** Tags of one time are all kept, and a tag sent again with new values replaces the stored one. */
    @Test
    public void tagsOfOneTimeAreAllKeptAndAnUpdateReplacesTheStoredTag() {
        // No view is created here; only the stored list is checked.
        ICodecTagManager manager = CodecTagSdkMgr.createCodecTagManager();
        manager.onCreate("g1");
        // Both dots share videoTimestamp 5000 but have different dotIds. Both are kept, so storage
        // is not keyed by time alone.
        manager.appendTags(tags("[{\"dotId\":\"d1\",\"videoTimestamp\":\"5000\",\"mid\":\"g1\",\"closeLeftTime\":\"3000\"},"
                + "{\"dotId\":\"d3\",\"videoTimestamp\":\"5000\",\"mid\":\"g1\",\"closeLeftTime\":\"3000\"}]"), CodecTagSdkMgr.DATA_TYPE_PUSH);
        assertEquals(2, manager.currentTagList().size());

        // d1 comes again with closeLeftTime 6000. The count stays at 2, d1 now reads 6000 and d3
        // keeps 3000, so the update matches on dotId and replaces the stored tag.
        manager.appendTags(tags("[{\"dotId\":\"d1\",\"videoTimestamp\":\"5000\",\"mid\":\"g1\",\"closeLeftTime\":\"6000\"}]"), CodecTagSdkMgr.DATA_TYPE_PUSH);
        assertEquals(2, manager.currentTagList().size());
        for (CodecTagInfo tag : manager.currentTagList()) {
            assertEquals("d1".equals(tag.getDotId()) ? 6000 : 3000, tag.getCloseLeftTimeInMillis());
        }
        manager.onDestroy();
    }

    /** Tags run in the order of their times: a hide tag at 12 s closes the show tag of 9 s. */
    @Test
    public void aLaterHideTagClosesTheShowTag() {
        BaseTestSupport.startApp();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        CodeTagContainerView area = new CodeTagContainerView(controller.get());
        ICodecTagManager manager = CodecTagSdkMgr.createCodecTagManager();
        manager.onCreate("g1");
        manager.onCreateView(area);
        // s has no closeLeftTime, so at 12000 ms only h's closeDotId pointing at s can be what
        // removes it.
        manager.appendTags(tags("[{\"dotId\":\"s\",\"videoTimestamp\":\"9000\",\"mid\":\"g1\",\"actionType\":\"3\"},"
                + "{\"dotId\":\"h\",\"videoTimestamp\":\"12000\",\"mid\":\"g1\",\"actionType\":\"4\",\"actionParams\":{\"closeDotId\":\"s\"}}]"),
                CodecTagSdkMgr.DATA_TYPE_PUSH);
        manager.onPlayStatusChanged(1);

        manager.onPlayInfo(9000);
        assertEquals(1, area.getChildCount());
        manager.onPlayInfo(12000);
        assertEquals(0, area.getChildCount());
        manager.onDestroy();
        controller.pause().stop().destroy();
    }

    /** Closing the tags while the full list is still being fetched cancels that request. */
    @Test
    public void destroyCancelsTheFullListRequestInFlight() {
        // A one-element array, so the lambdas below can change its value.
        boolean[] cancelled = {false};
        // The proxy never answers, so the full-list request stays in flight. Both request methods
        // return a Cancelable that records the cancel.
        ChannelSdkMgr.setHttpReqProxy(new HttpReqProxy() {
            @Override
            public Cancelable startPostRequest(String url, Class<?> classType, Map<String, Object> param, HttpResultListener listener) {
                return () -> cancelled[0] = true;
            }

            @Override
            public Cancelable startRequest(String url, Class<?> classType, HttpResultListener listener) {
                return () -> cancelled[0] = true;
            }
        });
        // Gives the full-list URL prefix. The assertions expect onCreate to issue the request
        // through the proxy and onDestroy to cancel it.
        CodecTagSdkMgr.setAddressProvider(() -> "http://127.0.0.1/liveDot/pull?roomid=");
        try {
            ICodecTagManager manager = CodecTagSdkMgr.createCodecTagManager();
            manager.onCreate("g1");
            assertFalse(cancelled[0]);
            manager.onDestroy();
            assertTrue(cancelled[0]);
        } finally {
            ChannelSdkMgr.setHttpReqProxy(null);
            CodecTagSdkMgr.setAddressProvider(null);
        }
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds CodecTagInfo objects instead of
     * maps.
     */
    private static ArrayList<CodecTagInfo> tags(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<CodecTagInfo>>() { }.getType());
    }

    /** The bottom web dialog, recreated by the system as on a rotation, keeps its page and height. */
    @Test
    public void aRecreatedBottomWebDialogKeepsItsPageAndHeight() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The 600 passed here is the container height asserted after recreation.
        new DefaultWebViewFragmentFactory().newBottomDialogInstance("https://h5.example/tag", 600, null)
                .showFragment(host.get().getSupportFragmentManager(), "dialog");
        // Idling commits the fragment transaction, so the dialog exists before the activity is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate tears the activity down and builds it again, so the dialog below is the one
        // restored from saved state, not the one shown above.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("dialog");
        // The web fragment's view is the WebView itself, and its shadow records the last URL
        // loaded.
        WebView page = (WebView) dialog.getChildFragmentManager().findFragmentByTag("webFrag").getView();
        assertEquals("https://h5.example/tag", shadowOf(page).getLastLoadedUrl());
        assertEquals(600, dialog.getDialog().findViewById(R.id.web_frag_container).getLayoutParams().height);
        host.pause().stop().destroy();
    }

    /** A tag whose open type is empty opens in the default style instead of throwing. */
    @Test
    public void anEmptyOpenTypeMeansTheDefaultStyle() {
        // An empty open type converts to 1, the value taken as the default style.
        assertEquals(1, new CodecControllerImpl().convertOpenType(""));
    }
}
