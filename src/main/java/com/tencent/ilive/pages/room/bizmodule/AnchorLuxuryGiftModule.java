/*
 * Marks the shared luxury-gift module as running for the anchor and places it in the
 * luxury_gift_slot view slot.
 */
package com.tencent.ilive.pages.room.bizmodule;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.commonpages.room.basemodule.LuxuryGiftModule;

public class AnchorLuxuryGiftModule extends LuxuryGiftModule {

    @Override
    protected int getSlotId() {
        return R.id.luxury_gift_slot;
    }

    @Override
    protected boolean isAnchorModule() {
        return true;
    }
}
