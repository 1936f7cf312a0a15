/*
 * Keeps fallback addresses for one configured domain and tracks which of them worked, so a host
 * with no cached DNS answer can still get an IP. It also counts connection failures per IP; those
 * counts are written on a background handler thread and read by FilterIpPolicy to decide which
 * address to try first. All state is static and shared by every caller. setHostDefaultIP must run
 * before getHostDefaultIP can return a fallback, and updateHttpResult feeds the counts that
 * checkIPConnectResult reads.
 */
package com.tencent.httpdns;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.httpdns.httpdns3.logic.DnsCacheManager;
import com.tencent.httpdns.httpdns3.policy.IpPolicy;
import com.tencent.httpdns.model.IPResultItem;
import com.tencent.httpdns.utils.LoggerAdapter;
import com.tencent.httpdns.utils.ReportHelper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultIpPolicy {
    public static final String TAG = "com.tencent.httpdns-DefaultIP";
    private static String sDefaultDomain = "";
    /**
     * Fallback entries in configured order; getHostDefaultIP scans from index 0, so earlier
     * entries are preferred among equal statuses.
     */
    private static ArrayList<DefaultIPItem> sDefaultIPlist = new ArrayList<DefaultIPItem>();
    private static final int DEFAULTIPITEM_STATUS_UNKNOWM = 0;
    private static final int DEFAULTIPITEM_STATUS_SUCCESS = 1;
    private static final int DEFAULTIPITEM_STATUS_FAILED = 2;

    /**
     * Failure records keyed by IP string; written only on the handler thread and read from caller
     * threads, hence the concurrent map.
     */
    private static final ConcurrentHashMap<String, IPResultItem> sIPResultMap = new ConcurrentHashMap<>();
    /**
     * A count of failures rather than a duration: three or more recent failures block an IP.
     */
    private static final long IPRESULT_FAIL_TIME = 3L;
    /**
     * 10*60*1000 = 600000 ms, so an IP is blocked for ten minutes after its latest failure.
     */
    private static final long IPRESULT_RETRY_TIME_INTERVAL = 10*60*1000L;

    private static final HandlerThread UPDATE_THREAD = new HandlerThread("httpdns_cachedip_thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
    private static Handler sHandler;

    static {
        // The thread must be started before getLooper() returns a usable looper for the handler.
        UPDATE_THREAD.start();
        sHandler = new Handler(UPDATE_THREAD.getLooper());
    }

    private static class DefaultIPItem{
        String ipAddress = "";
        int status = DEFAULTIPITEM_STATUS_UNKNOWM;
    }

    /**
     * Replaces the whole list only when both arguments are non-empty; otherwise the previous
     * domain and list stay. For example, "a;b" gives two entries with unknown status. Split drops
     * trailing empty pieces, but a leading ';' yields an empty entry.
     */
    public static void setHostDefaultIP(String defaultHost, String ips) {
        LoggerAdapter.defaultLogger.log(4, TAG, "setHostDefaultIP, defaultHost:" + defaultHost + ", ip:" + ips);
        if (!TextUtils.isEmpty(defaultHost) && !TextUtils.isEmpty(ips)) {
            sDefaultDomain = defaultHost;
            sDefaultIPlist.clear();
            String[] iplist = ips.split(";");
            for (String i : iplist) {
                DefaultIPItem item = new DefaultIPItem();
                item.ipAddress = i;
                sDefaultIPlist.add(item);
            }
        }
    }

    /**
     * Updates every entry equal to ip, so duplicates in the configured list all change together;
     * an unknown ip changes nothing.
     */
    public static void setDefaultIPStatus(String ip, boolean succ){
        LoggerAdapter.defaultLogger.log(3, TAG, "setDefaultIPStatus, ip:" + ip + ", succ:" + succ);
        if(!TextUtils.isEmpty(ip)) {
            for (int i=0; i < sDefaultIPlist.size(); i++){
                DefaultIPItem item = sDefaultIPlist.get(i);
                if(!TextUtils.isEmpty(item.ipAddress)){
                    if(item.ipAddress.equals(ip)){
                        if(succ){
                            item.status = DEFAULTIPITEM_STATUS_SUCCESS;
                        }else{
                            item.status = DEFAULTIPITEM_STATUS_FAILED;

                        }
                    }
                }
            }

        }
    }

    /**
     * The cached DNS answer wins; the fallback is used only when usedefault is set, the cache
     * returns empty, and hostname contains the configured domain as a substring. Returns "" when
     * no rule applies.
     */
    public static String getHostDefaultIP(String hostname, boolean usedefault) {
        String dnsip = "";
        if (!TextUtils.isEmpty(hostname)) {
            dnsip = DnsCacheManager.getInstance().getIp(hostname);
            if (usedefault && TextUtils.isEmpty(dnsip)) {
                if (!TextUtils.isEmpty(sDefaultDomain) && hostname.contains(sDefaultDomain)) {
                    if (sDefaultIPlist.size() > 0) {
                        boolean gotIt = false;
                        for (int i=0; i < sDefaultIPlist.size(); i++) {
                            if (sDefaultIPlist.get(i).status == DEFAULTIPITEM_STATUS_SUCCESS) {
                                dnsip = sDefaultIPlist.get(i).ipAddress;
                                gotIt = true;
                                break;
                            }
                        }
                        // Example: statuses [FAILED, UNKNOWN] give no success here, so the second
                        // entry is chosen.
                        if (!gotIt) { //没有成功的ip时，选择未知的ip
                            for (int i=0; i < sDefaultIPlist.size(); i++) {
                                if (sDefaultIPlist.get(i).status == DEFAULTIPITEM_STATUS_UNKNOWM) {
                                    dnsip = sDefaultIPlist.get(i).ipAddress;
                                    gotIt = true;
                                    break;
                                }
                            }
                        }
                        // Every entry has failed, so all are reset to unknown and the first is
                        // returned, giving each address a fresh chance on later calls.
                        if (!gotIt) { //重置各个ip的状态
                            for (int i=0; i < sDefaultIPlist.size(); i++) {
                                sDefaultIPlist.get(i).status = DEFAULTIPITEM_STATUS_UNKNOWM;
                            }
                            dnsip = sDefaultIPlist.get(0).ipAddress;
                        }
                    }
                }
            }
        }
        LoggerAdapter.defaultLogger.log(3, TAG, "getHostDefaultIP, hostname: " + hostname + ", ip: " + dnsip);
        return dnsip;
    }

    /**
     * Delegates entirely to the cache manager; this wrapper only adds logging.
     */
    public static String getUnusedIp(String host, String usedips){
        String dnsip = DnsCacheManager.getInstance().getUnusedIp(host, usedips);
        LoggerAdapter.defaultLogger.log(4, TAG, "getUnusedIp.host=" + host + ",usedips=" + usedips + ",unused=" + dnsip);
        return dnsip;
    }

    /**
     * Posting to the single handler thread serializes all read-modify-write steps on a failure
     * record, so concurrent reports cannot interleave.
     */
    public static void updateHttpResult(String host, String ip, int errcode){
        sHandler.post(new UpdateResultTask(host, ip, errcode));
    }

    private static class UpdateResultTask implements Runnable {
        private String host = "";
        private String ip = "";
        private int errcode = 0;
        public UpdateResultTask(String host, String ip, int errcode) {
            this.host = host;
            this.ip = ip;
            this.errcode = errcode;
        }

        @Override
        public void run() {
            if(!TextUtils.isEmpty(ip)){
                IPResultItem item = sIPResultMap.get(ip);
                if(item == null){
                    item = new IPResultItem();
                    item.mIp = ip;
                }
                // Only codes 1 to 99 count as failures; 0, negatives and codes of 100 or more
                // clear the record. A new item reaches the map only on failure.
                if(errcode > 0 && errcode < 100){
                    item.mFailCount++;
                    item.mLastFailTime = SystemClock.elapsedRealtime();
                    sIPResultMap.put(ip, item);
                }else{
                    item.reset();
                    sIPResultMap.remove(ip);
                }
            }
        }
    }

    /**
     * Returns true (usable) for empty IPs and IPs with no record. Example: a fail count of 3 with
     * the last failure 5 minutes ago gives false. At 11 minutes it gives true, though the count
     * stays at 3 until a success clears it.
     */
    public static boolean checkIPConnectResult(String ip){
        boolean result = true;
        if(!TextUtils.isEmpty(ip)){
            IPResultItem item = sIPResultMap.get(ip);
            if(item != null){
                if(item.mFailCount >= IPRESULT_FAIL_TIME && SystemClock.elapsedRealtime()-item.mLastFailTime <= IPRESULT_RETRY_TIME_INTERVAL){
                    result = false;
                    LoggerAdapter.defaultLogger.log(3, TAG, "checkIPConnectResult.ip=" + ip + ",failcount=" + item.mFailCount);
                }
            }
        }
        return result;
    }

    private static void checkUseLocalIp(String host, String ip){
        if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)){
            boolean localip = false;
            List<String> iplist = DnsCacheManager.getInstance().getIpList(host);
            if(iplist!=null && iplist.size()!=0){
                for(String localipStr:iplist){
                    if(localipStr.equals(ip)){
                        localip = true;
                        break;
                    }
                }
                if(!localip){
                    // report, use local ip
                    ReportHelper.reportUseLocalipSucc(host,ip);
                    LoggerAdapter.defaultLogger.log(3, TAG, "checkUseLocalIp.host=" + host + ",ip=" + ip);
                }
            }
        }
    }

    /**
     * Reorders addresses so the first one is, where possible, one not currently blocked by
     * checkIPConnectResult. The scan starts at a random index to spread load, and the remaining
     * addresses keep their original order.
     */
    public static class FilterIpPolicy extends IpPolicy {
        @Override
        public InetAddress[] sort(InetAddress[] inetAddresses) {
            if(inetAddresses == null || inetAddresses.length == 0){
                return inetAddresses;
            }
            int resIndex = 1;
            int oriIndex = 0;
            int randomIndex = new Random().nextInt(inetAddresses.length);
            InetAddress[] result = new InetAddress[inetAddresses.length];
            result[0] = inetAddresses[randomIndex];
            int index = randomIndex;
            // Walks forward from randomIndex with wraparound. Example: length 3, randomIndex 1,
            // address 1 blocked and address 2 usable gives index 2. That places address 2 first
            // and 0, 1 after it.
            while(index >= 0 && index < inetAddresses.length){
                if(DefaultIpPolicy.checkIPConnectResult(inetAddresses[index].getHostAddress())){
                    result[0] = inetAddresses[index];
                    break;
                }
                index ++;
                if(index >= inetAddresses.length){
                    index = 0;
                }
                // A full lap with every address blocked leaves index equal to randomIndex,
                // matching result[0] as set above, so the copy loop below stays consistent.
                if(index == randomIndex){
                    break;
                }
            }
            // index now points at the address placed first; copy the others after it
            while(resIndex < result.length){
                if(oriIndex == index){
                    oriIndex++;
                    continue;
                }
                result[resIndex] = inetAddresses[oriIndex];
                resIndex++;
                oriIndex++;
            }
            return result;
        }
    }
}
