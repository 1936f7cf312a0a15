/*
 * Authenticates an anonymous account and reports the outcome to a remote IPC callback. A stored
 * anonymous id plus a complete local B2 ticket for uin 999 lets it finish locally with no request.
 * Otherwise it sends a GetUidAnonyRequest, and the response handler saves the returned ticket and
 * id. Both paths get a biz servant for the uin from WnsBinder, protect the servants, report
 * success through onSucc, and then register push. Every failure goes through onFail with a numeric
 * result code.
 */
package com.tencent.wns.auth;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.protocol.GetUidAnonyRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.log.WnsLogUtils;
import com.tencent.wns.service.AnonymousBizServant;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.session.SessionManager;

public class AnonyAuthHelper extends AuthHelper {
	private static final String KEY_ANONYID = "anony_id";
	/**
	 * Eager singleton, so every caller shares one stateless helper.
	 */
	private static final AuthHelper instance = new AnonyAuthHelper();

	public static AuthHelper getInstance() {
		return instance;
	}

	@Override
	public int auth(final RemoteData.AuthArgs authArgs, IRemoteCallback remoteCallback) throws RemoteException {
		// A null argument is reported through the callback as code 522 before anything else runs,
		// and the method returns -1.
		if (authArgs == null) {
			onFail(0, 522, "", remoteCallback);
			return -1;
		}

		// A non-empty id here was written by a previous successful network auth, so this branch is
		// the fast path for later logins.
		String anonyId = Option.getString(KEY_ANONYID, "");
		WnsLogUtils.d("AuthHelper", "anonyId = " + anonyId);
		if (!TextUtils.isEmpty(anonyId)) {

			B2Ticket b2Ticket = TicketDB.getLocalB2Ticket(999L);

			// The local path is used only when the ticket and both its B2 and B2Gt parts exist;
			// otherwise control falls through to the network request.
			if (b2Ticket != null && b2Ticket.getB2() != null && b2Ticket.getB2Gt() != null) {

				// If no servant exists yet, the binder is asked to create the anonymous login and
				// the lookup is repeated; a RemoteException is swallowed, and a servant still
				// missing sends control on to the network path.
				AnonymousBizServant bizServant = (AnonymousBizServant) WnsBinder.Instance.bizServantFor(999L);
				if (bizServant == null) {
					try {
						WnsBinder.Instance.loginAnonymousFromService(true);
					} catch (RemoteException e) {
					}
				}

				bizServant = (AnonymousBizServant) WnsBinder.Instance.bizServantFor(999L);

				if (bizServant != null) {
					bizServant.setAnonymousId(anonyId);
					bizServant.setPushArgs(true, 0);
					WnsBinder.Instance.protectBizServants();

					// Success is reported with result code 0 and no business buffer, and it
					// reaches the caller before push registration starts.
					onSucc(999L, 0, null, remoteCallback);

					// push
					bizServant.registerPush(true, (short) 1);

					return 0;
				}
			}
		}

		// Code 519 is reported and no request is built when the network is unavailable.
		if (!NetworkDash.isAvailable()) {
			onFail(0, 519, "", remoteCallback);
			return -1;
		}

		GetUidAnonyRequest anonyRequest = new GetUidAnonyRequest(999L, authArgs.getBusiBuff());
		anonyRequest.setCallback(new OnDataSendListener() {
			@Override
			public void onDataSendSuccess(final long uin, int resultCode, Object userObj, boolean lastPacket, Bundle extras) {

				if (userObj != null) {

					// The response is an Object array holding the reply bytes at index 0, the
					// anonymous id at 1 and the B2Ticket at 2; the ticket is saved before the
					// servant lookup, so it stays stored even when that lookup fails.
					Object[] objs = (Object[]) userObj;
					final byte[] retBytes = (byte[]) objs[0];

					String anonyId = (String) objs[1];

					TicketDB.saveB2Ticket(uin, (B2Ticket) objs[2]);

					AnonymousBizServant bizServant = (AnonymousBizServant) WnsBinder.Instance.bizServantFor(uin);
					if (bizServant == null) {
						try {
							WnsBinder.Instance.loginAnonymousFromService(true);
						} catch (RemoteException e) {
						}
					}

					bizServant = (AnonymousBizServant) WnsBinder.Instance.bizServantFor(uin);

					if (bizServant == null) {
						AnonyAuthHelper.this.onFail(uin, 533, "cannot create bizServant", remoteCallback);
						return;
					}

					WnsLogUtils.d("AuthHelper", "GetUidAnonyRequest anonyId = " + anonyId);

					bizServant.setAnonymousId(anonyId);

					WnsBinder.Instance.protectBizServants();
					// Persisting the id only after the servant is set up means the next auth can
					// take the local path.
					Option.putString(KEY_ANONYID, anonyId).commit();

					AnonyAuthHelper.this.onSucc(uin, resultCode, retBytes, remoteCallback);

					// push
					bizServant.registerPush(true, (short) 1);

				} else {
					// A response without a payload is reported as code 601.
					onFail(uin, 601, " rsp is invalid", remoteCallback);

				}

			}

			@Override
			public void onDataSendFailed(long uin, int errorCode, String errorStr, Bundle extras) {
				AnonyAuthHelper.this.onFail(uin, errorCode, errorStr, remoteCallback);

			}

			@Override
			public void onDataSendProgress(long uin, boolean lastPacket, byte[] data) {

			}
		});

		// The return value only shows whether the request was queued: 0 means the outcome will
		// arrive later through the listener, -1 means it was not sent.
		boolean ret = SessionManager.Instance().executeRequest(anonyRequest);

		return ret ? 0 : -1;
	}

	/**
	 * Builds an AuthResult whose account always has uin 999 and name account "999", whatever uin
	 * is passed; the user id is added only when a servant exists for that uin. Nothing is sent if
	 * the callback is null, and a RemoteException from it is only logged.
	 */
	private void onSucc(long uin, int resultCode, final byte[] retBytes, IRemoteCallback remoteCallback) {
		if (remoteCallback != null) {
			RemoteData.AuthResult result = new RemoteData.AuthResult();

			result.setResultCode(resultCode);
			result.setBizBuffer(retBytes);

			AccountInfo accountInfo = new AccountInfo();
			accountInfo.setUin(999L);

			String acc = "999";
			accountInfo.setNameAccount(acc);

			AnonymousBizServant bizServant = (AnonymousBizServant) WnsBinder.Instance.bizServantFor(uin);
			if (bizServant != null) {
				WnsLogUtils.d("AuthHelper", "onSucess anonyId = " + bizServant.getAnonymousId());
				accountInfo.setUserId(new UserId(bizServant.getAnonymousId(), 999L));
			}

			result.setAccountInfo(accountInfo);

			try {
				remoteCallback.onRemoteCallback(result.toBundle());
			} catch (RemoteException e) {
				WnsLogUtils.e("AuthHelper", "", e);
			}
		}

		// Anonymous, do not fire SessionInit Event
	}

	/**
	 * The result is built even when there is no callback to receive it; delivery errors are logged
	 * and never rethrown.
	 */
	private void onFail(long uin, int resultCode, final String errorMsg, IRemoteCallback remoteCallback) {
		RemoteData.AuthResult result = new RemoteData.AuthResult();

		result.setResultCode(resultCode);
		result.setErrorMessage(errorMsg);

		if (remoteCallback != null) {
			try {
				remoteCallback.onRemoteCallback(result.toBundle());
			} catch (RemoteException e) {
				WnsLogUtils.e("AuthHelper", "", e);
			}
		}
	}
}
