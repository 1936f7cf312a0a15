/*
 * Fetches the entered room's info over the channel and turns its viewer and like counts into two
 * core data items, which go to every registered listener. The listener list is shared between
 * callers and the reply thread, so every access to it holds this object's lock, and the reply
 * copies the list before calling out. Nothing reaches the listeners when no room is entered, the
 * request fails, or the reply cannot be parsed; those cases are only logged.
 */
package com.tencent.ilivesdk.coredataservice;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceInterface;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceItem;
import com.tencent.ilivesdk.coredataserviceinterface.OnGetCoreDataListener;
import com.tencent.ilivesdk.roomservice.nano.EnterRoomReq;
import com.tencent.ilivesdk.roomservice.nano.RoomInfoRsp;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The entered room's core data, read from the room server's room info ("ilive-room_svr-room_svr-GetRoomInfo"):
 * viewers now in the room (type 2) and the show's likes (type 4), told to every listener.
 */
public class CoreDataService implements CoreDataServiceInterface {
    private static final String TAG = "CoreDataService";
    public static final int TYPE_VIEWERS = 2;
    public static final int TYPE_LIKES = 4;

    private final ChannelInterface channel;
    private final RoomServiceInterface roomService;
    private final LogInterface logger;
    /**
     * Guarded by this object's monitor; holds each listener at most once.
     */
    private final List<OnGetCoreDataListener> listeners = new ArrayList<>();

    public CoreDataService(ChannelInterface channel, RoomServiceInterface roomService, LogInterface logger) {
        this.channel = channel;
        this.roomService = roomService;
        this.logger = logger;
    }

    @Override
    public synchronized void addOnGetCoreDataListener(OnGetCoreDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void removeOnGetCoreDataListener(OnGetCoreDataListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void getCoreData() {
        // Without an entered room no request is sent, so listeners hear nothing.
        if (roomService.getEnterRoomInfo() == null) {
            logger.e(TAG, "no room entered");
            return;
        }
        EnterRoomReq req = new EnterRoomReq();
        // Only the room id is set in the request.
        req.roomId = roomService.getEnterRoomInfo().roomId;
        channel.sendWithTRpc("ilive-room_svr-room_svr", "GetRoomInfo", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                try {
                    RoomInfoRsp rsp = RoomInfoRsp.parseFrom(bytes);
                    // Item order is fixed: viewers first, then likes.
                    ArrayList<CoreDataServiceItem> items = new ArrayList<>();
                    items.add(item(TYPE_VIEWERS, "观看人数", rsp.viewers));
                    items.add(item(TYPE_LIKES, "点赞", rsp.likes));
                    List<OnGetCoreDataListener> copy;
                    // The list is copied under the lock so listeners can add or remove themselves
                    // while being told, and no lock is held during the calls.
                    synchronized (CoreDataService.this) {
                        copy = new ArrayList<>(listeners);
                    }
                    for (OnGetCoreDataListener listener : copy) {
                        listener.onGetCoreDataList(items);
                    }
                } catch (Exception e) {
                    // An exception thrown by a listener also lands here, so the listeners after it
                    // are not told of this reply.
                    logger.e(TAG, "bad room info: " + e);
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                // Failures are only logged; listeners get no call.
                logger.e(TAG, "get core data failed: " + code + " " + msg);
            }
        });
    }

    private static CoreDataServiceItem item(int type, String name, long value) {
        CoreDataServiceItem item = new CoreDataServiceItem();
        item.itemType = type;
        item.itemName = name;
        // Every item is marked to be shown.
        item.isShow = true;
        item.itemValue = value;
        return item;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public synchronized void onDestroy() {
        // Drops the listeners, so a reply still in flight reaches no one.
        listeners.clear();
    }
}
