/*
 * Drives DLNA device discovery on a dedicated looper: public calls post START, STOP, SEARCH and
 * RESTART messages to one handler, which runs DlnaHelper start, stop and search on that thread. A
 * successful start sets isMediaReady and begins a burst of five searches one second apart, with
 * listeners told after the second. Wi-Fi multicast and high-performance locks are taken while
 * searching and dropped on stop. When Wi-Fi is lost, discovery stops; any other status change
 * while on Wi-Fi schedules a restart one second later. UPnP device add and remove events are
 * forwarded to registered listeners on the UI thread.
 */
package com.tencent.qqsports.tvproj.dlna;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;

import java.util.List;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.std.av.controller.MediaController;

public class DlnaDeviceSearchModel implements NetworkChangeReceiver.OnNetStatusChangeListener {
    public interface IDlnaDeviceChange {
        void onDlnaDeviceChange();
    }
    private static final String TAG = "DlnaDeviceSearchModel";

    /**
     * Holder idiom: the instance is built once, when getInstance first touches this class, and JVM
     * class initialization ensures a single instance.
     */
    private static class InstanceHolder {
        private static final DlnaDeviceSearchModel instance = new DlnaDeviceSearchModel();
    }

    /**
     * What codes for the DLNA handler; SEARCH carries the search count as an Integer in msg.obj.
     */
    private static final int DLNA_MSG_START = 1;
    private static final int DLNA_MSG_STOP = 2;
    private static final int DLNA_MSG_SEARCH = 3;
    private static final int DLNA_MSG_RESTART = 4;

    private static final int MAX_SEARCH_TIMES = 5; // 最大一次搜索不到次数
    private static final int NOTIFY_SERACH_TIMES = 2; // 开始第几次搜索通知
    private static final long TIME_INTENAL = 1000L; // 搜索时间间隔

    private static final int MSG_SEARCH = 2;
    private static final int MSG_RESTART_MEDIACONTROLLER = 1;
    private static final int MSG_NOTIFY = 2;

    private static final String MULTI_LOCK_TAG = "dlna_multicastLock";
    private static final String WIFI_LOCK_TAG = "dlna_wifilock";

    /**
     * Created lazily by sendDlnaMessage on DlnaHelper's looper, so every handler callback runs on
     * that thread, not the caller's.
     */
    private volatile Handler mDlnaHandler;
    private final ListenerManager<IDlnaDeviceChange> mListenerMgr = new ListenerManager<>();
    private Runnable mNotifyAct;
    private MediaController mMediaController;
    private String mCurrentWifiSsid = "";
    private WifiManager.MulticastLock multicastLock;
    private WifiManager.WifiLock wifiLock;
    /**
     * Written on the DLNA thread from DlnaHelper.start and read from any thread; searches are
     * scheduled and run only while it is true.
     */
    private volatile boolean isMediaReady = false;


