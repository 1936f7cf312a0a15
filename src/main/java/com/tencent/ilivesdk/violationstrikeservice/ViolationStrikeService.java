/*
 * Turns punish pushes from the push channel into strike callbacks. init stores the adapter;
 * setOnStrikeListener then stores the listener and registers a receiver for push command 99. Each
 * matching payload is parsed as a PunishInfo, logged, and passed to the listener as a NOTICE
 * strike carrying its extinfo text. clearEventOutput drops the listener, and onDestroy releases
 * the receiver. init must run before setOnStrikeListener, because the receiver is created through
 * the adapter.
 */
package com.tencent.ilivesdk.violationstrikeservice;

import android.content.Context;

import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceAdapter;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceInterface;
import com.tencent.protobuf.ilivePunishSvr.nano.PunishInfo;

public class ViolationStrikeService implements ViolationStrikeServiceInterface {

    private static final String TAG = "ViolationStrikeService";

    /**
     * Read on every push; clearEventOutput nulls it, which stops delivery without unregistering
     * the receiver.
     */
    private ViolationStrikeListener mListener;
    private ViolationStrikeServiceAdapter mAdapter;

    private PushReceiver mPushReceiver;

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
        // mPushReceiver is only assigned in setOnStrikeListener, which may never have run
        // before the service is destroyed.
        if (mPushReceiver != null) {
            mPushReceiver.unInit();
        }
    }

    @Override
    public void init(ViolationStrikeServiceAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void setOnStrikeListener(ViolationStrikeListener listener) {
        this.mListener = listener;
        // Uses mAdapter, so init must have been called first. Each call replaces mPushReceiver,
        // and onDestroy releases only the receiver held there.
        mPushReceiver = mAdapter.createPushReceiver().init(99, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo msgExtInfo) {
                if (cmd != 99) {
                    return;
                }
                try {
                    PunishInfo punishInfo = PunishInfo.parseFrom(data);
                    // The listener is read at delivery time, so a push arriving after
                    // clearEventOutput is parsed, then dropped without logging.
                    if (mListener != null) {
                        mAdapter.getLog().i(TAG, "on punish: " + punishInfo.type + " msg: " + punishInfo.extinfo);
                        mListener.onStrike(StrikeType.NOTICE, punishInfo.extinfo);
                    }
                    return;
                } catch (Exception e) {
                    mAdapter.getLog().e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void clearEventOutput() {
        mListener = null;
    }
}
