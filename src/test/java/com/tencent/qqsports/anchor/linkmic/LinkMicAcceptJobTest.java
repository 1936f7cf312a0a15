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
 * Link-mic as the signed-in anchor (whose QQ account the API server knows by its cookie): an accept that names
 * an anchor who sent no apply (the accept that the sheet sends is tested in LinkMicInRoomJobTest).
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
    public void acceptingAnApplyThatNobodySentLinksNothing() throws Exception {
        // the signed-in anchor (live uid 2) is online; anchor 1 applies to link with it
        list(2L, 20L, "A1B2");
        LiveItemInfo me = anchor(list(1L, 10L, "anchorA"), 1);
        LinkMicLinkDataModel apply = new LinkMicLinkDataModel(null);
        assertTrue(load(apply, () -> apply.refresh(1L, 10L, "anchorA", me)));

        // accepting an apply from anchor 3, which sent none, fails and leaves anchor 1's apply waiting
        LinkMicAcceptDataModel acceptNone = new LinkMicAcceptDataModel(null);
        load(acceptNone, () -> acceptNone.refresh("3"));
        assertFalse(acceptNone.isResultOk());
        @SuppressWarnings("unchecked")
        java.util.Map<String, java.util.Map<String, Object>> links = (java.util.Map<String, java.util.Map<String, Object>>) ApiServer.STATE.get("links");
        assertEquals("applied", links.get("1").get("state"));
        assertFalse(links.containsKey("2"));
    }
}
