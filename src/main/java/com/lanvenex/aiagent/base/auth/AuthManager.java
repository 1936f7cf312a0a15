/*
 * Subclasses supply a log tag and a preferences name; init checks the credentials, applies a
 * persisted limit on init calls, then starts the two-step flow where requestNonce fetches a nonce
 * and requestAuthData sends a signed Authorization header built from it. Success stores the new
 * AuthData, resets both retry handlers, clears the passive flag and arms renewalTimer to rerun the
 * flow with renewal=true RENEWAL_MARGIN before expiry. Failures go through scheduleInitRetry or
 * scheduleRenewalRetry, whose result picks a retrying or a failure notification. retryMode flag 1
 * enables timed backoff retries and flag 2 passive retries started by the next getToken or
 * getAuthData call, while a reconnection restarts whichever flow has already retried. Every
 * outcome reaches the AuthListeners on the main thread through Caller.postToMain.
 */
package com.lanvenex.aiagent.base.auth;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanvenex.aiagent.base.http.IRequest;
import com.lanvenex.aiagent.base.http.IResponse;
import com.lanvenex.aiagent.base.log.ALog;
import com.lanvenex.aiagent.base.net.NetworkManager;
import com.lanvenex.aiagent.base.prefs.BasePreferences;
import com.lanvenex.aiagent.base.security.SecurityUtils;
import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.aiagent.base.utils.Caller;
import com.lanvenex.aiagent.base.utils.SimpleThrottle;

import java.util.LinkedList;
import java.util.List;

/**
 * Token authentication: requests a nonce, then an access token with it,
 * and handles retries and automatic renewal.
 */
public abstract class AuthManager {
    /**
     * When true, checkInitTooFrequent still logs its warning but never reports the init as too
     * frequent.
     */
    private static final boolean DEBUG_ALLOW_FREQUENT = false; // default: false
    /**
     * Sets the static provider in AuthRequest, shared by every AuthManager; it must be set before
     * the first request, since the request factories check it with Checker.
     */
    public void setProvider(AuthRequest.IProvider provider) {
        AuthRequest.setProvider(provider);
    }

    private Context context;
    private String appId;
    private String secretKey;
    private String guid;
    /**
     * Flags: 0 turns retries off, 1 enables active timed retries, 2 passive retries on the next
     * getter call, and 3 enables both.
     */
    private int retryMode;
    /**
     * Assigned only when requestAuthData succeeds and never cleared, so a failed renewal leaves
     * the previous token in place.
     */
    private AuthData authData;
    /**
     * Set when passive retry is on and init was delayed or failed; getters check it, and only a
     * successful token clears it.
     */
    private boolean passiveRetryPending;
    private final List<AuthListener> listeners = new LinkedList<>();
    private final AuthStore authStore;
    private NetworkManager networkManager;
    /**
     * Reruns startAuth; its hasRetried() state also tells the network listener to restart the
     * initial flow.
     */
    private final AuthRetryHandler initRetryHandler = new AuthRetryHandler(getLogTag(), "InitActiveRetryHandler") {
        @Override
        protected void onRetry(int count) {
            ALog.info(getLogTag(), "InitActiveRetryHandler doRetry, times=" + count);
            startAuth();
        }
    };
    /**
     * Fires once per schedule call, RENEWAL_MARGIN before expiry, and starts a renewal.
     */
    private final AutoRenewalTimer renewalTimer = new AutoRenewalTimer(getLogTag()) {
        @Override
        protected void onRenewal(int count) {
            ALog.info(getLogTag(), "AutoRenewalTimer doRenewal, times=" + count);
            startRenewal();
        }
    };
    /**
     * Reruns startRenewal; scheduleRenewalRetry uses it whatever retryMode is, so renewals retry
     * even with retryMode 0.
     */
    private final AuthRetryHandler renewalRetryHandler = new AuthRetryHandler(getLogTag(), "RenewalRetryHandler") {
        @Override
        protected void onRetry(int count) {
            ALog.info(getLogTag(), "InitRetryHandler doRetry, times=" + count);
            startRenewal();
        }
    };

