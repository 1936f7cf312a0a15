/*
 * Feeds a ListView with the punished users held by HistoryDataMgr, showing avatar, nickname,
 * punishment end time and an action button on each row. It reads the manager's list directly, so
 * changes made there, such as removeItem, appear when the list view next redraws. Taps on the
 * avatar or name only send a report event. A tap on the button maps its position tag back to the
 * item and passes that item to OnClickItemListener.onCancelPunish. The button text comes from
 * setButtonText and is the same for every row.
 */
package com.tencent.ilive.supervisionhistorycomponent.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.supervisionhistorycomponent.data.HistoryDataMgr;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson;
import com.tencent.ilive.uicomponent.supervisionhistorycomponent.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryAdapter extends BaseAdapter implements View.OnClickListener {

    protected HistoryDataMgr mDataMgr;

    private static final String TAG="HistoryAdapter";
    protected OnClickItemListener onClickItemListener;
    protected String buttonText;
    protected SupervisionHistoryAdapter interfaceAdapter;
    /**
     * Shared avatar options: memory and disk caching, RGB_565 bitmaps, the default head image for
     * an empty URI, while loading and on failure, and a 200 ms fade-in.
     */
    protected static final DisplayImageOptions iconOpion = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.ilive_default_head_img)
            .showImageOnLoading(R.drawable.ilive_default_head_img)
            .showImageOnFail(R.drawable.ilive_default_head_img).displayer(new FadeInBitmapDisplayer(200))
            .build();

    public HistoryAdapter(HistoryDataMgr mgr, SupervisionHistoryAdapter adapter) {
        this.mDataMgr = mgr;
        this.interfaceAdapter = adapter;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {

        void onCancelPunish(PunishedPerson item);
    }



    @Override
    public int getCount() {
        // A missing manager or list counts as zero rows.
        if(mDataMgr != null && mDataMgr.getData() != null) {
            return mDataMgr.getData().size();
        }

        return 0;
    }

    @Override
    public PunishedPerson getItem(int position) {
        if(mDataMgr != null && mDataMgr.getData() != null) {
            // Out-of-range positions go straight to List.get and so throw
            // IndexOutOfBoundsException.
            return mDataMgr.getData().get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RoomAdminItemViewHolder holder;
        // Click listeners and the holder are attached only when a row is first inflated; recycled
        // rows reuse them from the tag.
        if (view == null) {
            view=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_list_item, parent, false);
            holder = new RoomAdminItemViewHolder(
                    (CircleImageView)view.findViewById(R.id.avatar),
                    (TextView)view.findViewById(R.id.titleTv),
                    (TextView)view.findViewById(R.id.descTv),
                    (TextView)view.findViewById(R.id.btn_action_text)
            );
            holder.actionText.setOnClickListener(this);
            holder.avatar.setOnClickListener(this);
            holder.title.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (RoomAdminItemViewHolder) view.getTag();
        }


        // Unlike getCount and getItem, this reads the manager without null checks.
        final PunishedPerson roomAdminItemBean = mDataMgr.getData().get(position);
        // Builds an 80-size avatar URL from the user's head URL and key.
        final String headUrl = interfaceAdapter.getUserLogoUrl(roomAdminItemBean.headUrl, roomAdminItemBean.headKey, 80);
        if (!headUrl.equals(holder.mFaceUrl)) {
            holder.mFaceUrl = headUrl;
        }

        // endTime is in seconds and Date expects milliseconds, so 60 becomes 60000. It is then
        // formatted as "yyyy/MM/dd HH:mm" in the default time zone.
        Date endTime = new Date(roomAdminItemBean.endTime*1000L);
        String punishEndText = "处罚至" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(endTime);

        // The image load runs on every bind, even when the cached URL is unchanged.
        interfaceAdapter.getImageLoader().displayImage(holder.mFaceUrl, holder.avatar, iconOpion);

        holder.title.setText(roomAdminItemBean.nick);
        holder.desc.setText(punishEndText);
        holder.actionText.setText(buttonText);
        // The position is re-tagged on every bind because rows are recycled, so onClick resolves
        // the item the row shows now.
        holder.actionText.setTag(position);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The avatar and name only report a click; only the button leads to cancelling the
        // punishment.
        if (v.getId() == R.id.avatar || v.getId() == R.id.titleTv) {
            reportHistoryUserClicked();
        } else if (v.getId() == R.id.btn_action_text) {
            Object tag = v.getTag();
            // Only Integer tags set in getView are acted on.
            if (tag instanceof Integer) {
                PunishedPerson item = getItem((Integer) tag);
                if (onClickItemListener != null) {
                    onClickItemListener.onCancelPunish(item);
                }
            }
        }
    }

    public void removeItem(PunishedPerson item) {
        // Null items are ignored; otherwise removal, and the UI refresh that follows, are left to
        // the data manager.
        if (item == null) {
            return;
        }

        mDataMgr.removeItem(item);
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Sends one click report for the history list with fixed page and module values and zt_str1
     * set to 2.
     */
    private void reportHistoryUserClicked() {
        interfaceAdapter.getReporter().newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("manager_history_list")
                .setModuleDesc("管理历史列表")
                .setActType("click")
                .setActTypeDesc("管理历史列表点击一次")
                .addKeyValue("zt_str1", 2)
                .send();
    }
    /**
     * Caches a row's child views and the avatar URL last bound to it.
     */
    public static class RoomAdminItemViewHolder{
        public CircleImageView avatar;
        public TextView title;
        public TextView desc;
        public TextView actionText;
        public String mFaceUrl;
        public RoomAdminItemViewHolder(CircleImageView avatar, TextView title,  TextView desc,TextView actionText) {
            this.avatar=avatar;
            this.title=title;
            this.desc=desc;
            this.actionText=actionText;
        }
    }
}
