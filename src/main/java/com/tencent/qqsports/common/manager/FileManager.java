package com.tencent.qqsports.common.manager;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.common.util.FilePathUtil;
import com.tencent.qqsports.logger.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;

/**
 * Description: the file managers, both sdcard or internal storage
 *
 */
public class FileManager {
    private static final String TAG = "FileManager";
    private static final String COMMON_FILE_DIR = "commonFile";
    private static final String SONIC_CACHE_FILE_DIR = "sonicCacheDir";
    private static final String SONIC_RESOURCE_CACHE_FILE_DIR = "sonicResource";
    private static final String ANIM_MP4_FILE_DIR = "giftAnimMp4Dir";
    private static final String THEME_DIR = "theme"; // 背景图和头像框相关资源文件夹
    private static final String IP_HOST_CONF_FILE_NAME = "host_ip.conf";

    /**
     * Relative names in the sync read, write and remove methods all resolve through here, so they
     * share the commonFile folder.
     */
    private static String getFullFilePath(final String fileName) {
        return FilePathUtil.getFullFilePathName(COMMON_FILE_DIR, fileName);
    }

    /**
     * the cache path
     * @return null if not exists
     */
    public static String getSonicCachePath() {
        return FilePathUtil.getNamedDataFileFolder(SONIC_CACHE_FILE_DIR);
    }

    /**
     * the cache path
     * @return null if not exists
     */
    public static String getSonicResourceCachePath() {
        return FilePathUtil.getNamedDataFileFolder(SONIC_RESOURCE_CACHE_FILE_DIR);
    }

    /**
     * 获取背景图和头像框文件夹路径
     *
     * @return null if not exists
     */
    public static String getThemeResourcePath() {
        return FilePathUtil.getNamedDataFileFolder(THEME_DIR);
    }

