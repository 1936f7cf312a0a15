/*
 * Loads the list of TVs bound to this phone and unbinds them, as a single shared instance.
 * refreshTvList sends the list request through one reused model. Its listener replaces the cached
 * list and reports it to onRefreshTvListener. deleteTv sends an unbind request and, when it
 * succeeds, refreshes the list again, so the listener receives the new list.
 */
package com.tencent.qqsports.tvproj.projection.sdk.manage;

import android.widget.Toast;

import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;
import com.tencent.qqsports.tvproj.projection.sdk.model.DeleteBindTvModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.GetTvListModel;
import com.tencent.qqsports.tvproj.projection.sdk.model.PostBaseModel;

import java.util.ArrayList;

public class TvListManager {
    private static final String TAG = "TvListManager";
    private static TvListManager instance;
    private GetTvListModel getTvListModel;
    /**
     * Stays null until a list result succeeds while a refresh listener is set; results that arrive
     * with no listener are not stored.
     */
    private ArrayList<TVInfo> tvList;
    private DeleteBindTvModel deleteTvModel;
    public OnRefreshTvListener onRefreshTvListener;

    private PostBaseModel.IModelListener iGetTvListModeListener = new PostBaseModel.IModelListener() {
        @Override
        public void onLoadFinish(PostBaseModel model, int errCode) {
            // With no listener set, the result is dropped, including a successful one, so the
            // cache is left untouched.
            if (onRefreshTvListener != null) {
                if (errCode == 0) {
                    if (tvList == null) {
                        tvList = new ArrayList<>();
                    }
                    // The same list object is cleared and refilled, so a list returned earlier by
                    // getBindTvList shows the new contents; an empty or null server list leaves it
                    // empty.
                    tvList.clear();
                    if (getTvListModel.getTVInfoList() != null && getTvListModel.getTVInfoList().size() > 0) {
                        tvList.addAll(getTvListModel.getTVInfoList());
                    }
                    onRefreshTvListener.onSuc(tvList);
                } else {
                    onRefreshTvListener.onFail(errCode);
                }
            }
            ProjectLog.d(TAG, "getTvList errCode:" + errCode);
        }
    };

    private PostBaseModel.IModelListener iDeleteTvModelListener = new PostBaseModel.IModelListener() {
        @Override
        public void onLoadFinish(PostBaseModel model, int errCode) {
            // A successful unbind reports through the refresh listener only, by triggering a new
            // list request.
            if (errCode == 0) {
                refreshTvList();
            } else {
                // A failed unbind shows a Toast with the code through the context from
                // ProjectSetttingManager.init; no listener is told.
                Toast.makeText(ProjectSetttingManager.getContext(), "解绑失败 " + errCode, Toast.LENGTH_SHORT).show();
            }

            ProjectLog.d(TAG, "deleteTv errCode:" + errCode);
        }
    };

    private TvListManager() {

    }

    /**
     * The instance is created on the first call and shared after that.
     */
    public static TvListManager getInstance() {
        if (instance == null) {
            instance = new TvListManager();
        }
        return instance;
    }

    /**
     * Returns the cached list, which is null before the first stored result. In that case a
     * refresh is started and the caller gets null, so the list arrives later through
     * OnRefreshTvListener.onSuc.
     */
    public ArrayList<TVInfo> getBindTvList() {
        ProjectLog.d(TAG, "getTvList");
        if (tvList == null) {
            refreshTvList();
        }
        return tvList;
    }

    /**
     * Copies the cached TVs whose tvStatus is 1 into a new list. If nothing is cached or no TV
     * matches, it returns an empty list rather than null, and it never sends a request.
     */
    public ArrayList<TVInfo> getOnTvList() {
        ProjectLog.d(TAG, "getOnTvList");
        ArrayList<TVInfo> onTvList = new ArrayList<>();
        if (tvList != null) {
            int len = tvList.size();
            for (int i = 0; i < len; i++) {
                TVInfo tvInfo = tvList.get(i);
                if (tvInfo.tvStatus == 1) {
                    onTvList.add(tvInfo);
                }
            }
        }
        return onTvList;
    }

    /**
     * 刷新列表
     */
    public void refreshTvList() {
        ProjectLog.d(TAG, "refreshTvList");
        if (getTvListModel == null) {
            getTvListModel = new GetTvListModel();
            getTvListModel.register(iGetTvListModeListener);
        }
        getTvListModel.sendRequest();
    }

    /**
     * The tvInfo is passed to the model as given; the cached list is changed only by the refresh
     * that follows a success.
     */
    public void deleteTv(TVInfo tvInfo) {
        if (deleteTvModel == null) {
            deleteTvModel = new DeleteBindTvModel();
            deleteTvModel.register(iDeleteTvModelListener);
        }
        deleteTvModel.sendRequest(tvInfo);
    }

    public void setOnRefreshTvListener(OnRefreshTvListener onRefreshTvListener) {
        this.onRefreshTvListener = onRefreshTvListener;
    }

    public interface OnRefreshTvListener {
        void onSuc(ArrayList<TVInfo> tvInfoList);

        void onFail(int errCode);
    }
}
