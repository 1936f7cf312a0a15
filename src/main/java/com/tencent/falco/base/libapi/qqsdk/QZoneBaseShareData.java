/*
 * Content of a Qzone share, which each subclass supplies as a Bundle.
 */
package com.tencent.falco.base.libapi.qqsdk;

import android.os.Bundle;

public abstract class QZoneBaseShareData {
    public abstract Bundle getBundle();
}
