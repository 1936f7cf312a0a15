/*
 * Contract for a prop view: createView builds it from data, and start and reset then drive it.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface PropViewManager {

    View createView(LayoutInflater inflater, ViewGroup container, Object data);

    void start(String combineId);

    void reset();
}
