/*
 * Supplies the auth and nonce requests used by AuthRequest, each sent over HTTPS to the token
 * manager path on the host from NetConstant. Each provide call builds a new DTORequest and wraps
 * it in an IRequest adapter whose setters forward to that request and return the adapter for
 * chaining. Sending happens inside setResponseCallback, so parameters, caching and timeout have to
 * be set before it. HttpsHelper results are passed to the caller's IResponse, and failures are
 * turned into IResponse.ResponseError.
 */
package com.lanvenex.projection.auth;

import com.lanvenex.aiagent.base.auth.AuthDTO;
import com.lanvenex.aiagent.base.auth.AuthRequest;
import com.lanvenex.aiagent.base.auth.NonceDTO;
import com.lanvenex.aiagent.base.http.IRequest;
import com.lanvenex.aiagent.base.http.IResponse;
import com.lanvenex.projection.wan.NetConstant;
import com.lanvenex.projection.wan.https.HttpsHelper;
import com.lanvenex.projection.wan.https.IResponseCallback;
import com.tencent.qqlive.core.RespErrorData;

public class AuthRequestProvider implements AuthRequest.IProvider {

    /**
     * Shared instance; it holds no fields, so all request state lives in the DTORequest made for
     * each call.
     */
    public static final AuthRequestProvider INSTANCE = new AuthRequestProvider();

    @Override
    public IRequest<AuthDTO> provideAuthRequest() {
        String url = getAuthUrl();
        // request_voice_auth is what this DTORequest reports from getRequstName, and AuthDTO.class
        // is the type its response body is parsed into.
        final DTORequest<AuthDTO> request = new DTORequest<>(url, "request_voice_auth", AuthDTO.class);
        return new IRequest<AuthDTO>() {
            @Override
            public IRequest<AuthDTO> addParam(String name, String value) {
                request.addParam(name, value);
                return this;
            }

            @Override
            public IRequest<AuthDTO> setShouldCache(boolean shouldCache) {
                request.setShouldCache(shouldCache);
                return this;
            }

            @Override
            public IRequest<AuthDTO> setTimeout(int timeout) {
                request.setTimeout(timeout);
                return this;
            }

            @Override
            public IRequest<AuthDTO> setResponseCallback(final IResponse<AuthDTO> response) {
                // Hands the request to HttpsHelper right away, so the adapter is returned only
                // after sending has started; any configuration has to come before this call.
                HttpsHelper.sendRequest(request, new IResponseCallback<AuthDTO>() {
                    @Override
                    public void onSuccess(AuthDTO dto, boolean success) {
                        response.onSuccess(dto, success);
                    }

                    @Override
                    public void onFailure(RespErrorData errorData) {
                        // Copies the URL, error code, business code and message across. A null
                        // error still reaches onError, with an empty URL, codes -1 and -1, and a
                        // fixed message, so either failure path ends in onError.
                        if (errorData != null) {
                            response.onError(new IResponse.ResponseError(errorData.reqUrl, errorData.errCode, errorData.bizCode, errorData.errMsg));
                        } else {
                            response.onError(new IResponse.ResponseError("", -1, -1, "RespErrorData is null"));
                        }
                    }
                });
                return this;
            }
        };
    }

    @Override
    public IRequest<NonceDTO> provideNonceRequest() {
        String url = getNonceUrl();
        // Same adapter as the auth request; only the URL, the request name request_voice_nonce and
        // NonceDTO as the parsed type differ.
        final DTORequest<NonceDTO> request = new DTORequest<>(url, "request_voice_nonce", NonceDTO.class);
        return new IRequest<NonceDTO>() {
            @Override
            public IRequest<NonceDTO> addParam(String name, String value) {
                request.addParam(name, value);
                return this;
            }

            @Override
            public IRequest<NonceDTO> setShouldCache(boolean shouldCache) {
                request.setShouldCache(shouldCache);
                return this;
            }

            @Override
            public IRequest<NonceDTO> setTimeout(int timeout) {
                request.setTimeout(timeout);
                return this;
            }

            @Override
            public IRequest<NonceDTO> setResponseCallback(final IResponse<NonceDTO> response) {
                HttpsHelper.sendRequest(request, new IResponseCallback<NonceDTO>() {
                    @Override
                    public void onSuccess(NonceDTO dto, boolean success) {
                        response.onSuccess(dto, success);
                    }

                    @Override
                    public void onFailure(RespErrorData errorData) {
                        if (errorData != null) {
                            response.onError(new IResponse.ResponseError(errorData.reqUrl, errorData.errCode, errorData.bizCode, errorData.errMsg));
                        } else {
                            response.onError(new IResponse.ResponseError("", -1, -1, "RespErrorData is null"));
                        }
                    }
                });
                return this;
            }
        };
    }

    /**
     * Auth and nonce share the host and path and differ only in cmd, 22 for auth and 21 for nonce.
     * The host is read on each call, so a change to it applies to the next request built.
     */
    private String getAuthUrl() {
        return String.format("https://%s/i-tvbin/open/tokenmgr?cmd=22", NetConstant.getServerHost());
    }

    private String getNonceUrl() {
        return String.format("https://%s/i-tvbin/open/tokenmgr?cmd=21", NetConstant.getServerHost());
    }
}
