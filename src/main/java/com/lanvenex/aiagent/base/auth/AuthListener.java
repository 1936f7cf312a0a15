/*
 * Callbacks that AuthManager posts to the main thread; isRenewal separates a renewal from the
 * initial authentication.
 */
package com.lanvenex.aiagent.base.auth;

public interface AuthListener {
    void onAuthRetrying(boolean isRenewal, int errorCode, String errorMessage);

    void onAuthSuccess(boolean isRenewal, AuthData authData);

    void onAuthFailure(boolean isRenewal, int errorCode, String errorMessage);
}
