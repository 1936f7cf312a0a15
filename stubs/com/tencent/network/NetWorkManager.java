// Stand-in for the media SDK's network manager (com.tencent.network.NetWorkManager): OpenSdk
// hands it the context at start; the app's own NetworkChangeReceiver does the network watching.
package com.tencent.network;

import android.content.Context;

public class NetWorkManager {
    private static final NetWorkManager sInstance = new NetWorkManager();
    private Context mContext;

    public static NetWorkManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return mContext;
    }
}
