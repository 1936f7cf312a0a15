/*
 * Hosts the @-mention user search list. It reads the content id and type from its arguments, hands
 * them to a UserSearchModel, and shows the model's bean list through UserSearchAdapter. Tapping a
 * user row passes the user to the registered IUserSearchItemClickListener and logs a click event,
 * and a back press or slide-out becomes that listener's cancel callback. Exposure events are
 * logged for guess and follow rows, and reporting is run again when the soft keyboard closes.
 */
package com.tencent.qqsports.commentbar.submode.usersearch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqsports.commentbar.R;
import com.tencent.qqsports.commentbar.submode.usersearch.pojo.UserSearchResultData;
import com.tencent.qqsports.common.manager.MentionedUserManager;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.components.IBackPressedListener;
import com.tencent.qqsports.components.search.SearchKeyBaseModel;
import com.tencent.qqsports.components.search.SearchResultBaseListFragment;
import com.tencent.qqsports.pvanno.PVName;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.mentioneduser.MentionedSearchUserInfo;
import com.tencent.qqsports.widgets.ime.InputMethodChangeListener;
import com.tencent.qqsports.widgets.ime.InputMethodEventView;

import java.util.ArrayList;

@PVName(name = "at_floating_detail")
public class UserSearchListFragment extends SearchResultBaseListFragment implements IBackPressedListener {
    /**
     * Argument keys read in onCreate and passed to the model as the search context.
     */
    public static final String USER_SEARCH_CONTENT_ID = "content_id";
    public static final String USER_SEARCH_CONTENT_TYPE = "content_type";

