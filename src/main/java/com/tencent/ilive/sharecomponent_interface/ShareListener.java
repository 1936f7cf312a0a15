/*
 * Reports which channel icon was tapped, then whether the share succeeded, or failed with the
 * channel, i and s.
 */
package com.tencent.ilive.sharecomponent_interface;

import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;

public interface ShareListener {
    void onClickShareIcon(ShareChannel shareChannel);
    void onShareSucceed();
    void onShareFail(ShareChannel shareChannel, int i, String s);
}