    private final NetworkManager.OnNetworkListener networkListener = new NetworkManager.OnNetworkListener() {
        @Override
        public void onNetworkDisconnected(int nt) {

        }

        @Override
        public void onNetworkChanged(int oldNt, int newNt) {

        }

        @Override
        public void onNetworkConnected(int nt) {
            ALog.info(getLogTag(), "onNetworkConnected: " + NetworkManager.getNetworkTypeName(nt));
            if (initRetryHandler.hasRetried()) {
                startAuth();
            } else if (renewalRetryHandler.hasRetried()) {
                // renewAuth only goes ahead when a token is already held.
                renewAuth();
            }
        }
    };

    /**
     * getPreferencesName() is called here, and getLogTag() in the field initializers above, both
     * before any subclass field is set.
     */
    public AuthManager() {
        context = AppContext.get();
        networkManager = NetworkManager.getInstance(context);
        authStore = new AuthStore(context, getPreferencesName());
    }

    public void init(String app_id, String secret_key, String guid, int modeRetry) {
        // The secret key is logged only as "***", or empty when missing.
        ALog.info(getLogTag(), "initAuth appId=" + app_id + " secretKey=" + (TextUtils.isEmpty(secret_key) ? "" : "***") + " guid=" + guid);
        // Each empty argument is reported as 10001 through the listeners, and nothing is stored.
        if (TextUtils.isEmpty(app_id)) {
            notifyAuthFailure(false, 10001, "AppId is Empty");
            return;
        }

        if (TextUtils.isEmpty(secret_key)) {
            notifyAuthFailure(false, 10001, "SecretKey is Empty");
            return;
        }

        if (TextUtils.isEmpty(guid)) {
            notifyAuthFailure(false, 10001, "Guid is Empty");
            return;
        }
        // Credentials are stored only once all three checks pass; reset drops any init retry left
        // from an earlier init call.
        this.appId = app_id;
        this.secretKey = secret_key;
        this.guid = guid;
        this.retryMode = modeRetry;
        initRetryHandler.reset();

        // shouldDelayInit also counts this call toward the persisted limit, even when
        // authentication then starts right away.
        if (!shouldDelayInit()) {
            startAuth();
        }

        // Registered even when init is delayed, so a later reconnection can still restart a flow
        // that has retried.
        networkManager.registerListener(networkListener);
    }

    /**
     * Without a current token this does nothing; a first token only comes from init or a retry of
     * it.
     */
    public void renewAuth() {
        ALog.info(getLogTag(), "renewalAuth");
        if (hasAuthData()) {
            startRenewal();
        }
    }

    public boolean hasAuthData() {
        return authData != null;
    }

    /**
     * Before reading, this may start a passive retry or a renewal; it returns a copy of whatever
     * is stored once those calls return, or null.
     */
    public AuthData getAuthData() {
        checkPassiveRetry();
        renewIfAlmostExpired();
        AuthData authData = this.authData;
        return authData != null ? authData.copy() : null;
    }

    /**
     * Same side effects as getAuthData; returns an empty string, not null, when there is no token.
     */
    public String getToken() {
        checkPassiveRetry();
        renewIfAlmostExpired();
        AuthData authData = this.authData;
        return authData != null ? authData.token : "";
    }

    public String getApp() {
        // Joins appId, package name and guid with semicolons; before a valid init, appId and guid
        // are null and format prints them as "null".
        return String.format("%s;%s;%s", appId, context.getPackageName(), guid);
    }

    /**
     * The flag is not cleared here, so every getter call until a token arrives starts another
     * authentication.
     */
    private void checkPassiveRetry() {
        if (passiveRetryPending) {
            ALog.info(getLogTag(), "retryInitPassive");
            startAuth();
        }
    }

