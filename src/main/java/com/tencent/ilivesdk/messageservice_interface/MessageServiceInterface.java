package com.tencent.ilivesdk.messageservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;

/** The room's chat: sending messages, the room's recent messages and the pushed ones. */
public interface MessageServiceInterface extends ServiceBaseInterface {
    void init(MessageServiceAdapter adapter);

    void sendMessage(MessageData message, OnSendMessageCallback callback);

    /** target 0 shows the message here and sends it, 1 only sends it, 2 only shows it here. */
    void sendMessage(MessageData message, OnSendMessageCallback callback, int target);

    void addReceiveMessageListener(ReceiveMessageListener listener);

    void delReceiveMessageListener(ReceiveMessageListener listener);

    void addIllegalMessageListener(IllegalMessageListener listener);

    void delIllegalMessageListener(IllegalMessageListener listener);

    void fetchRecentMessage(long roomId);

    interface OnSendMessageCallback {
        /** isLocal: shown on this screen only. */
        void onSuccess(boolean isLocal);

        void onFail(int errCode, String errMsg);
    }

    interface ReceiveMessageListener {
        void onMessageReceive(MessageData messageData);
    }

    interface IllegalMessageListener {
        void onMessageIllegal(String content);
    }
}
