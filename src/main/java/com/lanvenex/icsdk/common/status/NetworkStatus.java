/*
 * Keeps a live snapshot of the device's network state (connection type, Wi-Fi details, proxy,
 * airplane mode, SIM, Bluetooth switch) and tells registered listeners when it changes. initialize
 * must run first: it caches the system services, picks one of two updaters by API level and, on a
 * pool thread, fills MAC and IP fields, runs one refresh and only then subscribes to system
 * events. Each event cancels and reschedules the single shared updateTask, so bursts of events
 * collapse into one refresh. The getters only read the shared netInfo object that these refreshes
 * mutate.
 */
package com.lanvenex.icsdk.common.status;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvenex.aiagent.base.net.NetworkUtils;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.threadpool.ThreadPoolUtils;
import com.lanvenex.icsdk.common.utils.StringUtils;
import com.tencent.qqsports.common.util.SystemUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Package-private implementation of INetStatus; it is usable only after initialize has supplied a
 * Context.
 */
final class NetworkStatus implements INetStatus {
    private static final String LOG_TAG = "NetworkStatus";

    /**
     * Chosen in initialize; stays null before that, which is why updateTask checks it.
     */
    private NetInfoUpdater updater;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;
    private Context context;

    /**
     * Single snapshot object mutated in place by the update methods and read by the getters.
     */
    private NetInfo netInfo = new NetInfo();

    /**
     * Copy-on-write lets the notify loops iterate while other threads add or remove listeners,
     * without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * One shared instance is required so that ThreadPoolUtils.cancel can find and drop the pending
     * run before a new one is scheduled.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (null != updater) {
                updater.update();
            }
        }
    };

    /**
     * register subscribes to system connectivity events; update recomputes netInfo from the
     * current system state.
     */
    private interface NetInfoUpdater {
        void register();

        void update();
    }

    /**
     * Maps both null and the literal text "null" to an empty string, so an unset proxy property
     * such as http.proxyHost becomes "".
     */
    private static String toSafeString(String value) {
        if (value == null) {
            return "";
        }
        if (TextUtils.equals("null", value)) {
            return "";
        }
        return value;
    }


