/*
 * Abstracts file handling: create, open by name, delete, and read or write a file's whole contents
 * as bytes.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import java.io.File;

public interface IFileOperator {
    File createFile();
    File openFile(String fileName);
    boolean deleteFile(File file);
    byte[] readData(File file);
    boolean writeData(File file, byte[] data);
}
