/*
 * Runs one link mic request per execution against the room engine's services and copies the
 * success values into a new ResponseValue for the observer.
 */
package com.tencent.ilivesdk.domain.usecase;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.domain.factory.LiveUseCase;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.RequestLinkMicSigCallback;
import com.tencent.livesdk.roomengine.RoomEngine;

/**
 * The signature and media tiny id that pull a linked user's stream, asked of the link mic service
 * for a room and link. Only a success reaches the observer; a failure is logged.
 */
public class GetLinkMicUserInfoCase extends LiveUseCase<GetLinkMicUserInfoCase.RequestValue, GetLinkMicUserInfoCase.ResponseValue> {
    private static final String TAG = "GetLinkMicUserInfoCase";

    /**
     * The room and link to ask about, both set once in the constructor.
     */
    public static class RequestValue {
        public final long roomId;
        public final String linkMicId;

        public RequestValue(long roomId, String linkMicId) {
            this.roomId = roomId;
            this.linkMicId = linkMicId;
        }
    }

    public static class ResponseValue {
        public byte[] linkMicSig;
        public long tinyId;
    }

    @Override
    protected void run(RoomEngine roomEngine, RequestValue params, final Result<ResponseValue> result) {
        // roomEngine and its link mic service must both be present; only the log service may be
        // absent.
        LinkMicBizServiceInterface linkMic = roomEngine.getService(LinkMicBizServiceInterface.class);
        final LogInterface log = roomEngine.getService(LogInterface.class);
        linkMic.requestLinkMicUserInfo(params.roomId, params.linkMicId, new RequestLinkMicSigCallback() {
            @Override
            public void onSuccess(byte[] sig, long tinyId) {
                ResponseValue value = new ResponseValue();
                value.linkMicSig = sig;
                value.tinyId = tinyId;
                // Result.set posts the value when called off the main thread, so the observer
                // still gets it on the main thread.
                result.set(value);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // No value is set here, so an observer waiting on this run gets nothing.
                if (log != null) {
                    log.e(TAG, "link mic user info failed: " + errorCode + " " + errorMessage);
                }
            }
        });
    }
}