    /**
     * Inside the margin, each getter call starts another renewal until a new token replaces
     * authData.
     */
    private void renewIfAlmostExpired() {
        if (hasAuthData() && authData.isAlmostExpired()) {
            ALog.info(getLogTag(), "isAlmostExpired");
            startRenewal();
        }
    }

    private void startAuth() {
        ALog.info(getLogTag(), "startAuth");
        // Stops any pending renewal and renewal retry first, so only the initial flow stays
        // active.
        renewalTimer.cancel();
        renewalRetryHandler.reset();

        // Without active retry the request goes out whatever the network state, and its callbacks
        // decide what happens on failure.
        if (!isActiveRetryEnabled()) {
            requestNonce(false);
            return;
        }

        if (networkManager.isConnected()) {
            requestNonce(false);
        } else if (!initRetryHandler.hasRetried()) {
            ALog.info(getLogTag(), "Network is disconnected, retry and wait for connecting");
            initRetryHandler.retryWithBackoff();
            notifyAuthRetrying(false, 10003, AuthError.getErrorMessage(10003));
        } else {
            ALog.info(getLogTag(), "Network is disconnected, waiting for connecting");
            // keep current token
            notifyAuthRetrying(false, 10003, AuthError.getErrorMessage(10003));
        }
    }

    /**
     * Unlike startAuth this ignores retryMode: an offline renewal schedules one backoff retry,
     * then waits for reconnection.
     */
    private void startRenewal() {
        ALog.info(getLogTag(), "startRenewal");
        initRetryHandler.reset();
        renewalTimer.cancel();

        if (networkManager.isConnected()) {
            requestNonce(true);
        } else if (!renewalRetryHandler.hasRetried()) {
            ALog.info(getLogTag(), "Network is disconnected, retry and wait for connecting");
            renewalRetryHandler.retryWithBackoff();
            notifyAuthRetrying(true, 10003, AuthError.getErrorMessage(10003));
        } else {
            ALog.info(getLogTag(), "Network is disconnected, waiting for connecting");
            // keep current token
            notifyAuthRetrying(true, 10003, AuthError.getErrorMessage(10003));
        }

    }

    /**
     * Persists a call count and a window start; a window opens when at least 5 minutes have passed
     * since the stored start, and a missing time reads as 0, so the first call always opens one.
     * Example: on a fresh store call 1 opens the window, calls 2 to 6 store counts 1 to 5, and
     * call 7 within 5 minutes stores 6 and is rejected, as is every later call in that window.
     */
    private boolean checkInitTooFrequent() {
        final int DURATION_TOO_FREQUENT_MS = 5 * 60 * 1000; // 5mins
        final int MAX_INIT_COUNT = 5;
        int lastInitCount = authStore.getCallInitCount() + 1;
        long lastInitTime = authStore.getCallInitTime();
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastInitTime;
        String msg = "checkCallInitTooFrequent: " + lastInitCount + " times in " + diffTime + "ms";
        ALog.info(getLogTag(), msg);
        // The count is written before the check, so rejected calls are counted too.
        authStore.setCallInitCount(lastInitCount);
        // diffTime > 0 lets a call through when the wall clock reads the window start again or has
        // gone back before it.
        if (lastInitCount > MAX_INIT_COUNT && diffTime > 0 && diffTime < DURATION_TOO_FREQUENT_MS) {
            ALog.warn(getLogTag(), "call initAuth too many and too frequently! " + lastInitCount + " times in " + diffTime + "ms");
            if (DEBUG_ALLOW_FREQUENT) {
                return false;
            }
            return true;
        } else if (diffTime >= DURATION_TOO_FREQUENT_MS) {
            authStore.setCallInitCount(0);
            authStore.setCallInitTime(System.currentTimeMillis());
            return false;
        }
        // default no frequently limit
        return false;
    }

