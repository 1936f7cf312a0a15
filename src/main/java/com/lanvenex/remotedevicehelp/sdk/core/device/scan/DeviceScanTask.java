/*
 * Finds candidate LAN hosts for the port prober. It takes hosts from the ARP cache or, when that
 * yields none, pings ranges around the local IPv4 address and passes each batch of responders to
 * the listener. All work runs on the calling thread. Clearing isRunning with stop cuts every loop
 * short, so a batch may be partial or empty.
 */
package com.lanvenex.remotedevicehelp.sdk.core.device.scan;

import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.remotedevicehelp.sdk.utils.CloseUtil;
import com.lanvenex.remotedevicehelp.sdk.utils.NetworkUtils;
import com.lanvenex.remotedevicehelp.sdk.utils.StrUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 局域网设备扫描，读取手机自带的arp缓存表获取局域网设备
 * arp缓存表为空时，分段ping本机所在网段，返回响应的ip集合
 */
public class DeviceScanTask extends BaseScanTask {

    protected DeviceScanTask(IScanListener listener) {
        super(listener);
    }

    @Override
    public void start() {
        super.start();
        // A failed read also gives an empty list, which leads to the ping fallback.
        List<String> arpHosts = readArpHosts();
        if (arpHosts.isEmpty()) {
            scanLocalSubnet();
        } else {
            mListener.onDevicesFound(arpHosts);
        }
        ICLog.info("DeviceScanTask", "start end");
    }

    protected void stop() {
        super.stop();
        ICLog.info("DeviceScanTask", "stop end");
    }

    private void scanLocalSubnet() {
        String local = NetworkUtils.getLocalIpAddress(AppContext.get());
        ICLog.info("DeviceScanTask", "local=" + local);
        String prefix = local.substring(0, local.lastIndexOf(".") + 1);
        int idx = StrUtil.toInt(local.substring(local.lastIndexOf(".") + 1));
        int leftBound = Math.max(0, idx - 10);
        int rightBound = Math.min(idx + 10, 255);

        List<String> result;
        result = scanRange(prefix, idx + 1, rightBound);
        mListener.onDevicesFound(result);

        result = scanRange(prefix, leftBound, rightBound);
        mListener.onDevicesFound(result);

        result = scanRange(prefix, rightBound, 255);
        mListener.onDevicesFound(result);

        result = scanRange(prefix, 0, leftBound);
        mListener.onDevicesFound(result);
    }

    /**
     * Collects addresses from rangeStart up to rangeEnd−1, then keeps only those that answer a
     * ping.
     */
    private List<String> scanRange(String prefix, int rangeStart, int rangeEnd) {
        List<String> candidate = new ArrayList<>();
        for (int i = rangeStart; i < rangeEnd; i++) {
            if (isRunning) {
                candidate.add(prefix + i);
            } else {
                break;
            }
        }
        ICLog.debug("DeviceScanTask", "scanPriority," + candidate);
        return filterAlive(candidate);
    }

    private List<String> filterAlive(List<String> candidate) {
        List<String> alive = new ArrayList<>();
        // Hosts are pinged one at a time; with up to two packets and a 1 s deadline each, a long
        // range takes a while, so stop is checked before every host.
        for (int i = 0; i < candidate.size(); i++) {
            if (isRunning) {
                String host = candidate.get(i);
                if (pingHost(host)) {
                    alive.add(host);
                }
            } else {
                break;
            }
        }
        return alive;
    }

    /**
     * Sends two packets with a 1 second deadline. Returns true at the first output line containing
     * "bytes from"; end of output or an IOException returns false. The finally block closes the
     * reader and destroys the process on every path.
     */
    private boolean pingHost(String ip) {
        Process proc = null;
        BufferedReader r = null;
        try {
            String cmd = "/system/bin/ping -c 2 -w 1 " + ip;
            proc = Runtime.getRuntime().exec(cmd);
            if (proc == null) {
                return false;
            }
            r = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String line;
            do {
                line = r.readLine();
                if (line == null) {
                    return false;
                }
            } while (!line.contains("bytes from"));
            return true;
        } catch (IOException exc) {
            return false;
        } finally {
            CloseUtil.close(r);
            if (proc != null) {
                proc.destroy();
            }
        }
    }

    /**
     * Parses /proc/net/arp by fixed columns: the IP in 0–16, the flags in 29–31 and the MAC in
     * 41–62. Lines shorter than 63 characters, the header line (which contains "IP") and all-zero
     * MACs are skipped. A bad line is logged and skipped, and a file error keeps the hosts read so
     * far.
     */
    private List<String> readArpHosts() {
        List<String> hosts = new ArrayList<>();
        BufferedReader bReader = null;
        try {
            bReader = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = bReader.readLine()) != null) {
                if (!isRunning) {
                    break;
                }
                try {
                    line = line.trim();
                    if (line.length() < 63) {
                        continue;
                    }
                    if (line.toUpperCase(Locale.US).contains("IP")) {
                        continue;
                    }
                    String ip = line.substring(0, 17).trim();
                    String flag = line.substring(29, 32).trim();
                    String macAddress = line.substring(41, 63).trim();

                    if (macAddress.contains("00:00:00:00:00:00")) {
                        continue;
                    }
                    ICLog.debug("DeviceScanTask", "readArp: mac= " + macAddress + " ; ip= " + ip + " ;flag= " + flag);
                    hosts.add(ip);
                } catch (Exception e) {
                    ICLog.error("DeviceScanTask", "findDeviceByArp readLine:" + e.getMessage());
                }
            }
        } catch (Exception e) {
            ICLog.error("DeviceScanTask", "findDeviceByArp FileReader:" + e.getMessage());
        }
        CloseUtil.close(bReader);
        return hosts;
    }
}
