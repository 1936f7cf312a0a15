/*
 * Hosts a content fragment inside a bottom sheet container with a transparent content background,
 * no top flag and a locked sheet behavior. The static show builds and shows a sheet only when no
 * fragment with the given tag exists yet. When the content is a WebViewFragment, this sheet
 * registers as its listener, so a JS quit request or a close click on the loading or error tips
 * dismisses the sheet. notifyWithParam forwards a named notification with JSON parameters to the
 * page in the current sub-fragment.
 */
package com.tencent.qqsports.webview.webfrags;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.webview.R;

public class BottomSheetWebViewFrag extends BottomSheetContainerFragment implements WebViewFragment.IWebViewListener {

    public static BottomSheetWebViewFrag show(@Nullable FragmentManager manager, int hostViewId, Fragment fragment, String tag, int height) {
        BottomSheetWebViewFrag fragment1 = null;
        // Returns null when a fragment with this tag is already in the manager, so repeated calls
        // never stack a second sheet.
        if (FragmentHelper.getFragmentWithTag(manager, tag) == null) {
            fragment1 = new BottomSheetWebViewFrag();
            fragment1.setContentFrag(fragment);
            fragment1.setContentHeight(height);
            fragment1.setBackgroundAlphaEnabled(false);
            fragment1.show(manager, hostViewId, tag);
        }
        return fragment1;
    }

    @Override
    protected void initView() {
        setNeedTopFlag(false);
        setLockBehaviorEnabled(true);

        // A transparent background lets the hosted page's own drawing show through the sheet's
        // content area.
        ColorDrawable bottomContentBgDrawable = new ColorDrawable();
        bottomContentBgDrawable.setColor(CApplication.getColorFromRes(R.color.transparent));
        setContentBgDrawable(bottomContentBgDrawable);
        // These options are all set before super.initView() runs.
        setLazyLoadContent(false);
        super.initView();
    }

    @Override
    public void setContentFrag(Fragment contentFrag) {
        super.setContentFrag(contentFrag);
        // Any other content type gets no listener, so its quit and close events do not dismiss the
        // sheet.
        if (contentFrag instanceof WebViewFragment) {
            ((WebViewFragment) contentFrag).setWebViewListener(this);
        }
    }

    public void notifyWithParam(String notifyName, String jsonParam) {
        // Nothing is sent when the sub-fragment is missing or is not a WebViewFragment.
        Fragment fragment = getSubFragment();
        if (fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).notifyH5WithParam(notifyName, jsonParam);
        }
    }

    @Override
    public boolean onJsQuitActivity() {
        dismiss();
        return true;
    }

    @Override
    public void onLoadingTipsCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onErrorTipsCloseClick(View view) {
        dismiss();
    }
}
