package com.tencent.ilivesdk.messagefilterserviceinterface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.List;

/** The messages and speakers whose messages the room has deleted, so they are not shown. */
public interface MessageFilterServiceInterface extends ServiceBaseInterface {
    void init(MessageFilterServiceAdapter adapter);

    /** Replaces the deleted message ids, unless seq is older than the list held. */
    void setMsgIdFilterList(long seq, List<String> msgIds);

    /** Replaces the uids whose messages are deleted, unless seq is older than the list held. */
    void setUidFilterList(long seq, List<Long> uids);

    boolean isMsgFiltered(String msgId, long speakerUid);
}