    /**
     * Returns true when startAuth must not run now. Mode 0 reports 10002 as a failure, mode 1
     * retries after 5 minutes, mode 2 waits for a getter call, mode 3 does both; a nonzero mode
     * with neither flag set, such as 4, returns false and authentication starts anyway.
     */
    private boolean shouldDelayInit() {
        boolean delay = false;
        final int DURATION_TOO_FREQUENT_MS = 5 * 60 * 1000; // 5min

        if (checkInitTooFrequent()) {
            if (isRetryDisabled()) {
                ALog.info(getLogTag(), "initAuth tooFrequent, but no need retry init");
                notifyAuthFailure(false, 10002, AuthError.getErrorMessage(10002));
                return true;
            }
            if (isActiveRetryEnabled()) {
                delay = true;
                ALog.info(getLogTag(), "initAuth tooFrequent, but need active retry init, so delay " + DURATION_TOO_FREQUENT_MS + " then retry");
                // retryAfter uses the fixed delay and leaves the backoff interval alone, but it
                // marks the handler as retried, so a reconnection meanwhile restarts startAuth
                // early.
                initRetryHandler.retryAfter(DURATION_TOO_FREQUENT_MS);
            }
            if (isPassiveRetryEnabled()) {
                delay = true;
                ALog.info(getLogTag(), "initAuth tooFrequent, but need passive retry init, so later calling getter method will toggle retry");
                passiveRetryPending = true;
            }
            if (delay) {
                notifyAuthRetrying(false, 10002, AuthError.getErrorMessage(10002));
            }
            return delay;
        }
        // default no frequently limit
        return false;
    }

    /**
     * Signs appId, package name, guid, the current millisecond timestamp and the nonce joined with
     * '+', then sends the same five fields joined with ';' plus the signature; getBytes uses the
     * platform default charset.
     */
    private String buildAuthorization(String nonce) {
        String packageName = context.getPackageName();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String ori = String.format("%s+%s+%s+%s+%s", appId, packageName, guid, timestamp, nonce);
        String auth = String.format("%s;%s;%s;%s;%s;%s", appId, packageName, guid, timestamp, nonce,
                SecurityUtils.sign(ori.getBytes(), secretKey.getBytes()));
        return auth;
    }

    /**
     * request Nonce data from server
     *
     * @param renewal true if renewal auth, false otherwise
     */
    private void requestNonce(final boolean renewal) {
        ALog.info(getLogTag(), "requestNonceData, isRenewal=" + renewal);

        IRequest<NonceDTO> request = AuthRequest.createNonceRequest();
        request.setShouldCache(false).setTimeout(0);
        request.setResponseCallback(new IResponse<NonceDTO>() {
            @Override
            public void onSuccess(NonceDTO nonceDTO, boolean fromCache) {
                ALog.info(getLogTag(), "requestNonceData onSuccess, isRenewal=" + renewal);
                // A reply with no nonce counts as error 10101 and takes the same retry decision as
                // a transport error.
                if (nonceDTO == null || nonceDTO.data == null || TextUtils.isEmpty(nonceDTO.data.nonce)) {
                    // The ternary picks the policy by flow: renewals always retry, while init
                    // retries depend on retryMode and return false for mode 0, which turns the
                    // outcome into a failure.
                    if (renewal ? scheduleRenewalRetry() : scheduleInitRetry()) {
                        notifyAuthRetrying(renewal, 10101, AuthError.getErrorMessage(10101));
                    } else {
                        notifyAuthFailure(renewal, 10101, AuthError.getErrorMessage(10101));
                    }
                } else {
                    String nonce = nonceDTO.data.nonce;
                    requestAuthData(nonce, renewal);
                }
            }

            @Override
            public void onError(ResponseError error) {
                ALog.info(getLogTag(), "requestNonceData onFailure: " + error + " isRenewal=" + renewal);
                int errno;
                String errmsg;
                if (error == null) {
                    errno = 10101;
                    errmsg = AuthError.getErrorMessage(errno);
                } else {
                    // errCode 11 with a nonzero bizCode reports the server code itself, named
                    // through AuthError, e.g. bizCode 12003 gives "Params Nonce Invalid"; other
                    // errors keep errCode and the raw message.
                    if (error.errCode == 11 && error.bizCode != 0) {
                        errno = error.bizCode;
                        errmsg = AuthError.getErrorMessageOr(errno, "Request Nonce: " + error.errMsg);
                    } else {
                        errno = error.errCode;
                        errmsg = "Request Nonce: " + error.errMsg;
                    }
                }
                if (renewal ? scheduleRenewalRetry() : scheduleInitRetry()) {
                    notifyAuthRetrying(renewal, errno, errmsg);
                } else {
                    notifyAuthFailure(renewal, errno, errmsg);
                }

            }
        });
    }

