/*
 * Delivers pushed personal messages to registered listeners. The constructor registers a push
 * receiver for command 128 through the adapter. Each matching push is parsed as a
 * PushMsg_PersonalMessage and passed to each listener in the set, with the message bytes decoded
 * as UTF-8. Listeners can be added and removed at any time. onDestroy unregisters the receiver,
 * while clearEventOutput only empties the listener set.
 */
package com.tencent.ilivesdk.supervisionservice;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.supervisionservice_interface.PersonalMessageInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.livechatcheck.nano.PushMsg_PersonalMessage;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PersonalMessageImpl extends SupervisionBase implements PersonalMessageInterface {

    private static final String TAG = "PersonalMessageImpl";


    /**
     * Created on the first add, so it stays null until then; being a HashSet, it ignores a second
     * add of the same listener and gives no fixed call order.
     */
    private Set<PersonalMessageListener> personalMessageListenerSet;
    private PushReceiver personalMessageReceiver;

    PersonalMessageImpl(SupervisionServiceAdapter adapter) {
        super(adapter, TAG);
        initPushReceiver();
    }

    /**
     * Afterwards the receiver reference is null, so a second call does nothing; registered
     * listeners are kept until clearEventOutput empties them.
     */
    public void onDestroy() {
        // 取消推送监听
        if (personalMessageReceiver != null) {
            personalMessageReceiver.unInit();
            personalMessageReceiver = null;
        }
    }

    private void initPushReceiver() {
        // 个人消息 (Push)
        personalMessageReceiver = adapter.createPushReceiver();
        personalMessageReceiver.init(128, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] buffer, MsgExtInfo msgExtInfo) {
                switch (cmd) {
                    case 128: {
                        // Returning early when nobody listens skips parsing the buffer entirely.
                        if (personalMessageListenerSet == null
                                || personalMessageListenerSet.size() == 0) {
                            break;
                        }
                        try {
                            PushMsg_PersonalMessage pushRsp = PushMsg_PersonalMessage.parseFrom(buffer);
                            for (Iterator<PersonalMessageListener> it =
                                 personalMessageListenerSet.iterator(); it.hasNext(); ) {
                                PersonalMessageListener listener = it.next();
                                listener.onReceived(pushRsp.uid,
                                        new String(pushRsp.msg, StandardCharsets.UTF_8),
                                        pushRsp.msgType);
                            }
                        } catch (InvalidProtocolBufferNanoException e) {
                            // A buffer that fails to parse is dropped after the stack trace, and
                            // listeners are not told.
                            e.printStackTrace();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void addPersonalMessageListener(PersonalMessageListener listener) {
        // Null listeners are ignored, so the set never holds null and the dispatch loop needs no
        // null check.
        if (listener == null) {
            return;
        }
        if (personalMessageListenerSet == null) {
            personalMessageListenerSet = new HashSet<>();
        }
        personalMessageListenerSet.add(listener);
    }

    @Override
    public void removePersonalMessageListener(PersonalMessageListener listener) {
        if (listener == null) {
            return;
        }
        // Removing before any add does nothing, since the set is still null.
        if (personalMessageListenerSet != null) {
            personalMessageListenerSet.remove(listener);
        }
    }

    public void clearEventOutput() {
        if (personalMessageListenerSet != null) {
            personalMessageListenerSet.clear();
        }
    }
}
