/*
 * Holds incoming prop messages until their icon image has been preloaded, then hands them in
 * batches to an IPropGifListener. addMsg groups messages by icon URL and starts a preload. Each
 * message also gets a 15-second expiry message on a main-thread Handler. When a preload succeeds,
 * the pending expiries for that URL are cancelled, the listener gets the whole list, and the list
 * is then cleared. On failure the URL's list is dropped. release cancels everything and detaches
 * the listener.
 */
package com.tencent.qqsports.player.business.prop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.imagefetcher.IImagePreLoadListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.interfaces.IPropGifListener;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PropGifManager implements Handler.Callback, IImagePreLoadListener {
    private static final String TAG = "PropGifManager";

    private IPropGifListener listener;
    /**
     * Maps an icon URL to the messages waiting on that icon; several messages can share one icon.
     */
    private Map<String, List<PropMsgPO>> msgCache;
    private Handler handler;
    private static final int MSG_PROP_REMOVE = 1;
    /**
     * Icons are preloaded as a square whose side is the large icon height.
     */
    private static final int iconHeight = CApplication.getDimensionPixelSize(R.dimen.prop_icon_height_large);

    PropGifManager(IPropGifListener listener) {
        this.listener = listener;
        msgCache = new ArrayMap<>();
        handler = new Handler(Looper.getMainLooper(), this);
    }

    void addMsg(PropMsgPO propMsgPO) {
        if (propMsgPO == null || TextUtils.isEmpty(propMsgPO.getPropIcon())) {
            return;
        }

        if (msgCache == null || listener == null) {
            return;
        }
        // 缓存下来
        List<PropMsgPO> list = msgCache.get(propMsgPO.getPropIcon());
        // The first message for a URL creates its list, and later messages join it.
        if (list == null) {
            list = new ArrayList<>();
            msgCache.put(propMsgPO.getPropIcon(), list);
        }
        list.add(propMsgPO);
        // A preload is requested for each added message, even while one for the same URL is
        // pending.
        preloadIcon(propMsgPO.getPropIcon());

        if (handler != null) {
            // The message object itself is the token, so its expiry can later be cancelled per
            // message with removeMessages.
            Message message = handler.obtainMessage(MSG_PROP_REMOVE, propMsgPO);
            if (message != null) {
                handler.sendMessageDelayed(message, 15000);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            if (msg.what == MSG_PROP_REMOVE) {
                if (msg.obj instanceof PropMsgPO) {
                    removeMsg((PropMsgPO) msg.obj);
                }
            }
        }
        // Returns true for every message so the Handler does no further dispatch.
        return true;
    }

    /**
     * An expiry removes one message from its URL's list. The map entry stays, even when the list
     * becomes empty.
     */
    private void removeMsg(PropMsgPO propMsgPO) {
        if (msgCache == null || propMsgPO == null) {
            return;
        }
        Loger.d(TAG, "removeMsg, url = " + propMsgPO.getPropIcon());
        List<PropMsgPO> list = msgCache.get(propMsgPO.getPropIcon());
        if (!CommonUtil.isEmpty(list)) {
            int index = list.indexOf(propMsgPO);
            if (index >= 0 && index < list.size()) {
                list.remove(index);
            }
        }
    }

    /**
     * Cancels the expiry of every message currently waiting on url.
     */
    private void removePendingCallbacks(String url) {
        if (msgCache == null || url == null || handler == null) {
            return;
        }
        List<PropMsgPO> list = msgCache.get(url);
        if (!CommonUtil.isEmpty(list)) {
            for (PropMsgPO msgPO : list) {
                if (msgPO != null) {
                    Loger.d(TAG, "execute remove Callback - " + msgPO.getPropIcon());
                    handler.removeMessages(MSG_PROP_REMOVE, msgPO);
                }
            }
        }
    }

    void preloadIcon(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageFetcher.preloadImage(url, iconHeight, iconHeight, this);
        }
    }

    @Override
    public void onImagePreLoaded(String url) {
        Log.d(TAG, "onImagePreLoaded " + url);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (msgCache == null) {
            return;
        }

        // Expiries are cancelled before delivery, so removeMsg cannot touch a list being handed
        // over. The same list object is cleared after the listener returns, so a listener that
        // keeps it will see it emptied.
        final List<PropMsgPO> list = msgCache.get(url);
        if (!CommonUtil.isEmpty(list) && listener != null) {
            Loger.d(TAG, "removeCallbacks, url = " + url);
            removePendingCallbacks(url);
            listener.onPropGifPrepared(list);
            list.clear();
        }
    }

    /**
     * On failure the waiting messages are cancelled and discarded, so they are never delivered.
     */
    @Override
    public synchronized void onImagePreLoadFailed(String url) {
        Log.d(TAG, "onImagePreLoadFailed " + url);
        removePendingCallbacks(url);
        if (!TextUtils.isEmpty(url)) {
            msgCache.remove(url);
        }
    }

    /**
     * After release the listener is null, so addMsg ignores new messages and completed preloads
     * deliver nothing.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        msgCache.clear();
        listener = null;
    }
}
