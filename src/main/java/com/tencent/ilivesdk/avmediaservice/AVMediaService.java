/*
 * Sets up the live media SDK and hands out the preview, record, beauty-status and resource-config
 * objects, creating each one lazily. onCreate must store the context and init must store the
 * adapter before avInit runs. avInit then records login and app info and configures OpenSdk and
 * the command channel. It initializes the beauty SDK in async or sync mode and runs OpenSdk.init,
 * then converts the user id to a tiny id and starts the AV context. The chain ends in exactly one
 * of callBack.onAvInitCompleted or onAvInitErr. mAvAppChannel forwards the SDK's server commands
 * through MediaDataServer, keyed by the Account's yun tiny id.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;

import com.tencent.av.channel.AVAppChannel;
import com.tencent.av.report.AVReport;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.utils.SoUtil;
import com.tencent.base.Account;
import com.tencent.base.OpenSdk;
import com.tencent.config.AVConfig;
import com.tencent.data.MediaSdkInitInfo;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataServer;
import com.tencent.ilivesdk.avmediaservice.player.MediaPreviewPlayer;
import com.tencent.ilivesdk.avmediaservice.player.MediaRecordPlayer;
import com.tencent.ilivesdk.avmediaservice.proxy.PreviewPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.proxy.RecordPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.push.NetworkMonitor;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaPreviewInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AvInitCallBack;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaResLoadServiceInterface;
import com.tencent.impl.AVStartContextCallback;

/**
 *  模块初始化入口类
 */

public class AVMediaService implements AVMediaServiceInterface {

    /**
     * Set by onCreate and read by initMediaSdk (files dir, AVReport, NetworkMonitor), by the
     * beauty init and by MediaBeautyStatusImpl, so onCreate has to come before avInit or
     * getMediaBeautyStatusInterface.
     */
    private Context mContext;
    private AVMediaServiceAdapter mAdapter;
    /**
     * Created only at the end of initMediaSdk, so startMonitoringNetwork and stopMonitoringNetwork
     * do nothing until avInit has run.
     */
    private NetworkMonitor mNetworkMonitor;
    private final String TAG = "AVMediaService";

    // 是否测试环境
    private boolean mIsEnv;
    // App ID
    private int mSdkAppID;
    // 请求票据的账号类型
    private int mSdkAccountType;
    // 自己的uin
    private long mSelfUin;
    // 美颜相关类
    private MediaBeautyStatusInterface beautyStatusInterface;

    //美颜美妆参数配置
    private MediaResLoadServiceInterface mediaResLoadServiceInterface;

    private AVMediaPreviewInterface previewInterface;

    private AVMediaRecordInterface recordInterface;

    /**
     * Each player is built once, on the first getter call, with whatever mAdapter holds at that
     * moment, so init should be called before the getters.
     */
    private PreviewPlayerInterface previewPlayer;
    private RecordPlayerInterface recordPlayer;

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onCreate(Context context) {
        mContext = context;

    }

