/*
 * Host side of the magic button: it asks to show the beauty panel, and supplies reporting and the
 * program id.
 */
package com.tencent.ilive.magicbuttoncomponentinterface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;

public interface MagicButtonComponentAdapter {
    void needShowBeautyPanel();
    DataReportInterface getDataReporter();
    String getProgramId();
}
