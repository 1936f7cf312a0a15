package com.tencent.ilive.recordcomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

/** Host-side services and callbacks of the screen-recording component and its dialog. */
public interface RecordScreenComponentAdapter {
    LogInterface getLogger();

    DataReportInterface getReport();

    ToastInterface getToastUtil();

    /** The start button was tapped; recording itself begins after the countdown, with startRecord. */
    default void onStartRecordClick() {
    }

    void startRecord();

    void recordWithDanmu(boolean showDanmu);

    void onAuthCancle();

    void onDialogDismiss();
}
