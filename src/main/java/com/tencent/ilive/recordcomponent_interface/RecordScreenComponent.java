package com.tencent.ilive.recordcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/** Screen recording in the room: the start dialog, the 3-2-1 countdown and the recording mark. */
public interface RecordScreenComponent extends UIOuter {
    void init(RecordScreenComponentAdapter adapter);

    void showRecordDialog();

    void setRecordScreenListener(RecordScreenComponentListener listener);

    void onRecordStop();
}
