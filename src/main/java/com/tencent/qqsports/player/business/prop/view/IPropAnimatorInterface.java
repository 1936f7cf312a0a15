/*
 * Callback contract reporting a view's animation state, with its bind data, as one of four
 * constants.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.view.View;

public interface IPropAnimatorInterface {
    int APPEARING = 0;
    int APPEARED = 1;
    int DISAPPEARING = 2;
    int DISAPPEARED = 3;

    void onAnimatorStateChanged(View view, Object bindData, int state);
}
