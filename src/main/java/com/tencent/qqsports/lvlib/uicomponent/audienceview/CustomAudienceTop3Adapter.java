/*
 * Binds the first users of the inherited data list into avatar items, showing at most three. A
 * user flagged as ranked gets a gold border and the badge for their position from the static map.
 * Every item shows a verification icon only when the avatar URL resolves to a nonzero resource. A
 * click goes to the owning top-three view's audience click listener, which is read at click time.
 */
package com.tencent.qqsports.lvlib.uicomponent.audienceview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomAudienceTop3Adapter extends CustomAudienceBaseAdapter<CustomTop3ViewHolder> {
    private static final int MAX_SHOW_NUM = 3;
    /** The rank badge of each shown position: first, second and third. */
    private static final Map<Integer, Integer> rankResMap = new HashMap<>();

    static {
        rankResMap.put(0, R.drawable.icon_living_first);
        rankResMap.put(1, R.drawable.icon_living_second);
        rankResMap.put(2, R.drawable.icon_living_third);
    }

    protected final CustomTop3View view;

    CustomAudienceTop3Adapter(CustomTop3View view, ImageLoaderInterface imgLoader) {
        super(imgLoader);
        this.view = view;
    }

    @Override
    public CustomTop3ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audience,
                viewGroup, false);
        CustomTop3ViewHolder holder = new CustomTop3ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomTop3ViewHolder holder, final int position) {
        final UserUI uiData = data.get(position);
        imgLoader.displayImage(uiData.logoFullUrl, holder.header, iconOpion);

        // The else branch also clears the border and the badge. Holders are recycled, so without
        // it a non-ranked user would keep the previous ranked user's decoration.
        if (uiData.isrank) {
            holder.header.setBorderColor(0xFFFFD700);
            Integer res = rankResMap.get(position);
            if (res != null) {
                holder.rankFlagView.setVisibility(View.VISIBLE);
                holder.rankFlagView.setBackgroundResource(res);
            }
        } else {
            holder.header.setBorderColor(0);
            holder.rankFlagView.setVisibility(View.INVISIBLE);
        }
        // A zero id means no verification icon. GONE is used so the hidden icon takes no space.
        int resId = LiveUriUtils.getIdentifyRes(uiData.logoFullUrl);
        if (resId != 0) {
            holder.verifyIconIv.setVisibility(View.VISIBLE);
        } else {
            holder.verifyIconIv.setVisibility(View.GONE);
        }
        holder.verifyIconIv.setImageResource(resId);
        holder.itemView.setOnClickListener(v -> {
            view.getAudienceClickListener().onUserClick(data.get(position), v, false, false);
        });
    }

    @Override
    public int getItemCount() {
        // The item count is capped at three, so bound positions are only 0 to 2 and each has a
        // badge entry in rankResMap. For example, 10 users give 3 items and 2 users give 2.
        return Math.min(data.size(), 3);
    }
}
