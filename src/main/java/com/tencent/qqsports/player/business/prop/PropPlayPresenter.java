/*
 * Queues prop animation messages per kind, downloads their animation files and hands ready ones to
 * a listener for playback. addProp files each incoming list under the kind of its first message,
 * then starts downloads and tries playback; kinds are always scanned from the self kind down to
 * the rain kind, so higher numbers win both download slots and play attempts. DownloadManager
 * callbacks record the finished file on queued messages with the same URL, or drop them on error,
 * and then post a message so the next downloads start on the handler's thread. Queue changes all
 * run under this instance's lock.
 */
package com.tencent.qqsports.player.business.prop;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqsports.common.function.Predicate;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.download.DownloadManager;
import com.tencent.qqsports.download.listener.DownloadListener;
import com.tencent.qqsports.download.listener.DownloadRequest;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.pojo.PropConstant;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PropPlayPresenter implements DownloadListener {
    private static final String TAG = PropPlayPresenter.class.getSimpleName();

    /**
     * Upper bound on each kind's queue; put trims incoming lists and evicts queued messages to
     * keep it.
     */
    private static final int MAX_QUEUE_SIZE = 20;
    /**
     * Most downloads started but not yet reported back; triggerDownloadNext stops filling once
     * mDownloadingIds reaches this.
     */
    private static final int MAX_DOWNLOAD_NUM = 2;

    private static final int MSG_DOWNLOAD_NEXT = 1;

    /**
     * Kind numbers double as keys of mMap and as priority, since the loops run from TYPE_SELF down
     * to 1.
     */
    private static final int TYPE_OTHER_RAIN = 1; //icon rain
    private static final int TYPE_OTHER_ENTER = 2; //礼物进场
    private static final int TYPE_OTHER_MP4 = 3; //礼物全屏动效
    public static final int TYPE_SELF = 4; //自己放的动效

    private OnPropPlayListener mOnPropPlayListener;

    /**
     * Messages whose download was started and has not yet completed or failed; matched back by
     * cart URL in removeFromDownloading.
     */
    private final List<PropMsgPO> mDownloadingIds = new ArrayList<>(MAX_DOWNLOAD_NUM);

    /**
     * One FIFO queue per kind; the head is the next message to play.
     */
    private SparseArray<LinkedList<PropMsgPO>> mMap = new SparseArray<>();

    /**
     * Scratch copy reused by triggerPlayNext to scan a queue.
     */
    private List<PropMsgPO> mReusedList = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this presenter, so
     * posted download rounds run there.
     */
    private Handler mHandler = new MyHandler();

    PropPlayPresenter() {
    }

    void addPropPlayListener(OnPropPlayListener propPlayListener) {
        this.mOnPropPlayListener = propPlayListener;
    }

    /**
     * Null messages are ignored; others go through the list overload.
     */
    void addProp(PropMsgPO propMsg) {
        if (propMsg != null) {
            addProp(Collections.singletonList(propMsg));
        }
    }

    /**
     * Each list is filed whole under the kind of its first element, so a mixed list is not split,
     * and a list whose first kind is unknown (-1) is dropped by put. After filing, downloads are
     * topped up before playback is tried.
     */
    @SafeVarargs
    final synchronized void addProp(List<PropMsgPO>... p) {
        if (p == null || p.length <= 0) {
            return;
        }

        for(List<PropMsgPO> list : p) {
            if (list != null && list.size() >= 1) {
                PropMsgPO propMsgPO = list.get(0);
                int type = PropPlayPresenter.getType(propMsgPO);
                put(type, list);
            }
        }

        triggerDownloadNext();
        triggerPlayNext();
    }

    /**
     * For each kind, from self down, asks that queue to play if any queued message already has a
     * local file; triggerPlayNextAnim still only plays the head, so a downloaded message behind an
     * undownloaded head waits.
     */
    private synchronized void triggerPlayNext() {
        for (int i = TYPE_SELF; i > 0; i--) {
            LinkedList<PropMsgPO> msgPOList = mMap.get(i);
            if (msgPOList == null || msgPOList.size() == 0) {
                continue;
            }

            mReusedList.clear();
            mReusedList.addAll(msgPOList);

            for (PropMsgPO msg : mReusedList) {
                if (msg != null) {
                    if (msg.getCartInfo() != null && !TextUtils.isEmpty(msg.getCartInfo().getLocalPath())) {
                        triggerPlayNextAnim(i - 1 + 1);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Unknown tags map to -1, which has no queue, so only the download top-up takes effect.
     */
    synchronized void checkPlayNext(String tag) {
        int type = tag2KeyType(tag);
        triggerPlayNextAnim(type);
        triggerDownloadNext();
    }

    /**
     * Also detaches from DownloadManager and the listener, so later callbacks find no queues and
     * nothing to play.
     */
    synchronized void destroy() {
        mDownloadingIds.clear();
        mMap.clear();
        mHandler.removeCallbacksAndMessages(null);

        DownloadManager.getInstance().removeListener(this);
        this.mOnPropPlayListener = null;
    }

    /**
     * Keeps only the self queue; forgetting in-flight downloads frees both slots, and a late
     * callback for one of them finds no downloading entry, gets kind -1 and so updates no queue.
     */
    synchronized void clearOthers() {
        mHandler.removeCallbacksAndMessages(null);
        mDownloadingIds.clear();
        int len = mMap.size();
        for (int i = 0; i < len; i++) {
            int type = mMap.keyAt(i);
            if (type != TYPE_SELF) {
                LinkedList<PropMsgPO> msgPOList = mMap.get(type);
                if (msgPOList != null) {
                    msgPOList.clear();
                }
            }
        }
    }

    /**
     * Appends p to the queue of its kind while keeping at most MAX_QUEUE_SIZE entries; kinds below
     * 1 are ignored.
     */
    private void put(int type, List<PropMsgPO> p) {
        if (type < 1 || p == null) {
            return;
        }

        LinkedList<PropMsgPO> list = mMap.get(type);
        if (list == null) {
            list = new LinkedList<>();
            mMap.put(type, list);
        }

        // Only the first 20 incoming messages are considered.
        if (p.size() > MAX_QUEUE_SIZE) {
            p = p.subList(0, MAX_QUEUE_SIZE);
        }

        int size = p.size();
        int bigIndex = -1;
        List<PropMsgPO> bigList = null;

        // For full-screen MP4 gifts, big carts jump ahead: they go after the big carts already at
        // the head of the queue and before any normal ones.
        if (type == TYPE_OTHER_MP4) {
            int current = 0;
            // bigIndex counts the unbroken run of big carts at the head, which is where new big
            // carts are inserted.
            for (PropMsgPO msg : list) {
                if (PropConstant.isBigCartInfo(msg.getCartType())) {
                    current++;
                } else {
                    break;
                }
            }

            bigIndex = current;
            bigList = new ArrayList<>();
            // copy so that immutable lists (e.g. singletonList) can be modified below
            p = new ArrayList<>(p);
            Iterator<PropMsgPO> it = p.iterator();
            while (it.hasNext()) {
                PropMsgPO msg = it.next();
                if (PropConstant.isBigCartInfo(msg.getCartType())) {
                    bigList.add(msg);
                    it.remove();
                }
            }

            // Room left for incoming normal messages after the existing big run and the new big
            // ones; with 2 leading big and 1 new big, 20 - 2 - 1 = 17, so up to 17 normal messages
            // are kept.
            int tmpLen = MAX_QUEUE_SIZE - bigIndex - bigList.size();
            if (tmpLen <= 0) {
                p.clear();
            } else if (tmpLen < p.size()) {
                p = p.subList(0, tmpLen);
            }

            size = bigList.size() + p.size();
        }

        // Evicts until the batch fits: for MP4 it removes the first normal message after the big
        // run, otherwise the oldest head. Example: a queue of 2 big + 17 normal and a batch of 1
        // big + 3 normal (size 4) give 19 + 4 > 20, so three normals are removed at index 2,
        // leaving 16; the big one is then inserted at index 2 and the 3 normals appended, giving
        // 20.
        while (list.size() + size > MAX_QUEUE_SIZE) {
            if (bigIndex > 0 && bigIndex < list.size()) {
                list.remove(bigIndex);
            } else {
                list.poll();
                // Polling the head shifts the big run one place left.
                if (bigIndex > 0) {
                    bigIndex--;
                }
            }
        }

        // For other kinds bigIndex stays -1, so bigList, which is null then, is never read.
        if (bigIndex >= 0 && !bigList.isEmpty()) {
            list.addAll(bigIndex, bigList);
        }

        list.addAll(p);
    }

    /**
     * Plays the head of one kind's queue; playback needs Android 5.0 (API 21) or later, and below
     * that nothing plays.
     */
    private void triggerPlayNextAnim(int type) {
        LinkedList<PropMsgPO> list = mMap.get(type);
        if (list == null || list.size() <= 0) {
            return;
        }

        if (!VersionUtils.hasLOLLIPOP()) {
            return;
        }

        PropMsgPO nextProp = list.peek();
        // A head without cart info can never be downloaded or played, so it is discarded to
        // unblock the queue.
        if (nextProp == null || nextProp.getCartInfo() == null) {
            list.poll();
            return;
        }

        // The head leaves the queue only if the listener accepts it; a refusal keeps it at the
        // head for the next trigger.
        if (!TextUtils.isEmpty(nextProp.getCartInfo().getLocalPath()) && mOnPropPlayListener != null) {
            boolean called = mOnPropPlayListener.playAnim(nextProp, keyType2Tag(type));
            if (called) {
                list.poll();
            }
        }
    }

    /**
     * Fills free download slots in kind priority order; within a queue every message lacking a
     * local file and not already downloading is started until the slots are full.
     */
    private synchronized void triggerDownloadNext() {
        for (int i = TYPE_SELF; i > 0; i--) {
            if (mDownloadingIds.size() >= MAX_DOWNLOAD_NUM) {
                break;
            }

            LinkedList<PropMsgPO> list = mMap.get(i);
            if (list == null || list.size() == 0) {
                continue;
            }

            for (PropMsgPO msg : list) {
                if (msg != null && msg.getCartInfo() != null) {
                    if (triggerDownloadAnimItem(msg)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true only when this call started a download that filled the last slot, which ends
     * the scan of the current queue; the outer loop then stops on its size check.
     */
    private boolean triggerDownloadAnimItem(PropMsgPO propMsg) {
        boolean reachedMax = false;
        if (TextUtils.isEmpty(propMsg.getCartInfo().getLocalPath()) && !mDownloadingIds.contains(propMsg)) {
            mDownloadingIds.add(propMsg);
            // this is passed as the listener, so results arrive in onDownloadComplete or
            // onDownloadError keyed by this URL.
            DownloadManager.getInstance().startDownload(propMsg.getCartInfo().getUrl(),
                    propMsg.getCartInfo().getMd5(), this);

            if (mDownloadingIds.size() >= MAX_DOWNLOAD_NUM) {
                reachedMax = true;
            }
        }

        return reachedMax;
    }

    @Override
    public void onDownloadProgress(String taskId, String downlowUrl, String tempFilePath, long downloadedBytes, long totalBytes, int progress, DownloadRequest initialRequest) {
    }

    /**
     * The download URL is the key back to queued messages.
     */
    @Override
    public synchronized void onDownloadComplete(String taskId, String downlowUrl, String finalFilePath, long downloadedBytes, long totalBytes, DownloadRequest initialRequest) {
        boolean isUiVisible = mOnPropPlayListener != null && mOnPropPlayListener.isUiVisible();
        Loger.d(TAG, "onDownloadComplete, isUiVisible: " + isUiVisible + ", taskId: " + taskId + ", downlowUrl: " + downlowUrl + ", finalFilePath: " + finalFilePath + ", this: " + this);
        // Without a file or URL nothing can be marked ready; the slot is freed when the URL is
        // known, and another download round is posted if the UI is visible.
        if (TextUtils.isEmpty(finalFilePath) || TextUtils.isEmpty(downlowUrl)) {
            if (!TextUtils.isEmpty(downlowUrl)) {
                removeFromDownloading(downlowUrl);
            }
            if (isUiVisible) {
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
            }
            return;
        }

        // The kind comes from the first in-flight message with this URL; every message in that
        // kind's queue with the same URL gets the file, so duplicate gifts share one download.
        PropMsgPO propMsgPO = removeFromDownloading(downlowUrl);
        int type = getType(propMsgPO);
        LinkedList<PropMsgPO> list = mMap.get(type);
        if (list != null && !list.isEmpty()) {
            for(PropMsgPO msg : list) {
                if (msg != null && msg.getCartInfo() != null) {
                    if (TextUtils.equals(msg.getCartInfo().getUrl(), downlowUrl)) {
                        msg.getCartInfo().setLocalPath(finalFilePath);
                    }
                }
            }
        }

        // When the UI is hidden the file is only recorded; playback and further downloads wait for
        // a later addProp or checkPlayNext.
        if (isUiVisible) {
            triggerPlayNextAnim(type);
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
        }
    }

    @Override
    public void onDownloadPaused(String taskId, String downlowUrl, String tempFilePath, long downloadedBytes, long totalBytes, int progress, DownloadRequest initialRequest) {
    }

    /**
     * A failed URL leaves the downloading set and every message in its kind's queue with that URL
     * is removed, so it is not retried.
     */
    @Override
    public synchronized void onDownloadError(String taskId, String downlowUrl, String tempFilePath, long downloadedBytes, long totalBytes, int progress, DownloadRequest initialRequest) {
        boolean isUiVisible = mOnPropPlayListener != null && mOnPropPlayListener.isUiVisible();
        Loger.e(TAG, "onDownLoadError, isUiVisible: " + isUiVisible + ", taskId: " + taskId + ", downloadUrl: " + downlowUrl + ", tempFilePath: " + tempFilePath + ", progress: " + progress);
        if (TextUtils.isEmpty(downlowUrl)) {
            if (isUiVisible) {
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
            }
            return;
        }

        PropMsgPO propMsgPO = removeFromDownloading(downlowUrl);
        int type = getType(propMsgPO);
        LinkedList<PropMsgPO> list = mMap.get(type);
        if (list != null && !list.isEmpty()) {
            Iterator<PropMsgPO> it = list.iterator();
            while (it.hasNext()) {
                PropMsgPO msg = it.next();
                if (msg != null && msg.getCartInfo() != null) {
                    if (TextUtils.equals(msg.getCartInfo().getUrl(), downlowUrl)) {
                        it.remove();
                    }
                }
            }
        }

        if (isUiVisible) {
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_NEXT);
        }
    }

    /**
     * Removes every in-flight message with this URL and returns the first, or null when none
     * match.
     */
    private PropMsgPO removeFromDownloading(String taskId) {
        return removeMatch2(mDownloadingIds, propMsg -> propMsg != null &&
                propMsg.getCartInfo() != null && TextUtils.equals(taskId, propMsg.getCartInfo().getUrl()));
    }

    public int getQueueSize(int type) {
        int count = 0;
        if (mMap != null) {
            final List<PropMsgPO> elements = mMap.get(type);
            if (elements != null) {
                count = elements.size();
            }
        }

        return count;
    }

    /**
     * Runs the download top-up on the handler's thread after a callback.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DOWNLOAD_NEXT) {
                PropPlayPresenter.this.triggerDownloadNext();
            }
        }
    }

    /**
     * Removes all matches from col and returns the first one; an empty col or null predicate
     * returns null without change.
     */
    private static <T> T removeMatch2(Collection<T> col, Predicate<T> predicate) {
        if (CollectionUtils.isEmpty(col) || predicate == null) {
            return null;
        }

        T removed = null;
        Iterator<T> it = col.iterator();
        while (it.hasNext()) {
            T elem = it.next();
            if (predicate.test(elem)) {
                it.remove();
                if (removed == null) {
                    removed = elem;
                }
            }
        }

        return removed;
    }

    /**
     * Mine takes precedence over the type code; unmatched codes give -1, which put rejects.
     */
    public static int getType(PropMsgPO propMsgPO) {
        if (propMsgPO == null) {
            return -1;
        }

        if (propMsgPO.isMine()) {
            return TYPE_SELF;
        }

        String type = propMsgPO.getType();
        if (TextUtils.equals(type, "402")) {
            return TYPE_OTHER_MP4;
        }

        if (TextUtils.equals(type, "301")) {
            return TYPE_OTHER_ENTER;
        }

        if (TextUtils.equals(type, "401")) {
            return TYPE_OTHER_RAIN;
        }

        return -1;
    }

    /**
     * Inverse of keyType2Tag; unknown or null tags give -1.
     */
    private static int tag2KeyType(String tag) {
        if (tag == null) {
            return -1;
        }

        int type = -1;
        switch (tag) {
            case "user_buy_prop_bonus_anim":
                type = TYPE_OTHER_RAIN;
                break;
            case "user_entry_anim_play":
                type = TYPE_OTHER_ENTER;
                break;
            case "prop_self_anim":
                type = TYPE_SELF;
                break;
            case "user_buy_prop_anim":
                type = TYPE_OTHER_MP4;
                break;
        }

        return type;
    }

    /**
     * Tag handed to playAnim; kinds outside 1 to 4 give null.
     */
    private static String keyType2Tag(int type) {
        String tag = null;
        switch (type) {
            case TYPE_OTHER_RAIN:
                tag = "user_buy_prop_bonus_anim";
                break;
            case TYPE_OTHER_ENTER:
                tag = "user_entry_anim_play";
                break;
            case TYPE_SELF:
                tag = "prop_self_anim";
                break;
            case TYPE_OTHER_MP4:
                tag = "user_buy_prop_anim";
                break;
        }

        return tag;
    }

    /**
     * playAnim returns whether the animation was taken, which decides whether the head is removed;
     * isUiVisible gates all work after download callbacks.
     */
    interface OnPropPlayListener {
        boolean isUiVisible();

        boolean playAnim(PropMsgPO p, String tag);
    }
}
