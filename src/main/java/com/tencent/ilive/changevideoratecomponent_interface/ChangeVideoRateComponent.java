/*
 * A video-rate panel that is first given its adapter through init; after that its gear list is
 * set, extended or trimmed one item at a time, and the change dialog is shown or hidden. Taps,
 * cancels and dismissals go to the registered listener.
 */
package com.tencent.ilive.changevideoratecomponent_interface;

import com.tencent.ilive.changevideoratecomponent_interface.model.ChangeVideoRateListener;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;
import com.tencent.ilive.uicomponent.UIOuter;
import java.util.ArrayList;

public interface ChangeVideoRateComponent extends UIOuter {
    void init(ChangeVideoRateComponentAdapter adapter);
    void setVideoRateList(ArrayList<VideoRateItemData> list);
    void addVideoRateList(ArrayList<VideoRateItemData> list);
    void addVideoRate(VideoRateItemData rateItemData);
    void delVideoRate(VideoRateItemData rateItemData);
    void showChangeDialog();
    void hideChangeDialog();
    void setChangeVideoRateListener(ChangeVideoRateListener listener);
    void notifyDataChange();
}
