/*
 * Backs a ListView of albums. setData appends AlbumInfo entries, and getCount and getItem read
 * from that same list. getView binds one row: it shows the album name, adds the media count in
 * parentheses when the count is positive, and loads the album's cover file into the row image
 * through the PhotoComponentManager image loader.
 */
package com.tencent.ilivesdk.photocomponent.album;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ilivesdk.albumcomponent.R;
import com.tencent.ilivesdk.photocomponent.PhotoComponentManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
    private static final String TAG = "AlbumListAdapter";
    private static final int MAX_VIEW_NUM = 50;
    private List<AlbumInfo> mDataInfos = new ArrayList<AlbumInfo>();
    private List<Integer> mListPos = new ArrayList<Integer>();
    private Context mContext;

    private int mCoverWidth;
    private int mCoverHeight;
    private Resources mResources;

    /**
     * Resources are read once from the context, and the cover height is set equal to the width,
     * giving a square size.
     */
    public AlbumListAdapter(Context context) {
        mContext = context;
        mResources = context.getResources();
        mCoverWidth = 62 * mResources.getDisplayMetrics().densityDpi;
        mCoverHeight = mCoverWidth;
    }

    /**
     * Appends rather than replaces, so a second call keeps the albums already added; a null list
     * is ignored.
     */
    public void setData(List<AlbumInfo> albumInfos) {
        if (albumInfos != null) {
            this.mDataInfos.addAll(albumInfos);
        }
    }

    @Override
    public int getCount() {
        return mDataInfos.size();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return mDataInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Keeps a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    private class Holder {
        ImageView coverImage;
        TextView titleView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder hold;
        // The context must be an Activity for the inflater cast. A null convertView means a new
        // row is inflated and its Holder stored as the tag; otherwise the stored Holder is reused.
        if (convertView == null) {
            hold = new Holder();
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_album_list_item, null);
            hold.coverImage = (ImageView) convertView.findViewById(R.id.album_image);
            hold.titleView = (TextView) convertView.findViewById(R.id.album_item_title);
            convertView.setTag(hold);
        } else {
            hold = (Holder) convertView.getTag();
        }
        AlbumInfo info = getItem(position);
        String name = info.name;
        // For example, an album named Camera with 12 files shows as "Camera (12)"; a count of zero
        // or less shows just the name.
        if (info.mMediaFileCount > 0) {
            name = info.name + String.format(" (%d)", info.mMediaFileCount);
        }
        hold.titleView.setText(name);
        PhotoComponentManager.getInstance().imageLoader().displayImage("file://" + info.mCoverInfo.path, hold.coverImage);
        return convertView;
    }
}
