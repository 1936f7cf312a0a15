/*
 * Loads subjects page by page from the BBS subject/list endpoint and turns each page into recycler
 * bean items for SubjectListFragment. The last ID from each response is kept and sent as lastID on
 * the next request, and an empty last ID means there are no more pages. refreshData clears it to
 * restart from the first page. dataList is rebuilt from the newest page only, so callers append it
 * on load-more and replace their content on a first load. Caching is turned off.
 */
package com.tencent.qqsports.commentbar.submode.subject;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.servicepojo.comment.Subject;
import com.tencent.qqsports.servicepojo.comment.SubjectListResp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description: subject selection data model
 */
public class SubjectListModel extends BaseDataModel<SubjectListResp> {

    /**
     * Handed to the fragment's exposure reporting on every listRefresh, so the same set persists
     * for the model's lifetime.
     */
    public Set<String> reportedIdSet = new HashSet<>();
    private List<IBeanItem> dataList;

    private String contextType;
    private String contextID;
    private String scene;
    private String mLastID;

    @Override
    protected String getUrl(int type) {
        // All four parameters are always appended, with nulls sent as empty values. For example, a
        // first load for circle c1 builds ?lastID=&contextType=module&contextID=c1&scene=.
        StringBuilder sb = new StringBuilder();
        appendParam(sb, "lastID", mLastID);
        appendParam(sb, "contextType", contextType);
        appendParam(sb, "contextID", contextID);
        appendParam(sb, "scene", scene);
        String paramStr = sb.length() > 0 ? ("?" + sb) : "";
        return URLConstants.getBBSUrl() + "subject/list" + paramStr;
    }

    @Override
    protected Class<?> getClazz() {
        return SubjectListResp.class;
    }

    @Override
    public void refreshData() {
        mLastID = null;
        super.refreshData();
    }

    @Override
    protected void onGetResponse(SubjectListResp data, int dataSrc) {
        super.onGetResponse(data, dataSrc);
        // The page is only taken when dataSrc is 1. Any other value leaves mLastID and dataList
        // unchanged.
        if (data != null && dataSrc == 1) {
            mLastID = data.getLastID();
            convertBeanItemList(data);
        }
    }

    @Override
    protected void onAppendMoreData(SubjectListResp curData, SubjectListResp newData) {
        super.onAppendMoreData(curData, newData);
        if (newData != null) {
            mLastID = newData.getLastID();
            convertBeanItemList(newData);
        }
    }

    @Override
    protected boolean isHasMoreData(SubjectListResp data) {
        return data != null && !TextUtils.isEmpty(data.getLastID());
    }

    public void setRequestParams(String contextType, String contextID, String scene) {
        // An empty contextID keeps the previous contextType and contextID. scene is always
        // overwritten, even with null.
        if (!TextUtils.isEmpty(contextID)) {
            this.contextID = contextID;
            this.contextType = contextType;
        }
        this.scene = scene;
    }

    public List<IBeanItem> getDataList() {
        return dataList;
    }

    @Override
    protected String getCacheName() {
        return super.getCacheName();
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    private void convertBeanItemList(SubjectListResp data) {
        // The list is reused and cleared rather than replaced, so a reference obtained from
        // getDataList sees the new page. A null or empty response leaves the list empty.
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
        if (data == null) {
            return;
        }
        List<Subject> subjects = data.getList();
        if (CollectionUtils.isEmpty(subjects)) {
            return;
        }
        for (Subject subject : subjects) {
            dataList.add(CommonBeanItem.newInstance(SubjectListAdapter.SUBJECT_LIST_ITEM_WRAPPER, subject));
        }
    }

    static List<IBeanItem> convertBeanItemList(List<Subject> subjects) {
        List<IBeanItem> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(subjects)) {
            return result;
        }
        for (Subject subject : subjects) {
            // Each passed subject's tag is set to null, which changes the caller's objects as well
            // as wrapping them.
            subject.setTag(null);
            result.add(CommonBeanItem.newInstance(SubjectListAdapter.SUBJECT_LIST_ITEM_WRAPPER, subject));
        }
        return result;
    }

    private void appendParam(StringBuilder sb, String param, String value) {
        if (sb != null) {
            // A separator goes before every parameter except the first.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(param).append("=").append(value == null ? "" : value);
        }
    }
}
