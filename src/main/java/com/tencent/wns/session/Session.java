/*
 * Manages one connection to a server: it opens a TCP or HTTP connection based on the profile's
 * protocol, performs a handshake, then sends requests and routes replies to a RequestManager.
 * openSession creates and starts the connection and posts MSG_CONNECT. The connection hands that
 * message back to OnMsgProc, which resolves the host and connects. The connection then calls
 * OnConnect, which sends the handshake, and HandShakeListener moves mCurState to inited or reports
 * failure. Received bytes flow OnRecv → WupBuffer → mWBSink → RequestManager. Errors and timeouts
 * flow back to SessionManager, which owns the decision to reopen.
 */
package com.tencent.wns.session;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.ServiceProvider;
import com.tencent.base.os.info.WifiDash;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.IpInfo;
import com.tencent.wns.config.IpInfoManager;
import com.tencent.wns.config.Operator;
import com.tencent.wns.data.protocol.HandShakeRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.data.protocol.RequestManager;
import com.tencent.wns.data.protocol.RequestManagerSink;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdHandShakeRsp;
import com.tencent.wns.log.WnsLogUtils;
import com.tencent.wns.network.DomainManager;
import com.tencent.wns.network.HttpConnection;
import com.tencent.wns.network.IConnection;
import com.tencent.wns.network.IConnectionCallback;
import com.tencent.wns.network.TcpConnection;
import com.tencent.wns.report.common.base.ApnInfo;
import com.tencent.wns.service.WakeLockManager;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.InetUtils;
import com.tencent.wns.util.TextUtil;
import com.tencent.wns.util.WupTool;

import java.util.regex.PatternSyntaxException;

/**
 * Work posted through postMessage does not run inline; the connection's PostMessage dispatches it
 * later to OnMsgProc on this object.
 */
public class Session implements IConnectionCallback, MsgProc {
	private static final String TAG = "Session";

	/**
	 * Message ids passed to the connection's PostMessage and switched on in OnMsgProc.
	 */
	private static final int MSG_CONNECT = 1;
	private static final int MSG_HANDLE_REQUEST = 2;
	private static final int MSG_CHECK_TIMEOUT = 3;
	private static final int MSG_DISCONNECT = 4;
	
	/**
	 * NO_INIT applies before opening and after a failure or error, INITING from openSession until
	 * the handshake result, and INITED after a successful handshake. isIdle, isWaiting and
	 * isAvailable all read this state.
	 */
	private static final int HANDSHAKE_NO_INIT_STATE = 0;
	private static final int HANDSHAKE_INITING_STATE = 1;
	private static final int HANDSHAKE_INITED_STATE = 2;
	
	
	private IConnection mConn = null;
	private ServerProfile mServerProfile = null;
	/**
	 * Set only when a handshake response names a first redirect address that differs from the
	 * current server IP. Callers read it through getRedictServerProfile after
	 * onOpenSessionSuccess(1).
	 */
	private ServerProfile mRedictServerProfile = null;
	/**
	 * Sent in the handshake. It is forced to false for server types 7, 8 and 9; an IPv6-only stack
	 * clears only a per-handshake copy.
	 */
	private boolean misAllowRedict = true;
	private RequestManager mReqMgr = null;
	/**
	 * The buffer collects raw received bytes and reports each complete package to mWBSink.
	 */
	private WupBuffer mWupBuffer = null;
	private long mUin = 0;
	/**
	 * Counts read timeouts since the last complete package arrived. mWBSink zeroes it on every
	 * package, and checkIsReadTimeOutTooMany compares it with TimeoutRetryThreshold.
	 */
	private int mReadTimeoutCount = 0;
	/**
	 * Recorded after DNS resolution in MSG_CONNECT, so the connect and open timecosts exclude the
	 * DNS wait.
	 */
	private long mConnectStartTime = 0;
	
	private int mCurState = HANDSHAKE_NO_INIT_STATE;
	private int mSessionNO = 0;
	private long mOpenSessionDoneTime = 0;
	private long mDnsWaitTime = 0;
	private boolean mCrossOpr = false;

	/**
	 * Becomes true on handshake success. mRMSink resets on error 621 only while it is true.
	 */
	private volatile boolean mCanResetByOverload = false;
	private volatile int mResetRetryCount = 0;
	/**
	 * When nonzero, close() uses it instead of 515 to time out pending requests.
	 */
	private int mCloseErrorCode = 0;

	private long lastReqTime;
	private boolean firstHBBack;
	private String mCurrentClientIp = null;
	/**
	 * Set by a caller. For a type 2 session, the handshake fails if its reported client IP differs
	 * from this value.
	 */
	private String mRedirectBeforeClientIp = null;

	public String getCurrentClientIp() {
		return mCurrentClientIp;
	}

	public void setRedirectBeforeClientIp(String redirectIp) {
		mRedirectBeforeClientIp = redirectIp;
	}
	
	/**
	 * Only stores the code; it takes effect at the next close().
	 */
	public void setCloseErrorCode(int errorCode) {
		WnsLogUtils.w(TAG, "[Session No:" + mSessionNO + "] should be closed later when closeErrorCode:" + errorCode);
		mCloseErrorCode = errorCode;
	}
	
