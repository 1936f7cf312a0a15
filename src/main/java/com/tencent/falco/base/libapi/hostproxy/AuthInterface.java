/*
 * Lets the SDK open the host's authorization page from a Context.
 */
package com.tencent.falco.base.libapi.hostproxy;

import android.content.Context;

public interface AuthInterface {
    void openAuthPage(Context context);
}
