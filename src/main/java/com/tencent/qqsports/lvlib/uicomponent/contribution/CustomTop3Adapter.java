/*
 * Binds at most three contributor entries into avatar items. Each item shows the avatar image, a
 * border color and rank badge chosen by rank index, and an identity icon, and it forwards taps to
 * the callback. The data list belongs to the base adapter and is edited directly by
 * ContributionAuthViewModel, which then calls notifyDataSetChanged.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.pojo.ContributionInfo;
import com.tencent.qqsports.lvlib.uicomponent.audienceview.AudienceTop3Utils;
import com.tencent.qqsports.lvlib.uicomponent.audienceview.CustomAudienceBaseAdapter;
import com.tencent.qqsports.lvlib.uicomponent.audienceview.CustomTop3ViewHolder;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;

import kotlin.Pair;

public class CustomTop3Adapter extends CustomAudienceBaseAdapter<CustomTop3ViewHolder> {

    private static final int MAX_SHOW_NUM = 3;
    private ICustomTop3Callback mCallBack;

    CustomTop3Adapter(CustomTop3NewView parent, ImageLoaderInterface imgLoader, ICustomTop3Callback callBack) {
        super(imgLoader);
        mCallBack = callBack;
    }

    @Override
    public CustomTop3ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int vh = R.layout.item_audience;
        View rootView = LayoutInflater.from(parent.getContext()).inflate(vh, parent, false);
        CustomTop3ViewHolder holder = new CustomTop3ViewHolder(rootView);
        return  holder;
    }

    @Override
    public void onBindViewHolder(CustomTop3ViewHolder holder, int position) {
        final ContributionInfo info = data.get(position);
        if (info != null) {
            // A lower position gets a higher Z, so earlier items draw on top of later ones:
            // position 0 has z 0 and position 2 has z -2.
            holder.itemView.setZ(-position);

            if (imgLoader != null) {
                imgLoader.displayImage(info.avatar, holder.header, iconOpion);
            }
            // The first value of the pair is the rank badge drawable and the second is the border
            // color resource.
            Pair<Integer, Integer> rankPair = AudienceTop3Utils.getUserRankConfig(info.rankIndex);
            holder.header.setBorderColor(CApplication.getColorFromRes(rankPair.getSecond()));
            holder.rankFlagView.setImageResource(rankPair.getFirst());
            holder.verifyIconIv.setImageResource(LiveUriUtils.getIdentifyResByType(info.identify));
            // The listener is set again on every bind, so it captures the item currently in this
            // holder.
            holder.itemView.setOnClickListener(v -> {
                if (mCallBack != null) mCallBack.onChildItemClick(info);
            });
        }
    }

    @Override
    public int getItemCount() {
        // This caps the visible count. For example, 5 entries show 3 and 2 entries show 2.
        return Math.min(data.size(), MAX_SHOW_NUM);
    }

    /**
     * Clicks come from bound items. Exposure is called by the view model, not by this adapter.
     */
    public interface ICustomTop3Callback {
        void onChildItemClick(ContributionInfo info);
        void onChildItemExposure(ContributionInfo info);
    }

}
