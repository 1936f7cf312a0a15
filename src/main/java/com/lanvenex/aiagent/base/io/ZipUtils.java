/*
 * Extracts every entry of a zip archive to disk. An entry is rejected if its name contains "../"
 * or if its canonical target falls outside the canonical extraction directory. unzip walks the
 * entries in order, creating directories and copying file bodies with commons-io, and resolveEntry
 * checks each target path. It returns the single top-level directory if exactly one was seen, and
 * otherwise the extraction path.
 */
package com.lanvenex.aiagent.base.io;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

public class ZipUtils {

    /**
     * @param zipFile      需要解压的zip文件路径
     * @param extractPath  解压后的文件路径
     * @throws IOException 抛出的异常，用于提示zip存在安全隐患文件或文件不完整
     * @return 只有一个顶层目录时返回该目录路径，有多个顶层目录时返回解压路径
     */
    public static String unzip(String zipFile, String extractPath)
            throws IOException {
        // A null or empty archive path returns "" without touching the disk.
        if (TextUtils.isEmpty(zipFile)) {
            return "";
        }

        // A null or empty extraction path falls back to the archive's own directory.
        if(TextUtils.isEmpty(extractPath)){
            extractPath = new File(zipFile).getParent();
        }

        File extractDir = new File(extractPath);
        extractDir.mkdirs();
        // The canonical form resolves symlinks and ".." segments, so resolveEntry compares
        // canonical paths with canonical paths.
        final String basePath = extractDir.getCanonicalPath();

        ZipFile zip = null;
        try {
            InputStream ins = null;
            FileOutputStream fos = null;

            try {
                zip = new ZipFile(zipFile);
                boolean bMultiOut = false;
                String outPath = null;

                Enumeration entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry e = (ZipEntry) entries.nextElement();
                    String filePath = e.getName();
                    // zip 解压路径穿越漏洞
                    if (!TextUtils.isEmpty(filePath) && filePath.contains("../")) {
                        throw new IOException("Unsafe zipfile: " + filePath);
                    }

                    File target = resolveEntry(basePath, extractPath, filePath);

                    if (e.isDirectory()) {
                        File file = target;
                        file.mkdirs();

                        // Only directory entries directly under extractPath count as top-level.
                        // For example, with extractPath /data/x, entries app/ and app/lib/ set
                        // outPath to /data/x/app once, and a second top-level entry res/ sets
                        // bMultiOut.
                        if(TextUtils.equals(file.getParent(), extractPath)){
                            if(!TextUtils.isEmpty(outPath)){
                                bMultiOut = true;
                            }
                            outPath = file.getPath();
                        }
                    } else {
                        // Parent directories are created for each separator style found in the
                        // name, so FileOutputStream below can open the file. Each prefix still
                        // passes through resolveEntry.
                        int mIndex = filePath.lastIndexOf("\\");
                        if (mIndex != -1) {
                            String temp = filePath.substring(0, mIndex);
                            File tempFile = resolveEntry(basePath, extractPath, temp);
                            tempFile.mkdirs();
                        }
                        mIndex = filePath.lastIndexOf("/");
                        if (mIndex != -1) {
                            String temp = filePath.substring(0, mIndex);
                            File tempFile = resolveEntry(basePath, extractPath, temp);
                            tempFile.mkdirs();
                        }
                        try {
                            File file = target;
                            // ins and fos are opened anew for each entry and closed in finally, so
                            // a failed copy leaves no open handles behind.
                            ins = zip.getInputStream(e);
                            fos = new FileOutputStream(file);
                            IOUtils.copy(ins, fos);
                            fos.flush();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            // The outer catch wraps this exception again as "unzip failed", so
                            // callers see both messages nested.
                            throw new IOException("unzip file failed ：" + ex.toString());
                        } finally {
                            IOUtils.closeQuietly(ins);
                            IOUtils.closeQuietly(fos);
                        }
                    }
                }
                // Returns extractPath when the archive has no top-level directory entry.
                return (bMultiOut || outPath == null) ? extractPath : outPath;
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new IOException("unzip failed：" + ex.toString());
            }
        } finally {
            // The archive is closed on every path. A failure on close is ignored, so it cannot
            // replace the result or the original exception.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }
    }

    /**
     * Builds the target under extractPath and canonicalizes it. The target is accepted only if it
     * equals basePath or starts with basePath plus a separator, and that suffix stops a sibling
     * such as /data/xy from passing as inside /data/x. Returns the non-canonical file.
     */
    private static File resolveEntry(String basePath, String extractPath, String name)
            throws IOException {
        File file = new File(extractPath + File.separator + name);
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("Unsafe zipfile: " + name);
        }
        return file;
    }

}
