package com.tencent.qqlive.modules.vb.logupload;

/**
 * Tells the SDK where the host keeps its log folder and its packed log zip.
 */
public interface ILogPathInjector {
    String getLogFolderPath();

    String getLogZipFilePath();
}
