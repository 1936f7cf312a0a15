/*
 * Reads images and videos from the MediaStore external-content tables into LocalMediaInfo lists
 * for an album picker. The public entry points getAlbumPhotos, getAlbumVideos and getAlbumMedias
 * query either one album by bucket id or a recent set, always newest id first. getImageList and
 * getVideoList turn each cursor into items, skipping rows whose file is missing or whose MIME type
 * the IMediaFilter rejects; the calling method closes the cursor in its finally block.
 * getAlbumMedias merges photos and videos into one list of at most 100 items. The static
 * sLastModify keeps the newest modification time read by any query.
 */
package com.tencent.ilivesdk.photocomponent.album;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.falco.utils.BitmapUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumUtil {
    private static final String TAG = AlbumUtil.class.getSimpleName();
    public static SimpleDateFormat dateFormatter = new SimpleDateFormat();

    static {
        dateFormatter.applyPattern("yyyy-MM-dd:HH:mm:ss:SSS");
        // the width column is only queried from API 16 on
        if (Build.VERSION.SDK_INT >= 16) {
            columns = new String[]{
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.DATE_ADDED,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED,
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    MediaStore.Images.ImageColumns.SIZE,
                    MediaStore.Images.ImageColumns.WIDTH
            };
        } else {
            columns = new String[]{
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.DATE_ADDED,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED,
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    MediaStore.Images.ImageColumns.SIZE
            };
        }
    }

    private static final int MAX_PHOTO_WIDTH_OF_CACHE = 0xFFFF;
    private static final int MAX_PHOTO_HEIGHT_OF_CACHE = 0xFFFF;

    /**
     * Raised by both list builders to the largest DATE_MODIFIED value read so far; nothing in this
     * class resets it.
     */
    private static long sLastModify;

    private static Map<String, Integer> pathWHMap = new HashMap<>();

    /**
     * Declared without an initializer, so the array assigned in the static block above is kept; it
     * is the projection for every image query here.
     */
    static String[] columns;

    /**
     * Newest-inserted rows come first, so a row limit keeps the highest ids.
     */
    private static final String IMAGE_ORDER_BY = MediaStore.Images.ImageColumns._ID
            + " DESC";

    /**
     * Collects every usable row of an image query. Any exception is logged and the list built so
     * far, possibly empty, is returned. A maxCount of zero or less adds no row limit and no item
     * cap; getAlbumPhotos passes -1.
     */
    private static List<LocalMediaInfo> queryImages(Context context, String where, int maxCount,
                                                    IMediaFilter filter) {
        List<LocalMediaInfo> imageList = new ArrayList<LocalMediaInfo>();
        Cursor cursor = null;
        try {

            cursor = queryImages(context, where, null, maxCount);
            boolean useWH;
            // The width column, and the width check in getImageList, are only used from API 16,
            // matching the projection chosen in the static block.
            if(Build.VERSION.SDK_INT >= 16) {
                useWH = true;
            } else {
                useWH = false;
            }
            getImageList(cursor, imageList, -1, maxCount, useWH, filter);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }
        return imageList;
    }

    /**
     * Appends one LocalMediaInfo per usable row to imageList, in cursor order. A row is skipped
     * when its path is empty or its file is gone, or when the filter rejects its MIME type. With
     * minDimensions above zero, a row is also skipped when its decoded bounds fall below
     * minDimensions on both sides. A maxSize above zero stops the loop after that many items.
     */
    private static void getImageList(Cursor cursor, List<LocalMediaInfo> imageList,
                                     int minDimensions, int maxSize, boolean useWH, IMediaFilter filter) {
        if (cursor.getCount() > 0) {
            if (imageList == null) {
                imageList = new ArrayList<LocalMediaInfo>();
            }

            // getColumnIndexOrThrow throws if a column is absent from the projection; the calling
            // query method catches and logs it.
            int columnIndexOrThrow_PATH = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            int columnIndexOrThrow_ORIENTATION = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
            int columnIndexOrThrow_DATE_ADDED = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED);
            int columnIndexOrThrow_DATE_MODIFY = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED);
            int columnIndexOrThrow_MIME_TYPE = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
            int columnIndexOrThrow_SIZE = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            // Stays 0 when useWH is false; it is only read under useWH.
            int columnIndexOrThrow_WIDTH = 0;
            if(useWH) {
                columnIndexOrThrow_WIDTH = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH);
            }
            int total = 0;
            // Reused for every row to receive width then height from getWHByPath.
            final int[] param = new int[2];
            while (cursor.moveToNext()) {
                String path = cursor.getString(columnIndexOrThrow_PATH);
                if (!TextUtils.isEmpty(path)) {
                    File f = new File(path);
                    if (!f.exists()) {
                        continue;
                    }
                } else {
                    continue;
                }

                // 过滤文件类型
                String mimeType = cursor.getString(columnIndexOrThrow_MIME_TYPE);
                if (filter != null && filter.filter(mimeType)) {
                    Log.i(TAG, "Filter mime type:" + mimeType + ", path is " + path);
                    continue;
                }


                long addDate = cursor.getLong(columnIndexOrThrow_DATE_ADDED);
                long modifyDate = cursor.getLong(columnIndexOrThrow_DATE_MODIFY);
                // Updated before the size check, so rows later dropped for being small still count
                // toward the newest time.
                if (sLastModify < modifyDate) {
                    sLastModify = modifyDate;
                }

                if(minDimensions > 0) {
                    boolean flag = true;
                    // A non-zero width skips decoding and leaves the size test to the query's own
                    // WIDTH/HEIGHT condition. A zero width, or no width column before API 16,
                    // falls back to reading the file's bounds.
                    if(useWH) {
                        int w = cursor.getInt(columnIndexOrThrow_WIDTH);
                        if(w != 0) {
                            flag = false;
                        }
                    }

                    if(flag) {
                        getWHByPath(path, param);

                        // A photo is dropped only when both sides are small. With minDimensions
                        // 210, a 200x300 image is kept and a 200x200 image is dropped. Bounds that
                        // could not be read stay 0x0, so such files are dropped.
                        if(param[0] < minDimensions && param[1] < minDimensions) {
                            continue;
                        }
                    }
                }

                LocalMediaInfo li = new LocalMediaInfo();
                li.path = path;
                li.addedDate = addDate;
                li.modifiedDate = modifyDate;
                li.orientation = cursor.getInt(columnIndexOrThrow_ORIENTATION);
                li.mMimeType = mimeType;
                li.fileSize = cursor.getLong(columnIndexOrThrow_SIZE);
                imageList.add(li);
                total++;
                // Only added items are counted, so skipped rows do not use up the cap.
                if (maxSize > 0 && total >= maxSize) {
                    break;
                }
            }
        }
    }

    /**
     * The album id is quoted and escaped by sqlEscapeString into a bucket selection, and every
     * matching photo is listed without a cap. A null albumName or the $RecentAlbumId id switches
     * to the recent list instead: up to 100 photos of at least 210 pixels on one side.
     */
    public static List<LocalMediaInfo> getAlbumPhotos(Context context, String albumId,
                                                      String albumName, IMediaFilter filter) {
        String where = MediaStore.Images.Media.BUCKET_ID + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(albumId));

        List<LocalMediaInfo> photoList = null;
        if (null != albumName
                && !"$RecentAlbumId"
                .equals(albumId)) {
            photoList = queryImages(context, where, -1, filter);
            if (photoList != null) {
                Log.d(TAG, "photo list size is:" + photoList.size());
            }
        } else {
            photoList = queryRecentImages(context, 210, 100, filter);
        }
        return photoList;
    }

    /**
     * Projection for every video query. getVideoList looks columns up by name, so the index notes
     * are labels only.
     */
    private static final String[] VIDEO_COLUMNS = new String[]{
            MediaStore.Video.Media._ID, // 0
            MediaStore.Video.Media.DATA, // 1
            MediaStore.Video.Media.DURATION, // 2
            MediaStore.Video.Media.DATE_ADDED, // 3
            MediaStore.Video.Media.DATE_MODIFIED, // 4
            MediaStore.Video.Media.MIME_TYPE, // 5
            MediaStore.Video.Media.SIZE // 6
    };

    /**
     * With count above zero, a limit query parameter is added to the content URI to cap the
     * returned rows; otherwise the plain URI returns all matches. The where text and whereArgs are
     * passed through unchanged.
     */
    private static Cursor queryImages(Context context,
                                      String where,
                                      String[] whereArgs,
                                      int count) {
        Uri queryUri = null;
        if(count > 0) {
            Uri.Builder builder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    .buildUpon();
            builder.appendQueryParameter("limit", String.valueOf(count));
            queryUri = builder.build();
        } else {
            queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        return context.getContentResolver().query(
                queryUri,
                columns,
                where,
                whereArgs,
                IMAGE_ORDER_BY);
    }

    /**
     * Returns up to maxSize recent photos, newest id first, keeping those whose width or height
     * reaches maxDimensions. A maxSize of zero or less throws IllegalArgumentException before any
     * query runs. Query failures are logged, and the list built so far is returned.
     */
    public static List<LocalMediaInfo> queryRecentImages(Context context,
                                                         int maxDimensions,
                                                         int maxSize,
                                                         IMediaFilter filter) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(
                    "limit must be great than 0");
        }

        List<LocalMediaInfo> imageList = new ArrayList<LocalMediaInfo>();
        Cursor cursor = null;
        try {
            boolean useWH = android.os.Build.VERSION.SDK_INT >= 16;
            if(useWH) {
                // Below API 29, the selection text closes the provider's surrounding parenthesis
                // and appends GROUP BY on the file path, so rows sharing one path come back once.
                // From API 29 that suffix is left off and only the size and dimension test is
                // sent. A NULL width or height passes the test here, so getImageList checks those
                // rows itself.
                String where = MediaStore.Images.Media.SIZE + ">?"
                        + " and (" + MediaStore.Images.ImageColumns.WIDTH + ">=?"
                        + " or " + MediaStore.Images.ImageColumns.WIDTH + " IS NULL"
                        + " or " + MediaStore.Images.ImageColumns.HEIGHT + ">=?"
                        + " or " + MediaStore.Images.ImageColumns.HEIGHT + " IS NULL )"
                        + (android.os.Build.VERSION.SDK_INT >= 29 ? "" : ") GROUP BY (" + MediaStore.Images.ImageColumns.DATA);
                // Binds size > 0 and the same maxDimensions to both the width and the height
                // tests; from getAlbumPhotos that is "0", "210", "210".
                String[] whereArgs = new String[]{String.valueOf(0), String.valueOf(maxDimensions), String.valueOf(maxDimensions)};
                cursor = queryImages(
                        context,
                        where,
                        whereArgs,
                        maxSize);
            } else {
                // Before API 16 there is no width column to filter on, so six times maxSize rows
                // are fetched and filtered by decoding in getImageList; for maxSize 100 the limit
                // is 600. Files of 10000 bytes or less are excluded in the query, using the same
                // parenthesis and GROUP BY form.
                final int limit = maxSize * 6;
                Uri.Builder builder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        .buildUpon();
                builder.appendQueryParameter("limit", String.valueOf(limit));
                Uri queryUri = builder.build();

                cursor = context.getContentResolver().query(
                        queryUri,
                        columns,
                        MediaStore.Images.Media.SIZE + ">10000 ) GROUP BY (" + MediaStore.Images.ImageColumns.DATA,
                        null,
                        IMAGE_ORDER_BY);
            }
            getImageList(cursor, imageList, maxDimensions, maxSize, useWH, filter);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }
        return imageList;
    }

    /**
     * Fills param with the image file's width then height. Both are 0 if the bounds cannot be read
     * or decoding runs out of memory.
     */
    private static void getWHByPath(String path, int[] param) {
        Map<String, Integer> whMap = new HashMap<>();
        Integer v = whMap.get(path);
        if(v == null) {
            // unknown sizes are reported as 0
            param[0] = 0;
            param[1] = 0;
            try {
                Point p = BitmapUtil.getBitmapFileSize(path);
                if(p != null) {
                    param[0] = p.x;
                    param[1] = p.y;
                    if(p.x <= MAX_PHOTO_WIDTH_OF_CACHE && p.y <= MAX_PHOTO_HEIGHT_OF_CACHE) {
                        // Packs the width into the high 16 bits and the height into the low 16,
                        // which is why both must fit in 0xFFFF. For example, 1080x1920 packs to
                        // 0x04380780, and the else branch below unpacks that back to 1080 and
                        // 1920.
                        v = (p.x << 16) & 0xFFFF0000 | p.y & 0xFFFF;
                        whMap.put(path, v);
                    }
                }
            } catch (OutOfMemoryError e) {
            }
        } else {
            param[0] = v >> 16 & 0xFFFF;
            param[1] = v & 0xFFFF;
        }
    }

    /**
     * Lists every video in one bucket, matched on the escaped album id, newest id first. A null
     * albumName or the $RecentAlbumId id uses queryRecentVideos with a cap of 100 instead. For a
     * named album the result is never null, even when the query fails or finds nothing, because
     * the list passed to getVideoList is filled in place and its return value is not used.
     */
    public static List<LocalMediaInfo> getAlbumVideos(Context context, String albumId,
                                                      String albumName, IMediaFilter filter) {

        List<LocalMediaInfo> videoList = null;
        if (null != albumName && !"$RecentAlbumId".equals(albumId)) {
            videoList = new ArrayList<LocalMediaInfo>();

            String where = MediaStore.Video.Media.BUCKET_ID + "="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(albumId));
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        VIDEO_COLUMNS,
                        where,
                        null,
                        VIDEO_ORDER_BY);
                getVideoList(cursor, videoList, -1, filter);
            } catch (Exception e) {
                Log.e(TAG, "query error", e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                    cursor = null;
                }
            }
        } else {
            videoList = queryRecentVideos(context, 210, 100, filter);
        }
        return videoList;
    }

    private static final String VIDEO_ORDER_BY = MediaStore.Video.VideoColumns._ID
            + " DESC";

    /**
     * Appends one LocalMediaInfo per row whose file exists and whose MIME type the filter does not
     * reject, filling the id, path, dates, duration and size. An empty cursor returns null without
     * touching videoList. A maxSize above zero caps the added items; -1 from getAlbumVideos takes
     * them all.
     */
    private static List<LocalMediaInfo> getVideoList(Cursor cursor,
                                                     List<LocalMediaInfo> videoList, int maxSize,
                                                     IMediaFilter filter) {
        if (cursor.getCount() <= 0) {
            return null;
        }

        if (videoList == null) {
            videoList = new ArrayList<LocalMediaInfo>();
        }
        int columnIndexOrThrow_ID = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int columnIndexOrThrow_PATH = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int columnIndexOrThrow_DATE = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
        int columnIndexOrThrow_DATE_MODIFIED = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
        int columnIndexOrThrow_DURATION = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

        int columnIndexOrThrow_MIME_TYPE = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
        int columnIndexOrThrow_SIZE = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

        int total = 0;
        while (cursor.moveToNext()) {

            String path = cursor.getString(columnIndexOrThrow_PATH);
            if (!TextUtils.isEmpty(path)) {
                File f = new File(path);
                if (!f.exists()) {
                    continue;
                }
            } else {
                continue;
            }

            // 过滤文件类型
            String mimeType = cursor.getString(columnIndexOrThrow_MIME_TYPE);
            if (filter != null && filter.filter(mimeType)) {
                Log.i(TAG, "Filter mime type:" + mimeType + ", path is " + path);
                continue;
            }

            long addDate = cursor.getLong(columnIndexOrThrow_DATE);
            long modifyDate = cursor.getLong(columnIndexOrThrow_DATE_MODIFIED);
            LocalMediaInfo li = new LocalMediaInfo();
            li._id = cursor.getLong(columnIndexOrThrow_ID);
            li.path = path;
            li.mMimeType = mimeType;
            li.addedDate = addDate;
            li.modifiedDate = modifyDate;
            li.mDuration = cursor.getLong(columnIndexOrThrow_DURATION);
            long size = cursor.getLong(columnIndexOrThrow_SIZE);

            li.fileSize = size;

            videoList.add(li);
            total++;

            if (sLastModify < modifyDate) {
                sLastModify = modifyDate;
            }

            if (maxSize > 0 && total >= maxSize) {
                break;
            }
        }
        return videoList;
    }

    /**
     * 最近视频
     */
    public static List<LocalMediaInfo> queryRecentVideos(final Context context, final int maxDimensions,
                                                         final int maxSize, final IMediaFilter filter) {
        // A maxSize of zero or less is rejected before any query runs.
        if (maxSize <= 0) {
            throw new IllegalArgumentException(
                    "limit must be great than 0");
        }

        List<LocalMediaInfo> videoList = new ArrayList<LocalMediaInfo>();

        Cursor cursor = null;
        try {
            // The row limit is six times maxSize, 600 for 100, while getVideoList stops at maxSize
            // kept items. Up to five of every six rows can therefore be skipped for missing files
            // or filtered types without shortening the result.
            final int limit = maxSize * 6;

            Uri.Builder builder = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    .buildUpon();
            builder.appendQueryParameter("limit", String.valueOf(limit));
            Uri queryUri = builder.build();

            // Same parenthesis and GROUP BY form as the pre-API-16 image query: videos over 10000
            // bytes, one row per file path, with no API 29 branch.
            cursor = context.getContentResolver().query(
                    queryUri,
                    VIDEO_COLUMNS,
                    MediaStore.Video.Media.SIZE + ">10000 ) GROUP BY (" + MediaStore.Video.Media.DATA,
                    null,
                    VIDEO_ORDER_BY);
            getVideoList(cursor, videoList, maxSize, filter);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
        }
        return videoList;
    }

    /**
     * Loads photos and videos for one album as the filter allows; a null filter loads neither and
     * returns null. When only one kind has items, that list is returned whole, with no cap applied
     * here.
     */
    public static List<LocalMediaInfo> getAlbumMedias(Context context, String id, String name, IMediaFilter filter) {
        List<LocalMediaInfo> photos = null;
        List<LocalMediaInfo> videos = null;

        if (filter != null && filter.showImage()) {
            photos = getAlbumPhotos(context, id, name, filter);
        }

        if (filter != null && filter.showVideo()) {
            videos = getAlbumVideos(context, id, name, filter);
        }

        if (videos == null || videos.isEmpty()) {
            return photos;
        } else {
            if (photos == null || photos.isEmpty()) {
                return videos;
            } else {
                // The merge treats both lists as newest first by addedDate and keeps at most 100
                // items, first trimming photos from the end.
                int maxSize = 100;
                int p = 0;
                while (photos.size() > maxSize) {
                    photos.remove(photos.size() - 1);
                }
                int photoSize = photos.size();
                for (int i = 0; i < videos.size(); i++) {
                    LocalMediaInfo saveInfo = videos.get(i);
                    // A video newer than the current last photo is inserted before the first
                    // photo, from index p on, that it is newer than. p then moves past the insert,
                    // so later videos only search further down. For photos 50,30,10 and videos
                    // 40,20,5: 40 goes in at index 1, and 20 goes in at index 3.
                    LocalMediaInfo item = photos.get(photoSize - 1);
                    if (saveInfo.addedDate > item.addedDate) {
                        for (int j = p; j < photoSize; j++) {
                            item = photos.get(j);
                            if (saveInfo.addedDate > item.addedDate) {
                                photos.add(j, saveInfo);
                                // When an insert takes the list past 100 items, the item at index
                                // photoSize, the last one after the shift, is removed, so the size
                                // stays 100.
                                if (photos.size() > maxSize) {
                                    photos.remove(photoSize);
                                }
                                int ps = photos.size();
                                if (photoSize != ps) {
                                    photoSize = ps;
                                }
                                p = j + 1;
                                break;
                            }
                        }
                    } else {
                        // Once a video is no newer than the last photo, that video and every later
                        // one are appended in order, only as many as fit under 100, and the loop
                        // ends. In the example, 5 is appended, giving 50,40,30,20,10,5.
                        if (photoSize < maxSize) {
                            int size = Math.min(videos.size() - i, maxSize - photoSize);
                            for (int k = 0; k < size; k++) {
                                photos.add(videos.get(k + i));
                            }
                        }
                        break;
                    }
                }
                return photos;
            }
        }
    }
}
