/*
 * Registered through CoverComponent.setStoreFileTaskCallback; it receives a saved file's path
 * together with its cover type.
 */
package com.tencent.ilive.covercomponent_interface;

public interface StoreFileTaskCallback {
    void onSuccess(String coverType, String filePath);
}
