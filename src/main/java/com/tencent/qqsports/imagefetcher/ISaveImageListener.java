/*
 * Signals the end of an image save with a code, a result path and a success flag.
 */
package com.tencent.qqsports.imagefetcher;

public interface ISaveImageListener {
    public void onSaveImageFinished(String code, String retPath, boolean saveSuc);
}
