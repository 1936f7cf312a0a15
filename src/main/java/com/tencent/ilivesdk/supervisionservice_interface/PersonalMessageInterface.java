package com.tencent.ilivesdk.supervisionservice_interface;

/** Notices the server sends to this user alone. */
public interface PersonalMessageInterface {
    void addPersonalMessageListener(PersonalMessageListener listener);

    void removePersonalMessageListener(PersonalMessageListener listener);

    interface PersonalMessageListener {
        void onReceived(long uid, String msg, int msgType);
    }
}
