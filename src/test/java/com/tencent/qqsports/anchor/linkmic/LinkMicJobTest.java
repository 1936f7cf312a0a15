/*
 * Tests the link-mic data models against a local API server started before each test. An anchor
 * counts as online once it has loaded its own list, and the list comes back as title and anchor
 * bean items per section. An apply records a link on the server. The static helpers list, anchor
 * and load are package-visible so the other link-mic tests reuse them. load sets a listener, runs
 * the request, then sleeps and idles the main looper until the listener fires. Because server
 * state is reset per test, the order of list calls decides who is online.
 */
package com.tencent.qqsports.anchor.linkmic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.okhttp.OkHttpEngine;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.servicepojo.bbs.LiveItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

/**
 * Link-mic between anchors: the list sheet's sections from the API server replacement, then an
 * apply to an anchor of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkMicJobTest {

    /**
     * The app and HTTP engine come up before the server URL is set, so requests go to the local
     * server.
     */
    @Before
    public void startServer() throws Exception {
        BaseTestSupport.startApp();
        // what HttpInitConfig starts in the app (it waits on the login part to be in the build)
        OkHttpEngine.getInstance().init();
        ApiServer.start(0);
        // The base URL is read after start, so it names wherever the server is listening.
        URLConstants.setApiServer(ApiServer.baseUrl());
        // Clears server state left by earlier tests in the same process, since those remove only
        // some keys.
        ApiServer.reset();
    }

    @Test
    public void listShowsOnlineAnchorsAndApplyLinksWithOne() throws Exception {
        // B loads its list first so it is online when A's list is built.
        list(2L, 20L, "anchorB");
        LinkMicListDataModel listA = list(1L, 10L, "anchorA");
        List<IBeanItem> items = listA.getBeanItemList();
        // sections: linkable (title + anchor B), linked with others (title), not linkable (title)
        assertEquals(4, items.size());
        assertEquals("Anchors you can link with (1)", items.get(0).getItemData());
        // Index 1 is the first anchor row after the title; parseLinkMicData yields the anchor and
        // its style.
        LiveItemInfo anchorB = LinkMicUtil.Companion.parseLinkMicData((TwoArgBeanData) items.get(1).getItemData()).getFirst();
        assertEquals("2", anchorB.getLiveUid());
        assertEquals(LinkMicStyle.LINKABLE, LinkMicUtil.Companion.parseLinkMicData((TwoArgBeanData) items.get(1).getItemData()).getSecond());
        assertFalse(listA.isContentEmpty());

        LinkMicLinkDataModel apply = new LinkMicLinkDataModel(null);
        // A applies to B, and the returned link UID is B's live uid.
        assertTrue(load(apply, () -> apply.refresh(1L, 10L, "anchorA", anchorB)));
        assertEquals("2", apply.getLinkMicUID());

        // a third anchor sees A under "linked with someone else", B still linkable
        List<IBeanItem> itemsC = list(3L, 30L, "anchorC").getBeanItemList();
        // For C, index 0 is the linkable title, 1 is B, 2 is the linked-elsewhere title and 3 is
        // A.
        assertEquals("Anchors you can link with (1)", itemsC.get(0).getItemData());
        assertEquals("Linked with someone else", itemsC.get(2).getItemData());
        assertEquals("1", LinkMicUtil.Companion.parseLinkMicData((TwoArgBeanData) itemsC.get(3).getItemData()).getFirst().getLiveUid());
    }

    @Test
    public void applyToAnAnchorAlreadyInALinkFails() throws Exception {
        list(2L, 20L, "anchorB");
        LiveItemInfo anchorB = anchor(list(1L, 10L, "anchorA"), 1);
        LinkMicLinkDataModel apply = new LinkMicLinkDataModel(null);
        assertTrue(load(apply, () -> apply.refresh(1L, 10L, "anchorA", anchorB)));

        // Index 3 of C's list is A, now shown under the linked-elsewhere section.
        LiveItemInfo anchorA = anchor(list(3L, 30L, "anchorC"), 3);
        LinkMicLinkDataModel applyC = new LinkMicLinkDataModel(null);
        assertFalse(load(applyC, () -> applyC.refresh(3L, 30L, "anchorC", anchorA)));
        // A failed apply leaves the link UID unset.
        assertEquals(null, applyC.getLinkMicUID());
    }

    /**
     * index counts section titles too, so 1 is the first anchor under the first title.
     */
    static LiveItemInfo anchor(LinkMicListDataModel model, int index) {
        return LinkMicUtil.Companion.parseLinkMicData((TwoArgBeanData) model.getBeanItemList().get(index).getItemData()).getFirst();
    }

    /**
     * The helper takes the live uid first, but refresh takes the room id first; it fails the test
     * if the list does not load.
     */
    static LinkMicListDataModel list(long liveUid, long roomId, String bizUid) throws Exception {
        LinkMicListDataModel model = new LinkMicListDataModel(null);
        assertTrue(load(model, () -> model.refresh(roomId, liveUid, bizUid)));
        return model;
    }

    /** Runs the request and waits for its answer; true when it completed, false on an error. */
    static boolean load(BaseDataModel<?> model, Runnable request) throws InterruptedException {
        // 0 means no answer yet, 1 means complete, 2 means error.
        final AtomicInteger done = new AtomicInteger();
        // The listener is set before the request runs, so a fast answer is not missed.
        model.setmDataListener(new IDataListener() {
            @Override
            public void onDataComplete(BaseDataModel<?> dataModel, int tag) {
                done.set(1);
            }

            @Override
            public void onDataError(BaseDataModel<?> dataModel, int errorCode, String errorMsg, int tag) {
                done.set(2);
            }
        });
        request.run();
        // Polls at most 200 times at 25 ms (about 5 s); idling lets main-thread delivery run, and
        // a timeout counts as false like an error.
        for (int i = 0; i < 200 && done.get() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.get() == 1;
    }
}
