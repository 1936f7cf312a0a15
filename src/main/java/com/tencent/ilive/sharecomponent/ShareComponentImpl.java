/*
 * Provides a share button, inflated into a ViewStub, that logs a click report and opens a
 * ShareFragment dialog added under TAG. The channels offered are bit flags. When the adapter
 * supplies a UI customization service, each of the five channels is left out if its
 * VisibilityCustom entry is not VISIBLE; otherwise all five are offered. The field activity
 * remembers the activity last passed to showDialog, and both the duplicate-dialog check and
 * closeDialog use it. init must supply an adapter; without one, a click on the button does
 * nothing.
 */
package com.tencent.ilive.sharecomponent;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.ilive.sharecomponent.ui.ShareContent;
import com.tencent.ilive.sharecomponent.ui.ShareFragment;
import com.tencent.ilive.sharecomponent_interface.ShareAdapter;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;
import com.tencent.ilive.sharecomponent_interface.ShareListener;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.custom.ability.VisibilityCustom;
import com.tencent.ilive.uicomponent.sharecomponent.R;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

public class ShareComponentImpl extends UIBaseComponent implements ShareComponent {
    private static final String TAG = "ShareComponentImpl";
    private ShareListener mShareListener;
    /**
     * Null until onCreate inflates the layout, and it stays null if the container was null.
     */
    protected ImageView shareView;
    private ShareAdapter adapter;
    /**
     * Activity passed to the most recent showDialog call that got past the open-dialog check. It
     * is not the host of shareView.
     */
    private FragmentActivity activity;
    // 默认展示所有分享渠道
    private int defaultShareContentFlag = ShareChannel.WX.getValue() | ShareChannel.WX_FRIENDS.getValue() | ShareChannel.QQ.getValue() |
            ShareChannel.QZONE.getValue() | ShareChannel.SINA.getValue();

    @Override
    public void init(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public void onCreate(View containerView) {
        super.onCreate(containerView);

        // With no container, nothing is inflated and shareView stays null. setVisibility and
        // setShareEnable tolerate that.
        if(containerView == null) {
            return ;
        }
        // A non-null container must be a ViewStub.
        ViewStub stub = (ViewStub) containerView;
        stub.setLayoutResource(R.layout.operate_share_icon);
        //分享View
        shareView = (ImageView) stub.inflate();
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no adapter, the click neither sends a report nor opens the dialog.
                if (adapter == null) {
                    return;
                }
                adapter.getReporter().newTask().setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("share")
                        .setModuleDesc("分享")
                        .setActType("click")
                        .setActTypeDesc("点击分享按钮")
                        .setRealTimeUpload(true)
                        .send();
                // The button's context must be a FragmentActivity for this cast to succeed.
                showDialog((FragmentActivity) shareView.getContext());
            }
        });
        //默认显示分享按钮
        shareView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void showDialog(FragmentActivity activity) {
        // The flags are worked out again on every call, so changes to the customization service
        // apply the next time the dialog opens.
        showDialog(activity, getShareContentFlag());
    }

    /**
     * 显示分享dialog
     * @param activity          外部activity
     * @param shareContentFlag  支持的分享内容
     */
    @Override
    public void showDialog(FragmentActivity activity, int shareContentFlag) {
        if (activity == null) {
            return;
        }

        // Checks the activity stored by an earlier call, not the one passed in now.
        if (this.activity != null && this.activity.getSupportFragmentManager().
                findFragmentByTag(TAG) != null)  //分享界面已经显示
        {
            return;
        }
             // Stored before the fragment is added, so closeDialog and later checks look in this
             // activity.
             this.activity = activity;
        ShareContent  mShareContent = new ShareContent();
        mShareContent.setShareResultListener(mShareListener);
        ShareFragment shareFragment = new ShareFragment();
        // Only the channels whose bits are set in shareContentFlag are passed on to the dialog
        // content.
        mShareContent.init(shareFragment, adapter, shareContentFlag);
        shareFragment.setContent(mShareContent);
        shareFragment.setShareAdapter(adapter);
        Bundle dialog_bundle = new Bundle();
        dialog_bundle.putBoolean("transparent", false);
        dialog_bundle.putBoolean("anim", true);
        dialog_bundle.putLong("auto_dismiss_interval", 5000);
        dialog_bundle.putBoolean("dialog_canelable", true);
        shareFragment.setArguments(dialog_bundle);

        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        // Checks the new activity's fragment manager too, in case it already holds a fragment with
        // this tag.
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(shareFragment,TAG);
        // commitAllowingStateLoss lets the add go ahead even after the activity has saved its
        // state. The transaction may then be lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void setShareResultListener(ShareListener listener) {
        mShareListener = listener;
    }

    @Override
    public void closeDialog() {
        // Does nothing if showDialog has never got as far as storing an activity.
        if (activity!=null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
            // instanceof is false for null, so a missing fragment is skipped.
            if (fragment instanceof ShareFragment) {
                ((ShareFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void setShareEnable(boolean enable) {
        // Disabling closes any open dialog before hiding the button.
        if (!enable) {
            closeDialog();
        }
        if (shareView != null) {
            shareView.setClickable(enable);
            // INVISIBLE keeps the button's layout space while it is disabled.
            shareView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setVisibility(int vis) {
        if(shareView != null) {
            shareView.setVisibility(vis);
        }
    }

    /****
     * 功能：    获取分享列表的类型（哪些方式可以进行分享，哪些方式不进行分享）
     * @return   返回分享列表的类型
     */
    public int getShareContentFlag(){
        int  shareType = 0;
        // Example: if only the QZone tag reports a non-VISIBLE visibility, the result is QQ | WX |
        // WX_FRIENDS | SINA. If all five tags are hidden, the result is 0.
        if(adapter != null && adapter.getUICustomServiceInterface() != null) {
            UICustomServiceInterface uiCustomService = adapter.getUICustomServiceInterface();
			if(!checkNeedHiddenUI(uiCustomService,"tag_share_to_qq_icon")) {
				shareType |= ShareChannel.QQ.getValue();
			}
			if(!checkNeedHiddenUI(uiCustomService,"tag_share_to_qzone_icon")) {
				shareType |= ShareChannel.QZONE.getValue();
			}
			if(!checkNeedHiddenUI(uiCustomService,"tag_share_to_wechat_icon")) {
				shareType |= ShareChannel.WX.getValue();
			}
			if(!checkNeedHiddenUI(uiCustomService,"tag_share_to_moments_icon")) {
				shareType |= ShareChannel.WX_FRIENDS.getValue();
			}
			if(!checkNeedHiddenUI(uiCustomService,"tag_share_to_sina_icon")) {
				shareType |= ShareChannel.SINA.getValue();
			}
		}else{
			// With no adapter or no customization service, all five channels are offered.
			shareType = defaultShareContentFlag;
		}
		return shareType;
	}

	/***
     * 功能：   检测当前某个模式下是否隐藏某个分享的功能
     * @param uiCustomServiceInterface   检测的模块
     * @param tag                        指定的分享类型
     * @return true 隐藏 false显示
     */
	private boolean checkNeedHiddenUI(UICustomServiceInterface uiCustomServiceInterface,String tag){
		boolean needHidden = false;
		VisibilityCustom uiCustom = uiCustomServiceInterface.getUICustom(ShareComponent.class, tag, VisibilityCustom.class);
		// A tag with no customization counts as shown; only an entry whose visibility is INVISIBLE
		// or GONE hides the channel.
		if(uiCustom != null && uiCustom.getVisibility() != View.VISIBLE) {
			needHidden = true;
		}
		return needHidden;
	}


}
