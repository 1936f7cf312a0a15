/*
 * Creates, finds, reads, writes and deletes the files of the IPC file bridge, all inside one
 * directory held in mIpcDir. createFile makes the directory if needed and a new empty file with a
 * time-plus-UUID name. openFile turns a bare name back into a file and refuses any path whose
 * canonical form lies outside the directory. readData and writeData each move a whole byte array
 * through one buffered stream, and return null or false on failure instead of throwing.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class FileOperator implements IFileOperator {
    private static final String TAG = "FileOperator";
    private String mIpcDir;

    public FileOperator() {
        // On Android java.io.tmpdir is the app's own cache folder, which other apps can't read or
        // replace; every process of the app sees the same folder.
        this(System.getProperty("java.io.tmpdir") + "/ipc/");
    }

    public FileOperator(String ipcDir) {
        this.mIpcDir = ipcDir;
    }

    /**
     * Null or blank paths are ignored, and the previous directory is kept.
     */
    public void setIPCDirPath(String path) {
        if (path != null && path.trim().length() > 0) {
            this.mIpcDir = path;
        }

    }

    public File createFile() {
        File file = null;
        String generateFileName = this.generateIPCFilename();
        // When the directory cannot be made, the method returns null.
        if (this.ensureDir()) {
            file = new File(this.mIpcDir + File.separator + generateFileName);
            // A leftover file with the same name is deleted first, because createNewFile returns
            // false for an existing path.
            if (file.exists()) {
                this.deleteFile(file);
            }

            boolean success = false;

            try {
                success = file.createNewFile();
            } catch (Exception e) {
                IPCLog.e("FileOperator", "[createFile] %s", new Object[]{e.toString()});
            }

            // An IOException and a false result both end in null, so callers only need a null
            // check.
            if (!success) {
                file = null;
            }
        }

        return file;
    }

    public File openFile(String filename) {
        if (filename == null || filename.trim().length() == 0) {
            IPCLog.e("FileOperator", "[openFile] illegal filename: %s", new Object[]{filename});
        }

        File file = null;
        boolean suc = this.ensureDir();
        if (suc) {
            file = new File(this.mIpcDir + File.separator + filename);
            // For example, with directory "/cache/ipc" the name "../x" resolves to "/cache/x" and
            // is rejected.
            if (!this.isInsideIPCDir(file)) {
                IPCLog.e("FileOperator", "[openFile] illegal filename: %s", new Object[]{filename});
                file = null;
            } else if (!file.exists()) {
                file = null;
            }
        }

        return file;
    }

    private boolean isInsideIPCDir(File file) {
        try {
            String dirPath = new File(this.mIpcDir).getCanonicalPath();
            // The trailing separator stops a sibling such as "/cache/ipc2" from passing as inside
            // "/cache/ipc" on a plain prefix match.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (Exception e) {
            IPCLog.e("FileOperator", "[isInsideIPCDir] %s", new Object[]{e.toString()});
            return false;
        }
    }

    public byte[] readData(File file) {
        if (file != null) {
            BufferedInputStream bis = null;
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(file);
                bis = new BufferedInputStream(fis);
                byte[] buffer = new byte[fis.available()];
                bis.read(buffer);
                return buffer;
            } catch (Exception e) {
                IPCLog.e("FileOperator", "[readData] %s", new Object[]{e.toString()});
                return null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        IPCLog.e("FileOperator", "[readData] fis.close %s", new Object[]{e.toString()});
                    }
                }

                if (bis != null) {
                    try {
                        bis.close();
                    } catch (Exception e) {
                        IPCLog.e("FileOperator", "[readData] bis.close %s", new Object[]{e.toString()});
                    }
                }

            }
        } else {
            IPCLog.e("FileOperator", "[readData] file=null");
            return null;
        }
    }

    public boolean writeData(File file, byte[] data) {
        boolean suc = false;
        // Null or empty data is refused without opening the file, so an existing file keeps its
        // content and false is returned.
        if (file != null && data != null && data.length > 0) {
            suc = true;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;

            try {
                fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                bos.write(data);
                bos.flush();
            } catch (Exception e) {
                IPCLog.e("FileOperator", "[writeData] %s", new Object[]{e.toString()});
                suc = false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        IPCLog.e("FileOperator", "[writeData] fos.close %s", new Object[]{e.toString()});
                    }
                }

                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        IPCLog.e("FileOperator", "[writeData] bos.close %s", new Object[]{e.toString()});
                    }
                }

            }
        } else {
            IPCLog.e("FileOperator", "[writeData] file=null:%b,data=null:%b", new Object[]{Boolean.valueOf(file == null), Boolean.valueOf(data == null)});
        }

        return suc;
    }

    public boolean deleteFile(File file) {
        // A null file gives false rather than an exception.
        return file == null ? false : file.delete();
    }

    private boolean ensureDir() {
        try {
            File dir = new File(this.mIpcDir);
            boolean exists = dir.exists();
            // A regular file at the directory path is deleted so mkdirs can put the directory
            // there; if the delete fails the method returns false.
            if (exists && !dir.isDirectory()) {
                boolean deleteSuc = this.deleteFile(dir);
                if (deleteSuc) {
                    exists = false;
                } else {
                    IPCLog.e("FileOperator", "[ensureDir] delete fail");
                    return false;
                }
            }

            if (!exists) {
                boolean createSuc = dir.mkdirs();
                exists = createSuc;
                IPCLog.i("FileOperator", "[ensureDir] mkdirs=%b", new Object[]{Boolean.valueOf(createSuc)});
            }

            // True means the directory existed or was just made; createFile and openFile both stop
            // when it is false.
            return exists;
        } catch (Exception e) {
            IPCLog.e("FileOperator", "[createIPCFile] %s", new Object[]{e.toString()});
            return false;
        }
    }

    private String generateIPCFilename() {
        // The random UUID keeps names distinct even for files created in the same millisecond.
        return "ipc_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString();
    }
}
