package com.tencent.ads.view;

import com.tencent.ams.adcore.view.AdCoreServiceHandler;

/** The host's services for the player ads: those of the ad core, which a host subclasses. */
public abstract class AdServiceHandler extends AdCoreServiceHandler {
}
