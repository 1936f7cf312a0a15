package com.tencent.ilive.covercomponent_interface;

public interface StoreFileTaskCallback {
    void onSuccess(String srcPath, String dstPath);
}
