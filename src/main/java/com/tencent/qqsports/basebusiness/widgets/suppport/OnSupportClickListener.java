/*
 * Receives the team chosen on the bar, 1 for left and 2 for right.
 */
package com.tencent.qqsports.basebusiness.widgets.suppport;

public interface OnSupportClickListener {

    boolean onTeamSupported(int teamIndex);
}
