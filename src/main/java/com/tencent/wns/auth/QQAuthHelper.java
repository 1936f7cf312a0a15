/*
 * Logs in with a code. It derives the uin from the code with TicketDB.toUin and registers a
 * ConcreteOAuthClient under the code. It then sends a unique-id request directly, with no secret
 * channel. On success it stores the returned client's B2 ticket, registers that client and reports
 * through onSucc; failures go to onFailed.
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

public class QQAuthHelper extends OAuthHelper {

    public static final String TAG = "QQAuthHelper";
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private final static AuthHelper instance = new QQAuthHelper();

    public static AuthHelper getInstance() {
        return instance;
    }

    @Override
    public int auth(RemoteData.AuthArgs args, final IRemoteCallback callback) throws RemoteException {

        ConcreteOAuthClient oc = null;
        // The code sent back for missing arguments; only the break path below uses it.
        int err = 522;

        // The do/while(false) lets each failed check break to the shared error reply after the
        // loop.
        do {
            if (null == args || null == args.getCode() || args.getCode().length() < 1) {
                break;
            }

            final String code = args.getCode();

            // With no network, code 519 is sent straight to the callback rather than through
            // onFailed, so no fail log is uploaded.
            if (!NetworkDash.isAvailable()) {
                RemoteData.OAuthResult result = new RemoteData.OAuthResult();
                result.setResultCode(519);
                if (null != callback) {
                    callback.onRemoteCallback(result.toBundle());
                }
                return -1;
            }

            final long uin = TicketDB.toUin(code);

            final int loginType = args.getLoginType();
            oc = new ConcreteOAuthClient();
            oc.setOpenId(code);
            oc.setLoginType(loginType);
            oc.setUserId(new UserId(code, uin));
            // The client is stored under the code before the request goes out; on success the
            // returned client is stored under the same key, because its openId is set to the code.
            AuthManager.getInstance().addClient(code, oc);

            // The request uses type 1, the caller's login type and no business buffer.
            getUniqueId(1, code, uin, new OnDataSendListener() {
                @Override
                public void onDataSendSuccess(long uin, int resultInfo,
                        Object ticket, boolean isFinal, Bundle bundle) {

                    // The ticket object must be a ConcreteOAuthClient holding a B2Ticket under
                    // "b2ticket". This listener has no try block, so a mismatch throws out of the
                    // callback.
                    ConcreteOAuthClient oc = (ConcreteOAuthClient) ticket;
                    oc.openId = code;

                    WnsLogUtils.v(TAG, "b2ticket=" + ((B2Ticket) oc.getExtra("b2ticket")).getB2());
                    TicketDB.saveB2Ticket(uin, ((B2Ticket) oc.getExtra("b2ticket")), loginType);

                    // Only a non-registering client gets its uid set, to the decimal uin: uin
                    // 12345 gives uid "12345". The ticket is saved under uin either way.
                    if (oc.isRegister) {
                        TicketDB.saveB2Ticket(uin, ((B2Ticket) oc.getExtra("b2ticket")), loginType);
                    } else {
                        oc.setUid(String.valueOf(uin));
                        TicketDB.saveB2Ticket(uin, ((B2Ticket) oc.getExtra("b2ticket")), loginType);
                    }

                    oc.setUin(uin);
                    oc.setLoginType(loginType);
                    AuthManager.getInstance().addClient(oc.openId, oc);
                    // resultInfo fills both the result code and the business code, and no business
                    // buffer is passed.
                    onSucc(callback, uin, resultInfo, null, resultInfo);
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

            }, loginType,
                    null);

            // 0 means the request was queued; the final outcome reaches the caller only through
            // the callback.
            return 0;
        } while (false);

        // Reached only by the break above, so err is still 522 here.
        RemoteData.OAuthResult result = new RemoteData.OAuthResult();
        result.setResultCode(err);
        if (null != callback) {
            callback.onRemoteCallback(result.toBundle());
        }

        return -1;
    }
}
