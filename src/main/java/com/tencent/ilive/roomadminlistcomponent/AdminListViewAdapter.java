/*
 * Backs the room admin list with a BaseAdapter over an in-memory list of SimpleRoomAdminInfo,
 * drawing each row's avatar, nickname and cancel-admin button. The RoomAdminListAdapter given by
 * the owner supplies image loading, logging, reporting, toasts and the cancel request. Rows change
 * through clearData and appendData on the main thread. A click on a row's button finds its admin
 * by the position stored in the view's tag and asks the service to revoke that admin. On success
 * the row is removed and the AdapterDataChangedCallback gets the new size, unless release has
 * already been called.
 */
package com.tencent.ilive.roomadminlistcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListAdapter;
import com.tencent.ilive.roomadminlistcomponent_interface.model.SimpleRoomAdminInfo;
import com.tencent.ilive.uicomponent.roomadminlistcomponent.R;

import java.util.ArrayList;
import java.util.List;

public class AdminListViewAdapter extends BaseAdapter implements View.OnClickListener {

  private static final String TAG = "RoomAdminListAdapter";
  private Context context;
  RoomAdminListAdapter adapter;
  private AdapterDataChangedCallback mDataChangedCallback;
  private ArrayList<SimpleRoomAdminInfo> mData;
  /**
   * Set by release; once true, cancel-admin responses that arrive later leave the list alone and
   * show no toast.
   */
  private boolean mRelease = false;
  private long mRoomId;
  /**
   * Shared by all rows: the default head image covers empty, loading and failed avatars, and
   * RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
   */
  protected static final DisplayImageOptions iconOpion = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .showImageForEmptyUri(R.drawable.ilive_default_head_img)
      .showImageOnLoading(R.drawable.ilive_default_head_img)
      .showImageOnFail(R.drawable.ilive_default_head_img)
      .displayer(new FadeInBitmapDisplayer(200))
      .build();

  public AdminListViewAdapter(Context context,
                              RoomAdminListAdapter adapter,
                              AdapterDataChangedCallback dataChangedCB) {
    mData = new ArrayList<>(20);
    this.context = context;
    this.adapter = adapter;
    mDataChangedCallback = dataChangedCB;
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public Object getItem(int position) {
    // Out-of-range positions give null instead of throwing; removeRoomAdmin relies on this by
    // ignoring a null item.
    if (position >= 0 && position < mData.size()) {
      return mData.get(position);
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RoomAdminItemViewHolder holder;
    // Rows are recycled: a row is inflated and its views cached in a holder only when convertView
    // is null, and this adapter listens to clicks on all three views.
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.layout_room_admin_list_item, parent, false);
      holder = new RoomAdminItemViewHolder((CircleImageView) convertView.findViewById(R.id.avatar),
          (TextView) convertView.findViewById(R.id.sup),
          (TextView) convertView.findViewById(R.id.btn_action_text));
      holder.actionText.setOnClickListener(this);
      holder.avatar.setOnClickListener(this);
      holder.title.setOnClickListener(this);
      convertView.setTag(holder);
    } else {
      holder = (AdminListViewAdapter.RoomAdminItemViewHolder)convertView.getTag();
    }

    SimpleRoomAdminInfo data = mData.get(position);
    // Asks the service for a size-80 avatar URL built from the head URL and key.
    String faceUrl = adapter.getUserLogoUrl(data.headUrl, data.headKey, 80);
    if (!faceUrl.equals(holder.mFaceUrl)) {
      holder.mFaceUrl = faceUrl;
    }
    adapter.getImageLoader().displayImage(holder.mFaceUrl, holder.avatar, iconOpion);
    holder.title.setText(data.nick);
    holder.actionText.setText(R.string.cancel_room_admin);
    // The row position is stored on the button so onClick can find the admin; it is set on every
    // bind because a recycled row can show a different position.
    holder.actionText.setTag(position);

    return convertView;
  }

