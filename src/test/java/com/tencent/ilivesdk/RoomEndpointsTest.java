/*
 * Drives the app's like data model against a local API server over HTTP and checks that two like
 * posts to one room add up. The test starts the app support, the HTTP engine and the server, then
 * points the API base URL at that server before any model loads. Answers counts each completed
 * load and turns any error into an assertion failure.
 */
package com.tencent.ilivesdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.lvlib.datamodule.AudLiveSupportModule;
import com.tencent.qqsports.okhttp.OkHttpEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

/**
 * The API server's room likes, as the app's like model asks for them: likes count up in the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomEndpointsTest {

    /** Counts the answers (and errors) that reach the model's listener. */
    static class Answers implements IDataListener {
        /**
         * Atomic, so the waiting test thread sees increments made on whichever thread delivers the
         * answer.
         */
        final AtomicInteger count = new AtomicInteger();

        @Override
        public void onDataComplete(BaseDataModel<?> model, int type) {
            count.incrementAndGet();
        }

        @Override
        public void onDataError(BaseDataModel<?> model, int code, String msg, int type) {
            // An error answer fails the test with the server's code and message.
            throw new AssertionError(code + " " + msg);
        }
    }

    private static void startHttp() throws Exception {
        BaseTestSupport.startApp();
        OkHttpEngine.getInstance().init();
        // ApiServer.start(0) is followed by reading back its base URL, which the config then uses
        // for every later request.
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
    }

    @Test
    public void likesAddUpInTheRoom() throws Exception {
        startHttp();
        Answers answers = new Answers();
        AudLiveSupportModule likes = new AudLiveSupportModule(answers);
        // A fresh id per run, "7" plus nextId, gives a room with no earlier likes.
        likes.setRoomID("7" + ApiServer.nextId());
        likes.setNum(3);
        likes.loadData();
        // The first answer must arrive before the count changes, so each load is checked on its
        // own: 3 likes, then 2 more, give a total of 5.
        BaseTestSupport.waitFor(() -> answers.count.get() == 1);
        likes.setNum(2);
        likes.loadData();
        BaseTestSupport.waitFor(() -> answers.count.get() == 2);
        assertEquals(5, likes.getResponseData().totalNum);
    }
}
