/*
 * Holds one static provider that both request factories delegate to, shared by every AuthManager.
 * Each factory checks the provider and the returned request with Checker, so setProvider must come
 * before the first request.
 */
package com.lanvenex.aiagent.base.auth;

import com.lanvenex.aiagent.base.http.IRequest;
import com.lanvenex.aiagent.base.utils.Checker;

public class AuthRequest {

    /**
     * 业务方可以注入自己定制逻辑的 Request。
     */
    public interface IProvider {
        IRequest<NonceDTO> provideNonceRequest();

        IRequest<AuthDTO> provideAuthRequest();
    }

    private static IProvider sProvider;

    public static void setProvider(IProvider provider) {
        sProvider = provider;
    }

    /**
     * Asks the provider for a request on each call; AuthManager calls this once per attempt.
     */
    public static IRequest<NonceDTO> createNonceRequest() {
        Checker.checkNotNull(sProvider, "sProvider");
        IRequest<NonceDTO> request = sProvider.provideNonceRequest();
        Checker.checkNotNull(request, "provideNonceDTORequest");
        return request;
    }

    public static IRequest<AuthDTO> createAuthRequest() {
        Checker.checkNotNull(sProvider, "sProvider");
        IRequest<AuthDTO> request = sProvider.provideAuthRequest();
        Checker.checkNotNull(request, "provideAuthDTORequest");
        return request;
    }
}
