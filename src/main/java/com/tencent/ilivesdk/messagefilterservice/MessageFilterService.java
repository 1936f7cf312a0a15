/*
 * Keeps two replaceable sets, deleted message ids and speaker uids, each guarded by its own
 * sequence number. It answers whether a message matches either set. Every state change and lookup
 * is synchronized on the instance, so a check never sees a list half replaced.
 */
package com.tencent.ilivesdk.messagefilterservice;

import android.content.Context;

import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceAdapter;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the latest deleted-message lists pushed to the room (each with its sequence number, so a
 * late older push does not undo a newer one) and tells whether a message falls under them.
 */
public class MessageFilterService implements MessageFilterServiceInterface {
    private static final String TAG = "MessageFilterService";
    private MessageFilterServiceAdapter adapter;
    private final Set<String> msgIds = new HashSet<>();
    private final Set<Long> uids = new HashSet<>();
    /**
     * -1 lets the first list of each kind be accepted for any seq not below -1; clearEventOutput
     * restores this value.
     */
    private long msgIdSeq = -1;
    private long uidSeq = -1;

    @Override
    public void init(MessageFilterServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public synchronized void setMsgIdFilterList(long seq, List<String> ids) {
        // An equal seq still replaces the list; only a strictly older one is dropped. With 5 held,
        // seq 5 replaces the list and seq 4 is ignored.
        if (seq < msgIdSeq) {
            return;
        }
        msgIdSeq = seq;
        msgIds.clear();
        msgIds.addAll(ids);
    }

    @Override
    public synchronized void setUidFilterList(long seq, List<Long> list) {
        if (seq < uidSeq) {
            return;
        }
        uidSeq = seq;
        uids.clear();
        uids.addAll(list);
    }

    @Override
    public synchronized boolean isMsgFiltered(String msgId, long speakerUid) {
        // A null msgId matches on speaker uid alone. A filtered message is logged only once init
        // has supplied an adapter.
        boolean filtered = (msgId != null && msgIds.contains(msgId)) || uids.contains(speakerUid);
        if (filtered && adapter != null) {
            adapter.getLog().i(TAG, "filtered msg " + msgId + " of " + speakerUid);
        }
        return filtered;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public synchronized void onDestroy() {
        clearEventOutput();
    }

    @Override
    public synchronized void clearEventOutput() {
        msgIds.clear();
        uids.clear();
        msgIdSeq = -1;
        uidSeq = -1;
    }
}
