package com.tencent.qqsports.anchor.linkmic;

import static com.tencent.qqsports.anchor.linkmic.LinkMicJobTest.anchor;
import static com.tencent.qqsports.anchor.linkmic.LinkMicJobTest.list;
import static com.tencent.qqsports.anchor.linkmic.LinkMicJobTest.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.servicepojo.bbs.LiveItemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Link-mic as the signed-in anchor (whose QQ account the API server knows by its cookie): accepting another
 * anchor's apply, as the sheet that an incoming apply opens sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkMicAcceptJobTest {
    private String serverBefore;

    @Before
    public void start() throws Exception {
        serverBefore = URLConstants.getApiServer();
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        ApiServer.STATE.remove("anchors");
        ApiServer.STATE.remove("links");
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
    }

    @After
    public void reset() {
        ApiServer.STATE.remove("anchors");
        ApiServer.STATE.remove("links");
        URLConstants.setApiServer(serverBefore);
        AnchorTestSupport.reset();
    }

    @Test
    public void acceptingAnotherAnchorsApplyLinksBoth() throws Exception {
        // the signed-in anchor (live uid 2) is online; anchor 1 applies to link with it
        list(2L, 20L, "A1B2");
        LiveItemInfo me = anchor(list(1L, 10L, "anchorA"), 1);
        LinkMicLinkDataModel apply = new LinkMicLinkDataModel(null);
        assertTrue(load(apply, () -> apply.refresh(1L, 10L, "anchorA", me)));

        // accepting an apply from an anchor that sent none fails
        LinkMicAcceptDataModel acceptNone = new LinkMicAcceptDataModel(null);
        load(acceptNone, () -> acceptNone.refresh("3"));
        assertFalse(acceptNone.isResultOk());

        LinkMicAcceptDataModel accept = new LinkMicAcceptDataModel(null);
        load(accept, () -> accept.refresh("1"));
        assertTrue(accept.getRespToString(), accept.isResultOk());
        // a third anchor finds both linked with someone else
        java.util.List<com.tencent.qqsports.recycler.beanitem.IBeanItem> linked = list(3L, 30L, "anchorC").getBeanItemList();
        assertEquals("Linked with someone else", linked.get(1).getItemData());
        assertEquals(5, linked.size());
    }
}