	public void increaseResetRetryCount() {
		++mResetRetryCount;
	}

	public int getResetRetryCount() {
		return mResetRetryCount;
	}

	/**
	 * Java runs the field initializers, including mRMSink and mWBSink, before this body, so both
	 * sinks are already non-null when passed here.
	 */
	public Session() {
		mSessionNO = SessionConst.generateSessionNO();
		mReqMgr = new RequestManager(mRMSink);
		mWupBuffer = new WupBuffer(mWBSink, 65536);
		mCurState = HANDSHAKE_NO_INIT_STATE;

		mConn = null;
		mServerProfile = null;
		mReadTimeoutCount = 0;
	}

	/**
	 * Returns false only for a null profile or protocol 0; otherwise it returns true even when
	 * start fails, which is reported as 562. If the previous profile used the same protocol, the
	 * existing connection is kept without restart. For example, switching from protocol 1 to 2
	 * stops the TCP connection and starts a new HttpConnection.
	 */
	public boolean openSession(long uin, ServerProfile serverProfile, boolean isAllowRedict) {


		if (serverProfile == null || serverProfile.getProtocol() == 0) {
			return false;
		}

		mUin = uin;
		misAllowRedict = isAllowRedict;
		mReadTimeoutCount = 0;
		if (mServerProfile != null) {
			if (mServerProfile.getProtocol() != serverProfile.getProtocol()) {
				if (mConn != null) {
					mConn.stop();
				}

				if (serverProfile.getProtocol() == 1) {
					mConn = new TcpConnection(this);
				} else if (serverProfile.getProtocol() == 2) {
					mConn = new HttpConnection(this);
				}
				mServerProfile = serverProfile;
				try {
					if (mConn != null) {
						mConn.start();
					}
				} catch (Throwable th) {
					WnsLogUtils.e(TAG, "connection start failed", th);
				}
			}
		} else {
			// Protocol 1 selects TCP and protocol 2 selects HTTP.
			if (serverProfile.getProtocol() == 1) {
				mConn = new TcpConnection(this);
			} else if (serverProfile.getProtocol() == 2) {
				mConn = new HttpConnection(this);
			}
			mServerProfile = serverProfile;
			boolean startResult = false;
			try {
				startResult = mConn.start();
			} catch (Throwable th) {
				WnsLogUtils.e(TAG, "connection start failed", th);
				startResult = false;
			}
			// A failed start is reported, but the method still goes on to post MSG_CONNECT below.
			if (!startResult) {
				SessionManager.Instance().onSessionError(this, 562);
			}
		}
		mServerProfile = serverProfile;
		if (mServerProfile.getServerType() == 7 || mServerProfile.getServerType() == 8 || mServerProfile.getServerType() == 9) {
			misAllowRedict = false;
		}
		// Entering INITING before posting keeps isIdle and isWaiting false while the connect and
		// handshake are pending.
		mCurState = HANDSHAKE_INITING_STATE;
		postMessage(MSG_CONNECT, null,0);
		//发送握手协议
		return true;
	}
	/**
	 * Removes the handshake request first, then times out the pending requests with 622; the
	 * connection is left running.
	 */
	public void forceAllTImeout() {
		if(mReqMgr != null) {
			//先删除handshake
			mReqMgr.removeHandshakeRequest();
			mReqMgr.forceAllTimeout(622, "forceAllTImeout");
		}
	}
	/**
	 * Times out pending requests with mCloseErrorCode, or 515 when none was set. It then stops and
	 * drops the connection, so later postMessage calls fail and handleRequest notifies 520.
	 */
	public void close()
	{
		if(mReqMgr != null)
		{	
			//close session 时先删除handshake
			mReqMgr.removeHandshakeRequest();

			if(mCloseErrorCode != 0) {
				mReqMgr.forceAllTimeout(mCloseErrorCode, "close session");
			} else {
				mReqMgr.forceAllTimeout(515, "close session");
			}
			
		}
		
		if(mConn != null)
		{
			mConn.stop();
			mConn = null;
		}
	}
	
	/**
	 * Same as close() but uses the given code and ignores mCloseErrorCode.
	 */
	public void close(int errorCode)
	{
		if(mReqMgr != null)
		{
			//close session 时先删除handshake
			mReqMgr.removeHandshakeRequest();
			mReqMgr.forceAllTimeout(errorCode, "close session");
		}
		
		if(mConn != null)
		{
			mConn.stop();
			mConn = null;
		}
	}

	/**
	 * Posted rather than called directly, so the disconnect runs in OnMsgProc after any messages
	 * already queued. close() instead stops the connection at once.
	 */
	public void disConnect() {
		postMessage(MSG_DISCONNECT, null, 0);
	}
	
	public ServerProfile getServerProfile()
	{
		return mServerProfile;
	}
	
	public ServerProfile getRedictServerProfile()
	{
		return mRedictServerProfile;
	}
	
