/*
 * Concrete mini card that adds follower and following counts, a follow button and a 'user from'
 * area to the shared card. getInstance stores the model in the arguments. When the view is
 * created, initViews binds the extra views and then runs fillData, relayout and customUI, and
 * initListener afterwards wires the follow button only if the model shows it. A follow tap sends
 * the requested new state to the callback together with the FollowBtnUiUpdater.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.uicomponent.custom.UICustomUtils;
import com.tencent.ilive.uicomponent.custom.ability.BaseUICustom;
import com.tencent.ilive.uicomponent.minicardcomponent.R;
import com.tencent.ilive.uicomponent.minicardcomponent.view.FollowBtnUiUpdater;
import com.tencent.ilive.uicomponent.minicardcomponent.view.FollowButton;
import com.tencent.ilive.uicomponent.minicardcomponent.view.NumberTextView;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardClickData;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;
import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

import java.util.List;

public class BasicMiniCardDialog extends AbsMiniCardDialog {

    private NumberTextView followView;
    private NumberTextView fansView;

    private View bottomArea;
    private View bottomSpace;
    private FollowButton followBtn;

    public View userFromArea;
    private TextView userFromText;
    /**
     * One updater instance is shared by fillData, getUiUpdater and the follow click, so the
     * callback and the card act on the same button state.
     */
    private FollowBtnUiUpdater mUiUpdater = new FollowBtnUiUpdater();

    private UICustomServiceInterface mCustomUIConfigService;

    public static BasicMiniCardDialog getInstance(MiniCardUIModel uiModel, UICustomServiceInterface uiCustomService){
        BasicMiniCardDialog dialog = new BasicMiniCardDialog();
        // The custom UI service is kept in a field, not in the arguments bundle alongside the
        // model.
        dialog.setCustomUIConfigService(uiCustomService);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, uiModel);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static BasicMiniCardDialog getInstance(MiniCardUIModel uiModel){
        return getInstance(uiModel, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        followView = mRootView.findViewById(R.id.follow_view);
        fansView = mRootView.findViewById(R.id.fans_view);
        bottomArea = mRootView.findViewById(R.id.bottom_area);
        bottomSpace = mRootView.findViewById(R.id.bottom_space);
        followBtn = mRootView.findViewById(R.id.follow_btn);
        userFromArea = mRootView.findViewById(R.id.user_from_area);
        userFromText = mRootView.findViewById(R.id.user_from_txt);

        // Must run after every findViewById above, since fillData, relayout and customUI write
        // into these views; customUI runs last so its changes are applied over the filled data.
        fillData();
        relayout();
        customUI();
    }

    public void hideFansAndFocus() {
        followView.setVisibility(View.GONE);
        fansView.setVisibility(View.GONE);
        bottomArea.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);
        // The user-from area is shown in place of the counts, and updateUserFromText puts the
        // origin text there.
        userFromArea.setVisibility(View.VISIBLE);
    }

    public void updateUserFromText() {
        userFromText.setText(mUiModel.userFromStr);
    }

    private void customUI() {
        if (mCustomUIConfigService == null) {
            return;
        }
        List<BaseUICustom> baseUICustoms = mCustomUIConfigService.getUICustoms(MiniCardComponent.class);
        UICustomUtils.customAllViews(mRootView, baseUICustoms);
    }

    private void setCustomUIConfigService(UICustomServiceInterface customUIConfigService) {
        this.mCustomUIConfigService = customUIConfigService;
    }

    private void relayout() {
        // Different-platform style hides the counts and the follow area and shows the origin text.
        // It re-shows bottomSpace after hideFansAndFocus hid it, so the card keeps its bottom gap,
        // and it skips the follow-button check.
        if (mUiModel.styleType == MiniCardUIModel.DIFF_PLAT_STYLE) {
            hideFansAndFocus();
            updateUserFromText();
            bottomArea.setVisibility(View.GONE);
            bottomSpace.setVisibility(View.VISIBLE);
            return;
        }
        // Otherwise exactly one of the follow area and the spacer is visible.
        if (isShowFocusBtn()) {
            bottomArea.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.GONE);
        }else{
            bottomArea.setVisibility(View.GONE);
            bottomSpace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fillData() {
        super.fillData();
        // Reads mUiModel directly after super.fillData, so the model must have been found in the
        // arguments.
        fansView.setNumValue(mUiModel.totalFans);
        fansView.setNumDesc("粉丝");
        followView.setNumValue(mUiModel.totalFollows);
        followView.setNumDesc("关注");

        // The updater gets this button and model through init before the first refreshFollowBtn.
        mUiUpdater.init(followBtn, mUiModel);
        mUiUpdater.refreshFollowBtn(followBtn, mUiModel);
    }

    @Override
    protected void initListener() {
        super.initListener();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performClick(view);
            }
        };
        // The visibility check happens only once, here; if the model later allows the follow
        // button, this method attaches no listener.
        if (isShowFocusBtn()) {
            followBtn.setOnClickListener(onClickListener);
        }
    }

    private void performClick(View view) {
        if (view.getId() == R.id.follow_btn) {
            if (mMiniCardCallback == null) {
                return;
            }
            MiniCardClickData data = new MiniCardClickData();
            // Sends the target state, the opposite of the current one: an already followed user
            // yields isFollow false, meaning unfollow.
            data.isFollow = !mUiModel.isFollowed;
            data.clickedUid = mUiModel.clickedUid;
            mMiniCardCallback.onClick(MiniCardUiType.FOLLOW, data, getUiUpdater());
        }
    }

    @Override
    public void updateMiniCard(MiniCardUIModel uiModel) {
        super.updateMiniCard(uiModel);
        // Custom UI is reapplied after each update because the parent has just rewritten the
        // card's texts.
        customUI();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mini_card_basic_layout;
    }

    @Override
    protected UiUpdater getUiUpdater() {
        return mUiUpdater;
    }

    private boolean isShowFocusBtn() {
        return mUiModel.isShowFollowBtn();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this fragment before showing it again through DialogFragment.show; any
            // exception is caught and printed, so a failed show does not throw.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getNameTag() {
        return "BasicMiniCardDialog";
    }
}
