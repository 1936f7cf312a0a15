// Stand-in for the device-ID SDK (Turing DID), which no registry serves: the answer of one ID request.
package com.tencent.turingfd.sdk.ams.au;

public interface ITuringDID {

    /** 0 when the tickets were issued. */
    int getErrorCode();

    String getTAIDTicket();

    String getAIDTicket();
}
