/*
 * Builds protobuf-nano requests for going live, fetching an IM signature, relaying named commands
 * and mapping user ids to tiny ids, serializes each with MessageNano.toByteArray and sends it
 * through the adapter's channel under a fixed command and sub-command pair. All methods are static
 * and share no state; every input comes from the AVMediaServiceAdapter passed in, which supplies
 * app info, login info, logger and channel. Replies arrive later in a ChannelCallback, where the
 * bytes are parsed into the matching response type and its result code decides between the
 * caller's success and failure callbacks. Channel errors always go to failure, and in all but the
 * start/stop request a parse exception reports -1.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

import android.content.Context;
import android.os.Build;

import com.google.protobuf.nano.MessageNano;
import com.tencent.config.AVConfig;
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
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.protobuf.mediaLogic4opensdk.nano.ChangeAnchorStatusReq;
import com.tencent.protobuf.mediaLogic4opensdk.nano.ChangeAnchorStatusRsp;
import com.tencent.protobuf.mediaLogic4opensdk.nano.Extinfo;
import com.tencent.protobuf.mediaLogic4opensdk.nano.Resolution;

/**
 * 网络IO层
 *
 */
public class MediaDataServer {
    private static final String TAG = "MediaDataServerForOpensdk";
    /**
     * Used as the message when a start request's reply carries a non-zero result code.
     */
    private static final String DEFAULT_ERR_MSG = "";

    // subcmds
    public static final int SUBCMD_0X5001_START = 0x13;
    public static final int SUBCMD_0X5001_STOP = 0x14;