	/**
	 * Returns true without posting when nothing is pending; otherwise returns whether
	 * MSG_CHECK_TIMEOUT could be posted.
	 */
	public boolean checkRequestsTimeout()
	{
		if(mReqMgr.isEmpty())
			return true;
		
		return postMessage(MSG_CHECK_TIMEOUT, null, 0);
	}

	/**
	 * Called from OnConnect once the socket is up. The operator byte is the provider code on
	 * mobile, the WIFI code on Wi-Fi, and Unknown otherwise. The session id is reset to 0 so the
	 * handshake starts a fresh session, and the request goes through handleRequest like any other.
	 */
	private boolean sendHandShake() {

		WnsLogUtils.d(TAG, String.format("[Session No:%d] ", mSessionNO) + "sendHandShake");
		int timeout =(int) ConfigManager.getInstance().getSetting().getLong("HandshakeTimeout");  
		byte operator = Operator.Unknown.operatorCode();
		if (NetworkDash.isMobile()) {
			operator = Operator.getProviderCode(NetworkDash.getAccessPoint().getProvider().getName());
		} else if (NetworkDash.isWifi()) {
			operator = Operator.WIFI.operatorCode();
		}
		// A local copy, so an IPv6-only stack disables redirect for this handshake without
		// clearing misAllowRedict.
		boolean tmpIsAllowRedirect = misAllowRedict;
		if (ApnInfo.getIPStack() == 2) {
			WnsLogUtils.d(TAG, "not support for ipv6-only stack redirect");
			tmpIsAllowRedirect = false;
		}

		HandShakeRequest request = new HandShakeRequest(mUin,  tmpIsAllowRedirect,
				new HandShakeListener(),
				(byte) mServerProfile.getServerType(), operator, (byte)0);
		request.setReqeustTimeOut(timeout);
        request.setPriority((byte)1);
		if (mReqMgr != null) {
			mReqMgr.setSessionId(0);
		}
		return handleRequest(request);
	}

	/**
	 * Turns the handshake reply into the open result. A null reply changes nothing, an empty body
	 * succeeds with 0, an undecodable body or a send failure fails with 2, and a differing
	 * redirect address succeeds with 1.
	 */
	private class HandShakeListener implements OnDataSendListener {
	
		@Override
		public void onDataSendProgress(long uniqueSeq, boolean binary, byte[] data) {
			// do nothing
		}
	
		@Override
		public void onDataSendSuccess(long uniqueSeq, int seqNo, Object wupObject, final boolean isMobileConnect,
				Bundle bundle) {
			if(wupObject == null)
			{
				return;
			}
	
			QmfDownstream downStream = (QmfDownstream) wupObject;
			// An empty business body means there is nothing to decode, so it counts as plain
			// success.
			if(downStream.BusiBuff == null || downStream.BusiBuff.length == 0)
			{
				onOpenSessionSuccess(0);
				return;
			}
			WnsCmdHandShakeRsp rsp = WupTool.decodeWup(WnsCmdHandShakeRsp.class, downStream.BusiBuff);
			if(rsp == null)
			{
				onOpenSessionFail(2);
				return;
			}

			String ipStr = clientInfoToClientIp(rsp.clientinfo);
			// Applies only to a type 2 session with both IPs known. If the earlier client IP is a
			// valid IPv4 address and the new one differs, the session is refused.
			if (mServerProfile.getServerType() == 2
					&& !TextUtils.isEmpty(ipStr) && !TextUtils.isEmpty(mRedirectBeforeClientIp)) {
				if (InetUtils.isValidInet4Address(mRedirectBeforeClientIp) && !ipStr.equals(mRedirectBeforeClientIp)) {
					WnsLogUtils.w(TAG, "Ignore build redirect_ip session, as redirect_ip's clientip(" +
							ipStr + ") != last clientip:" + mRedirectBeforeClientIp);
					onOpenSessionFail(2);
					return;
				}
			}


			// Empty clientinfo leaves the stored client IP and operator unchanged.
			if (rsp.clientinfo != null && rsp.clientinfo.length() >= 1) {
				mCurrentClientIp = ipStr;
				setWifiOperator(rsp.clientinfo);
			}

			mCrossOpr = (rsp.cross_opr == 1);

			WnsLogUtils.i(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", downStream.Seq) + "HandShake success [clientinfo = "+ rsp.clientinfo
							+",uprinciple = " + rsp.uprinciple
							+",cross_opr = " + rsp.cross_opr+"]");
            
			// Only the first redirect entry is used, and the list is cleared. If that entry
			// matches the current server IP, no redirect is needed. Otherwise the new profile
			// keeps the current proxy and protocol with server type 2.
			if (rsp.redirect.size() > 0) {
				IpInfo ipinfo = IpInfoManager.toIpInfo(rsp.redirect.get(0), 0);
				rsp.redirect.clear();
				if (mServerProfile.getServerIP().equals(ipinfo.ip)) {
					onOpenSessionSuccess(0);
				} else {
					WnsLogUtils.w(TAG, "HandShake need redirect ip = " + ipinfo.ip
							+ ", port = " + ipinfo.port);
					mRedictServerProfile = new ServerProfile(ipinfo.ip, ipinfo.port,
							mServerProfile.getProxyIP(),
							mServerProfile.getPorxyPort(),
							mServerProfile.getProtocol(),
							2);
					onOpenSessionSuccess(1);
				}
			} else {
				onOpenSessionSuccess(0);
			}
		}
	
		@Override
		public void onDataSendFailed(long uniqueSeq, int errCode, String errMsg, Bundle extraInfo) {
			onOpenSessionFail(2);
		}
	
	}
	
