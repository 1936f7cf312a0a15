/*
 * Checks the level-toast ad cache. Once the app and AdAppInfoManager are started, the manager asks
 * for a network load. It stops asking as soon as a response is handed to it, and it stores the
 * response's orders as rows keyed by today's date. Every database read and write goes through
 * offMain, which runs the call on one background thread and blocks until it finishes. The stored
 * row is then written again with a new expose count and read back.
 */
package com.tencent.qqsports.tads.modules.leveltoast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.modules.leveltoast.database.AdLevelDatabase;
import com.tencent.qqsports.tads.modules.leveltoast.database.dao.AdLevelDao;
import com.tencent.qqsports.tads.modules.leveltoast.database.entity.AdLevelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The level-toast ads: once a day from the network, stored as today's rows, a re-stored row replacing the old one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLevelToastManagerTest {

    /**
     * A single thread, so each submitted database call runs only after the ones submitted before
     * it.
     */
    private final ExecutorService db = Executors.newSingleThreadExecutor();

    private <T> T offMain(Callable<T> call) throws Exception {
        // get() blocks the test thread until the call finishes and rethrows any failure wrapped in
        // an ExecutionException.
        return db.submit(call).get();
    }

    @Test
    public void ordersAreFetchedOncePerDayAndStoredAsTodaysRows() throws Exception {
        Application app = BaseTestSupport.startApp();
        AdAppInfoManager.getInstance().initManager(app, null, null);
        assertTrue(AdLevelToastManager.needLoadFromNetwork());

        AdOrder order = new AdOrder();
        order.oid = "o1";
        // Handing in one order turns needLoadFromNetwork false at once. The row can appear only
        // later, hence the waitFor below.
        AdLevelToastManager.onResponseFromNetwork(Collections.singletonList(order));
        assertFalse(AdLevelToastManager.needLoadFromNetwork());

        AdLevelDao dao = AdLevelDatabase.Companion.getDatabase(app).adLevelDao();
        // The key is today's date in yyyy-MM-dd form, the same key every read below uses.
        String today = DateUtil.convertTime(System.currentTimeMillis(), "yyyy-MM-dd");
        BaseTestSupport.waitFor(() -> {
            try {
                return offMain(() -> dao.getAdLevelModelListAt(today)).size() == 1;
            } catch (Exception e) {
                // The checked exception from offMain is rethrown unchecked, so the lambda can
                // serve as a waitFor condition.
                throw new AssertionError(e);
            }
        });
        List<AdLevelModel> rows = offMain(() -> dao.getAdLevelModelListAt(today));
        assertEquals("o1", rows.get(0).getAdOrder().oid);
        // A newly stored order has not been shown yet, so its expose count starts at 0.
        assertEquals(0, rows.get(0).getExposeCount());

        AdLevelModel shown = rows.get(0);
        shown.setExposeCount(1);
        offMain(() -> {
            // Inserting the same row again replaces it: the read that follows finds one row, with
            // a count of 1.
            dao.insert(shown);
            return null;
        });
        rows = offMain(() -> dao.getAdLevelModelListAt(today));
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getExposeCount());
        // Another date key returns no rows, so reads only see rows stored under the requested
        // date.
        assertTrue(offMain(() -> dao.getAdLevelModelListAt("2000-01-01")).isEmpty());
    }
}
