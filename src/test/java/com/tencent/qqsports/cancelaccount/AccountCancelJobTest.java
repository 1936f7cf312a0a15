package com.tencent.qqsports.cancelaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqsports.cancel_account.R;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.okhttp.OkHttpEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/**
 * Account cancellation, opened from the settings: the agreement page shows the server's text;
 * a signed-out user is sent out of the flow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountCancelJobTest {

    private boolean loggedIn;
    private ActivityController<AccountCancelActivity> page;

    @After
    public void stopPage() {
        // the page it started is stopped, as the app finds the foreground on a fresh start
        page.pause().stop().destroy();
    }

    @Before
    public void start() throws Exception {
        BaseTestSupport.startApp();
        // what HttpInitConfig and AppInitConfig.initAccountCancel set up in the app (they wait on
        // the login part to be in the build)
        OkHttpEngine.getInstance().init();
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        ApiServer.reset();
        AccountCancelConfig.initConfig(new AccountCancelConfig.ICancelAccountConfigListener() {
            @Override
            public boolean isLogined() {
                return loggedIn;
            }

            @Override
            public void onLogout(Activity activity) {
                loggedIn = false;
            }

            @Override
            public void addLoginStatusListener(LoginStatusListener listener) {
            }

            @Override
            public void removeLoginStatusListener(LoginStatusListener listener) {
            }

            @Override
            public String getSceneFrom() {
                return AccountCancelConfig.SCENE_LIVE;
            }
        });
    }

    @Test
    public void agreementPageShowsTheServersText() throws Exception {
        loggedIn = true;
        page = Robolectric.buildActivity(AccountCancelActivity.class).setup();
        AccountCancelActivity activity = page.get();
        BaseTestSupport.waitFor(() -> activity.findViewById(R.id.contentContainer).getVisibility() == View.VISIBLE);
        assertEquals("Before you cancel this account", ((TextView) activity.findViewById(R.id.headerTipsTv)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.contentTv)).getText().toString().startsWith("Cancelling deletes"));
    }

    @Test
    public void signedOutUserLeavesTheFlow() {
        loggedIn = false;
        page = Robolectric.buildActivity(AccountCancelActivity.class).setup();
        AccountCancelActivity activity = page.get();
        assertTrue(activity.isFinishing());
    }
}
