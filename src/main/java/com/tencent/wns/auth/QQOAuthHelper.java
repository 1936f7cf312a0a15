/*
 * Logs in with an access token and its expire time. The uin comes from generateCodeId(openId), and
 * a ConcreteOAuthClient holding the token is registered under the openId. It first tries to build
 * a secret channel. When that channel succeeds, or when it cannot be built at all, it sends a
 * unique-id request with the caller's business buffer. A shared listener merges the reply into a
 * client, derives the uid, saves the B2 ticket and reports the business code and buffer through
 * onSucc.
 */
package com.tencent.wns.auth;

import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.log.WnsLogUtils;
import com.tencent.wns.oauth.ConcreteOAuthClient;
import com.tencent.wns.oauth.OAuthToken;

public class QQOAuthHelper extends OAuthHelper {

    private final static AuthHelper instance = new QQOAuthHelper();
    public static final String TAG = "QQOAuthHelper";

    public static AuthHelper getInstance() {
        return instance;
    }

    @Override
    public int auth(RemoteData.AuthArgs args, final IRemoteCallback callback) throws RemoteException {
        int err = 522;
        do {
            // Only the token and expire time are checked; the openId is used as given.
            if (null == args || null == args.getToken() || args.getToken().length() < 1
                    || args.getExpireTime() <= 0) {
                break;
            }

            if (!NetworkDash.isAvailable()) {
                // Unlike the argument check, the no-network case goes through onFailed with uin 0,
                // so a fail log is uploaded.
                onFailed(callback, 0, 519, "");
                return -1;
            }

            final String openId = args.getOpenId();
            final int loginType = args.getLoginType();

            final ConcreteOAuthClient oc = new ConcreteOAuthClient();
            oc.setOpenId(openId);
            oc.setLoginType(loginType);
            final long uin = generateCodeId(openId);
            oc.setUserId(new UserId(openId, uin));

            String token = args.getToken();
            // The expire time is scaled by 1000: 7200 becomes 7200000.
            long expire = args.getExpireTime() * 1000;
            oc.setRefToken(new OAuthToken(token, expire));
            AuthManager.getInstance().addClient(openId, oc);

            // This listener is shared by the channel-success path and the no-channel fallback, so
            // both finish the same way.
            final OnDataSendListener listener = new OnDataSendListener() {
                @Override
                public void onDataSendSuccess(final long uin, final int resultInfo,
                        Object ticket, boolean isFinal, Bundle bundle) {
                    try {

                        ConcreteOAuthClient oauthClient = (ConcreteOAuthClient) ticket;
                        // The returned client receives the openId and refresh token from the
                        // client built above before it is registered.
                        oauthClient.openId = oc.openId;
                        oauthClient.refToken = oc.getRefToken();

                        WnsLogUtils.v(TAG, "b2ticket=" + ((B2Ticket) oauthClient.getExtra("b2ticket")).getB2());
                        TicketDB.saveB2Ticket(uin, ((B2Ticket) oauthClient.getExtra("b2ticket")), loginType);

                        // A registering client saves the ticket under its own uin. Any other
                        // client gets the uid generateCodeId(openId) in decimal and saves the
                        // ticket under that number.
                        if (oauthClient.isRegister) {
                            TicketDB.saveB2Ticket(oauthClient.getUin(), ((B2Ticket) oauthClient.getExtra("b2ticket")), loginType);
                        } else {
                            String code = oauthClient.openId;
                            oauthClient.setUid(String.valueOf(generateCodeId(code)));
                            TicketDB.saveB2Ticket(Long.valueOf(oauthClient.getUid()), ((B2Ticket) oauthClient.getExtra("b2ticket")), loginType);
                        }

                        // The uid is parsed back into the uin, so a registering client's uid must
                        // already be numeric. Otherwise a NumberFormatException reaches the catch
                        // below.
                        oauthClient.setUin(Long.valueOf(oauthClient.getUid()));
                        oauthClient.setLoginType(loginType);
                        AuthManager.getInstance().addClient(oauthClient.openId, oauthClient);

                        // The "extraBusiCode" extra must be present and its text must parse as an
                        // int; otherwise the catch reports 601.
                        onSucc(callback, oauthClient.getUin(), resultInfo, oauthClient.getExtra("extraBusiBuff"),
                                Integer.valueOf(oauthClient.getExtra("extraBusiCode").toString()));

                    } catch (Exception e) {
                        // Any exception in this handler, such as a missing "b2ticket" extra or a
                        // failed cast, is reported as code 601 against the uin passed in.
                        WnsLogUtils.e(TAG, "auth failed", e);
                        onFailed(callback, uin, 601, "");
                    }
                }

                @Override
                public void onDataSendProgress(long uin, boolean isUpload,
                        byte[] datablock) {
                }

                @Override
                public void onDataSendFailed(long uin, int errCode,
                        String errMsg, Bundle bundle) {
                    onFailed(callback, uin, errCode, errMsg);
                }
            };

            final byte[] busiBuff = args.getBusiBuff();
            // On channel success, the channel's B2Ticket is saved under the uin the channel
            // reports, with the flag true, and only then is the unique-id request (type 1) sent.
            boolean ok = buildSecretChannel(openId, uin, new OnDataSendListener() {
                @Override
                public void onDataSendSuccess(final long channelUin,
                        final int resultInfo, Object obj, boolean isFinal,
                        Bundle bundle) {
                    TicketDB.saveB2Ticket(channelUin, (B2Ticket) obj, true);
                    getUniqueId(1, openId, uin, listener, loginType, busiBuff);
                }

                @Override
                public void onDataSendProgress(long uin, boolean isUpload,
                        byte[] datablock) {
                }

                @Override
                public void onDataSendFailed(long uin, int errCode,
                        String errMsg, Bundle bundle) {
                    onFailed(callback, uin, errCode, errMsg);
                }
            });

            // False means OpenSSL is not loaded, so the unique-id request is sent without a
            // channel; both paths use the same listener.
            if (!ok) {
                getUniqueId(1, openId, uin, listener, loginType, busiBuff);
            }

            return 0;
        } while (false);

        // Invalid arguments are reported as 522 through onFailed with uin 0.
        onFailed(callback, 0, err, "");
        return -1;
    }
}
