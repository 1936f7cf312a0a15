/*
 * Declares a callback to show an entrance for a tag, with a jump time and total time, and to hide
 * it again.
 */
package com.tencent.qqsports.codec.export;

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

public interface CodecEntranceListener {

    void showOutSideEntrance(CodecTagInfo tagInfo, long jumpTime, long totalTime);

    void hideOutSideEntrance();
}
