/*
 * Presents a bottom-anchored list menu as a DialogFragment, optionally headed by the nickname and
 * avatar of a target user. The caller runs init, setMenuItems and setMenuClickListener before
 * show. onCreateView binds mItems to the inner SlidingAdapter and wires item and cancel taps to
 * the listener, after which the dialog closes. It also starts an asynchronous user lookup through
 * the SupervisionMenuAdapter. onResume sizes the window, and onDismiss drops the listener and the
 * list adapter.
 */
package com.tencent.ilive.supervisionmenucomponent.widget;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.supervisionmenucomponent_interface.SupervisionMenuAdapter;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuClickListener;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuItem;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.TargetUserInfo;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.supervisionmenucomponent.R;

import java.util.ArrayList;
import java.util.List;

public class SlidingDialog extends DialogFragment implements UIView {

    /**
     * 使用该弹层时需要先调用init方法
     */
    public void init(SupervisionMenuAdapter adapter, long targetUid) {
        // Both values are read in onCreateView through updateTargetUserInfo, so they must be set
        // before the dialog is shown.
        mInterfaceAdapter = adapter;
        mTargetUid = targetUid;
    }

    /**
     * Shared by all instances: the default head image is used for empty, loading and failed URLs,
     * with a 200 ms fade-in and RGB_565 bitmaps cached in memory and on disk.
     */
    protected static final DisplayImageOptions iconOpion = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.ilive_default_head_img)
            .showImageOnLoading(R.drawable.ilive_default_head_img)
            .showImageOnFail(R.drawable.ilive_default_head_img)
            .displayer(new FadeInBitmapDisplayer(200))
            .build();

    private static final String TAG = "SlidingDialog";
    protected SupervisionMenuAdapter mInterfaceAdapter;
    protected SlidingMenuClickListener mMenuClickListener;
    protected SlidingAdapter mAdapter = null;
    protected ListView mListView;
    protected TextView mNickTv;
    protected CircleImageView mHeadImg;
    protected LinearLayout mUserInfoLly;
    /**
     * Starts empty; setMenuItems replaces the list by reference, and both the adapter and the
     * click handler index into whichever list is current.
     */
    protected List<SlidingMenuItem> mItems = new ArrayList<SlidingMenuItem>();
    protected String mDialogTitle;
    protected long mTargetUid;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created here so it exists before onCreateView attaches it to the list.
        mAdapter = new SlidingAdapter();
    }

    public void setMenuClickListener(SlidingMenuClickListener mMenuClickListener) {
        this.mMenuClickListener = mMenuClickListener;
    }

    public void setMenuItems(List<SlidingMenuItem> items){
        mItems = items;
    }

    public void setDialogTitle(String title) {
        this.mDialogTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_sliding, container, false);
        mHeadImg = v.findViewById(R.id.img_head);
        mUserInfoLly = v.findViewById(R.id.lly_target_info);
        mNickTv = v.findViewById(R.id.tv_nick);
        //初始化控件
        mListView = (ListView) v.findViewById(R.id.dialog_listview);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        // 设置过度滑动的模式为始终不滑动
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The title view stays in its layout default state unless a non-empty title was set before
        // the view is created.
        if (!TextUtils.isEmpty(mDialogTitle)) {
            TextView title = (TextView) v.findViewById(R.id.title);
            title.setVisibility(View.VISIBLE);
            title.setText(mDialogTitle);
        }
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMenuClickListener != null) {
                    // The list position indexes mItems directly, so the adapter rows and this
                    // lookup must stay on the same list.
                    mMenuClickListener.onMenuItemClick(mItems.get(position));
                }
                // Every item tap closes the menu after the listener runs, whether or not a
                // listener is set.
                closeDialog();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mMenuClickListener != null) {
                    mMenuClickListener.onCancelItemClick();
                }
                closeDialog();
            }
        });
        //设置dialog的样式
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            // Sets a transparent window background, a 40% dim, custom animations and cancel on tap
            // outside; this is skipped if there is no dialog window.
            this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            this.getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
            this.getDialog().setCanceledOnTouchOutside(true);
            this.getDialog().getWindow().setDimAmount((float) 0.4);
        }
        //更新目标用户信息
        updateTargetUserInfo();
        return v;
    }

    private void updateTargetUserInfo() {
        // Non-positive uids, such as the 0 passed by the short overload of showSupervisionMenu,
        // skip the lookup and leave the user header as the layout defines it.
        if (mTargetUid <= 0) return;
        mInterfaceAdapter.QueryTargetUserInfo(mTargetUid, new SupervisionMenuAdapter.OnQueryTargetUserInfoCallback() {
            @Override
            public void onSuccess(TargetUserInfo targetUserInfo) {
                // Ignores empty results and results that arrive before the header views are bound.
                if (targetUserInfo == null || mUserInfoLly == null) return;
                // Drops a reply for a different uid, so an answer about another user cannot
                // overwrite this header.
                if (targetUserInfo.uid != mTargetUid) return;
                mInterfaceAdapter.getLogger().i(TAG, "updateTargetUserInfo-> onSuccess-> uid=" + targetUserInfo.uid + ", nick=" + targetUserInfo.nick + ", headUrl=" + targetUserInfo.headUrl);
                //更新用户信息
                mNickTv.setText(targetUserInfo.nick);
                mInterfaceAdapter.getImageLoader().displayImage(targetUserInfo.headUrl, mHeadImg, iconOpion);
                //显示用户信息
                mUserInfoLly.setVisibility(View.VISIBLE);
                mHeadImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                if (mInterfaceAdapter == null) return;
                mInterfaceAdapter
                        .getLogger()
                        .e(TAG, "updateTargetUserInfo-> onFail-> isTimeOut=" + isTimeout + ", errCode=" + errCode + ", errMsg=" + errMsg);
                // A failed lookup hides both the header row and the avatar.
                mUserInfoLly.setVisibility(View.GONE);
                mHeadImg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops the click listener so no tap after dismissal reaches the caller, and releases the
        // list adapter.
        mMenuClickListener = null;
        mAdapter = null;
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Any exception from the superclass dismissal is swallowed, so it does not propagate out
        // of onDismiss.
        try {
            super.onDismiss(dialog);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onResume() {
        //设置宽度
        super.onResume();
        // Window sizing applies only when the fragment is shown as a dialog.
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            Display d = window.getWindowManager().getDefaultDisplay();
            int width = d.getWidth();
            int height = d.getHeight();
            int lp = ViewGroup.LayoutParams.WRAP_CONTENT;

            // The width is the shorter display side, so the menu keeps the same width in either
            // orientation: a 1080x2340 display gives 1080, and the same display rotated to
            // 2340x1080 still gives 1080.
            if (width < height) {
                lp = width;
            } else {
                lp = height;
            }

            window.setLayout(lp, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Anchors the menu to the bottom edge, with a height that wraps its content.
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Dismisses through the Dialog object and swallows any exception the dismissal throws.
     */
    private void closeDialog() {
        if (getDialog() != null) {
            try {
                getDialog().dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adapter over the enclosing dialog's mItems; it reads the field on every call, so it reflects
     * whichever list is current.
     */
    public class SlidingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }


        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            return position < mItems.size() ? mItems.get(position) : null;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView item;

            // Each row is a fresh centered TextView, 50 dp high and as wide as the list, that
            // shows the item's mMenuTitle.
            item = new TextView(mListView.getContext());
            item.setWidth(parent.getWidth());
            item.setHeight(UIUtil.dp2px(mListView.getContext(), 50));
            item.setText(mItems.get(position).mMenuTitle);
            item.setTextSize(16);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            // The title also serves as the accessibility description.
            item.setContentDescription(mItems.get(position).mMenuTitle);
            return item;
        }
    }

}
