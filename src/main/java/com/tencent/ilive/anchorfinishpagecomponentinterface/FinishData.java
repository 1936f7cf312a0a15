package com.tencent.ilive.anchorfinishpagecomponentinterface;

import java.util.ArrayList;

/** What the finish page shows: the anchor, the room cover, the live time and the statistics. */
public class FinishData {
    public String headUrl;
    public String nikeName;
    public String coverUrl;
    public String liveTime;
    public ArrayList<NameNumItem> list;
}