    @Override
    public void init(AVMediaServiceAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void avInit(final AvInitCallBack callBack) {
        initMediaSdk(callBack);
    }

    @Override
    public AVMediaPreviewInterface getPreviewInterface() {
        // The player is created before the wrapper because AVMediaPreviewImpl receives it in its
        // constructor; both are then reused by later calls.
        if (previewPlayer == null) {
            previewPlayer = new MediaPreviewPlayer(mAdapter);
        }
        if (previewInterface == null) {
            previewInterface = new AVMediaPreviewImpl(mAdapter, previewPlayer);
        }
        return previewInterface;
    }

    @Override
    public AVMediaRecordInterface getRecordInterface() {
        if (recordPlayer == null) {
            recordPlayer = new MediaRecordPlayer(mAdapter);
        }
        if (recordInterface == null) {
            recordInterface = new AVMediaRecordImpl(mAdapter, recordPlayer);
        }
        return recordInterface;
    }

    @Override
    public MediaBeautyStatusInterface getMediaBeautyStatusInterface() {
        // The first request also runs init(), which loads the item lists from config and applies
        // the saved selection; initOpenSdk calls this getter, so avInit always creates the
        // instance.
        if (beautyStatusInterface == null) {
            beautyStatusInterface = new MediaBeautyStatusImpl(mContext);
            beautyStatusInterface.init();
        }
        return  beautyStatusInterface;
    }

    @Override
    public MediaResLoadServiceInterface getMediaResLoadServiceInterface() {
        // A new instance defaults to ASYNC, so the async beauty path runs unless a caller switches
        // this same instance to SYNC before avInit.
        if(mediaResLoadServiceInterface == null){
            mediaResLoadServiceInterface = new MediaResLoadServiceImpl();
        }
        return mediaResLoadServiceInterface;
    }

    @Override
    public void startMonitoringNetwork() {
        if (mNetworkMonitor != null)
            mNetworkMonitor.startMonitoringNetwork();
    }

    @Override
    public void stopMonitoringNetwork() {
        if (mNetworkMonitor != null)
            mNetworkMonitor.stopMonitoringNetwork();
    }

    @Override
    public void onDestroy() {
        // Only objects that were actually created get released; beautyStatusInterface.uninit
        // writes the current selection and progress back to SharedPreferences.
        if (previewInterface != null) {
            previewInterface.close();
        }

        if (recordInterface != null) {
            recordInterface.close();
        }

        if (beautyStatusInterface != null)
            beautyStatusInterface.uninit();

        if (mNetworkMonitor != null) {
            mNetworkMonitor.stopMonitoringNetwork();
        }
    }

    /**
     *  初始化AVSDK
     * @param back
     */
    private void initMediaSdk(final AvInitCallBack back){
        // The fields filled here must be set before initOpenSdk, because its callbacks build
        // MediaSdkInitInfo from mIsEnv, mSdkAppID, mSdkAccountType and mSelfUin.
        mAdapter.getLogger().i(TAG, "initMediaSdk  start");
        mIsEnv = mAdapter.getAppInfo().isSvrTestEnv();
        mSdkAppID = mAdapter.getAppInfo().getOpenSdkAppid();
        // The account type follows the environment flag: 7747 when isSvrTestEnv is true, 3256
        // otherwise.
        mSdkAccountType = mIsEnv? 7747 : 3256;

        mSelfUin = mAdapter.getAccount().getLoginInfo().uid;
        // Only uid and tinyid go into Account here; the yun tiny id that mAvAppChannel reads is
        // filled later by requestUserId2TinyId.
        Account.getInstance().setSelfUin(mAdapter.getAccount().getLoginInfo().uid);
        Account.getInstance().setTinyId(mAdapter.getAccount().getLoginInfo().tinyid);

        // 自定义so包位置
        SoUtil.customLibPath = mContext.getFilesDir().getParentFile().getAbsolutePath() + "/livesdk_lib";
        // 日志设置
        OpenSdk.setLog(mAdapter.getLogger());

        // 音视频通道设置
        OpenSdk.setAVChannel(mAvAppChannel);

        //OpenSDK 初始化
        initOpenSdk(back);

        //AVReportSDK 初始化
        AVReport.init(mContext.getApplicationContext(), mAdapter.getHttp());

        //网络监控服务
        mNetworkMonitor = new NetworkMonitor(mContext, mAdapter);
    }

    /**
     * AVSDK 初始化
     *
     * @param callBack          初始化结果回调
     */
    private void initOpenSdk(final AvInitCallBack callBack){
        // Both branches then do the same steps (init info, beauty and filter data, AVConfig,
        // anchor role, OpenSdk.init); they differ only in how the beauty SDK is started.
        mAdapter.getLogger().i(TAG, "initOpenSdk  start");
        //异步初始化
        if (getMediaResLoadServiceInterface().getBeautyFilterInitType() == MediaResLoadServiceInterface.BeautyFilterInitType.ASYNC) {
            // Without the service, onAvInitErr is called before returning.
            if (mAdapter.getBeautyFilterService() == null) {
                mAdapter.getLogger().i(TAG, "ASYNC getBeautyFilterService  is null");
                callBack.onAvInitErr();
                return;
            }
            // Resources are fetched through the adapter's downloader; only onSuccess and onFail
            // act, while the start, progress and end events are ignored.
            mAdapter.getBeautyFilterService().getBeautyFilterInit().asyncInitSdk(mContext, mAdapter.getDownLoader(), new BeautyFilterSDKInitInterface.ResLoadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onEnd() {

                }

                @Override
                public void onSuccess() {
                    mAdapter.getLogger().i(TAG, "initOpenSdk ASYNC onSuccess");
                    // The environment flag is passed to the SDK as an int: 1 for the test
                    // environment, 0 otherwise.
                    MediaSdkInitInfo sdkInit = new MediaSdkInitInfo(mIsEnv? 1 : 0,  mSdkAppID, mSdkAccountType, mSelfUin);
                    OpenSdk.setBeautyData(getMediaBeautyStatusInterface().getBeautyData());
                    OpenSdk.setFilterData(getMediaBeautyStatusInterface().getFilterData());
                    AVConfig.sAVConfig = mAdapter.getAVConfig();

                    // 设置roleName
                    String resolution = mAdapter.getResolution();
                    String roleName;
                    // The check ignores case and is null-safe: "1" gives "anchor|960", "2" gives
                    // "anchor|1280", and null or any other value gives "anchor".
                    if ("1".equalsIgnoreCase(resolution)) {// 960P
                        roleName = "anchor|960";
                    } else if ("2".equalsIgnoreCase(resolution)) {// 1280P
                        roleName = "anchor|1280";
                    } else {
                        //默认
                        roleName = "anchor";
                    }
                    AVConfig.setAnchorRolesConfig(roleName);

                    // After the SDK reports completion, the beauty filter from the service is
                    // registered, and only then does the tiny id request run.
                    OpenSdk.init(mContext, new OpenSdk.MediaSdkInitCallBack(){
                        @Override
                        public void onInitCompleted() {
                            mAdapter.getLogger().i(TAG, "--onCreate--MediaSdk.init onInitCompleted");
                            OpenSdk.setBeautyFilterInterface(mAdapter.getBeautyFilterService().getBeautyFilter());
                            requestUserId2TinyId(callBack);
                        }
                    }, sdkInit);
                }

                @Override
                public void onFail() {
                    mAdapter.getLogger().i(TAG, "asyncInitSdk  失败!!");
                    // Besides failing the callback, a load-result event is sent through the
                    // adapter's data reporter with zt_str1 set to 2.
                    callBack.onAvInitErr();
                    //数据上报
                    mAdapter.getDataReporter().newTask()
                            .setPage("loading_page")
                            .setPageDesc("加载页面")
                            .setModule("loading")
                            .setModuleDesc("加载中")
                            .setActType("success")
                            .setActTypeDesc("开播准备页加载结果（后台）")
                            .addKeyValue("zt_str1",2)//加载结果
                            .send();
                }
            });
        } else if (getMediaResLoadServiceInterface().getBeautyFilterInitType() == MediaResLoadServiceInterface.BeautyFilterInitType.SYNC) {    //同步初始化
            // As in the async branch, onAvInitErr is called before returning.
            if (mAdapter.getBeautyFilterService() == null) {
                mAdapter.getLogger().i(TAG, "SYNC getBeautyFilterService  is null");
                callBack.onAvInitErr();
                return;
            }
            //美颜美妆SDK初始化
            mAdapter.getBeautyFilterService().getBeautyFilterInit().syncInitSDK(mContext, getMediaResLoadServiceInterface().getBeautyFilterResConfig().lutPath, getMediaResLoadServiceInterface().getBeautyFilterResConfig().modelPath, getMediaResLoadServiceInterface().getBeautyFilterResConfig().soPath);
            mAdapter.getLogger().i(TAG, "initOpenSdk SYNC onSuccess");
            MediaSdkInitInfo sdkInit = new MediaSdkInitInfo(mIsEnv ? 1 : 0, mSdkAppID, mSdkAccountType, mSelfUin);
            OpenSdk.setBeautyData(getMediaBeautyStatusInterface().getBeautyData());
            OpenSdk.setFilterData(getMediaBeautyStatusInterface().getFilterData());
            AVConfig.sAVConfig = mAdapter.getAVConfig();

            // 设置roleName
            String resolution = mAdapter.getResolution();
            String roleName;
            if ("1".equalsIgnoreCase(resolution)) {// 960P
                roleName = "anchor|960";
            } else if ("2".equalsIgnoreCase(resolution)) {// 1280P
                roleName = "anchor|1280";
            } else {
                //默认
                roleName = "anchor";
            }
            AVConfig.setAnchorRolesConfig(roleName);

            // Same completion chain as the async branch: register the beauty filter, then convert
            // the user id to a tiny id.
            OpenSdk.init(mContext, new OpenSdk.MediaSdkInitCallBack() {
                @Override
                public void onInitCompleted() {
                    mAdapter.getLogger().i(TAG, "--onCreate--MediaSdk.init onInitCompleted");
                    OpenSdk.setBeautyFilterInterface(mAdapter.getBeautyFilterService().getBeautyFilter());
                    requestUserId2TinyId(callBack);
                }
            }, sdkInit);
        }
    }

