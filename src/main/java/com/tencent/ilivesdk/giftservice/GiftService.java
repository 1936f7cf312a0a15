/*
 * Serves the room's gifts over the live channel. queryAllGiftsInfo fetches the gift list by TRPC,
 * fills a cache of gifts by id and of effect urls by effect id under the gifts lock, and groups
 * the gifts by tab; getGiftInfo, queryGiftInfo and queryH264GiftInfo read that cache. onCreate
 * registers a receiver for push command 48, whose framed payload parseGiftBroadcast checks and
 * decodes into a GiftMessage for every listener. Effect files live in gift_effects/<effect
 * id>/effect.mp4 under the app's files directory and are downloaded only when missing, empty or
 * flagged for update. init must come before onCreate, and onCreate before any effect lookup.
 */
package com.tencent.ilivesdk.giftservice;

import android.content.Context;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.http.DownloadCallback;
import com.tencent.ilivesdk.giftservice.nano.GiftBroadcast;
import com.tencent.ilivesdk.giftservice.nano.GiftListReq;
import com.tencent.ilivesdk.giftservice.nano.GiftListRsp;
import com.tencent.ilivesdk.giftservice.nano.PresentGiftReq;
import com.tencent.ilivesdk.giftservice.nano.PresentGiftRsp;
import com.tencent.ilivesdk.giftservice.util.InBuffer;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceAdapter;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftEffectResourceInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftInfo;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResInfoListener;
import com.tencent.ilivesdk.giftservice_interface.model.IGetGiftEffectResListener;
import com.tencent.ilivesdk.giftservice_interface.model.TabInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The room's gifts over the live channel: the gift list (kept once fetched), presents, and the gift
 * broadcasts of push 48 (app id 3011), handed to the listeners as GiftMessage type 4. Effect
 * resources are downloaded once into the app's files and found there afterwards.
 */
public class GiftService implements GiftServiceInterface {
    private static final String TAG = "GiftService";
    /**
     * Channel TRPC command names for the gift list and for presents.
     */
    static final String GET_GIFT_LIST = "ilive-gift_svr-gift_svr-GetGiftList";
    static final String PRESENT_GIFT = "ilive-gift_svr-gift_svr-PresentGift";
    /** The gift broadcast command, shared with other broadcasts that carry another app id. */
    static final int SC_BROADCAST_GIFT_APPNEW = 48;
    /**
     * parseGiftBroadcast drops broadcasts on command 48 that carry any other app id.
     */
    static final int GIFT_BROADCAST_APP_ID = 3011;