    private Handler createDlanHanler() {
        return new Handler(DlnaHelper.getDlnaThreadLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case DLNA_MSG_START:
                        handleStartMsg();
                        break;
                    case DLNA_MSG_STOP:
                        handleStopMsg();
                        break;
                    case DLNA_MSG_SEARCH:
                        // Unboxes the Integer count put by searchController.
                        handleSearchMsg((int) msg.obj);
                        break;
                    case DLNA_MSG_RESTART:
                        restartMediaController();
                        break;
                }
            }
        };
    }

    private void handleStartMsg() {
        acquireWifiLocks();
        // The Wi-Fi locks are taken first; after a failed start they stay held until a stop
        // releases them.
        isMediaReady = DlnaHelper.start();

        Loger.i(TAG, "media start: " + isMediaReady);
        if (isMediaReady) {
            // A successful start immediately begins a fresh five-search burst.
            scheduleSearch(0);
        }

    }

    private void handleStopMsg() {
        isMediaReady = false;
        DlnaHelper.stop();
        releaseWifiLocks();
    }

    private void handleSearchMsg(int msgObj) {
        Loger.d(TAG, "handleSearchMsg, times: " + msgObj + ", ready: " + isMediaReady);
        if (isMediaReady) {
            acquireWifiLocks();
            DlnaHelper.search();
            // Passes on the count this search carried, so the chain advances toward
            // MAX_SEARCH_TIMES; once isMediaReady is false the chain simply ends.
            scheduleSearch(msgObj);
        }

    }

    private void sendDlnaMessage(final int what, Object object, final long delay) {
        if (mDlnaHandler == null) {
            mDlnaHandler = createDlanHanler();
        }
        // A positive delay queues the message for later; zero or less sends it at once, behind
        // anything already queued.
        Message msg = Message.obtain(mDlnaHandler, what, object);
        if (delay > 0) {
            mDlnaHandler.sendMessageDelayed(msg, delay);
        } else {
            mDlnaHandler.sendMessage(msg);
        }
    }

    private void removeDlnaMessage(final int what) {
        if (mDlnaHandler != null) {
            mDlnaHandler.removeMessages(what);
        }
    }

    private void removeAllDlnaMessages() {
        if (mDlnaHandler != null) {
            // A null token removes every pending message and callback on this handler, ending any
            // search chain or pending restart.
            mDlnaHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Without a global context nothing is registered; startSearch and acquireWifiLocks check the
     * same condition and do nothing either.
     */
    private DlnaDeviceSearchModel() {
        if (TVGlobalVars.getGlobalContext() != null) {
            NetworkChangeReceiver.getInstance().addBgFgNetChangeListener(this);
            DlnaHelper.addDeviceChangeListener(deviceChangeListener);
        }
    }

    // 局域网内发现设备新增或移除监听
    private final DeviceChangeListener deviceChangeListener = new DeviceChangeListener() {
        @Override
        public void deviceAdded(Device dmsNode) {
            // 设备被添加
            Loger.i(TAG, "deviceAdded: " + dmsNode.getUDN() + ", friendlyName:" + dmsNode.getFriendlyName());
            notifyListeners();
        }

        @Override
        public void deviceRemoved(Device dmsNode) {
            // 设备被移除
            startSearch(false);
            notifyListeners();
            Loger.i(TAG, "deviceRemoved: " + dmsNode.getUDN() + ", friendlyName:" + dmsNode.getFriendlyName());
        }
    };

    public static DlnaDeviceSearchModel getInstance() {
        return InstanceHolder.instance;
    }

    public void startSearch(boolean clearDevices) {
        if (TVGlobalVars.getGlobalContext() != null) {
            Loger.i(TAG, "start refresh, ready: " + isMediaReady + ", clear: " + clearDevices);

            // 清空之前的设备信息
            if (clearDevices) {
                DlnaHelper.removeAllDevices();
            }

            if (!isMediaReady) {
                // Not started yet: searching begins only after the START message succeeds on the
                // DLNA thread.
                startController();
            } else {
                // Already started: a new burst starts from count 0, reading the SSID on the
                // caller's thread.
                scheduleSearch(0);
            }
        }
    }

    // 清空消息并释放wifi锁
    public void stopSearch() {
        // Leaves isMediaReady and DlnaHelper running, so a later startSearch only reschedules
        // searching.
        removeAllDlnaMessages();
        releaseWifiLocks();
    }

    private void acquireWifiLocks() {
        if (TVGlobalVars.getGlobalContext() != null) {
            WifiManager wifiman = (WifiManager) TVGlobalVars.getGlobalContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            try {
                // A new lock is made only when none is held, so repeated calls during a burst keep
                // a single acquisition and one release frees the reference-counted lock.
                if (multicastLock == null || !multicastLock.isHeld()) {
                    multicastLock = wifiman.createMulticastLock("multicastLock");
                    multicastLock.setReferenceCounted(true);
                    multicastLock.acquire();
                    Loger.i(TAG, "acquire multicast wifi lock");
                }
            } catch (Throwable e) {
                Loger.e(TAG, e);
            }

            try {
                if (wifiLock == null || !wifiLock.isHeld()) {
                    wifiLock = wifiman.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WIFI_LOCK_TAG);
                    wifiLock.setReferenceCounted(true);
                    wifiLock.acquire();
                    Loger.i(TAG, "acquire wifi lock");
                }
            } catch (Throwable e) {
                Loger.e(TAG, e);
            }
            // Both listeners are registered again on every call, not only at construction.
            NetworkChangeReceiver.getInstance().addOnNetStatusChangeListener(this);
            DlnaHelper.addDeviceChangeListener(deviceChangeListener);
        }
    }

    private void releaseWifiLocks() {
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        // Nulling makes the next acquire create fresh locks.
        multicastLock = null;

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        wifiLock = null;
        Loger.i(TAG, "release wifi locks");
    }

    private void stopController() {
        // Pending SEARCH and START are dropped first so none runs after the STOP.
        removeDlnaMessage(DLNA_MSG_SEARCH);
        removeDlnaMessage(DLNA_MSG_START);

        sendDlnaMessage(DLNA_MSG_STOP, null, 0);
    }

    private void startController() {
        removeDlnaMessage(DLNA_MSG_SEARCH);
        removeDlnaMessage(DLNA_MSG_STOP);
        sendDlnaMessage(DLNA_MSG_START, null, 0);
    }

    private void searchController(long delay, int times) {
        if (!isMediaReady) {
            Loger.e(TAG, "search but media controller not ready!");
            return;
        }
        // A queued STOP is cancelled so it cannot end the search just scheduled.
        removeDlnaMessage(DLNA_MSG_STOP);
        sendDlnaMessage(DLNA_MSG_SEARCH, times, delay);
    }

    private void scheduleSearch(int times) {
        // Example: scheduleSearch(0) reads the SSID and sends SEARCH 1 at once; each handled
        // search n calls scheduleSearch(n), which sends SEARCH n+1 after 1000 ms; at n=2 listeners
        // are notified, and SEARCH 5 calls scheduleSearch(5), which sends nothing, so five
        // searches run over about four seconds.
        times = Math.max(0, times);

        if (times < MAX_SEARCH_TIMES) {
            // 第二次搜索开始通知调用方
            if (times == NOTIFY_SERACH_TIMES) {
                notifyListeners();
            }

            if (times == 0) {
                mCurrentWifiSsid = getWifiSsid();
                Loger.i(TAG, "current ssid: " + mCurrentWifiSsid);
                times++;
                searchController(0, times);
            } else {
                times++;
                searchController(TIME_INTENAL, times);
            }

        }

    }

    private void restartMediaController() {
        Loger.i(TAG, "restartMeidaController, isMediaControllerStarted: " + isMediaReady + ", wifiSsid: " + mCurrentWifiSsid);
        // Runs on the DLNA thread; STOP then START are queued in that order on the same looper, so
        // the stop completes before the new start.
        removeAllDlnaMessages();
        sendDlnaMessage(DLNA_MSG_STOP, null, 0);
        sendDlnaMessage(DLNA_MSG_START, null, 0);

        // Devices are cleared and listeners told right away, before the queued stop and start run.
        DlnaHelper.removeAllDevices();
        notifyListeners();
    }

    public boolean isHasDevice() {
        // Counts through getDeviceListSize, which takes no SSID, while getDeviceList filters by
        // mCurrentWifiSsid.
        return getDeviceListSize() > 0;
    }

    public List<DeviceWrapper> getDeviceList() {
        return DlnaHelper.getDeviceList(mCurrentWifiSsid);
    }

    public int getDeviceListSize() {
        return DlnaHelper.getDeviceListSize();
    }

    public String getCurrentWifiSsid() {
        return mCurrentWifiSsid;
    }
    
    @Override
    public void onStatusChanged(int oldStatus, int currentStatus, int oldStrength, int currentStrength) {
        Loger.i(TAG, "onStatusChanged, netStatus: " + currentStatus + ", isMediaControllerStarted: " + isMediaReady);
        
        // Changes are ignored until a start has succeeded.
        if (!isMediaReady) {
            return;
        }

        // Leaving Wi-Fi clears the SSID, stops discovery and empties the device list;
        // stopController drops queued searches first.
        if (!SystemUtil.isWifiNetwork()) {
            mCurrentWifiSsid = "";
            stopController();
            DlnaHelper.removeAllDevices();
            notifyListeners();
        } else {
            if (isMediaReady) {
                // 延迟重启
                delayRestart();
            }
        }
    }

    private void delayRestart() {
        removeAllDlnaMessages();
        // Dropping all queued messages first means several network changes within one second yield
        // a single restart.
        sendDlnaMessage(DLNA_MSG_RESTART, null, 1000L);
    }

    private String getWifiSsid() {
        WifiManager wifiMan = null;
        Context context = TVGlobalVars.getGlobalContext();
        if (context != null) {
            wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (wifiMan != null) {
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            // Also assigns mCurrentWifiSsid itself; a null WifiInfo or no WifiManager yields an
            // empty SSID.
            mCurrentWifiSsid = wifiInfo != null ? wifiInfo.getSSID() : "";
        } else {
            mCurrentWifiSsid = "";
        }

        return mCurrentWifiSsid;
    }

    /**
     * 设备变化的回调注册
     */
    public void registerDlnaDeviceChangeCallback(IDlnaDeviceChange listener) {
        mListenerMgr.addListener(listener);
    }

    public void unregisterDlnaDeviceChangeCallback(IDlnaDeviceChange listener) {
        mListenerMgr.removeListener(listener);
    }

    private void notifyListeners() {
        if (mNotifyAct == null) {
            createNotifyAct();
        } else {
            // Drops a still-pending post of the shared runnable before posting again, so several
            // changes before it runs lead to one listener pass.
            UiThreadUtil.removeRunnable(mNotifyAct);
        }
        UiThreadUtil.runOnUiThread(mNotifyAct);
    }

    private void createNotifyAct() {
        if (mNotifyAct == null) {
            // One runnable is reused for every post, which is what lets removeRunnable find the
            // pending one.
            mNotifyAct = () -> mListenerMgr.startNotifyBack(listener -> {
                ((IDlnaDeviceChange) listener).onDlnaDeviceChange();
            });
        }
    }
}
