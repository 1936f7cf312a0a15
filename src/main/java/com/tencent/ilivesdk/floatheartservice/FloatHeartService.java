/*
 * Handles room "free love" hearts in both directions. At init it registers a push receiver for
 * command 48; each push is decoded through two length-prefixed frames into a BroadcastFreeLove,
 * heart counts are summed per type after the user's own hearts are discounted, and the result goes
 * to the listeners under a class-level lock. sendFloatHeart builds a SendFreeLoveReq from a
 * type-to-count array and stores its total in prepareSendCount; when the server replies, that
 * total is added to sentHeartCount, which the push handler then uses up. fetchFloatHeartInfo fills
 * the type-to-URL map from adapter config or fixed defaults, and getFloatHeartURLByType reads that
 * map. init must run before sending, fetching or onDestroy.
 */
package com.tencent.ilivesdk.floatheartservice;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceAdapter;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;
import com.tencent.ilivesdk.giftservice.util.InBuffer;
import com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano.BroadcastFreeLove;
import com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano.FreeLove;
import com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano.SendFreeLoveReq;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives room like pushes, merges them by heart type, and sends the user's own likes.
 * sentHeartCount makes that many incoming hearts get skipped.
 */
public class FloatHeartService implements FloatHeartServiceInterface {
    private static final String TAG = "FloatHeartService";
    private FloatHeartServiceAdapter  sFloatHeartServiceAdapter;
    private PushReceiver              mPushReceiver;
    /**
     * Created lazily by fetchFloatHeartInfo and never cleared, so it is null until the first fetch
     * and keeps entries from every fetch.
     */
    private Map<Integer, String>      mapHeartTypeURL;
    /**
     * Added to, removed from and iterated under the FloatHeartService.class lock.
     */
    private ArrayList<OnReceiveFloatHeartListener> receiveFloatHeartListeners = new ArrayList<>();

    /**
     * Holds only the total of the latest send; each send overwrites it, and the reply callback
     * adds whatever it holds when the reply arrives.
     */
    private int prepareSendCount = 0; // 待发送数量
    private int sentHeartCount   = 0; // 已发送数量, 收到推送后更新

    public FloatHeartService() {
    }

    @Override
    public void init(FloatHeartServiceAdapter adapter) {
        sFloatHeartServiceAdapter = adapter;
        listenPush();
    }

