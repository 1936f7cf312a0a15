/*
 * Runnable that extracts the archive named by its UnzipTool into that archive's own directory and
 * reports the outcome to the tool's listener. Every outcome is delivered through
 * Caller.postToMain, and if the listener is null the outcome is dropped. The tool field must be
 * set before run is called.
 */
package com.lanvenex.aiagent.base.io;

import com.lanvenex.aiagent.base.utils.Caller;

import java.io.File;

class UnzipTask implements Runnable{

    UnzipTool tool;

    @Override
    public void run() {
        //是否zip文件
        if (!tool.path.endsWith(".zip")) {
            Caller.postToMain(new Runnable() {
                @Override
                public void run() {
                    if (tool.listener != null){
                        tool.listener.onError(new Exception("File is not a zip file: " + tool.path));
                    }
                }
            });
            return;
        }

        try {
            final File zipFile = new File(tool.path);
            final String parentDir = zipFile.getParent();
            // outputPath is either the single top-level folder or the archive's directory, as
            // ZipUtils.unzip decides.
            final String outputPath = ZipUtils.unzip(tool.path, parentDir);

            Caller.postToMain(new Runnable() {
                @Override
                public void run() {
                    if (tool.listener != null) {
                        tool.listener.onSuccess(outputPath);
                    }
                }
            });

        } catch (final Exception e) {
            Caller.postToMain(new Runnable() {
                @Override
                public void run() {
                    if (tool.listener != null) {
                        tool.listener.onError(e);
                    }
                }
            });
        }
    }
}
