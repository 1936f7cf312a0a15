/*
 * A separator row with no data for the full-screen player list: it inflates a fixed layout once
 * and binds nothing.
 */
package com.tencent.qqsports.player.module.datastat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.video.R;

public class SinglePlayerSepWrapper extends ListViewBaseWrapper {

    public SinglePlayerSepWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isParentSelected, boolean isLast, ViewGroup rootView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sport_detail_match_single_player_sep_item_fs, rootView, false);
            // Marked clickable so that the separator consumes its own touch events.
            convertView.setClickable(true);
        }
        return convertView;
    }

    /**
     * There is nothing to bind; the row looks the same for any item.
     */
    @Override
    public void fillDataToView(Object owner, Object item, int position, int viewType, boolean isParentSelected, boolean isLast) {

    }
}
