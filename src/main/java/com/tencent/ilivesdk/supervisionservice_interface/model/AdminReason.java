package com.tencent.ilivesdk.supervisionservice_interface.model;

/** One reason an admin can pick for a ban or a kick: its id is sent with the action. */
public class AdminReason {
    public int id;
    public String desc;

    public AdminReason() {
    }

    public AdminReason(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }
}
