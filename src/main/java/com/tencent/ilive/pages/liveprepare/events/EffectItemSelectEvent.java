package com.tencent.ilive.pages.liveprepare.events;

import android.os.Parcel;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** The beauty, filter or magic effect picked on one panel, null when none; the other panels clear theirs. */
public class EffectItemSelectEvent implements ModuleEventInterface {
    private final EffectProcessItem effectProcessItem;

    public EffectItemSelectEvent(EffectProcessItem effectProcessItem) {
        this.effectProcessItem = effectProcessItem;
    }

    public EffectProcessItem getEffectProcessItem() {
        return effectProcessItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
