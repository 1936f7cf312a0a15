/*
 * Holds the archive path and result listener that UnzipTask reads.
 */
package com.lanvenex.aiagent.base.io;

public class UnzipTool {
    String path;
    Listener listener;

    public interface Listener {

        void onSuccess(String outPath);

        void onError(Exception e);
    }
}
