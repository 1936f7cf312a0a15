package com.tencent.ilive.pages.liveprepare;

import android.os.Bundle;

import com.tencent.ilive.base.bizmodule.BizModulesBuilder;
import com.tencent.ilive.base.bizmodule.BootBizModules;

/** The stock module set of the prepare page, for the orientation that the fragment passes. */
public class LivePrepareModuleBuilder implements BizModulesBuilder {
    @Override
    public BootBizModules build(Bundle arguments) {
        if (arguments != null && arguments.getBoolean("screen_orientation_landscape")) {
            return new LivePrepareLandscapeBootModules();
        }
        return new LivePreparePortraitBootModules();
    }
}
