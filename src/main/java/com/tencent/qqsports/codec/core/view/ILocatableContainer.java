/*
 * Declares a container that adds a child view at a place described by a LocationParam.
 */
package com.tencent.qqsports.codec.core.view;

import android.view.View;

public interface ILocatableContainer {

    void addView(View view, LocationParam locationParam);
}
