package com.tencent.ilive.pages.liveprepare.events;

import android.os.Parcel;
import android.view.View;
import com.tencent.ilive.base.event.ModuleEventInterface;

/** Shows or hides the start button and the page controls while a panel is open; one of View.VISIBLE, GONE. */
public class ChangeLiveStartOpVisibilityEvent implements ModuleEventInterface {
    public int mVisibility = View.VISIBLE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
