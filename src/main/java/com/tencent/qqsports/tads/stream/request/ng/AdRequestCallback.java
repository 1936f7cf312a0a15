package com.tencent.qqsports.tads.stream.request.ng;

import com.tencent.qqsports.tads.common.manager.AbstractAdLoader;

/**
 * Result of a real-time ad request: the filled loader, or the error that stopped it.
 */
public interface AdRequestCallback {
    void onResponse(AbstractAdLoader loader);

    void onFailure(Throwable error);
}