    /**
     * userId to tinyId  转换
     * @param callBack
     */
    private void requestUserId2TinyId(final AvInitCallBack callBack){
        // Only the user's own uid is sent, as a one-element array.
        MediaDataServer.requestUserId2TinyId(mAdapter, new long[]{mSelfUin}, new MediaDataServer.RequestTinyId2UserIdCallback() {
            @Override
            public void onSuccess(long[] userIdList, long[] tinyIdList) {
                for (long userId : userIdList) {
                    mAdapter.getLogger().i(TAG, "requestUserId2TinyId--suc--uid:" + userId);
                }
                for (long tinyId : tinyIdList) {
                    mAdapter.getLogger().i(TAG, "requestUserId2TinyId--suc--tinyId:" + tinyId);

                    // Zero tiny ids are skipped; if the list holds several nonzero ids, the last
                    // one is the one stored.
                    if (tinyId != 0) {
                        Account.getInstance().setYunTinyId(tinyId);
                    }
                }

                // The check reads the value stored in Account rather than the returned list, so a
                // list with no nonzero id fails here only if Account holds 0.
                if (Account.getInstance().getYunTinyId() == 0) {
                    mAdapter.getLogger().e(TAG, "requestUserId2TinyId--error--tinyId is 0");
                    callBack.onAvInitErr();
                    return;
                }

                // 请求上下文context
                OpenSdk.initAVStartContext(new AVStartContextCallback() {

                    @Override
                    public void onSuccess() {
                        // The callback shown has only a success path, so initialization completes
                        // once the AV start context is ready.
                        mAdapter.getLogger().i(TAG, "AVStartContextCallback--suc");

                        callBack.onAvInitCompleted();
                    }
                });
            }

            @Override
            public void onFail(int errCode) {
                // A failed conversion ends initialization with onAvInitErr; the error code is only
                // logged.
                mAdapter.getLogger().i(TAG, "requestUserId2TinyId--onFail--errCode:" + errCode);
                callBack.onAvInitErr();
            }
        });
    }