    /**
     * Outcome of a start request: onFail receives either the server result code with an empty
     * message, or the channel's error code and message.
     */
    public interface RequestCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * Sends an anchor status change (command 0x5001, the given sub-command) carrying the room id,
     * the hex-encoded room signature, device model, app version name and a stream resolution
     * chosen from AVConfig's anchor role value. Only SUBCMD_0X5001_START reports back through
     * callback; for any other subCmd the reply and errors are only logged. callback may be null.
     */
    public static void requestStartOrCloseLiveForOpenSdk(Context context, final AVMediaServiceAdapter adapter, final int subCmd, AVMediaRequestInfo mediaRequestInfo, boolean isLandscape,
                                          final RequestCallback callback) {
        adapter.getLogger().i(TAG,
                "requestStartOrCloseLiveForOpenSdk,subCmd:" + subCmd + ";mProgramId=" + mediaRequestInfo.mProgramId + ";roomid=" + mediaRequestInfo.roomId);
        final ChangeAnchorStatusReq req = new ChangeAnchorStatusReq();

        // roomId is narrowed to int, so values outside the int range lose their high bits.
        req.roomid = (int) mediaRequestInfo.roomId;
        req.clientType = adapter.getAppInfo().getClientType();
        req.liveType = 4;//直播类型
        // usersig is left unset when the room signature is null or empty.
        if (mediaRequestInfo.roomSig != null && mediaRequestInfo.roomSig.length > 0) {
            req.usersig = HexUtil.bytesToHexString(mediaRequestInfo.roomSig);
        }
        req.sdkType = 1;
        //扩展信息
        Extinfo extinfo = new Extinfo();
        extinfo.phoneType = Build.MODEL;
        extinfo.clientVersion = AppInfoUtil.getVersionName(context);
        Resolution resolution = new Resolution();
        // The default 540/960 pair applies when the role value matches none of the three strings
        // below; matching ignores case.
        int portraitH = 540, portraitW = 960;
        if ("anchor".equalsIgnoreCase(AVConfig.getAnchorRolesValue())) {
            portraitH = 368;
            portraitW = 640;
        } else if ("anchor|960".equalsIgnoreCase(AVConfig.getAnchorRolesValue())) {
            portraitH = 540;
            portraitW = 960;
        } else if ("anchor|1280".equalsIgnoreCase(AVConfig.getAnchorRolesValue())) {
            portraitH = 720;
            portraitW = 1280;
        }
        // Landscape keeps the pair as is and portrait swaps it: with role "anchor|1280", landscape
        // sends height 720 and width 1280, while portrait sends height 1280 and width 720.
        if(isLandscape) {
            resolution.height = portraitH;
            resolution.width = portraitW;
        }else{
            resolution.height = portraitW;
            resolution.width = portraitH;
        }
        extinfo.resolution = resolution;
        adapter.getLogger().v(TAG, "adapter.getContentType() = " + adapter.getContentType());
        extinfo.contentType = adapter.getContentType();
        req.extinfo = extinfo;
        req.avType = mediaRequestInfo.mLiveType;
        req.sceneId = mediaRequestInfo.mProgramId;//填入进房请求的programId字段
        // The content type is sent twice, once inside extinfo and once as roomGameType.
        req.roomGameType = adapter.getContentType();

        final byte[] reqBtyes = MessageNano.toByteArray(req);
        adapter.getChannel().send(0x5001, subCmd, reqBtyes, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    // Any exception here, including a parse failure, is only logged, so the
                    // caller's callback is not invoked in that case.
                    final ChangeAnchorStatusRsp rsp = ChangeAnchorStatusRsp.parseFrom(data);
                    final int retCode = rsp.result;
                    adapter.getLogger().v(TAG, "0x5001, " + subCmd + ", result " + retCode);
                    // Result 0 means success; any other value goes to onFail with the empty
                    // default message.
                    if (subCmd == SUBCMD_0X5001_START) {
                        if (retCode == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(retCode, DEFAULT_ERR_MSG);
                            }
                        }
                    }
                    adapter.getLogger().i(TAG, "requestStartOrCloseLiveForOpenSdk|onRecv|" + "  ret=" + retCode + ",subCmd=" + subCmd);
                } catch (Exception e) {
                    adapter.getLogger().e(TAG, "0x5001, " + subCmd + " " + e.getMessage());
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                adapter.getLogger().e(TAG,
                        "requestStartOrCloseLiveForOpenSdk|onError|" + " errCode=" + errCode + ", msg=" + errMsg + ",subCmd=" + subCmd);
                // Channel errors, timeouts included, reach the caller only for start requests.
                if (subCmd == SUBCMD_0X5001_START) {
                    if (callback != null) {
                        callback.onFail(errCode, errMsg);
                    }
                }
            }
        });
    }

    /**
     * onFail receives the server's err field, the channel error code, or -1 when the reply cannot
     * be parsed.
     */
    public interface RequestSigCallback {
        void onSuccess(String sig);
        void onFail(int errCode);
    }
    /**
     * Requests a signature for the logged-in uid (command 0x4001, sub-command 0x01). callback must
     * be non-null, since every path calls it without a check.
     */
    public static void requestSig(final AVMediaServiceAdapter adapter, final RequestSigCallback callback) {
        final GetIMSigReq req = new GetIMSigReq();
        req.uid = adapter.getAccount().getLoginInfo().uid;
        // If reading the app id throws, the error is logged and the request goes out with appid
        // left at its default value.
        try {
            req.appid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }
        req.refer = 0;
        final byte[] reqBtyes = MessageNano.toByteArray(req);

        adapter.getChannel().send(0x4001, 0x01, reqBtyes, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                adapter.getLogger().i(TAG, "get userSig onRecv, get sig cost ");
                try {
                    GetIMSigRsp rsp = GetIMSigRsp.parseFrom(data);
                    int errCode = rsp.err;
                    adapter.getLogger().i(TAG, "get userSig success, get sig cost errCode=" + errCode);
                    if (errCode == 0) {
                        // The sig bytes are decoded with the platform default charset.
                        String userSig = new String(rsp.sig);
                        adapter.getLogger().i(TAG, "get userSig success, get sig cost");
                        callback.onSuccess(userSig);
                    } else {
                        callback.onFail(errCode);
                    }
                } catch (Exception e) {
                    callback.onFail(-1);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                adapter.getLogger().i(TAG,
                        "get userSig onError:isTimeout" + isTimeOut + ";code=" + errCode + ";msg=" + errMsg);
                callback.onFail(errCode);
            }
        });
    }

    /**
     * onSuccess always receives 0 as errCode, because it is called only when the relay result is
     * 0.
     */
    public interface RequestMediaChannelCallback {
        void onSuccess(int errCode, byte[] rspBtyes);
        void onFail(int errCode);
    }

    /**
     * Relays a named command (command 0x7318, sub-command 0x01) for tinyid. The caller's body is
     * first wrapped in AppCmdReqBody together with SdkData holding the app id and the login a2
     * value, and that wrapper becomes the relay request. The reply's response is unwrapped from
     * AppCmdRspBody, so callback gets only its rspbody. callback must be non-null.
     */
    public static void requestCmd(final AVMediaServiceAdapter adapter,
                                  long tinyid,
                                  final String cmd,
                                  byte[] reqReqbody,
                                  final RequestMediaChannelCallback callback) {

        AppCmdReqBody body = new AppCmdReqBody();
        body.reqbody = reqReqbody;
        body.msgSdkData = new SdkData();
        // Unlike the guarded assignment below, an exception from getOpenSdkAppid here is not
        // caught and reaches the caller before anything is sent.
        body.msgSdkData.sdkAppId = adapter.getAppInfo().getOpenSdkAppid();
        body.msgSdkData.sdkAppToken = adapter.getAccount().getLoginInfo().a2;
        byte[] reqReq = MessageNano.toByteArray(body);

        RelayCmdReq req = new RelayCmdReq();
        req.tinyid = tinyid;
        req.cmdName = cmd;
        req.request = reqReq;
        try {
            req.sdkappid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }
        // The auth info uses the login a2 as key, the login tinyid and authType 35; the other two
        // 0x7318 requests fill it the same way.
        AuthMsgInfo authMsgInfo = new AuthMsgInfo();
        authMsgInfo.authKey = adapter.getAccount().getLoginInfo().a2;
        authMsgInfo.authTinyid = adapter.getAccount().getLoginInfo().tinyid;
        authMsgInfo.authType = 35;
        req.authInfo = authMsgInfo;
        byte[] reqBtyes = MessageNano.toByteArray(req);

        adapter.getChannel().send(0x7318, 0x01, reqBtyes, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    RelayCmdRsp rsp = RelayCmdRsp.parseFrom(data);
                    final int retCode = rsp.result;
                    adapter.getLogger().i("MediaChannelManager", "requestCmd , cmd=" + cmd + " errCode=" + retCode);
                    // The inner body is parsed before the result check, so a reply whose response
                    // field cannot be parsed ends in onFail(-1) even when the result is non-zero.
                    AppCmdRspBody rspBody = AppCmdRspBody.parseFrom(rsp.response);
                    if (retCode == 0) {
                        callback.onSuccess(retCode, rspBody.rspbody);
                    } else {
                        callback.onFail(retCode);
                    }
                } catch (Exception e) {
                    callback.onFail(-1);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                adapter.getLogger().i("MediaChannelManager",
                        "requestCmd onError:isTimeout" + isTimeOut + ";code=" + errCode + ";msg=" + errMsg);
                callback.onFail(errCode);
            }
        });
    }

    /**
     * Sends the same relay request as requestCmd but without the AppCmdReqBody wrapping: reqBtyes
     * goes out as the request field unchanged, and on result 0 the raw response bytes go to
     * callback unparsed. callback must be non-null.
     */
    public static void requestMediaChannel(final AVMediaServiceAdapter adapter,
                                           long tinyid,
                                           final String cmd,
                                           byte[] reqBtyes,
                                           final RequestMediaChannelCallback callback) {
        // The app id is read here outside the try below, so an exception from it reaches the
        // caller before the request is built.
        adapter.getLogger().i("MediaChannelManager", "request cmd: " + cmd + " appid:" + adapter.getAppInfo().getOpenSdkAppid());
        RelayCmdReq req = new RelayCmdReq();
        req.tinyid = tinyid;
        req.cmdName = cmd;
        req.request = reqBtyes;
        try {
            req.sdkappid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }
        AuthMsgInfo authMsgInfo = new AuthMsgInfo();
        authMsgInfo.authKey = adapter.getAccount().getLoginInfo().a2;
        authMsgInfo.authTinyid = adapter.getAccount().getLoginInfo().tinyid;
        authMsgInfo.authType = 35;
        req.authInfo = authMsgInfo;
        byte[] reqBtyesMedia = MessageNano.toByteArray(req);

        adapter.getChannel().send(0x7318, 0x01, reqBtyesMedia, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    RelayCmdRsp rsp = RelayCmdRsp.parseFrom(data);
                    final int retCode = rsp.result;
                    adapter.getLogger().i("MediaChannelManager", "requestMediaChannel , cmd=" + cmd + " errCode=" + retCode);
                    if (retCode == 0) {
                        callback.onSuccess(retCode, rsp.response);
                    } else {
                        callback.onFail(retCode);
                    }
                } catch (Exception e) {
                    callback.onFail(-1);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                adapter.getLogger().i("MediaChannelManager",
                        "requestMediaChannel onError:isTimeout" + isTimeOut + ";code=" + errCode + ";msg=" + errMsg);
                callback.onFail(errCode);
            }
        });
    }

    /**
     * onSuccess passes the reply's userid and tinyid arrays exactly as the response holds them,
     * without pairing checks.
     */
    public interface RequestTinyId2UserIdCallback {
        void onSuccess(long[] userIds, long[] tinyIds);
        void onFail(int errCode);
    }

    /**
     * Looks up tiny ids for targetUserId through command 0x7318, sub-command 0x05, with auth info
     * built as for the relay requests. callback must be non-null, and parse failures give
     * onFail(-1).
     */
    public static void requestUserId2TinyId(final AVMediaServiceAdapter adapter, long[] targetUserId, final RequestTinyId2UserIdCallback callback) {
        final UserId2TinyIdReq req = new UserId2TinyIdReq();
        req.targetUid = targetUserId;
        try {
            req.sdkappid = adapter.getAppInfo().getOpenSdkAppid();
        } catch (Exception e) {
            adapter.getLogger().e(TAG, "ERROR APPID");
        }
        AuthMsgInfo authMsgInfo = new AuthMsgInfo();
        authMsgInfo.authKey = adapter.getAccount().getLoginInfo().a2;
        authMsgInfo.authTinyid = adapter.getAccount().getLoginInfo().tinyid;
        authMsgInfo.authType = 35;
        req.authInfo = authMsgInfo;
        final byte[] reqBtyes = MessageNano.toByteArray(req);

        adapter.getChannel().send(0x7318, 0x05, reqBtyes, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    UserId2TinyIdRsp rsp = UserId2TinyIdRsp.parseFrom(data);
                    int errCode = rsp.result;
                    adapter.getLogger().i(TAG, "requestUserId2TinyId success,  errCode=" + errCode);
                    if (errCode == 0) {
                        callback.onSuccess(rsp.userid, rsp.tinyid);
                    } else {
                        callback.onFail(errCode);
                    }
                } catch (Exception e) {
                    callback.onFail(-1);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                adapter.getLogger().i(TAG,
                        "requestUserId2TinyId onError:isTimeout" + isTimeOut + ";code=" + errCode + ";msg=" + errMsg);
                callback.onFail(errCode);
            }
        });
    }
}
