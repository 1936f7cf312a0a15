package com.tencent.ilive.pages.liveprepare.events;

import android.content.Intent;
import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** An activity result the prepare page got, handed on to the modules that started the activity. */
public class ActivityResultEvent implements ModuleEventInterface {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
