package com.tencent.ilive.recordcomponent.datastruct;

import android.media.projection.MediaProjection;

/** What the record dialog reports back to the recording component. */
public interface RecordDialogListener {
    void onDismiss();

    void onAuthCancel();

    void onStartRecordClick();

    void onCheckDanmuClick(boolean selected);

    void onInitMediaProjection(MediaProjection mediaProjection);
}
