/*
 * Builder that ignores its arguments and always returns a new CustomPrepareBizModules, so every
 * prepare page gets the custom module set.
 */
package com.tencent.qqsports.anchor.bizmodules;

import android.os.Bundle;

import com.tencent.ilive.base.bizmodule.BizModulesBuilder;
import com.tencent.ilive.base.bizmodule.BootBizModules;

public class CustomPrepareModulesBuilder implements BizModulesBuilder {

    @Override
    public BootBizModules build(Bundle arguments) {
        return new CustomPrepareBizModules();
    }
}
