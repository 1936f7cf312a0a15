/*
 * Shows a selectable list of subjects in one of two modes, chosen from the arguments. With a
 * supplied data list, onCreate skips the model and initViews puts the subjects straight into the
 * adapter with paging turned off. Otherwise a SubjectListModel built in onCreate is loaded in
 * onViewCreated, pages through onLoadMore, and reports back through onDataComplete or onDataError.
 * Both paths end in listRefresh, which picks the empty or content view and starts exposure
 * reporting. Clicking a subject passes its name to the listener and closes a bottom-sheet parent.
 */
package com.tencent.qqsports.commentbar.submode.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.commentbar.R;
import com.tencent.qqsports.common.manager.SubjectSpanManager;
import com.tencent.qqsports.components.BaseRecyclerListFragment;
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.comment.Subject;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Description: topic selection fragment
 */
public class SubjectListFragment extends BaseRecyclerListFragment implements IDataListener {

    /**
     * Argument keys. The presence of KEY_DATA_LIST alone selects the fixed-list mode in both
     * onCreate and initViews.
     */
    private static final String KEY_CONTEXT_ID = "key_context_id";
    private static final String KEY_CONTEXT_TYPE = "key_context_type";
    private static final String KEY_DATA_LIST = "key_data_list";
    public static final String SCENE_REC = "hits";
    public static final String FROM_MODULE = "module";

    /**
     * Stays null in fixed-list mode, which is why every use below is null-checked.
     */
    private SubjectListModel dataModel;
    private OnSubjectItemClickListener mListener;

