/*
 * Builds protobuf-nano requests for media back-end commands, serializes them and sends them over
 * the adapter's channel under numeric command and subcommand pairs. Each reply or channel error is
 * turned into a call on one of the small callback interfaces declared at the end. All methods are
 * static and keep no state of their own: app id, client type and login info are read from the
 * adapter at call time, and results arrive asynchronously through ChannelCallback. requestCmd
 * wraps the caller's payload in an AppCmdReqBody envelope before relaying it. requestMediaChannel
 * relays the payload as is, and requestUserId2TinyId sends a lookup. These three attach the same
 * auth block and share command 29464, with different subcommands.
 */
package com.tencent.ilivesdk.basemediaservice.logic;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.HexUtil;
import com.tencent.ilivesdk.avmediaservice.nano.AppCmdReqBody;
import com.tencent.ilivesdk.avmediaservice.nano.AppCmdRspBody;
import com.tencent.ilivesdk.avmediaservice.nano.AuthMsgInfo;
import com.tencent.ilivesdk.avmediaservice.nano.GetIMSigReq;
import com.tencent.ilivesdk.avmediaservice.nano.GetIMSigRsp;
import com.tencent.ilivesdk.avmediaservice.nano.RelayCmdReq;
import com.tencent.ilivesdk.avmediaservice.nano.RelayCmdRsp;
import com.tencent.ilivesdk.avmediaservice.nano.SdkData;
import com.tencent.ilivesdk.avmediaservice.nano.UserId2TinyIdReq;
import com.tencent.ilivesdk.avmediaservice.nano.UserId2TinyIdRsp;
import com.tencent.ilivesdk.basemediaservice.interfaces.BaseMediaServiceAdapter;
import com.tencent.ilivesdk.basemediaservice.interfaces.model.BaseMediaRequestInfo;
import com.tencent.protobuf.mediaLogic4opensdk.nano.ChangeAnchorStatusReq;
import com.tencent.protobuf.mediaLogic4opensdk.nano.ChangeAnchorStatusRsp;
import com.tencent.protobuf.mediaLogic4opensdk.nano.Extinfo;
import com.tencent.protobuf.mediaLogic4opensdk.nano.Resolution;
import com.tencent.qqsports.common.util.SystemUtil;

/**
 * Stateless holder of static request helpers, so it can be called from anywhere that has an
 * adapter.
 */
public class MediaDataServer {

    private static final String TAG = "MediaDataServerForOpensdk";

    /**
     * Subcommands of command 0x5001, which is 20481 in decimal and is sent at the channel call
     * below; START is 19 and STOP is 20.
     */
    public static final int SUBCMD_0X5001_START = 0x13;
    public static final int SUBCMD_0X5001_STOP = 0x14;
    /**
     * Passed as the message to onFail when the server returns a non-zero result, because the
     * response's text is not forwarded.
     */
    private static final String DEFAULT_ERR_MSG = "";


