/*
 * Gives the finish-page service the channel it sends its data query over.
 */
package com.tencent.ilivesdk.anchorfinishpageserviceinterface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;

public interface AnchorFinishPageServiceAdapter {
    ChannelInterface getChannelInterface();
}
