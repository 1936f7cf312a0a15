/*
 * Runs one pull loop on a main-looper Handler. schedule cancels any queued pull and posts the
 * next, pull sends one request at a time, and each reply or error schedules the following pull, so
 * the loop lives only while roomId is non-zero and paused is false. Receivers join per-command
 * lists through RoomPushReceiverImpl, and each access to those lists locks on the SparseArray
 * itself. init must come before a room is set, since pull returns without rescheduling while
 * adapter is null.
 */
package com.tencent.ilivesdk.roompushservice.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.MsgSpeed;
import com.tencent.ilivesdk.roompushservice.impl.nano.RoomPushMsg;
import com.tencent.ilivesdk.roompushservice.impl.nano.RoomPushPullReq;
import com.tencent.ilivesdk.roompushservice.impl.nano.RoomPushPullRsp;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's push channel: while a room is set it pulls the messages queued for this user every
 * push interval ("ilive-room_push_svr-room_push_svr-PullMsg") and hands each to the receivers
 * registered for its command id, on the main thread.
 */
public class RoomPushMgr {
    private static final String TAG = "RoomPushMgr";
    static final String PULL_SERVICE = "ilive-room_push_svr-room_push_svr";
    static final long DEFAULT_PUSH_INTERVAL = 1000;
    static final long DEFAULT_HEARTBEAT_INTERVAL = 30000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<List<RoomPushReceiverImpl>> receivers = new SparseArray<>();
    private RoomPushServiceAdapter adapter;
    private int bizId;
    /**
     * 0 means no room: schedule and pull both do nothing while it is 0.
     */
    private long roomId;
    private long pushInterval = DEFAULT_PUSH_INTERVAL;
    private long heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
    /**
     * Set while a PullMsg is in flight, so a pull fired meanwhile returns instead of sending a
     * second request.
     */
    private boolean pulling;
    private boolean paused;

    private final Runnable pullTask = new Runnable() {
        @Override
        public void run() {
            pull();
        }
    };

    public void init(RoomPushServiceAdapter adapter) {
        this.adapter = adapter;
    }

    public void unInit() {
        // Zeroing roomId and clearing the lists means a reply still in flight dispatches to no one
        // and schedules nothing.
        handler.removeCallbacks(pullTask);
        roomId = 0;
        pulling = false;
        synchronized (receivers) {
            receivers.clear();
        }
    }

    public void onPause() {
        // A queued pull still fires but returns at the paused check, and an in-flight reply
        // schedules nothing, so the loop stops; onResume restarts it at once, but only if onPause
        // came first.
        paused = true;
    }

    public void onResume() {
        if (paused) {
            paused = false;
            schedule(0);
        }
    }

    /** Switches to another room: its messages are pulled from now on. */
    public void runWithNewRoom(int bizId, int roomId) {
        this.bizId = bizId;
        // paused is cleared as well. If a pull is in flight, the immediate pull returns at the
        // pulling check and the next one follows that reply, pushInterval later.
        this.roomId = roomId;
        paused = false;
        schedule(0);
    }

    public void setPushInterval(long pushInterval, long heartbeatInterval) {
        // Non-positive values keep the current setting: setPushInterval(0, 60000) leaves
        // pushInterval at 1000 ms and sets heartbeatInterval to 60000 ms. A new pushInterval
        // applies from the next scheduling.
        if (pushInterval > 0) {
            this.pushInterval = pushInterval;
        }
        if (heartbeatInterval > 0) {
            this.heartbeatInterval = heartbeatInterval;
        }
    }

    /**
     * Stored only for this getter; the pull loop paces itself with pushInterval.
     */
    public long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getBizId() {
        return bizId;
    }

    void register(int cmd, RoomPushReceiverImpl receiver) {
        synchronized (receivers) {
            List<RoomPushReceiverImpl> list = receivers.get(cmd);
            if (list == null) {
                list = new ArrayList<>();
                receivers.put(cmd, list);
            }
            // A receiver is added at most once per command, though the same receiver may sit under
            // several commands.
            if (!list.contains(receiver)) {
                list.add(receiver);
            }
        }
    }

    void unregister(RoomPushReceiverImpl receiver) {
        synchronized (receivers) {
            for (int i = 0; i < receivers.size(); i++) {
                receivers.valueAt(i).remove(receiver);
            }
        }
    }

    /** Delivers a locally made message as if the server had pushed it (the debug tools' pushes). */
    public void doDebugPush(int bigCmd, byte[] bytes, int subCmd, long uid, MsgSpeed msgSpeed) {
        // Carries only msgSpeed in its ext and skips the room filter that pulled messages pass
        // through.
        MsgExtInfo ext = new MsgExtInfo();
        ext.msgSpeed = msgSpeed;
        dispatch(bigCmd, bytes, ext);
    }

    void dispatch(int cmd, byte[] data, MsgExtInfo ext) {
        List<RoomPushReceiverImpl> list;
        synchronized (receivers) {
            List<RoomPushReceiverImpl> registered = receivers.get(cmd);
            // The list is copied under the lock and receivers are called outside it, so a receiver
            // may register or unregister from its own onPush without a
            // ConcurrentModificationException, and no lock is held during callbacks.
            list = registered == null ? new ArrayList<RoomPushReceiverImpl>() : new ArrayList<>(registered);
        }
        for (RoomPushReceiverImpl r : list) {
            r.onPush(cmd, data, ext);
        }
    }

    private void schedule(long delay) {
        handler.removeCallbacks(pullTask);
        if (roomId != 0 && !paused) {
            handler.postDelayed(pullTask, delay);
        }
    }

    private void pull() {
        if (adapter == null || roomId == 0 || paused || pulling) {
            return;
        }
        RoomPushPullReq req = new RoomPushPullReq();
        req.roomId = roomId;
        // Captured at send time, so a reply that arrives after a room switch is filtered against
        // the room it was requested for.
        final long pulledRoom = roomId;
        pulling = true;
        adapter.getChannel().sendWithTRpc(PULL_SERVICE, "PullMsg", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                // Cleared before parsing so that a malformed reply cannot block later pulls.
                pulling = false;
                try {
                    RoomPushPullRsp rsp = RoomPushPullRsp.parseFrom(bytes);
                    for (RoomPushMsg msg : rsp.msg) {
                        // Messages for another room are dropped; a message with roomId 0 is let
                        // through for any room. Each gets a fresh MsgExtInfo with no msgSpeed.
                        if (msg.roomId == pulledRoom || msg.roomId == 0) {
                            dispatch(msg.cmd, msg.data, new MsgExtInfo());
                        }
                    }
                } catch (Exception e) {
                    adapter.getLogger().e(TAG, "pull parse: " + e);
                }
                // Also reached after a parse failure, so the loop keeps going.
                schedule(pushInterval);
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                pulling = false;
                adapter.getLogger().e(TAG, "pull failed " + code + " " + msg);
                // Errors back off to at least 5 s: with the default 1000 ms interval the next pull
                // is 5000 ms away, and with 8000 ms it stays at 8000 ms.
                schedule(Math.max(pushInterval, 5000));
            }
        });
    }
}
