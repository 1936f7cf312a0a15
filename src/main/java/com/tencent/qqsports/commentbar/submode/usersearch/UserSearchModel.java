/*
 * Fetches @-mention user search results page by page and turns each response into the flat bean
 * list the fragment shows. The request URL carries the search key, the content id and type set
 * through setUserSearchParams, and a lastId cursor that a refresh resets and each response
 * advances. Each response is split into guess, follow and search sections, and every user is
 * tagged with its section before being wrapped as a row.
 */
package com.tencent.qqsports.commentbar.submode.usersearch;

import android.text.TextUtils;

import com.tencent.qqsports.commentbar.R;
import com.tencent.qqsports.commentbar.submode.usersearch.pojo.UserSearchResultData;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.components.search.SearchKeyBaseModel;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.servicepojo.mentioneduser.MentionedSearchUserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserSearchModel extends SearchKeyBaseModel<UserSearchResultData> {
    public static final String USER_SEARCH_CONTENT_TYPE_ARTICLE = "article";
    public static final String USER_SEARCH_CONTENT_TYPE_VIDEO = "video";
    public static final String USER_SEARCH_CONTENT_TYPE_TOPIC = "topic";

    private String mContextId;
    private String mContextType;
    /**
     * Paging cursor from the last response; when it is null or empty the request sends lastId=0,
     * which refreshData forces for a first page.
     */
    private String mLastId;
    /**
     * Rows for the fragment, built by convertBeanItemList; null until the first response arrives.
     */
    private ArrayList<IBeanItem> mBeanList;


    UserSearchModel(IDataListener listener) {
        super(listener);
    }

    public void setUserSearchParams(String contextId, String contextType) {
        mContextId = contextId;
        mContextType = contextType;
    }

    @Override
    protected String getUrl(int pageId) {
        final StringBuilder builder = new StringBuilder();
        final String url = URLConstants.getUrl();
        builder.append(url).append("user/search?");
        // Example: with no cursor, key ab, id 12 and type video, the query is
        // lastId=0&keyword=ab&contextId=12&contextType=video.
        final String queryStr = "lastId=" + (!TextUtils.isEmpty(mLastId) ? mLastId : "0") + "&keyword=" + getSearchKey() + "&contextId=" + mContextId + "&contextType=" + mContextType;
        builder.append(queryStr);
        return builder.toString();
    }

    @Override
    public void refreshData() {
        // The cursor is cleared before the base refresh so the new search asks for the first page.
        mLastId = null;
        super.refreshData();
    }

    @Override
    protected void onGetResponse(UserSearchResultData data, int refreshType) {
        super.onGetResponse(data, refreshType);
        if (data == null) {
            return;
        }
        // 1: full refresh
        if (refreshType == 1) {
            // Only a full refresh moves the cursor and rebuilds the rows, with titles for both the
            // guess and follow sections.
            mLastId = data.getLastId();
            convertBeanItemList(data, false);
        }
    }

    @Override
    protected void onAppendMoreData(UserSearchResultData curData, UserSearchResultData more) {
        super.onAppendMoreData(curData, more);
        if (more == null) {
            return;
        }
        // Each appended page moves the cursor forward and rebuilds the rows without the follow
        // title.
        mLastId = more.getLastId();
        convertBeanItemList(more, true);
    }

    @Override
    protected boolean isHasMoreData(UserSearchResultData curData) {
        // Null data counts as having no more pages.
        if (curData != null) {
            return curData.getHasMore();
        }
        return false;
    }

    @Override
    protected Type getClsType() {
        return UserSearchResultData.class;
    }

    private void convertBeanItemList(UserSearchResultData resultData, boolean isAppend) {
        if (resultData == null) {
            return;
        }
        // The list is reused and cleared, so after an append it holds only the new page's rows.
        if (mBeanList == null) {
            mBeanList = new ArrayList<>();
        } else {
            mBeanList.clear();
        }
        ArrayList<MentionedSearchUserInfo> listData = resultData.getGuess();
        if (!CollectionUtils.isEmpty(listData)) {
            // The guess section gets its title on every build, appends included.
            mBeanList.add(CommonBeanItem.newInstance(UserSearchAdapter.WRAPPER_TYPE_USER_SEARCH_TITLE, CApplication.getStringFromRes(R.string.guss_mentioned_user)));
            for (MentionedSearchUserInfo userInfo : listData) {
                userInfo.setShowType("guess");
                mBeanList.add(CommonBeanItem.newInstance(UserSearchAdapter.WRAPPER_TYPE_USER_SEARCH, userInfo));
            }
        }

        listData = resultData.getFollow();
        if (!CollectionUtils.isEmpty(listData)) {
            // The follow title is left out on appends so a continuing section does not repeat its
            // header.
            if (!isAppend) {
                mBeanList.add(CommonBeanItem.newInstance(UserSearchAdapter.WRAPPER_TYPE_USER_SEARCH_TITLE, CApplication.getStringFromRes(R.string.attend_user)));
            }
            for (MentionedSearchUserInfo userInfo : listData) {
                userInfo.setShowType("attend");
                mBeanList.add(CommonBeanItem.newInstance(UserSearchAdapter.WRAPPER_TYPE_USER_SEARCH, userInfo));
            }
        }

        listData = resultData.getSearch();
        // Search results get no title row. Example: a full refresh with 2 guess, 1 follow and 3
        // search users gives 8 rows: title, 2 users, title, 1 user, 3 users.
        if (!CollectionUtils.isEmpty(listData)) {
            for (MentionedSearchUserInfo userInfo : listData) {
                userInfo.setShowType("search");
                mBeanList.add(CommonBeanItem.newInstance(UserSearchAdapter.WRAPPER_TYPE_USER_SEARCH, userInfo));
            }
        }

    }

    public ArrayList<IBeanItem> getBeanList() {
        return mBeanList;
    }

}
