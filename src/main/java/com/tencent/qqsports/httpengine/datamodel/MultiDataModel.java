/*
 * Combines several BaseDataModel children into one loadable unit that reports a single completion
 * or failure to an IMultiDataListener. Each child's request state (loading, success or fail) is
 * kept in mReqOverMap, and every child callback updates that map before getMultiReqResult decides
 * whether to wait, report success or report failure. The scan runs in list order: the first child
 * still loading means wait, and the first failure that counts means fail. A failed child counts
 * only if it is a main model, or if no main models are registered. Load-more and load-prev calls
 * go only to the single prev/next model.
 */
package com.tencent.qqsports.httpengine.datamodel;

import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 多个数据模型组合在一起，对外统一一个接口
 *
 * @param <T>
 */
public abstract class MultiDataModel<T> implements IDataListener {
    private static final String TAG = "MultiDataModel";
    private static final int DEFAULT_LIST_SIZE = 6;
    /**
     * Per-child request states stored in mReqOverMap; REQ_FAIL is also passed as the return code
     * when there are no children to load.
     */
    private static final int REQ_LOADING = 0;
    private static final int REQ_SUCCESS = 1;
    private static final int REQ_FAIL = 2;

    /**
     * When false, every child completion is forwarded at once instead of waiting for the combined
     * result.
     */
    private boolean isWaitAll = true; //默认等待所有请求都完成
    protected List<T> mDataList;
    private List<BaseDataModel<?>> mDataModels;
    private List<BaseDataModel<?>> mainDataModels; // 主Model，主Model数据拉取失败时，直接报错处理
    /**
     * Keyed by child model; getMultiReqResult treats a child with no entry the same as a failed
     * one.
     */
    private Map<BaseDataModel<?>, Integer> mReqOverMap;
    private BaseDataModel<?> mPrevNextModel; //mainModel 的下一页
    private IMultiDataListener mDataListener;
    /**
     * Error code and message of the deciding failed child; they are captured by getMultiReqResult
     * and cleared whenever the combined result is success.
     */
    private int mRetCode;
    private String mRetMsg;

    public MultiDataModel() {

    }

