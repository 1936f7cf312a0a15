package com.tencent.ilive.base.bizmodule;

/** What a page lends its modules beyond services and events; pages that lend nothing pass null. */
public interface BizModuleBaseAdapter {
}