    private void listenPush() {
        // The receiver is kept so that onDestroy can unInit it.
        mPushReceiver = sFloatHeartServiceAdapter.createPushReceiver()
                .init(48, new PushCallback() {
                    @Override
                    public void onRecv(int cmdid, byte[] result, MsgExtInfo extInfo) {
                        // A null payload is ignored; listeners are not called.
                        if (result != null) {
                            try {
                                InBuffer inBuffer = new InBuffer(result);
                                // Outer frame: an int app id, a second int that is skipped, a
                                // short body length, then the body; only app id 3012 is handled.
                                int dwAppId = (int) inBuffer.readInt();
                                Log.d(TAG, "收到礼物消息，dwAppId=" + dwAppId);

                                if (dwAppId != 3012) {
                                    return;
                                }
                                inBuffer.readInt();
                                int tvLength = inBuffer.readShort();
                                // The length is checked against the whole payload before
                                // allocating, so a negative or oversized value drops the push
                                // instead of creating a bad array.
                                if (tvLength < 0 || tvLength > result.length) {
                                    Log.e(TAG, "invalid body length, tvLength=" + tvLength);
                                    return;
                                }
                                byte[] bytesBody = new byte[tvLength];
                                inBuffer.readBuffer(bytesBody);
                                InBuffer inBufferBody = new InBuffer(bytesBody);
                                // Inner frame: one byte, a short length, then the protobuf bytes;
                                // the byte is read only to move past it.
                                final byte bIsDiamond = inBufferBody.readByte();
                                int bodyLength = inBufferBody.readShort();
                                if (bodyLength < 0 || bodyLength > bytesBody.length) {
                                    Log.e(TAG, "invalid body length, bodyLength=" + bodyLength);
                                    return;
                                }
                                byte[] bytes = new byte[bodyLength];
                                inBufferBody.readBuffer(bytes);
                                // Parse errors surface as IOException, since the nano protobuf
                                // exception extends it, and are caught below along with read
                                // errors.
                                final BroadcastFreeLove broadcastFreeLove = BroadcastFreeLove.parseFrom(bytes);
                                sFloatHeartServiceAdapter.getLogger().i(TAG, "listenPush get push total = " + broadcastFreeLove.totalFreeLoveNum);
                                // Keyed by heart type, so entries of the same type in one push are
                                // summed into a single message.
                                SparseArray<Integer> heartTypeCountMap = new SparseArray<>();
                                for (FreeLove temp : broadcastFreeLove.freeLoves) {
                                    Log.d(TAG, "receive heart, type=" + temp.loveType + ";num=" + temp.loveNum);
                                    // Each heart uses up one unit of sentHeartCount; the part of
                                    // an entry beyond the remaining count is still counted.
                                    if(sentHeartCount > 0) {
                                        // Example: with sentHeartCount 5 and entries (type 1, 3)
                                        // then (type 2, 4), the first skips 3 and adds nothing,
                                        // leaving 2; the second skips 2 and adds 2 for type 2,
                                        // leaving 0.
                                        int skip = Math.min(sentHeartCount, temp.loveNum);
                                        sentHeartCount -= skip;
                                        Log.d(TAG, "skip heart, last=" + sentHeartCount);
                                        if (temp.loveNum > skip) {
                                            heartTypeCountMap.put(temp.loveType, temp.loveNum - skip + heartTypeCountMap.get(temp.loveType, 0));
                                        }
                                    } else {
                                        heartTypeCountMap.put(temp.loveType, temp.loveNum + heartTypeCountMap.get(temp.loveType, 0));
                                    }
                                }
                                ArrayList<FloatHeartMessage> floatHeartMessages = new ArrayList<>();
                                // SparseArray keeps keys sorted, so the messages come out in
                                // ascending type order.
                                for (int i = 0; i < heartTypeCountMap.size(); i++) {
                                    FloatHeartMessage floatHeartMessage = new FloatHeartMessage();
                                    floatHeartMessage.floatHeartType = heartTypeCountMap.keyAt(i);
                                    floatHeartMessage.floatHeartCount = heartTypeCountMap.valueAt(i);
                                    floatHeartMessages.add(floatHeartMessage);
                                }
                                // Uses the same lock as add and remove, so the list cannot change
                                // through those methods mid-loop; listener callbacks run while the
                                // lock is held.
                                synchronized (FloatHeartService.class) {
                                    for (int i = 0; i < receiveFloatHeartListeners.size(); i ++) {
                                        receiveFloatHeartListeners.get(i).onFloatHeartReceive(floatHeartMessages);
                                        // The room total comes straight from the push and is not
                                        // reduced by the skipped hearts.
                                        receiveFloatHeartListeners.get(i).onGetRoomLikeTotalCount(broadcastFreeLove.totalFreeLoveNum);
                                        // 收到别人点赞
                                        if (broadcastFreeLove.freeLoves.length > 0) {
                                            // Passes the number of FreeLove entries, not the heart
                                            // sum: entries of 3 and 4 hearts give 2.
                                            receiveFloatHeartListeners.get(i).onReceiveRoomLikePush(broadcastFreeLove.userNick, broadcastFreeLove.freeLoves.length);
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                });
    }

    @Override
    public void fetchFloatHeartInfo(final FetchFloatHeartInfoCallback callback) {
        // On success the callback gets every type now in the map; on a JSONException it gets null,
        // and entries already put stay in the map.
        try {
            final ArrayList<Integer> heartTypes = new ArrayList<>();
            if (mapHeartTypeURL == null)
                mapHeartTypeURL = new HashMap<>();
            JSONObject floatHeartURLConfig = sFloatHeartServiceAdapter.getFloatHeartURLConfig();
            // With no config, the fixed defaults for types 1 to 8 are put into the map.
            if (floatHeartURLConfig == null) {
                fetchDefaultFloatHeartInfo();
            } else {
                String keyPrefix = floatHeartURLConfig.getString("keyPrefix");
                // keyPrefix is a format string taking the URL suffix and the timestamp
                JSONArray keySuffixArray = floatHeartURLConfig.getJSONArray("keySuffixArray");
                // An empty array leaves the map as it was; with org.json, a missing key throws
                // from getJSONArray and goes to the catch.
                if (keySuffixArray != null && keySuffixArray.length() > 0) {
                    for (int i = 0; i < keySuffixArray.length(); ++i) {
                        JSONObject eachItemJson = keySuffixArray.getJSONObject(i);
                        int eachType = eachItemJson.getInt("eachType");
                        String eachURL = eachItemJson.getString("eachURL");
                        int eachTimeStamp = eachItemJson.getInt("eachTimeStamp");
                        // Example: a keyPrefix of "%s?t=%d", an eachURL of "a.png" and an
                        // eachTimeStamp of 7 give "a.png?t=7"; a repeated type overwrites the
                        // earlier URL.
                        mapHeartTypeURL.put(eachType, String.format(keyPrefix, eachURL, eachTimeStamp));
                    }
                }
            }
            // Types come in HashMap key order, which is not sorted.
            heartTypes.addAll(mapHeartTypeURL.keySet());
            if (callback != null) {
                callback.onFloatHeartInfoFetched(heartTypes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFloatHeartInfoFetched(null);
            }
        }
    }

    /**
     * Uses put on the shared map, so entries for other types left by an earlier config fetch
     * remain.
     */
    private void fetchDefaultFloatHeartInfo() {
        mapHeartTypeURL.put(1, "https://static.example/huayang/resource/now/new_gift/1530087414_18.png?timastamp=0");
        mapHeartTypeURL.put(2, "https://static.example/huayang/resource/now/new_gift/1530087483_21.png?timastamp=0");
        mapHeartTypeURL.put(3, "https://static.example/huayang/resource/now/new_gift/1530087558_24.png?timastamp=0");
        mapHeartTypeURL.put(4, "https://static.example/huayang/resource/now/new_gift/1530087605_27.png?timastamp=0");
        mapHeartTypeURL.put(5, "https://static.example/huayang/resource/now/new_gift/1530087662_30.png?timastamp=0");
        mapHeartTypeURL.put(6, "https://static.example/huayang/resource/now/new_gift/1530087802_33.png?timastamp=0");
        mapHeartTypeURL.put(7, "https://static.example/huayang/resource/now/new_gift/1530087851_36.png?timastamp=0");
        mapHeartTypeURL.put(8, "https://static.example/huayang/resource/now/new_gift/1530087901_39.png?timastamp=0");
    }

    @Override
    public String getFloatHeartURLByType(int type) {
        // Returns null when no fetch has run, when the map is empty, or when the type has no URL.
        if (mapHeartTypeURL != null && mapHeartTypeURL.size() > 0)
            return mapHeartTypeURL.get(Integer.valueOf(type));
        return null;
    }

    @Override
    public void addOnReceiveFloatHeartListener(OnReceiveFloatHeartListener onReceiveFloatHeartListener) {
        synchronized (FloatHeartService.class) {
            receiveFloatHeartListeners.add(onReceiveFloatHeartListener);
        }
    }

    @Override
    public void removeOnReceiveFloatHeartListener(OnReceiveFloatHeartListener onReceiveFloatHeartListener) {
        synchronized (FloatHeartService.class) {
            receiveFloatHeartListeners.remove(onReceiveFloatHeartListener);
        }
    }

    @Override
    public void sendFloatHeart(SparseIntArray typeCountMap, final FloatHeartSenderListener sendHearListener) {
        SendFreeLoveReq req = new SendFreeLoveReq();
        req.anchorUid = sFloatHeartServiceAdapter.getAnchorUid();
        req.roomId = sFloatHeartServiceAdapter.getRoomId();
        req.id = sFloatHeartServiceAdapter.getProgramId();
        req.freeLoves = new FreeLove[typeCountMap.size()];
        int total = 0;
        for (int i = 0; i < typeCountMap.size() && i < req.freeLoves.length; ++i) {
            FreeLove freeLove = new FreeLove();
            freeLove.loveType = typeCountMap.keyAt(i);
            freeLove.loveNum = typeCountMap.get(freeLove.loveType);
            total += freeLove.loveNum;
            req.freeLoves[i] = freeLove;
        }
        // Example: {type 1: 2, type 3: 5} gives a total of 7.
        prepareSendCount = total;
        Log.d(TAG, "clicked heart, num=" + prepareSendCount);

        // A successful reply is never passed to sendHearListener; that listener only hears about
        // errors.
        sFloatHeartServiceAdapter.getChannel().sendWithTRpc("ilive-send_free_love-send_free_love-SendFreeLove", MessageNano.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] bytes) {
                // Counting these hearts as sent makes the next pushes skip them, so the user's own
                // taps are not shown twice.
                sentHeartCount += prepareSendCount;
                if(sFloatHeartServiceAdapter != null && sFloatHeartServiceAdapter.getLogger() != null )
                    sFloatHeartServiceAdapter.getLogger().d(TAG, "sync heart, count=" + prepareSendCount);
            }

            @Override
            public void onError(boolean b, int i, String s) {
                if (sendHearListener != null) {
                    sendHearListener.onError(b, i, s);
                }
            }
        });
    }

    @Override
    public void onCreate(Context appContext) {

    }

    @Override
    public void onDestroy() {
        receiveFloatHeartListeners.clear();
        // mPushReceiver is set only in init, so calling onDestroy without init throws a
        // NullPointerException.
        mPushReceiver.unInit();
    }

    @Override
    public void clearEventOutput() {
        // Only the listeners are dropped; the push receiver stays registered and pushes are still
        // decoded.
        receiveFloatHeartListeners.clear();
    }
}
