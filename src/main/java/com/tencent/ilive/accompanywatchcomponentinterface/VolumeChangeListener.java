/*
 * Gets each volume value, marked as still changing or as finished changing.
 */
package com.tencent.ilive.accompanywatchcomponentinterface;

public interface VolumeChangeListener {
    enum ChangeAction {
        TYPE_CHANGING, TYPE_CHANGE_END
    }

    void onVolumeChangeListener(int value, ChangeAction changeAction);
}
