/*
 * Base type holding a channel and a random load id per instance.
 */
package com.tencent.ams.splash.data;

import com.tencent.ams.splash.utility.TadUtil;

public abstract class TadLoader {
    public String channel;
    public String loadId = TadUtil.getUUID();
    public void onPageShown() {}
}
