package com.tencent.ilive.base.page.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.base.page.PageFactory;
import com.tencent.ilive.interfaces.LiveFragmentAction;

/** Base of the live SDK's fragments: a page type and a way to ask the activity for things. */
public class LiveFragment extends Fragment {
    public static final String KEY_PAGE_TYPE = "live_page_type";

    protected int pageType;
    protected PageFactory.FragmentActionCallback actionCallback;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }

    public void setFragmentActionCallback(PageFactory.FragmentActionCallback callback) {
        this.actionCallback = callback;
    }

    /** Passes an action to the activity; without a callback the activity is closed on CLOSE_ACTIVITY. */
    protected void sendAction(LiveFragmentAction action, Intent params) {
        if (actionCallback != null) {
            actionCallback.onFragmentAction(action, params);
        } else if (action == LiveFragmentAction.CLOSE_ACTIVITY && getActivity() != null) {
            getActivity().finish();
        }
    }

    /** True when the fragment used the back press. */
    public boolean onBackPressed() {
        return false;
    }

    /** Lays the page over the status bar. */
    protected void setFullScreen() {
        if (getActivity() != null) {
            UIUtil.setFullscreen(getActivity(), true, false);
        }
    }

    public void finish() {
        sendAction(LiveFragmentAction.CLOSE_ACTIVITY, null);
    }
}
