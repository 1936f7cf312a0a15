/*
 * Logs in with a business-supplied code and reports the result to a remote IPC callback. A
 * provisional client keyed by the code is registered with AuthManager first. getUniqueId then runs
 * the server exchange, and its success handler saves the B2 ticket, fixes the client's uin and
 * re-registers it under the same code.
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

public class BusiAuthHelper extends OAuthHelper {
	public static final String TAG = "QQAuthHelper";
	private static final AuthHelper instance = new BusiAuthHelper();

	public static AuthHelper getInstance() {
		return instance;
	}

	@Override
	public int auth(final RemoteData.AuthArgs authArgs, final IRemoteCallback remoteCallback) throws RemoteException {

		// A null or empty code is reported as 522, and no network is reported as 519; both return
		// -1 without registering a client.
		if (authArgs == null || authArgs.getCode() == null || authArgs.getCode().length() < 1) {
			RemoteData.OAuthResult result = new RemoteData.OAuthResult();

			result.setResultCode(522);
			if (remoteCallback != null) {
				remoteCallback.onRemoteCallback(result.toBundle());
			}

			return -1;
		}

		if (!NetworkDash.isAvailable()) {
			RemoteData.OAuthResult result = new RemoteData.OAuthResult();

			result.setResultCode(519);
			if (remoteCallback != null) {
				remoteCallback.onRemoteCallback(result.toBundle());
			}

			return -1;
		}

		final String code = authArgs.getCode(); // 业务开发者用户唯一标识
		// The provisional uin is derived from the code by generateCodeId, so the same code always
		// starts from the same uin.
		long uin = AuthHelper.generateCodeId(code);

		final int loginType = authArgs.getLoginType(); // 账号类型

		final ConcreteOAuthClient client = new ConcreteOAuthClient();
		client.setOpenId(code); // openid 账号唯一标识
		client.setLoginType(loginType);
		client.setUserId(new UserId(code, uin));

		AuthManager.getInstance().addClient(code, client);

		getUniqueId(0, code, uin, new OnDataSendListener() {

			@Override
			public void onDataSendSuccess(final long uin, int resultCode, Object result, boolean arg3, Bundle arg4) {

				try {
					// The result is a ConcreteOAuthClient carrying the extras "b2ticket",
					// "extraBusiBuff" and "extraBusiCode". The ticket is saved under the callback
					// uin and again under the client's final uid.
					ConcreteOAuthClient concreteClient = (ConcreteOAuthClient) result;

					WnsLogUtils.v(TAG, "b2ticket=" + ((B2Ticket) concreteClient.getExtra("b2ticket")).getB2());

					TicketDB.saveB2Ticket(uin, (B2Ticket) concreteClient.getExtra("b2ticket"), loginType);

					if (concreteClient.isRegister) { // 新账号
						TicketDB.saveB2Ticket(concreteClient.getUin(), (B2Ticket) concreteClient.getExtra("b2ticket"), loginType);

					} else {
						// For an account that is not new, the uid is recomputed from the openid,
						// so it equals the id derived from the code.
						concreteClient.setUid(String.valueOf(AuthHelper.generateCodeId(concreteClient.getOpenId())));
						TicketDB.saveB2Ticket(Long.valueOf(concreteClient.getUid()), (B2Ticket) concreteClient.getExtra("b2ticket"), loginType);
					}

					// The uin is parsed from the uid, so a non-numeric uid throws here and is
					// reported as 601 by the catch below, along with any bad cast or missing
					// extra.
					concreteClient.setUin(Long.valueOf(concreteClient.getUid()));
					concreteClient.setLoginType(loginType);
					concreteClient.setOpenId(code);

					// Adding under the same code replaces the provisional client registered before
					// the request.
					AuthManager.getInstance().addClient(code, concreteClient);
					
					onSucc(remoteCallback, concreteClient.getUin(), resultCode, concreteClient.getExtra("extraBusiBuff"),
							(Integer.valueOf(concreteClient.getExtra("extraBusiCode").toString())));

				} catch (Exception e) {
					WnsLogUtils.e(TAG, "auth failed", e);
					onFailed(remoteCallback, uin, 601, "");

				}

			}

			@Override
			public void onDataSendFailed(long uin, int resultCode, String retMessage, Bundle extra) {
				onFailed(remoteCallback, uin, resultCode, retMessage);
			}

			@Override
			public void onDataSendProgress(long uin, boolean arg2, byte[] arg3) {
			}

		}, loginType, null);
		// 0 is returned once the request is handed to getUniqueId; the real outcome arrives later
		// through the listener.
		return 0;
	}

}
