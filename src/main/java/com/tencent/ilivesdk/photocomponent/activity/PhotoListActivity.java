/*
 * Shows the images of one album in a three-column grid and lets the user pick up to a maximum
 * number of them, then returns the chosen file paths to the caller. onCreate reads the album and
 * the prior selection from the launching intent, sizes the grid and attaches an empty adapter.
 * onStart starts a background query once; the query loads the album's media, drops stale selected
 * paths and marks each item's selectStatus (1 selected, 2 not). Taps toggle that status and the
 * shared mSelectedPhotoList, and jump2AlbumPage writes the list back into the intent before
 * finishing.
 */
package com.tencent.ilivesdk.photocomponent.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.ilive.actionbar.CommonTitleActivity;
import com.tencent.ilivesdk.albumcomponent.R;
import com.tencent.ilivesdk.photocomponent.PhotoComponentManager;
import com.tencent.ilivesdk.photocomponent.album.AlbumUtil;
import com.tencent.ilivesdk.photocomponent.album.LocalMediaInfo;
import com.tencent.ilivesdk.photocomponent.album.MediaFileFilter;
import com.tencent.ilivesdk.photocomponent.album.MimeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片列表页面
 */
public class PhotoListActivity extends CommonTitleActivity {

    private final static String TAG = "PhotoListActivity";

    /**
     * Custom result code (value 2) sent when the user leaves through the cancel button; the caller
     * can tell it apart from Activity.RESULT_OK.
     */
    public static final int RESULT_BACK_TO_PROFILE = 0x0002;

    //显示文字
    private TextView mLeftTextView;
    private TextView mCenterTextView;
    private TextView mRightTextView;

    private Button mConfirmBtn;

    //异步查询图片列表
    private AsyncTask<Object, Object, List<LocalMediaInfo>> mQueryPhotoTask;
    /**
     * Created in initUI; the click listener and the query task both reach the item list only
     * through it.
     */
    private PhotoListAdapter mPhotoListAdapter = null;

    private GridView mGridView;//图片列表
    private static final int COLUMN_COUNT = 3;
    /**
     * Set once in initGridViewConfig; every cell is given exactly this width and height, so cells
     * are square.
     */
    int mImageWidth;//图片宽
    int mImageHeight;//图片高
    private int mHorizontalSpacing;//水平间距
    private int mVerticalSpacing;//垂直间距
    private int mEdgePadding;//边界间距
    private int mItemPadding;//item间距
    /**
     * Written as a side effect of each dp2px call rather than read once at startup.
     */
    private float mDensity;//像素密度

    private String mAlbumName;//相册名称
    private String mAlbumId;//相册id

    //选取的图片列表
    private ArrayList<String> mSelectedPhotoList;

    //显示的媒体类型
    private int mShowMediaType = 1;

    //最多能选的照片数据
    private int mMaxSelectNum = 0;

    /*与媒体类型关联的mime*/
    private static final HashMap<String, Integer> MEDIA_TYPE_MAPS = new HashMap<String, Integer>();

    static {
        MEDIA_TYPE_MAPS.put("image", 0);
    }