  public void clearData() {
    // Main thread only: from any other thread the call is logged with a stack trace and ignored,
    // leaving the rows unchanged.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      adapter.getLogger().e(TAG, "must call on ui thread", new Throwable());
      return;
    }
    mData.clear();
    notifyDataSetChanged();
  }

  public void appendData(List<SimpleRoomAdminInfo> infoList) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      adapter.getLogger().e(TAG, "must call on ui thread", new Throwable());
      return;
    }
    // Replaces rather than adds: old rows are cleared first, and a null list leaves the adapter
    // empty.
    mData.clear();
    if (infoList != null) {
      mData.addAll(infoList);
    }
    notifyDataSetChanged();
  }

  public void release() {
    mRelease = true;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_action) {
      adapter.getLogger().d(TAG, "remove_room_admin clicked");
    }
    // Reported as 1 for every click except the cancel-admin button
    int zt_str1 = 0;
    if (v.getId() != R.id.btn_action_text) {
      zt_str1 = 1;
    }
    // For the cancel button, the Integer tag set in getView picks the row; a tag past the end
    // yields null, which removeRoomAdmin rejects.
    if (v.getId() == R.id.btn_action_text) {
      Object tag = v.getTag();
      if (tag instanceof Integer) {
        SimpleRoomAdminInfo adminInfo = (SimpleRoomAdminInfo)getItem((Integer)tag);
        removeRoomAdmin(adminInfo);
      }
    }

    reportCancelAdminClicked(zt_str1);
  }

  private void reportCancelAdminClicked(int zt_str1) {
    adapter.getReporter().newTask()
        .setPage("room_page")
        .setPageDesc("直播间")
        .setModule("manager_list")
        .setModuleDesc("管理员名单")
        .setActType("click")
        .setActTypeDesc("管理员名单按钮点击一次")
        .addKeyValue("zt_str1", zt_str1)
        .send();
  }

  protected void removeRoomAdmin(final SimpleRoomAdminInfo adminInfo) {
    adapter.getLogger().i(TAG, "removeRoomAdmin ---- room id is " + mRoomId);
    if (adminInfo == null) {
      adapter.getLogger().e(TAG, "removeRoomAdmin ---- CachedData is null, just return");
      return;
    }

    // The request is asynchronous; both callbacks check mRelease before touching the list or
    // showing a toast.
    adapter.cancelCurrentRoomAdmin(adminInfo.uid, new RoomAdminListAdapter.CancelAdminCallback() {

      @Override
      public void onSuccess(long uid, long count) {
        adapter.getLogger().i(TAG, "removeRoomAdmin onSuccess, uid = " + adminInfo.uid);
        if (mRelease) {
          adapter.getLogger().i(TAG, "removeRoomAdmin adpter has released");
          return;
        }
        // The loop stops right after the first match, because continuing a for-each loop over an
        // ArrayList after removing from it would throw ConcurrentModificationException. The
        // callback then gets the new local size and the count returned by the service.
        for (SimpleRoomAdminInfo cached : mData) {
          if (cached.uid == uid) {
            mData.remove(cached);
            notifyDataSetChanged();
            if (mDataChangedCallback != null) {
              mDataChangedCallback.onAdapterDataChanged(mData.size(), count);
            }
            break;
          }
        }
        adapter.getToast().showToast("已取消管理员", 2);
      }

      @Override
      public void onFail(boolean isTimeout, int code, String msg) {
        adapter.getLogger().i(TAG, "removeRoomAdmin onFail, uid = " + adminInfo.uid);
        if (mRelease) {
          adapter.getLogger().i(TAG, "setAdminCallback adpter has released");
          return;
        }
        adapter.getToast().showToast("取消管理员失败", 1);
      }
    });
  }

  public static class RoomAdminItemViewHolder {
    public CircleImageView avatar;
    public String mFaceUrl;
    public TextView title;
    public TextView actionText;

    public RoomAdminItemViewHolder(CircleImageView avatar, TextView title, TextView actionText) {
      this.avatar = avatar;
      this.title = title;
      this.actionText = actionText;
    }
  }

  /**
   * Implemented by the dialog to update its count line and empty view; count is the number of rows
   * now held and estimateCount the total reported by the service.
   */
  public interface AdapterDataChangedCallback {
    void onAdapterDataChanged(int count, long estimateCount);
  }

}