    /**
     * request Auth data from server
     *
     * @param renewal true if renewal auth, false otherwise
     */
    private void requestAuthData(String nonceData, final boolean renewal) {
        ALog.info(getLogTag(), "requestAuthData, isRenewal=" + renewal);
        IRequest<AuthDTO> request = AuthRequest.createAuthRequest();
        request.addParam("Authorization", buildAuthorization(nonceData));
        request.setShouldCache(false).setTimeout(0);
        request.setResponseCallback(new IResponse<AuthDTO>() {
            @Override
            public void onSuccess(AuthDTO authDTO, boolean fromCache) {
                ALog.info(getLogTag(), "requestAuthData onSuccess, isRenewal=" + renewal);
                // toAuthData returns null for a missing body, an empty token or a ttl no longer
                // than the margin, which is reported as 10102.
                AuthData newAuthData = toAuthData(authDTO);
                if (newAuthData != null) {
                    authData = newAuthData;
                    ALog.info(getLogTag(), "onAuthSuccess authData=" + authData);
                    // The retry resets and the flag clear come before scheduling, so no pending
                    // retry fires after a valid token is stored.
                    initRetryHandler.reset();
                    passiveRetryPending = false;
                    renewalRetryHandler.reset();
                    // Example: ttl 3,600,000 ms gives expireTime now + 3,600,000, so the renewal
                    // starts after 3,300,000 ms.
                    renewalTimer.schedule(authData.expireTime, AuthData.RENEWAL_MARGIN);
                    notifyAuthSuccess(renewal, authData);
                } else {
                    if (renewal ? scheduleRenewalRetry() : scheduleInitRetry()) {
                        notifyAuthRetrying(renewal, 10102, AuthError.getErrorMessage(10102));
                    } else {
                        notifyAuthFailure(renewal, 10102, AuthError.getErrorMessage(10102));
                    }
                }
            }

            @Override
            public void onError(ResponseError error) {
                ALog.info(getLogTag(), "requestAuthData onFailure: " + error + " isRenewal=" + renewal);
                int errno;
                String errmsg;
                if (error == null) {
                    errno = 10102;
                    errmsg = AuthError.getErrorMessage(errno);
                } else {
                    // Same split as the nonce error: a bizCode with errCode 11 is named through
                    // AuthError, otherwise errCode and the raw message are used.
                    if (error.errCode == 11 && error.bizCode != 0) {
                        errno = error.bizCode;
                        errmsg = AuthError.getErrorMessageOr(errno, "Request Auth: " + error.errMsg);
                    } else {
                        errno = error.errCode;
                        errmsg = "Request Auth: " + error.errMsg;
                    }
                }
                if (renewal ? scheduleRenewalRetry() : scheduleInitRetry()) {
                    notifyAuthRetrying(renewal, errno, errmsg);
                } else {
                    notifyAuthFailure(renewal, errno, errmsg);
                }
            }
        });
    }

    private boolean isRetryDisabled() {
        return retryMode == 0;
    }

