package com.tencent.falco.base.libapi.login;

/** Told when a page needs an account that is not there. */
public interface NoLoginObserver {
    enum NoLoginReason {
        GUEST,
        TICKET_EXPIRED
    }

    void onNoLogin(NoLoginReason reason);
}
