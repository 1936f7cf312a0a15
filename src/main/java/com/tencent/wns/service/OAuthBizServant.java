/*
 * Business servant whose uin is always looked up from AuthManager by account name. Before use, it
 * makes sure a session is open and a B2 ticket exists for the account, and asks the client to log
 * in again when the ticket is missing.
 */
package com.tencent.wns.service;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.log.WnsLogUtils;
import com.tencent.wns.session.SessionManager;

public class OAuthBizServant extends AbstractBizServant {

	public OAuthBizServant(WnsBinder binder, String account, boolean isGuest, boolean pushEnabled, int pwType) {
        super(binder,account,isGuest,pushEnabled, pwType);
	}
	public OAuthBizServant(WnsBinder binder, String[] args) {
	    super(binder, args);
	}
	
	public OAuthBizServant(WnsBinder binder, String account, boolean isGuest) {
	    super(binder, account, isGuest);
	}

	@Override
	public void setNameAccount(String account) {
		// Every change of name resolves the uin again, so the name and uin stay in step.
		super.setNameAccount(account);
		long uin = AuthManager.getInstance().getUin(account);
		setAccountUin(uin);
	}

	@Override
	public void ensureB2Login() {
		if(_ASSERT) {
			return ;
		}
		
		// check session first, and reopen it if necessary
		if (!SessionManager.Instance().isOpened()) {
			WnsLogUtils.i(TAG, "BEGIN OpenSession For It's not opened");
			SessionManager.Instance().open(getAccountUin(), 10);
		}
		// When the ticket is missing, the method only sends an event carrying the uin and the
		// message for error 585; it does not throw or retry.
		boolean b2Available = TicketDB.checkB2Ticket(getNameAccount(), getAccountUin());
		if (!b2Available) {
			WnsLogUtils.w(TAG, "ensureB2Login failed,b2Available=" + b2Available);
			WnsLogUtils.w(TAG, "notify client to relogin");
			WnsNotify.sendEvent(7, 585, Long.valueOf(getAccountUin()), com.tencent.wns.data.Error.getErrorMessage(585));
		}
		
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Writes seven ';'-separated fields, the last being the login type AuthManager reports for
		// the account.
		sb.append(nameAccount).append(";").append(guest).append(";")
		.append(pushEnabled).append(";").append(pushFlag).append(";")
		.append(xiaomiId).append(";")
        .append(huaweiId).append(";")
		.append(AuthManager.getInstance().getLoginType(nameAccount));

		return sb.toString();
	}

    @Override
    protected void updateTicket(int cmd) {

    }

    @Override
	protected boolean isVKeyAvaliable(String service) {
		return true;
	}

}