    private UserSearchModel mUserSearchModel;
    private String mContentId;
    private String mContentType;
    /**
     * Optional; without it, row taps are still consumed but nothing is handed on, and back presses
     * fall through to the activity.
     */
    private IUserSearchItemClickListener onItemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave both values null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mContentId = bundle.getString(USER_SEARCH_CONTENT_ID);
            mContentType = bundle.getString(USER_SEARCH_CONTENT_TYPE);
        }

        // add BackPress Listener
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addBackPressListener(this);
        }
    }

    @Override
    public SearchKeyBaseModel createSearchModel() {
        // Kept in a field because loading more pages, the bean list and click tracking all go
        // through the model.
        mUserSearchModel = new UserSearchModel(this);
        mUserSearchModel.setUserSearchParams(mContentId, mContentType);
        return mUserSearchModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initInputMethodEventView(view);
    }

    @Override
    protected void configRecyclerView() {
        super.configRecyclerView();
        // Pull-to-refresh is turned off; a reload starts from the error view instead.
        mRecyclerView.setEnableRefresh(false);
    }

    @Override
    protected ArrayList<IBeanItem> getSearchResultWrapperList() {
        // The model rebuilds this list from each response as it arrives.
        return mUserSearchModel.getBeanList();
    }

    @Override
    protected BeanBaseRecyclerAdapter createAdapter() {
        return new UserSearchAdapter(getActivity());
    }

    @Override
    public void onClearSearchWords() {
        // Empties the shown rows without touching the model.
        mAdapter.clearList();
    }

    @Override
    public void onDestroy() {
        // Unregisters to match onCreate, so the activity stops routing back presses to a destroyed
        // fragment.
        super.onDestroy();
        // remove BackPress Listener
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeBackPressListener(this);
        }
    }

    @Override
    public boolean onChildClick(RecyclerViewEx parent, RecyclerViewEx.ViewHolderEx holder) {
        // Title rows carry a String and fail the type check, so only user rows are handled.
        Object data = holder != null ? holder.getChildData() : null;
        if (data instanceof MentionedSearchUserInfo) {
            MentionedSearchUserInfo mentionedUserInfo = (MentionedSearchUserInfo) data;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(mentionedUserInfo);
            }
            // Only the first matching flag is tracked, tried in the order guess, follow, search; a
            // search click also logs the current key (empty when there is no model) and the user
            // name.
            if (mentionedUserInfo.showGuess()) {
                MentionedUserManager.trackWDKClickEvent(getContext(), getNewPVName(), "cell_guess_at", mentionedUserInfo.id);
            } else if (mentionedUserInfo.showAttend()) {
                MentionedUserManager.trackWDKClickEvent(getContext(), getNewPVName(), "cell_follow_at", mentionedUserInfo.id);
            } else if (mentionedUserInfo.showSearch()) {
                MentionedUserManager.trackSearchResultWDKClickEvent(getContext(), getNewPVName(),"cell_searchresult_at",
                        mentionedUserInfo.id, mUserSearchModel != null ? mUserSearchModel.getSearchKey() : "", mentionedUserInfo.name);
            }
            // The tap is consumed even when no listener is set.
            return true;
        }
        return false;
    }

    @Override
    public void onErrorViewClicked(View view) {
        // Shows the loading state and reruns the current search.
        showLoadingView();
        refreshSearchData();
    }

    @Override
    public void onLoadMore() {
        mUserSearchModel.loadMoreData();
    }

    @Override
    protected boolean isResponseDataValidate(SearchKeyBaseModel model) {
        // Valid only when the base checks pass and a UserSearchModel holds a UserSearchResultData
        // response; any other model fails.
        boolean isValidate = false;
        boolean hasValidate = false;
        if (model instanceof UserSearchModel) {
            hasValidate = model.getResponseData() instanceof UserSearchResultData;
        }
        isValidate = super.isResponseDataValidate(model) && hasValidate;
        return isValidate;
    }

    @Override
    public void reportExposure(int startExpPos, String pvName) {
        // The position is mapped to a row kind and its data; title rows and search-result users
        // log no exposure here.
        int viewType = mAdapter.getViewTypeForAdapterPos(startExpPos);
        Object beanData = mAdapter.getBeanItemDataFromAdapterPos(startExpPos);
        if (viewType == UserSearchAdapter.WRAPPER_TYPE_USER_SEARCH && beanData instanceof MentionedSearchUserInfo) {
            MentionedSearchUserInfo mentionedUserInfo =(MentionedSearchUserInfo)beanData;
            if (mentionedUserInfo.showGuess()) {
                MentionedUserManager.trackWDKExpEvent(getContext(), getNewPVName(), "cell_guess_at", mentionedUserInfo.id);
            } else if (mentionedUserInfo.showAttend()) {
                MentionedUserManager.trackWDKExpEvent(getContext(), getNewPVName(), "cell_follow_at", mentionedUserInfo.id);
            }
        }
    }

    @Override
    protected boolean isEnableScrollReport() { return true; }

    @Override
    public long getLastRefreshTime() {
        // Returns a constant zero as the last refresh time.
        return 0;
    }

    public void setOnItemClickListener(IUserSearchItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed only when a listener can close the search; otherwise the
        // activity handles it.
        if (onItemClickListener != null) {
            onItemClickListener.onCancelBtnClicked();
            return true;
        }

        return false;

    }

    @Override
    public boolean onSlideQuit() {
        // Same rule as onBackPressed, for the slide-to-quit gesture.
        if (onItemClickListener != null) {
            onItemClickListener.onCancelBtnClicked();
            return true;
        }
        return false;
    }

    private void initInputMethodEventView(View view) {
        if (view == null) {
            return;
        }
        // If no view has this id, keyboard-driven reporting is skipped.
        InputMethodEventView inputEventView = (InputMethodEventView) view.findViewById(R.id.search_list_fragment);
        if (inputEventView != null) {
            inputEventView.setInputMethodChangeListener(new InputMethodChangeListener() {
                @Override
                public void onInputMethodOpen(int height) {

                }

                @Override
                public void onInputMethodClose(int height) {
                    // Runs exposure reporting again once the keyboard closes, without waiting for
                    // a scroll.
                    tryTriggerReport();
                }
            });
        }
    }
}