    private boolean isActiveRetryEnabled() {
        return (retryMode & 1) != 0;
    }

    private boolean isPassiveRetryEnabled() {
        return (retryMode & 2) != 0;
    }

    /**
     * Returns whether any retry was arranged; mode 3 both schedules a backoff run and sets the
     * passive flag, so whichever comes first restarts init, and mode 0 returns false.
     */
    private boolean scheduleInitRetry() {
        boolean result = false;
        if (isActiveRetryEnabled()) {
            result = initRetryHandler.retryWithBackoff();
        }
        if (isPassiveRetryEnabled()) {
            passiveRetryPending = true;
            result = true;
        }
        return result;
    }

    /**
     * Always true, because retryWithBackoff is; the interval keeps doubling until a success or
     * startAuth resets it.
     */
    private boolean scheduleRenewalRetry() {
        return renewalRetryHandler.retryWithBackoff();
    }

    private AuthData toAuthData(AuthDTO authDTO) {
        if (authDTO == null || authDTO.data == null) {
            ALog.warn(getLogTag(), "authDTO or authDTO.data is null");
            return null;
        }

        AuthData authData = new AuthData();
        // MOCK_TOKEN_ENABLED is a compile-time false, so the server's access_token is used.
        authData.token = AuthData.MOCK_TOKEN_ENABLED ? "w9dIIKq54HKGgFq/H8sHjmZRIdPh4eC4N2DHwKxkxLN0fREiM3frZ6PhMVNrP296Yqsx8DNyf+BGCVEqy56jb1VHkvpAw1gAwVzOOQxgqku=" : authDTO.data.access_token;
        authData.ttl = AuthData.MOCK_TTL_ENABLED ? 10000 : authDTO.data.ttl;
        // elapsedRealtime is the clock isAlmostExpired and the renewal timer also use, so
        // wall-clock changes don't shift expiry.
        authData.expireTime = SystemClock.elapsedRealtime() + authData.ttl;
        if (TextUtils.isEmpty(authData.token)) {
            ALog.warn(getLogTag(), "token is empty");
            return null;
        }
        // A ttl no longer than the margin would count as almost expired at once and start a
        // renewal on every getter call.
        if (authData.ttl <= AuthData.RENEWAL_MARGIN) {
            ALog.warn(getLogTag(), "ttl is too short: " + authData.ttl);
            return null;
        }
        return authData;
    }

