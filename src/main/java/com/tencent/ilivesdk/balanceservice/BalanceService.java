/*
 * Queries a balance over the channel supplied by the adapter. queryTBalance sends a GetBalanceReq
 * as a command-routed task and hands the raw reply to onQueryTBalance. onQueryTBalance decodes the
 * reply and reports a QueryTBalanceRsp or a failure to the caller's callback. init must run before
 * queryTBalance, because the adapter is the only state and both methods use it.
 */
package com.tencent.ilivesdk.balanceservice;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.balanceservice_interface.BalanceServiceAdapter;
import com.tencent.ilivesdk.balanceservice_interface.BalanceServiceInterface;
import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceReq;
import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceRsp;
import com.tencent.protobuf.getBalanceSvr.nano.GetBalanceReq;
import com.tencent.protobuf.getBalanceSvr.nano.GetBalanceRsp;

import java.io.IOException;

public class BalanceService implements BalanceServiceInterface {

    private BalanceServiceAdapter mAdapter;

    @Override
    public void init(BalanceServiceAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void queryTBalance(QueryTBalanceReq req, final QueryTBalanceCallback callback) {
        // The protobuf request goes out with no fields set, so nothing from req reaches the
        // server.
        GetBalanceReq reqPb = new GetBalanceReq();
        // If init has not been called, mAdapter is null and this line throws a
        // NullPointerException.
        mAdapter
                .getChannel()
                .createCsTask()
                .cmd(0x601, 0x01)
                .callback(new ChannelCallback() {
                    @Override
                    public void onRecv(byte[] data) {
                        onQueryTBalance(data, callback);
                    }

                    @Override
                    public void onError(boolean isTimeout, int errCode, String errMsg) {
                        // Transport failures and timeouts both arrive here. The channel's errCode
                        // and errMsg are passed through unchanged.
                        if (callback != null) {
                            callback.onFail(errCode, errMsg);
                        }
                    }
                })
                .send(MessageNano.toByteArray(reqPb));
    }

    /**
     * Any nonzero result is reported through onFail with the server's own code and message. Only
     * result 0 copies balance and saveAmt into the response object. An IOException while parsing
     * is only logged, so the callback receives neither onFail nor onGetBalance and the caller
     * never hears back.
     */
    private void onQueryTBalance(byte[] data, QueryTBalanceCallback callback) {
        try {
            GetBalanceRsp rsp = GetBalanceRsp.parseFrom(data);
            int result = rsp.result;
            if (result != 0) {
                if (callback != null) {
                    callback.onFail(result, rsp.errMsg);
                }
                return;
            }

            QueryTBalanceRsp queryTBalanceRsp = new QueryTBalanceRsp();
            queryTBalanceRsp.mBalance = rsp.balance;
            queryTBalanceRsp.mSaveAmt = rsp.saveAmt;
            if (callback != null) {
                callback.onGetBalance(queryTBalanceRsp);
            }
        } catch (IOException e) {
            mAdapter.getLogger().printStackTrace(e);
        }
    }
}
