package com.tencent.qqlive.modules.vb.logupload;

/**
 * Result of packing one group of log files into a zip.
 */
interface IPackCallback {
    void onSubPackSuccess(String zipFilePath, int index, int subPackCount);

    void onSubPackFail(String errMessage, int index);
}
