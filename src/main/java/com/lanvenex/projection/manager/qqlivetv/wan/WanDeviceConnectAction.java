/*
 * Checks whether a device is reachable through the cloud. connect fetches the TV list for the
 * current phone, and the reply is matched against the device with ProjectionUtil.matchesTvInfo.
 * The result reaches the listener passed to connect through onConnect; the exception is null only
 * when a matching entry's state is "online".
 */
package com.lanvenex.projection.manager.qqlivetv.wan;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.TransmissionException;
import com.lanvenex.projection.common.data.PlayData;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.TvInfo;
import com.lanvenex.projection.common.inter.IConnectListener;
import com.lanvenex.projection.common.util.ProjectionUtil;
import com.lanvenex.projection.wan.https.HttpsHelper;
import com.lanvenex.projection.wan.https.IResponseCallback;
import com.lanvenex.projection.wan.https.body.request.TvListReq;
import com.lanvenex.projection.wan.https.body.response.TvListRes;
import com.tencent.qqlive.core.RespErrorData;

class WanDeviceConnectAction implements IResponseCallback<TvListRes> {
    private final DeviceWrapper device;
    /**
     * Set in connect before the request goes out; if it is null, results are only logged.
     */
    private IConnectListener listener;

    WanDeviceConnectAction(DeviceWrapper device) {
        this.device = device;
    }

    public void connect(IConnectListener listener) {
        ICLog.i("WanDeviceConnectAction", "connect");
        this.listener = listener;
        TvListReq req = new TvListReq();
        String builtReq = req.build(PlayData.getInstance().getPhoneInfo());
        HttpsHelper.sendTvListRequest(builtReq, this);
    }

    @Override
    public void onSuccess(TvListRes res, boolean fromCache) {
        if (res != null && res.tvList != null) {
            ICLog.i("WanDeviceConnectAction", "sendTvListRequest:" + res.toString());
            boolean find = false;
            if (device == null) {
                ICLog.e("WanDeviceConnectAction", "connecting device is null, don't need to compare");
                notifyResult(device, new TransmissionException("connecting device is null"));
                return;
            }
            // Each matching entry triggers its own onConnect call, so a list with duplicate
            // matches gives several results. The "not in cloud list" error is sent only when
            // nothing matches.
            for (TvInfo tv : res.tvList) {
                if (tv != null) {
                    if (ProjectionUtil.matchesTvInfo(device, tv)) {
                        find = true;
                        if ("online".equals(tv.state)) {
                            ICLog.i("WanDeviceConnectAction", "Device ONLINE:" + tv.name + " " + tv.guid);
                            notifyResult(device, null);
                        } else {
                            ICLog.i("WanDeviceConnectAction", "Device not ONLINE:" + tv.name + " state:" + tv.state + " " + tv.guid);
                            notifyResult(device, new TransmissionException("device isn't online"));
                        }
                    }
                }
            }

            if (!find) {
                notifyResult(device, new TransmissionException("device isn't in cloud list"));
            }

        } else {
            // A null reply or a null list is treated as an empty cloud list.
            notifyResult(device, new TransmissionException("wan devices is empty"));
            ICLog.i("WanDeviceConnectAction", "sendTvListRequest is empty");
        }
    }

    @Override
    public void onFailure(RespErrorData t) {
        ICLog.i("WanDeviceConnectAction", "getTvList error: " + (t != null ? t.toString() : ""));
        TransmissionException exception = new TransmissionException("getTvList error, can't compare device");
        // The error code is copied from the reply, or set to -1 when the error object is null.
        exception.setErrCode(t != null ? t.errCode : -1);
        notifyResult(device, exception);
    }

    private void notifyResult(DeviceWrapper device, TransmissionException exception) {
        if (listener != null) {
            listener.onConnect(device, exception);
        } else {
            ICLog.e("WanDeviceConnectAction", "IConnectListener is null");
        }
    }
}
