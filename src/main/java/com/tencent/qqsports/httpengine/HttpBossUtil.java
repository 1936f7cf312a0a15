/*
 * Reports the result of one HTTP request as a custom statistics event named
 * itil_cgi_access_quality. Each call must first pass a shared three-second throttle, then the
 * report switch and a network check. It then builds a Properties object holding the domain, path,
 * return code, message, server ip, timings, network type, channel and retry data, and sends it.
 * Failed requests are always sent, while successful ones are sampled at the configured report
 * rate. convertRespCode is a separate mapping that moves return codes into distinct numeric
 * ranges.
 */
package com.tencent.qqsports.httpengine;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.httpengine.http.HttpConstant;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.logger.Loger;

import java.util.Properties;
import java.util.Random;

/**
 * http调用上报工具类
 * 
 */
public class HttpBossUtil {
	private static final String TAG = HttpBossUtil.class.getSimpleName();

	//last report time to limit report frequency
	private static long lastReportTime = 0;

	//report sample rate
	private static final Random mRandom = new Random();

	//3s的上报间隔
	private static final long REPORT_INTERVAL =  3 * 1000;


	/**
	 * 上报httpstat信息到boss
	 * @param netRequest 该次请求的原始请求,为了获取重试次数
	 * @param respCode 返回码 conn失败或者http返回错误码
	 * @param retMsg HttpCallback回调的msg
	 * @param throwable 异常,只在失败时包含
	 * @param domain 请求的域名
	 * @param path 请求的具体path
	 * @param ip 请求的服务器ip地址
	 * @param reqStartTime 请求开始时间
	 * @param connectedTime 服务器连接时间
	 * @param receivedFinishTime 收数据结束时间
	 * */
	public static void bossHttpStat(NetRequest netRequest, int respCode, String retMsg, Throwable throwable,
							 String domain, String path, String ip, long reqStartTime,
							 long connectedTime, long receivedFinishTime) {
		try {
			// The throttle runs first and records the time whenever it passes. A call later
			// dropped by the report switch, the network check or sampling therefore still blocks
			// other reports for three seconds.
			if (!isReportIntervalOK()) {
				Loger.i(TAG, "bossHttpStat, abandon report, code = " + respCode + ", retMsg = " + retMsg
						+ ", domain = " + domain + ", path = " + path + ", ip = " + ip
						+ ", reqStartTime = " + reqStartTime + ", connectedTime = " + connectedTime
						+ ", receivedFinishTime = " + receivedFinishTime);
				return;
			}

			if (!HttpEngineConfig.isReportApi() || !SystemUtil.isNetworkAvailable()) {
				return;
			}

			int retryStep = 0;
			if (netRequest != null) {
				retryStep = netRequest.getRetryStep();
			}

			Properties prop = WDKBossStat.obtainProperty();
			//DOMAIN, CGI
			WDKBossStat.putKeValueToProperty(prop, "domain", domain);
			WDKBossStat.putKeValueToProperty(prop, "cgi", path);
			// RETCODE & MSG
			int tmpCode = respCode;
			// A throwable takes priority: its converted code replaces respCode both in the report
			// and in the success test below.
			if (throwable != null) {
				tmpCode = HttpConstant.convertExceptionToCode(throwable);
				WDKBossStat.putKeValueToProperty(prop, "retcode", String.valueOf(tmpCode));
				WDKBossStat.putKeValueToProperty(prop, "msg", throwable.toString());
			} else {
				// 正常返回码
				WDKBossStat.putKeValueToProperty(prop, "retcode", String.valueOf(respCode));
				WDKBossStat.putKeValueToProperty(prop, "msg", retMsg);
			}
			// SVRIP
			WDKBossStat.putKeValueToProperty(prop, "svr_ip", ip);
			//CONNTIME & RECVTIME
			long connTime = 0;
			long recvTime = 0;

			// Each interval is computed only when both of its timestamps are positive, and it is
			// clamped at 0. For example, start 1000, connected 1250 and finished 1900 give
			// conn_time 250 and trans_time 650.
			if((connectedTime > 0) && (reqStartTime > 0)) {
				connTime = connectedTime - reqStartTime;
				connTime = Math.max(0, connTime);
			}

			if((receivedFinishTime > 0) && (connectedTime > 0)) {
				recvTime = receivedFinishTime - connectedTime;
				recvTime = Math.max(0, recvTime);
			}

			Loger.d(TAG, "startTime: " + reqStartTime + ", connctedTime: " + connTime + ", transTime: " + recvTime
					+ ", statusCode: " + respCode + ", retryStep: " + retryStep);
			WDKBossStat.putKeValueToProperty(prop, "conn_time", String.valueOf(connTime));
			WDKBossStat.putKeValueToProperty(prop, "trans_time", String.valueOf(recvTime));
			//DEVTPYE & NETTYPE & MODULEID
			WDKBossStat.putKeValueToProperty(prop, "devtype", String.valueOf(2));
			WDKBossStat.putKeValueToProperty(prop, "nettype", SystemUtil.getNetworkTypeDesc());
			WDKBossStat.putKeValueToProperty(prop, "module_id", String.valueOf(0));//设置为默认值0
			WDKBossStat.putKeValueToProperty(prop, "retry_step", String.valueOf(retryStep));
			WDKBossStat.putKeValueToProperty(prop, "retry_flag", retryStep > 0 ? "1" : "0");
			//TMACID
			WDKBossStat.putKeValueToProperty(prop, "market_id", String.valueOf(SystemUtil.getInstallChannel()));

			//是否成功
			if (HttpUtils.isHttpSuccess(tmpCode)) {
				// nextDouble returns a value in [0,1), so a rate of 0.1 sends about one success in
				// ten, a rate of 0 sends none, and a rate of 1 or more sends all of them.
				if (isSampleOk()) {
					WDKBossStat.putKeValueToProperty(prop, "sample_rate", String.valueOf(HttpEngineConfig.getReportRate()));
					//Add report action...
					WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "itil_cgi_access_quality",
							false, prop);
				}
			} else { //失败的请求100%上报
				WDKBossStat.putKeValueToProperty(prop, "sample_rate", "1");
				WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "itil_cgi_access_quality",
						false, prop);
			}
		} catch (Exception e) {
			// Any exception while building or sending the report is logged and swallowed, so
			// reporting never fails the caller.
			Loger.e(TAG, "bossHttpStat, error = " + e);
		}
	}

	/**
	 * 上报间隔的控制
	 * @return true if the report time interval is ok, false otherwise
	 */
	private static boolean isReportIntervalOK() {
		boolean reportFlag = false;
		long curTime = System.currentTimeMillis();
		// More than REPORT_INTERVAL must have passed, strictly. The first call always passes
		// because lastReportTime starts at 0.
		if (curTime - lastReportTime > REPORT_INTERVAL) {
			reportFlag = true;
			lastReportTime = curTime;
		}
		return reportFlag;
	}
	
	/**
	 * 是否在指定概率内
	 * @return true only if report rate meet.
     */
	private static boolean isSampleOk() {
	    return HttpEngineConfig.getReportRate() > mRandom.nextDouble();
    }

	/**
	 * 转换返回码: 0保持不变, 正数(服务端)加上2000000, 负数(客户端)转换为2010000 - code
	 */
	public static int convertRespCode(int respCode) {
		// 0 stays 0, a positive code such as 404 becomes 2000404, and a negative code such as -3
		// becomes 2010003.
		if (respCode == 0) {
			return respCode;
		} else if (respCode > 0) {
			return 2000000 + respCode;
		} else {
			return 2010000 - respCode;
		}
	}
}
