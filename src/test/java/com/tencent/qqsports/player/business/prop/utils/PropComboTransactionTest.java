/*
 * Robolectric test of the prop combo transaction against a local ApiServer. The API base URL
 * points at that server for the test and is put back in tearDown. One transaction object is
 * started twice, ending once on a reply and once on an error. The listener records isError at each
 * end, so the list holds one flag per end in the order the ends occurred.
 */
package com.tencent.qqsports.player.business.prop.utils;

import static org.junit.Assert.assertEquals;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.player.business.prop.model.PropBuyModel;
import com.tencent.qqsports.player.business.prop.pojo.PropBuyResp;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PropComboTransactionTest {
    /**
     * Captured when the test instance is built, before any test changes it, so tearDown always has
     * the prior value to restore.
     */
    private final String serverBefore = URLConstants.getApiServer();

    @After
    public void tearDown() {
        URLConstants.setApiServer(serverBefore);
    }

    /**
     * A transaction that ends on its first buy reply keeps no order id, so when the pooled
     * transaction starts again, an error before its own first reply ends it as failed.
     */
    @Test
    public void aRestartedTransactionKeepsNoOrderOfTheLastOne() throws Exception {
        BaseTestSupport.startApp();
        // Port 0 lets the server pick a free port; baseUrl reports the one it chose.
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        PropComboTransaction transaction = new PropComboTransaction();
        List<Boolean> endsInError = new ArrayList<>();
        PropComboTransaction.TransactionEndListener listener = new PropComboTransaction.TransactionEndListener() {
            @Override
            public void onTransactionEnd(PropItemInfo propItemInfo, PropBuyResp respData, PropComboTransaction thiz) {
                endsInError.add(thiz.isError());
            }

            @Override
            public void onTransactionOngoing(PropBuyResp respData) {
            }
        };
        // The overridden getOrderId gives the reply an order id without any real server answer.
        PropBuyModel reply = new PropBuyModel("u1", null) {
            @Override
            public String getOrderId() {
                return "order-1";
            }
        };
        transaction.start("u1", "p1", new PropItemInfo(), false, false, false, null, listener);
        // The first run ends on this reply, recording false.
        transaction.onDataComplete(reply, 0);

        transaction.start("u1", "p1", new PropItemInfo(), false, false, false, null, listener);
        // The error reaches the restarted run before any reply of its own, and the expected list
        // requires it to end as failed.
        transaction.onDataError(reply, 500, "error", 0);
        assertEquals(Arrays.asList(false, true), endsInError);
    }
}
