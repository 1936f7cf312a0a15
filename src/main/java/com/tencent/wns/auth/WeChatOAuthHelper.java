/*
 * Logs in with a code. The uin comes from generateCodeId(code), and a ConcreteOAuthClient is
 * registered under the code. It tries to build a secret channel, then sends a unique-id request of
 * type 0 with the caller's business buffer. If no channel can be built, the unique-id request is
 * sent directly. A shared listener derives the uid, saves the B2 ticket under it, registers the
 * returned client and reports the business code and buffer through onSucc.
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

public class WeChatOAuthHelper extends OAuthHelper {

    public final static String TAG = "WeChatOAuthHelper";
    private final static AuthHelper instance = new WeChatOAuthHelper();

    public static AuthHelper getInstance() {
        return instance;
    }

    @Override
    public int auth(RemoteData.AuthArgs args, final IRemoteCallback callback) throws RemoteException {
        int err = 522;

        do {
            // Only the code is checked; there is no token or expire time in this path.
            if (null == args || null == args.getCode() || args.getCode().length() < 1) {
                break;
            }

            if (!NetworkDash.isAvailable()) {
                // No network is reported as 519 through onFailed with uin 0.
                onFailed(callback, 0, 519, "");
                return -1;
            }

            final String code = args.getCode();
            final int loginType = args.getLoginType();

            final ConcreteOAuthClient oc = new ConcreteOAuthClient();
            oc.setOpenId(code);
            oc.setLoginType(loginType);
            final long uin = generateCodeId(code);
            oc.setUserId(new UserId(code, uin));
            AuthManager.getInstance().addClient(code, oc);

            final OnDataSendListener listener = new OnDataSendListener() {

                @Override
                public void onDataSendSuccess(final long uin, final int resultInfo, Object oauthClient, boolean isFinal, Bundle bundle) {
                    try {
                        // The reply must be a ConcreteOAuthClient with a B2Ticket under
                        // "b2ticket". A failed cast or a missing extra is caught below and
                        // reported as 601.
                        ConcreteOAuthClient oc = (ConcreteOAuthClient) oauthClient;
                        WnsLogUtils.v(TAG, "b2ticket=" + ((B2Ticket) oc.getExtra("b2ticket")).getB2());
                        TicketDB.saveB2Ticket(uin, ((B2Ticket) oc.getExtra("b2ticket")), loginType);

                        if (oc.isRegister) {
                            TicketDB.saveB2Ticket(oc.getUin(), ((B2Ticket) oc.getExtra("b2ticket")), loginType);
                        } else {
                            // The uid is derived from the returned client's own openId, not from
                            // the local code, so the reply must carry it.
                            String code = oc.openId;
                            oc.setUid(String.valueOf(generateCodeId(code)));
                            TicketDB.saveB2Ticket(Long.valueOf(oc.getUid()), ((B2Ticket) oc.getExtra("b2ticket")), loginType);
                        }

                        // The decimal uid becomes the uin, so a registering client's uid must
                        // already be numeric.
                        oc.setUin(Long.valueOf(oc.getUid()));
                        oc.setLoginType(loginType);
                        AuthManager.getInstance().addClient(oc.openId, oc);

                        // "extraBusiCode" must be present and parse as an int. "extraBusiBuff"
                        // must be null or a byte[] for onSucc.
                        onSucc(callback, oc.getUin(), resultInfo, oc.getExtra("extraBusiBuff"), Integer.valueOf(oc.getExtra("extraBusiCode").toString()));
                    } catch (Exception e) {
                        WnsLogUtils.e(TAG, "auth failed", e);
                        onFailed(callback, uin, 601, "");
                    }
                }

                @Override
                public void onDataSendProgress(long uin, boolean isUpload, byte[] datablock) {
                }

                @Override
                public void onDataSendFailed(long uin, int errCode, String errMsg, Bundle bundle) {
                    onFailed(callback, uin, errCode, errMsg);
                }
            };

            final byte[] busiBuff = args.getBusiBuff();
            // On channel success, the channel ticket is saved under the channel uin, and then the
            // unique-id request is sent with type 0, unlike the type 1 used by the other helpers.
            boolean ok = buildSecretChannel(code, uin, new OnDataSendListener() {

                @Override
                public void onDataSendSuccess(final long channelUin, int resultInfo, Object obj, boolean isFinal, Bundle bundle) {
                    TicketDB.saveB2Ticket(channelUin, (B2Ticket) obj, true);
                    getUniqueId(0, code, uin, listener, loginType, busiBuff);
                }

                @Override
                public void onDataSendProgress(long uin, boolean isUpload, byte[] datablock) {
                }

                @Override
                public void onDataSendFailed(long uin, int errCode, String errMsg, Bundle bundle) {
                    onFailed(callback, uin, errCode, errMsg);
                }
            });

            // False means OpenSSL is not loaded, so the unique-id request is sent without a
            // channel.
            if (!ok) {
                getUniqueId(0, code, uin, listener, loginType, busiBuff);
            }
            return 0;
        } while (false);

        // An empty or null code is reported as 522 through onFailed with uin 0.
        onFailed(callback, 0, err, "");
        return -1;
    }
}
