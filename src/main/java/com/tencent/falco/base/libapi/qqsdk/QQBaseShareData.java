/*
 * Content of a QQ share, which each subclass supplies as a Bundle.
 */
package com.tencent.falco.base.libapi.qqsdk;

import android.os.Bundle;

public abstract class QQBaseShareData {
    public abstract Bundle getBundle();
}
