/*
 * Contract building a wrapper object from a context and an int view type.
 */
package com.tencent.qqsports.modules.interfaces.hostapp;

import android.content.Context;

public interface FeedWrapperFactory {
    Object createWrapper(Context context, int viewType);
}
