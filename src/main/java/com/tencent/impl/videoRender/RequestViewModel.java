/*
 * Process-wide registry of requested views, each keyed by an identifier plus its AVView's
 * videoSrcType. add inserts or updates, delete removes the first match, and contains and getView
 * look one up. All of them scan one shared list, reached through getInstance, from the start.
 */
package com.tencent.impl.videoRender;

import android.text.TextUtils;

import com.tencent.av.sdk.AVView;

import java.util.ArrayList;
import java.util.List;

public class RequestViewModel {
    private List<RequestView> mRequestViewList = new ArrayList();

    private RequestViewModel() {
    }

    public static RequestViewModel getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * An empty identifier is ignored. A matching entry only gets its viewSizeType overwritten, so
     * its bMainView flag and its stored AVView stay as they were.
     */
    public void add(String identifier, AVView view, boolean bMainView) {
        if (TextUtils.isEmpty(identifier)) {
            return;
        }

        int nCnt = getCount();
        int i = 0;
        for (; i < nCnt; i++) {
            if ((get(i).getIdentifier().equals(identifier)) && (get(i).getAVView().videoSrcType == view.videoSrcType)) {
                break;
            }
        }

        if (i != nCnt) {
            get(i).getAVView().viewSizeType = view.viewSizeType;
        } else {
            RequestView requestView = new RequestView(view, identifier, bMainView);
            mRequestViewList.add(requestView);
        }
    }

    public void delete(String identifier, int videoSrcType) {
        if (TextUtils.isEmpty(identifier)) {
            return;
        }

        int nCnt = getCount();
        for (int i = 0; i < nCnt; i++) {
            if ((get(i).getIdentifier().equals(identifier)) && (get(i).getAVView().videoSrcType == videoSrcType)) {
                // Removing inside the loop is harmless because the break exits before the shifted
                // indices or the stale nCnt are used; only the first match is removed.
                mRequestViewList.remove(i);
                break;
            }
        }
    }

    public int getCount() {
        return mRequestViewList.size();
    }

    public void clear() {
        mRequestViewList.clear();
    }

    public RequestView get(int index) {
        return (RequestView) mRequestViewList.get(index);
    }

    /**
     * Returns the backing list itself, so a caller that changes it changes the registry.
     */
    public List<RequestView> get() {
        return mRequestViewList;
    }

    public boolean contains(String identifier, int nSrcType) {
        int nCnt;

        // Source type 0 never matches here, even though add and delete accept it.
        if ((TextUtils.isEmpty(identifier)) || (nSrcType == 0)) {
            return false;
        }

        nCnt = getCount();
        for (int i = 0; i < nCnt; i++) {
            if ((identifier.equals(get(i).getIdentifier())) && (nSrcType == get(i).getAVView().videoSrcType)) {
                return true;
            }
        }

        return false;
    }

    public RequestView getView(String identifier, int nSrcType) {
        if ((TextUtils.isEmpty(identifier)) || (nSrcType == 0)) {
            return null;
        }
        int nCnt = getCount();
        for (int i = 0; i < nCnt; i++) {
            RequestView requestView = get(i);
            if ((identifier.equals(requestView.getIdentifier())) && (nSrcType == requestView.getAVView().videoSrcType)) {
                return requestView;
            }
        }

        return null;
    }


    /**
     * Holder idiom: the instance is built when Holder is first loaded, which is the first
     * getInstance call.
     */
    private static class Holder {
        public static final RequestViewModel INSTANCE = new RequestViewModel();
    }
}
