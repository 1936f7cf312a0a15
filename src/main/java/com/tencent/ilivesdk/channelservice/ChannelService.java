/*
 * Sends requests over the WNS channel taken from the adapter and delivers each reply to its
 * ChannelCallback on the UI thread. Except for sendWithOldWay, every send wraps the payload in a
 * ForwardReq carrying app, device, environment and login-ticket fields, and unwraps the matching
 * ForwardRsp on reply. Each send stores its callback in ilogicMap under the WnsCallbacker message
 * id, and the first reply removes it. setAdapter must come before create, onCreate and any send,
 * since all of them read the adapter. onCreate sets the environment flag, and setLoginInfo and
 * setAuthTicket supply the ticket read on every later send.
 */
package com.tencent.ilivesdk.channelservice;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelCreateCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.ChannelServiceAdapter;
import com.tencent.falco.base.libapi.channel.helper.CsTask;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.wns.WnsCallbacker;
import com.tencent.falco.utils.GZipUtil;
import com.tencent.falco.utils.HexUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.channelservice.cstask.CsTaskImpl;
import com.tencent.now.wns.proxy.proto.Proxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class ChannelService implements ChannelInterface, ThreadCenter.HandlerKeyable {

    private static final String TAG = "ChannelService";

    private Context context;
    private ChannelServiceAdapter channelServiceAdapter;
    private MonitorReportInterface monitorReportService;

    /**
     * 60 seconds expressed as 60000 ms, used by every send overload that takes no timeout.
     */
    private static final int DEFAULT_CHANNEL_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(60);

    /**
     * Joined with a hex cmd and subcmd by sendWithCmd.
     */
    private final String WNS_PREFIX_CMD = "ilive.commproxy.cmd";
    /**
     * Joined with a service name, and optionally "-" and a method, by the sendWithTRpc overloads.
     */
    private final String WNS_PREFIX_TRPC = "ilive.commproxy.trpc";
    private final String WNS_PREFIX_NOAUTH = "ilive.commproxy.noauth";

    /**
     * Stays true until onCreate overwrites it from app info; packSendBuffer turns it into target
     * env 2 or 0.
     */
    private boolean isTestEnv = true;

    private LoginInfo mLoginInfo;

    /**
     * Business error code that handleHeadErrorTip checks to show the re-login toast before calling
     * onError.
     */
    private final int ERR_ACCESS_TOKEN_INVALID = 100111; // access_token无效的错误码

    /**
     * Pending callbacks keyed by WnsCallbacker message id. An entry is added before each send and
     * removed on the first reply, so clearing the map makes later replies log "canceled" and
     * return without calling anything.
     */
    private ConcurrentHashMap<Long, ChannelCallback> ilogicMap = new ConcurrentHashMap<>();

    public ChannelService() {
        //请不要在构造函数里面操作adapter服务
    }

    /**
     * Needed before create, onCreate or any send, because each of them dereferences the adapter
     * without a null check.
     */
    public void setAdapter(ChannelServiceAdapter adapter) {
        this.channelServiceAdapter = adapter;
    }

    @Override
    public void create(ChannelCreateCallback callback) {
        // Success is reported before the monitor reporter is fetched; until that line runs,
        // monitorReportService is null and both report helpers return early.
        callback.onSucceed();
        this.monitorReportService = channelServiceAdapter.getMonitorReporter();
    }

    @Override
    public void setLoginInfo(LoginInfo loginInfo) {
        // Keeps the same object that setAuthTicket later changes in place, and packSendBuffer
        // reads its fields again on every send.
        this.mLoginInfo = loginInfo;
    }

    @Override
    public void sendWithOldWay(String cmd, byte[] buf, ChannelCallback callback) {
        // Sends buf as it is, with no ForwardReq wrapper, and on success hands rspData to the
        // callback with no ForwardRsp parsing.
        wnsSend(cmd, buf, callback, true);
    }

    @Override
    public void sendWithNewWay(String cmd, byte[] buf, int timeout, ChannelCallback callback) {
        // The only public path that takes a caller timeout; the other wrapped sends use
        // DEFAULT_CHANNEL_TIMEOUT.
        wnsSend(cmd, packSendBuffer(buf), timeout, callback, false);
    }

    @Override
    public void sendWithTRpc(String service, byte[] buf, ChannelCallback callback) {
        wnsSend(WNS_PREFIX_TRPC + "." + service, packSendBuffer(buf), callback, false);
    }

    @Override
    public void sendWithTRpc(String service, String method, byte[] buf, ChannelCallback callback) {
        // For service "a" and method "b" the command becomes "ilive.commproxy.trpc.a-b".
        wnsSend(WNS_PREFIX_TRPC + "." + service + "-" + method, packSendBuffer(buf), callback, false);
    }

    @Override
    public void sendWithCmd(int cmd, int subcmd, byte[] buf, ChannelCallback callback) {
        // Hex is lowercase and unpadded: cmd 1 with subcmd 42 gives
        // "ilive.commproxy.cmd.0x1_0x2a".
        wnsSend(String.format("%s.0x%x_0x%x", WNS_PREFIX_CMD, cmd, subcmd), packSendBuffer(buf), callback, false);
    }

    @Override
    public void sendWithPrefix(String prefix, String suffix, byte[] buf, ChannelCallback callback) {
        wnsSend(prefix + "." + suffix, packSendBuffer(buf), callback, false);
    }

    @Override
    public void send(int cmd, int subcmd, byte[] buf, ChannelCallback callback) {
        // Same as sendWithCmd, command format included.
        sendWithCmd(cmd, subcmd, buf, callback);
    }

    /**
     * Builds a ForwardReq around buf and returns its serialized bytes. With no login info it sends
     * only original id type 3 and no uid, a2, tinyid, key or id.
     */
    private byte[] packSendBuffer(final byte[] buf) {
        Proxy.ForwardReq.Builder builder = Proxy.ForwardReq.newBuilder();
        builder.setPlatform(channelServiceAdapter.getAppInfo().getClientType());
        builder.setBusiBuf(ByteString.copyFrom(buf));
        builder.setVersion(channelServiceAdapter.getAppVersion());
        builder.setVersionCode(channelServiceAdapter.getVersionCode());
        builder.setRouterEnvName(channelServiceAdapter.getAppInfo().getTargetTestEnv());
        // On reply, the body is gunzipped only when the ForwardRsp itself carries stream type 1,
        // not because of this request flag.
        builder.setStreamType(1);// 0表示走非压缩通道，1走压缩通道
        Proxy.TransInfo.Builder transInfoBuilder = Proxy.TransInfo.newBuilder();
        // Exactly one TransInfo pair: "host_version" mapped to the host version code as a decimal
        // string.
        transInfoBuilder.setKey("host_version");
        transInfoBuilder.setValue(String.valueOf(channelServiceAdapter.getAppInfo().getHostVersionCode()));
        builder.addTransInfo(transInfoBuilder.build());
        builder.setClientId(ByteString.copyFromUtf8(channelServiceAdapter.getAppInfo().getDeviceID()));
        if (isTestEnv) {
            builder.setTargetEnv(2);//0表示生产环境，2表示测试环境
        } else {
            builder.setTargetEnv(0);//0表示生产环境，2表示测试环境
        }
        //设置票据
        if (null != mLoginInfo) {
            // Maps the login type to the original id type: QQ gives 9, WX gives 10, and any other
            // type gives 3.
            switch (mLoginInfo.loginType) {
                case QQ:
                    builder.setOriginalIdType(9);
                    break;
                case WX:
                    builder.setOriginalIdType(10);
                    break;
                default:
                    builder.setOriginalIdType(3);
            }
        } else {
            builder.setOriginalIdType(3);
        }
        // Set on every request, with or without login info.
        builder.setOriginalKeyType(37);

        if (null != mLoginInfo) {
            builder.setUid(mLoginInfo.uid);

            // The a2 ticket bytes travel as a hex string.
            builder.setA2(HexUtil.bytesToHexString(mLoginInfo.a2));

            builder.setTinyid(mLoginInfo.tinyid);

            // The token and the openId are set only when non-empty; otherwise those fields stay
            // unset in the request.
            if (!TextUtils.isEmpty(mLoginInfo.access_token)) {
                builder.setOriginalKey(mLoginInfo.access_token);
            }

            if (!TextUtils.isEmpty(mLoginInfo.openId)) {
                builder.setOriginalId(mLoginInfo.openId);
            }

        }
        return builder.build().toByteArray();
    }

    /**
     * Uses DEFAULT_CHANNEL_TIMEOUT, so these sends time out after 60000 ms.
     */
    private void wnsSend(final String wnsCmd, final byte[] buf, ChannelCallback callback, final boolean isOldWay) {
        wnsSend(wnsCmd, buf, DEFAULT_CHANNEL_TIMEOUT, callback, isOldWay);
    }

    private void wnsSend(final String wnsCmd, final byte[] buf, final int timeout, final ChannelCallback callback, final boolean isOldWay) {
        // Captured at send time so each reply can report cost as elapsed milliseconds.
        final long startTime = System.currentTimeMillis();
        WnsCallbacker wnsCallbacker = new WnsCallbacker() {
            @Override
            public void onRecv(int wnsCode, final int bizCode, final byte[] rspData) {
                // Removing the entry, rather than reading it, makes the callback run at most once
                // per message id and skips any callback already dropped by clearEventOutput.
                final ChannelCallback callback = ilogicMap.remove(getMsgID());
                if (callback == null) {
                    channelServiceAdapter.getLogger().i(TAG, "listener callback canceled...");
                    return;
                }
                long cost = System.currentTimeMillis() - startTime;
                if (channelServiceAdapter != null) {
                    channelServiceAdapter.getLogger().i(TAG, "wnsSend--onRecv--wnsCmd=" + wnsCmd + ";wnsCode=" + wnsCode + ";bizCode=" + bizCode + ";cost=" + cost);
                }
                // Checks run in a fixed order: the WNS code first, then the biz code, then the
                // business error code in the ForwardRsp, then decompression.
                if (wnsCode == 0) {//走业务lse解包
                    if (bizCode == 0) {
                        // The old-way reply is passed on raw and reported as a success without
                        // being parsed.
                        if (isOldWay) {
                            ThreadCenter.postUITask(ChannelService.this, new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRecv(rspData);
                                }
                            }, true);
                            reportRequestSuccess(wnsCmd, cost);
                            return;
                        }

                        try {
                            final Proxy.ForwardRsp rsp = Proxy.ForwardRsp.parseFrom(rspData);
                            // An absent busi error code counts as success; only a present nonzero
                            // code goes to handleHeadErrorTip and is reported with the code and
                            // message joined by " - ".
                            if (rsp.hasBusiErrorCode() && rsp.getBusiErrorCode() != 0) {
                                //业务请求出错，0为请求成功
                                //show toast
                                handleHeadErrorTip(callback, rsp);
                                reportRequestError(wnsCmd, cost, wnsCode, bizCode, rsp.getBusiErrorCode() + " - "+ rsp.getBusiErrorMsg());
                                return;
                            }
                            byte[] buffer = rsp.getBusiBuf().toByteArray();
                            //解压
                            if (rsp.hasStreamType() && rsp.getStreamType() == 1) {
                                try {
                                    buffer = GZipUtil.decompress(buffer);
                                } catch (Exception e) {
                                    // A zero delay still queues the error onto the UI thread,
                                    // under this instance as the task key.
                                    ThreadCenter.postDelayedUITask(ChannelService.this, new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onError(false, 1000001, "GZ解析出错");
                                        }
                                    }, 0);
                                    reportRequestError(wnsCmd, cost, wnsCode, bizCode,  "GZ解析出错");
                                    return;
                                }
                            }
                            if (buffer != null) {
                                final byte[] busiData = buffer;
                                ThreadCenter.postUITask(ChannelService.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onRecv(busiData);
                                    }
                                }, true);
                                reportRequestSuccess(wnsCmd, cost);
                            }
                        } catch (InvalidProtocolBufferException ex) {
                            // A ForwardRsp that fails to parse also yields error 1000001, using a
                            // different message than the gunzip failure.
                            ThreadCenter.postDelayedUITask(ChannelService.this, new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(false, 1000001, "解析出错");
                                }
                            }, 0);
                            reportRequestError(wnsCmd, cost, wnsCode, bizCode, "解析出错");
                            return;
                        }
                    } else { //服务器错误
                        // A nonzero biz code with a zero WNS code: handleBizError chooses the
                        // message, posts onError and returns the text for reporting.
                        String bizErrMsg = handleBizError(bizCode, rspData, callback);
                        reportRequestError(wnsCmd, cost, wnsCode, bizCode, bizErrMsg);
                        return;
                    }
                } else {
                    // Any nonzero WNS code skips biz parsing; getWnsErrMsg supplies the text for
                    // both the callback and the report.
                    final String errMsg = getWnsErrMsg(wnsCode);
                    ThreadCenter.postDelayedUITask(ChannelService.this, new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(false, wnsCode, errMsg);
                        }
                    }, 0);
                    reportRequestError(wnsCmd, cost, wnsCode, bizCode, errMsg);
                }
            }
        };
        // Registered before sending, so a reply that arrives quickly still finds its callback.
        ilogicMap.put(wnsCallbacker.getMsgID(), callback);
        channelServiceAdapter.getWns().send(wnsCmd, buf, timeout, wnsCallbacker);
    }

    /**
     * Returns without reporting until create has fetched a reporter.
     */
    private void reportRequestSuccess(String wnsCmd, long cost){
        if(monitorReportService == null){
            return;
        }
        monitorReportService.onRequestSuccess(wnsCmd, cost);
    }

    /**
     * Same guard as reportRequestSuccess; errMsg is whatever text the caller built for this
     * failure.
     */
    private void reportRequestError(String wnsCmd, long cost, int wnsCode, int bizCode, String errMsg){
        if(monitorReportService == null){
            return;
        }
        monitorReportService.onChannelRequestError(wnsCmd, cost, wnsCode, bizCode, errMsg);
    }

    /**
     * Runs on the UI thread. For ERR_ACCESS_TOKEN_INVALID it shows a toast and logs first; every
     * code then reaches onError with the response's code and message.
     */
    private void handleHeadErrorTip(final ChannelCallback callback, final Proxy.ForwardRsp rsp) {
        ThreadCenter.postUITask(ChannelService.this, new Runnable() {
            @Override
            public void run() {
                if(rsp.getBusiErrorCode() == ERR_ACCESS_TOKEN_INVALID){ // 票据无效
                    channelServiceAdapter.getToast().showToast("直播模块登录异常，请尝试重新登录");
                    channelServiceAdapter.getLogger().e(TAG, "wnsSend-> business ticket invalid");
                }
                callback.onError(false, rsp.getBusiErrorCode(), rsp.getBusiErrorMsg());
            }
        }, true);
    }

    /**
     * Starts from "服务器错误" plus the code, for example bizCode 500 gives "服务器错误500". If rspData
     * parses as a ForwardRsp that has busi_error_msg, that message is used instead. Parse failures
     * are logged and never thrown, and the chosen text is both posted to onError and returned.
     */
    private String handleBizError(final int bizCode, byte[] rspData, final ChannelCallback callback){
        String errMsg = "服务器错误" + bizCode;
        //尝试解析错误信息
        try{
            Proxy.ForwardRsp rsp = Proxy.ForwardRsp.parseFrom(rspData);
            if(rsp.hasBusiErrorMsg()){
                errMsg = rsp.getBusiErrorMsg();
            }
        } catch (Exception e){
            channelServiceAdapter.getLogger().e(TAG, "handleBizError exception msg=" + e.getMessage());
        }

        final String msg = errMsg;

        ThreadCenter.postDelayedUITask(ChannelService.this, new Runnable() {
            @Override
            public void run() {
                callback.onError(false, bizCode, msg);
            }
        }, 0);

        return errMsg;
    }

    @Override
    public CsTask createCsTask() {
        return new CsTaskImpl(this);
    }

    /**
     * Updates the ticket inside the stored LoginInfo, so the next packSendBuffer call uses it. A
     * changed openid is logged as an error but still accepted, and with no LoginInfo the ticket is
     * discarded after a log line.
     */
    @Override
    public void setAuthTicket(String openid, String access_token) {
        channelServiceAdapter.getLogger().i(TAG, "setAuthTicket-> id=" + openid);
        if (null != mLoginInfo) {
            if (!TextUtils.equals(openid, mLoginInfo.openId)) {
                channelServiceAdapter.getLogger().e(TAG, "setAuthTicket-> Id has changed, oldId=" + mLoginInfo.openId + ", newId=" + openid);
            }
            mLoginInfo.openId = openid;
            mLoginInfo.access_token = access_token;
        } else {
            channelServiceAdapter.getLogger().e(TAG, "mLoginInfo is null");
        }
    }

    @Override
    public PushReceiver createPushReceiver() {
        return null;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        isTestEnv = channelServiceAdapter.getAppInfo().isSvrTestEnv();
        int wnsAppid = channelServiceAdapter.getAppInfo().getWnsAppid();
        String wnsDebugIp = channelServiceAdapter.getAppInfo().getWnsDebugIp();
        channelServiceAdapter.getWns().init(context, wnsAppid, isTestEnv, wnsDebugIp);

    }

    @Override
    public void onDestroy() {
        // Teardown is the same as clearEventOutput.
        clearEventOutput();
    }

    @Override
    public void clearEventOutput() {
        // Dropping the pending callbacks first means replies arriving after this point find no
        // entry, and ThreadCenter.clear removes work posted under this instance, the key every UI
        // task here uses.
        ilogicMap.clear();
        ThreadCenter.clear(this);

        if (monitorReportService != null) {
            // Runs only if create has already fetched a reporter.
            monitorReportService.flush();
        }
    }

    /**
     * Gives fixed messages for WNS codes 1903, 515, 519 and 2103; any other code gives "wns服务出错"
     * plus the code, for example 600 gives "wns服务出错600".
     */
    private String getWnsErrMsg(int wnsCode) {
        String wnsErrMsg = "wns服务出错" + wnsCode;
        switch (wnsCode) {
            case 1903:
                wnsErrMsg = "票据失效";
                break;
            case 515:
                wnsErrMsg = "请求超时";
                break;
            case 519:
                wnsErrMsg = "网络不可用";
                break;
            case 2103:
                wnsErrMsg = "找不到wns转发";
                break;
            default:
                break;
        }
        return wnsErrMsg;
    }
}
