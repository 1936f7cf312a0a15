/*
 * Sends one HTTP request by trying each address that AccessParam derives from the URL, in order,
 * with a new HttpUrlConnectionStack for each attempt. The loop stops on success, on the last
 * address, on certain error codes, or when the time budget runs low. execute records per-attempt
 * state (current address, real URL, stack) that doReport later reads to build its two report maps,
 * so doReport does nothing until execute has created a stack. Each failed attempt that is followed
 * by another is reported with forceReport true, and cancel aborts whichever stack is live.
 */
package com.tencent.halley.common.channel.http;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.halley.common.base.AccessIP;
import com.tencent.halley.common.base.ApnInfo;
import com.tencent.halley.common.base.SettingsQuerier;
import com.tencent.halley.common.base.schedule.IDomainAccessInfoProvider;
import com.tencent.halley.common.channel.IpSelector;
import com.tencent.halley.common.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectRetryHttpTask extends AbsHttpTask {
    public boolean notUploadSelfReq = true;
    private HttpResponseData httpRsp;
    private HttpUrlConnectionStack httpUrlConnectionStack;
    private String realReqUrl;
    private AccessParam accessParam;
    private AccessIP currentAccessIp;
    private String serviceid_for_report;
    private boolean isSwitchFromProxy = false;
    private boolean useScheduleInfo = false;
    private String appScene;

    private int switchCode;

    private boolean enableRetry;

    private IDomainAccessInfoProvider domainAccessInfoProvider;

    private int reqReason = -1;

    private IpSelector ipSelector = IpSelector.getInstance();

    /**
     * Static, so the keep-alive check below runs once for all instances, not once per task.
     */
    private static boolean executeBanSysKeepAlive = false;


    private void disableConnectionReuseIfNecessary() {
        if (!executeBanSysKeepAlive) {
            executeBanSysKeepAlive = true;

            try {
                // Keep-alive is turned off process-wide only on SDK levels below 8, and any
                // exception from the check is swallowed.
                if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT < 8)) {
                    System.setProperty("http.keepAlive", "false");
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Builds a task with no proxy switch, switch code 0 and an empty app scene, and passes isAcs
     * through as enableRetry.
     */
    public static DirectRetryHttpTask forInner(String url, boolean useGetMethod, Map<String, String> headers,
                                               byte[] body, int timeout, String uniqueId, boolean isAcs, IDomainAccessInfoProvider provider) {
        return new DirectRetryHttpTask(url, useGetMethod, headers, body, timeout, uniqueId, false, 0, isAcs, provider, "");
    }

    public DirectRetryHttpTask(String url, boolean useGetMethod, Map<String, String> headers,
                               byte[] body, int timeout, String uniqueId, boolean isSwitchFromProxy, int switchCode, boolean isAcs, IDomainAccessInfoProvider provider, String appScene) {
        this.currentUrl = url;
        this.useGetMethod = useGetMethod;
        this.headers = headers;
        this.body = body;
        this.timeout = timeout;
        this.uniqueId = uniqueId;
        this.isSwitchFromProxy = isSwitchFromProxy;
        this.switchCode = switchCode;
        this.enableRetry = isAcs;
        this.domainAccessInfoProvider = provider;
        this.appScene = appScene;

    }


    @Override
    public boolean cancel() {
        isAbort = true;
        if (httpUrlConnectionStack != null) {
            httpUrlConnectionStack.cancel();
        }
        // Returns false even when a live stack was cancelled.
        return false;
    }


    @Override
    public void doReport(boolean forceReport) {
        if (httpUrlConnectionStack == null) {
            return;
        }

        if (checkNetworkError) {
            httpUrlConnectionStack.checkNetworkError = true;
        }

        Map<String, String> reqBaseInfo = new HashMap<String, String>();
        // Retry-loop reports are forced and carry B46 instead of the elapsed cost.
        if (!forceReport) {
            reqBaseInfo.put("B22", bizCost + "");//耗时
        } else {
            reqBaseInfo.put("B46", "1");
        }

        if (!Utils.isEmpty(serviceid_for_report)) {
            reqBaseInfo.put("B15", serviceid_for_report);
        }

        if (!Utils.isEmpty(appScene)) {
            reqBaseInfo.put("B54", appScene);
        }

        Map<String, String> detailInfo = new HashMap<String, String>();

        detailInfo.put("B82", uniqueId);

        if (isSwitchFromProxy) {
            reqBaseInfo.put("B52", "1");

            reqBaseInfo.put("B58", switchCode + "");
        }

        detailInfo.put("B44", bizUrl);

        // B49 is added only when the URL actually requested differs from bizUrl, as happens when
        // an address replaced the host.
        if (!TextUtils.isEmpty(bizUrl) && !bizUrl.equals(realReqUrl)) {
            detailInfo.put("B49", realReqUrl);
        }

        if (currentAccessIp != null) {
            if (!currentAccessIp.isHttpUrlAccess()) {
                detailInfo.put("B10", currentAccessIp.toDbText());
            }

            if (currentAccessIp.useDomainCode != -1) {
                detailInfo.put("B45", currentAccessIp.useDomainCode + "");
            }

            detailInfo.put("B202", (int) currentAccessIp.getIpType() + "");
            detailInfo.put("B204", currentAccessIp.getScheduleIndex() + "");
            detailInfo.put("B203", (useScheduleInfo ? 1 : 0) + "");
        }

        detailInfo.put("B53", tryIndex.get() + "");//尝试次数

        if (!TextUtils.isEmpty(accessParam.scheCode)) {
            detailInfo.put("B26", accessParam.scheCode);
        }

        if (bizHasForceRet) {
            detailInfo.put("B97", "1");
        }

        httpUrlConnectionStack.doReport(reqBaseInfo, detailInfo);
    }

    @Override
    public HttpResponseData execute() {
        disableConnectionReuseIfNecessary();

        // If the address list is empty the loop never runs, and this default response with error
        // code 0 and status 0 is returned.
        httpRsp = new HttpResponseData(0, "", 0);

        URL urlObj = null;
        String domained = null;
        try {
            urlObj = new URL(currentUrl);
            domained = urlObj.getHost();
        } catch (MalformedURLException e) {
            // A malformed URL returns -300 before any stack exists, so a later doReport returns at
            // once.
            httpRsp.errorCode = -300;
            return httpRsp;
        }

        accessParam = new AccessParam(urlObj, currentUrl);

        boolean isHttps = urlObj.getProtocol().toLowerCase().startsWith("https");
        List<AccessIP> ipList = accessParam.getRealAccessList(ipSelector, enableRetry, isHttps);

        int count = ipList.size();
        long start = SystemClock.elapsedRealtime();
        int _timeout = timeout;
        // With several addresses the first attempt gets half the budget, e.g. 10000 ms gives 5000
        // ms.
        if (count > 1) {
            _timeout = timeout / 2;
        }

        for (int j = 0; j < count; ++j) {

            tryIndex.incrementAndGet();

            currentAccessIp = ipList.get(j);

            // useScheduleInfo is never reset, so once any schedule address is tried, feedback
            // stays enabled for all later attempts.
            if (currentAccessIp.isScheduleIp()) {
                useScheduleInfo = true;
            }

            realReqUrl = accessParam.accessIpToUrlStr(currentAccessIp);

            httpUrlConnectionStack = new HttpUrlConnectionStack(domained, realReqUrl, useGetMethod, headers, body, _timeout, uniqueId);
            // Attempts after the first, and every attempt of a task switched from a proxy, are
            // always reported.
            if (j != 0 || isSwitchFromProxy) {
                httpUrlConnectionStack.mustReport = true;
            }

            if (ApnInfo.isWap() && j != 0) {
                httpUrlConnectionStack.needWapHandle = true;
            }

            httpUrlConnectionStack.index = tryIndex.get();

            httpUrlConnectionStack.notUploadSelfReq = notUploadSelfReq;

            httpRsp = httpUrlConnectionStack.execute();
            // A network error or a 5xx status is fed back to the selector only while the network
            // looks usable and a schedule address has been used.
            if (httpUrlConnectionStack.checkNetworkError || httpRsp.httpStatus >= 500) {
                if (ApnInfo.isNetworkOk()) {
                    if (useScheduleInfo) {
                        ipSelector.feedbackHttpResult(domained, currentAccessIp, httpRsp.errorCode, httpRsp.httpStatus);
                    }
                }
            }

            // Later attempts get the whole remaining budget rather than half, e.g. 10000 ms total
            // with 4200 ms elapsed leaves 5800 ms.
            _timeout = (int) (timeout - (SystemClock.elapsedRealtime() - start));

            boolean allowedNoNextTry = false;
            boolean isOk = false;
            if (httpRsp.errorCode == 0 && httpRsp.httpStatus >= 200 && httpRsp.httpStatus < 400) {
                isOk = true;
            }
            // Stops on a 2xx or 3xx success, on the last address, on error codes -20, -300 or
            // -306, or when 200 ms or less remains.
            if (isOk
                    || j == count - 1 || httpRsp.errorCode == -20 || httpRsp.errorCode == -300 || httpRsp.errorCode == -306 || _timeout <= 200) {
                allowedNoNextTry = true;
            }


            if (!allowedNoNextTry) {
                // On error -4 a retry waits until the gap from the direct_nonet_retry_gap setting
                // (3000 by default in this call) has passed since the attempt began. If the
                // attempt already took that long, the loop stops instead.
                if (httpRsp.errorCode == -4) {

                    int gap = SettingsQuerier.queryInt("direct_nonet_retry_gap", 0, 10000, 3000);

                    if (httpUrlConnectionStack.costTime >= gap) {
                        allowedNoNextTry = true;
                    } else {
                        // Sleeps for the rest of the gap, e.g. gap 3000 with 1000 ms cost asks for
                        // 2000 ms, limited by Utils.LimitValue with 200 and the gap.
                        SystemClock.sleep(Utils.LimitValue((int) (gap - httpUrlConnectionStack.costTime), 200, gap, 200));
                    }
                }
            }

            if (allowedNoNextTry) {
                break;
            }

            // The failed attempt is reported here, before the next iteration replaces the stack
            // that doReport reads.
            doReport(true);
        }

        // Holds the response of the last attempt made.
        return httpRsp;
    }


    public void setReportServiceid(String serviceId) {
        this.serviceid_for_report = serviceId;
    }

    public void setReqReason(int reqReason) {
        this.reqReason = reqReason;
    }

}
