/*
 * Bottom-dialog web fragment that wraps an inner fragment and is shown via a FragmentManager.
 */
package com.tencent.qqsports.codec.biz;

import androidx.fragment.app.FragmentManager;

public interface IBottomWebViewFragment extends ICustomViewFragment {

    void showFragment(FragmentManager fragmentManager, String tag);

    ICustomViewFragment getInnerFragment();

}