    /**
     * A null circleID leaves the fragment without arguments, so onCreate builds a model that has
     * no context parameters.
     */
    public static SubjectListFragment newInstanceWithCircle(String circleID) {
        SubjectListFragment fragment = new SubjectListFragment();
        if (null != circleID) {
            Bundle args = new Bundle();
            args.putString(KEY_CONTEXT_TYPE, FROM_MODULE);
            args.putString(KEY_CONTEXT_ID, circleID);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * A null list leaves the fragment without arguments, so it falls back to loading subjects
     * through the model.
     */
    public static SubjectListFragment newInstanceWithData(ArrayList<Subject> dataList) {
        SubjectListFragment fragment = new SubjectListFragment();
        if (null != dataList) {
            Bundle args = new Bundle();
            args.putParcelableArrayList(KEY_DATA_LIST, dataList);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Fixed-list mode needs no model, and returning here keeps dataModel null.
        if (arguments != null && arguments.containsKey(KEY_DATA_LIST)) {
            return;
        }
        dataModel = new SubjectListModel();
        dataModel.setmDataListener(this);
        if (arguments != null) {
            String contextType = arguments.getString(KEY_CONTEXT_TYPE);
            String contextID = arguments.getString(KEY_CONTEXT_ID);
            // scene is passed as null. With an empty contextID, the model keeps its earlier
            // context values.
            dataModel.setRequestParams(contextType, contextID, null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only network mode loads here. The loading view stays until onDataComplete or onDataError
        // replaces it.
        if (dataModel != null) {
            showLoadingView();
            dataModel.loadData();
        }
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        TextView titleView = rootView.findViewById(R.id.tv_subject_title);
        View descView = rootView.findViewById(R.id.tv_subject_desc);
        Bundle arguments = getArguments();
        ArrayList<Subject> dataList = arguments != null && arguments.containsKey(KEY_DATA_LIST)
                ? arguments.getParcelableArrayList(KEY_DATA_LIST) : null;
        BeanBaseRecyclerAdapter adapter = getAdapter();
        // The cast is guarded because the adapter may be null or of another type. Rows built
        // without a format set receive the field default of 0.
        SubjectListAdapter subjectAdapter = (adapter instanceof SubjectListAdapter) ? (SubjectListAdapter) adapter : null;
        if (dataList != null) {
            mRecyclerView.setEnablePullLoad(false);
            titleView.setText(R.string.subject_list_title_timeout);
            descView.setVisibility(View.GONE);
            if (subjectAdapter != null) {
                // Set before onDataSetChanged so that the wrappers built for these rows receive
                // the second format.
                subjectAdapter.setDescFormatResId(R.string.subject_num_format_2);

                // The static converter also clears each subject's tag before wrapping it.
                adapter.onDataSetChanged(SubjectListModel.convertBeanItemList(dataList));
                listRefresh();
            }
        } else {
            mRecyclerView.setEnablePullLoad(true);
            titleView.setText(R.string.subject_list_title);
            descView.setVisibility(View.VISIBLE);
            descView.setOnClickListener(v -> {
                SubjectSpanManager.jumpTimeoutTips(v.getContext());
                SubjectSpanManager.trackSubjectWDKClickEvent(getContext(), "community_topicsend_detail", "cell_guide", "topic_float");
            });
            // The guide description's exposure is tracked once per initViews call in network mode.
            SubjectSpanManager.trackSubjectWDKExpEvent(getContext(), "community_topicsend_detail", "cell_guide", "topic_float");
            if (subjectAdapter != null) {
                subjectAdapter.setDescFormatResId(R.string.subject_num_format);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subject_list;
    }

    @Override
    protected BeanBaseRecyclerAdapter createAdapter() {
        return new SubjectListAdapter(getContext());
    }

    @Override
    protected void configRecyclerView() {
        super.configRecyclerView();
        // Pull-to-refresh is off, so onRefresh is left empty. Only pull-to-load is toggled per
        // mode in initViews.
        getRecyclerView().setEnableRefresh(false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Fixed-list mode disables pull-load and has no model, so this only pages the network
        // list.
        if (dataModel != null) {
            dataModel.loadMoreData();
        }
    }

    @Override
    public boolean onChildClick(RecyclerViewEx parent, RecyclerViewEx.ViewHolderEx holder) {
        Object itemData = holder.getChildData();
        // Returning false for non-subject rows leaves the click unhandled.
        if (!(itemData instanceof Subject)) {
            return false;
        }
        Subject item = (Subject) itemData;
        if (mListener != null) {
            mListener.onSubjectItemClick(item.getName());
        }
        // The listener is called before a bottom-sheet parent is dismissed. Any other kind of
        // parent stays open.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BottomSheetContainerFragment) {
            ((BottomSheetContainerFragment) parentFragment).dismiss();
        }
        SubjectSpanManager.trackSubjectWDKClickEvent(getContext(), getNewPVName(), "cell_topic", "topic_float");
        return true;
    }

    @Override
    public void onErrorViewClicked(View v) {
        // A retry restarts from the first page, since refreshData clears the model's last ID.
        showLoadingView();
        if (dataModel != null) {
            dataModel.refreshData();
        }
    }


    @Override
    public void onDataComplete(BaseDataModel<?> model, int code) {
        BeanBaseRecyclerAdapter adapter = getAdapter();
        if (adapter != null && model instanceof SubjectListModel) {
            SubjectListModel subjectListModel = (SubjectListModel) model;
            // The model's list holds only the newest page. Load-more results are therefore
            // appended, while first-page results replace the adapter's content.
            if (BaseDataModel.isFromLoadMore(code)) {
                adapter.addItems(subjectListModel.getDataList());
            } else {
                adapter.onDataSetChanged(subjectListModel.getDataList());
            }
            // Pull-load is marked finished once the model reports no more data.
            stopLoad(!model.hasMoreData());
            listRefresh();
        }
    }

    @Override
    public void onDataError(BaseDataModel<?> model, int code, String msg, int position) {
        // Pull-load is marked finished only when a model exists and has no more data. The error
        // view is shown either way.
        stopLoad(dataModel != null && !dataModel.hasMoreData());
        showErrorView();
    }

    public void setOnItemClickListener(OnSubjectItemClickListener listener) {
        mListener = listener;
    }

    private void listRefresh() {
        if (isContentEmpty()) {
            showEmptyView();
        } else {
            showContentView();

            // Network mode passes the model's reportedIdSet on every refresh. Fixed-list mode gets
            // a new empty set on each call.
            setReportedIdSet(dataModel == null ? new HashSet<>() : dataModel.reportedIdSet);
            tryTriggerReport();
        }
    }

    @Override
    public void reportExposure(int pos, String id) {
        // Only subject rows are tracked, and the exposure event carries no per-item id.
        int viewType = mAdapter.getViewTypeForAdapterPos(pos);
        Object dataObj = mAdapter.getBeanItemDataFromAdapterPos(pos);
        if (viewType == SubjectListAdapter.SUBJECT_LIST_ITEM_WRAPPER && dataObj instanceof Subject) {
            SubjectSpanManager.trackSubjectWDKExpEvent(getContext(), "community_topicsend_detail", "cell_topic", "topic_float");
        }
    }

    @Override
    public long getLastRefreshTime() {
        return 0;
    }

    @Override
    protected boolean isEnableScrollReport() {
        return true;
    }
}