    /**
     * Sends a ChangeAnchorStatusReq with the given subcommand. Only the START subcommand reports
     * back through resultCallback: a zero result calls onSuccess, and a non-zero result or a
     * channel error calls onFail. For STOP the reply is only logged. resultCallback may be null.
     */
    public static void requestStartOrCloseLiveForOpenSdk(final Context context, final BaseMediaServiceAdapter adapter, final int subCmd,
                                                         BaseMediaRequestInfo mLiveInfo, boolean swap_width_height, int reportType, final
                                                         RequestCallback resultCallback) {
        adapter.getLogger().i(TAG, "requestStartOrCloseLiveForOpenSdk,subCmd:" + subCmd + ";mProgramId="
                + mLiveInfo.mProgramId + ";roomid=" + mLiveInfo.roomId);
        ChangeAnchorStatusReq req = new ChangeAnchorStatusReq();
        // roomId is cast to int, so only its low 32 bits are sent.
        req.roomid = (int) mLiveInfo.roomId;
        req.clientType = adapter.getAppInfo().getClientType();
        req.liveType = 4;
        // usersig stays unset when roomSig is null or empty; otherwise the bytes are sent
        // hex-encoded.
        if (mLiveInfo.roomSig != null && mLiveInfo.roomSig.length > 0) {
            req.usersig = HexUtil.bytesToHexString(mLiveInfo.roomSig);
        }
        req.sdkType = 3;
        req.upstreamType = mLiveInfo.upstreamType;
        req.reportType = reportType;
        Extinfo extinfo = new Extinfo();
        extinfo.phoneType = SystemUtil.getModel();
        extinfo.clientVersion = AppInfoUtil.getVersionName(context);
        Resolution resolution = new Resolution();
        int width = mLiveInfo.width;
        int height = mLiveInfo.height;
        if (swap_width_height) {
            resolution.height = height;
            resolution.width = width;
        } else {
            resolution.height = width;
            resolution.width = height;
        }
        extinfo.resolution = resolution;
        adapter.getLogger().v(TAG, "adapter.getContentType() = " + adapter.getContentType());
        // The adapter's content type fills both extinfo.contentType and roomGameType.
        extinfo.contentType = adapter.getContentType();
        req.extinfo = extinfo;
        req.avType = mLiveInfo.mLiveType;
        req.sceneId = mLiveInfo.mProgramId;
        req.roomGameType = adapter.getContentType();
        req.reportType = reportType;
        byte[] result = MessageNano.toByteArray(req);


        // 20481 equals 0x5001, the command that the SUBCMD constants belong to.
        adapter.getChannel().send(20481, subCmd, result, new ChannelCallback() {
            @Override
            public void onRecv(byte[] body) {
                try {
                    // A parse failure is only logged, so in that case no callback fires even for
                    // START.
                    ChangeAnchorStatusRsp rsp = ChangeAnchorStatusRsp.parseFrom(body);
                    int ret = rsp.result;
                    adapter.getLogger().v(TAG, "0x5001, " + subCmd + ", result " + ret);

                    if (subCmd == SUBCMD_0X5001_START) {
                        if (ret == 0) {

                            if (resultCallback != null) {
                                resultCallback.onSuccess();
                            }
                        } else {
                            if (resultCallback != null) {
                                resultCallback.onFail(ret, DEFAULT_ERR_MSG);
                            }
                        }
                    }
                    adapter.getLogger().i(TAG, "requestStartOrCloseLiveForOpenSdk|onRecv|  ret=" + ret + ",subCmd=" + subCmd);
                } catch (Exception e) {
                    adapter.getLogger().e(TAG, "0x5001, " + subCmd + " " + e.getMessage());
                }

            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                adapter.getLogger().e(TAG, "requestStartOrCloseLiveForOpenSdk|onError| errCode=" + code + ", msg=" + msg + ",subCmd=" + subCmd);
                // Channel errors reach the caller only for START, carrying the channel's own code
                // and message.
                if (subCmd == SUBCMD_0X5001_START) {
                    if (resultCallback != null) {
                        resultCallback.onFail(code, msg);
                    }
                }
            }
        });

    }

