/*
 * Drives the top-contributor avatar strip in a live room and opens or closes the full contribution
 * list. The host calls onCreate with a ViewStub, then setUIBaseAdapter, which builds the view
 * model and CustomTop3NewView and binds them. setContributionInfo then creates a
 * ContributionListModel with this component as its data listener and starts loading, and
 * onDataComplete pushes the loaded list into the view model. The isInAnchor flag chosen at
 * construction decides which list fragment is shown and how it is later removed.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution;

import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.uicomponent.UIBaseAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.datamodule.ContributionListModel;
import com.tencent.qqsports.lvlib.pojo.ContributionInfo;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.RightContributionNavContainerFragment;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.RightContributionNavType;

import java.util.HashSet;
import java.util.List;

public class ContributionAuthComponentImpl extends UIBaseComponent implements IDataListener, IContributionAuthComponent {

    private static final String TAG = "ContributionAuthComponentImpl";
    /**
     * One tag is shared by both list fragment kinds, so onHideContributionList finds whichever one
     * was added.
     */
    static final String FRAGMENT_TAG_CONTRIBUTION_LIST = "contributionListFragmentTag";

    private View mRootView;
    private ContributionAuthViewModel viewModel;
    private CustomTop3NewView mTop3View;
    private boolean isInAnchor;
    private RoomAudienceAdapter roomAudienceAdapter;
    private String mRoomId, mUid, mOwnerUid;
    private IContributionClickCallback mUserClickCallback;
    private HashSet<String> mAdminUidSet;
    private ContributionListModel mDataModel;


    /**
     * isInAnchor is fixed for the component's life and selects
     * RightContributionNavContainerFragment over ContributionListContainerFragment.
     */
    public ContributionAuthComponentImpl(boolean isInAnchor) {
        this.isInAnchor = isInAnchor;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // The host must pass a ViewStub. It is inflated once with the member-list layout, and the
        // inflated root is kept both for building the avatar view and for finding the fragment
        // manager. CustomTop3NewView requires that root to be a RelativeLayout.
        ViewStub viewStub = (ViewStub) view;
        viewStub.setLayoutResource(R.layout.custom_audience_memberlist_layout);
        mRootView = viewStub.inflate();
    }

    @Override
    public void setUIBaseAdapter(UIBaseAdapter UIBaseAdapter) {
        super.setUIBaseAdapter(UIBaseAdapter);
        // This must come after onCreate, because CustomTop3NewView is built on mRootView. bindView
        // also makes the view create the adapter, so the view model can accept list updates only
        // from here on.
        viewModel = new ContributionAuthViewModel(getLog());
        mTop3View = new CustomTop3NewView(mRootView, this);
        viewModel.bindView(mTop3View);
    }

    @Override
    public UIView getView() {
        return mTop3View;
    }

    @Override
    public UIViewModel getViewModel() {
        return viewModel;
    }


    public String getRoomId(){
        return mRoomId;
    }

    @Override
    public void setContributionInfo(String roomId, String uid, String ownerId) {
        Loger.d(TAG, "-->setContributionInfo()-roomId:" + roomId + ",uid:" + uid + ",ownerId:" + ownerId);
        mRoomId = roomId;
        mUid = uid;
        mOwnerUid = ownerId;
        // Each call replaces the model. Passing this as the IDataListener routes the load result
        // to onDataComplete.
        mDataModel = new ContributionListModel(roomId, uid, ownerId, null, this);
        mDataModel.loadData();
    }

    @Override
    public void setAdminList(HashSet<String> adminUidSet) {
        Loger.d(TAG, "-->setContributionInfo()-adminUidSet:" + adminUidSet);
        mAdminUidSet = adminUidSet;
        // This relies on setContributionInfo having run first, since mDataModel is only created
        // there. The same set is kept for the ContributionTransferPO built when the list opens.
        mDataModel.setAdminList(adminUidSet);
    }

    @Override
    public void updateRankUserList(List<ContributionInfo> infos) {
        // Null or empty lists are dropped, which leaves the current avatars unchanged.
        if (infos != null && infos.size() > 0) {
            viewModel.updateRankUserList(infos);
        }
    }

    @Override
    public void onShowContributionList(RightContributionNavType navType) {
        Loger.d(TAG, "-->onShowContributionList()-isInAnchor:" + isInAnchor + ",roomId:" + mRoomId + ",uid:" + mUid + ",ownerId:" + mOwnerUid + ",navType:" + navType);
        FragmentManager fragmentManager = getFragmentManager();
        // The fragment manager is null when onCreate has not yet supplied a root view; in that
        // case the request is only logged.
        if (null != fragmentManager) {
            if (isInAnchor) {
                RightContributionNavContainerFragment fragment = RightContributionNavContainerFragment.newInstance(getImageLoader(),
                        new ContributionTransferPO(mRoomId, mUid, mOwnerUid, mAdminUidSet), navType, roomAudienceAdapter, mUserClickCallback);
                FragmentHelper.replaceRight2Left(fragmentManager, R.id.contribution_list_container, fragment, FRAGMENT_TAG_CONTRIBUTION_LIST);
            } else {
                // In the audience branch navType and roomAudienceAdapter are not used, and the
                // fragment adds itself through its own show method.
                ContributionListContainerFragment fragment = ContributionListContainerFragment.newInstance(getImageLoader(), new ContributionTransferPO(mRoomId, mUid, mOwnerUid, mAdminUidSet), mUserClickCallback);
                if (null != fragment) {
                    fragment.show(fragmentManager, R.id.contribution_list_container, FRAGMENT_TAG_CONTRIBUTION_LIST);
                }
            }
        } else {
            Loger.e(TAG, "can't show contribution list, cause fragment manager is null!");
        }
    }

    @Override
    public boolean onHideContributionList() {
        FragmentManager fragmentManager = getFragmentManager();
        if (null != fragmentManager) {
            Fragment tagFragment = FragmentHelper.getFragmentWithTag(fragmentManager, FRAGMENT_TAG_CONTRIBUTION_LIST);
            // This returns true only when a fragment with the shared tag exists and is removed.
            // That lets onBackPressed consume the back press only while the list is open.
            return removeTagFragment(fragmentManager, tagFragment);
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return onHideContributionList();
    }

    @Override
    public void setAudienceAdapter(RoomAudienceAdapter roomAudienceAdapter) {
        this.roomAudienceAdapter = roomAudienceAdapter;
    }

    @Override
    public void setContributionUserClickCB(IContributionClickCallback userClickCallback) {
        mUserClickCallback = userClickCallback;
    }

    private boolean removeTagFragment(FragmentManager fm, Fragment fragment) {
        if (null != fm && null != fragment) {
            if (isInAnchor) {
                // Removal matches the branch used when adding: the anchor fragment goes through
                // its own removal helper, and the audience one is removed without animation.
                RightContributionNavContainerFragment.removeAnchorContributionFragment(fm, fragment);
            } else {
                FragmentHelper.removeWithoutAnim(fm, fragment);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDataComplete(BaseDataModel<?> baseDataModel, int i) {
        // Both arguments are ignored, and the list is read from the model made by the latest
        // setContributionInfo. A null or empty result is dropped by the view model.
        if (null != mDataModel) {
            viewModel.updateRankUserList(mDataModel.obtainContributionList());
        }
    }

    @Override
    public void onDataError(BaseDataModel<?> baseDataModel, int errorCode, String errorMsg, int tag) {

    }

    private FragmentManager getFragmentManager() {
        // This is null until onCreate sets mRootView; otherwise the activity's fragment manager is
        // looked up from the root view's context.
        return mRootView != null ? FragmentHelper.getActivityFragMgr(mRootView.getContext()) : null;
    }
}
