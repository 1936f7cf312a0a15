/*
 * Lets the host hand the SDK a Context through getActivity.
 */
package com.lanvenex.remotedevicehelp.sdk.core;

import android.content.Context;

public interface GetActivityCallBack {


    Context getActivity();


}
