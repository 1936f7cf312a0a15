/*
 * Shared base for the mini profile card dialog: it binds the common header views, fills them from
 * a MiniCardUIModel and routes taps on the close button, action button and avatar. The model
 * arrives serialized in the fragment arguments under TAG. fillData hands it to updateMiniCard,
 * which keeps it in mUiModel for later reads by initParams, performClick and updateAdminAction.
 * The callback and provider are plain fields set through setters, so the callback must be set
 * before onCreate if it is to receive the subclass's UiUpdater.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.ilive.uicomponent.minicardcomponent.MiniCardComponentImpl;
import com.tencent.ilive.uicomponent.minicardcomponent.R;
import com.tencent.ilive.uicomponent.minicardcomponent.ViewUtils;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;

public abstract class AbsMiniCardDialog extends BaseDialogFragment{

    /**
     * Key under which the card model is stored in, and read from, the fragment arguments.
     */
    protected static final String TAG = "ui_model";
    protected View mCardBody;
    protected TextView mActionTv;
    protected ImageView mCloseBtnImg;
    protected ImageView mHeadImg;
    protected TextView mNickNameTv;
    protected TextView mGenderTv;
    protected TextView mCityTv;
    protected TextView mShowIdTv;

    protected MiniCardUIModel mUiModel;

    protected MiniCardCallback mMiniCardCallback;
    protected MiniCardComponentImpl mProvider;

    @Override
    public void initParams() {
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // The dim behind the card comes from the model; with no model yet the backdrop is not
        // dimmed (0).
        float dim = (mUiModel == null)? 0 : mUiModel.getDimAmount();
        window.setDimAmount(dim);
    }

    @Override
    protected void initViews() {
        mCardBody = mRootView.findViewById(R.id.card_body);
        mActionTv= mRootView.findViewById(R.id.action_btn);
        mCloseBtnImg = mRootView.findViewById(R.id.close_btn);
        mHeadImg = mRootView.findViewById(R.id.head_img);
        mNickNameTv = mRootView.findViewById(R.id.nick_name);
        mGenderTv = mRootView.findViewById(R.id.gender);
        mCityTv = mRootView.findViewById(R.id.city);
        mShowIdTv = mRootView.findViewById(R.id.show_id);
    }

    public void fillData() {
        if (getArguments() != null) {
            // Subclasses call this after their views are bound, since updateMiniCard writes into
            // them.
            updateMiniCard((MiniCardUIModel) getArguments().getSerializable(TAG));
        }
    }

    /**
     * 填充用户信息和按钮文案
     * @param uiModel
     */
    public void updateMiniCard(MiniCardUIModel uiModel) {
        // A null argument keeps the previously stored model, so a call with null just redraws the
        // current one; with neither, nothing is drawn.
        if (uiModel != null) {
            mUiModel = uiModel;
        }
        if (mUiModel == null) {
            return;
        }
        // 头像，昵称，性别，城市，展示号
        if (mProvider != null && mProvider.getImageLoader() != null) {
            // mProvider is set through setProvider; without it the head image is not loaded.
            mProvider.getImageLoader().displayImage(mUiModel.logoUrl, mHeadImg, getPicOpt(R.drawable.ilive_default_head_img));
        }
        ViewUtils.safeSetTextWithVisibility(mNickNameTv, mUiModel.userNick);
        ViewUtils.safeSetTextWithVisibility(mGenderTv, mUiModel.getGender());

        // Gender must be set first, because whether it ended up visible is passed to
        // getResidentCity, so the city text is built knowing whether a gender label precedes it.
        ViewUtils.safeSetTextWithVisibility(mCityTv, mUiModel.getResidentCity(mGenderTv.getVisibility() == View.VISIBLE));
        // The ID label gets text only when the model allows showing the ID; otherwise an empty
        // string is passed.
        ViewUtils.safeSetTextWithVisibility(mShowIdTv, mUiModel.isShowId() ? "   ID:" + mUiModel.explicitUid : "");
        ViewUtils.safeSetTextWithVisibility(mActionTv, mUiModel.getActionText());

    }

    @Override
    protected void initListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performClick(view);
            }
        };
        mCloseBtnImg.setOnClickListener(onClickListener);
        mActionTv.setOnClickListener(onClickListener);
        mHeadImg.setOnClickListener(onClickListener);
    }

    private void performClick(View view) {
        if (view.getId() == R.id.close_btn) {
            dismiss();
        }else if(view.getId() == R.id.action_btn){
            if (mMiniCardCallback == null) {
                return;
            }
            // The action button's meaning, manage or report, is chosen from the model at tap time,
            // not when the listener was set.
            if (mUiModel.isClickManageBtn()) {
                mMiniCardCallback.onClick(MiniCardUiType.MANAGE, null, null);
            } else {
                mMiniCardCallback.onClick(MiniCardUiType.REPORT, null, null);
            }
        }else if (view.getId() == R.id.head_img) {
            if (mMiniCardCallback == null) {
                return;
            }
            mMiniCardCallback.onClick(MiniCardUiType.AVATAR, null, null);
        }
    }

    private DisplayImageOptions getPicOpt(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void setProvider(MiniCardComponentImpl provider) {
        mProvider = provider;
    }

    public void setMiniCardCallback(MiniCardCallback callback) {
        mMiniCardCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the callback hold the subclass's UiUpdater from the start; a callback set after
        // onCreate never receives this call.
        if (mMiniCardCallback != null) {
            mMiniCardCallback.onCreate(getUiUpdater());
        }
    }

    protected abstract UiUpdater getUiUpdater();

    public void updateAdminAction(boolean isAdmin) {
        if (mUiModel == null) {
            return;
        }
        // Writes the admin flag into the shared model and redraws only the action text, leaving
        // the rest of the card untouched.
        mUiModel.myUid.mIsRoomAdmin = isAdmin;
        ViewUtils.safeSetTextWithVisibility(mActionTv, mUiModel.getActionText());
    }

}
