/*
 * Packs log files into zip archives under one cache directory. packInBatches hands its work to
 * LogUploadManager.executeThreadRunnable. It splits the files into size-limited groups, flattening
 * directories on the way. It writes each group to its own zip through packToZip and
 * writeZipEntries, and reports each zip's path or failure to an IPackCallback. packToZip can also
 * be called directly for a single archive.
 */
package com.tencent.qqlive.modules.vb.logupload;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class FilePacker {
    private final String packDir;//打包文件缓存根目录

    public FilePacker(String packDir) {
        this.packDir = packDir;
    }

    /**
     * Appends files to the last list in groupList, so the caller must supply at least one list.
     * Returns the running size of that last group, so recursion into a directory continues the
     * same group. A new group starts when adding a file would reach maxGroupSize and the current
     * group is not empty; a file larger than the limit therefore ends up in a group of its own.
     * E.g. limit 10 with sizes 4, 5, 3 gives [4, 5] and [3].
     */
    private long splitFilesIntoGroups(List<File> filesList, List<List<File>> groupList, long maxGroupSize, long currentGroupSize) {
        for (File file : filesList) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    currentGroupSize = splitFilesIntoGroups(Arrays.asList(files), groupList, maxGroupSize, currentGroupSize);
                }
                continue;
            }
            long addSize = currentGroupSize + file.length();
            if (addSize >= maxGroupSize && groupList.get(groupList.size() - 1).size() > 0) {
                currentGroupSize = 0;
                groupList.add(new ArrayList<File>());
            }
            int groupCount = groupList.size();
            groupList.get(groupCount - 1).add(file);
            currentGroupSize += file.length();
        }
        return currentGroupSize;
    }

    /**
     * Each entry is named by the file's bare name, without its directory. The entry is closed even
     * if reading fails, so the next file can follow. finish() writes the zip's closing records but
     * leaves the stream open; the caller's try-with-resources closes it. Returns false when the zip
     * could not be written out, e.g. on a full disk.
     */
    private boolean writeZipEntries(OutputStream outputStream, List<File> fileArrayList) {
        ZipOutputStream zos = null;
        boolean written = true;
        try {
            zos = new ZipOutputStream(outputStream);
            byte[] buffer = new byte[8192];
            for (File file : fileArrayList) {
                ZipEntry zipEntry = new ZipEntry(file.getName());//压缩包内文件名称
                zipEntry.setTime(file.lastModified());
                zipEntry.setSize(file.length());
                zos.putNextEntry(zipEntry);
                try (BufferedInputStream bi = new BufferedInputStream(new FileInputStream(file))) {
                    int len;
                    while ((len = bi.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    // A read failure is only logged; it leaves written unchanged, so the zip still
                    // counts as written.
                    e.printStackTrace();
                } finally {
                    try {
                        zos.closeEntry();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            // A failure while creating or starting an entry abandons the remaining files and marks
            // the zip as not written.
            e.printStackTrace();
            written = false;
        } finally {
            if (zos != null) {
                try {
                    zos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    zos.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    written = false;
                }
            }
        }
        return written;
    }

    /**
     * Returns "" when packDir is empty, there are no files or the zip could not be written;
     * otherwise the zip path. An existing zip of the same name is overwritten.
     */
    String packToZip(List<File> files, String zipFileName) {
        String returnString = "";
        if (TextUtils.isEmpty(packDir) || files == null || files.isEmpty()) {
            return returnString;
        }
        File outZipPath = new File(packDir);
        if (!outZipPath.exists()) {
            outZipPath.mkdirs();
        }
        // The name is appended directly to packDir, so the zip lands inside that directory only
        // when packDir ends with a separator.
        File file = new File(packDir + zipFileName + ".zip");//打包生成的zip文件名
        try (FileOutputStream outputStream = new FileOutputStream(file);) {
            if (writeZipEntries(outputStream, files)) {
                returnString = file.getAbsolutePath();
            }
            outputStream.flush();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return returnString;
    }

    /**
     * Returns at once; all work, including the empty-list check, goes through
     * executeThreadRunnable. The callback may be null, and the zips are still written in that
     * case.
     */
    public void packInBatches(final List<File> files, final long groupLimit, final String prefix, final IPackCallback callback) {
        LogUploadManager.getInstance().executeThreadRunnable(new Runnable() {
            @Override
            public void run() {
                if (files == null || files.isEmpty()) {
                    return;
                }
                List<List<File>> groups = new ArrayList<>();
                groups.add(new ArrayList<File>());
                // Seeded with one empty list, which splitFilesIntoGroups requires.
                splitFilesIntoGroups(files, groups, groupLimit, 0);
                int index = 0;
                for (List<File> group : groups) {
                    VBLogReporter.reportUploadStart(prefix);
                    String prefixWithIndex = prefix + index;
                    String zipPath = packToZip(group, prefixWithIndex);
                    // index is bumped before the callbacks, so zip names use 0-based suffixes
                    // while callbacks get 1-based positions. Prefix rep with two groups writes
                    // rep0.zip and reports 1 of 2, then writes rep1.zip and reports 2 of 2.
                    index++;
                    if (callback == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(zipPath)) {
                        callback.onSubPackFail(prefixWithIndex, index);
                    } else {
                        callback.onSubPackSuccess(zipPath, index, groups.size());
                    }
                }
            }
        });
    }
}
