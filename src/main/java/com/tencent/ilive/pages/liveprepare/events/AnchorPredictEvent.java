/*
 * Immutable event carrying the notice item the anchor chose, set once in the constructor and read
 * back through getNoticeItem.
 */
package com.tencent.ilive.pages.liveprepare.events;

import android.os.Parcel;
import com.tencent.ilive.base.event.ModuleEventInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomNoticeItem;

/** The live notice the anchor picked; its title and cover fill the room info. */
public class AnchorPredictEvent implements ModuleEventInterface {
    private final LiveApplyRoomNoticeItem noticeItem;

    public AnchorPredictEvent(LiveApplyRoomNoticeItem noticeItem) {
        this.noticeItem = noticeItem;
    }

    public LiveApplyRoomNoticeItem getNoticeItem() {
        return noticeItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, so the notice item would not survive a parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
