package com.tencent.ilive.phoneloginsdk;

/**
 * Receives the result of {@link PhoneLoginInterface#getLoginResult}. No caller in the first commit
 * shows its members, so it declares none.
 */
public interface PhoneLoginCallback {
}
