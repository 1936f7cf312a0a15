/*
 * A replay tab entry, with a name, a count text and a selection flag.
 */
package com.tencent.qqsports.servicepojo.match.replay;

public interface IReplayTabItem {
    String getName();

    String getNum();

    void setSelected(boolean isSelected);
    boolean isSelected();
}
