package com.tencent.ams.adcore.view;

/** Hears a landing page's close button. */
public interface AdCorePageListener {
    void onCloseButtonClicked();
}
