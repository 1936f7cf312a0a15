/*
 * Builds the album list for a photo and video picker from the Android MediaStore. Image buckets
 * and video buckets are each queried as one row per bucket, with a cover item and a file count.
 * compact then merges them into one list ordered by cover date, moves camera folders to the front
 * and puts a "recent" pseudo-album at index 0. queryAlbumList drives the whole flow and stores the
 * merged result in the shared mDataInfos list. With a positive limit, it then either re-runs as a
 * full load or swaps the placeholder recent album for a real one.
 */
package com.tencent.ilivesdk.photocomponent.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.falco.utils.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AlbumListHelper {
    private static final String            TAG                       = "AlbumListHelper";
    private static final ColorDrawable     COLOR_DRAWABLE            = new ColorDrawable(0x80555555);
    /**
     * Minimum pixel size for the recent album: an image is kept only if its width or its height
     * reaches this value.
     */
    private static final int               LIMIT_SIZE                = 200;

    /**
     * Maximum number of items gathered for the recent album.
     */
    private static final int               LIMIT_COUNT               = 100;
    /**
     * Sentinel limit meaning "load every album". With it, compact builds the real recent album and
     * queryAlbumList skips its follow-up step.
     */
    private static final int               LOAD_LIMIT_ALL_ALBUM      = -1;

    /**
     * Highest _ID first, so the most recently inserted images come first.
     */
    private static final String            IMAGE_ORDER_BY            = MediaStore.Images.Media._ID + " DESC";
    private static final String            BUCKET_ORDER_BY           = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
    /**
     * The content provider wraps the selection in parentheses, so the injected ")" closes the
     * WHERE clause and "GROUP BY (1" groups by the first projected column, BUCKET_ID, giving one
     * row per bucket.
     */
    private static final String            BUCKET_SELECTION          = "_size>0 and (mime_type='image/jpeg' or mime_type='image/gif' or mime_type='image/bmp' "
                                                                       + "or mime_type='image/png')) GROUP BY (1";
    /**
     * Same grouping selection as BUCKET_SELECTION, with HEIC and HEIF added; queryImageBuckets
     * uses it from Android P on.
     */
    private static final String            BUCKET_SELECTION_P        = "_size>0 and (mime_type='image/jpeg' or mime_type='image/gif' or mime_type='image/bmp' "
                                                                       + "or mime_type='image/heic' or mime_type='image/heif' or mime_type='image/png')) GROUP BY (1";

    private static final String            VIDEO_BUCKET_ORDER_BY     = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
    /**
     * Only MP4 videos with non-zero size, grouped one row per bucket with the same parenthesis
     * injection.
     */
    private static final String            VIDEO_BUCKET_SELECTION    = "_size>0 and mime_type='video/mp4') GROUP BY (1";
    private static final String            VIDEO_ORDER_BY            = MediaStore.Video.Media._ID + " DESC";

    /**
     * Used with a GROUP BY selection: MAX(_id) picks the bucket's newest row, and COUNT(_data)
     * becomes the "count" alias read as the album's file count. SQLite takes the other bare
     * columns from the row that holds the MAX.
     */
    private static final String[] PROJECTION_BUCKET = {
            ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME, "MAX(" + MediaStore.Files.FileColumns._ID + ") as " + MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATE_MODIFIED, ImageColumns.DATA, ImageColumns.ORIENTATION, MediaStore.Files.FileColumns.MIME_TYPE, "COUNT(" + ImageColumns.DATA + ") as count"
    };

    /**
     * No aggregate columns: one row comes back per image, and queryImageBucketsByFileQ groups the
     * rows by bucket in Java.
     */
    private static final String[] PROJECTION_BUCKET_Q      = {
            ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_MODIFIED, ImageColumns.DATA
    };
    /**
     * WIDTH is only in the JELLY_BEAN+ projection. getImageList reads the width column only when
     * isJB is true, so the two checks must stay in step, or getColumnIndexOrThrow fails.
     */
    static       String[] columns = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new String[]{
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH,
    } : new String[]{
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.SIZE,
    };
    /**
     * Every column here is looked up with getColumnIndexOrThrow in getVideoList, so removing one
     * makes that method throw.
     */
    private static final String[] VIDEO_COLUMNS = new String[]{ MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE, };

    private static final String[] VIDEO_PROJECTION_BUCKET = {
            ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME, "MAX(" + MediaStore.Video.Media._ID + ") as " + MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE, "COUNT(" + ImageColumns.DATA + ") as count"
    };

    private Activity mActivity;
    private IMediaFilter mMediaFilter;
    /**
     * Shared result list. queryAlbumList fills it through postData and postRecentAlbum and returns
     * this same object, so each new query clears and refills a list the caller may still hold.
     */
    private List<AlbumInfo> mDataInfos = new ArrayList<>();

    public AlbumListHelper(Activity activity, IMediaFilter mediaFilter) {
        mActivity = activity;
        mMediaFilter = mediaFilter;
    }

    /**
     * Replaces the contents in place rather than the reference, so a list returned earlier stays
     * the live one; a null input just empties it.
     */
    private void setData(List<AlbumInfo> list) {
        mDataInfos.clear();
        if (null != list) {
            mDataInfos.addAll(list);
        }
    }

    private void postData(final List<AlbumInfo> list) {
        setData(list);
    }

    /**
     * Keeps at most one recent album at the head. An existing "$RecentAlbumId" entry at index 0 is
     * overwritten, otherwise the album is prepended. On an empty list the recent album becomes the
     * only entry.
     */
    private void addRecentAlbum(AlbumInfo recentAlbum) {
        if (null == mDataInfos) {
            return;
        }
        if (mDataInfos.isEmpty()) {
            mDataInfos.add(recentAlbum);
        } else {
            if (mDataInfos.get(0)._id.equals("$RecentAlbumId")) {
                mDataInfos.set(0, recentAlbum);
            } else {
                mDataInfos.add(0, recentAlbum);
            }
        }
    }

    private void postRecentAlbum(final AlbumInfo info) {
        addRecentAlbum(info);
    }

    /**
     * Returns one AlbumInfo per image bucket, with the newest image as cover and the grouped row
     * count. It returns null if the resolver gives no cursor, and a partial list (or null) if an
     * exception interrupts the read.
     */
    public List<AlbumInfo> queryImageBuckets(Context context, int limit, IMediaFilter mediaFilter) {
         Cursor cursor = null;
        List<AlbumInfo> infos = null;
        try {
            Uri uri;
            // A negative limit queries without a cap. Zero or more is passed as the URI's "limit"
            // query parameter, so a limit of 0 is still sent.
            if (limit < 0) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                Uri.Builder builder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon();
                builder.appendQueryParameter("limit",String.valueOf(limit));
                uri = builder.build();
            }
            // Both branches use PROJECTION_BUCKET. Only the MIME selection changes, adding HEIC
            // and HEIF from Android P on.
            cursor = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? context.getContentResolver().query(uri, PROJECTION_BUCKET,
                    BUCKET_SELECTION, null, BUCKET_ORDER_BY) : context.getContentResolver().query(uri, PROJECTION_BUCKET,
                    BUCKET_SELECTION_P, null, BUCKET_ORDER_BY);
            if (cursor == null) {
                return null;
            }

            infos = new LinkedList<AlbumInfo>();
            int bucket_id_index = cursor.getColumnIndex(ImageColumns.BUCKET_ID);
            int bucket_display_name_index = cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
            int _data_index = cursor.getColumnIndex(ImageColumns.DATA);

            int date_modified_index = cursor.getColumnIndex(ImageColumns.DATE_MODIFIED);
            int id_index = cursor.getColumnIndex(ImageColumns._ID);
            int orientation_index = cursor.getColumnIndex(ImageColumns.ORIENTATION);
            int mime_type = cursor.getColumnIndex(ImageColumns.MIME_TYPE);
            // "count" is the alias given to COUNT(_data) in PROJECTION_BUCKET.
            int count_index = cursor.getColumnIndex("count");

            while (cursor.moveToNext()) {
                String bucket_id = cursor.getString(bucket_id_index);
                String bucket_display_name = cursor.getString(bucket_display_name_index);
                // Buckets without an id or a display name are dropped, since the id is used to
                // match and merge buckets later.
                if (TextUtils.isEmpty(bucket_id) || TextUtils.isEmpty(bucket_display_name)) {
                    continue;
                }

                String _data = cursor.getString(_data_index);
                long modified = cursor.getLong(date_modified_index);

                AlbumInfo info = new AlbumInfo();
                info.name = bucket_display_name;
                info._id = bucket_id;
                info.coverDate = modified;
                LocalMediaInfo localMediaInfo = info.mCoverInfo;
                localMediaInfo.path = _data;
                localMediaInfo._id = cursor.getLong(id_index);
                localMediaInfo.modifiedDate = modified;
                localMediaInfo.orientation = cursor.getInt(orientation_index);
                localMediaInfo.mMimeType = cursor.getString(mime_type);

                info.mMediaFileCount = cursor.getInt(count_index);
                infos.add(info);
            }
            // The cursor is still closed by the finally block before the list reaches the caller.
            return infos;
        } catch (Exception e) {
            Log.d(TAG, "queryImageBuckets(), query failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infos;
    }


     /**
      * Android Q+ variant: reads every JPEG, PNG, JPG or GIF row without SQL grouping and folds
      * the rows into buckets here. Each bucket's count is its number of rows, and the cover is the
      * first row seen for it.
      */
     private List<AlbumInfo> queryImageBucketsByFileQ(Context context) {
        Cursor cursor =null;
        List<AlbumInfo> bucketList = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Because rows come oldest first, each bucket's cover and coverDate are those of its
        // earliest-modified image, and the list is in order of each bucket's first appearance.
        final String orderBy = "date_modified asc";
        final String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " or "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " or "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " or "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        final String[] selectionArgs = new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"};
        try {
            bucketList = new LinkedList<AlbumInfo>();
            cursor = context.getContentResolver().query(uri,
                    PROJECTION_BUCKET_Q, selection, selectionArgs, orderBy);

            if (cursor == null) {
                android.util.Log.e(TAG, "queryImageBucketsByFile--CURSOR ISNULL");
                return null;
            }

            int PROJECTION_GROUPBY_ID_INDEX = cursor.getColumnIndex(ImageColumns.BUCKET_ID);
            int PROJECTION_GROUPBY_NAME_INDEX = cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
            int PROJECTION_GROUPBY_THUMBNAIL_INDEX = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int PROJECTION_GROUPBY_DATE_INDEX = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);


            // Bucket ids already seen. A repeat id costs a scan of bucketList to find the album
            // whose count it raises.
            List<String> bucketIdList = new ArrayList<>();
            AlbumInfo folder = new AlbumInfo();
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(PROJECTION_GROUPBY_ID_INDEX);
                if (bucketIdList.contains(bucketId)) {
                    // Rows come by date, so a bucket's files may come between another's.
                    for (AlbumInfo album : bucketList) {
                        if (album._id.equals(bucketId)) {
                            album.mMediaFileCount++;
                        }
                    }
                } else {
                    // The id is recorded before the empty-name check. So a bucket whose first row
                    // has no name is never added, and its later rows match no album and are
                    // dropped.
                    bucketIdList.add(bucketId);
                    final String bucketName = cursor.getString(PROJECTION_GROUPBY_NAME_INDEX);
                    if (TextUtils.isEmpty(bucketId) || TextUtils.isEmpty(bucketName)) {
                        continue;
                    }

                    folder = new AlbumInfo();
                    // Starts at 1 for the current row; later rows of the bucket add to it in the
                    // branch above.
                    folder.mMediaFileCount = 1;
                    folder.name = bucketName;
                    folder._id = bucketId;
                    folder.coverDate = cursor.getLong(PROJECTION_GROUPBY_DATE_INDEX);
                    LocalMediaInfo localMediaInfo = folder.mCoverInfo;
                    localMediaInfo.path = cursor.getString(PROJECTION_GROUPBY_THUMBNAIL_INDEX);
                    localMediaInfo.modifiedDate = cursor.getLong(PROJECTION_GROUPBY_DATE_INDEX);
                    bucketList.add(folder);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "queryImageBuckets(), query failed", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Null only when the resolver returns no cursor; on an exception the buckets read so far
        // are returned.
        return bucketList;
    }

    /**
     * This queries the Files table, limited to images with size > 0.
     * The selection uses the same parenthesis trick to group by BUCKET_ID. Counts in the result
     * cover images only.
     */
    private List<AlbumInfo> queryImageBucketsByFile(Context context) {
        Cursor cursor = null;
        List<AlbumInfo> infos = null;

        try {
            // Queries the Files table rather than the Images table, with the image MEDIA_TYPE
            // passed as the selection argument.
            Uri uri = MediaStore.Files.getContentUri("external");
            // Builds "media_type=? AND _size>0) GROUP BY (bucket_id"; after the provider adds the
            // outer parentheses, this yields one grouped row per image bucket.
            final String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0" + ") GROUP BY (" + ImageColumns.BUCKET_ID ;
            final String[] selectionArgs = new String[] {
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
            };
            infos = new LinkedList<AlbumInfo>();
            // Reuses PROJECTION_BUCKET, so MAX(_id) picks the cover row and the "count" alias
            // gives the bucket's image count. BUCKET_ORDER_BY puts the most recently modified
            // buckets first.
            cursor = context.getContentResolver().query(uri, PROJECTION_BUCKET,
                    selection, selectionArgs, BUCKET_ORDER_BY);
            if (cursor == null) {
                Log.e(TAG, "queryImageBucketsByFile--CURSOR ISNULL");
                return null;
            }

            int bucket_id_index = cursor.getColumnIndex(ImageColumns.BUCKET_ID);
            int bucket_display_name_index = cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
            int _data_index = cursor.getColumnIndex(ImageColumns.DATA);

            int date_modified_index = cursor.getColumnIndex(ImageColumns.DATE_MODIFIED);
            int id_index = cursor.getColumnIndex(ImageColumns._ID);
            int orientation_index = cursor.getColumnIndex(ImageColumns.ORIENTATION);
            int mime_type = cursor.getColumnIndex(ImageColumns.MIME_TYPE);
            int count_index = cursor.getColumnIndex("count");

            while (cursor.moveToNext()) {
                String bucket_id = cursor.getString(bucket_id_index);
                String bucket_display_name = cursor.getString(bucket_display_name_index);
                if (TextUtils.isEmpty(bucket_id) || TextUtils.isEmpty(bucket_display_name)) {
                    continue;
                }

                String _data = cursor.getString(_data_index);
                long modified = cursor.getLong(date_modified_index);

                AlbumInfo info = new AlbumInfo();
                info.name = bucket_display_name;
                info._id = bucket_id;
                info.coverDate = modified;
                LocalMediaInfo localMediaInfo = info.mCoverInfo;
                localMediaInfo.path = _data;
                localMediaInfo._id = cursor.getLong(id_index);
                localMediaInfo.modifiedDate = modified;
                localMediaInfo.orientation = cursor.getInt(orientation_index);
                localMediaInfo.mMimeType = cursor.getString(mime_type);

                info.mMediaFileCount = cursor.getInt(count_index);
                infos.add(info);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "queryImageBuckets(), query failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null if no cursor came back; otherwise the buckets read, possibly cut short by an
        // exception.
        return infos;
    }

    /**
     * Video counterpart of queryImageBuckets: one AlbumInfo per bucket of non-empty MP4 files,
     * with the newest video as cover. Negative limit means no cap; otherwise the limit goes into
     * the URI's "limit" parameter.
     */
    public List<AlbumInfo> queryVideoBuckets(Context context, int limit, IMediaFilter mediaFilter) {
        Cursor cursor = null;
        List<AlbumInfo> infos = null;
        try {
            Uri uri;
            if (limit<0){
                uri=MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }else {
                Uri.Builder builder = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon();
                builder.appendQueryParameter("limit",String.valueOf(limit));
                uri = builder.build();
            }
            // VIDEO_PROJECTION_BUCKET has no orientation column, so video covers keep the default
            // orientation.
            cursor = context.getContentResolver().query(uri, VIDEO_PROJECTION_BUCKET,
                    VIDEO_BUCKET_SELECTION, null, VIDEO_BUCKET_ORDER_BY);
            if (cursor == null) {
                return null;
            }
            infos = new LinkedList<AlbumInfo>();
            int bucket_id_index = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int _id_index = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int bucket_display_name_index = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int _data_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

            int date_modified_index = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
            int video_type = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
            int count_index = cursor.getColumnIndex("count");

            while (cursor.moveToNext()) {
                String bucket_id = cursor.getString(bucket_id_index);
                String bucket_display_name = cursor.getString(bucket_display_name_index);
                if (TextUtils.isEmpty(bucket_id) || TextUtils.isEmpty(bucket_display_name)) {
                    continue;
                }

                long modified = cursor.getLong(date_modified_index);
                AlbumInfo info = new AlbumInfo();
                info.name = bucket_display_name;
                info._id = bucket_id;
                info.coverDate = modified;


                LocalMediaInfo localMediaInfo = info.mCoverInfo;
                localMediaInfo.path = cursor.getString(_data_index);
                localMediaInfo._id = cursor.getLong(_id_index);
                localMediaInfo.modifiedDate = modified;
                localMediaInfo.mMimeType = cursor.getString(video_type);

                info.mMediaFileCount = cursor.getInt(count_index);// 获取汇总文件数量
                infos.add(info);
            }

            // Returned inside try so that a null from the catch path only happens when the failure
            // came before the list was created.
            return infos;
        } catch (Exception e) {
            Log.d(TAG, "queryVideoBuckets(), query failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infos;
    }


    /**
     * Merges video buckets (other) into image buckets (infoList), modifying infoList in place. If
     * either list is null, the other one is used as is. A non-empty result always gets a recent
     * album at index 0.
     */
    private List<AlbumInfo> compact(List<AlbumInfo> infoList, List<AlbumInfo> other, int limit) {
        List<AlbumInfo> result = null;
        if (null == infoList && null == other) {
            return result;
        }

        if (null == infoList && null != other) {
            result = other;
        } else if (null != infoList && null == other) {
            result = infoList;
        } else {
            result = infoList;
            for (AlbumInfo otherInfo : other) {
                boolean isfoundBucketId = false;
                for (AlbumInfo info : infoList) {
                    // Same bucket id in both lists: the counts are summed, and the image bucket's
                    // cover is kept.
                    if (info._id.equals(otherInfo._id)) {
                        isfoundBucketId = true;
                        info.mMediaFileCount = info.mMediaFileCount + otherInfo.mMediaFileCount;
                        break;
                    }
                }

                if (!isfoundBucketId) {
                    boolean insert = false;
                    // Inserts an unmatched video bucket before the first entry with an older
                    // coverDate, keeping the list newest first. For dates [300, 100], a bucket
                    // dated 200 lands at index 1; one dated 100 is newer than neither entry and is
                    // appended.
                    for (int i = 0; i < infoList.size(); i++) {
                        AlbumInfo info = infoList.get(i);
                        if (otherInfo.coverDate > info.coverDate) {
                            infoList.add(i, otherInfo);
                            insert = true;
                            break;
                        }
                    }

                    if (!insert) {
                        infoList.add(otherInfo);
                    }
                }
            }
        }

        if (null != result && !result.isEmpty()) {
            int count = result.size();
            // Moving the element at i to index 0 shifts entries 0..i-1 up by one, so i+1 is still
            // the next unvisited entry. For [A, Camera, B, 100MEDIA] the result is [100MEDIA,
            // Camera, A, B]: the last camera folder found ends up first.
            for (int i = 0; i < count; i++) {
                AlbumInfo bucketInfo = result.get(i);
                if (0 != i && isCameraDir(bucketInfo.name)) {
                    result.remove(bucketInfo);
                    result.add(0, bucketInfo);
                }
            }
            AlbumInfo recentAlbum = null;
            // Only the full load builds the real recent album here. A limited load gets a
            // placeholder that queryAlbumList later swaps via postRecentAlbum. A non-empty result
            // needs a non-null mMediaFilter, so queryRecentMediaBucket does not return null here.
            if (LOAD_LIMIT_ALL_ALBUM == limit) {
                recentAlbum = queryRecentMediaBucket(mActivity, LIMIT_SIZE, LIMIT_COUNT, mMediaFilter);
            } else {
                // Carries the reserved id "$RecentAlbumId", which addRecentAlbum looks for when
                // replacing it.
                recentAlbum = new AlbumInfo();
                recentAlbum._id = "$RecentAlbumId";
                recentAlbum.name = "最近照片";
                recentAlbum.mCoverInfo = new LocalMediaInfo();
            }

            result.add(0, recentAlbum);
        }
        return result;
    }

    /**
     * True for folder names "camera" or "100media" in any letter case; null gives false.
     */
    private static boolean isCameraDir(String dir) {
        if (null == dir) {
            return false;
        }
        String name = dir.toLowerCase();
        if (name.equalsIgnoreCase("camera")) {
            return true;
        } else if (name.equalsIgnoreCase("100media")) {
            return true;
        }
        return false;
    }

    /**
     * Full load: no row cap on the video query, and the recent album is built inside compact.
     */
    public List<AlbumInfo> queryAllAlbumList() {
        return queryAlbumList(LOAD_LIMIT_ALL_ALBUM);
    }

    /**
     * Main entry point. It queries image and/or video buckets as the filter allows, merges them
     * into mDataInfos, then completes the recent album. It returns mDataInfos itself, and a null
     * filter leaves the list empty.
     */
    public List<AlbumInfo> queryAlbumList(int limit) {
        List<AlbumInfo> images = null;
        List<AlbumInfo> videos = null;
        boolean needPostAll = false;
        if (null != mMediaFilter && mMediaFilter.showImage()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The image bucket queries take no limit argument. needPostAll can still be set
                // when the image bucket count happens to equal limit.
                images = queryImageBucketsByFileQ(mActivity);
            } else {
                images = queryImageBucketsByFile(mActivity);
            }
            // A list exactly as long as the cap may have been cut short, so a full reload is
            // requested. With limit 20 and 20 video buckets returned, needPostAll becomes true.
            if (LOAD_LIMIT_ALL_ALBUM != limit && (null != images) && images.size() == limit) {
                needPostAll = true;
            }
        }

        if ((null != mMediaFilter && mMediaFilter.showVideo())) {
            videos = queryVideoBuckets(mActivity, limit, mMediaFilter);
            if (LOAD_LIMIT_ALL_ALBUM != limit && (null != videos) && videos.size() == limit) {
                needPostAll = true;
            }
        }

        // Replaces mDataInfos in place with the merged list, or empties it if both lists are null.
        postData(compact(images, videos, limit));

        if (LOAD_LIMIT_ALL_ALBUM != limit) {
            if (needPostAll) {
                // The return value is ignored: the nested full load has already refilled
                // mDataInfos, which is returned below.
                queryAllAlbumList();
            } else {
                // Replaces the placeholder from compact. If compact returned nothing, the recent
                // album becomes the list's only entry.
                AlbumInfo recentAlbum = queryRecentMediaBucket(mActivity, LIMIT_SIZE, LIMIT_COUNT, mMediaFilter);
                postRecentAlbum(recentAlbum);
            }
        }

        return mDataInfos;
    }

    /**
     * Returns an unclosed cursor over images, newest _ID first, using the columns projection. A
     * limit of zero or less means no cap, unlike queryImageBuckets where only a negative value
     * does. The caller must close the cursor.
     */
    private static Cursor queryImages(final Context context, final String selection,
            final String[] selectionArgs, final int limit) {
        Cursor cursor = null;
        Uri uri;
        if (limit > 0) {
            Uri.Builder builder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon();
            builder.appendQueryParameter("limit",String.valueOf(limit));
            uri=builder.build();
        }else {
            uri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        final ContentResolver resolver = context.getContentResolver();
        cursor = resolver.query(uri, columns, selection,
                selectionArgs, IMAGE_ORDER_BY);
        return cursor;
    }

    /**
     * Builds the "recent" pseudo-album from at most limitCount newest images whose width or height
     * reaches limitSize. It throws if limitCount is not positive. Any exception is logged and the
     * album is returned with whatever fields were set before it.
     */
    private AlbumInfo queryRecentImageBucket(Context context, int limitSize, int limitCount, IMediaFilter mediaFilter) {
        if (0 >= limitCount) {
            throw new IllegalArgumentException("limit must be great than 0");
        }

        AlbumInfo recentBucketInfo = new AlbumInfo();
        recentBucketInfo._id = "$RecentAlbumId";
        recentBucketInfo.name = "最近照片";

        Cursor cursor = null;
        boolean isJB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        try {
            if (isJB) {
                // The selection filters on _size > 0 and width >= limitSize, with the same value
                // bound twice. Below Q it also adds ") GROUP BY (_data" so each file path yields
                // one row.
                cursor = queryImages(context,
                        Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q?"_size>? and (width>=? or width>=? )":"_size>? and (width>=? or width>=? )) GROUP BY (" + ImageColumns.DATA,
                         new String[]{
                        String.valueOf(0),String.valueOf(limitSize),String.valueOf(limitSize)
                }, limitCount);
                // getCount does not move the cursor, so getImageList and getFirstPhotoInfo below
                // still start before the first row.
                int dataCount = cursor.getCount();
                List<LocalMediaInfo> infoList = null;

                // 经过过滤后重新计算文件数
                if (null != mediaFilter) {
                    infoList = new ArrayList<LocalMediaInfo>();
                    // With a filter, the count becomes the rows that survive MIME, file-existence
                    // and size checks, not the raw row count.
                    getImageList(cursor, infoList, limitSize, limitCount, isJB,
                            mediaFilter);
                    dataCount = infoList.size();
                }

                recentBucketInfo.mMediaFileCount = dataCount;

                // When mediaFilter is non-null and dataCount > 0, infoList is guaranteed
                // non-empty, so get(0) is valid.
                if (0 < dataCount) {
                    LocalMediaInfo coverInfo = null;
                    if (null != mediaFilter) {
                        coverInfo = infoList.get(0);
                    } else {
                        // Passing -1 disables the size check, so the cover is simply the first row
                        // with an existing file.
                        coverInfo = getFirstPhotoInfo(cursor, -1);
                    }
                    recentBucketInfo.mCoverInfo = coverInfo;
                }
                return recentBucketInfo;
            }

            // Pre-JELLY_BEAN there is no WIDTH column, so size filtering happens only after
            // decoding. Six times limitCount rows are fetched so that enough remain after
            // dropping; the default 100 asks for 600 rows, of which getImageList keeps at most
            // 100.
            final int actualLimitCount = limitCount * 6;
            Log.d(TAG, "realLimit is:" + actualLimitCount);
            Uri.Builder builder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon();
            builder.appendQueryParameter("limit",String.valueOf(actualLimitCount));
            Uri uri=builder.build();
            // Reuses the GROUP BY (_data) injection to get one row per path, with no width
            // condition in SQL.
            cursor = context.getContentResolver().query(uri, columns, "_size>0) GROUP BY (" + ImageColumns.DATA, null, MediaStore.Images.Media._ID + " DESC");

            List<LocalMediaInfo> infoList = new ArrayList<LocalMediaInfo>();
            getImageList(cursor, infoList, limitSize, limitCount, isJB, mediaFilter);
            recentBucketInfo.mMediaFileCount = infoList.size();
            if (infoList.size() > 0) {
                LocalMediaInfo coverInfo = infoList.get(0);
                recentBucketInfo.mCoverInfo = coverInfo;
                recentBucketInfo.coverDate = coverInfo.modifiedDate;
            }
            return recentBucketInfo;
        } catch (Exception e) {
            // The log level differs by branch only; both paths fall through to return the album
            // built so far.
            if (isJB) {
                Log.e(TAG, e.getMessage(), e);
            } else {
                Log.d(TAG, e.getMessage(), e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return recentBucketInfo;
    }

    /**
     * Video form of the recent album: the newest limitCount videos, one row per path. limitSize is
     * not used here. A cover is set only when a filter is given and at least one video passes it.
     */
    private AlbumInfo queryRecentVideoBucket(Context context, int limitSize, int limitCount, IMediaFilter mediaFilter) {
        if (0 >= limitCount) {
            throw new IllegalArgumentException("limit must be great than 0");
        }
        AlbumInfo recentBucketInfo = new AlbumInfo();
        recentBucketInfo._id = "$RecentAlbumId";
        recentBucketInfo.name = "最近照片";

        Cursor cursor = null;
        List<LocalMediaInfo> infoList = null;

        try {
            Uri.Builder builder = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon();
            builder.appendQueryParameter("limit",String.valueOf(limitCount));
            Uri uri=builder.build();
            cursor = context.getContentResolver().query(uri, VIDEO_COLUMNS, "_size>0) GROUP BY (" + ImageColumns.DATA, null, MediaStore.Video.Media._ID
                    + " DESC");

            // Without a filter this raw row count is the album's count and no cover is picked.
            int mediaCount = cursor.getCount();
            // 经过过滤后重新计算文件数
            if (null != mediaFilter) {
                infoList = getVideoList(cursor, limitCount, mediaFilter);
                // getVideoList returns null for an empty cursor, which is counted as zero.
                mediaCount = (null == infoList ? 0 : infoList.size());
            }

            recentBucketInfo.mMediaFileCount = mediaCount;
            if (0 < mediaCount && null != infoList) {
                recentBucketInfo.mCoverInfo = infoList.get(0);
            }
            return recentBucketInfo;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return recentBucketInfo;
    }


    /**
     * Returns null only for a null filter. The image form wins whenever images are shown, so with
     * both images and videos shown, the recent album holds images only.
     */
    private AlbumInfo queryRecentMediaBucket(Context context, int limitSize, int limitCount, IMediaFilter mediaFilter) {
        if (null == mediaFilter) {
            return null;
        }
        if (mediaFilter.showImage()) {
            return queryRecentImageBucket(context, limitSize, limitCount, mediaFilter);
        } else {
            return queryRecentVideoBucket(context, limitSize, limitCount, mediaFilter);
        }
    }

    /**
     * Reads the cursor from its current position, so it must not have been advanced. It returns
     * null for an empty cursor. It skips rows the filter rejects, rows with no path and paths with
     * no file, and stops after limit entries when limit is positive.
     */
    private List<LocalMediaInfo> getVideoList(Cursor cursor, int limit, IMediaFilter mediaFilter) {
        if (cursor.getCount() <= 0) {
            return null;
        }
        int id_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int _data_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int date_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
        int duration_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int type_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
        int size_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

        int add = 0;
        List<LocalMediaInfo> infoList = new ArrayList<LocalMediaInfo>();
        while (cursor.moveToNext()) {

            String type = cursor.getString(type_index);
            // 过滤视频类型
            if (null != mediaFilter && mediaFilter.filter(type)) {
                Log.i(TAG, "Filter mime type:" + type);
                continue;
            }
            String path = cursor.getString(_data_index);
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            // Rows can point at files already deleted from storage; only files present on disk are
            // listed.
            File file = new File(path);
            if (!file.exists()) {
                continue;
            }

            long modifiedDate = cursor.getLong(date_index);


            LocalMediaInfo info = new LocalMediaInfo();

            info._id = cursor.getLong(id_index);
            info.path = path;
            info.mMimeType = type;
            info.modifiedDate = modifiedDate;
            info.mDuration = cursor.getLong(duration_index);
            info.fileSize = cursor.getLong(size_index);
            infoList.add(info);
            add++;
            // A limit of zero or less keeps every passing row.
            if (0 < limit && add >= limit) {
                break;
            }
        }
        return infoList;
    }

    /**
     * Appends passing images to the caller's infoList rather than returning a new list. It reads
     * from the cursor's current position and applies the MIME filter, the file-existence check
     * and, when needed, a decoded-size check. It stops after limitCount additions when limitCount
     * is positive.
     */
    private void getImageList(Cursor cursor, List<LocalMediaInfo> infoList, int limitSize, int limitCount, boolean isJB, IMediaFilter mediaFilter) {
        if (cursor.getCount() <= 0) {
            return;
        }
        int _data_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int orientation_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
        int date_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
        int type_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
        int size_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
        int width_index = 0;
        if (isJB) {
            width_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
        }
        int add = 0;
        // Reused for every row; getWHByPath overwrites both slots on every call.
        int[] wh = new int[2];

        while (cursor.moveToNext()) {

            String type = cursor.getString(type_index);
            // 按 MIME 类型过滤
            if (null != mediaFilter && mediaFilter.filter(type)) {
                continue;
            }

            String path = cursor.getString(_data_index);
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            File file = new File(path);
            if (!file.exists()) {
                continue;
            }

            long modifiedDate = cursor.getLong(date_index);

            // Gather the image width and height if necessary...
            boolean isZero = false;
            // A stored width of 0 means the provider has no dimensions for the row, so the file
            // itself is measured.
            if (isJB) {
                isZero = cursor.getInt(width_index) == 0;
            }

            // Pre-JELLY_BEAN rows are always measured, since the projection has no WIDTH column.
            // With limitSize 0 or less, no image is dropped for size.
            if (limitSize > 0 && (!isJB || isZero)) {
                getWHByPath(path, wh);
                // An image is dropped only if both sides are below limitSize. With 200, a 150x300
                // image is kept and a 150x150 image is dropped; a failed measurement gives 0x0 and
                // is dropped.
                if (wh[0] < limitSize && wh[1] < limitSize) {
                    continue;
                }
            }
            {
                LocalMediaInfo info = new LocalMediaInfo();
                info.path = path;
                info.modifiedDate = modifiedDate;
                info.orientation = cursor.getInt(orientation_index);
                info.mMimeType = type;
                info.fileSize = cursor.getLong(size_index);
                infoList.add(info);
                add++;
                if (0 < limitCount && add >= limitCount) {
                    break;
                }
            }

        }
    }

    /**
     * Returns the first row that names an existing regular file, with its id, path and modified
     * date. If no row qualifies, or the first qualifying file is too small, it returns an empty
     * LocalMediaInfo, never null.
     */
    private LocalMediaInfo getFirstPhotoInfo(Cursor cursor, int limitSize) {
        LocalMediaInfo info = new LocalMediaInfo();

        int _data_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int _id_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int date_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
        int[] wh = new int[2];

        while (cursor.moveToNext()) {
            String path = cursor.getString(_data_index);
            long id = cursor.getLong(_id_index);

            if (path != null && path.length() > 0) {
                File f = new File(path);
                if (!f.exists() || !f.isFile()) {
                    Log.d(TAG, "image does not exist,imagePath is:" + path);
                    continue;
                }

                // 只检查第一张有效图片，尺寸不足时返回空信息
                if (limitSize > 0) {
                    getWHByPath(path, wh);
                    if (wh[0] < limitSize && wh[1] < limitSize) {
                        break;
                    }
                }
                info._id = id;
                info.path = path;
                info.modifiedDate = cursor.getLong(date_index);
                break;
            }
        }
        return info;
    }

    /**
     * Writes the image's width and height into inout_wh[0] and inout_wh[1], using
     * BitmapUtil.getBitmapFileSize. A null size or an OutOfMemoryError leaves both as 0.
     */
    private void getWHByPath(String path, int[] inout_wh) {
        int w = 0;
        int h = 0;
        HashMap<String, Integer> whMap = new HashMap<String, Integer>();
        Integer wh = whMap.get(path);
        if (null == wh) {
            try {
                Point size = BitmapUtil.getBitmapFileSize(path);
                if (null != size) {
                    w = size.x;
                    h = size.y;
                    // Packing is done only when both sides fit in 16 bits. For example, 4032x3024
                    // packs as (4032 << 16) | 3024.
                    if (w <= 0xffff && h <= 0xffff) {
                        // 宽存高 16 位，高存低 16 位
                        whMap.put(path, (w << 16 & 0xffff0000) | (h & 0xffff));
                    }
                }
            } catch (OutOfMemoryError e) {
                // 内存不足时保留已读到的宽高
            }

        } else {
            // The & 0xffff after the shift undoes sign extension: a width of 40000 makes the
            // packed int negative, and >> 16 then & 0xffff still yields 40000.
            w = (wh.intValue() >> 16) & 0xffff;
            h = wh.intValue() & 0xffff;
        }
        // Both slots are always written, so stale values from a previous image never carry over.
        inout_wh[0] = w;
        inout_wh[1] = h;
    }

}
