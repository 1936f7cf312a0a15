package com.tencent.qqsports.basebusiness;

import android.text.TextUtils;

import com.tencent.qqsports.basebusiness.channel.GeneralChannelManager;
import com.tencent.qqsports.basebusiness.channel.IChannelGeneralCallback;
import com.tencent.qqsports.common.TimerTaskManager;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;
import com.tencent.qqsports.httpengine.netreq.DataGetReqParser;
import com.tencent.qqsports.httpengine.netreq.HttpReqListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.servicepojo.profile.MyMsgCountDataPO;
import com.tencent.qqsports.widgets.ImgRedPointView;

import java.util.List;

/**
 * Description: 消息小红点管理类。
 * 定时拉取消息计数，并在计数变化时通知已注册的监听者。
 */
public class RedPointManager implements IChannelGeneralCallback, Foreground.ForegroundListener,
        LoginStatusListener {
    public static final String TAG = "RedPointManager";
    private final ListenerManager<IRedPointListener> mRedPointListeners = new ListenerManager<>();
    private MyMsgCountDataPO mMsgCountData; // 消息计数的数据
    private boolean mIsHasNewVersion; // 版本有新版本的提示
    private String taskId;

    private RedPointManager() {

    }

    public static RedPointManager getInstance() {
        return SingletonHolder.instance;
    }

    public static void onAppDestroy() {
        SingletonHolder.instance.onDestroy();
    }

    public void init() {
        Foreground.getInstance().addListener(this);
        LoginModuleMgr.addLoginStatusListener(this);
        GeneralChannelManager.getInstance().registerCallback(this);
        // The first poll runs right away (delay 0), but only if the app is in the foreground.
        startCheckMsgTask(0);
    }

    public void registerRedPointListener(IRedPointListener l) {
        mRedPointListeners.addListener(l);
    }

    public void unregisterRedPointListener(IRedPointListener l) {
        mRedPointListeners.removeListener(l);
    }

    private void syncDataNotify(MyMsgCountDataPO po) {
        getMsgCountData().syncData(po);
        notifyRedPointChange();
    }

    public boolean getIsHasNewVersion() {
        return mIsHasNewVersion;
    }

    public void setIsHasNewVersion(boolean isHasNewVersion) {
        // Listeners are notified only when the flag actually changes.
        if (mIsHasNewVersion != isHasNewVersion) {
            mIsHasNewVersion = isHasNewVersion;
            notifyRedPointChange();
        }
    }

    public int getMsgCnt(String name) {
        return getMsgCountData().getMsgCnt(name, 0);
    }

    public void setMsgCnt(String name, String value) {
        String oldVal = getMsgCountData().getMsgCnt(name, "0");
        getMsgCountData().setMsgCnt(name, value);
        Loger.d(TAG, "key: " + name + ", oldValue: " + oldVal + ", newValue: " + value);
        // Notifies only on a real change, and never when the value moves between null and empty,
        // since both count as "no value".
        if (!TextUtils.equals(oldVal, value) && (!TextUtils.isEmpty(value) || !TextUtils.isEmpty(oldVal))) {
            notifyRedPointChange();
        }
    }

    public void notifyRedPointChange() {
        // Listeners always run on the UI thread, so this may be called from timer or network
        // callbacks.
        UiThreadUtil.runOnUiThread(() -> mRedPointListeners.startNotifyBack(l -> {
            if (l instanceof IRedPointListener) {
                ((IRedPointListener) l).onRedPointDataChange();
            }
        }));
    }

    @Override
    public void onBecameForeground() {
        Loger.d(TAG, "In onBecameForeground ...");
        startCheckMsgTask();
    }

    @Override
    public void onBecameBackground() {
        Loger.d(TAG, "In onBecameBackground, stop msg count timer task...");
        cancelCheckMsgTask();
    }

    @Override
    public void onLoginSuccess() {
        onLoginChangeCleanNotify();
        // Counts are cleared at once so the previous account's red points vanish. Polling resumes
        // 100 ms after the remote config request completes.
        RemoteConfigManger.getInstance().startRemoteConfig(() -> {
            startCheckMsgTask(100);
        });
    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onLogout(boolean actively) {
        onLoginChangeCleanNotify();
        RemoteConfigManger.getInstance().startRemoteConfig(() -> {
            startCheckMsgTask(100);
        });
    }

    public void cleanSysMsgCountNotify() {
        if (getMsgCountData().getSysCount() > 0) {
            getMsgCountData().setSysCount(0);
            notifyRedPointChange();
        }
    }

    public void autoDecreaseSysMsgCount() {
        if (getMsgCountData().getSysCount() > 0) {
            // Runs only when the count is positive, so it never goes below zero.
            getMsgCountData().setSysCount(mMsgCountData.getSysCount() - 1);
            notifyRedPointChange();
        }
    }

    public void cleanSheQuFansNotify() {
        int sheQuFansCount = getMsgCountData().getSheQuFansCount();
        if (sheQuFansCount > 0) {
            getMsgCountData().setSheQuFansCount(0);
            // The SheQu total includes fans, so the cleared fans count is also subtracted from it.
            getMsgCountData().addSheQuCount(0 - sheQuFansCount);
            notifyRedPointChange();
        }
    }

    public int getSheQuFansCount() {
        return getMsgCountData().getSheQuFansCount();
    }

    public int getMsgFansCount() {
        return getMsgCountData().getMsgBoxFansCount();
    }

    public void cleanMsgFansCount() {
        if (getMsgCountData().getMsgBoxFansCount() > 0) {
            getMsgCountData().setMsgBoxFansCount(0);
            notifyRedPointChange();
        }
    }

    public int getMsgCommentCount() {
        return getMsgCountData().getMsgBoxCommentCount();
    }

    public void cleanMsgCommentCount() {
        if (getMsgCountData().getMsgBoxCommentCount() > 0) {
            getMsgCountData().setMsgBoxCommentCount(0);
            notifyRedPointChange();
        }
    }

    public int getMsgSupportCount() {
        return getMsgCountData().getMsgBoxSupportCount();
    }

    public void cleanMsgSupportCount() {
        if (getMsgCountData().getMsgBoxSupportCount() > 0) {
            getMsgCountData().setMsgBoxSupportCount(0);
            notifyRedPointChange();
        }
    }

    public int getMsgOfficialCount() {
        return getMsgCountData().getMsgBoxOfficialCount();
    }

    public void readMsgOfficial(int readCount) {
        if (readCount > 0) {
            // Clamped at zero, e.g. 3 unread and 5 read gives 0. A readCount of zero or less
            // changes nothing.
            int officialCount = getMsgOfficialCount() - readCount;
            officialCount = officialCount < 0 ? 0 : officialCount;
            getMsgCountData().setMsgBoxOfficialCount(officialCount);
            notifyRedPointChange();
        }
    }

    public void cleanMsgOfficialCount() {
        if (getMsgCountData().getMsgBoxOfficialCount() > 0) {
            getMsgCountData().setMsgBoxOfficialCount(0);
            notifyRedPointChange();
        }
    }

    public int getMsgAtCount() {
        return getMsgCountData().getMsgBoxAtCount();
    }

    public void readMsgAt(int readCount) {
        if (readCount > 0) {
            // Clamped at zero like readMsgOfficial. A readCount of zero or less changes nothing.
            int atCount = getMsgAtCount() - readCount;
            atCount = atCount < 0 ? 0 : atCount;
            getMsgCountData().setMsgBoxAtCount(atCount);
            notifyRedPointChange();
        }
    }

    public void cleanMsgAtCount() {
        if (getMsgCountData().getMsgBoxAtCount() > 0) {
            getMsgCountData().setMsgBoxAtCount(0);
            notifyRedPointChange();
        }
    }

    /**
     * Each clean notifies on its own, so listeners may get up to five callbacks.
     */
    public void cleanAllMsgCount() {
        cleanMsgCommentCount();
        cleanMsgFansCount();
        cleanMsgSupportCount();
        cleanMsgOfficialCount();
        cleanMsgAtCount();
    }

    public int getAllMsgCount() {
        // Counts all five message-box categories whether muted or not. System and SheQu counts are
        // not included.
        return getInstance().getMsgOfficialCount() + getInstance().getMsgFansCount() + getInstance().getMsgSupportCount() + getInstance() .getMsgCommentCount() + getInstance().getMsgAtCount();
    }

    public int getAllUnMuteMsgCount() {
        int count = 0;
        count += getInstance().getMsgOfficialCount();
        // Muted categories are left out of the total. Official messages are always counted.
        if (!LoginModuleMgr.isFansMute()) {
            count += getInstance().getMsgFansCount();
        }
        if (!LoginModuleMgr.isSupportMute()) {
            count += getInstance().getMsgSupportCount();
        }
        if (!LoginModuleMgr.isCommentMute()) {
            count += getInstance().getMsgCommentCount();
        }
        if (!LoginModuleMgr.isAtMute()) {
            count += getInstance().getMsgAtCount();
        }

        return count;
    }

    public void showMsgRedPointCount(ImgRedPointView redPointView) {
        if (redPointView == null) {
            return;
        }

        int unMuteMsgCnt = getInstance().getAllUnMuteMsgCount();
        Loger.i(TAG, "--->showMsgRedPointCount()--unMuteMsgCnt:" + unMuteMsgCnt);
        // A logged-out user never sees the message red point.
        if (!LoginModuleMgr.isLogined()) {
            redPointView.showRedPoint(false);
        } else {
            // If only muted categories hold messages, a plain dot is shown without a number.
            if (unMuteMsgCnt <= 0) {
                int allMsgCount = getInstance().getAllMsgCount();
                Loger.i(TAG, "--->showMsgRedPointCount()--allMsgCnt:" + allMsgCount);
                boolean isShowDot = allMsgCount > 0;
                redPointView.showRedPoint(isShowDot);
            } else {
                // Caps the label, e.g. 120 unmuted messages show as "99+".
                String redPoint = unMuteMsgCnt > 99 ? "99+" : String.valueOf(unMuteMsgCnt);
                redPointView.showRedPoint(redPoint);
            }
        }
    }

    public boolean isSignIn() {
        return getMsgCountData().isSignIn();
    }

    public void signIn() {
        getMsgCountData().signIn();
        notifyRedPointChange();
    }

    private void onLoginChangeCleanNotify() {
        Loger.d(TAG, "onLoginChange to clear msg count and notify ...");
        getMsgCountData().clearData();
        notifyRedPointChange();
    }

    private void startCheckMsgTask() {
        // Uses the refresh interval as the delay too, so the first poll after a restart waits one
        // whole period.
        long duration = getMsgCountData().getRefreshDurMillSec();
        startCheckMsgTask(duration, duration);
    }

    private void startCheckMsgTask(long delay) {
        startCheckMsgTask(delay, getMsgCountData().getRefreshDurMillSec());
    }

    private void startCheckMsgTask(long delay, long period) {
        // Any running timer is cancelled first, so at most one poll task is ever scheduled. In the
        // background nothing is scheduled; onBecameForeground starts it again.
        cancelCheckMsgTask();
        if (!Foreground.getInstance().isForeground()) {
            Loger.e(TAG, "-->startCheckMsgTask()--cancel start, app in background");
            return;
        }
        Loger.d(TAG, "-->startCheckMsgTask()--logined, now start timer task ....delay = " + delay + ", period = " + period);
        taskId = TimerTaskManager.getInstance().addTimerTask(mCheckTask, delay, period);
    }

    private void cancelCheckMsgTask() {
        // A null or empty taskId means no timer is scheduled.
        if (!TextUtils.isEmpty(taskId)) {
            TimerTaskManager.getInstance().cancelTimerTask(taskId);
            taskId = null;
        }
    }

    private void onDestroy() {
        Foreground.getInstance().removeListener(this);
        LoginModuleMgr.removeLoginStatusListener(this);
    }

    @Override
    public void onChannelMsgRecv(Object msg) {
        if (msg instanceof MyMsgCountDataPO) {
            final MyMsgCountDataPO retPO = (MyMsgCountDataPO) msg;
            syncDataNotify(retPO);
            // A pushed count already brought fresh data, so restarting the timer moves the next
            // poll a full refresh period away.
            startCheckMsgTask();
        }
    }

    public boolean needRedDotOnProfileTab() {
        List<String> redPointMerge = RemoteConfigManger.getInstance().getRedDotMerge();
        // The profile tab dot also counts muted messages, through getAllMsgCount.
        return mIsHasNewVersion || getMsgCountData().hasNewMsg(redPointMerge) || getAllMsgCount() > 0;
    }

    /**
     * Created lazily, so callers never get null.
     */
    private MyMsgCountDataPO getMsgCountData() {
        if (mMsgCountData == null) {
            mMsgCountData = new MyMsgCountDataPO();
        }
        return mMsgCountData;
    }

    private Runnable mCheckTask = () -> {
        // Each tick sends one GET. Errors are only logged, so the stored counts and the schedule
        // stay as they were.
        final String httpUrl = URLConstants.getBBSUrl() + "message/allCount";
        Loger.d(TAG, "now start to check new msg now ...., httpUrl: " + httpUrl);
        new DataGetReqParser(httpUrl, MyMsgCountDataPO.class, new HttpReqListener() {
            @Override
            public void onReqError(NetRequest request, int retCode, String retMsg, Object param) {
                Loger.d(TAG, "get msg count error and the retCode is " + retCode + ", retMsg: " + retMsg);
            }

            @Override
            public void onReqComplete(NetRequest request, Object retData, Object param) {
                if (retData instanceof MyMsgCountDataPO) {
                    MyMsgCountDataPO retPO = (MyMsgCountDataPO) retData;
                    syncDataNotify(retPO);
                    if (retPO.getRefreshDurMillSec() != getMsgCountData().getRefreshDurMillSec()) {
                        startCheckMsgTask();
                    }
                }
            }
        }).start();
    };

    /**
     * Class initialization creates the single instance once, on the first getInstance or
     * onAppDestroy call.
     */
    private static class SingletonHolder {
        private static final RedPointManager instance = new RedPointManager();
    }

    public interface IRedPointListener {
        void onRedPointDataChange();
    }
}
