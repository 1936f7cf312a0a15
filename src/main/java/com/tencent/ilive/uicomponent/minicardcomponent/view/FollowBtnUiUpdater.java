/*
 * Keeps a follow button in line with a mini card model's follow state. init stores the button and
 * the model. updateUi, on a FOLLOW update, copies the incoming isFollowed flag into that stored
 * model and then redraws the stored button through refreshFollowBtn, which picks the icon, text
 * and colour from the flag. Before init runs, updates change nothing, because refreshFollowBtn
 * skips a null button or model.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.view;

import android.graphics.Color;

import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.minicardcomponent.R;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;

public class FollowBtnUiUpdater implements UiUpdater {
    public static final String FOLLOW_TEXT = "关注";
    public static final String FOLLOWED_TEXT = "已关注";

    private FollowButton mFollowBtn;
    private MiniCardUIModel mUIViewModel;

    /**
     * Must run before updateUi; the model given here is the one updateUi later changes in place.
     */
    public void init(FollowButton btn, MiniCardUIModel miniCardUIModel) {
        mFollowBtn = btn;
        mUIViewModel = miniCardUIModel;
    }


    public void refreshFollowBtn(FollowButton followBtn, MiniCardUIModel miniCardUIModel) {
        // 计算关注按钮的显示
        // 1，如果已关注，则显示“已关注”，并带上右侧打钩的icon，否则显示“关注”，并显示加号icon
        // 2，关注按钮的颜色：已关注是黑色，关注是蓝色
        // 3，如果按钮或数据为空，则不处理

        if (followBtn != null && miniCardUIModel != null) {
            if (miniCardUIModel.isFollowed) {
                followBtn.setFollowStatus(R.drawable.right, FOLLOWED_TEXT,
                        Color.BLACK);
            } else {
                followBtn.setFollowStatus(R.drawable.plus, FOLLOW_TEXT,
                        0xFF2980FF);
            }
        }
    }

    @Override
    public void updateUi(MiniCardUiType uiType, UIViewModel uiViewModel) {
        if (uiType == MiniCardUiType.FOLLOW) {
            // FOLLOW updates are expected to carry a MiniCardUIModel; any other UIViewModel type
            // fails this cast.
            MiniCardUIModel model = (MiniCardUIModel)uiViewModel;
            if (mUIViewModel != null) {
                mUIViewModel.isFollowed = model.isFollowed;
            }
            refreshFollowBtn(mFollowBtn, mUIViewModel);
        }
    }
}
