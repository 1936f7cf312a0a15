package com.tencent.matrix.resource.analyzer;

/**
 * Receives the result of a heap analysis.
 */
public interface HeapAnalysisListener {

    /**
     * Receives the whole result. hprofFilePath identifies the dump it came from.
     */
    void onHeapAnalyzed(HeapAnalysisResult result);
}
