package com.tencent.ilivesdk.anchorfinishpageserviceinterface;

import java.util.List;

/** How long the show ran (seconds) and its named figures (viewers, likes...). */
public class FinishInfoRsp {
    public long liveTime;
    public List<ListItem> listItems;
}