    public void addAuthListener(AuthListener listener) {
        // Null listeners are ignored, and contains() keeps a listener (by equals) from being added
        // twice.
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * The lock is held while callbacks run. A callback that adds a listener re-enters the lock on
     * the same thread; callbacks iterate over a snapshot of the list.
     */
    private void notifyAuthRetrying(final boolean renewal, final int errno, final String errmsg) {
        ALog.info(getLogTag(), "notifyAuthRetrying isRenewal=" + renewal + " code=" + errno + " msg=" + errmsg);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (AuthListener listener : new LinkedList<>(listeners)) {
                        listener.onAuthRetrying(renewal, errno, errmsg);
                    }
                }
            }
        };
        // Listeners run later on the main thread and see the values captured here.
        Caller.postToMain(runnable);
    }

    /**
     * Listeners receive the stored AuthData instance itself, not a copy as getAuthData returns.
     */
    private void notifyAuthSuccess(final boolean renewal, final AuthData authData) {
        ALog.info(getLogTag(), "notifyAuthSuccess isRenewal=" + renewal + " data=" + authData);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (AuthListener listener : new LinkedList<>(listeners)) {
                        listener.onAuthSuccess(renewal, authData);
                    }
                }
            }
        };
        Caller.postToMain(runnable);
    }

    private void notifyAuthFailure(final boolean renewal, final int errno, final String errmsg) {
        ALog.info(getLogTag(), "notifyAuthFailure isRenewal=" + renewal + " code=" + errno + " msg=" + errmsg);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (AuthListener listener : new LinkedList<>(listeners)) {
                        listener.onAuthFailure(renewal, errno, errmsg);
                    }
                }
            }
        };
        Caller.postToMain(runnable);
    }

    /**
     * Called while this class's fields are initialized, before any subclass field is set, so it
     * should return a constant.
     */
    public abstract String getLogTag();

    /**
     * Names the preferences file that holds the init-limit counters; also called during
     * construction.
     */
    public abstract String getPreferencesName();

    /**
     * 内部持有的重试处理器，每次重试间隔翻倍。
     */
    private abstract static class AuthRetryHandler implements Runnable {

        private int retryCount;
        private long interval;
        private final String tag;
        private String name;

        AuthRetryHandler(String tag, String name) {
            this.tag = tag;
            this.name = name;
            reset();
        }

        /**
         * Passes the number of scheduled retries, e.g. 1 on the first backoff run.
         */
        @Override
        public final void run() {
            onRetry(retryCount);
        }

        protected abstract void onRetry(int countRetry);

        /**
         * Cancels any pending run of this handler, then restores count 0 and an interval of 1000
         * ms.
         */
        public void reset() {
            SimpleThrottle.cancel(this);
            retryCount = 0;
            interval = 1000; // initial interval
        }

        /**
         * Each call schedules one run and doubles the interval for the next, 1000, 2000, 4000 ms
         * and so on with no cap.
         */
        public boolean retryWithBackoff() {
            retryCount++;
            ALog.info(tag, "retry " + name + " times=" + retryCount + " interval=" + interval);
            SimpleThrottle.onEvent(this, interval);
            interval = interval * 2;
            return true;
        }

        /**
         * Uses the given delay once and leaves the backoff interval unchanged.
         */
        public boolean retryAfter(long delay) {
            retryCount++;
            ALog.info(tag, "retry " + name + " times=" + retryCount + " interval=" + delay);
            SimpleThrottle.onEvent(this, delay);
            return true;
        }

        /**
         * True from the first scheduled retry until reset, whether or not that run has happened
         * yet.
         */
        public boolean hasRetried() {
            return retryCount != 0;
        }
    }

    /**
     * 内部持有的续期定时器。
     */
    private static abstract class AutoRenewalTimer implements Runnable {

        private long renewalTime;
        private long margin;
        private int renewalCount;

        private final String tag;

        public AutoRenewalTimer(String tag) {
            this.tag = tag;
        }

        protected abstract void onRenewal(int count);

        @Override
        public final void run() {
            onRenewal(renewalCount);
        }

        /**
         * The delay is expiry minus margin minus now, floored at 0 so a late renewal fires at
         * once; e.g. expiry 5,000,000, margin 300,000 and now 1,400,000 gives 3,300,000 ms.
         * renewalCount counts schedule calls and is never reset.
         */
        public void schedule(long renewalTime, long margin) {
            this.renewalTime = renewalTime;
            this.margin = margin;
            renewalCount = renewalCount + 1;
            long interval = Math.max(renewalTime - margin - SystemClock.elapsedRealtime(), 0);
            ALog.info(tag, "start AutoRenewalTimer delay=" + interval);
            SimpleThrottle.onEvent(this, interval);
        }

        public void cancel() {
            SimpleThrottle.cancel(this);
        }
    }

    /**
     * Keeps the init call count and window start under fixed keys; missing keys read as 0, which
     * checkInitTooFrequent treats as an expired window.
     */
    private static class AuthStore extends BasePreferences {

        protected AuthStore(Context context, String name) {
            super(context, name, 0);
        }

        public void setCallInitCount(int count) {
            putInt("call_init_count", count);
        }

        public int getCallInitCount() {
            return getInt("call_init_count", 0);
        }

        public void setCallInitTime(long when) {
            putLong("call_init_time", when);
        }

        public long getCallInitTime() {
            return getLong("call_init_time", 0);
        }

    }
}