    /**
     * Returns null when prefix or folder is empty, and also when File.list fails, for example if
     * the folder does not exist. Callers must check before iterating.
     */
    public static String[] getFileNamesWithPrefix(final String prefix) {
        String[] files = null;
        String commonFileFolder = FilePathUtil.getFilePathDir(COMMON_FILE_DIR);
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(commonFileFolder)) {
            File commonFileDir = new File(commonFileFolder);
            files = commonFileDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String fileName) {
                    // Logs every entry the filter sees, not only the matching ones.
                    Loger.d(TAG, "dir: " + dir.getAbsolutePath() + ", fileName: " + fileName);
                    // The prefix match is case-sensitive: "a" matches "abc.dat" but not "Abc.dat".
                    return (!TextUtils.isEmpty(fileName) && fileName.startsWith(prefix));
                }
            });
        }
        return files;
    }

    /**
     * get the named data file folder
     * @return null if not exists
     */
    public static String getFilesFolder(final String folderName) {
        return FilePathUtil.getNamedDataFileFolder(folderName);
    }

    /**
     * get the absolute path for an mp4 file relative to the ANIM_MP4_FILE_DIR
     * @param fileName the mp4 file name used to mark the gift
     * @return absolute path of the mp4 file
     */
    public static String getMp4FilePath(final String fileName) {
        String fullPath = FilePathUtil.getNamedFileFolder(ANIM_MP4_FILE_DIR);
        if (!TextUtils.isEmpty(fileName)) {
            // An empty fileName yields the folder path itself.
            fullPath += (File.separator + fileName);
        }
        Loger.d(TAG, "mp4 file full path: " + fullPath);
        return fullPath;
    }

    /**
     * write the file in the background thread
     * @param fileName an absolute path, or a name relative to the common file folder
     */
    public static void asyncWriteFile(final String fileName, final Object objToWrite) {
        if (!TextUtils.isEmpty(fileName) && null != objToWrite) {
            // The write result is dropped; use syncWriteFile when success matters.
            AsyncOperationUtil.asyncOperation(() -> FileManager.syncWriteFile(fileName, objToWrite));
        }
   }

    /**
     * write the file in a background thread
     * @param fileName the file to write
     * @param content the string content.
     */
    public static void asyncWriteString(final String fileName, final String content) {
        // Empty content is skipped, so this cannot be used to clear a file.
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(content)) {
            AsyncOperationUtil.asyncOperation(() -> FileHandler.writeString(fileName, content, false));
        }
    }

    /**
     * read the local file asynchronously
     */
    public static void asyncReadFile(final String fileName, final IAsyncReadListener readListener) {
        if (!TextUtils.isEmpty(fileName)) {
            // Nothing is called back when fileName is empty; on a read error the listener receives
            // null.
            AsyncOperationUtil.asyncOperation(() -> FileManager.syncReadFile(fileName),
                    result -> {
                        if (null != readListener) {
                            readListener.onAsyncReadDone(result);
                        }
                    }
            );
        }
    }

    /**
     * delete the file in a background thread
     */
    public static void asyncRemoveFile(final String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            AsyncOperationUtil.asyncOperation(() -> FileManager.syncRemoveFile(fileName));
        }
    }

    /**
     * write object to the file
     * @param fileName if fileName is an absolute path, use the fileName path, or use the relative path
     * @return true if the object has been written to the file, or false otherwise
     */
    public static boolean syncWriteFile(final String fileName, final Object objToWrite) {
        boolean result = false;
        try {
            if (null != objToWrite && !TextUtils.isEmpty(fileName)) {
                // A leading separator marks an absolute path. Anything else, including "sub/name",
                // is placed under commonFile.
                if (fileName.startsWith(File.separator)) {
                    result = FileHandler.writeObjectToPath(objToWrite, fileName);
                } else {
                    String fullFilePath = getFullFilePath(fileName);
                    Loger.d(TAG, "relative path for write ....., fileName: " + fullFilePath);
                    result = FileHandler.writeObjectToFilePath(objToWrite, fullFilePath);
                }
            }
        } catch (Exception e) {
            // Any exception becomes false, so callers cannot tell a bad path from a failed write.
            Loger.e(TAG, "write cache error ....");
        }
        return result;
    }

    /**
     * read the local file synchronously
     * @return the deserialized object, maybe null if some error occurs
     */
    public static Object syncReadFile(final String fileName) {
        Object readObj = null;
        try {
            if (!TextUtils.isEmpty(fileName)) {
                if (fileName.startsWith(File.separator)) {
                    readObj = FileHandler.readObjectFromPath(fileName);
                } else {
                    String fullFilePath = getFullFilePath(fileName);
                    Loger.d(TAG, "relative path for read ....., fileName: " + fullFilePath);
                    readObj = FileHandler.readObjectFromPath(fullFilePath);
                }
            }
        } catch (Exception e) {
            // A missing file and a read failure both come back as null.
            Loger.e(TAG, "syncReadCacheObj exception: exception: " + e);
        }

        return readObj;
    }

    /**
     * delete the local file synchronously
     * @param fileName the absolute path or filename
     * @return true if the file is deleted successfully, else false
     */
    public static boolean syncRemoveFile(final String fileName) {
        boolean result = false;
        try {
            Loger.d(TAG, "syncRemoveFile: " + fileName);
            if (!TextUtils.isEmpty(fileName)) {
                if (fileName.startsWith(File.separator)) {
                    Loger.d(TAG, "abs file to remove: " + fileName);
                    result = FileHandler.removeFileAtPath(fileName);
                } else {
                    String fullFilePath = getFullFilePath(fileName);
                    Loger.d(TAG, "relative path for read ....., fileName: " + fullFilePath);
                    result = FileHandler.removeFileAtPath(fullFilePath);
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, "syncReadCacheObj exception: exception: " + e);
        }
        return result;
    }

    private static String getIpHostConfFile() {
        return FilePathUtil.getSdcardFileFullPath(IP_HOST_CONF_FILE_NAME, false);
    }

    /**
     * 删除外部存储的IP HOST配置文件
     */
    public static void asyncRemoveIpHostConf() {
        // The removal result is ignored.
        AsyncOperationUtil.asyncOperation(() -> {
            String confFileName = getIpHostConfFile();
            Loger.d(TAG, "remove conf file name: " + confFileName);
            FileHandler.removeFileAtPath(confFileName);
        });
    }

    /**
     * load the ip host configuration file synchronously
     * @return the Properties object loaded from the conf file
     */
    public static Properties syncReadIPHostConf(){
        Reader reader = null;
        Properties props = null;
        try {
            String confFileName = getIpHostConfFile();
            Loger.d(TAG, "ip host conf file: " + confFileName);
            if (!TextUtils.isEmpty(confFileName)) {
                File iphostConfFile = new File(confFileName);
                // A missing file returns null, while an existing empty file returns an empty
                // Properties object.
                if (iphostConfFile.exists()) {
                    reader = new FileReader(iphostConfFile);
                    props = new Properties();
                    props.load(reader);
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
        } finally {
            try {
                if (null != reader) {
                    // Closed in finally so the reader is released even when load throws.
                    reader.close();
                }
            } catch (Exception e) {
                Loger.e(TAG, "exception: " + e);
            }
        }
        return props;
    }

    /**
     * save the ip host config
     */
    public static void syncSaveIpHostConf(final Map<String, String> ipHostMap){
        // A null or empty map leaves any existing file untouched; use asyncRemoveIpHostConf to
        // delete it.
        if (null == ipHostMap || ipHostMap.size() <= 0) {
            return;
        }
        Properties props = new Properties();
        for (Map.Entry<String, String> item : ipHostMap.entrySet()) {
            // Entries with empty keys are dropped. Null values become "" because Properties, being
            // a Hashtable, rejects null values.
            if (!TextUtils.isEmpty(item.getKey())) {
                props.put(item.getKey(), TextUtils.isEmpty(item.getValue()) ? "" : item.getValue());
            }
        }
        String confFileName = getIpHostConfFile();
        OutputStream outfile = null;
        try {
            if (!TextUtils.isEmpty(confFileName)) {
                // FileOutputStream truncates, so the stored entries replace the whole file rather
                // than merge with it.
                outfile = new FileOutputStream(getIpHostConfFile());
                props.store(outfile, null);
            }
        } catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
        } finally {
            try {
                if (null != outfile) {
                    outfile.close();
                }
            } catch (Exception e) {
               Loger.e(TAG, "exception: " + e);
            }
        }
    }

    /**
     * copy the asset file to the file storage
     * @return the mp4 file path if it copies success
     */
    public static String syncCopyAssetFile(final String assetName) {
        AssetManager am = CApplication.getAppContext().getAssets();
        String mp4Path = null;
        if (null != am && !TextUtils.isEmpty(assetName)) {
            try {
                // The asset name becomes the file name inside giftAnimMp4Dir, so "a.mp4" is copied
                // to "a.mp4" there.
                mp4Path = FileManager.getMp4FilePath(assetName);
                FileHandler.makeDIRAndCreateFile(mp4Path);
                if (!FileHandler.saveStreamToFile(am.open(assetName), mp4Path)) {
                    // A failed save reports null even though the target file was already created
                    // above.
                    mp4Path = null;
                }
            } catch (Exception e) {
                mp4Path = null;
                Loger.e(TAG, "syncCopyAssetFile: " + e);
            }
        }
        return mp4Path;
    }
}
