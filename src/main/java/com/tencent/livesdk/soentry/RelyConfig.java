package com.tencent.livesdk.soentry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Where the native libraries live and which ones (file name and download url) must be there. */
public class RelyConfig {
    private final String soPath;
    private final List<String[]> libraries;

    RelyConfig(String soPath, List<String[]> libraries) {
        this.soPath = soPath;
        this.libraries = Collections.unmodifiableList(new ArrayList<>(libraries));
    }

    public String getSoPath() {
        return soPath;
    }

    /** Each entry: {file name, download url}. */
    public List<String[]> getLibraries() {
        return libraries;
    }
}
