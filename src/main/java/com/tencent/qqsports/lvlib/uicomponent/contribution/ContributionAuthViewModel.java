/*
 * Keeps the adapter's list in step with the latest top-contributor list, remembering the previous
 * list so it can be swapped out on the next update. bindView must run before any update, because
 * it makes the view call back into initAdapter, which creates the adapter that updateRankUserList
 * edits.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.qqsports.lvlib.pojo.ContributionInfo;

import java.util.LinkedList;
import java.util.List;

public class ContributionAuthViewModel implements UIViewModel, IContributionAuthViewModel {

    private static final String TAG = "CustomRoomAudienceViewModel";
    private LogInterface logger;

    private CustomTop3NewView view;
    private CustomTop3Adapter adapter;
    private CustomTop3Adapter.ICustomTop3Callback callback;
    /**
     * This holds the last non-empty list applied, so the next update knows which adapter entries
     * to take out.
     */
    private List<ContributionInfo> rankUsers = new LinkedList<>();

    ContributionAuthViewModel(LogInterface log) {
        logger = log;
    }

    void bindView(CustomTop3NewView customTop3View) {
        view = customTop3View;
        view.bindViewModel(this);
    }

    CustomTop3Adapter initAdapter(ImageLoaderInterface imgLoader, CustomTop3Adapter.ICustomTop3Callback callback){
        adapter = new CustomTop3Adapter(view, imgLoader, callback);
        this.callback = callback;
        return adapter;
    }

    @Override
    public void updateRankUserList(List<ContributionInfo> infos){
        if (logger != null && infos != null) {
            logger.i(TAG, "initRankUserList: " + infos.size());
        }
        if (infos != null && infos.size() > 0) {
            // Example: rankUsers is [A,B] and the adapter data is [A,B,C]; new infos are [B,D].
            // Removing rankUsers gives [C], removing infos leaves [C], and inserting at the front
            // gives [B,D,C]. Matching uses ContributionInfo.equals.
            if (rankUsers.size() > 0){
                final List<ContributionInfo> data = adapter.getData();
                data.removeAll(rankUsers);
            }else {
                // Exposure is reported only on the first non-empty update, since rankUsers is
                // never emptied afterwards.
                for (ContributionInfo info: infos){
                    if (callback != null) callback.onChildItemExposure(info);
                }
            }
            // Removing the incoming entries first keeps them from appearing twice once they are
            // inserted at the front.
            adapter.getData().removeAll(infos);
            adapter.getData().addAll(0,infos);
            adapter.notifyDataSetChanged();

            rankUsers.clear();
            rankUsers.addAll(infos);
        }
    }

}
