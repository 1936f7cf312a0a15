/*
 * Callback an implementer receives once a refresh has finished.
 */
package com.tencent.qqsports.common;

public interface IRefreshResultReceiver {
    void onRefreshDone();
}
