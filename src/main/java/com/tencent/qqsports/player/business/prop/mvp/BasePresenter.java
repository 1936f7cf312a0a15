/*
 * Base presenter that pairs a view with a data model and switches the view between loading,
 * content, empty and error states. The presenter is itself the model's listener. Completion and
 * error callbacks decide the state through the subclass's isContentEmpty. The attach, detach and
 * destroy hooks do nothing unless overridden.
 */
package com.tencent.qqsports.player.business.prop.mvp;

import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;

public abstract class BasePresenter<V extends IMvpView, M extends BaseDataModel> implements IDataListener, IMvpPresenter<V> {
    private M mDataModel = null;
    private V mView;

    public BasePresenter(V view) {
        mView = view;
        // createDataModel runs inside this constructor, so a subclass override executes before the
        // subclass's own field initializers have run.
        mDataModel = createDataModel();
    }

    @Override
    public void onAttachViewed(V view) {
        // override me
    }

    @Override
    public void onDetachViewed() {
        // override me
    }

    @Override
    public void onDestroyed() {
        // override me
    }

    protected abstract M createDataModel();

    // 加载主要的数据model
    public void loadData() {
        if (mDataModel != null) {
            mDataModel.loadData();
            mView.showLoadingView();
        }
    }

    // 刷新
    public void refreshData() {
        if (mDataModel != null) {
            mDataModel.forceRefreshData();
            mView.showLoadingView();
        }
    }

    // 刷新UI页面
    protected void updateUI() {
        if (mDataModel != null && mView != null) {
            // model中数据解析完毕，填充数据到界面
            if (!isContentEmpty()) {
                mView.showContentView();
                // The view receives null rather than a data object, so it must read what it shows
                // from elsewhere.
                mView.fillData(null);
            } else {
                // 无数据，展示空界面
                mView.showEmptyView();
            }
        }
    }

    protected abstract boolean isContentEmpty();

    // datamodel相应回调，界面填充
    @Override
    public void onDataComplete(BaseDataModel model, int dataType) {
        if (model != null) {
            updateUI();
        }
    }

    // model出错回调
    @Override
    public void onDataError(BaseDataModel model, int errCode, String msg, int dataSrc) {
        if (model != null && mView != null) {
            // On failure, existing content stays visible; the error view appears only when nothing
            // has loaded.
            if (isContentEmpty()) {
                // 无数据，显示加载异常UI
                mView.showErrorView();
            } else {
                // 有数据，则需把状态恢复
                mView.showContentView();
            }
        }
    }
}
