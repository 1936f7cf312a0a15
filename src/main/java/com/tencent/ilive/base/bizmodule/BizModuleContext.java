package com.tencent.ilive.base.bizmodule;

/** Data shared by all modules of one page. */
public class BizModuleContext {
}