    public void setWaitAll(boolean waitAll) {
        isWaitAll = waitAll;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public int getDataListSize() {
        return mDataList != null ? mDataList.size() : 0;
    }

    public void setDataListener(IMultiDataListener dataListener) {
        this.mDataListener = dataListener;
    }

    /**
     * Puts the child back to loading only if it is already tracked, so an unknown model never
     * enters the map here.
     */
    protected void resetModel(BaseDataModel<?> model) {
        if (model != null) {
            model.cancelNetReq();
            //将单个model的状态改为初始状态
            if (mReqOverMap != null && mReqOverMap.containsKey(model)) {
                mReqOverMap.put(model, REQ_LOADING);
            }
        }
    }

    //重置当前的数据
    public void resetDataModels() {
        // Iterates from the end because removeDataModel shrinks mDataModels; walking forward would
        // skip every other model.
        int size = mDataModels != null ? mDataModels.size() : 0;
        for (int i = size - 1; i >= 0; i--) {
            BaseDataModel<?> model = mDataModels != null ? mDataModels.get(i) : null;
            removeDataModel(model);
        }
        mDataList = null;
        mRetMsg = null;
        mRetCode = 0;
        Loger.d(TAG, "mDataModels: " + mDataModels + ", mainDataModels: " + mainDataModels + ", mPrevNextModel: "
                + mPrevNextModel + ", mReqOverMap: " + mReqOverMap);
    }

    /**
     * Runs in two passes: all selected children are first cancelled and marked loading, then
     * started. A child that finishes synchronously during the second pass is then judged against a
     * map where its siblings already count as loading, not against stale results.
     */
    public void loadData() {
        mRetMsg = null;
        mRetCode = 0;
        if (mDataModels != null) {
            for (BaseDataModel<?> model : mDataModels) {
                if (model != null && !isIgnoreModelWhenLoad(model)) {
                    model.cancelNetReq();
                    putDataModelComplete(model, REQ_LOADING);
                }
            }
            for (BaseDataModel<?> model : mDataModels) {
                if (model != null && !isIgnoreModelWhenLoad(model)) {
                    model.loadData();
                }
            }
        } else {
            // With no children, the failure path runs with a null model and REQ_FAIL as the return
            // code.
            onDataError(null, REQ_FAIL, "", 0);
        }
    }

    /**
     * Same two-pass order as loadData, but it uses isIgnoreModelWhenRefresh and does nothing when
     * there are no children.
     */
    public void refreshData() {
        if (mDataModels != null) {
            mRetMsg = null;
            mRetCode = 0;
            for (BaseDataModel<?> model : mDataModels) {
                if (model != null && !isIgnoreModelWhenRefresh(model)) {
                    model.cancelNetReq();
                    putDataModelComplete(model, REQ_LOADING);
                }
            }
            for (BaseDataModel<?> model : mDataModels) {
                if (model != null && !isIgnoreModelWhenRefresh(model)) {
                    model.refreshData();
                }
            }
        }
    }

    /**
     * Results of paging calls come back flagged as load-more or load-prev, and onDataComplete
     * forwards those without waiting for the other children.
     */
    public void loadMoreData() {
        if (mPrevNextModel != null) {
            mPrevNextModel.loadMoreData();
        }
    }

    public void loadPrevData() {
        if (mPrevNextModel != null) {
            mPrevNextModel.loadPrevData();
        }
    }

    /**
     * Only logs; it is reached from notifyDataError and is separate from the four-argument
     * overload that updates state.
     */
    private void onDataModelError(BaseDataModel<?> dataModel, int retCode, String retMsg) {
        Loger.d(TAG, "-->onDataModelError()");
    }

    /**
     * Ignores null and already-added models, so adding a model twice keeps its current state. This
     * object becomes the listener only when the model has none; otherwise its callbacks go to the
     * existing listener, but it still counts in getMultiReqResult.
     */
    protected final void addDataModel(BaseDataModel<?> dataModel) {
        if (dataModel != null) {
            if (mDataModels == null) { //首次赋值时需要分配内存空间
                mDataModels = new ArrayList<>(DEFAULT_LIST_SIZE);
            }
            if (mReqOverMap == null) {
                mReqOverMap = new HashMap<>(DEFAULT_LIST_SIZE);
            }
            if (!mDataModels.contains(dataModel)) {
                mReqOverMap.put(dataModel, REQ_LOADING); //1:请求成功, 0:表示还未请求过来,2:请求失败
                if (dataModel.getDataListener() == null) {
                    dataModel.setmDataListener(this);
                }
                mDataModels.add(dataModel);
            }
        }
    }

    /**
     * The paging model is also a normal child, so its first-page result takes part in the combined
     * result.
     */
    protected final void addPrevNextModel(BaseDataModel<?> pnModel) {
        if (pnModel != null) {
            addDataModel(pnModel);
            mPrevNextModel = pnModel;
        }
    }

    /**
     * 只更新mPrevNextModel，不会将其加入mDataModels
     */
    protected final void setPreNextModel(BaseDataModel<?> pnModel) {
        if (pnModel != null) {
            mPrevNextModel = pnModel;
        }
    }

    /**
     * A main model is also added as a normal child; duplicates are skipped in both lists.
     */
    protected final void addMainDataModel(BaseDataModel<?> mainModel) {
        if (mainModel != null) {
            addDataModel(mainModel);
            if (mainDataModels == null) { //首次赋值时需要分配内存空间
                mainDataModels = new ArrayList<>(3);
            }
            if (!mainDataModels.contains(mainModel)) {
                mainDataModels.add(mainModel);
            }
        }
    }

    private boolean isMainDataModel(BaseDataModel<?> model) {
        return model != null && mainDataModels != null && mainDataModels.contains(model);
    }

    /**
     * Does nothing unless mDataModels exists. It then detaches the model from every list, clears
     * the paging reference if it matches, destroys the model and drops its state, even when the
     * model was not a child.
     */
    protected void removeDataModel(BaseDataModel<?> model) {
        if (model != null) {
            if (mDataModels != null) {
                mDataModels.remove(model);
                if (mainDataModels != null) {
                    mainDataModels.remove(model);
                }
                if (mPrevNextModel == model) {
                    mPrevNextModel = null;
                }
                model.onDestroy();
                if (mReqOverMap != null) {
                    mReqOverMap.remove(model);
                }
            }
        }
    }

    /**
     * Same backward removal as resetDataModels, but it leaves mDataList and the stored error
     * untouched.
     */
    public void removeAllModels()
    {
        if (mDataModels != null)
        {
            for (int i = mDataModels.size() - 1; i >= 0; i--)
            {
                removeDataModel(mDataModels.get(i));
            }
        }
    }

    public boolean hasMoreData() {
        boolean hasMore = mPrevNextModel != null && mPrevNextModel.hasMoreData();
        return hasMore;
    }

    public boolean hasPrevData() {
        return mPrevNextModel != null && mPrevNextModel.hasPrevData();
    }

    public abstract void onDataModelComplete(BaseDataModel<?> model, int dataType); //一个Model拉取数据成功后的回调

    public abstract long getLastRefreshTime();

    /**
     * Returning false moves onProcessDataToRefreshUi to a background task, and the listener is
     * called after that task finishes.
     */
    protected boolean isProcessDataInUiThread() {
        return true;
    }

    protected void onProcessDataToRefreshUi() {

    }

    @Override
    public final void onDataComplete(BaseDataModel<?> model, int dataType) {
        Loger.d(TAG, "onDataComplete, dataType: " + dataType + ", dataModel: " + model);
        putDataModelComplete(model, REQ_SUCCESS);
        onDataModelComplete(model, dataType);
        if (!isWaitAll || BaseDataModel.isFromLoadMore(dataType) || BaseDataModel.isFromLoadPrev(dataType)) {
            notifyDataComplete(model, dataType);
        } else {
            int reqResult = getMultiReqResult();
            Loger.d(TAG, "reqResult: " + reqResult + ", success: " + REQ_SUCCESS + ", FAIL: " + REQ_FAIL
                    + ", req result map: " + mReqOverMap);
            if (reqResult == REQ_SUCCESS) {
                notifyDataComplete(model, dataType);
            } else if (reqResult == REQ_FAIL) {
                notifyDataError(model, mRetCode, mRetMsg, REQ_SUCCESS);
            }
        }
    }

    protected boolean isIgnoreModelWhenLoad(BaseDataModel<?> myModel){
        return false;
    }

    protected boolean isIgnoreModelWhenRefresh(BaseDataModel<?> myModel){
        return false;
    }

    @Override
    public final void onDataError(BaseDataModel<?> model, int retCode, String retMsg, int dataType) {
        if (BaseDataModel.isFromLoadMore(dataType) || BaseDataModel.isFromLoadPrev(dataType)) {
            onMorePrevModelError(model, retCode, retMsg, dataType);
        } else {
            onDataModelError(model, retCode, retMsg, dataType);
        }
    }

    /**
     * Nothing runs without a listener, not even onProcessDataToRefreshUi.
     */
    private void notifyDataComplete(final BaseDataModel<?> model, final int dataType) {
        if (mDataListener != null) {
            if (isProcessDataInUiThread()) {
                onProcessDataToRefreshUi();
                mDataListener.onDataComplete(this, model, dataType);
            } else {
                AsyncOperationUtil.asyncOperation(() -> {
                    // Holds this object's monitor while processing, so subclasses can guard shared
                    // data with the same lock.
                    synchronized (MultiDataModel.this) {
                        onProcessDataToRefreshUi();
                    }
                    return null;
                }, result -> {
                    // Read again on completion because onDestroy may have cleared the listener in
                    // the meantime.
                    IMultiDataListener dataListener = mDataListener;
                    if (dataListener != null) {
                        dataListener.onDataComplete(MultiDataModel.this, model, dataType);
                    }
                });
            }
        }
    }

    /**
     * Cancels every child's request before reporting, so the remaining children stop once the set
     * has failed.
     */
    private void notifyDataError(BaseDataModel<?> model, int retCode, String retMsg, int childType) {
        cancelDataModels();
        onDataModelError(model, childType, retMsg);
        if (mDataListener != null) {
            mDataListener.onDataError(this, retCode, retMsg, childType);
        }
    }


    /**
     * Subclasses return true to report a child failure right away, even when the combined result
     * is not a failure.
     */
    protected boolean isNeedNotifyError(BaseDataModel<?> model, int retCode, int dataType){
        return false;
    }
    /**
     * Example with main model A and non-main model B: if B fails after A succeeded, the scan skips
     * B and returns REQ_SUCCESS, so a completion is sent instead of an error. If A fails, the
     * result is REQ_FAIL and the error is reported.
     */
    private void onDataModelError(BaseDataModel<?> model, int retCode, String retMsg, int childType) {
        putDataModelComplete(model, REQ_FAIL);
        int reqResult = getMultiReqResult();
        Loger.e(TAG, "onDataModelError, reqResult: " + reqResult + ", dataModel: " + model + ", dataType: "
                + childType + ", retCode: " + retCode + ", retMsg: " + retMsg);
        if (reqResult == REQ_FAIL || isNeedNotifyError(model, retCode, childType)) { //统一反馈列表处理失败
            // Replaces the values captured by getMultiReqResult with this callback's own code and
            // message.
            this.mRetMsg = retMsg;
            this.mRetCode = retCode;
            notifyDataError(model, retCode, retMsg, childType);
        } else if (reqResult == REQ_SUCCESS) {
            notifyDataComplete(model, childType);
        }
    }

    private void onMorePrevModelError(BaseDataModel<?> model, int retCode, String retMsg, int dataType) {
        if (mPrevNextModel == model) {
            notifyDataError(model, retCode, retMsg, dataType);
        }
    }

    /**
     * A fail never replaces an existing success, so a late error from a finished child cannot undo
     * its result; loading and success always overwrite. A model not yet in the map is added by the
     * put.
     */
    private void putDataModelComplete(BaseDataModel<?> model, int mode) {
        if (mReqOverMap != null) {
            if (model != null) {
                Integer value = mReqOverMap.get(model);
                if (mode == REQ_FAIL && value != null && value == REQ_SUCCESS) {  //已经成功了，就不再处理失败了
                    Loger.w(TAG, "dataModel: " + model + ", already successed, just ignore this fail ...");
                } else {
                    mReqOverMap.put(model, mode);
                }
            }
        }
    }

    /**
     * Failures of non-main children are skipped when main models exist. Example: states [success,
     * fail (non-main), loading] with a main model registered give REQ_LOADING; with no main models
     * they give REQ_FAIL.
     */
    private int getMultiReqResult() {
        int result = REQ_SUCCESS; //默认是成功
        if (mDataModels != null && mReqOverMap != null) {
            for (BaseDataModel<?> model : mDataModels) {
                Integer dataType = mReqOverMap.get(model);
                if (dataType != null && dataType == REQ_LOADING) { //还在请求中
                    result = REQ_LOADING;
                    break;
                } else if (dataType == null || dataType == REQ_FAIL) { // 请求失败或无状态
                    if (isMainDataModel(model) || CommonUtil.isListEmpty(mainDataModels)) {
                        // Keeps the failing child's code and message for the error report.
                        mRetCode = model.getRetCode();
                        mRetMsg = model.getRetMsg();
                        result = REQ_FAIL;
                        break;
                    }
                }
            }
        }
        if (result == REQ_SUCCESS) {
            mRetCode = 0;
            mRetMsg = null;
        }
        return result;
    }

    /**
     * Only detaches the listener; children keep running until they are cancelled or removed.
     */
    public void onDestroy() {
        mDataListener = null;
    }

    public void cancelDataModels() {
        // Also requires mReqOverMap, which addDataModel creates together with the list.
        if (mDataModels != null && mReqOverMap != null) {
            for (BaseDataModel<?> baseModel : mDataModels) {
                baseModel.cancelNetReq();
            }
        }
    }

    /**
     * Calls removeCache on each child in list order.
     */
    protected void removeCache() {
        if (mDataModels != null) {
            for (int i = 0; i < mDataModels.size(); i++) {
                BaseDataModel<?> model = mDataModels.get(i);
                model.removeCache();
            }
        }
    }

    public boolean containsDataModel(BaseDataModel<?> model) {
        return mDataModels != null && mDataModels.contains(model);
    }

    public boolean isEmptyDataModel(){
        return CollectionUtils.isEmpty(mDataModels);
    }

    public interface IMultiDataListener {
        /**
         * MultiDataModel的数据加载完成后的回调
         *
         * @param multiDataModel
         * @param completedModel
         * @param dataType
         */
        void onDataComplete(MultiDataModel<?> multiDataModel, BaseDataModel<?> completedModel, int dataType);

        /**
         * MultiDataModel
         * 的数据加载失败后的回调
         *
         * @param multiDataModel
         * @param code
         * @param msg
         * @param dataType
         */
        void onDataError(MultiDataModel<?> multiDataModel, int code, String msg, int dataType);
    }
}
