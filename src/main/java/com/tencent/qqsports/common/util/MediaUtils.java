/*
 * Connects the app's media entities with Android's MediaStore, MediaMetadataRetriever and
 * content-Uri file access. The main path turns picked Uris into entities on a background
 * operation: each path is classified as video or image, its MediaStore row is queried by file path
 * or by the Uri itself, and a new instance of the caller's class is filled with id, mime type,
 * size, dimensions and duration, its path rebuilt as a content Uri from id and mime type. Video
 * thumbnails are resolved in order: a JPEG in the app's temp cache keyed by an MD5 of the video
 * path, then the MediaStore thumbnail table, then a decoded frame saved to that same cache path.
 * The remaining helpers wrap Uri parsing, DocumentFile and ContentResolver streams, falling back
 * to a default when an exception is thrown.
 */
package com.tencent.qqsports.common.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.LibCommonGlobalConfig;
import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.logger.Loger;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class MediaUtils {
    private static final String TAG = "MediaUtils";

    public static final String MIME_TYPE_JPG = "image/jpeg";
    /**
     * Compared by isGifFormat with an exact, case-sensitive match.
     */
    public static final String MIME_TYPE_GIF = "image/gif";

    /**
     * Prepended to the video path before hashing, so the cache name is the MD5 of prefix plus
     * path, not of the path alone.
     */
    private static final String VIDEO_THUMBNAIL_CACHE_PREFIX = "video_thumbnail_";

    /**
     * Columns fetched for an image row in getImagePSPhotoEntity; values are read back by column
     * name through getColumnIndex, so the order here does not matter.
     */
    private static final String[] MEDIA_IMAGE_ITEM_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    /**
     * Columns fetched for a video row in getVideoPSPhotoEntity; read back by name, so reordering
     * is harmless.
     */
    private static final String[] MEDIA_VIDEO_ITEM_PROJECTION = {
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.WIDTH,
            MediaStore.Video.VideoColumns.HEIGHT
    };
    /**
     * Sets the entity's thumbnail by trying three sources in turn: the cached JPEG derived from
     * the entity path, then the MediaStore thumbnail looked up by the entity's item id, then a
     * frame decoded from the file. A source counts only when FileHandler reports a size above 0,
     * so a missing or empty file falls through to the next. A null entity is a no-op.
     */
    public static void updateVideoThumbnailInfo(MediaEntity entity) {
        if (entity != null) {
            String videoThumbPath = getVideoThumbnailCacheFilePath(entity.getPath());
            if (FileHandler.getFileSize(videoThumbPath) <= 0) {
                videoThumbPath =  MediaUtils.getVideoThumbnailPathByID(CApplication.getAppContext().getContentResolver(),
                        entity.getItemId());
            }
            // Only the decoding fallback also fills duration, dimensions, mime type and rotation;
            // the two cached branches set the thumbnail path alone.
            if (FileHandler.getFileSize(videoThumbPath) <= 0) {
                getVideoDetailInfoFromMetaData(entity);
            } else {
                entity.setThumbnailsPath(videoThumbPath);
            }
        }
    }

    /**
     * Fills fields of the entity from the video file itself: a thumbnail only when the current one
     * has size exactly 0, duration, width and height only when not positive, mime type only when
     * empty, while rotation is always overwritten. Any exception, including setDataSource failing
     * on an unreadable path, is printed and leaves the entity with whatever was set before it.
     */
    public static void getVideoDetailInfoFromMetaData(MediaEntity entity) {
        if (entity != null) {
            try {
                String videoPath = entity.getPath();
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    String filePath = file.getAbsolutePath();
                    // Logs existence, length and readability before setDataSource, which helps
                    // tell a missing file from an unreadable one when decoding fails.
                    Loger.d(TAG, "getAbsolutePath:" + filePath + ", exist:" + file.exists() + ", length:" + file.length() + ", canRead:" + file.canRead());
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                    metadataRetriever.setDataSource(filePath);
                    // The exact-zero test means an existing non-empty thumbnail is kept and no
                    // frame is decoded.
                    if (FileHandler.getFileSize(entity.getThumbnailsPath()) == 0) {
                        Bitmap bitmap = null;
                        // Duration in milliseconds bounds the frame search below.
                        long duration = CommonUtil.optLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        // i counts milliseconds in steps of 1000, one probe per second up to the
                        // duration; the probe at 0 runs even when no duration is known.
                        // getFrameAtTime expects microseconds, hence i * 1000; for example, i =
                        // 3000 asks for 3,000,000 µs. The first non-null frame ends the loop.
                        for (long i = 0; i == 0 || i < duration; i += 1000) {
                            // OPTION_CLOSEST_SYNC returns the sync frame nearest the requested
                            // time, so probes land on keyframes and are cheaper than exact-frame
                            // decoding.
                            bitmap = metadataRetriever.getFrameAtTime(i * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC); //2: MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                            if (bitmap != null) {
                                Loger.d(TAG, "metadataRetriever.getFrameAtTime i:" + i);
                                break;
                            }
                        }

                        // If no probe produced a frame, the thumbnail path is left as it was.
                        if (bitmap != null) {
                            //获得视频帧图片
                            String videoThumbnail = getVideoThumbnailCacheFilePath(entity.getPath());
                            // Saved at quality 100 to the same cache path that
                            // updateVideoThumbnailInfo checks first, so the next call for this
                            // video finds the file and skips decoding.
                            BitmapUtil.saveBitmapJpg(bitmap, videoThumbnail, 100);
                            entity.setThumbnailsPath(videoThumbnail);
                        }
                    }

                    // Rows read through getVideoPSPhotoEntity already carry a duration, so this
                    // only fills entities that arrived without one.
                    if (entity.getDurationL() <= 0) {
                        //获得视频的时长 毫秒MediaMetadataRetriever.METADATA_KEY_DURATION
                        String time = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        entity.setDurationL(CommonUtil.optLong(time));
                    }

                    // Width and height are filled independently; a positive width is kept even
                    // when height still needs reading.
                    if (entity.getWidth() <= 0) {
                        //视频信息
                        String width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        entity.setWidth(CommonUtil.optInt(width));
                    }
                    if (entity.getHeight() <= 0) {
                        String height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        entity.setHeight(CommonUtil.optInt(height));
                    }

                    if (TextUtils.isEmpty(entity.getMimeType())) {
                        String mimetype = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                        entity.setMimeType(mimetype);
                    }

                    // Rotation is read unconditionally, so a value set earlier is replaced; for a
                    // tag of "90" the entity ends with 90.
                    String rotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    entity.setVideoRotation(CommonUtil.optInt(rotation));

                    metadataRetriever.release();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Maps a media path to a JPEG under CacheManager's temp directory named by the MD5 of prefix
     * plus path; the same path always yields the same file, which is what lets a saved frame be
     * reused. Null or empty paths give null.
     */
    private static String getVideoThumbnailCacheFilePath(String mediaPath) {
        return !TextUtils.isEmpty(mediaPath) ? CacheManager.getTempFilePath(CommonUtil.md5String(VIDEO_THUMBNAIL_CACHE_PREFIX + mediaPath) + ".jpg") : null;
    }

    /**
     * <p>通过ContentResolver加载所有视频的缩略图</p>
     *
     * @param cr ContentResolver
     * @return HashMap<String, String> HashMap<视频Id,视频缩略图文件>
     */
    public static HashMap<String, String> getAllVideoThumbnailPath(ContentResolver cr) {
        // Scans the whole video thumbnail table into a map keyed by VIDEO_ID string. Rows with a
        // null id or a missing or empty file are skipped; when several rows share a video id, put
        // keeps the later one. On any exception the map built so far is returned, and the cursor
        // is closed in finally either way.
        HashMap<String, String> videoThumb = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA};
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            cursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws when a column is absent, which the catch below
                    // turns into an early end of the scan with a partial map.
                    String videoID = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.VIDEO_ID));
                    String videoThumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                    if (videoID != null && FileHandler.getFileSize(videoThumbnailPath) > 0) {
                        videoThumb.put(videoID,videoThumbnailPath);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoThumb;
    }

    /**
     * 通过ContentResolver加载所有图片的缩略图.
     *
     * @param cr ContentResolver
     * @return HashMap<String, String> HashMap<图片Id,图片缩略图文件>
     */
    public static HashMap<String, String> getAllImageThumbnailPath(ContentResolver cr) {
        // Same scan as getAllVideoThumbnailPath over the image thumbnail table, keyed by IMAGE_ID;
        // later rows for the same id win, and a failure returns the partial map.
        HashMap<String, String> imageThumb = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String imageID = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID));
                    String videoThumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));
                    if (imageID != null && FileHandler.getFileSize(videoThumbnailPath) > 0) {
                        imageThumb.put(imageID, videoThumbnailPath);
                        Loger.d(TAG, "IMAGE_ID:" + imageID + "image Thumbnail:" + videoThumbnailPath);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageThumb;
    }


    /**
     * 通过图片Id查询图片缩略图
     *
     * @param cr ContentResolver
     * @param id 图片Id
     * @return 图片缩略图路径
     */
    private static String getImageThumbnailPathByID(ContentResolver cr, String id) {
        // Walks every thumbnail row for the image id and keeps the last one whose file exists and
        // is non-empty, unlike the video lookup, which looks at the first row only. A null
        // resolver or id returns null without querying.
        String thumbnailFilePath = null;
        Cursor cursor = null;
        if (cr != null && id != null) {
            try {
                String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
                String selection = MediaStore.Images.Thumbnails.IMAGE_ID + " = ?";
                String[] selectionValue = {id};
                cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, selectionValue, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        final String imgThumbnail = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));
                        // A null DATA value makes new File throw; the catch below then returns
                        // whatever path was kept from earlier rows, or null.
                        File imgFile = new File(imgThumbnail);
                        if (imgFile.exists() && imgFile.length() > 0) {
                            Loger.d(TAG, "image type: -- imgThumbnail:" + imgThumbnail);
                            thumbnailFilePath = imgThumbnail;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return thumbnailFilePath;
    }


    /**
     * 通过视频Id查询视频缩略图.
     *
     * @param cr ContentResolver
     * @param id 视频Id
     * @return 视频缩略路径
     */
    public static String getVideoThumbnailPathByID(ContentResolver cr, String id) {
        // Only the first matching row is examined; if its file is missing or empty the result is
        // null even when later rows would have a usable file.
        String videoThumbnailPath = null;
        Cursor cursor = null;
        if (cr != null && id != null) {
            try {
                String[] projection = {MediaStore.Video.Thumbnails.DATA};
                String selection = MediaStore.Video.Thumbnails.VIDEO_ID + " = ?";
                String[] selectionValue = {id};
                cursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, selectionValue, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String thumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                        if (FileHandler.getFileSize(thumbnailPath) > 0) {
                            Loger.d(TAG, "video type[0] videoThumbnail:" + thumbnailPath);
                            videoThumbnailPath = thumbnailPath;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return videoThumbnailPath;
    }


    /**
     * Matches the DATA column against the exact path string; the loop leaves the _ID of the last
     * matching row, and null is returned when nothing matches, on failure, or for null arguments.
     */
    public static String getVideoIDByPath(ContentResolver cr, String videoPath) {
        String videoId = null;
        Cursor cursor = null;
        if (cr != null && videoPath != null) {
            try {
                String[] projection = {MediaStore.Video.Media._ID};
                String selection = MediaStore.Video.Media.DATA + " = ? ";
                String[] selectionValue = {videoPath};
                cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionValue, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        videoId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        Loger.d(TAG, "getVideoIDByPath, videoID:" + videoId + ", path:" + videoPath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return videoId;
    }

    /**
     * Receives the converted list; it is null rather than empty when the input list was null or
     * empty or no resolver was given.
     */
    public static interface IConvertEntityListCallBack<T extends MediaEntity> {
        void onConvertEntityListCallBack(ArrayList<T> mediaEntities);
    }

    /**异步将Uri列表转换为媒体实体列表
     */
    public static <T extends MediaEntity> void asyncConvertMediaList(final ContentResolver contentResolver,
                                                 final List<Uri> uriList, final String mimeType, final Class cls,
                                                 final IConvertEntityListCallBack convertEntityListCallBack) {
        // Runs getMediaEntityList through AsyncOperationUtil and hands the result to the callback;
        // with a null callback the work still runs and the result is dropped. The raw Callable,
        // listener and Class types mean the element type is not checked at compile time.
        AsyncOperationUtil.asyncOperation(
                new Callable<ArrayList>() {
                    @Override
                    public ArrayList call() {
                        return getMediaEntityList(contentResolver, uriList, mimeType, cls);
                    }
                },
                new AsyncOperationUtil.AsyncOperationListener<ArrayList>() {
                    @Override
                    public void onOperationComplete(ArrayList list) {
                        if (convertEntityListCallBack != null) {
                            convertEntityListCallBack.onConvertEntityListCallBack(list);
                        }
                    }
                });
    }

    /**
     * Returns null, not an empty list, for a null or empty Uri list or a null resolver. Each Uri
     * is tested as video before image, so a path passing both tests becomes a video entity.
     * Entities whose lookup returns null are dropped silently, and paths matching neither test
     * raise a single toast after the loop, however many there were.
     */
    private static <T extends MediaEntity> ArrayList<T> getMediaEntityList(final ContentResolver contentResolver,
                                                         final List<Uri> uriList, final String mimeType, Class<T> cls) {
        ArrayList<T> mediaEntities = null;

        if (uriList != null && uriList.size()>0 && contentResolver!=null) {
            mediaEntities = new ArrayList<T>(uriList.size());

            boolean isLeastOneGifType = false;
            for (Uri uri : uriList) {
                // For a content Uri this is the path part, for example "/external/images/media/42"
                // for a MediaStore image, which is what the contains checks in isImageType and
                // isVideoType look for.
                String path = uri.getPath();

                if (!TextUtils.isEmpty(path)) {
                    T mediaEntity = null;
                    // The single mimeType argument applies to every Uri in the list, so passing
                    // "video/mp4" classifies all of them as video.
                    if (isVideoType(path, mimeType)) {
                        mediaEntity = getVideoPSPhotoEntity(contentResolver, uri, cls);
                    }
                    else if (isImageType(path, mimeType)) {
                        mediaEntity = getImagePSPhotoEntity(contentResolver, uri, cls);
                    }
                    else {
                        isLeastOneGifType = true;
                    }

                    if (mediaEntity != null) {
                        mediaEntities.add(mediaEntity);
                    }
                }
            }

            if (isLeastOneGifType) {
                LibCommonGlobalConfig.getInstance().showToast("暂时不能支持这种文件类型");
            }
        }

        return mediaEntities;
    }

    private static boolean isVideoType(String path, String mimeType) {
        // True when the path contains the MediaStore video collection path, ends with "mp4", or
        // mimeType contains "video/". The suffix test is case-sensitive and needs no dot:
        // "/sdcard/a.MP4" fails it, while "/sdcard/amp4" passes.
        String externalVideoPath = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath();

        boolean isVideoType = !TextUtils.isEmpty(path) && ((externalVideoPath != null && path.contains(externalVideoPath))
                || path.endsWith("mp4")
                || (mimeType != null && mimeType.contains("video/")));

        return isVideoType;
    }

    private static boolean isImageType(String path, String mimeType) {
        // True when the path contains the MediaStore image collection path, ends with "png", "jpg"
        // or "gif", or mimeType contains "image/". "/sdcard/a.jpeg" passes only through the mime
        // type, since "jpeg" is not among the suffixes.
        String externalImagePath = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath();

        boolean isImageType = !TextUtils.isEmpty(path) && ((externalImagePath != null && path.contains(externalImagePath))
                || path.endsWith("png")
                || path.endsWith("jpg")
                || path.endsWith("gif")
                || (mimeType != null && mimeType.contains("image/")));

        return isImageType;
    }

    /**
     * Looks up the image's MediaStore row and builds an entity of class cls from it. A file Uri is
     * queried by DATA path, and its path is kept so an entity is still made when no row matches; a
     * content Uri is queried directly; any other scheme leaves originalUri null and the method
     * returns null. A found row replaces the path with a content Uri rebuilt from id and mime
     * type.
     */
    private static <T extends MediaEntity> T getImagePSPhotoEntity(ContentResolver contentResolver,
                                                                   Uri uri, Class<T> cls) {
        T picSPhotoEntity = null;

        Long id = null;
        String mimetype = null;
        String originalUri = null;
        int width = 0;
        int height = 0;
        int filesize = 0;

        String scheme = uri.getScheme();
        if (scheme != null && contentResolver != null) {
            Cursor cursor = null;

            if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                // 查询不到媒体库记录时保留文件路径
                originalUri = uri.getPath();
                String selection = MediaStore.Images.Media.DATA + " = ? ";
                String[] selectionValue = {originalUri};
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_IMAGE_ITEM_PROJECTION, selection, selectionValue, null);
            }
            else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                cursor = contentResolver.query(uri, MEDIA_IMAGE_ITEM_PROJECTION, null, null, null);
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    // A missing _ID column gives a null id, which reaches updateField as the
                    // string "null" through id + "".
                    id = idIndex > -1 ? cursor.getLong(idIndex) : null;
                    mimetype = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                    width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                    filesize = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    Uri originalUri2 = getUri(id, mimetype);
                    originalUri = getUriString(originalUri2);
                }

                cursor.close();
            }
        }

        if (originalUri != null) {
            try {
                // getConstructor finds only a public no-argument constructor; without one the
                // exception is printed and null is returned.
                picSPhotoEntity = cls.getConstructor().newInstance();
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InstantiationException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (picSPhotoEntity != null) {
                // This path passes 1 as the second argument; the video counterpart passes 3. Width
                // and height are set separately because updateField does not take them.
                picSPhotoEntity.updateField(id + "", 1, originalUri, null, mimetype, filesize);
                picSPhotoEntity.setWidth(width);
                picSPhotoEntity.setHeight(height);
            }
        }

        Loger.v(TAG, "id: " + id + ", mimeType: " + mimetype + ", width: " + width + ", height: " + height + ", size: " + filesize);
        return picSPhotoEntity;
    }

    /**
     * Video counterpart of getImagePSPhotoEntity with the same scheme rules, additionally reading
     * duration; a null Uri is guarded here and returns null.
     */
    private static <T extends MediaEntity> T getVideoPSPhotoEntity(ContentResolver contentResolver,
                                                                   Uri uri, Class<T> cls) {
        T videoPSPhotoEntity = null;

        Long id = null;
        String mimetype = null;
        int width = 0;
        int height = 0;
        long duration = 0;
        int size = 0;

        String originalUri = null;

        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme != null && contentResolver != null) {
                Cursor cursor = null;
                if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                    // 查询不到媒体库记录时保留文件路径
                    originalUri = uri.getPath();
                    String selection = MediaStore.Video.Media.DATA + " = ? ";
                    String[] selectionValue = {originalUri};
                    cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MEDIA_VIDEO_ITEM_PROJECTION, selection, selectionValue, null);
                }
                else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                    cursor = contentResolver.query(uri, MEDIA_VIDEO_ITEM_PROJECTION, null, null, null);
                }

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                        id = idIndex > -1 ? cursor.getLong(idIndex) : null;
                        mimetype = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                        width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                        height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                        // Duration is read with getInt and widened into the long that setDurationL
                        // takes.
                        duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        size = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));

                        Uri originalUri2 = getUri(id, mimetype);
                        originalUri = getUriString(originalUri2);
                    }
                    cursor.close();
                }
            }
        }

        Loger.v(TAG, "id: " + id + ", mimetype: " + mimetype + ", width: " + width + ", height: " + height + ", size: " + size + ", duration: " + duration);
        if (originalUri != null) {
            try {
                videoPSPhotoEntity = cls.getConstructor().newInstance();
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InstantiationException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (videoPSPhotoEntity != null) {
                videoPSPhotoEntity.updateField(id + "", 3, originalUri, null, mimetype, size);
                videoPSPhotoEntity.setWidth(width);
                videoPSPhotoEntity.setHeight(height);
                videoPSPhotoEntity.setDurationL(duration);
            }
        }

        return videoPSPhotoEntity;
    }

    /**
     * False for a null or empty list; otherwise true only when every element's media type equals
     * mediaType, stopping at the first mismatch.
     */
    public static <T extends MediaEntity> boolean isPureMediaTypeList(List<T> list, int mediaType) {
        boolean isPureMediaTypeList = false;
        if (!CollectionUtils.isEmpty(list)) {
            isPureMediaTypeList = true;
            for (int i = 0; i < list.size(); i++) {
                T t = list.get(i);
                if (t.getMediaType() != mediaType) {
                    isPureMediaTypeList = false;
                    break;
                }
            }
        }
        return isPureMediaTypeList;
    }

    /**
     * Returns matching elements in their original order, skipping nulls. The result list is
     * created on the first match, so the method returns null rather than an empty list when
     * nothing matches or the input is empty.
     */
    public static <T extends MediaEntity> List<T> filterMediaList(List<T> list, int mediaType) {
        List<T> lastList = null;

        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                T t = list.get(i);
                if (t != null && t.getMediaType() == mediaType) {
                    if (lastList == null) {
                        lastList = new ArrayList<T>();
                    }
                    lastList.add(t);
                }
            }
        }

        return lastList;
    }

    /**
     * Reads the rotation tag of the video at videoPath; any exception thrown by setDataSource or
     * extraction leaves the result at 0.
     */
    public static int getVideoRotation(String videoPath) {
        int videoRotation = 0;
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(videoPath);

            String rotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            videoRotation = CommonUtil.optInt(rotation);

            metadataRetriever.release();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return videoRotation;
    }


    /**
     * 获取视频的宽高
     */
    public static void getVideoWH(MediaEntity entity) {
        // Overwrites width and height unconditionally, unlike getVideoDetailInfoFromMetaData,
        // which only fills non-positive values; a failure leaves both unchanged.
        if (entity != null) {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(entity.getPath());
                String width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                int w = CommonUtil.optInt(width);
                int h = CommonUtil.optInt(height);
                entity.setWidth(w);
                entity.setHeight(h);
                metadataRetriever.release();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isGifFormat(String mimeType) {
        return MIME_TYPE_GIF.equals(mimeType);
    }

    public static Uri toUri(String path) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(CApplication.getAppContext(),
                    CApplication.getApplication().getPackageName() + ".fileprovider",
                    new File(path));
        }
        else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    public static boolean isContentScheme(String uri) {
        boolean isContentScheme = false;
        try {
            Uri parsedUri = Uri.parse(uri);
            isContentScheme = ContentResolver.SCHEME_CONTENT.equals(parsedUri.getScheme());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return isContentScheme;
    }

    public static boolean isFileScheme(String uri) {
        boolean isFileScheme = false;
        try {
            Uri parsedUri = Uri.parse(uri);
            isFileScheme = ContentResolver.SCHEME_FILE.equals(parsedUri.getScheme());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return isFileScheme;
    }

    /**
     * Any exception, including a null DocumentFile from fromSingleUri or a null string, yields
     * false.
     */
    public static boolean isFileExists(String uriString) {
        boolean isExists = false;
        try {
            DocumentFile documentFile = DocumentFile.fromSingleUri(CApplication.getAppContext(), Uri.parse(uriString));
            isExists = documentFile.exists();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return isExists;
    }

    /**
     * DocumentFile.length reports 0 when the length is unknown, so 0 means either unknown, missing
     * or a failure here.
     */
    public static long getFileSize(String uriString) {
        long size = 0;
        try {
            DocumentFile documentFile = DocumentFile.fromSingleUri(CApplication.getAppContext(), Uri.parse(uriString));
            size = documentFile.length();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * The empty string is returned only when an exception is thrown; DocumentFile.getType itself
     * can return null, so callers may see either.
     */
    public static String getFileType(String uriString) {
        String fileType = "";
        try {
            DocumentFile documentFile = DocumentFile.fromSingleUri(CApplication.getAppContext(), Uri.parse(uriString));
            fileType = documentFile.getType();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return fileType;
    }

    /**
     * Writes the SIZE column of the row the Uri addresses. The update count is ignored and
     * exceptions are only printed, so the caller cannot tell whether a row changed.
     */
    public static void updateFileSize(String uriString, long size) {
        try {
            Uri uri = Uri.parse(uriString);
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.SIZE, size);

            ContentResolver contentResolver = CApplication.getAppContext().getContentResolver();
            contentResolver.update(uri, contentValues, "", null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller owns the returned stream and must close it; null means the open failed.
     */
    public static InputStream getInputStream(String uriString) {
        InputStream inputStream = null;
        try {
            ContentResolver contentResolver = CApplication.getAppContext().getContentResolver();
            inputStream = contentResolver.openInputStream(Uri.parse(uriString));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Opens in the resolver's default write mode; the caller owns and must close the stream, and
     * null means the open failed.
     */
    public static OutputStream getOutputStream(String uriString) {
        OutputStream outputStream = null;
        try {
            ContentResolver contentResolver = CApplication.getAppContext().getContentResolver();
            outputStream = contentResolver.openOutputStream(Uri.parse(uriString));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return outputStream;
    }

    /**
     * Opens read-only; the caller must close the descriptor, and null means the open failed.
     */
    public static ParcelFileDescriptor getFileDescriptor(String uriString) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            Uri uri = Uri.parse(uriString);
            ContentResolver contentResolver = CApplication.getAppContext().getContentResolver();
            parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return parcelFileDescriptor;
    }

    public static Uri getUri(long id, String mimeType){
        Uri baseUri;
        if (mimeType != null && mimeType.startsWith("image")) {
            baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mimeType != null && mimeType.startsWith("video")) {
            baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            baseUri = MediaStore.Files.getContentUri("external");
        }

        return ContentUris.withAppendedId(baseUri, id);
    }

    /**
     * A null Uri becomes the empty string rather than null.
     */
    public static String getUriString(Uri uri){
        return uri != null ? uri.toString() : "";
    }
}
