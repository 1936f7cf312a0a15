/*
 * Callback that reports a tag id and whether that tag is now attended.
 */
package com.tencent.qqsports.modules.interfaces.attend;

public interface IAttendTagChangeListener {
    void onAttendTagChange(boolean attend, String tagId);
}
