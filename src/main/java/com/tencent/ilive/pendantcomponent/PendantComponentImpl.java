/*
 * Hosts the live-room pendant area by inflating the pendant layout from a ViewStub into a hidden
 * root that holds a web container and an image container, and hands all drawing to a
 * PendantViewController. The controller is built lazily on the first showPandant(bean) or
 * updateWebPendantData call. The setters therefore store their values in fields and forward them
 * only once a controller exists, so either order of calls reaches the controller. For pendants of
 * type 2 or 3 it posts a hide task on the UI thread, keyed by this object, that fires when the end
 * timestamp is reached. Activity lifecycle events go on to the controller only when it exists.
 */
package com.tencent.ilive.pendantcomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.pendantcomponent_interface.PendantComponent;
import com.tencent.ilive.pendantcomponent_interface.PendantComponentAdapter;
import com.tencent.ilive.pendantcomponent_interface.PendantListener;
import com.tencent.ilive.pendantcomponent_interface.model.PendantBean;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class PendantComponentImpl extends UIBaseComponent implements ThreadCenter.HandlerKeyable, PendantComponent {

    private static final String TAG = "PendantComponentImpl";

    private Context mContext;
    private PendantViewController mPendantViewController;
    private ViewGroup mRootView;
    private ViewGroup mWebContainer;
    private ViewGroup mImageContainer;
    private PendantListener mPendantListener;
    private int mPicPendantMaxWidth;
    private int mPicPendantMaxHeight;
    private int mWebPendantMaxWidth;
    private int mWebPendantMaxHeight;
    private int defaultPicId;
    private boolean showDefaultPic;
    private PendantComponentAdapter mPendantComponentAdapter;
    private PendantComponent.PendantWebScrollControl mPendantWebScrollControl;
    /**
     * Hides the root view, closes the half-screen web dialog and hides the picture container.
     * Posted by showPandant(bean) and cancelled before each new show, so at most one is pending.
     */
    private Runnable hidePicPendantRunnable = new Runnable() {
        @Override
        public void run() {
            getLog().i(TAG, "hidePicPendantRunnable");
            hidePandent();
            if (mPendantViewController != null) {
                mPendantViewController.hideHalfWebViewDialog();
                mPendantViewController.hidePicContainerView();
            }
        }
    };

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        mContext = rootView.getContext();

        // The given view must be a ViewStub or the cast throws. Inflating replaces the stub with
        // the pendant layout, whose root must be a RelativeLayout, and it starts hidden;
        // showPandant() with no argument makes it visible.
        ViewStub viewStub = (ViewStub) rootView;
        viewStub.setLayoutResource(R.layout.pendant_layout);
        mRootView = (RelativeLayout)viewStub.inflate();
        mRootView.setVisibility(View.GONE);

        mWebContainer = (ViewGroup)mRootView.findViewById(R.id.web_container);
        mImageContainer = (ViewGroup)mRootView.findViewById(R.id.image_container);
    }

    /**
     * The adapter is read later by showPandant(bean) for the room id and anchor uin, and by
     * PendantImageCtrl for login, reporting and UI services, so init must come before those calls.
     */
    @Override
    public void init(PendantComponentAdapter adapter) {
        mPendantComponentAdapter = adapter;
    }

    public PendantComponentAdapter getAdapter() {
        return mPendantComponentAdapter;
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    /**
     * Only stored here; the values reach the controller when it is built, so changes made after
     * the first show are not forwarded.
     */
    @Override
    public void setShowDefaultPic(boolean show, int defaultPicResId) {
        showDefaultPic = show;
        defaultPicId = defaultPicResId;
    }

    @Override
    public PendantComponent.PendantWebScrollControl getWebScrollControl(){
        return this.mPendantWebScrollControl;
    }

    @Override
    public void setPendantScrollControl(PendantComponent.PendantWebScrollControl control){
        this.mPendantWebScrollControl = control;
    }

    /**
     * Requires onCreate to have run; INVISIBLE and GONE both count as not visible.
     */
    @Override
    public boolean currentVisible() {
        if (mRootView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void showPandant(PendantBean pendantBean) {
        if (pendantBean == null) {
            getLog().e(TAG, "showPandant pendantBean is null");
            return;
        }

        getLog().i(TAG, "showPendant=%s", pendantBean.toString());
        if (mPendantViewController == null) {
            initPendantViewController();
        }

        // Clearing any earlier hide task first means a new bean replaces the old deadline, and if
        // the new bean sets none the pendant stays until hidden another way.
        ThreadCenter.removeUITask(this, hidePicPendantRunnable);
        // 挂件可见且结束时间晚于服务器时间时，到期后自动隐藏
        if ((pendantBean.pendantType == 2 || pendantBean.pendantType == 3) && pendantBean.pendantVisible == 1) {
            if (pendantBean.picEndTs > pendantBean.picServerTs) {
                getLog().i(TAG, "showPendant  pendantBean.picEndTs > pendantBean.picServerTs" + pendantBean.picEndTs + " " + pendantBean.picServerTs);
                // 剩余展示时长（秒）
                long hideTime = pendantBean.picEndTs - pendantBean.picServerTs;
                // Example: picEndTs 1000 and picServerTs 940 give 60 s, posted as 60000 ms; an end
                // time equal to or before the server time posts nothing.
                ThreadCenter.postDelayedUITask(this, hidePicPendantRunnable, hideTime * 1000);
            }
        }

        // mPendantComponentAdapter must have been set by init, or this dereference fails.
        mPendantViewController.showPendant(pendantBean, mPendantComponentAdapter.getRoomId(), mPendantComponentAdapter.getAnchorUin());
    }

    @Override
    public void showPandant() {
        // Without a controller nothing has been shown yet, so the root stays hidden.
        if(mPendantViewController == null){
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
    }

    private void initPendantViewController() {
        // mContext comes from the stub in onCreate and must be a FragmentActivity for this cast.
        // The stored sizes, listener and default-picture settings are applied before init, so the
        // controller starts with them.
        mPendantViewController = new PendantViewController((FragmentActivity) mContext,
                this, mWebContainer, mImageContainer);
        mPendantViewController.setPicPendantMaxSize(mPicPendantMaxWidth, mPicPendantMaxHeight);
        mPendantViewController.setWebPendantMaxSize(mWebPendantMaxWidth, mWebPendantMaxHeight);
        mPendantViewController.setPendantListener(mPendantListener);
        mPendantViewController.setDefaultPicId(defaultPicId);
        mPendantViewController.setShowDefaultPic(showDefaultPic);
        mPendantViewController.init();
    }

    @Override
    public void updateWebPendantData(PendantBean pendantBean) {
        if (pendantBean == null) {
            getLog().e(TAG, "updateWebPendantData pendantBean is null");
            return;
        }
        if (mPendantViewController == null) {
            initPendantViewController();
        }
        // Unlike showPandant(bean), no hide timer is set here.
        mPendantViewController.AsynUpdateWebPendantData(pendantBean);
    }

    @Override
    public void hidePandent() {
        // Only the root visibility changes and the controller is not touched, so showPandant() can
        // reveal the area again.
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public void hideHalfWebViewDialog() {
        if (mPendantViewController == null){
            return;
        }
        mPendantViewController.hideHalfWebViewDialog();
    }

    @Override
    public void setWebPendantMaxSize(int maxWidth, int maxHeight) {
        // Stored first so a controller built later picks the size up; forwarded now if one already
        // exists.
        mWebPendantMaxWidth = maxWidth;
        mWebPendantMaxHeight = maxHeight;
        if(mPendantViewController == null) {
            return;
        }
        mPendantViewController.setWebPendantMaxSize(maxWidth, maxHeight);
    }

    @Override
    public void setPicPendantMaxSize(int maxWidth, int maxHeight) {
        mPicPendantMaxWidth = maxWidth;
        mPicPendantMaxHeight = maxHeight;
        if (mPendantViewController == null) {
            return;
        }
        mPendantViewController.setPicPendantMaxSize(maxWidth, maxHeight);
    }

    @Override
    public void setPendantListener(PendantListener pendantListener) {
        mPendantListener = pendantListener;
        if (mPendantViewController != null) {
            mPendantViewController.setPendantListener(pendantListener);
        }
    }

    @Override
    public void onActivityResume(LifecycleOwner activity) {
        super.onActivityResume(activity);
        // Lifecycle callbacks that arrive before the first show are dropped, since there is no
        // controller to receive them.
        if (mPendantViewController == null) {
            return;
        }
        mPendantViewController.onResume();
    }

    @Override
    public void onActivityPause(LifecycleOwner activity) {
        super.onActivityPause(activity);
        if (mPendantViewController == null) {
            return;
        }
        mPendantViewController.onPause();
    }

    @Override
    public void onActivityStop(LifecycleOwner activity) {
        super.onActivityStop(activity);
        if (mPendantViewController == null) {
            return;
        }
        mPendantViewController.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a controller created after this gets no listener; an existing controller is
        // then told to tear down.
        mPendantListener = null;
        if (mPendantViewController == null) {
            return;
        }
        mPendantViewController.onDestory();
    }
}
