/*
 * Logs in with a refresh token and a numeric openId. The openId parsed as a decimal is the uin,
 * and the token is stored with a fixed time to live. It tries to build a secret channel and then
 * requests a B2 ticket. If no channel can be built, it requests the B2 ticket directly. The reply
 * itself is saved as the ticket and reported with resultInfo as both result and business code.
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

public class TinyQQAuthHelper extends OAuthHelper {
    /**
     * 30 * 24 * 3600 = 2592000 fits in an int, but times 1000 gives 2592000000, above
     * Integer.MAX_VALUE. The 1000L makes that last step long arithmetic.
     */
    long REFRESH_TOKEN_TTL = 30 * 24 * 3600 * 1000L;

    private final static AuthHelper instance = new TinyQQAuthHelper();
    public static final String TAG = "TinyQQAuthHelper";

    public static AuthHelper getInstance() {
        return instance;
    }

    @Override
    public int auth(RemoteData.AuthArgs args, final IRemoteCallback callback) throws RemoteException {
        int err = 522;
        do {
            // Unlike the other token path, no expire time is required, but the openId must be
            // non-empty.
            if (null == args || null == args.getToken() || args.getToken().length() < 1
                    || null == args.getOpenId() || args.getOpenId().length() < 1) {
                break;
            }

            if (!NetworkDash.isAvailable()) {
                // No network is reported as 519 through onFailed with uin 0.
                onFailed(callback, 0, 519, "");
                return -1;
            }

            final String openId = args.getOpenId();
            final int loginType = args.getLoginType();
            final ConcreteOAuthClient oc = new ConcreteOAuthClient();

            oc.setOpenId(openId);
            oc.setLoginType(loginType);
            // "10001" gives uin 10001. A non-numeric openId throws NumberFormatException, which is
            // not caught here and leaves auth after the network check.
            final long uin = Long.valueOf(openId);
            oc.setUserId(new UserId(openId, uin));

            String token = args.getToken();
            // The caller's expire time is ignored; every token gets REFRESH_TOKEN_TTL.
            oc.setRefToken(new OAuthToken(token, REFRESH_TOKEN_TTL));
            AuthManager.getInstance().addClient(openId, oc);

            final OnDataSendListener listener = new OnDataSendListener() {
                @Override
                public void onDataSendSuccess(final long uin, final int resultInfo, Object ticket, boolean isFinal, Bundle bundle) {
                    try {

                        // The getB2 reply must itself be a B2Ticket; a failed cast is caught and
                        // reported as 601.
                        TicketDB.saveB2Ticket(uin, (B2Ticket) ticket, loginType);
                        onSucc(callback, uin, resultInfo, null, resultInfo);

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

            // After the channel's ticket is saved under the channel uin, the second step is getB2
            // for the uin parsed above.
            boolean ok = buildSecretChannel(openId, uin, new OnDataSendListener() {
                @Override
                public void onDataSendSuccess(final long channelUin, final int resultInfo, Object obj, boolean isFinal, Bundle bundle) {
                    TicketDB.saveB2Ticket(channelUin, (B2Ticket) obj, true);
                    getB2(uin, listener);
                }

                @Override
                public void onDataSendProgress(long uin, boolean isUpload, byte[] datablock) {
                }

                @Override
                public void onDataSendFailed(long uin, int errCode, String errMsg, Bundle bundle) {
                    onFailed(callback, uin, errCode, errMsg);
                }
            });

            // Without OpenSSL no channel is built, so the B2 request is sent directly with the
            // same listener.
            if (!ok) {
                getB2(uin, listener);
            }
            return 0;
        } while (false);

        // Missing token or openId ends here with 522 and uin 0.
        onFailed(callback, 0, err, "");
        return -1;
    }
}
