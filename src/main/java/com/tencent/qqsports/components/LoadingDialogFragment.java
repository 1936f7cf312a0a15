/*
 * Shows a non-cancelable loading dialog tracked by tag. loading adds a dialog only if no
 * LoadingDialogFragment already has that tag, and remove takes it off without animation. The
 * content is a LoadingStateView built in code and put into its loading state, so no layout file is
 * involved.
 */
package com.tencent.qqsports.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

public class LoadingDialogFragment extends AppCompatDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoadingStateView loadingContainer = new LoadingStateView(getContext());
        // -1 is MATCH_PARENT for both width and height.
        loadingContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        loadingContainer.showLoadingView();
        return loadingContainer;
    }

    @Override
    public void onStart() {
        // BAWHelper.checkBAW runs before super.onStart shows the dialog.
        BAWHelper.checkBAW(this);
        super.onStart();
    }

    @Override
    public int getTheme() {
        return super.getTheme();
    }

    public static void loading(FragmentManager fm, String tag) {
        // Looking up the tag first keeps repeated calls from stacking a second dialog under the
        // same tag.
        LoadingDialogFragment fragment = getLoadingFragment(fm, tag);
        if (fragment == null) {
            LoadingDialogFragment.initLoadingFragment(fm, tag);
        }
    }

    public static boolean remove(FragmentManager fm, String tag) {
        // Returns whatever FragmentHelper.removeWithoutAnim reports.
        return FragmentHelper.removeWithoutAnim(fm, tag);
    }

    private static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    private static void initLoadingFragment(FragmentManager fm, String tag) {
        LoadingDialogFragment loadingFragment = LoadingDialogFragment.newInstance();
        // Untitled style with theme 0; setCancelable(false) blocks dismissal by the back key or an
        // outside touch, so the dialog goes away only through remove.
        loadingFragment.setStyle(STYLE_NO_TITLE, 0);
        loadingFragment.setCancelable(false);
        loadingFragment.show(fm, tag);
    }

    private static LoadingDialogFragment getLoadingFragment(FragmentManager fm, String tag) {
        Fragment fragment = FragmentHelper.getFragmentWithTag(fm, tag);
        // A fragment of another type under the same tag counts as absent, so loading would still
        // add a dialog.
        return fragment instanceof LoadingDialogFragment ? (LoadingDialogFragment) fragment : null;
    }
}
