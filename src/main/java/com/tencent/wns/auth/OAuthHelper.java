/*
 * Provides the request and reply plumbing shared by the login helpers that extend it.
 * buildSecretChannel, getUniqueId and getB2 each build one protocol request, give it the
 * "RequestTimeout" setting (default 60000 ms) and the caller's listener, and queue it on the
 * SessionManager; results arrive later through that listener. Subclasses chain these calls:
 * channel first, then a unique-id or B2 request from inside the channel listener. They end every
 * path with onSucc or onFailed, which turn the outcome into a RemoteData.OAuthResult bundle for
 * the remote caller.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.data.protocol.GetUidByBusiIdRequest;
import com.tencent.wns.data.protocol.NoUinRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.oAuthGetB2Request;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.log.WnsLogUtils;
import com.tencent.wns.openssl.OpenSSLNative;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.session.SessionManager;

public abstract class OAuthHelper extends AuthHelper {

    protected boolean buildSecretChannel(String code, long uin, final OnDataSendListener callback) {
        WnsLogUtils.i("AuthHelper", "buildSecretChannel with id=" + code);
        // When the native OpenSSL library is not loaded, nothing is sent and the callback never
        // fires; callers see false and must send their next request themselves.
        if (!OpenSSLNative.isLoaded()) {
            return false;
        } else {
            final NoUinRequest noUinReq = new NoUinRequest(code, uin);
            // The long setting is read on each call and narrowed to int; the 60000 default fits
            // without loss.
            noUinReq.setReqeustTimeOut((int) ConfigManager.getInstance().getSetting().getLong("RequestTimeout", 60000L));
            noUinReq.setCallback(callback);
            SessionManager.Instance().executeRequest(noUinReq);
        }
        // True only means the request was queued; success or failure comes later through the
        // callback.
        return true;
    }

    /**
     * The first argument is the type sent in the request (the subclasses pass 1 or 0); sbuff goes
     * into the request unchanged and may be null.
     */
    protected void getUniqueId(int loginType, String code, long uin, OnDataSendListener cb, int openIdLoginType, byte[] sbuff) {
        GetUidByBusiIdRequest uidReq = new GetUidByBusiIdRequest(loginType, code, uin, openIdLoginType, sbuff);
        uidReq.setReqeustTimeOut((int) ConfigManager.getInstance().getSetting().getLong("RequestTimeout", 60000L));
        uidReq.setCallback(cb);
        SessionManager.Instance().executeRequest(uidReq);
    }

    /**
     * Same queueing pattern as getUniqueId, but the request carries only the uin.
     */
    protected void getB2(long uin, OnDataSendListener callback) {
        oAuthGetB2Request b2Req = new oAuthGetB2Request(uin);
        b2Req.setReqeustTimeOut((int) ConfigManager.getInstance().getSetting().getLong("RequestTimeout", 60000L));
        b2Req.setCallback(callback);
        SessionManager.Instance().executeRequest(b2Req);
    }

    /**
     * Does nothing when callback is null. The account is looked up by the decimal text of uin, so
     * the account must already be stored under that key. busiBuff must be null or a byte[], since
     * any other type throws a ClassCastException, which the RemoteException catch does not handle.
     */
    protected void onSucc(IRemoteCallback callback, long uin, int resultInfo, Object busiBuff, int code) {
        if (null != callback) {
            try {
                AccountInfo accountInfo = AuthManager.getInstance().getAccountInfo(String.valueOf(uin));
                RemoteData.OAuthResult result = new RemoteData.OAuthResult();
                if (accountInfo != null) {
                    result.setBizResultCode(code);
                    result.setAccountInfo(accountInfo);
                    result.setResultCode(resultInfo);
                    // The A2 ticket is looked up by the account's uid, not by the uin passed in.
                    result.setTicket(TicketDB.getLocalA2Ticket(accountInfo.getUid()));
                    WnsLogUtils.i("AuthHelper", "auth result:" + accountInfo.toString());
                    UserInfoObj uio = AuthManager.getInstance().getUserInfo(String.valueOf(uin));
                    result.setExtraObj(uio);
                    result.setBizBuffer(busiBuff == null ? null : (byte[]) busiBuff);
                    // Records this login with the binder, using the account's name account and
                    // local login type.
                    WnsBinder.Instance.addAuthRecord(accountInfo.getNameAccount(), accountInfo.getLocalLoginType());
                    WnsLogUtils.i("AuthHelper", "auth result userInfo:" + (uio == null ? null : uio.toString())
                            + ",bizCode=" + code);
                } else {
                    // With no stored account, the caller still gets a reply, but with code 581 and
                    // none of the account fields.
                    result.setResultCode(581);
                    result.setErrorMessage("wtf");
                }

                // A RemoteException from the remote side is only logged, so the caller of onSucc
                // never sees it.
                callback.onRemoteCallback(result.toBundle());
            } catch (RemoteException e) {
                WnsLogUtils.w("AuthHelper", "", e);
            }
        }
    }

    /**
     * The msg argument is only logged; the message sent back comes from
     * Error.getLoginMessage(resultInfo). uploadFailLog runs only after a successful callback, so a
     * null callback or a RemoteException skips it.
     */
    protected void onFailed(IRemoteCallback callback, long uin, int resultInfo, String msg) {
        if (null != callback) {
            try {
                WnsLogUtils.w("AuthHelper", "auth failed, errCode=" + resultInfo + ", errMsg=" + msg);
                RemoteData.OAuthResult result = new RemoteData.OAuthResult();
                result.setResultCode(resultInfo);
                result.setErrorMessage(com.tencent.wns.data.Error.getLoginMessage(resultInfo));
                callback.onRemoteCallback(result.toBundle());
                uploadFailLog(uin);
            } catch (RemoteException e) {
                WnsLogUtils.w("AuthHelper", "", e);
            }
        }
    }
}
