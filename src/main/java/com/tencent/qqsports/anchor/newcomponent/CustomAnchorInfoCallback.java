/*
 * Adds one extra hook, a page-view button click, to the standard anchor-info callback.
 */
package com.tencent.qqsports.anchor.newcomponent;

import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoCallback;

public interface CustomAnchorInfoCallback extends AnchorInfoCallback {
    void onPvButtonClick();
}
