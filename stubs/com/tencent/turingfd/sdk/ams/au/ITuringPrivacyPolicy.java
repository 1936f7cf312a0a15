// Stand-in for the device-ID SDK (Turing DID): the host's answer whether the user allows device IDs.
package com.tencent.turingfd.sdk.ams.au;

public interface ITuringPrivacyPolicy {

    boolean userAgreement();
}
