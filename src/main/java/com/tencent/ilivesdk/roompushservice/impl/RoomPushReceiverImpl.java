/*
 * Binds one PushCallback to one command id by registering with the manager on init. unInit both
 * unregisters and drops the callback, so a dispatch that has already copied the list delivers
 * nothing afterwards.
 */
package com.tencent.ilivesdk.roompushservice.impl;

import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceAdapter;

/** Receives the room pushes of one command id from the room's push manager until unInit. */
public class RoomPushReceiverImpl implements PushReceiver {
    private final RoomPushMgr mgr;
    private final RoomPushServiceAdapter adapter;
    private PushCallback callback;
    private int cmd;

    public RoomPushReceiverImpl(RoomPushMgr mgr, RoomPushServiceAdapter adapter) {
        this.mgr = mgr;
        this.adapter = adapter;
    }

    @Override
    public PushReceiver init(int cmd, PushCallback callback) {
        this.cmd = cmd;
        this.callback = callback;
        mgr.register(cmd, this);
        return this;
    }

    @Override
    public void unInit() {
        mgr.unregister(this);
        callback = null;
    }

    void onPush(int type, byte[] data, MsgExtInfo ext) {
        // The callback is read once into a local, so an unInit between the check and the call
        // cannot cause a NullPointerException.
        PushCallback c = callback;
        // Filters on the latest cmd: after init(5) and then init(7), the receiver sits in both
        // lists, yet pushes for 5 reach it and stop here.
        if (c != null && type == cmd) {
            c.onRecv(type, data, ext);
        }
    }
}