    public void initialize(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // ConnectivityManager.getActiveNetwork only exists from API 23, so older devices use the
        // broadcast-based updater instead.
        if (android.os.Build.VERSION.SDK_INT < 23)
            updater = new NetInfoUpdaterOnOnLollipopOrLower();
        else updater = new NetInfoUpdaterOnMorHiger();
        // Runs off the caller's thread, so the getters return NetInfo defaults until initNetInfo
        // has finished.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                initNetInfo();
            }
        });

        //注册蓝牙开关广播监听
        BlueToothStateChangeReceiver receiver = new BlueToothStateChangeReceiver();
        // Registered on every initialize call, independent of the network updater.
        context.registerReceiver(receiver,new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void addListener(NetworkChangeListener listener) {
        // addIfAbsent ignores a listener that is already present, so registering twice still
        // yields one callback per event.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Also used after a refresh that ends in DISCONNECT on the pre-23 path, so onNetworkChanged
     * does not by itself mean a network is up.
     */
    private void notifyConnected() {
        if (listeners != null) {
            for (NetworkChangeListener listener : listeners) {
                listener.onNetworkChanged();
            }
        }
    }

    private void notifyDisconnected() {
        if (listeners != null) {
            for (NetworkChangeListener listener : listeners) {
                listener.onNetworkLost();
            }
        }
    }

    private void notifyBluetoothState(boolean isEnabled) {
        if (listeners != null) {
            for (NetworkChangeListener listener : listeners) {
                listener.onBluetoothStateChanged(isEnabled);
            }
        }
    }

    /**
     * update runs before register so the snapshot is filled before the first system event can
     * schedule another refresh.
     */
    private void initNetInfo() {
        netInfo.wifiMacAddress = NetworkUtils.getWifiMacAddress(context);
        netInfo.ethMacAddress = NetworkUtils.getEthMacAddress();
        netInfo.ipAddress = NetworkUtils.getIpAddress();

        updater.update();
        updater.register();
    }


    /**
     * Refreshes the fields that do not depend on the connection type; both updaters call it at the
     * start of update.
     */
    private void updateDeviceState() {
        netInfo.ipAddress = NetworkUtils.getIpAddress();
        NetInfo.ActiveProxy proxy = new NetInfo.ActiveProxy();
        proxy.proxyHost = toSafeString(System.getProperty("http.proxyHost"));
        proxy.proxyPort = toSafeString(System.getProperty("http.proxyPort"));
        netInfo.activeProxy = proxy;
        // A missing setting reads as 0, meaning airplane mode is off.
        netInfo.airModeOn = Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

        // Only an explicit SIM_STATE_ABSENT counts as no SIM; a null manager or any other state,
        // such as unknown or locked, is treated as having a card.
        if (null != telephonyManager
                && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            netInfo.hasSimCard = false;
        } else {
            netInfo.hasSimCard = true;
        }

        // Without a WifiManager the previous wifiEnabled value is kept.
        if (null != wifiManager) {
            netInfo.wifiEnabled = wifiManager.isWifiEnabled();
        }
    }

    /**
     * Builds a fresh ActiveWifi and assigns it at the end; if getConnectionInfo returns null, the
     * previous activeWifi is kept.
     */
    private void updateWifiInfo() {
        if (null != wifiManager) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null)
                return;
            NetInfo.ActiveWifi wifi = new NetInfo.ActiveWifi();
            wifi.macAddress = SystemUtil.getWifiAddr();//macAddress需要特殊处理
            wifi.ipAddress = intToIp(info.getIpAddress());
            wifi.networkId = info.getNetworkId();
            wifi.wifiSsid = stripQuotes(info.getSSID());
            wifi.bssid = info.getBSSID();
            wifi.linkSpeed = info.getLinkSpeed();
            wifi.rssi = info.getRssi();
            DhcpInfo dhcp = wifiManager.getDhcpInfo();
            if (null != dhcp) {
                wifi.netMask = intToIp(dhcp.netmask);
                wifi.gateWay = intToIp(dhcp.gateway);
                wifi.serverAddress = intToIp(dhcp.serverAddress);
                wifi.dns1 = intToIp(dhcp.dns1);
                wifi.dns2 = intToIp(dhcp.dns2);
            }
            if (TextUtils.isEmpty(wifi.gateWay) && !TextUtils.isEmpty(netInfo.ipAddress)) {
                wifi.gateWay = gatewayFromIp(netInfo.ipAddress);
            }
            netInfo.activeWifi = wifi;
        }
    }


    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Replaces the last octet with 1; input with no dot, or a dot only at index 0, falls back to
     * 0.0.0.0.
     */
    private String gatewayFromIp(String ipAddress) {
        String gateWay;
        if (!TextUtils.isEmpty(ipAddress)) {
            int pos = ipAddress.lastIndexOf(".");
            if (pos > 0) {
                gateWay = ipAddress.substring(0, pos) + ".1";
                return gateWay;
            }
        }
        return "0.0.0.0";
    }

    /**
     * WifiInfo.getSSID wraps UTF-8 network names in double quotes; the quote character is passed
     * as the set to strip.
     */
    private String stripQuotes(String text) {
        return StringUtils.strip(text, "\"");
    }

    /**
     * Returns the Wi-Fi MAC that initNetInfo reads once; it is not refreshed later.
     */
    public String getLocalAddress() {
        if (netInfo != null)
            return netInfo.wifiMacAddress;
        else
            return "";
    }

    /**
     * Returns the Ethernet MAC, also read only once in initNetInfo.
     */
    public String getAltAddress() {
        if (netInfo != null)
            return netInfo.ethMacAddress;
        else
            return "";
    }

    /**
     * Alias of getBssid.
     */
    public String getConnectedBssid() {
        return getBssid();
    }

    public NetworkType getNetworkType() {
        if (netInfo != null)
            return netInfo.networkType;
        else
            return NetworkType.DISCONNECT;
    }

    /**
     * wifi 是否打开（不表示任何网络状态）
     */
    public boolean isWifiEnabled() {
        if (netInfo != null)
            return netInfo.wifiEnabled;
        else
            return false;
    }

    /**
     * Returns "" once an update has cleared activeWifi because Wi-Fi was switched off.
     */
    public String getBssid() {
        if (netInfo != null && netInfo.activeWifi != null)
            return netInfo.activeWifi.bssid;
        else
            return "";
    }

    /**
     * Pre-API-23 updater: it listens for the connectivity broadcast and derives the type from the
     * legacy NetworkInfo.
     */
    private class NetInfoUpdaterOnOnLollipopOrLower extends BroadcastReceiver implements NetInfoUpdater {

        @Override
        public void register() {
            if (null != context) {
                context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }

        @Override
        public void update() {
            updateDeviceState();
            if (null != connectivityManager) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // A connecting network is treated the same as a connected one.
                if (info != null && info.isConnectedOrConnecting()) {
                    int nType = info.getType();
                    ICLog.i(LOG_TAG, "connected to " + info.getTypeName());
                    if (nType == ConnectivityManager.TYPE_WIFI) {
                        netInfo.networkType = NetworkType.WIFI;
                        updateWifiInfo();
                    } else if (nType == ConnectivityManager.TYPE_ETHERNET) {
                        netInfo.networkType = NetworkType.ETHER;
                    } else if (nType == ConnectivityManager.TYPE_MOBILE
                            || nType == ConnectivityManager.TYPE_MOBILE_MMS
                            || nType == ConnectivityManager.TYPE_MOBILE_SUPL
                            || nType == ConnectivityManager.TYPE_MOBILE_DUN
                            || nType == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                        netInfo.networkType = NetworkType.MOBILE;
                    } else {
                        netInfo.networkType = NetworkType.UNKNOWN;
                    }
                } else {
                    ICLog.i(LOG_TAG, "lose connect.");
                    netInfo.networkType = NetworkType.DISCONNECT;
                }
                // Runs for both the connected and the lost case; onNetworkLost fires on this path
                // only when no ConnectivityManager exists.
                notifyConnected();
            } else {
                ICLog.i(LOG_TAG, "can not access connect service.");
                netInfo.networkType = NetworkType.DISCONNECT;
                notifyDisconnected();
            }
            // Clears stale Wi-Fi details whenever the radio is off, even if the connection type
            // was just set from another transport.
            if (!isWifiEnabled())
                netInfo.activeWifi = null;
            ICLog.i(LOG_TAG, "update network info finished:" + netInfo);

        }


        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ICLog.i(LOG_TAG, "onReceive CONNECTIVITY_ACTION");
                // Debounce: a pending refresh is dropped and a new one is scheduled with delay
                // 1000, so several broadcasts in quick succession trigger a single update after
                // the last one.
                ThreadPoolUtils.cancel(updateTask);
                ThreadPoolUtils.schedule(updateTask,1000);
            }
        }
    }

    /**
     * API 23+ updater: it is a NetworkCallback registered with a default NetworkRequest and reads
     * transports from NetworkCapabilities.
     */
    private class NetInfoUpdaterOnMorHiger extends ConnectivityManager.NetworkCallback implements NetInfoUpdater {

        @Override
        public void register() {
            if (null != connectivityManager) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                connectivityManager.registerNetworkCallback(builder.build(), this);
            }
        }

        @Override
        public void update() {
            updateDeviceState();
            if (null != connectivityManager) {
                Network network = connectivityManager.getActiveNetwork();
                ICLog.i(LOG_TAG, "active network:" + network);
                // A null active network means no default network, so the type becomes DISCONNECT.
                if (network != null) {
                    NetworkCapabilities tmpInfo = connectivityManager.getNetworkCapabilities(network);
                    if (tmpInfo != null) {
                        // Wi-Fi is tested first, so a network that reports both Wi-Fi and cellular
                        // transports is classified as WIFI.
                        if (tmpInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            netInfo.networkType = NetworkType.WIFI;
                            updateWifiInfo();
                        } else if (tmpInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            netInfo.networkType = NetworkType.MOBILE;
                        } else if (tmpInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            netInfo.networkType = NetworkType.ETHER;
                        } else {
                            netInfo.networkType = NetworkType.UNKNOWN;
                        }
                    } else {
                        // Capabilities can be null when the network vanished between the two
                        // calls; this case is reported as UNKNOWN, not DISCONNECT.
                        netInfo.networkType = NetworkType.UNKNOWN;
                    }
                } else {
                    ICLog.i(LOG_TAG, "lose connect.");
                    netInfo.networkType = NetworkType.DISCONNECT;
                }
            } else {
                ICLog.i(LOG_TAG, "can not access connect service.");
                netInfo.networkType = NetworkType.DISCONNECT;
            }
            if (!isWifiEnabled())
                netInfo.activeWifi = null;
            ICLog.i(LOG_TAG, "update network info finished:" + netInfo);
        }

        /**
         * Listeners are notified at once, before the scheduled refresh runs, so a listener that
         * reads getNetworkType here may still see the previous state.
         */
        @Override
        public void onAvailable(Network network) {
            ICLog.i(LOG_TAG, "onAvailable:" + network);
            super.onAvailable(network);
            ThreadPoolUtils.cancel(updateTask);
            ThreadPoolUtils.schedule(updateTask,1000);
            notifyConnected();
        }

        /**
         * Logging only; the state is updated by onAvailable and onLost.
         */
        @Override
        public void onLosing(Network network, int maxMsToLive) {
            ICLog.i(LOG_TAG, "onLosing:" + network + ", maxMsToLive:" + maxMsToLive);
            super.onLosing(network, maxMsToLive);
        }

        /**
         * The callback fires for any network matching the request, not just the default one, and
         * again listeners are told before the delayed refresh has run.
         */
        @Override
        public void onLost(Network network) {
            ICLog.i(LOG_TAG, "onLost：" + network);
            super.onLost(network);
            ThreadPoolUtils.cancel(updateTask);
            ThreadPoolUtils.schedule(updateTask,1000);
            notifyDisconnected();
        }

        @Override
        public void onUnavailable() {
            ICLog.i(LOG_TAG, "onUnavailable");
            super.onUnavailable();
        }

        @Override
        public void onCapabilitiesChanged(Network network,
                                          NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            ICLog.i(LOG_TAG, "onLinkPropertiesChanged:" + linkProperties);
            super.onLinkPropertiesChanged(network, linkProperties);
        }
    }

    /**
     * 蓝牙开关状态改变广播
     */
    public class BlueToothStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as 0; only STATE_ON maps to true, so the turning-on and
                // turning-off states report false.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    ICLog.i(LOG_TAG, "bluetooth state change to:" + state);
                    notifyBluetoothState(state == BluetoothAdapter.STATE_ON);
            }
        }
    }

}
