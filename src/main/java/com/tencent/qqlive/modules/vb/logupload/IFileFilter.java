package com.tencent.qqlive.modules.vb.logupload;

import java.io.File;

/**
 * Picks which log files are packed.
 */
public interface IFileFilter {
    boolean isMatch(File file);
}