    /**
     * As a field initializer this object exists from construction, so it is already set when
     * initMediaSdk passes it to OpenSdk.setAVChannel. Each request method returns true at once,
     * and its result later reaches cmdCallback: onSuccess with the output bytes, or onError with
     * the error code and an empty message.
     */
    private AVAppChannel mAvAppChannel = new AVAppChannel() {
        @Override
        public long getTinyId() {
            return Account.getInstance().getYunTinyId();
        }

        @Override
        public boolean requestAppCmd(byte[] cmdBuffer, final CsCmdCallback cmdCallback) {
            // App commands go through MediaDataServer.requestCmd under the fixed name
            // "openim.pbvideoapp", keyed by the current yun tiny id.
            MediaDataServer.requestCmd(mAdapter,
                    Account.getInstance().getYunTinyId(), "openim.pbvideoapp", cmdBuffer, new MediaDataServer.RequestMediaChannelCallback() {
                        @Override
                        public void onSuccess(int errorCode, byte[] outBuffer) {
                            cmdCallback.onSuccess(outBuffer);
                        }

                        @Override
                        public void onFail(int errCode) {
                            mAdapter.getLogger().e(TAG, "AVAppChannel-requestAppCmd fail 1 errCode:" + errCode);
                            cmdCallback.onError(errCode, "");
                        }
                    });
            return true;
        }

        @Override
        public boolean requestAppCmd(byte[] cmdBuffer, final int roomId, final CsCmdCallback cmdCallback) {
            MediaDataServer.requestCmd(mAdapter,
                    Account.getInstance().getYunTinyId(), "openim.pbvideoapp", cmdBuffer, new MediaDataServer.RequestMediaChannelCallback() {
                        @Override
                        public void onSuccess(int errorCode, byte[] outBuffer) {
                            cmdCallback.onSuccess(outBuffer);
                        }

                        @Override
                        public void onFail(int errCode) {
                            mAdapter.getLogger().e(TAG, "AVAppChannel-requestAppCmd fail 2 errCode:" + errCode + ";roomId=" + roomId);
                            cmdCallback.onError(errCode, "");
                        }
                    });
            return true;
        }

        @Override
        public boolean requestInfoCmd(byte[] cmdBuffer, final CsCmdCallback cmdCallback) {
            // Info commands use the same requestCmd path, under "openim.pbvideoinfo".
            MediaDataServer.requestCmd(mAdapter,
                    Account.getInstance().getYunTinyId(), "openim.pbvideoinfo", cmdBuffer, new MediaDataServer.RequestMediaChannelCallback() {
                        @Override
                        public void onSuccess(int errorCode, byte[] outBuffer) {
                            cmdCallback.onSuccess(outBuffer);
                        }

                        @Override
                        public void onFail(int errCode) {
                            mAdapter.getLogger().e(TAG, "AVAppChannel-requestInfoCmd fail 3 errCode:" + errCode);
                            cmdCallback.onError(errCode, "");
                        }
                    });

            return true;
        }

        @Override
        public boolean requestReportCmd(int uiCmd, byte[] cmdBuffer, final CsCmdCallback cmdCallback) {
            // Report commands go through requestMediaChannel rather than requestCmd, under the
            // fixed name "AVQualityReportSvc.C2S".
            MediaDataServer.requestMediaChannel(mAdapter,
                    Account.getInstance().getYunTinyId(), "AVQualityReportSvc.C2S", cmdBuffer, new MediaDataServer.RequestMediaChannelCallback() {
                        @Override
                        public void onSuccess(int errorCode, byte[] outBuffer) {
                            cmdCallback.onSuccess(outBuffer);
                        }

                        @Override
                        public void onFail(int errCode) {
                            mAdapter.getLogger().e(TAG, "AVAppChannel-requestReportCmd fail 4 errCode:" + errCode);
                            cmdCallback.onError(errCode, "");
                        }
                    });

            return true;
        }

        @Override
        public boolean requestCmd(String cmdIdentifier, byte[] cmdBuffer, final CsCmdCallback cmdCallback) {
            // The caller's cmdIdentifier is passed through unchanged as the command name.
            MediaDataServer.requestMediaChannel(mAdapter,
                    Account.getInstance().getYunTinyId(), cmdIdentifier, cmdBuffer, new MediaDataServer.RequestMediaChannelCallback() {
                        @Override
                        public void onSuccess(int errorCode, byte[] outBuffer) {
                            cmdCallback.onSuccess(outBuffer);
                        }

                        @Override
                        public void onFail(int errCode) {
                            mAdapter.getLogger().e(TAG, "AVAppChannel-requestCmd fail 5 errCode:" + errCode);
                            cmdCallback.onError(errCode, "");
                        }
                    });

            return true;
        }

        @Override
        public boolean loginWithParam(AVContext.StartParam startParam) {
            // Always returns false; login with a start parameter is not done through this channel.
            return false;
        }
    };
}
