/*
 * Range, flag and extra data shared by image and link spans.
 */
package com.tencent.qqsports.widgets.textview;

import android.os.Bundle;

public interface ISpanInterface {

    int getStart();

    int getEnd();

    Bundle getExtras();

    int getFlag();
}