	/**
	 * The request is added to the pending list before posting. OnMsgProc sends it only if
	 * removePendingRequest still finds it there. When posting fails, the caller gets 520 and a
	 * false result. wakeUp runs on both paths.
	 */
	public boolean handleRequest(Request request)
	{
		if(request == null)
		{
			WnsLogUtils.e(TAG, String.format("[Session No:%d] ", mSessionNO) + "handleRequest request == null");
			return false;
		}
		
		WnsLogUtils.d(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", request.getSeqNo()) + String.format("[C:%s] ", request.getCommand()) + "handleRequest");

		// Updated before posting, so it also records attempts that fail to post.
		lastReqTime = System.currentTimeMillis();
		mReqMgr.addPendingRequest(request);
		
		request.setSessionNo(mSessionNO);
		boolean result = postMessage(MSG_HANDLE_REQUEST, request,0);
		if(result == false)
		{
			request.notifyError(520, "wns not ready");
		}
		
		if(mConn != null)
		{
			mConn.wakeUp();
		}
		return result;
	}
	
	public boolean isNoRequest()
	{
		return mReqMgr.isEmpty();
	}
	
	public int getWeight()
	{
		return mReqMgr.getWeight();
	}
	
	/**
	 * Idle means not yet opened, or opened with a request weight of 0; a session mid-handshake is
	 * never idle.
	 */
	public boolean isIdle()
	{
		switch (mCurState) {
		case HANDSHAKE_INITED_STATE:
			if (mReqMgr.getWeight() == 0) {
				return true;
			} else {
				return false;
			}
		case HANDSHAKE_INITING_STATE:
			return false;
		case HANDSHAKE_NO_INIT_STATE:
		default:
			return true;
		}
	}
	
	/**
	 * Like isIdle, but an opened session counts as waiting once every send has completed, even if
	 * replies are still due.
	 */
	public boolean isWaiting() {
		switch (mCurState) {
		case HANDSHAKE_INITED_STATE:
			if (mReqMgr.isAllSendDone()) {
				return true;
			} else {
				return false;
			}
		case HANDSHAKE_INITING_STATE:
			return false;
		case HANDSHAKE_NO_INIT_STATE:
		default:
			return true;
		}

	}

	public boolean isAvailable() {
		return mCurState == HANDSHAKE_INITED_STATE;
	}
	
	public boolean isCrossOpr() {
		return mCrossOpr;
	}	
	/**
	 * Meaningful only after a connect has started and the handshake has finished or failed.
	 */
	public long getOpenSessionTimecost() {
		return mOpenSessionDoneTime - mConnectStartTime;
	}
	
	public long getDnsWaitTime() {
		return mDnsWaitTime;
	}
	
	/**
	 * errorCode 0 means ready as is, and 1 means a redirect profile is available. Success also
	 * allows later overload resets.
	 */
	public void onOpenSessionSuccess(int errorCode)
	{
		mOpenSessionDoneTime = System.currentTimeMillis();
		mCurState = HANDSHAKE_INITED_STATE;
		mCanResetByOverload = true;
		SessionManager.Instance().onOpenSessionSuccess(this, errorCode);
	}
	
	/**
	 * Codes used in this class are 1 for DNS or connect failure, 2 for handshake failure, and 3
	 * for socket status 526 during the handshake.
	 */
	public void onOpenSessionFail(int errtorCode)
	{
		mOpenSessionDoneTime = System.currentTimeMillis();
		mCurState = HANDSHAKE_NO_INIT_STATE;
		SessionManager.Instance().onOpenSessionFail(this, errtorCode);
	}

	/************************************************************************/
	/* IConnectionCallback                                                                     */
	/************************************************************************/
	@Override
	public boolean onStart() {
		// Names the thread that calls onStart after the protocol, to tell TCP and HTTP sessions
		// apart.
		if (mServerProfile != null && mServerProfile.getProtocol() == 1) {
			Thread.currentThread().setName("TcpSession");
		} else if (mServerProfile != null && mServerProfile.getProtocol() == 2) {
			Thread.currentThread().setName("HttpSession");
		}
		return true;
	}

	/**
	 * Statistics are recorded on both outcomes before the handshake is sent or the failure is
	 * reported.
	 */
	@Override
	public boolean OnConnect(boolean bConnected, int errorCode) {
		if (bConnected) {
			connectStatistic(errorCode);
			sendHandShake();
		} else {
			connectStatistic(errorCode);
			onOpenSessionFail(1);
		}
		return true;
	}

	@Override
	public boolean OnDisconnect() {
		WnsLogUtils.i(TAG, String.format("[Session No:%d] ", mSessionNO) + "OnDisconnect");
		// Clears partly received bytes so they are not joined to data from a later connection.
		mWupBuffer.reset();

		
		if(mReqMgr != null)
		{
			mReqMgr.removeHandshakeRequest();
			mReqMgr.remainRequest(0);
		}
		
		return true;
	}

	@Override
	public boolean onError(int socketStatus) {
		WnsLogUtils.e(TAG, String.format("[Session No:%d] ", mSessionNO) + "onError socketStatus " + socketStatus);

		// During the handshake, an error fails the open. After it, the session drops to NO_INIT
		// and SessionManager gets the raw socket status. In any other state, the error is only
		// logged.
		switch (mCurState) {
		case HANDSHAKE_INITING_STATE:
			mReqMgr.removeHandshakeRequest();
			if(socketStatus == 526){
				onOpenSessionFail(3);
			}else{
				onOpenSessionFail(2);
			}
			break;
		case HANDSHAKE_INITED_STATE:
			mCurState = HANDSHAKE_NO_INIT_STATE;
			mReqMgr.remainRequest(0);
			SessionManager.Instance().onSessionError(this, socketStatus);
			break;
		default:
			WnsLogUtils.e(TAG, String.format("[Session No:%d] ", mSessionNO) + "onError wrong state = " + mCurState);
			break;
		}
		return true;
	}

	@Override
	public boolean OnTimeOut(int seq, int eventResults) {
		WnsLogUtils.d(TAG, String.format("[Session No:%d] ", mSessionNO) + "OnTimeOut seqNo = " + seq + ",reason = " + eventResults);
		
		// 514 resets the session, disconnects and reports. 527 and 515 each count one read timeout
		// toward the threshold. 530 comes from mWBSink.OnAddTimeOut. Any other reason is ignored.
		if(eventResults == 514) {
			mCurState = HANDSHAKE_NO_INIT_STATE;
			disConnect();
			SessionManager.Instance().onSessionError(this, 514);

		}else if(eventResults == 527 
				|| eventResults == 515) {
			mReqMgr.notifyReadTimeout(seq);
			mReadTimeoutCount += 1;
			
			checkIsReadTimeOutTooMany();
		} else if(eventResults == 530) {
			mReqMgr.addReadTimeout(seq);
		}
		return true;
	}

	@Override
	public boolean OnRecv(byte[] data) {
		if (mWupBuffer != null) {			
			int wakeLockId = -1;
			try {
                // A wake lock is held only when the app is not in the foreground, with a lifetime
                // of WakeLockOnRecvLife (default 1000). The finally block releases the id even
                // when it is still -1.
                if (!WnsGlobal.isForeground()) {
	                WakeLockManager mgr = WakeLockManager.getInstance();
	                wakeLockId = mgr.acquire(Global.getContext(), ConfigManager.getInstance().getSetting().getLong("WakeLockOnRecvLife", 1000));
                }
                
				mWupBuffer.append(data);
			} catch (WnsSocketExecption e) {
				WnsLogUtils.e(TAG, String.format("[Session No:%d] ", mSessionNO) + "OnRecv", e);
				disConnect();
				onError(e.errCode);
				return false;
			} catch (Exception e) {
                WnsLogUtils.e(TAG, String.format("[Session No:%d] ", mSessionNO) + "OnRecv", e);
                return false;
            } finally {
			    WakeLockManager mgr = WakeLockManager.getInstance();
                mgr.release(wakeLockId);
			}
		}
		return true;
	}

	@Override
	public boolean onSendBegin(int seqNo) {
		return mReqMgr.onSendBegin(seqNo);
	}

	@Override
	public boolean onSendEnd(int seqNo) {
		boolean isEnd = mReqMgr.onSendEnd(seqNo);
		// After each send ends, SessionManager is told the session is idle whenever isWaiting
		// holds.
		if (isWaiting()) {
			SessionManager.Instance().onIdle();
		}
		return isEnd;
	}

	/************************************************************************/
	/* WupBufferSink                                                                     */
	/************************************************************************/
	private WupBufferSink mWBSink = new WupBufferSink() {

		@Override
		public boolean OnRecvDownStream(byte[] lpBuf) {
			mReadTimeoutCount = 0;
			return mReqMgr.OnRecv(lpBuf);
		}

		@Override
		public boolean OnRecvTlv(boolean security, boolean compress,
				int nAppID, byte[] lpBuf) {
			mReadTimeoutCount = 0;
			return mReqMgr.onTlvRecv(security, compress, nAppID, lpBuf);
		}

		@Override
		public boolean OnAddTimeOut(int seqno) {
			// Timeouts raised by the buffer are reported as reason 530.
			return OnTimeOut(seqno, 530);
		}
	};
	
	/************************************************************************/
	/* MsgProc                                                                       */
	/************************************************************************/
	@Override
	public void OnMsgProc(int uMsg, Object wParam, int lParam) {


		switch (uMsg) {
		case MSG_CONNECT:
			if (mServerProfile == null) {
				WnsLogUtils.e(TAG, String.format("[Session No:%d] ", mSessionNO) + "OnMsgProc mServerProfile == null!!!");
				onOpenSessionFail(1);
				return;
			}
			long startTimeMs = System.currentTimeMillis();
			String ip = "";
			// A non-IP host is resolved through DomainManager. A null result fails the open with 1
			// before any connect attempt.
			if (!TextUtil.isIpFormat(mServerProfile.getServerIP())) {
				ip = DomainManager.Instance().getDomainIP(mServerProfile.getServerIP());
				if (ip == null) {
					onOpenSessionFail(1);
                    return;
				}
			} else {
				ip = mServerProfile.getServerIP();
			}
			WnsLogUtils.i(TAG, String.format("[Session No:%d] ", mSessionNO) + "connect " + mServerProfile);
			long currentTimeMs = System.currentTimeMillis();
			mDnsWaitTime = currentTimeMs - startTimeMs;
			mConnectStartTime = currentTimeMs;
			int connectTimeout = (int)ConfigManager.getInstance().getSetting().getLong("ConnectTimeout");
			if (mConn != null) {
				mConn.connect(ip, mServerProfile.getServerPort(), mServerProfile.getProxyIP(),
						mServerProfile.getPorxyPort(), connectTimeout, 0);
			}
			break;
		case MSG_HANDLE_REQUEST:
			Request request = (Request) wParam;
			if (request == null) {
				return;
			}

			if (mReqMgr != null) {
				// Skips requests no longer pending, for example ones removed between posting and
				// processing.
				if((mReqMgr.removePendingRequest(request) == null) ) {
					return;
				}
			}
			
			// Session ids are turned off over HTTP before the request is packed.
			if (mServerProfile != null && mServerProfile.getProtocol() == 2) {
				mReqMgr.setSessionIdSupported(false);
			}
			byte[] wupData = mReqMgr.handleRequest(request);
			// When packing fails, a handshake is rebuilt once and packed again. Any other request,
			// or a second handshake failure, gets 526 on the original request.
			if(wupData == null)
			{
				if("wns.handshake".equals(request.getCommand()))
				{
					int timeout = (int) ConfigManager.getInstance().getSetting().getLong("HandshakeTimeout");
					byte operator = Operator.Unknown.operatorCode();
					if (NetworkDash.isMobile()) {
						operator = Operator.getProviderCode(NetworkDash.getAccessPoint().getProvider().getName());
					} else if (NetworkDash.isWifi()) {
						operator = Operator.WIFI.operatorCode();
					}
					boolean tmpIsAllowRedirect = misAllowRedict;
					if (ApnInfo.getIPStack() == 2) {
						WnsLogUtils.d(TAG, "not support for ipv6-only stack redirect");
						tmpIsAllowRedirect = false;
					}
					HandShakeRequest reqhandshake = new HandShakeRequest(mUin, tmpIsAllowRedirect, new HandShakeListener(), (byte)mServerProfile.getServerType(), operator, (byte)0);
					reqhandshake.setReqeustTimeOut(timeout);
					if (mReqMgr != null) {
						mReqMgr.setSessionId(0);
					}
					wupData = mReqMgr.handleRequest(reqhandshake);
					if(wupData == null)
					{
						request.notifyError(526, "wns package error");
						return;
					}
				}
				else
				{
					request.notifyError(526, "wns package error");
					return;
				}
			}
			 
			// The request is stamped with the connection's address, port, queue time and type
			// before its data is handed to SendData.
			request.setServerIP(mConn.getServerIP());
			request.setServerPort(mConn.getServerPort());
			request.setPushQueueTime(System.currentTimeMillis());
			request.setProtocol(mConn.getConnectionType());
			mConn.SendData(wupData, request.getSeqNo(), request.getSendTimeout(), request.getRecvTimeout());
			break;
		case MSG_CHECK_TIMEOUT:
			// checkRequestsTimeout returns how many requests timed out in this pass, and the total
			// then feeds the threshold check.
			mReadTimeoutCount += mReqMgr.checkRequestsTimeout();
			
			checkIsReadTimeOutTooMany();
			break;
		case MSG_DISCONNECT:
			if (mConn != null) {
				mConn.disconnect();
			}
			break;
		default:
			WnsLogUtils.e(TAG, String.format("[Session No:%d] ", mSessionNO) + "OnMsgProc unknow uMsgID = " + uMsg);
			break;
		}
	}

	/**
	 * Returns false when there is no connection, when PostMessage throws NullPointerException, or
	 * when PostMessage refuses the message; only the last case is logged as a full queue.
	 */
	private boolean postMessage(int uMsg, Object wParam, int lParam) 
	{
		boolean result = false;
		if (mConn ==  null) {
			WnsLogUtils.e(TAG, String.format("[Session No:%d] ", mSessionNO) + "postMessage "+ uMsg + " mConn == null!!!!");
			return false;
		} else {
			try{
				result = mConn.PostMessage(uMsg, wParam, lParam, this);
			}catch(NullPointerException e){
				return false;
			}
		}

		if (!result) {
			WnsLogUtils.e(TAG, String.format("[Session No:%d] ", mSessionNO) + "mMessage must be full!!!!uMsg = " + uMsg);
		}
		
		return result;
	}
	
	/************************************************************************/
	/* RequestManagerSink                                                                     */
	/************************************************************************/
	private RequestManagerSink mRMSink = new RequestManagerSink() {
		public boolean isSendDone(int seq) {
			if (mConn != null) {
				return mConn.isSendDone(seq);
			} else {
				return false;
			}
		}

		public boolean reSend(Request request)
		{
			return handleRequest(request);
		}


		public int getSessionNo() {
			return mSessionNO;
		}

		@Override
		public void onSessionError(int errCode) {
			// 621 triggers a reset only after a successful handshake and only when
			// EnableResetOverload (default 1) equals 1. Every other code goes to onError.
			if (errCode == 621) {
				WnsLogUtils.d(TAG, "[Session No:" + mSessionNO + "]: onResetSessionCallback，errCode:" + errCode +" canResetByOverload:" +mCanResetByOverload);
				if (mCanResetByOverload) {
					if ((int)ConfigManager.getInstance().getSetting().getLong("EnableResetOverload", 1) == 1) {
						handleResetWithOverload(errCode);
					} else {
						WnsLogUtils.w(TAG, "ignore to trigger reset when overload");
					}
				}
			} else {
				onError(errCode);
			}
		}
	};

	/************************************************************************/
	/* other                                                                     */
	/************************************************************************/
	private void checkIsReadTimeOutTooMany() {
		if(mReadTimeoutCount >= ConfigManager.getInstance().getSetting().getLong("TimeoutRetryThreshold")) {
			WnsLogUtils.e(TAG, String.format("[Session No:%d] ", mSessionNO) + "checkIsReadTimeOutTooMany mReadTimeoutCount = "
					+ mReadTimeoutCount + ",force reconnect");
			disConnect();
			mReqMgr.remainRequest(0);
			mReadTimeoutCount = 0;
			SessionManager.Instance().onSessionError(this, 515);
		}
	}
	
	/**
	 * Skipped when no network is available, and for failed HTTP connects. Success codes are
	 * replaced by a per-server-type code. Failure codes are replaced by a runtime-state code when
	 * the state matches. A second record is made when SessionConst reports a new APN.
	 */
	private void connectStatistic(int errCode) {
		if(!NetworkDash.isAvailable()) {
			return;
		}

		if (mServerProfile!= null && mServerProfile.getProtocol() == 2 && errCode != 0) {
			return;
		}
		
		String signalStrength = "";
		if (NetworkDash.isMobile()) {
			signalStrength = "signalStrength = " + NetworkDash.getCellLevel();
		}else{
			signalStrength = "signalStrength = " + WifiDash.getSignalLevel();
		}
		
		String info = "connect result:[" + mServerProfile + ", " + signalStrength;
		
		String ipStr = "";
		int portInt = 0;

		long timecost = System.currentTimeMillis() - mConnectStartTime;
		// Example: server type 3 succeeds and logs 543; type 7 falls to default and logs 0.
		if (errCode == 0) {
			switch (mServerProfile.getServerType()) {
			case 1:
				errCode = 541;
				break;
			case 2:
				errCode = 542;
				break;
			case 3:
				errCode = 543;
				break;
			case 4:
				errCode = 544;
				break;
			case 5:
				errCode = 545;
				break;
			case 6:
				errCode = 546;
				break;
			case 8:
				errCode = 572;
				break;
			default:
				errCode = 0;
			}
			
			WnsLogUtils.i(TAG, String.format("[Session No:%d] ", mSessionNO) + info + ",timecost = " + timecost + "ms,errorCode = " + errCode + "]");
		} else {
			WnsGlobal.RuntimeState state = WnsGlobal.getRuntimeState();
			if (state == WnsGlobal.RuntimeState.Foreground) {
				errCode = 564;
			} else if (state == WnsGlobal.RuntimeState.Background) {
				errCode = 565;
			} else if (state == WnsGlobal.RuntimeState.PowerSaving) {
				errCode = 566;
			}
			
			WnsLogUtils.w(TAG, String.format("[Session No:%d] ", mSessionNO) + info + ",timecost = " + timecost + "ms,errorCode = " + errCode + "]");
		}

		if (mConn != null) {
			ipStr = mConn.getServerIP();
		}

		if (mConn != null) {
			portInt = mConn.getServerPort();
		}

		Statistic stat = AccessCollector.getInstance().create();
		stat.setValue(10, "wns.internal.connect");
		stat.setValue(15, ipStr);
		stat.setValue(16, portInt);
		stat.setValue(9, mUin);
		stat.setValue(12, timecost);
		stat.setValue(11, errCode);
		stat.setValue(17, info);
		AccessCollector.getInstance().collect(stat);

		if (SessionConst.isNewApn()) {
			Statistic statFirst = AccessCollector.getInstance().create();
			statFirst.setValue(10, "wns.internal.connect.first");
			statFirst.setValue(15, ipStr);
			statFirst.setValue(16, portInt);
			statFirst.setValue(9, mUin);
			statFirst.setValue(12, timecost);
			statFirst.setValue(11, errCode);
			statFirst.setValue(17, info);
			AccessCollector.getInstance().collect(statFirst);
		}
	}

	/**
	 * Returns the text before the first "/", or the whole string when it contains none; null or
	 * empty input gives "".
	 */
	private String clientInfoToClientIp(String clientInfoStr) {
		if (clientInfoStr == null || clientInfoStr.length() < 1) {
			return "";
		}

		String[] splitedClientInfo = null;
		try{
			splitedClientInfo = clientInfoStr.split("/");
		}catch (PatternSyntaxException e) {
			return "";
		}

		if (splitedClientInfo == null || splitedClientInfo.length < 1) {
			return "";
		}

		String clientIp = splitedClientInfo[0];
		return clientIp;
	}

	//clientInfo:[ip]/.../[net_operator_type]
	private void setWifiOperator(String clientInfo) {
		IpInfoManager mgr = ConfigManager.getInstance().getIpInfoManager();
		if (mgr == null) {
			return;
		}

		String[] splitedClientInfo = null;
		try{
			splitedClientInfo = clientInfo.split("/");
		}catch (PatternSyntaxException e) {
			return;
		}

		if (splitedClientInfo == null || splitedClientInfo.length < 1) {
			return;
		}

		String ip = splitedClientInfo[0];
		AccessCollector.getInstance().setClientIP(ip);

		int subLength = splitedClientInfo.length;
		String operatorStr = splitedClientInfo[subLength - 1];
		try {
			int operatorId = Integer.parseInt(operatorStr);
			//3:CMCT; 5:Unicom; 8:CMCC
			mgr.setOperator(operatorId);
			doNetMatchStatistic(operatorId);

		} catch (NumberFormatException e) {
			return;
		}
	}

	/**
	 * Skipped on Wi-Fi. Bit 2 means the preferred ISP differs from the current one, bit 1 that it
	 * differs from the configured one, and bit 0 that the current and configured ones differ. For
	 * example, when only the current ISP differs, the flag is 4|1 = 5.
	 */
	private void doNetMatchStatistic(int ispType) {
		if (NetworkDash.isWifi()) {
			return;
		}

		int netFlag = 0;

		byte uin_prefer_isp = 0;

		switch (ispType) {
			case 3:
				uin_prefer_isp = Operator.CMCT.operatorCode();
				break;
			case 8:
				uin_prefer_isp = Operator.CMCC.operatorCode();
				break;
			case 5:
				uin_prefer_isp = Operator.Unicom.operatorCode();
				break;
			default:
				break;
		}
		int curr_net_isp = convertToIsp(NetworkDash.getProvider());
		int cfg_net_isp = convertToIsp(NetworkDash.getProvider(true));

		if (uin_prefer_isp != curr_net_isp) {
			netFlag |= (1<<2);   //bit8-bit0第3位
		}

		if (uin_prefer_isp != cfg_net_isp) {
			netFlag |= (1<<1);   //bit8-bit0第2位
		}

		if (curr_net_isp != cfg_net_isp) {
			netFlag |= (1<<0);   //bit8-bit0第1位
		}

		String imsi = NetworkDash.getIMSI();
		Statistic stat = AccessCollector.getInstance().create();
		stat.setValue(10, "wns.internal.netmatchinfo");
		stat.setValue(11, netFlag);
		stat.setValue(17, uin_prefer_isp+"|"+NetworkDash.getApnName()+"|"+imsi);
		stat.setValue(9, mUin);
		AccessCollector.getInstance().collect(stat);
	}

	/**
	 * Null and unlisted providers both map to 0.
	 */
	private int convertToIsp(ServiceProvider isp) {
		if (isp == null) {
			return 0; //未知
		} else if (isp == ServiceProvider.CHINA_MOBILE) {
			return 1; //中国移动
		} else if (isp == ServiceProvider.CHINA_UNICOM) {
			return 2; //联通
		} else if (isp == ServiceProvider.CHINA_TELECOM) {
			return 3;//中国电信
		}
		return 0;  //未知
	}
	public int getSessionNO() {
		return mSessionNO;
	}
	
	public void setSessionNO(int sessionNO) {
		mSessionNO  = sessionNO;
	}

	public boolean isFirstHBBack() {
		return firstHBBack;
	}

	public void setFirstHBBack(boolean firstHBBack) {
		this.firstHBBack = firstHBBack;
	}

	public long getLastReqTime() {
		return lastReqTime;
	}
	
	/**
	 * State is reset first so the session stops counting as available. The disconnect is then
	 * posted, and pending requests are handled with errCode before SessionManager is told.
	 */
	public void handleResetWithOverload(int errCode) {
		//重置状态，断开连接，清空发送队列，再上报错误
			mCurState = HANDSHAKE_NO_INIT_STATE;
			disConnect();
			mReqMgr.remainRequest(errCode);
			SessionManager.Instance().onSessionError(this, errCode);
	}
}
