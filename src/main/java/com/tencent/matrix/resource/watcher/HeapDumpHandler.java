/*
 * Callback that takes a finished heap dump; AnalysisHeapHandler implements it.
 */
package com.tencent.matrix.resource.watcher;

import com.tencent.matrix.resource.model.HeapDump;

public interface HeapDumpHandler {
    void process(HeapDump result);
}
