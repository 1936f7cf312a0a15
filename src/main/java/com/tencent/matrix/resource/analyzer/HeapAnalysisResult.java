/*
 * A serializable result tree: the hprof path and success flag for one analysis, plus a list of
 * GCPath entries, each holding a list of PathItem steps. Every level implements Serializable, so
 * both services can put the whole object into a Bundle.
 */
package com.tencent.matrix.resource.analyzer;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a heap analysis, sent to {@link HeapAnalysisListener}.
 */
public class HeapAnalysisResult implements Serializable {

    public String hprofFilePath;
    public boolean success;

    public List<GCPath> gcPaths;

    public static class GCPath implements Serializable {

        public String signature;
        public Integer instanceCount;
        public String gcRoot;
        public Integer retainedSize;
        public String leakReason;
        public List<PathItem> path;

        public static class PathItem implements Serializable {
            public String declaredClass;
            public String reference;
            public String referenceType;
        }
    }

}
