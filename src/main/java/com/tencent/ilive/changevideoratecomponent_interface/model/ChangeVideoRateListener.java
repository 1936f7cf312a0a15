/*
 * Video-rate dialog callbacks: cancel, dismissal, and a tapped gear with its position.
 */
package com.tencent.ilive.changevideoratecomponent_interface.model;

public interface ChangeVideoRateListener {
    void onClickCancel();
    void onDialogDismiss();
    void onClickDataItem(VideoRateItemData item, int position);
}
