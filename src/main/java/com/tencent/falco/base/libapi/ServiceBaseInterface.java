package com.tencent.falco.base.libapi;

import android.content.Context;

/** Base of every service the SDK registry hands out: created with a context, cleared and destroyed with its accessor. */
public interface ServiceBaseInterface {
    void onCreate(Context context);

    void clearEventOutput();

    void onDestroy();
}
