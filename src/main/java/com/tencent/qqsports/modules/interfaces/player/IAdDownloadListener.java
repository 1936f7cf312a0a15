/*
 * Listener contract: take a data object, refresh a given View, unregister.
 */
package com.tencent.qqsports.modules.interfaces.player;

import android.view.View;

public interface IAdDownloadListener {
    void unRegisterListener();
    void initData(Object pojo);
    void refreshDownloadView(View view);
}
