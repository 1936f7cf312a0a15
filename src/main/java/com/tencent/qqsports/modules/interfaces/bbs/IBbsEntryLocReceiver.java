/*
 * Accepts the listener that supplies post-entry location strings.
 */
package com.tencent.qqsports.modules.interfaces.bbs;

public interface IBbsEntryLocReceiver {
    void setBbsPostEntranceLocationListener(BbsPostEntryLocBossListener listener);
}
