/*
 * Shows the device's media albums and routes either an album pick or a camera capture back to the
 * caller. Callers set the static mode, listener and output URI before launch. In head-photo mode
 * the system camera starts at once. onStart loads albums off the main thread into the list.
 * Tapping an album forwards the current intent, plus the album id and name, to PhotoListActivity.
 * onActivityResult hands the returned data to the static listener when a mode and listener are
 * set; otherwise it passes the data up with setResult and finishes. onDestroy puts the mode back
 * to none.
 */
package com.tencent.ilivesdk.photocomponent.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.ilive.actionbar.CommonTitleActivity;
import com.tencent.ilivesdk.albumcomponent.R;
import com.tencent.ilivesdk.photocomponent.PhotoComponentManager;
import com.tencent.ilivesdk.photocomponent.album.AlbumInfo;
import com.tencent.ilivesdk.photocomponent.album.AlbumListAdapter;
import com.tencent.ilivesdk.photocomponent.album.AlbumListHelper;
import com.tencent.ilivesdk.photocomponent.album.MediaFileFilter;

import java.util.List;

/**
 * 相册列表界面
 */
public class AlbumListActivity extends CommonTitleActivity {
    private static final String TAG = "AlbumListActivity";

    private static final int REQUEST_CODE_SELECT_PHOTO = 0x65;// 从本地选图片
    private static final int REQUEST_CODE_TAKE_HEAD_PHOTO = 0x66;// 拍照
    private static final int REQUEST_CODE_TAKE_ALBUM_PHOTO = 0x67;// 从相册里面拍照
    private static final int REQUEST_CODE_EDIT_PHOTO = 0x68;// 裁剪图片
    private static final int REQUEST_CODE_NONE = -1;// 没有操作
    /**
     * Static, so it holds across instances. It is set through setPhotoSelectState before launch
     * and reset in onDestroy.
     */
    private static int sPhotoSelectCode = REQUEST_CODE_NONE;
    private static OnPhotoSelectListener sPhotoSelectListener;
    /**
     * Where the camera writes the captured image; it is granted to each app that can handle the
     * capture intent.
     */
    private static Uri sPhotoUrl;

    AlbumListAdapter mListAdapter;
    ListView mListView;

    /**
     * Ordinal passed to MediaFileFilter.filterOfOrdinal to choose the filter for the album query.
     */
    private int mShowMediaType = 1;

    private AsyncTask<Object, Object, List<AlbumInfo>> mQueryAlbumTask;

    public interface OnPhotoSelectListener {
        void onSelectAlbum(Activity activity, Intent data);

