package com.tencent.ilive.base.bizmodule;

import android.os.Bundle;

/** Builds the module set of a page. */
public interface BizModulesBuilder {
    BootBizModules build(Bundle arguments);
}
