package com.tencent.ams.adcore.service;

import android.content.Context;

import com.tencent.ams.adcore.common.configservice.ConfigService;

/** The ad core's own config store, shared by the splash and the player ads. */
public class AdCoreConfigService extends ConfigService {

    public AdCoreConfigService(Context context) {
        super(context);
    }
}
