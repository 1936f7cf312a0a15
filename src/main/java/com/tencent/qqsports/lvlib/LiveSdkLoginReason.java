/*
 * Reasons attached to a live SDK login request: none, guest, or expired ticket.
 */
package com.tencent.qqsports.lvlib;

public enum  LiveSdkLoginReason {

    NONE,
    GUEST,
    TICKET_EXPIRED

}
