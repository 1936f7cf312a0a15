/*
 * Host callbacks for the cancel-account flow: add a tagged fragment, toggle the back and cancel
 * buttons.
 */
package com.tencent.qqsports.cancelaccount;

import androidx.fragment.app.Fragment;

public interface IAccountCancelListener {
    void onAddFragment(Fragment fragment, String tag);
    void showHomeBackBtn(boolean show);
    void showCancelBtn(boolean canCancel);
}
