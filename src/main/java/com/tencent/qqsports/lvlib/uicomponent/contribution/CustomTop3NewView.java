/*
 * Builds the top-contributor strip. It inflates a layout into the RelativeLayout supplied by the
 * component and makes the contribution button and avatar taps open the contribution list. It also
 * configures the RecyclerView when the view model binds. bindViewModel creates the adapter through
 * the view model and gives it the item callback, which also sends click and exposure tracking
 * events carrying the room id from the component.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ilive.uicomponent.UIView;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.pojo.ContributionInfo;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.RightContributionNavType;
import com.tencent.qqsports.lvlib.utils.WDKLiveEventKt;

class CustomTop3NewView implements UIView {

    private static final int top3ItemSpacing = SystemUtil.dpToPx(-16);

    private ContributionAuthComponentImpl component;

    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;

    CustomTop3NewView(View holder, ContributionAuthComponentImpl component) {
        // The holder must be a RelativeLayout, otherwise construction fails with
        // IllegalArgumentException.
        if (!(holder instanceof RelativeLayout)) {
            throw new IllegalArgumentException("Audience UI holder must declared type of RelativeLayout!");
        }
        rootLayout = (RelativeLayout) holder;

        this.component = component;
        initViews();
    }

    private void initViews() {
        // inflate view
        Context context = rootLayout.getContext();
        // Inflating with attachToRoot false and then calling addView applies rootLayout's layout
        // params to the new child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.custom_new_room_audience_top3, rootLayout, false);
        rootLayout.addView(rootView);

        // bind views
        recyclerView = rootView.findViewById(R.id.recycle_view);
        rootView.findViewById(R.id.contribution_btn_view).setOnClickListener(this::onContributionBtnClick);
    }

    private void onContributionBtnClick(View v) {
        showContributionList();
    }

    private CustomTop3Adapter.ICustomTop3Callback itemCallback = new CustomTop3Adapter.ICustomTop3Callback() {

        @Override
        public void onChildItemClick(ContributionInfo info) {
            showContributionList();
            // The room id falls back to an empty string when there is no component. The final true
            // marks a click event, while exposure passes false.
            WDKLiveEventKt.trackContributionBtn(component != null ? component.getRoomId() : "", info.liveUid, "userList", "cell_userList", true);
        }

        @Override
        public void onChildItemExposure(ContributionInfo info) {
            WDKLiveEventKt.trackContributionBtn(component != null ? component.getRoomId() : "", info.liveUid, "userList", "cell_userList", false);
        }
    };

    void bindViewModel(ContributionAuthViewModel viewModel){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Stacking from the end is applied only when the XML-provided layout manager is a
        // LinearLayoutManager.
        if (layoutManager instanceof LinearLayoutManager){
            ((LinearLayoutManager)layoutManager).setStackFromEnd(true);
        }
        // The spacing is a negative value, -16dp converted to pixels.
        recyclerView.addItemDecoration(new Top3ViewItemDecoration(top3ItemSpacing));

        DefaultItemAnimator mItemAnimatorAdd = new DefaultItemAnimator();
        mItemAnimatorAdd.setAddDuration(500);
        mItemAnimatorAdd.setRemoveDuration(500);
        recyclerView.setItemAnimator(mItemAnimatorAdd);

        // The image loader comes from the component, so the component must already be set when the
        // view model binds.
        recyclerView.setAdapter(viewModel.initAdapter(component.getImageLoader(), itemCallback));
    }

    private void showContributionList() {
        if (null != component) {
            // Both the button and avatar taps always open the CONTRIBUTION tab.
            component.onShowContributionList(RightContributionNavType.CONTRIBUTION);
        }
    }

}
