/*
 * Returns a new use case on each call for the given type, so callers share no run state. A type
 * with no branch throws IllegalArgumentException, and a null type makes the switch throw
 * NullPointerException.
 */
package com.tencent.ilivesdk.domain.factory;

import com.tencent.ilivesdk.domain.usecase.GetAnchorInfoCase;
import com.tencent.ilivesdk.domain.usecase.GetLinkMicUserInfoCase;

/** Makes a new use case of the asked type. */
public class LiveCaseFactory {
    public LiveUseCase getCase(LiveCaseType type) {
        switch (type) {
            case GET_ANCHOR_INFO:
                return new GetAnchorInfoCase();
            case REQUEST_LINKMIC_USERINFO:
                return new GetLinkMicUserInfoCase();
            default:
                throw new IllegalArgumentException("no use case for " + type);
        }
    }
}