    /**
     * Fetches a signature for the logged-in uid with command 16385, subcommand 1. callback is not
     * null-checked and must be supplied, and exactly one of onSuccess or onFail is expected per
     * reply.
     */
    public static void requestSig(BaseMediaServiceAdapter adapter, final RequestSigCallback callback) {

        GetIMSigReq req = new GetIMSigReq();
        req.uid = adapter.getAccount().getLoginInfo().uid;
        // If reading the app id throws, the error is logged and the request is still sent, with
        // appid left at its default.
        try {
            req.appid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }

        req.refer = 0;
        byte[] bytes = MessageNano.toByteArray(req);

        adapter.getChannel().send(16385, 1, bytes, new ChannelCallback() {
            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                adapter.getLogger().i(TAG, "get userSig onError:isTimeout" + isTimeout + ";code="
                        + code + ";msg=" + msg);
                callback.onFail(code);
            }

            @Override
            public void onRecv(byte[] body) {
                adapter.getLogger().i(TAG, "get userSig onRecv, get sig cost ");

                try {
                    GetIMSigRsp rsp = GetIMSigRsp.parseFrom(body);
                    int errCode = rsp.err;
                    adapter.getLogger().i(TAG, "get userSig success, get sig cost errCode=" + errCode);
                    // err 0 means success: the sig bytes are turned into a String and handed over.
                    // Any other err is passed through unchanged to onFail.
                    if (errCode == 0) {
                        String sig = new String(rsp.sig);
                        adapter.getLogger().i(TAG, "get userSig success, get sig cost userSig length=" + sig.length());
                        callback.onSuccess(sig);
                    } else {
                        callback.onFail(errCode);
                    }
                } catch (Exception e) {
                    // -1 covers parse failures and also any exception thrown from
                    // callback.onSuccess, because that call sits inside the same try.
                    callback.onFail(-1);
                }

            }
        });
    }


    /**
     * Relays an app command in two layers. The caller's request bytes go into an AppCmdReqBody
     * together with SdkData (app id and the login a2), that envelope is serialized into
     * RelayCmdReq.request, and the reply is unwrapped the same two ways before the inner body
     * reaches onSuccess.
     */
    public static void requestCmd(BaseMediaServiceAdapter adapter, long tinyid,
                                  final String cmdName, byte[] request, final RequestMediaChannelCallback callback) {
        AppCmdReqBody appCmdReqBody = new AppCmdReqBody();
        appCmdReqBody.reqbody = request;
        appCmdReqBody.msgSdkData = new SdkData();
        appCmdReqBody.msgSdkData.sdkAppId = adapter.getAppInfo().getOpenSdkAppid();
        appCmdReqBody.msgSdkData.sdkAppToken = adapter.getAccount().getLoginInfo().a2;
        final byte[] body = MessageNano.toByteArray(appCmdReqBody);

        RelayCmdReq req = new RelayCmdReq();
        req.tinyid = tinyid;
        req.cmdName = cmdName;
        req.request = body;
        try {
            // As in requestSig, a failing app id lookup is logged and the request goes out without
            // sdkappid.
            req.sdkappid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }

        AuthMsgInfo authInfo = new AuthMsgInfo();
        authInfo.authKey = adapter.getAccount().getLoginInfo().a2;
        authInfo.authTinyid = adapter.getAccount().getLoginInfo().tinyid;
        // The same auth block, with type 0x23, the login a2 and tinyid, is attached by all three
        // relay-style requests in this class.
        authInfo.authType = 0x23;
        req.authInfo = authInfo;
        byte[] result = MessageNano.toByteArray(req);
        // Command 29464, subcommand 1, is shared with requestMediaChannel; the two differ only in
        // the envelope.
        adapter.getChannel().send(29464, 1, result, new ChannelCallback
                () {
            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                adapter.getLogger().i("MediaChannelManager", "requestCmd onError:isTimeout" + isTimeout + ";code="
                        + code + ";msg=" + msg);
                callback.onFail(code);
            }

            @Override
            public void onRecv(byte[] body) {

                try {
                    RelayCmdRsp rsp = RelayCmdRsp.parseFrom(body);
                    int errCode = rsp.result;
                    adapter.getLogger().i("MediaChannelManager", "requestCmd , cmd=" + cmdName + " errCode=" + errCode);
                    // The inner body is parsed before errCode is checked, so a malformed inner
                    // body reports -1 even when the server result is non-zero.
                    AppCmdRspBody rspBody = AppCmdRspBody.parseFrom(rsp.response);

                    if (errCode == 0) {
                        // errCode is always 0 here, so onSuccess always receives result 0.
                        callback.onSuccess(errCode, rspBody.rspbody);
                    } else {
                        callback.onFail(errCode);
                    }
                } catch (Exception e) {
                    callback.onFail(-1);
                }

            }
        });
    }


    /**
     * Relays opensdkCmd with the caller's bytes unchanged (no AppCmdReqBody envelope) and returns
     * the raw relay response, which the caller must parse itself.
     */
    public static void requestMediaChannel(BaseMediaServiceAdapter adapter, long reqTinyId,
                                           final String opensdkCmd, byte[] request,
                                           final RequestMediaChannelCallback callback) {
        adapter.getLogger().i("MediaChannelManager", "request cmd: " + opensdkCmd + " appid:" + adapter.getAppInfo().getOpenSdkAppid());
        RelayCmdReq req = new RelayCmdReq();
        req.tinyid = reqTinyId;
        req.cmdName = opensdkCmd;
        req.request = request;
        try {
            req.sdkappid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }

        AuthMsgInfo authInfo = new AuthMsgInfo();
        authInfo.authKey = adapter.getAccount().getLoginInfo().a2;
        authInfo.authTinyid = adapter.getAccount().getLoginInfo().tinyid;
        authInfo.authType = 0x23;
        req.authInfo = authInfo;
        byte[] result = MessageNano.toByteArray(req);
        adapter.getChannel().send(29464, 1, result, new ChannelCallback
                () {
            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                adapter.getLogger().i("MediaChannelManager", "requestMediaChannel onError:isTimeout" + isTimeout + ";code="
                        + code + ";msg=" + msg);
                callback.onFail(code);
            }

            @Override
            public void onRecv(byte[] body) {
                try {
                    RelayCmdRsp rsp = RelayCmdRsp.parseFrom(body);
                    int errCode = rsp.result;
                    adapter.getLogger().i("MediaChannelManager", "requestMediaChannel , cmd=" + opensdkCmd + " errCode=" + errCode);
                    if (errCode == 0) {
                        // rsp.response is passed as received, not unwrapped.
                        callback.onSuccess(errCode, rsp.response);
                    } else {
                        callback.onFail(errCode);
                    }
                } catch (Exception e) {
                    callback.onFail(-1);
                }
            }
        });
    }

    /**
     * Looks up tinyids for the given uids with command 29464, subcommand 5, and hands back the
     * userid and tinyid arrays from the reply. Their lengths and pairing are not checked here.
     */
    public static void requestUserId2TinyId(BaseMediaServiceAdapter adapter, long[] uidArr, final RequestTinyId2UserIdCallback callback) {
        UserId2TinyIdReq req = new UserId2TinyIdReq();
        req.targetUid = uidArr;
        try {
            req.sdkappid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }

        AuthMsgInfo authInfo = new AuthMsgInfo();
        authInfo.authKey = adapter.getAccount().getLoginInfo().a2;
        authInfo.authTinyid = adapter.getAccount().getLoginInfo().tinyid;
        authInfo.authType = 0x23;
        req.authInfo = authInfo;

        byte[] result = MessageNano.toByteArray(req);
        adapter.getChannel().send(29464, 5, result, new ChannelCallback
                () {
            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                adapter.getLogger().i(TAG, "requestUserId2TinyId onError:isTimeout" + isTimeout + ";code="
                        + code + ";msg=" + msg);
                callback.onFail(code);
            }

            @Override
            public void onRecv(byte[] body) {

                try {
                    UserId2TinyIdRsp rsp = UserId2TinyIdRsp.parseFrom(body);
                    int errCode = rsp.result;
                    adapter.getLogger().i(TAG, "requestUserId2TinyId success,  errCode=" + errCode);
                    if (errCode == 0) {
                        // The two arrays are passed exactly as the response holds them.
                        callback.onSuccess(rsp.userid, rsp.tinyid);
                    } else {
                        callback.onFail(errCode);
                    }
                } catch (Exception e) {
                    callback.onFail(-1);
                }
            }
        });
    }

    /**
     * Result of requestSig: the signature string, or the server err, a channel code, or -1.
     */
    public interface RequestSigCallback {
        void onSuccess(String sig);

        void onFail(int errCode);
    }

    /**
     * Result of the START path of requestStartOrCloseLiveForOpenSdk: the message is the channel's
     * text on channel errors, and the empty default on server errors.
     */
    public interface RequestCallback {
        void onSuccess();

        void onFail(int errCode, String msg);
    }


    /**
     * Shared by requestCmd and requestMediaChannel; the payload is the inner body for the former
     * and the raw relay response for the latter.
     */
    public interface RequestMediaChannelCallback {
        void onSuccess(int result, byte[] response);

        void onFail(int errCode);
    }

    /**
     * Result of requestUserId2TinyId; onFail receives the server result, a channel code, or -1 on
     * parse failure.
     */
    public interface RequestTinyId2UserIdCallback {
        void onSuccess(long[] userids, long[] tinyids);

        void onFail(int errCode);
    }

}
