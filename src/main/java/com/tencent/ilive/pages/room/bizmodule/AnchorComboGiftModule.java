/*
 * Marks the combo gift module as running on the anchor side by returning true from isAnchorModule.
 */
package com.tencent.ilive.pages.room.bizmodule;

import com.tencent.ilive.commonpages.room.basemodule.ComboGiftModule;

public class AnchorComboGiftModule extends ComboGiftModule {
    @Override
    protected boolean isAnchorModule() {
        return true;
    }
}
