/*
 * Callback letting a home page supply its top ViewGroup container.
 */
package com.tencent.qqsports.modules.interfaces.hostapp;

import android.view.ViewGroup;

public interface IHomePageListener {
    ViewGroup getTopVgContainer();
}
