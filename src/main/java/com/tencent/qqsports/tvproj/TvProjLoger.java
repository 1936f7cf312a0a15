/*
 * Adapter that routes the projection SDK's log calls into the app's Loger at the same level.
 */
package com.tencent.qqsports.tvproj;

import com.lanvenex.icsdk.common.OnLogListener;
import com.tencent.qqsports.logger.Loger;

public final class TvProjLoger implements OnLogListener {

    @Override
    public int v(String tag, String msg) {
        Loger.v(tag, msg);
        // Returns 0 as a constant; nothing from Loger is passed through.
        return 0;
    }

    @Override
    public int d(String tag, String msg) {
        Loger.d(tag, msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        Loger.i(tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        Loger.w(tag, msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        Loger.e(tag, msg);
        return 0;
    }
}
