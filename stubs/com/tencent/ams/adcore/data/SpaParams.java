// Stand-in for the ad SDK's SPA landing parameters (com.tencent.ams.adcore.data), which no
// registry serves: the fields that the order parser fills and the click handlers read.
package com.tencent.ams.adcore.data;

import java.io.Serializable;

public class SpaParams implements Serializable {
    public int spaType;
    public String spaEffectUrl;
    public String spaAid;
    public String spaPosId;
}