        void onTakePhoto(Activity activity, Intent data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera is launched before the layout is built, so the album list still loads behind
        // it.
        if (sPhotoSelectCode == REQUEST_CODE_TAKE_HEAD_PHOTO) {
            startTakePhotoActivity(); // 直接启动系统照相页面
        }
        setContentView(R.layout.activity_albumlist);
        initActionBar();
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check runs the query once per instance, even though onStart repeats after
        // returning from the camera or the photo list.
        if (mQueryAlbumTask == null) {

            mQueryAlbumTask = new QueryAlbumTask();
            mQueryAlbumTask.execute();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent because the album click forwards getIntent() with its extras.
        setIntent(intent);
    }

    /* 初始化标题 */
    private void initActionBar() {
        setTitleLayoutVisibility(View.VISIBLE);
        setTitleBackgroundColor(getResources().getColor(R.color.half_transparent));
        setTitle(getString(R.string.od_title_album_list));
        setTitleColor(Color.WHITE);
        setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        setTitleVisibility(View.VISIBLE);
        setSubTitleVisibility(View.GONE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    private void initUI() {
        mListAdapter = new AlbumListAdapter(this);
        mListView = (ListView) findViewById(R.id.album_list);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AlbumListItemClickListener());

        // API 9 以上就不要用阴影
        if (Build.VERSION.SDK_INT > 8) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on resultCode, not requestCode, so camera and photo-list results are handled
        // the same way.
        switch (resultCode) {
            case RESULT_OK:
                // With a listener and a mode set, the listener gets the data and this activity
                // stays open. Example: TAKE_HEAD_PHOTO calls onTakePhoto(this, data) without
                // finishing. A mode other than SELECT_PHOTO or TAKE_HEAD_PHOTO falls through both
                // branches and does nothing.
                if (sPhotoSelectCode != REQUEST_CODE_NONE && sPhotoSelectListener != null) {
                    if (sPhotoSelectCode == REQUEST_CODE_SELECT_PHOTO) {
                        sPhotoSelectListener.onSelectAlbum(this, data);
                    } else if (sPhotoSelectCode == REQUEST_CODE_TAKE_HEAD_PHOTO) {
                        sPhotoSelectListener.onTakePhoto(this, data);
                    }
                } else {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case RESULT_CANCELED:
                finish();
                break;
            // A child result of 2, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0), is
            // passed on to the caller as RESULT_CANCELED.
            case 2:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        removeAllView();
        // Only the mode is reset; the listener and the photo URI keep their values.
        resetPhotoSelectState();
        super.onDestroy();
    }

    private void removeAllView() {
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        root.removeAllViews();
    }

    private void startTakePhotoActivity() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intentCamera,
                PackageManager.MATCH_DEFAULT_ONLY);
        // Every activity that matches the capture intent gets read and write permission on the
        // output URI, so whichever camera app handles it can write the file.
        for (ResolveInfo resolveInfo : resInfoList) {
            grantUriPermission(resolveInfo.activityInfo.packageName, sPhotoUrl,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, sPhotoUrl);
        startActivityForResult(intentCamera, REQUEST_CODE_TAKE_HEAD_PHOTO);
    }

    private class AlbumListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            AlbumInfo album = mListAdapter.getItem(position);
            // Null items, albums with no media files and albums with blank names are rejected with
            // a toast and not opened.
            if (album == null || album.mMediaFileCount <= 0 || TextUtils.isEmpty(album.name)) {
                PhotoComponentManager.getInstance().getToast().showToast("没有这个相册");
                return;
            }

            // Reuses this activity's own intent so the caller's extras reach PhotoListActivity
            // along with the album id and name. setClass retargets it, and its result comes back
            // through onActivityResult.
            Intent intent = getIntent();
            intent.putExtra("ALBUM_ID", album._id);
            intent.putExtra("ALBUM_NAME", album.name);
            intent.setClass(AlbumListActivity.this, PhotoListActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    /* 相册列表 */
    private class QueryAlbumTask extends AsyncTask<Object, Object, List<AlbumInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // do nothing
        }

        @Override
        protected List<AlbumInfo> doInBackground(Object... params) {
            return queryAlbums(params);
        }

        @Override
        protected void onPostExecute(List<AlbumInfo> albums) {
            showAlbums(albums);
        }

        protected List<AlbumInfo> queryAlbums(Object... params) {
            // Runs on the background thread. The value 100 is passed to queryAlbumList unchanged.
            final AlbumListHelper album = new AlbumListHelper(AlbumListActivity.this, MediaFileFilter.filterOfOrdinal(mShowMediaType));
            return album.queryAlbumList(100);
        }

        protected void showAlbums(List<AlbumInfo> albums) {
            mListAdapter.setData(albums);
            // The adapter is set again after setData, then notified so the list redraws.
            mListView.setAdapter(mListAdapter);
            mListAdapter.notifyDataSetChanged();
        }
    }

    public static void setPhotoSelectListener(OnPhotoSelectListener listener) {
        sPhotoSelectListener = listener;
    }

    public static void setPhotoSelectState(int state) {
        sPhotoSelectCode = state;
    }

    public static void setPhotoUrl(Uri url) {
        sPhotoUrl = url;
    }

    public static void resetPhotoSelectState() {
        sPhotoSelectCode = REQUEST_CODE_NONE;
    }
}
