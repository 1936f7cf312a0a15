/*
 * Checks LiveSDK start-up and login through a host-registered login service. Before each test,
 * initSync builds the engines from a config whose service table holds a login service defined
 * here. One shared events list records that service's calls and the library-check results, in
 * order. The fields nextLogin and nextErr decide how the next login answers. Later tests drive
 * LiveSDK.login, the engine's refresh login, logout and the host proxy's QQ login, then assert on
 * the events list and on the user engine's state.
 */
package com.tencent.livesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.LoginResultCallback;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginCallback;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginObserver;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceAdapter;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.base.libapi.qqsdk.QQLoginCallback;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.log.LogComponent;
import com.tencent.falco.base.toast.ToastComponent;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livesdk.accountengine.SdkLoginCallback;
import com.tencent.livesdk.accountengine.UserInitStateCallback;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;
import com.tencent.livesdk.soentry.ICheckResult;
import com.tencent.livesdk.soentry.SoEntry;
import com.tencent.qqsports.anchor.service.CustomHostProxyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** SDK init (registry, host services, library check) and SDK login/logout through LiveSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveSdkInitAndLoginTest {
    /**
     * Written by the host login service, the library-check callback and the QQ login callback, so
     * tests can assert on the order of events across all three.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * When set, the next login call succeeds with this info; when null, it fails with nextErr.
     */
    private LoginInfo nextLogin;
    private int nextErr;

    /** The login service a host registers; answers at once with nextLogin or nextErr. */
    private class HostLoginService implements LoginServiceInterface {
        /**
         * Holds the last successful login and is cleared by logout, so getLoginInfo and isGuest
         * follow the most recent outcome.
         */
        LoginInfo info;

        @Override
        public void init(LoginServiceAdapter adapter) {
        }

        @Override
        public void login(LoginRequest request, LoginCallback callback) {
            // Logs the type and id of each request, so tests can count repeated logins by their
            // prefix.
            events.add("login " + request.loginType + " " + request.id);
            if (nextLogin != null) {
                info = nextLogin;
                // The callback runs synchronously inside login, so LiveSDK.login has already
                // finished reporting by the time it returns.
                callback.onSuccess(nextLogin);
            } else {
                callback.onFail(nextErr, "refused");
            }
        }

        @Override
        public void logout() {
            info = null;
            events.add("logout");
        }

        @Override
        public LoginInfo getLoginInfo() {
            return info;
        }

        @Override
        public boolean isGuest() {
            // A null info counts as not a guest, so this is false before any successful login.
            return info != null && info.loginType == LoginType.GUEST;
        }

        @Override
        public void addRoomReLoginObserver(LoginObserver observer) {
        }

        @Override
        public void removeRoomReLoginObserver(LoginObserver observer) {
        }

        @Override
        public void setNoLoginObserver(NoLoginObserver observer) {
        }

        @Override
        public void notifyNoLogin(NoLoginObserver.NoLoginReason reason) {
        }

        @Override
        public void onCreate(Context context) {
            events.add("login service created");
        }

        @Override
        public void clearEventOutput() {
        }

        @Override
        public void onDestroy() {
            events.add("login service destroyed");
        }
    }

    /**
     * Records each progress percent and the final success flag of a library check. The same
     * instance serves both initSync and the missing-library test.
     */
    private final ICheckResult check = new ICheckResult() {
        @Override
        public void progress(String url, int percent) {
            events.add("progress " + percent);
        }

        @Override
        public void result(boolean success, String msg) {
            events.add("result " + success);
        }
    };

    /**
     * Builds the config used for initSync. The client type and version code are read back from
     * AppGeneralInfoService in the first test.
     */
    private LiveConfig config() {
        LiveConfig config = new LiveConfig();
        config.appid = "app";
        config.clientType = 1065234;
        config.versionCode = 7;
        config.isRelease = true;
        // The builder hands the registry a new HostLoginService each time it is called. The first
        // test checks that the user engine's login service is of this class.
        config.serviceConfig.add(LoginServiceInterface.class, new BaseServiceBuilder() {
            @Override
            public ServiceBaseInterface build(ServiceAccessor accessor) {
                return new HostLoginService();
            }
        });
        return config;
    }

    @Before
    public void init() {
        // Runs before every test, so each test starts from a freshly initialised SDK, with events
        // already holding the check result.
        LiveSDK.initSync(RuntimeEnvironment.getApplication(), config(), check);
    }

    @Test
    public void initBuildsRegistryWithHostServicesAndReportsLibraryCheck() {
        // With no libraries listed, the check reports at once, with no progress events, so the
        // result is the first event.
        assertEquals("a library check with nothing missing reports success at once", "result true", events.get(0));
        BizEngineMgr mgr = BizEngineMgr.getInstance();
        assertNotNull(mgr.getLiveEngine());
        assertSame(LiveSDK.userEngine, mgr.getUserEngine());

        AppGeneralInfoService info = mgr.getLiveEngine().getService(AppGeneralInfoService.class);
        assertEquals(1065234, info.getClientType());
        assertEquals(7, info.getVersionCode());
        assertTrue(mgr.getLiveEngine().getService(ToastInterface.class) instanceof ToastComponent);
        LogInterface log = mgr.getRoomEngine().getService(LogInterface.class);
        assertTrue(log instanceof LogComponent);
        // A single LogComponent object is returned by both the room and the user engine.
        assertSame("room, user and live levels share one instance", log,
                mgr.getUserEngine().getService(LogInterface.class));
        assertTrue(mgr.getUserEngine().getService(LoginServiceInterface.class) instanceof HostLoginService);
    }

    @Test
    public void libraryCheckFailsWhenALibraryIsMissingAndNothingCanFetchIt() {
        events.clear();
        Context ctx = RuntimeEnvironment.getApplication();
        // The library is absent from the cache directory and the fetch URL cannot be served here,
        // so check returns false and reports one failed result.
        boolean ready = SoEntry.instanse().newEntry(ctx, new SoEntry.ConfigBuilder()
                .setSopath(LiveSDK.getLibCacheDir(ctx)).addLibrary("libmissing.so", "https://cdn.example/libmissing.so")
                .build(), null).check(check);
        assertFalse(ready);
        assertEquals("result false", events.get(0));
    }

    @Test
    public void loginSucceedsThenAvInitFollowsAndLogoutResets() {
        final List<String> calls = new ArrayList<>();
        LiveSDK.userEngine.addUserInitCallback(new UserInitStateCallback() {
            @Override
            public void onLoginSucceed() {
                calls.add("login ok");
            }

            @Override
            public void onLoginFail(int errCode, String errMessage) {
                calls.add("login fail " + errCode);
            }

            @Override
            public void onAvInitSucceed() {
                calls.add("av ok");
            }

            @Override
            public void onAvInitFail() {
                calls.add("av fail");
            }
        });
        // Arms the host service to succeed with uid 42, so the login below takes the success path.
        nextLogin = new LoginInfo();
        nextLogin.uid = 42;
        nextLogin.loginType = LoginType.QQ;
        LoginRequest request = new LoginRequest();
        request.loginType = LoginType.QQ;
        request.id = "open-id";
        // Together with the success, the test expects the user engine to report AV init as done,
        // and to report it after the login callback.
        request.initOpenSDK = true;
        final LoginInfo[] got = new LoginInfo[1];
        LiveSDK.login(request, new SdkLoginCallback() {
            @Override
            public void onSucceed(LoginInfo loginInfo) {
                got[0] = loginInfo;
            }

            @Override
            public void onFail(int code, String msg) {
                calls.add("callback fail");
            }
        });
        assertTrue(events.contains("login QQ open-id"));
        assertEquals(42, got[0].uid);
        assertTrue(LiveSDK.userEngine.loginSuccess());
        assertTrue(LiveSDK.userEngine.avInitSuccess());
        // Registered callbacks hear login success before AV init success.
        assertEquals("login ok", calls.get(0));
        assertEquals("av ok", calls.get(1));

        // Logout reaches the host service's logout, which clears its info, and resets the engine's
        // login flag.
        LiveSDK.logout();
        assertFalse(LiveSDK.userEngine.loginSuccess());
        assertTrue(events.contains("logout"));
    }

    @Test
    public void failedLoginIsReportedAndCanBeRetriedWithTheSameRequest() {
        // With nextLogin still null, the host service fails with this code. The test expects the
        // same code to reach the SDK callback.
        nextErr = 1004;
        final int[] code = new int[1];
        LoginRequest request = new LoginRequest();
        LiveSDK.login(request, new SdkLoginCallback() {
            @Override
            public void onSucceed(LoginInfo loginInfo) {
            }

            @Override
            public void onFail(int c, String msg) {
                code[0] = c;
            }
        });
        assertEquals(1004, code[0]);
        assertTrue(LiveSDK.userEngine.loginFail());
        // After a failed login, AV init is not reported as done.
        assertFalse(LiveSDK.userEngine.avInitSuccess());

        nextLogin = new LoginInfo();
        nextLogin.loginType = LoginType.GUEST;
        // Arms a guest login, then asks the engine to refresh. The refresh sends a second request
        // to the host service, and this time it succeeds.
        LiveSDK.userEngine.getEnginLogic().tryToRefreshLogin();
        assertTrue(LiveSDK.userEngine.loginSuccess());
        // The request was created without setting a type, and both the failed and the refreshed
        // login are logged as GUEST, so the count is 2.
        assertEquals(2, events.stream().filter(e -> e.startsWith("login GUEST")).count());
    }

    @Test
    public void loginBeforeInitFails() {
        // A null user engine makes login report a failure through its callback, with a message,
        // rather than proceeding.
        LiveSDK.userEngine = null;
        final String[] msg = new String[1];
        LiveSDK.login(new LoginRequest(), new SdkLoginCallback() {
            @Override
            public void onSucceed(LoginInfo loginInfo) {
            }

            @Override
            public void onFail(int code, String m) {
                msg[0] = m;
            }
        });
        assertNotNull(msg[0]);
    }

    @Test
    public void aFailedQQConnectLoginIsHandedToTheHostsLoginCallback() {
        // the QQ SDK answers every login with a cancel
        BizEngineMgr.getInstance().getLiveEngine().getServiceAccessor().registerBuilder(QQSdkInterface.class,
                a -> (QQSdkInterface) java.lang.reflect.Proxy.newProxyInstance(QQSdkInterface.class.getClassLoader(),
                        new Class<?>[]{QQSdkInterface.class}, (p, m, args) -> {
                            // The dynamic proxy answers any method named login by failing its
                            // callback with -2. Every other call returns null, so a method with a
                            // primitive return would throw when called.
                            if (m.getName().equals("login")) {
                                ((QQLoginCallback) args[0]).onFail(-2, "cancelled");
                            }
                            return null;
                        }));
        // The proxy is registered on the live engine before this call, so this QQ connect login
        // gets the proxy and fails at once.
        new CustomHostProxyService().getLoginInterface().onQQConnectLogin(new LoginResultCallback() {
            @Override
            public void onLoginSuc(String openId, String accessToken, String appId) {
                events.add("qq login ok");
            }

            @Override
            public void onLoginFail(int errCode, String errMsg) {
                events.add("qq login failed " + errCode);
            }
        });
        // The failure code from the QQ SDK is passed unchanged to the host's callback, as the last
        // event.
        assertEquals("qq login failed -2", events.get(events.size() - 1));
    }
}
