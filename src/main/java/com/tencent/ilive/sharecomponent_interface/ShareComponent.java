/*
 * Share component: init with its adapter, then show the share dialog over an activity, optionally
 * with a content flag. Results are reported to the listener.
 */
package com.tencent.ilive.sharecomponent_interface;

import androidx.fragment.app.FragmentActivity;
import com.tencent.ilive.uicomponent.UIOuter;

public interface ShareComponent extends UIOuter {
    void init(ShareAdapter adapter);
    void showDialog(FragmentActivity activity);
    void showDialog(FragmentActivity activity, int shareContentFlag);
    void setShareResultListener(ShareListener listener);
    void closeDialog();
    void setShareEnable(boolean enable);
    void setVisibility(int vis);
}