    private GiftServiceAdapter adapter;
    /**
     * Set in onCreate; effectDir needs it, so effect lookups need onCreate to have run.
     */
    private Context context;
    private PushReceiver giftPushReceiver;
    /**
     * Gifts by id from every list fetched; a later fetch overwrites entries with the same id, and
     * none are removed. This map's monitor also guards effectUrls.
     */
    private final Map<Integer, GiftInfo> gifts = new LinkedHashMap<>();
    /**
     * Effect id to resource url, only for gifts that name an effect.
     */
    private final Map<String, String> effectUrls = new HashMap<>();
    /**
     * Copy-on-write, so the push thread can iterate while listeners are added or removed
     * elsewhere; as a set it holds each listener once.
     */
    private final CopyOnWriteArraySet<ReceiveGiftMessageListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void init(GiftServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        // The receiver is kept so onDestroy can unInit it; the adapter must already be set by
        // init.
        giftPushReceiver = adapter.createPushReceiver().init(SC_BROADCAST_GIFT_APPNEW, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo msgExtInfo) {
                GiftBroadcast broadcast = parseGiftBroadcast(data);
                // Broadcasts that fail the header checks or the parsing are dropped without
                // notice.
                if (broadcast == null) {
                    return;
                }
                GiftMessage message = toMessage(broadcast);
                message.mMsgExtInfo = msgExtInfo;
                // Every listener gets the same GiftMessage instance.
                for (ReceiveGiftMessageListener listener : listeners) {
                    listener.onGiftMessageReceive(message);
                }
            }
        });
    }

    /** Header: int app id, int seq, short cmd, a byte that must be 4, short length, then the payload. */
    static GiftBroadcast parseGiftBroadcast(byte[] data) {
        // Any read past the end or any parse error is caught and yields null, as do the header
        // mismatches.
        try {
            InBuffer in = new InBuffer(data);
            if ((int) in.readInt() != GIFT_BROADCAST_APP_ID) {
                return null;
            }
            // The sequence number and the command are read only to skip their six bytes.
            in.readInt();
            in.readShort();
            if (in.readByte() != 4) {
                return null;
            }
            // The header is 4 + 4 + 2 + 1 + 2 = 13 bytes; the length short sizes the payload, and
            // any bytes after it are ignored.
            byte[] payload = new byte[in.readShort()];
            in.readBuffer(payload);
            return GiftBroadcast.parseFrom(payload);
        } catch (Exception e) {
            return null;
        }
    }

    private static GiftMessage toMessage(GiftBroadcast b) {
        GiftMessage m = new GiftMessage();
        m.mMessageType = b.msgType;
        m.mRoomId = b.roomId;
        m.mSubRoomId = b.subRoomId;
        m.mGiftId = b.giftId;
        m.mGiftType = b.giftType;
        m.mGiftName = b.giftName;
        m.mGiftIconUrl = b.iconUrl;
        m.mGiftNum = b.giftNum;
        m.mComboSeq = b.comboSeq;
        m.mComboCount = b.comboCount;
        m.mFromType = b.fromType;
        m.mConsumerId = b.senderUid;
        m.mConsumerNickName = b.senderNick;
        m.mConsumerLogoUrl = b.senderLogo;
        m.mPlayUid = b.anchorUid;
        // The anchor uid fills both the play uid and the anchor id.
        m.mAnchorId = b.anchorUid;
        m.mPlayNickname = b.anchorNick;
        m.mRecvTime = b.time;
        return m;
    }

    @Override
    public void queryAllGiftsInfo(long roomId, int roomType, OnQueryAllGiftsInfoCallback callback) {
        // Uses sorting method 0.
        queryAllGiftsInfo(roomId, roomType, 0, callback);
    }

    @Override
    public void queryAllGiftsInfo(long roomId, int roomType, int giftSortingMethod, final OnQueryAllGiftsInfoCallback callback) {
        // Only the room id and the room type go into the request.
        GiftListReq req = new GiftListReq();
        req.roomId = roomId;
        req.roomType = roomType;
        adapter.getChannel().sendWithTRpc(GET_GIFT_LIST, GiftListReq.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                GiftListRsp rsp;
                try {
                    rsp = GiftListRsp.parseFrom(data);
                } catch (Exception e) {
                    // A reply that does not parse is reported as code -1.
                    callback.onFail(-1, "bad gift list");
                    return;
                }
                if (rsp.retCode != 0) {
                    callback.onFail(rsp.retCode, "gift list refused");
                    return;
                }
                // Tabs keep the reply's order, so a tab without gifts still appears with an empty
                // list. A gift whose tab is not among them gets a new list after the known tabs;
                // for example, tabs 1 and 2 and a gift of tab 5 give keys 1, 2, 5.
                Map<Integer, List<GiftInfo>> byTab = new LinkedHashMap<>();
                List<TabInfo> tabs = new ArrayList<>();
                for (GiftListRsp.Tab t : rsp.tabs) {
                    TabInfo tab = new TabInfo();
                    tab.type = t.type;
                    tab.name = t.name;
                    tabs.add(tab);
                    byTab.put(t.type, new ArrayList<GiftInfo>());
                }
                // Both caches are filled under the gifts lock, which getGiftInfo and
                // queryH264GiftInfo also take.
                synchronized (gifts) {
                    for (GiftListRsp.Gift g : rsp.gifts) {
                        GiftInfo info = toInfo(g);
                        gifts.put(info.mGiftId, info);
                        // A gift with an empty effect id adds no effect url.
                        if (!g.effectId.isEmpty()) {
                            effectUrls.put(g.effectId, g.resourceUrl);
                        }
                        List<GiftInfo> list = byTab.get(info.mTabId);
                        if (list == null) {
                            list = new ArrayList<>();
                            byTab.put(info.mTabId, list);
                        }
                        list.add(info);
                    }
                }
                // The callback runs after the lock is released.
                callback.onGetAllGiftsInfo(byTab, tabs);
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                adapter.getLogger().e(TAG, "gift list failed " + code + " " + msg);
                callback.onFail(code, msg);
            }
        });
    }

    private static GiftInfo toInfo(GiftListRsp.Gift g) {
        GiftInfo info = new GiftInfo();
        info.mGiftId = g.giftId;
        info.mGiftType = g.giftType;
        info.mGiftName = g.name;
        info.mTabId = g.tabId;
        info.mPrice = g.price;
        info.mPriority = g.priority;
        info.mSmallIcon = g.smallIcon;
        info.mBigIcon = g.bigIcon;
        info.mTimestamp = g.timestamp;
        info.mEffectId = g.effectId;
        // Every listed gift is marked visible.
        info.mVisible = true;
        return info;
    }

    @Override
    public GiftInfo getGiftInfo(int giftId) {
        synchronized (gifts) {
            return gifts.get(giftId);
        }
    }

    @Override
    public void queryGiftInfo(final int giftId, final OnQueryGiftInfoCallback callback) {
        // A cached gift is answered at once on the caller's thread, without a request.
        GiftInfo known = getGiftInfo(giftId);
        if (known != null) {
            callback.onGetGiftInfo(known);
            return;
        }
        // On a miss the whole list is fetched with room id 0 and type 0, which refills the cache,
        // and then the lookup is repeated; a gift that is still absent is reported as -1.
        queryAllGiftsInfo(0, 0, new OnQueryAllGiftsInfoCallback() {
            @Override
            public void onGetAllGiftsInfo(Map<Integer, List<GiftInfo>> giftsInfos, List<TabInfo> tabInfos) {
                GiftInfo info = getGiftInfo(giftId);
                if (info != null) {
                    callback.onGetGiftInfo(info);
                } else {
                    callback.onFail(-1, "no gift " + giftId);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                callback.onFail(errCode, errMsg);
            }
        });
    }

    @Override
    public void presentGift(final GiftMessage giftMessage, final OnPresentGiftCallback callback) {
        PresentGiftReq req = new PresentGiftReq();
        req.roomId = giftMessage.mRoomId;
        req.subRoomId = giftMessage.mSubRoomId;
        req.anchorUid = giftMessage.mAnchorId;
        req.giftId = (int) giftMessage.mGiftId;
        req.giftNum = giftMessage.mGiftNum;
        req.comboSeq = giftMessage.mComboSeq;
        req.comboCount = giftMessage.mComboCount;
        req.fromType = giftMessage.mFromType;
        adapter.getChannel().sendWithTRpc(PRESENT_GIFT, PresentGiftReq.toByteArray(req), new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                PresentGiftRsp rsp;
                try {
                    rsp = PresentGiftRsp.parseFrom(data);
                } catch (Exception e) {
                    callback.onFail(-1, "bad present reply");
                    return;
                }
                // The balance is copied into the caller's message before the code is checked, so a
                // refusal carries it too.
                giftMessage.mBalance = rsp.balance;
                // There are three outcomes: retCode 0 calls onPresentGift, any other code calls
                // onPresentGiftFail, and a transport error or an unparsable reply calls onFail.
                if (rsp.retCode == 0) {
                    callback.onPresentGift(giftMessage);
                } else {
                    adapter.getLogger().e(TAG, "present refused " + rsp.retCode + " " + rsp.errMsg);
                    callback.onPresentGiftFail(giftMessage);
                }
            }

            @Override
            public void onError(boolean isTimeout, int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    @Override
    public void addReceiveGiftMessageListener(ReceiveGiftMessageListener listener) {
        // Null listeners are ignored, and the set drops duplicates.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void delReceiveGiftMessageListener(ReceiveGiftMessageListener listener) {
        listeners.remove(listener);
    }

    /** Each effect's resource address, from the gift list; effects the list does not name are left out. */
    @Override
    public void queryH264GiftInfo(ArrayList<String> giftEffectIds, IGetGiftEffectResInfoListener listener) {
        List<GiftEffectResourceInfo> infos = new ArrayList<>();
        // Read under the gifts lock because the list fetch writes effectUrls there. The root path
        // is where the effect would be stored, whether or not it has been downloaded.
        synchronized (gifts) {
            for (String id : giftEffectIds) {
                String url = effectUrls.get(id);
                if (url != null) {
                    GiftEffectResourceInfo info = new GiftEffectResourceInfo();
                    info.mGiftEffectId = id;
                    info.mResourceUrl = url;
                    info.mGiftRootPath = effectDir(id).getPath();
                    infos.add(info);
                }
            }
        }
        // The listener is called once, with an empty list when no id is known.
        if (listener != null) {
            listener.onCompleted(infos);
        }
    }

    /** Downloads each effect's resource unless it is already there; the listener hears each one (null on failure). */
    @Override
    public void queryH264GiftRes(ArrayList<GiftEffectResourceInfo> effectResourceInfos, final IGetGiftEffectResListener listener) {
        for (final GiftEffectResourceInfo info : effectResourceInfos) {
            final File file = new File(effectDir(info.mGiftEffectId), "effect.mp4");
            // A stored, non-empty file is reused unless mIsResUpdate is set.
            if (file.isFile() && file.length() > 0 && !info.mIsResUpdate) {
                info.mMediaFilePath = file.getPath();
                if (listener != null) {
                    listener.onCompleted(info);
                }
                continue;
            }
            // Without a url nothing can be fetched, so the listener gets null.
            if (info.mResourceUrl == null || info.mResourceUrl.isEmpty()) {
                if (listener != null) {
                    listener.onCompleted(null);
                }
                continue;
            }
            // The effect's directory must exist before the download writes into it.
            file.getParentFile().mkdirs();
            adapter.getHttp().download(info.mResourceUrl, new HashMap<String, String>(), file.getPath(), new DownloadCallback() {
                @Override
                public void onSuccess(File downloaded) {
                    // The root and media paths are set only once the file has arrived.
                    info.mGiftRootPath = file.getParent();
                    info.mMediaFilePath = file.getPath();
                    if (listener != null) {
                        listener.onCompleted(info);
                    }
                }

                @Override
                public void onFail(int code) {
                    adapter.getLogger().e(TAG, "effect download failed " + info.mGiftEffectId + " " + code);
                    if (listener != null) {
                        // On failure the listener gets null; the effect id appears only in the
                        // log.
                        listener.onCompleted(null);
                    }
                }

                @Override
                public void onProgress(long current, long total, int progress) {
                }
            });
        }
    }

    private File effectDir(String effectId) {
        // Each effect gets its own directory under gift_effects in the app's files; a null id
        // becomes the directory "null".
        return new File(new File(context.getFilesDir(), "gift_effects"), String.valueOf(effectId));
    }

    @Override
    public void clearEventOutput() {
        // Drops the listeners but leaves the push receiver registered.
        listeners.clear();
    }

    @Override
    public void onDestroy() {
        listeners.clear();
        // Null when onCreate never ran.
        if (giftPushReceiver != null) {
            giftPushReceiver.unInit();
        }
    }
}
