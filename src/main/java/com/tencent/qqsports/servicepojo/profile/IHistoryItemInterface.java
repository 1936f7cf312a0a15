package com.tencent.qqsports.servicepojo.profile;

/**
 * An item of the watch-history and favourites lists: its id there and its edit-mode check mark.
 */
public interface IHistoryItemInterface {
    boolean isChecked();

    void markChecked(boolean checked);

    String getHid();
}