    /**
     * Count of entries in MEDIA_TYPE_MAPS, which is 1 here; the adapter reports it as the number
     * of view types, matching the single type 0 that getItemViewType returns.
     */
    private static final int MEDIA_TYPE_COUNT = MEDIA_TYPE_MAPS.size();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photolist_view);

        // Must run before initActionBar, which titles the bar with mAlbumName, and before initUI,
        // which checks mMaxSelectNum.
        initData();

        initActionBar();

        // Computes mImageWidth, which initUI then hands to the grid as the column width.
        initGridViewConfig();//初始化GridView配置

        initUI();
    }


    @Override
    protected void onStart() {
        super.onStart();

        //开始查找图片任务
        if (mQueryPhotoTask == null) {
            mQueryPhotoTask = new QueryPhotoTask();
            mQueryPhotoTask.execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //将所有的View移除
        removeAllView();
        super.onDestroy();
    }

    private void removeAllView() {
        ((ViewGroup) findViewById(android.R.id.content)).removeAllViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initData(){
        Intent intent = getIntent();
        mAlbumName = intent.getStringExtra("ALBUM_NAME");
        mAlbumId = intent.getStringExtra("ALBUM_ID");
        mMaxSelectNum = intent.getIntExtra("MAX_SELECT_PHOTO", 0);
        // The prior selection is passed in under the same key that jump2AlbumPage writes back, so
        // reopening the page restores the earlier picks.
        mSelectedPhotoList = intent.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
        if(mSelectedPhotoList == null){
            // Falls back to an empty list so later add, remove and size calls need no null checks.
            mSelectedPhotoList = new ArrayList<>();
        }
    }

    /**
     * init action bar
     */
    private void initActionBar() {

        setTitleLayoutVisibility(View.VISIBLE);

        setTitleBackgroundColor(getResources().getColor(R.color.half_transparent));

        //中间标题按钮
        setTitle(mAlbumName);
        setTitleColor(Color.WHITE);
        setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        setTitleVisibility(View.VISIBLE);
        setSubTitleVisibility(View.GONE);
        setLeftButtonVisibility(View.VISIBLE);

        //右标题按钮
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonText(R.string.od_title_cancel);

        if(getActionBar()!= null){
            // The page uses its own title layout, so the platform action bar is hidden if present.
            getActionBar().hide();
        }
    }


    @Override
    protected void onRightButtonClick(){
        super.onRightButtonClick();
        // The right button reads as cancel; it finishes with RESULT_BACK_TO_PROFILE instead of
        // RESULT_OK.
        jump2AlbumPage(false);
    }

    public int dp2px(float dp) {
        mDensity = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: with density 2.75, 1dp gives 2.75 + 0.5 = 3.25, truncated
        // to 3.
        return (int) (dp * mDensity + 0.5f);
    }

    private void initGridViewConfig() {
        final Resources res = getResources();
        int w = res.getDisplayMetrics().widthPixels;
        mEdgePadding = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_edge_padding);
        mHorizontalSpacing = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_horizontal_spacing);
        mVerticalSpacing = res.getDimensionPixelSize(R.dimen.new_photo_list_cell_vertical_spacing);
        mItemPadding = dp2px(1);
        // Divides what is left after both edge paddings and the two gaps between three columns;
        // e.g. width 1080, edge 6, spacing 3 gives (1080 - 12 - 6) / 3 = 354.
        mImageWidth = (w - mEdgePadding * 2 - mHorizontalSpacing * (COLUMN_COUNT - 1)) / COLUMN_COUNT;
        mImageHeight = mImageWidth;
    }


    private void initUI() {
        mGridView = (GridView) findViewById(R.id.photo_list_gv);
        mGridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mGridView.setNumColumns(COLUMN_COUNT);
        mGridView.setColumnWidth(mImageWidth);
        mGridView.setHorizontalSpacing(mHorizontalSpacing);
        mGridView.setVerticalSpacing(mVerticalSpacing);
        // Only left and right padding are replaced, so the grid's edges match the edge padding
        // used in the width formula; top and bottom keep the layout's values.
        mGridView.setPadding(mEdgePadding, mGridView.getPaddingTop(), mEdgePadding,
                mGridView.getPaddingBottom());
        mGridView.setOnItemClickListener(mPhotoListItemClickListener);

        mPhotoListAdapter = new PhotoListAdapter();
        mGridView.setAdapter(mPhotoListAdapter);
        mConfirmBtn = (Button) findViewById(R.id.send_btn);

        //如果只选择一张,就不显示确定按钮
        if(mMaxSelectNum == 1){
            mConfirmBtn.setVisibility(View.GONE);
        }else{
            //点击确定后返回选择结果
            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump2AlbumPage(true);
                }
            });
        }
    }


    /**
     * 获取Image的显示属性
     */
    private DisplayImageOptions getPicOpt(int defDrawableId) {
        // The same placeholder shows while loading, for an empty URI and on failure; images are
        // cached in memory only, and EXIF data such as orientation is taken into account.
        return new DisplayImageOptions.Builder().showImageOnLoading(defDrawableId)
                .showImageForEmptyUri(defDrawableId)
                .showImageOnFail(defDrawableId)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
    }

    /**
     * 图片列表界面item点击事件
     */
    private AdapterView.OnItemClickListener mPhotoListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The adapter item and the tapped cell are updated together, so the cell changes at
            // once without a full redraw.
            LocalMediaInfo info = mPhotoListAdapter.getInfo(position);

            ImageView imageView = (ImageView) v.findViewById(R.id.photo_select_item_selected_color_iv);
            ImageView selectedImageView = (ImageView) v.findViewById(R.id.photo_select_item_selected_icon_iv);

            // Any status other than 2 counts as selected, so the tap deselects it.
            if (info.selectStatus == 2) {//如果没被选中

                // addPhoto returns false when the limit is reached; the cell then stays unmarked
                // and only the button is refreshed.
                if (addPhoto(position, info)) {
                    //如果只选择一张直接跳转到专辑界面
                    if (mMaxSelectNum == 1) {
                        jump2AlbumPage(true);
                    } else {
                        selectedImageView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        //去掉背景
                        if (v.getBackground() != null) v.setBackgroundDrawable(null);
                    }
                }
            } else {
                removePhoto(position, info);
                selectedImageView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.INVISIBLE);
                if (v.getBackground() != null) v.setBackgroundDrawable(null);
            }


            // Runs after every tap so the button's count and enabled state follow
            // mSelectedPhotoList.
            updateButton();//更新确定按钮
        }

    };

    /**
     * 更新确定按钮的文字和可用状态
     */
    private void updateButton() {
        int imageSize = mSelectedPhotoList.size();
        boolean hasSelectedPhoto = (imageSize > 0);//是否有选择图片

        //更新
        String text = hasSelectedPhoto ? "\u786e\u5b9a(" + mSelectedPhotoList.size() + ")" : "\u786e\u5b9a";
        mConfirmBtn.setText(text);
        // Disabled while nothing is picked, so confirming always returns at least one path.
        mConfirmBtn.setEnabled(hasSelectedPhoto);

    }

    /**
     * 跳转到专辑界面
     */
    private void jump2AlbumPage(boolean isResultOk) {
        // Reuses the launching intent, so the result carries the original extras along with the
        // updated path list under the same key.
        Intent intent = getIntent();
        intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", mSelectedPhotoList);

        if (isResultOk) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            // The cancel result is set without the intent, so the path list put into it above is
            // not returned in this case.
            setResult(RESULT_BACK_TO_PROFILE);
        }
        finish();
    }

    /**
     * 加入一张图片
     */
    private boolean addPhoto(int index, LocalMediaInfo info) {
        //加入前先判断是否已经达到上限
        if (mSelectedPhotoList.size() >= mMaxSelectNum) {
            PhotoComponentManager.getInstance().getToast().showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e9" + mMaxSelectNum + "\u5f20\u56fe\u7247");
            return false;
        }

        //记录选中状态
        info.selectStatus = 1;
        mPhotoListAdapter.setInfo(index, info);

        // Paths are added in tap order, which is the order they are returned in.
        mSelectedPhotoList.add(info.path);
        return true;
    }

    /**
     * 移除一张图片
     */
    private void removePhoto(int index, LocalMediaInfo info) {
        //移除状态是 未选中
        info.selectStatus = 2;
        mPhotoListAdapter.setInfo(index, info);
        // Removes by path (the first equal entry), not by grid position.
        mSelectedPhotoList.remove(info.path);
    }


    /**
     * View holder for one grid cell, stored as the cell's tag so recycled cells skip findViewById.
     */
    private class Holder {
        ImageView imageView;
        ImageView selectedColorView;
        ImageView selectedIconView;
    }

    /**
     * photolist界面的适配器 每个item是一张图片
     */
    private class PhotoListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ColorDrawable loadingBackground = new ColorDrawable(0x22000000);
        /**
         * Filled only through setItems and changed in place by setInfo; positions match grid
         * positions.
         */
        private ArrayList<LocalMediaInfo> items;
        private Resources resources;
        private Drawable defaultDrawable;

        public PhotoListAdapter() {
            items = new ArrayList<LocalMediaInfo>();
            inflater = getLayoutInflater();
            resources = getResources();
            defaultDrawable = resources.getDrawable(R.drawable.photolist_defaultphoto);
        }

        public LocalMediaInfo getInfo(int index) {
            return items.get(index);
        }

        @Override
        public int getItemViewType(int position) {
            LocalMediaInfo info = items.get(position);

            MimeHelper.getMimeType(info.mMimeType);

            //默认
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            //返回有几类的视图类型
            return MEDIA_TYPE_COUNT;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getInfo(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Type 0, the only type returned, is bound by bindItemView; any other type would return
         * the recycled view unchanged.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int type = this.getItemViewType(i);

            View rowView;
            switch (type) {
                case 0: {
                    rowView = bindItemView(i, view);
                    break;
                }
                default: {
                    rowView = view;
                }
            }

            return rowView;
        }


        public void setInfo(int index, LocalMediaInfo result) {
            // Replaces the entry at a position; the click handlers pass in the same object they
            // just changed.
            items.set(index, result);
        }

        public void setItems(List<LocalMediaInfo> newItems) {
            // Clears first, so a null or empty list leaves the grid empty rather than keeping old
            // items.
            items.clear();
            if (newItems != null && newItems.size() != 0) {
                items.addAll(newItems);
            }
        }

        private View bindItemView(int index, View view) {
            Holder holder;

            // A null view means no recycled cell is available, so a new one is inflated and its
            // holder is built once.
            if (view == null) {
                holder = new Holder();
                view = inflater.inflate(R.layout.layout_photo_select_item, null);
                holder.imageView = (ImageView) view.findViewById(R.id.photo_select_item_photo_iv);
                holder.selectedColorView = (ImageView) view.findViewById(R.id.photo_select_item_selected_color_iv);
                holder.selectedIconView = (ImageView) view.findViewById(R.id.photo_select_item_selected_icon_iv);

                holder.imageView.setAdjustViewBounds(false);

                //图片定长
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(mImageWidth, mImageHeight);
                view.setLayoutParams(layoutParams);
                view.setTag(holder);

            } else {
                holder = (Holder) view.getTag();
            }

            LocalMediaInfo info = getInfo(index);

            String file = "file://" + info.path;

            PhotoComponentManager.getInstance().imageLoader().displayImage(file, holder.imageView, getPicOpt(R.drawable.photolist_defaultphoto));

            //该图片是否被选择
            if (getInfo(index).selectStatus == 1) {
                holder.selectedColorView.setVisibility(View.VISIBLE);
                holder.selectedIconView.setVisibility(View.VISIBLE);

                //去掉背景
                if (view.getBackground() != null) view.setBackgroundDrawable(null);
            } else {
                holder.selectedColorView.setVisibility(View.INVISIBLE);
                holder.selectedIconView.setVisibility(View.INVISIBLE);
                if (view.getBackground() != null) view.setBackgroundDrawable(null);
            }
            return view;
        }

    }


    /**
     * 查询图片的任务
     */
    private class QueryPhotoTask extends AsyncTask<Object, Object, List<LocalMediaInfo>> {
        @Override
        protected List<LocalMediaInfo> doInBackground(Object... params) {
            // Runs off the main thread; the list it returns is passed to onPostExecute on the main
            // thread.
            List<LocalMediaInfo> result = queryAlbumPhotos(params);
            return result;
        }

        @Override
        protected void onPostExecute(List<LocalMediaInfo> result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        //in work thread
        protected List<LocalMediaInfo> queryAlbumPhotos(Object... params) {
            //1.获取所有的LocalMediaInfo
            List<LocalMediaInfo> photoList = AlbumUtil.getAlbumMedias(PhotoListActivity.this, mAlbumId, mAlbumName,
                    MediaFileFilter.filterOfOrdinal(mShowMediaType));

            if (photoList == null) {
                Log.d(TAG, "photoList is null");
                return null;
            }

            //2.删除掉不存在的图片
            if (mSelectedPhotoList != null && mSelectedPhotoList.size() != 0) {
                // Stepping i back after a removal rechecks the same index, which now holds the
                // next path.
                for (int i = 0; i < mSelectedPhotoList.size(); i++) {
                    String path = mSelectedPhotoList.get(i);
                    File file = new File(path);
                    if (!file.exists()) {
                        mSelectedPhotoList.remove(i);
                        i--;
                    }
                }
            }


            //3.标记已经选择的图片
            for (int i = 0; i < photoList.size(); i++) {
                LocalMediaInfo info = photoList.get(i);
                if (info.path != null) {
                    // Status 1 marks items already picked, for example picks passed in from an
                    // earlier visit, so they render checked.
                    if (mSelectedPhotoList.contains(info.path)) {
                        info.selectStatus = 1;
                    } else {
                        info.selectStatus = 2;
                    }
                }
            }

            return photoList;
        }

        //back to main work
        protected void showResult(List<LocalMediaInfo> result) {
            //查询出来的图片为空,提示没有媒体文件
            if (result == null) {
                // A null result is treated like an empty album, but the button is refreshed before
                // the grid in this branch.
                mPhotoListAdapter.setItems(new ArrayList<LocalMediaInfo>());
                updateButton();//更新显示按键
                mPhotoListAdapter.notifyDataSetChanged();
                PhotoComponentManager.getInstance().getToast().showToast("\u6682\u65e0\u5a92\u4f53\u6587\u4ef6");
                return;
            }
            // Applied before the emptiness check so an empty result still clears the grid.
            mPhotoListAdapter.setItems(result);

            //查询出来的图片结果为空
            if (result.isEmpty()) {
                PhotoComponentManager.getInstance().getToast().showToast("\u6682\u65e0\u5a92\u4f53\u6587\u4ef6");
            }

            mPhotoListAdapter.notifyDataSetChanged();//通知UI更新
            // Runs last so the button's count matches the selection after stale paths were dropped
            // during the query.
            updateButton();//更新显示按键
        }
    }

}
