/*
 * Runs one audio/video room session on a native AV SDK context, as a process-wide singleton. init
 * stores the app ID and account type. setRoomInfo stores the room, user and role. enterRoom then
 * starts the SDK context, configures the audio engine and asks the SDK to join the room, with a
 * UI-thread timeout running until onEnterRoomComplete arrives. The flags mIsExitingRoom,
 * mIsNeedExitRoomAndEnterRoom and mIsRoomRunning coordinate exits, deferred re-entries and retries
 * across the asynchronous SDK callbacks. Outcomes go to the IAVCoreEventCallback set by
 * setRoomInfo, to registered OpenSdkEnterRoomListener objects, to MediaEventManager events and to
 * an enter-room monitoring report.
 */
package com.tencent.impl;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.av.channel.AVChannelManager;
import com.tencent.av.report.AVReport;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVCustomSpearEngineCtrl;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.Account;
import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.config.AVConfig;
import com.tencent.data.MediaSdkInitInfo;
import com.tencent.data.OpenSdkParams;
import com.tencent.event.MediaEndpointsUpdateInfoEvent;
import com.tencent.event.MediaEnterRoomEvent;
import com.tencent.event.MediaEventManager;
import com.tencent.event.MediaExitRoomEvent;
import com.tencent.event.MediaRoomDisconnectEvent;
import com.tencent.impl.videoSource.VideoSourceInterface;
import com.tencent.interfaces.AVInternalEnterParam;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.network.NetWorkReceiver;
import com.tencent.pe.impl.opensdk.AVReceiverCallBackManager;
import com.tencent.report.AVRoomReportDataCache;
import com.tencent.thread.ThreadCenter;
import com.tencent.utils.MediaUtil;
import com.tencent.utils.NetWorkUtil;
import com.tencent.utils.PrivateUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class AVRoomManager {

    /**
     * Prefix used for every log line written by this class.
     */
    private static final String TAG = "OpenSdk|AVRoomManager";
    /**
     * Created lazily by getInstance; the constructor registers a network-change callback, so that
     * registration is done once per instance.
     */
    private static AVRoomManager sInstance = null;
    /**
     * Private copy of the parameters given to setRoomInfo; cleared and nulled before being
     * replaced and again in exitRoom.
     */
    private OpenSdkParams openSdkParams;
    /**
     * Set true in the startContext callback whatever its result; initAVStartContext resets it to
     * false when it decides to restart the context.
     */
    private boolean mIsInited = false;
    private Context mContext = null;
    private AVStartContextCallback mStartContextCallback;

    /**
     * Uid for which the context last started successfully, -1 until then; initAVStartContext
     * compares it with mSelfUid to detect a user change that needs a fresh context.
     */
    private long mCurrentUid = -1; //登录的
    /**
     * Taken from Account in init and overwritten by setRoomInfo; used as the context identifier
     * and to decide mIsAnchor.
     */
    private long mSelfUid = 0;
    private long mAnchorUid = 0;
    private int mSdkAppID = 0;
    private int mSdkAccountType = 0;
    /**
     * True when the role is LowDelayGuest in any letter case; pauseAudioVideo returns early in
     * that case.
     */
    private boolean mIsLowDelay = false;
    /**
     * Narrowed to int when the enter-room parameter is built.
     */
    private long mRoomID = 0;
    //默认true, setRoomInfo 中按自身uin是否为主播uin重新设置
    private boolean mIsAnchor = true;
    /**
     * After setRoomInfo this is never null (an absent signature becomes an empty array); it is
     * sent together with the auth bits on entry.
     */
    private byte[] mRoomSig = null;
    /**
     * Role string sent as avControlRole and used to pick the reported resolution; exitRoom empties
     * it.
     */
    private String mCurrentRole = "";
    //当前Audio Engine中配置的default role的hashcode
    private int mCurrentAudioEngineRolesHashCode = -1;

    /**
     * Counts stopContext attempts in mInitContextRunnable; reset by each initAVStartContext that
     * restarts the context.
     */
    private int mTryStopAVContextCount = 0;
    private final int mMaxTryStopAVContextCount = 10;

    //重试进房间的次数
    private int mRetryEnterRoomCount = 0;
    /**
     * The retry runnable increments mRetryEnterRoomCount before comparing with this limit, so
     * counts 1 to 4 lead to a retry and count 5 stops; success and exitRoom reset the count.
     */
    private final int mMaxRetryEnterRoomCount = 5;
    /**
     * Set when the room must be re-entered once the pending exit finishes (by enterRoom during an
     * exit, and by the enter timeout); onExitRoomComplete consumes it.
     */
    private boolean mIsNeedExitRoomAndEnterRoom = false;
    private boolean mIsExitingRoom = false; //是否在退房间中,在收到退房间回包后退房间结束
    /**
     * Also gates retryEnterRoom and the network-change retry, and decides whether a failed enter
     * result is treated as a disconnect or as an error.
     */
    private boolean mIsRoomRunning = false; //是否已成功进入房间

    /**
     * Within this class both role fields are only reset to empty, by exitRoom.
     */
    public String mCurrChangeRole = "";
    public String mNextChangeRole = "";

    /**
     * Double-checked locking: the unsynchronized check avoids the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing it.
     */
    public static AVRoomManager getInstance() {
        if (sInstance == null) {
            synchronized (AVRoomManager.class) {
                if (sInstance == null) {
                    sInstance = new AVRoomManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Passed to the enter-room builder as the auth encryption type.
     */
    private int AUTH_ENCRYPTION_TYPE_AV = 2;

    /**
     * The network callback logs the three known network types, then, for any type, asks for a
     * re-entry when a running room has lost its SDK room object.
     */
    private AVRoomManager() {
        NetWorkUtil.addNetWorkChangeCallback(new NetWorkReceiver.OnNetworkCallback() {
            @Override
            public void handleNetwork(int type) {
                if (type == 100) {
                    LogUtils.getLogger().i(TAG, "network closed");
                } else if (type == 102) {
                    LogUtils.getLogger().i(TAG, "network 3g4g");
                } else if (type == 101) {
                    LogUtils.getLogger().i(TAG, "network wifi");
                }
                // A room that was entered but whose context now reports no room is re-entered
                // through retryEnterRoom, which respects the retry limit.
                if (mIsRoomRunning) {
                    if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() == null) {
                        LogUtils.getLogger().i(TAG, "network change room is null, retry enter room");
                        retryEnterRoom();
                    }
                }
            }
        });
    }

    /**
     * Notified after a successful enter or switch. Listeners must not register or unregister from
     * inside onEnterRoom, because the for-each loops over this ArrayList would then throw
     * ConcurrentModificationException.
     */
    private ArrayList<OpenSdkEnterRoomListener> mEnterRoomListeners = new ArrayList<>();

    /**
     * Duplicates are kept, so a listener added twice is notified twice; remove takes out only one
     * occurrence.
     */
    public void registerRoomListener(OpenSdkEnterRoomListener listener) {
        mEnterRoomListeners.add(listener);
    }

    public void unRegisterRoomListener(OpenSdkEnterRoomListener listener) {
        mEnterRoomListeners.remove(listener);
    }

    public interface OpenSdkEnterRoomListener {
        void onEnterRoom();
    }

    public long getAnchorUin() {
        return mAnchorUid;
    }

    /**
     * Returns -1 until a context start has succeeded.
     */
    public long getCurrentUid() {
        return mCurrentUid;
    }

    /**
     * Replaces the previous room's parameters and callback, then derives the room fields from the
     * copy. Example: selfUin 100 and uin 100 make mIsAnchor true, which later means auth -1, video
     * receive mode 0, and mic plus external capture enabled on entry. With selfUin 200 the user is
     * a viewer with auth 42 and mode 1. Must run before enterRoom, whose entry parameter reads
     * these fields.
     */
    public void setRoomInfo(OpenSdkParams params, IAVCoreEventCallback callback) {
        if (this.openSdkParams != null) {
            this.openSdkParams.clear();
            this.openSdkParams = null;
        }
        this.mEventCallback = null;
        this.openSdkParams = OpenSdkParams.copy(params);

        mSelfUid = this.openSdkParams.getSelfUin();
        mAnchorUid = this.openSdkParams.getUin();
        mRoomID = this.openSdkParams.getRoomId();

        // Cloning gives the manager its own array; a missing signature becomes an empty array, so
        // the length log and the auth call never see null.
        mRoomSig = this.openSdkParams.getRoomSig() == null ? new byte[0] : this.openSdkParams.getRoomSig().clone() ;

        mIsAnchor = this.openSdkParams.getSelfUin() == this.openSdkParams.getUin();

        mCurrentRole = this.openSdkParams.getRoles();
        // equalsIgnoreCase, so "lowdelayguest" also selects the low-delay mode.
        mIsLowDelay = "LowDelayGuest".equalsIgnoreCase(mCurrentRole);

        mEventCallback = callback;

        LogUtils.getLogger().e(TAG, "setRoomInfo:mDefaultRoles=" + mCurrentRole + " mIsLowDelay=" + mIsLowDelay);

        LogUtils.getLogger().i(TAG, "setRoomInfo ,mSdkAppID=" + mSdkAppID + ",mSdkAccountType=" + mSdkAccountType
                + ",mSelfUid=" + mSelfUid + ",mIsAnchor=" + mIsAnchor + ",mAnchorUid=" + mAnchorUid + ",mRoomID=" + mRoomID + ", room sig len=" + mRoomSig.length);
    }

    /**
     * Must run before initAVStartContext and doEnterRoom, which use the stored context, app ID and
     * account type; initAVStartContext refuses to start while either ID is 0. The SDK's IM channel
     * is set to type 2 and routed through MediaChannelManager.
     */
    public void init(Context context, MediaSdkInitInfo info) {
        mContext = context;
        mSdkAppID = info.sdkAppID;
        mSdkAccountType = info.sdkAccountType;
        mSelfUid = Account.getInstance().getSelfUin();

        AVChannelManager.setIMChannelType(2);
        AVChannelManager.setAppChannel(MediaChannelManager.getInstance());


        LogUtils.getLogger().i(TAG, "init accountType:" + mSdkAccountType + " sdk app id:" + mSdkAppID + " self uid:" + mSelfUid);
    }

    /**
     * Starts or restarts the SDK context. If it is already initialised for the current user,
     * onSuccess is called at once on the calling thread. Otherwise the work is posted to the UI
     * thread through mInitContextRunnable. Example: mCurrentUid -1 and mSelfUid 123 force a
     * restart; after a successful start both are 123 and later calls return immediately.
     */
    public void initAVStartContext(AVStartContextCallback startContextCallback) {
        if (mSdkAppID == 0 || mSdkAccountType == 0) {
            LogUtils.getLogger().e(TAG, "mSdkAppID || mSdkAccountType = 0");
            return;
        }

        if (startContextCallback == null) {
            LogUtils.getLogger().e(TAG, "initAVStartContext  startContextCallback == null");
            return;
        }

        // A user change since the last successful start (mCurrentUid != mSelfUid) forces a restart
        // even when mIsInited is true.
        if (!mIsInited || mCurrentUid != mSelfUid) {
            mIsInited = false;
            mTryStopAVContextCount = 0;
            LogUtils.getLogger().e(TAG, "current uid= " + mCurrentUid + " self uid=" + mSelfUid);
            LogUtils.getLogger().e(TAG, "start init AVStartContext");
            this.mStartContextCallback = startContextCallback;
            ThreadCenter.postDefaultUITask(mInitContextRunnable);
        } else {
            LogUtils.getLogger().e(TAG, "has init AVStartContext, current uid = " + mCurrentUid);
            startContextCallback.onSuccess();
        }
    }

    /**
     * Fills the shared StartParam with the same values doEnterRoom uses and starts the context.
     * The callback's onSuccess is invoked even when the start result is non-zero, so callers
     * cannot tell success from failure through it.
     */
    protected void doInitAVStartContext(AVStartContextCallback startContextCallback) {
        AVContext.StartParam startParam = AVContextModel.getInstance().getStartParam();
        startParam.accountType = String.valueOf(mSdkAccountType);
        startParam.appIdAt3rd = String.valueOf(mSdkAppID);
        startParam.sdkAppId = mSdkAppID;
        startParam.identifier = String.valueOf(mSelfUid);
        startParam.engineCtrlType = 2;

        AVContextModel.getInstance().startContext(mContext, new AVCallback() {
            @Override
            public void onComplete(int result, String s) {
                LogUtils.getLogger().i(TAG, " startContext contextStartCallback" + " Thread Name" + Thread.currentThread().getId() + " IsMainThread=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                // Only a zero result updates mCurrentUid, so after a failed start the uid check in
                // initAVStartContext still forces another restart.
                mIsInited = true;
                // Hardware codec flags are applied after every context start, whatever its result.
                enableHardwareCodec(AVConfig.isSupportHardwareEncode(), AVConfig.isSupportHardwareDecoder());
                if (result != 0) {
                    LogUtils.getLogger().e(TAG, "  startContext failed in initial result=" + result);
                } else {
                    mCurrentUid = mSelfUid;
                    LogUtils.getLogger().i(TAG, "  startContext success in initial");
                }
                if (startContextCallback != null) {
                    startContextCallback.onSuccess();
                }
            }
        });
    }

    // 打开声音
    public void startAudio() {
        // Enables the speaker on the current context; does nothing if there is no context or no
        // audio control. It can block the calling thread for about half a second while the speaker
        // state is 2.
        LogUtils.getLogger().i(TAG, "startAudio");
        if (AVContextModel.getInstance() == null || AVContextModel.getInstance().getAVContext() == null) {
            LogUtils.getLogger().i(TAG, "startAudio av context is null");
            return;
        }
        if (AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
            LogUtils.getLogger().i(TAG, "startAudio av audio ctrl is null");
            return;
        }

        final AVAudioCtrl audioCtrl = AVContextModel.getInstance().getAVContext().getAudioCtrl();

        if (audioCtrl.getSpeakerState() == 2) {
            //音频设备正在工作中时等待,最长时间500ms
            try {
                // The loop re-checks the state every 50 ms and stops once more than 500 ms have
                // passed, so the wait can reach about 550 ms. An interruption of the sleep is
                // caught and logged, and the speaker is still enabled afterwards.
                long begin = System.currentTimeMillis();
                while (audioCtrl.getSpeakerState() == 2 && (System.currentTimeMillis() - begin) <= 500) {
                    Thread.sleep(50);
                }
                long end = System.currentTimeMillis();
                LogUtils.getLogger().i(TAG, "enableSpeaker.getAudioCtrl() getSpeakerState wait time=" + (end - begin) + "ms");
            } catch (Exception e) {
                LogUtils.getLogger().i(TAG, "enableSpeaker.getAudioCtrl() getSpeakerState e= " + e.getMessage());
                LogUtils.getLogger().printException(e);
            }
        }
        LogUtils.getLogger().i(TAG, "enableSpeaker.getAudioCtrl()  getSpeakerState=" + audioCtrl.getSpeakerState());

        // The audio control is fetched again rather than using audioCtrl; the completion result is
        // only logged.
        AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
            @Override
            protected void onComplete(boolean enabled, int result) {
                super.onComplete(enabled, result);
                LogUtils.getLogger().i(TAG, "startAudio enableSpeaker enable=" + enabled + " result=" + result);
            }
        });
    }

    // 关闭声音
    public void stopAudio() {
        // Disables the speaker with the same null guards as startAudio, but without waiting for
        // the speaker state; the completion result is only logged.
        LogUtils.getLogger().i(TAG, "stopAudio");
        if (AVContextModel.getInstance() == null || AVContextModel.getInstance().getAVContext() == null) {
            LogUtils.getLogger().i(TAG, "stopAudio av context is null");
            return;
        }
        if (AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
            LogUtils.getLogger().i(TAG, "stopAudio av audio ctrl is null");
            return;
        }
        AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(false, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
            @Override
            protected void onComplete(boolean enabled, int result) {
                super.onComplete(enabled, result);
                LogUtils.getLogger().i(TAG, "stopAudio enableSpeaker enable=" + enabled + " result=" + result);
            }
        });
    }

    /**
     * While an exit is still pending, entry is deferred: the flag makes onExitRoomComplete call
     * enterRoom again once the SDK confirms the exit.
     */
    public void enterRoom() {
        if (mIsExitingRoom) {
            //退房间中
            mIsNeedExitRoomAndEnterRoom = true;
            LogUtils.getLogger().e(TAG, "enterRoom  mIsNeedExitRoomAndEnterRoom=" + mIsNeedExitRoomAndEnterRoom);
        } else {
            doEnterRoom();
        }
    }

    /**
     * Ends the session. It cancels the enter timeout, clears role, retry and running state, stops
     * the TRAE service and asks the SDK to exit. Then it sends onAVStop to the current callback
     * and drops that callback and the room parameters. From then on every invoke helper does
     * nothing until setRoomInfo installs a new callback.
     */
    public void exitRoom() {
        ThreadCenter.removeDefaultUITask(mEnterRoomTimeOut);
        mCurrChangeRole = "";
        mNextChangeRole = "";
        mCurrentRole = "";
        mRetryEnterRoomCount = 0;
        mIsRoomRunning = false;
        if(AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            AVContextModel.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
            LogUtils.getLogger().i(TAG, "stopTRAEService ");
        }
        // This is set before the call when a context exists, so an enterRoom() arriving before the
        // exit callback is deferred. The check below clears it again when exitRoom() reports an error.
        AVContext avContext = AVContextModel.getInstance().getAVContext();
        mIsExitingRoom = avContext != null;
        LogUtils.getLogger().e(TAG, "exitRoom start");
        // With no context nothing is exited; nErr is 0 and mIsExitingRoom stays false.
        int nErr = avContext != null ? avContext.exitRoom() : 0;
        LogUtils.getLogger().e(TAG, "exitRoom result code = " + nErr);
        if (nErr != 0) { //如果没有退房成功的回调回来,状态一直是房间中,不能再次重新进房间
            mIsExitingRoom = false;
        }
        if (mEventCallback != null) {
            mEventCallback.onAVStop();
        }
        this.mEventCallback = null;

        if (this.openSdkParams != null) {
            this.openSdkParams.clear();
            this.openSdkParams = null;
        }
        mIsRoomRunning = false;
        // Clears the report fields for this room; getOpenSdkEnterRoomParam fills them again on the
        // next entry.
        AVRoomReportDataCache.clear();
    }

    /**
     * Starts the context, then enters the room from inside the start callback. If the start fails,
     * the context is stopped and destroyed and the code goes to onAVTerminated. If no spear engine
     * control is available, the context is torn down and a retry is requested. Otherwise audio
     * roles and TRAE are set up, the timeout is armed and the SDK enterRoom is called.
     */
    private void doEnterRoom() {
        LogUtils.getLogger().i(TAG, "doEnterRoom");
        // Cancels a timeout left by an earlier attempt, so a retry does not fire the old timer.
        ThreadCenter.removeDefaultUITask(mEnterRoomTimeOut);
        //关于进房间 需要再次startContext 再进房间，退房间不要stopContext
        AVContext.StartParam startParam = AVContextModel.getInstance().getStartParam();
        startParam.accountType = String.valueOf(mSdkAccountType);
        startParam.appIdAt3rd = String.valueOf(mSdkAppID);
        startParam.sdkAppId = mSdkAppID;
        startParam.identifier = String.valueOf(mSelfUid);
        startParam.engineCtrlType = 2;
        LogUtils.getLogger().i(TAG, "doEnterRoom startContext accountType:" + mSdkAccountType + " appIdAt3rd:" + mSdkAppID + " sdkAppId:" + mSdkAppID + " identifier:" + mSelfUid);

        AVContextModel.getInstance().startContext(mContext, new AVCallback() {
            @Override
            public void onComplete(int result, String s) {
                LogUtils.getLogger().i(TAG, "doEnterRoom" + " contextStartCallback" + " Thread Name" + Thread.currentThread().getId() + " IsMainThread=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                LogUtils.getLogger().i(TAG, "doEnterRoom contextStartCallback result = " + result + ":" + s);

                // Teardown happens before reporting, so the next attempt starts from a destroyed
                // context.
                if (result != 0) {//start context 失败
                    AVContextModel.getInstance().stopContext();
                    AVContextModel.getInstance().destroyContext();
                    invokeEventCallbackError(result);
                    return;
                }
                AVCustomSpearEngineCtrl spearEngineCtrl = AVContextModel.getInstance().getAVContext().getCustomSpearEngineCtrl();
                if (null == spearEngineCtrl) {
                    //start context 成功，但没有拿到 spearEngineCtrl
                    AVContextModel.getInstance().stopContext();
                    AVContextModel.getInstance().destroyContext();
                    LogUtils.getLogger().e(TAG, "doEnterRoom contextStartCallback Success result = " + result + " But spearEngineCtrl == null");
                    // On a first entry mIsRoomRunning is still false, so retryEnterRoom only logs
                    // and no callback is told about this outcome.
                    retryEnterRoom();
                    return;
                }
                enableHardwareCodec(AVConfig.isSupportHardwareEncode(), AVConfig.isSupportHardwareDecoder());
                LogUtils.getLogger().i(TAG, "doEnterRoom contextStartCallback Success result = " + result + " open sdk version=" + AVContextModel.getInstance().getAVContext().getVersion());

                // Applies the audio engine config; setAudioEngineRoles skips the work when the
                // same config string was already applied.
                setAudioEngineRoles(spearEngineCtrl, AVConfig.getOpenSdkConfig().toString());

                if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                    AVContextModel.getInstance().getAVContext().getAudioCtrl().startTRAEService();
                    LogUtils.getLogger().i(TAG, "doEnterRoom contextStartCallback Success startTRAEService");
                } else {
                    LogUtils.getLogger().i(TAG, "doEnterRoom contextStartCallback failed  startTRAEService");
                }
                ThreadCenter.removeDefaultUITask(mEnterRoomTimeOut);
                long timerTime;
                boolean isNetworkAvailable = NetWorkUtil.isNetworkAvailable(mContext);
                // Timeout length depends on connectivity: 15 s with an available network, 35 s
                // without. Example: with no network, mEnterRoomTimeOut runs 35000 ms after this
                // point unless onEnterRoomComplete cancels it first.
                if (isNetworkAvailable) {
                    timerTime = 15 * 1000;
                } else {
                    timerTime = 35 * 1000;
                }
                ThreadCenter.postDefaultUITask(mEnterRoomTimeOut, timerTime);
                LogUtils.getLogger().i(TAG, "doEnterRoom start enter room timeout timer, time=" + timerTime + " isNetworkAvailable= " + isNetworkAvailable);
                LogUtils.getLogger().i(TAG, "doEnterRoom start open sdk enter room");
                // The outcome arrives in mRoomEventListener.onEnterRoomComplete.
                AVContextModel.getInstance().getAVContext().enterRoom(mRoomEventListener, getOpenSdkEnterRoomParam());
            }
        });
    }

    /**
     * Runs on the UI thread. With no existing context it starts one directly. Otherwise it stops
     * the old context first: a result of 1202 makes it exit the room and try again 50 ms later.
     * Any other result destroys the context and starts a new one.
     */
    private Runnable mInitContextRunnable = new Runnable() {
        @Override
        public void run() {
            if (!AVContextModel.getInstance().hasAVContext()) {
                LogUtils.getLogger().i(TAG, "initContext hasAVContext is false, need init av context");
                doInitAVStartContext(mStartContextCallback);
            } else {
                // The attempt count is reset by each initAVStartContext(), so there are at most 10
                // stop attempts per init, 50 ms apart. After the last one this only logs, and mStartContextCallback
                // is not called.
                mTryStopAVContextCount++;
                int result = AVContextModel.getInstance().stopContext();
                LogUtils.getLogger().i(TAG, "initContext stopContext result =" + result + " mTryStopCount=" + mTryStopAVContextCount);

                if (result == 1202) {
                    // exitRoom also drops mEventCallback and the room parameters, so initialising
                    // while in a room ends that session entirely.
                    AVRoomManager.this.exitRoom();
                    //仍在房间中时 stopContext 失败，先退出房间，再重试 stop context
                    if (mTryStopAVContextCount < mMaxTryStopAVContextCount) {
                        ThreadCenter.postDefaultUITask(this, 50);
                    } else {
                        LogUtils.getLogger().i(TAG, "initContext stopContext result= " + result + " mTryStopCount= " + mTryStopAVContextCount + " max time=" + mMaxTryStopAVContextCount);
                    }
                } else {
                    // Every stop result other than 1202, zero included, is followed by destroy and
                    // a fresh start.
                    AVContextModel.getInstance().destroyContext();
                    LogUtils.getLogger().i(TAG, "doInitAVStartContext");
                    doInitAVStartContext(mStartContextCallback);
                }
            }
        }
    };

    /**
     * Fires when onEnterRoomComplete has not arrived in time. It exits the room with the re-enter
     * flag set, so onExitRoomComplete enters again. It also reports error 5 through onAVTerminated
     * and records a failed entry in the monitoring report.
     */
    private Runnable mEnterRoomTimeOut = new Runnable() {
        @Override
        public void run() {
            int roomSigLen = mRoomSig == null ? 0 : mRoomSig.length;
            LogUtils.getLogger().e(TAG, "mEnterRoomTimeOut ,mSdkAppID=" + mSdkAppID + ",mSdkAccountType=" + mSdkAccountType
                    + ",mSelfUin=" + mSelfUid + ",mIsReceiveLinkMic=" + mIsAnchor + ",mAnchorUin=" + mAnchorUid
                    + ",mRoomID=" + mRoomID + ",roomSigLen=" + roomSigLen);
            mIsNeedExitRoomAndEnterRoom = true; //有异常的时候在退房间结果回来后重进房间
            int nErr = AVContextModel.getInstance().getAVContext().exitRoom();
            LogUtils.getLogger().e(TAG, "mEnterRoomTimeOut exitRoom nErr = " + nErr + " mIsNeedExitRoomAndEnterRoom=" + mIsNeedExitRoomAndEnterRoom);
            LogUtils.getLogger().e(TAG, "Timeout EVENT_TIMEOUT_EXCEPTION ====> ");
            invokeEventCallbackError(5);
            reportEnterRoom(false);
        }
    };

    private AVRoomMulti.EventListener mRoomEventListener = new AVRoomMulti.EventListener() {
        @Override
        public void onRecvCustomData(AVRoomMulti.AVCustomData avCustomData, String s) {
            // Only logs the payload, one byte per line as an int; any exception while reading the
            // data is caught and logged.
            try {
                String data = "";
                for (int i = 0; i < avCustomData.getData().length; i++) {
                    data += "\n" + (int) avCustomData.getData()[i];
                }
                LogUtils.getLogger().i(TAG, "onRecvCustomData. data : " + data + " pushMode :" + avCustomData.getPushMode());
            } catch (Exception e) {
                LogUtils.getLogger().printException(e);
            }
        }


        // Cancels the timeout, then tags the context with the app version, applies codec flags and
        // the network type, and branches on the result. 0 completes entry. 1001 switches room.
        // 1002 retries. 33 or 34 is reported as a signature disconnect, 6200 or 1005 as a network
        // disconnect, and anything else as a disconnect or an error depending on mIsRoomRunning. A
        // MediaEnterRoomEvent is posted on every path except the missing-context one.
        @Override
        public void onEnterRoomComplete(int result, String errorInfo) {
            ThreadCenter.removeDefaultUITask(mEnterRoomTimeOut);
            if (AVContextModel.getInstance().getAVContext() == null) {
                LogUtils.getLogger().i(TAG, "open sdk onEnterRoomComplete, but AVContext == null");
                reportEnterRoom(false);
                return;
            }
            LogUtils.getLogger().e(TAG, "open sdk onEnterRoomComplete result = " + result + " msg=" + errorInfo + " open sdk version=" + AVContextModel.getInstance().getAVContext().getVersion());

            // Uses the text before the first underscore of the app version name. Example:
            // "5.2.0_1234" becomes "5.2.0", so the SDK gets "AND_LIVE_SDK_5.2.0"; an empty version
            // name gives "AND_LIVE_SDK_unknown".
            String appVersion = MediaUtil.getVersionName(AppRuntime.getInstance().getContext());
            String clientVersion = "unknown";
            if (!TextUtils.isEmpty(appVersion)) {
                String appVersions[] = appVersion.split("_");
                clientVersion = (appVersions != null && appVersions.length > 0) ? appVersions[0] : clientVersion;
            }
            AVContextModel.getInstance().getAVContext().setAppVersion("AND_LIVE_SDK_" + clientVersion);
            LogUtils.getLogger().i(TAG, "open sdk onEnterRoomComplete setAppVersion = AND_LIVE_SDK_" + clientVersion);

            enableHardwareCodec(AVConfig.isSupportHardwareEncode(), AVConfig.isSupportHardwareDecoder());
            final int netType = NetWorkUtil.getNetWorkType(mContext);
            // The room object may be absent, so the network type is only set when it exists.
            if (AVContextModel.getInstance().getAVContext().getRoom() != null) {
                AVContextModel.getInstance().getAVContext().getRoom().setNetType(netType);
            }
            if (result == 0) { //成功
                LogUtils.getLogger().i(TAG, "open sdk onEnterRoomComplete success");
                mRetryEnterRoomCount = 0; //进房成功后重试进房次数置0
                // Prepares audio data handling on this context before the speaker, mic and
                // callbacks are enabled below.
                OpenSdkAudioDataCallbackManager.getInstance().init(AVContextModel.getInstance().getAVContext(), false);
                if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                    AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
                        @Override
                        protected void onComplete(boolean enabled, int result) {
                            super.onComplete(enabled, result);
                            LogUtils.getLogger().i(TAG, "enableSpeaker enable=" + enabled + " result= " + result);
                        }
                    });
                    // The mic is opened only for the anchor; viewers enter muted.
                    AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(mIsAnchor, new AVAudioCtrl.EnableMicCompleteCallback());
                    // The same mAudioCallback is registered for two data sources; the registration
                    // return codes are only logged.
                    int result_audio = AVContextModel.getInstance().getAVContext().getAudioCtrl().registAudioDataCallbackWithByteBuffer(2, mAudioCallback);
                    int result_net_audio = AVContextModel.getInstance().getAVContext().getAudioCtrl().registAudioDataCallbackWithByteBuffer(5, mAudioCallback);
                    LogUtils.getLogger().i(TAG, " registerAudioNetStream = "+result_net_audio + " registerAudioSender=" + result_audio);
                }
                if (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
                    // External video capture is enabled for the anchor and disabled for viewers.
                    AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(mIsAnchor, mIsAnchor, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                        @Override
                        protected void onComplete(boolean enabled, int result) {
                            super.onComplete(enabled, result);
                            LogUtils.getLogger().i(TAG, "  enableExternalCapture enable=" + enabled + " result=" + result);
                        }
                    });
                }
                // mIsRoomRunning is set before onAVStart and the listeners run, so code they
                // trigger sees the room as running; the success report comes last.
                AVReceiverCallBackManager.getInstance().registerAVReceiverCallback();
                mIsRoomRunning = true; //房间开始运行
                invokeEventCallbackStart();
                for (OpenSdkEnterRoomListener listener : mEnterRoomListeners) {
                    listener.onEnterRoom();
                }
                reportEnterRoom(true);
            } else if (result == 1001) {
                // switchRoom exits and enters again, with no failure report for this result.
                switchRoom();
            } else if (result == 1002) {
                retryEnterRoom();
            } else if (result == 33 || result == 34) {
                LogUtils.getLogger().e(TAG, " onEnterRoomComplete EVENT_SIG_EXCEPTION result=" + result);
                invokeEventCallbackDisconnect(4);
                reportEnterRoom(false);
            } else if (result == 6200 || result == 1005) {//由于网络原因进房失败
                LogUtils.getLogger().e(TAG, " onEnterRoomComplete Network is not available result=" + result);
                invokeEventCallbackDisconnect(3);
                reportEnterRoom(false);
            } else { //进房失败
                LogUtils.getLogger().e(TAG, " onEnterRoomComplete mRoomRunning=" + mIsRoomRunning + " result=" + result);
                if (mIsRoomRunning) { //之前如果在房间里,会掉线
                    invokeEventCallbackDisconnect(1);
                } else {
                    invokeEventCallbackError(result);
                    reportEnterRoom(false);
                }
            }
            // The last argument is true while mRetryEnterRoomCount is below 4; it is false for the
            // result of the fourth retry, the last one retryEnterRoom allows.
            MediaEventManager.getInstance().post(new MediaEnterRoomEvent(result,errorInfo,
                    mRetryEnterRoomCount < 4));
        }

        // Both flags are cleared before enterRoom is called, so the re-entry is not deferred again
        // and runs doEnterRoom directly; the re-enter flag is cleared too, so it causes only one
        // re-entry.
        @Override
        public void onExitRoomComplete() {
            LogUtils.getLogger().e(TAG, "onExitRoomComplete");
            MediaEventManager.getInstance().post(new MediaExitRoomEvent(mIsNeedExitRoomAndEnterRoom,0L));
            mIsExitingRoom = false; //退房结束
            mIsRoomRunning = false;
            if (mIsNeedExitRoomAndEnterRoom) { //如果有异常或者是由于切换角色等原因导致退房的时候需要在退出房间回调中再次进房间
                LogUtils.getLogger().e(TAG, "mRoomEventListener.onExitRoomComplete-->enterRoom");
                mIsNeedExitRoomAndEnterRoom = false;
                enterRoom();
            }
        }

        // Clears the exiting flag so a later enterRoom is not deferred, and reports a disconnect;
        // mIsRoomRunning is left unchanged.
        @Override
        public void onRoomDisconnect(int errorCode, String errorInfo) {
            LogUtils.getLogger().i(TAG, "onRoomDisconnect error code = " + errorCode + " error info = " + errorInfo);
            MediaEventManager.getInstance().post(new MediaRoomDisconnectEvent(errorCode,errorInfo));
            mIsExitingRoom = false;
            invokeEventCallbackDisconnect(1);
        }

        // On success it re-enables the speaker and audio data callbacks and marks the room
        // running, as on first entry. External capture is disabled for every role and the mic is
        // not touched. Non-zero results are only logged.
        @Override
        public void onSwitchRoomComplete(int result, String errorInfo) {
            LogUtils.getLogger().i(TAG, "onSwitchRoomComplete result = " + result + " error info =" + errorInfo);
            final int netType = NetWorkUtil.getNetWorkType(mContext);
            if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null) {
                AVContextModel.getInstance().getAVContext().getRoom().setNetType(netType);
            }
            if (result == 0) {//SUCCESS
                if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                    AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
                        @Override
                        protected void onComplete(boolean enabled, int result) {
                            super.onComplete(enabled, result);
                            LogUtils.getLogger().i(TAG, "enableSpeaker enable=" + enabled + " result= " + result);
                        }
                    });
                    int result_audio = AVContextModel.getInstance().getAVContext().getAudioCtrl().registAudioDataCallbackWithByteBuffer(2, mAudioCallback);
                    int result_net_audio = AVContextModel.getInstance().getAVContext().getAudioCtrl().registAudioDataCallbackWithByteBuffer(5, mAudioCallback);
                    LogUtils.getLogger().i(TAG, " registerAudioNetStream = "+result_net_audio + " registerAudioSender=" + result_audio);
                }
                if (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
                    AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                        @Override
                        protected void onComplete(boolean enabled, int result) {
                            super.onComplete(enabled, result);
                            LogUtils.getLogger().i(TAG, "  enableExternalCapture enable=" + enabled + " result=" + result);
                        }
                    });
                }
                AVReceiverCallBackManager.getInstance().registerAVReceiverCallback();
                mIsRoomRunning = true;
                invokeEventCallbackStart();
                for (OpenSdkEnterRoomListener listener : mEnterRoomListeners) {
                    listener.onEnterRoom();
                }
            }
        }

        // Posts the update as an event and, for event IDs 3 to 6, forwards each uin in the list
        // separately to onAVStreamEvent.
        @Override
        public void onEndpointsUpdateInfo(int eventId, String[] updateList) {
            LogUtils.getLogger().i(TAG, "onEndpointsUpdateInfo eventId = " + eventId + "updateList len = " + updateList.length + " updateList[] = " + Arrays.toString(updateList));
            MediaEventManager.getInstance().post(new MediaEndpointsUpdateInfoEvent(eventId,updateList));
            //返回给界面的消息事件
            if (eventId >= 3 && eventId <= 6) {
                for (String aUin : updateList) {
                    if (mEventCallback != null) {
                        mEventCallback.onAVStreamEvent(eventId, aUin);
                    }
                }
            }
        }

        @Override
        public void onPrivilegeDiffNotify(int privilege) {
            LogUtils.getLogger().i(TAG, "onPrivilegeDiffNotify. privilege = " + privilege);
        }

        @Override
        public void onSemiAutoRecvCameraVideo(String[] identifierList) {
            // Each identifier is forwarded as stream event 3, which the log line names as a
            // video-add event.
            LogUtils.getLogger().i(TAG, "onSemiAutoRecvCameraVideo. identifier count = " + identifierList.length + " updateList[] = " + Arrays.toString(identifierList));
            for (String aUin : identifierList) {
                if (mEventCallback != null) {
                    LogUtils.getLogger().e(TAG, "onSemiAutoRecvCameraVideo. onAVStreamEvent STREAM_EVENT_VIDEO_ADD aUin=" + aUin);
                    mEventCallback.onAVStreamEvent(3, aUin);
                }
            }
        }

        @Override
        public void onSemiAutoRecvScreenVideo(String[] identifierList) {
            // Screen and media-file video notifications are only logged.
            LogUtils.getLogger().i(TAG, "onSemiAutoRecvScreenVideo. identifier count = " + identifierList.length);
        }

        @Override
        public void onSemiAutoRecvMediaFileVideo(String[] identifierList) {
            LogUtils.getLogger().i(TAG, "onSemiAutoRecvMediaFileVideo. identifier count = " + identifierList.length);
        }

        // 采集帧率变化通知
        @Override
        public void onCameraSettingNotify(int width, int height, int fps) {
            LogUtils.getLogger().i(TAG, "onCameraSettingNotify. width " + width + "height " + height + "fps" + fps);
            // Copies the SDK's new capture size and frame rate into the capture source of
            // foundation instance 1, if one exists.
            VideoSourceInterface videoSourceInterface = AVMediaFoundation.instance(1).getDeviceMgr().getCapture();
            if (null != videoSourceInterface) {
                CommonParam.CaptureParameter captureParameter = new CommonParam.CaptureParameter();
                captureParameter.mWidth = width;
                captureParameter.mHeight = height;
                captureParameter.mFps = fps;

                videoSourceInterface.setCaptureParameter(captureParameter);
            }
        }

        @Override
        public void onRoomEvent(int i, int i1, Object o) {
            // Generic room events are only logged.
            LogUtils.getLogger().i(TAG, "onRoomEvent. type=" + i + "subtype=" + i1 + "eventObj=" + o);
        }

        @Override
        public void onDisableAudioIssue() {
            LogUtils.getLogger().i(TAG, "onDisableAudioIssue ");
            // Forwarded to the callback as event 104 in both arguments.
            if (mEventCallback != null) {
                mEventCallback.onAVEvent(104, 104);
            }
        }

        @Override
        public void onHwStateChangeNotify(boolean isEncoder, boolean isMainVideo, boolean switchToSoft, String uin) {
            // Hardware codec state changes are only logged.
            LogUtils.getLogger().i(TAG, "OnHwStateChangeNotify. isEncoder : " + isEncoder + "isMainVideo : " + isMainVideo + "switchToSoft : " + switchToSoft + "uin : " + uin);
        }
    };

    /**
     * Like the other invoke helpers, does nothing while no callback is set, for example after
     * exitRoom.
     */
    private void invokeEventCallbackStart() {
        if (mEventCallback != null) {
            mEventCallback.onAVStart();
        }
    }

    /**
     * Forwards SDK failure codes, and 5 from the enter timeout, as onAVTerminated.
     */
    private void invokeEventCallbackError(int error) {
        if (mEventCallback != null) {
            mEventCallback.onAVTerminated(error);
        }
    }

    /**
     * Forwards a disconnect as onAVEvent(13, 13) when a callback is set.
     */
    private void invokeEventCallbackDisconnect(int type) {
        if (mEventCallback != null) {
            mEventCallback.onAVEvent(13, 13);
        }
    }

    /**
     * Set by setRoomInfo and cleared by setRoomInfo and exitRoom; every use checks it for null
     * first.
     */
    private IAVCoreEventCallback mEventCallback;

    /**
     * Accepts audio frames without processing them: it returns 1 for a null frame and 0 otherwise.
     */
    private AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer mAudioCallback = new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
        @Override
        public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer audioFrame, int channelID) {
            if (audioFrame == null) {
                LogUtils.getLogger().e(TAG, "mAudioCallback audioFrame == null");
                return 1;
            }
            return 0;
        }
    };

    /**
     * Builds a config string and passes it through reflection to the static nativeUpdateConfig.
     * Example: enc true and dec false give "HW_AVC_ENC=1;HW_AVC_DEC=0;". Any reflection or native
     * error is logged and swallowed, leaving the previous codec setting.
     */
    private void enableHardwareCodec(boolean enc, boolean dec) {
        try {
            String encIF = enc ? "1" : "0";
            String decIF = dec ? "1" : "0";

            StringBuilder _builder = new StringBuilder();
            _builder.append("HW_AVC_ENC=").append(encIF).append(";").append("HW_AVC_DEC=").append(decIF).append(";");
            String config = _builder.toString();
            LogUtils.getLogger().e(TAG, "enableHardwareCodec config = " + config);

            PrivateUtil.invokeStaticMethod("com.tencent.av.sdk.AVContextImpl", "nativeUpdateConfig", new Class[]{String.class}, new Object[]{config});

        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, "enableHardwareCodec config  enc=" + enc + ",dec=" + dec + " error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    // 设置Audio Engine的参数和场景
    private void setAudioEngineRoles(AVCustomSpearEngineCtrl spearEngineCtrl, String strOpenSdkConfig) {
        // Expects JSON shaped like {"data":{"scheme":n,"conf":[{"role":...},...]}}. scheme goes to
        // setScene, and each conf object with a role goes to addParamByRole as that role plus the
        // whole object as JSON. Example: {"data":{"scheme":1,"conf":[{"role":"A","k":2}]}} gives
        // setScene(1) and addParamByRole("A", "{\"role\":\"A\",\"k\":2}").
        LogUtils.getLogger().i(TAG, "setAudioEngineRoles roles=" + strOpenSdkConfig);
        if (TextUtils.isEmpty(strOpenSdkConfig)) {
            LogUtils.getLogger().e(TAG, "setAudioEngineRoles roles is empty");
            return;
        }
        // 音频配置data变化时，才调用
        if (mCurrentAudioEngineRolesHashCode == strOpenSdkConfig.hashCode()) {
            LogUtils.getLogger().e(TAG, "setAudioEngineRoles current roles and new roles hashcode is same");
            return;
        }
        // Recorded before parsing, so the same config string is skipped on every later entry.
        mCurrentAudioEngineRolesHashCode = strOpenSdkConfig.hashCode();
        long current = SystemClock.elapsedRealtime();
        JsonElement root = (new JsonParser()).parse(strOpenSdkConfig);
        LogUtils.getLogger().e(TAG, "setAudioEngineRoles jsonParser.parse use time=" + (SystemClock.elapsedRealtime() - current) + "ms");
        JsonObject rootObj = root.getAsJsonObject();
        if (rootObj == null) {
            LogUtils.getLogger().e(TAG, "setAudioEngineRoles json root == null");
            return;
        }
        //解析 data
        JsonElement data = rootObj.get("data");
        if (data != null && data.isJsonObject()) {
            //解析 scheme
            JsonObject dataObj = data.getAsJsonObject();
            JsonElement scheme = dataObj.get("scheme");
            if (scheme != null && scheme.isJsonPrimitive()) {
                spearEngineCtrl.setScene(scheme.getAsJsonPrimitive().getAsInt());
                LogUtils.getLogger().i(TAG, "setAudioEngineRoles json config scheme:" + scheme.getAsJsonPrimitive().getAsInt());
            }
            //解析 conf
            JsonElement conf = dataObj.get("conf");
            if (conf != null && conf.isJsonArray()) {
                // The array size is read once; conf entries that are not objects, or that have no
                // primitive role, are skipped.
                for (int i = 0, l = conf.getAsJsonArray().size(); i < l; i++) {
                    JsonElement obj = conf.getAsJsonArray().get(i);
                    if (obj != null && obj.isJsonObject()) {
                        JsonElement role = obj.getAsJsonObject().get("role");
                        if (role != null && role.isJsonPrimitive()) {
                            spearEngineCtrl.addParamByRole(role.getAsJsonPrimitive().getAsString(), obj.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-enters the room when the context exists but has no room; without a context it only logs.
     */
    public void resumeVideo() {
        if (AVContextModel.getInstance() == null || AVContextModel.getInstance().getAVContext() == null) {
            LogUtils.getLogger().e(TAG, "resumeVideo  av context is null.");
            return;
        }
        if (AVContextModel.getInstance().getAVContext().getRoom() == null) {
            LogUtils.getLogger().e(TAG, "resumeVideo  enterRoom ");
            enterRoom();
        }
    }

    /**
     * Returns early for low-delay roles; for other roles it currently only writes a log line.
     */
    public void pauseAudioVideo() {
        try {
            if (mIsLowDelay) {
                LogUtils.getLogger().e(TAG, " pauseAudioVideo mIsLowDelay =true return");
                return;
            }
            LogUtils.getLogger().e(TAG, " pauseAudioVideo enableRequestView false");
        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
            LogUtils.getLogger().e(TAG, "pauseAudioVideo.exception." + e.getMessage());
        }
    }

    /**
     * Chooses auth bits and video receive mode by role: the anchor gets -1 and 0, other users 42
     * and 1. It also fills the report cache used by reportEnterRoom. Example: a viewer in room
     * 1001 gets auth 42, mode 1, and roomID "1001" in the report.
     */
    private AVRoomMulti.EnterParam getOpenSdkEnterRoomParam() {
        String mRoles = mCurrentRole;
        /////////////////////////////////////////ENTER ROOM Param/////////////////////////////////////////
        long auth;
        int videoRecvMode;

        if (mIsAnchor) {
            auth = -1L;
            videoRecvMode = 0;
        } else {
            auth = 42L;

            videoRecvMode = 1;
        }
        // These cached values are sent with every later reportEnterRoom until exitRoom clears
        // them.
        AVRoomReportDataCache.put("resolution", Roles.getResolution(mRoles));
        AVRoomReportDataCache.put("roomID", String.valueOf(mRoomID));
        AVRoomReportDataCache.put("openID", String.valueOf(Account.getInstance().getSelfUin()));
        AVRoomReportDataCache.put("terminalType", "Android");
        AVRoomReportDataCache.put("bizAppID", String.valueOf(mSdkAppID));

        LogUtils.getLogger().i(TAG, "open sdk enter room role =" + mRoles
                + " authBits=" + auth
                + " videoReceiveMode=" + videoRecvMode);

        // The room ID is narrowed to int, so only its low 32 bits reach the builder; the room is
        // created automatically if it does not exist, with HD audio enabled.
        return new AVInternalEnterParam.AVInternaEnterRoomParamBuilder((int) mRoomID)
                .freeFlowSignature(null)//免流参数,暂不使用,传null
                .auth(auth, mRoomSig)
                .avControlRole(mRoles)
                .autoCreateRoom(true)
                .videoRecvMode(videoRecvMode)
                .authEncryptionType(AUTH_ENCRYPTION_TYPE_AV)
                .isEnableHdAudio(true)
                .build();


    }

    /**
     * Runs exitRoom when the object is collected, swallowing and printing any exception.
     */
    @Override
    protected void finalize() {
        try {
            exitRoom();
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a monitor report with event ID 2, a successRate of "1" or "0", and every key cached by
     * getOpenSdkEnterRoomParam.
     */
    private void reportEnterRoom(boolean isSuccess) {
        AVReport.get(AVReport.ReportType.Monitor_Report)
                .addKeyValue("eventID", 2)
                .addKeyValue("successRate", String.valueOf(isSuccess?1:0))
                .addAll(AVRoomReportDataCache.get())
                .send();
    }

    /**
     * Exits and immediately calls enterRoom. When the SDK accepts the exit (0), mIsExitingRoom
     * makes that enterRoom wait for onExitRoomComplete. Otherwise doEnterRoom runs at once.
     */
    private void switchRoom() {
        ThreadCenter.removeDefaultUITask(mEnterRoomTimeOut);
        LogUtils.getLogger().i(TAG, "switchRoom");
        if (AVContextModel.getInstance().getAVContext() == null) {
            LogUtils.getLogger().e(TAG, "switchRoom av context is null");
            return;
        }
        if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            AVContextModel.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
        }
        int nErr = AVContextModel.getInstance().getAVContext().exitRoom();
        LogUtils.getLogger().e(TAG, "switchRoom open sdk exitRoom result = " + nErr);
        mIsExitingRoom = (nErr == 0) ? true : false;

        enterRoom();
    }

    /**
     * 重新进房间
     */
    private void retryEnterRoom() {

        // Does nothing unless the room had been entered. The attempt runs later on the UI thread,
        // where the counter is incremented and checked. Example: counts 1 to 4 each send
        // onAVEvent(12, 12) and call doEnterRoom, and count 5 only logs.
        LogUtils.getLogger().e(TAG, "retryEnterRoom  mIsRoomRunning=" + mIsRoomRunning + " mRetryEnterRoomCount=" + mRetryEnterRoomCount);
        if (!mIsRoomRunning) {
            LogUtils.getLogger().e(TAG, "retryEnterRoom room running is false you need enter room first!");
            return;
        }
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                mRetryEnterRoomCount++;
                if (mRetryEnterRoomCount < mMaxRetryEnterRoomCount) {
                    if (mEventCallback != null) {
                        mEventCallback.onAVEvent(12, 12);
                    }
                    doEnterRoom();
                } else {
                    LogUtils.getLogger().e(TAG, "retry out of max count = " + mMaxRetryEnterRoomCount);
                }
            }
        });
    }


}
