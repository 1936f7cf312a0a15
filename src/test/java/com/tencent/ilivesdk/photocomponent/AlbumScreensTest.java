/*
 * Tests the album and photo picking screens over an in-memory media store provider registered
 * under the MediaStore authority. Each test first calls openedFromTheCoverComponent, which
 * installs the provider and initialises PhotoComponentManager with proxy loader and toast objects
 * that record into shown and toasts. addPhoto then writes small files and inserts their rows
 * through the content resolver. Screens are built with open, whose controllers closeScreens tears
 * down after each test before uninitialising the manager. await polls a condition while idling the
 * main looper, because the screens load their lists asynchronously.
 */
package com.tencent.ilivesdk.photocomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilivesdk.photocomponent.activity.AlbumListActivity;
import com.tencent.ilivesdk.photocomponent.activity.PhotoListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Cover picking's album screens over the device's media store: the album list groups the photos by
 * folder, an album lists its photos, and picking one hands its path back through both screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumScreensTest {

    /** The device's media store: its image table, queried as the platform's provider does. */
    public static class MediaStoreTable extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database, so each test's provider starts with empty
            // tables.
            db = SQLiteDatabase.create(null);
            // The columns carry the media store names that the screens query. AUTOINCREMENT makes
            // row ids rise in insertion order.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT,"
                    + " date_added INTEGER, date_modified INTEGER, orientation INTEGER, _size INTEGER, width INTEGER,"
                    + " height INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT,"
                    + " duration INTEGER, date_added INTEGER, date_modified INTEGER, mime_type TEXT, _size INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            // Any URI with a "video" path segment reads the video table; every other URI,
            // including the images URI, reads the images table.
            return uri.getPathSegments().contains("video") ? "video" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(table(uri));
            // No grouping is applied. The row limit comes from the URI's "limit" query parameter
            // and is null, meaning no limit, when that parameter is absent.
            return builder.query(db, projection, selection, args, null, null, sortOrder, uri.getQueryParameter("limit"));
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Answers with the inserted row's id appended to the URI. If the insert fails,
            // db.insert returns -1 and that is appended instead.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Paths or URIs handed to the image loader's displayImage, in call order.
     */
    private final List<String> shown = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();
    /**
     * Every controller open created, kept so that closeScreens can end each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Writes a six-byte file under the app cache, in a folder named after the album. It then
     * inserts a JPEG row pointing at that file and returns the file's path.
     */
    private String addPhoto(String folder, String bucketId, String name, long date) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("mime_type", "image/jpeg");
        values.put("date_added", date);
        values.put("date_modified", date);
        // 6 matches the length of the bytes written above.
        values.put("_size", 6);
        values.put("width", 1080);
        values.put("height", 1920);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", folder);
        // The resolver reaches MediaStoreTable only once setupContentProvider has run, so
        // openedFromTheCoverComponent must be called before addPhoto.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** The page that opens the album hands it the image loader and toast, as the cover component does. */
    private void openedFromTheCoverComponent() {
        Robolectric.setupContentProvider(MediaStoreTable.class, MediaStore.AUTHORITY);
        ImageLoaderInterface loader = (ImageLoaderInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ImageLoaderInterface.class}, (p, m, a) -> {
                    if (m.getName().equals("displayImage")) {
                        shown.add((String) a[0]);
                    }
                    return null;
                });
        ToastInterface toast = (ToastInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ToastInterface.class}, (p, m, a) -> {
                    if (m.getName().equals("showToast")) {
                        // String.valueOf turns a null or non-String first argument into text, so
                        // the list never fails on a cast.
                        toasts.add(String.valueOf(a[0]));
                    }
                    return null;
                });
        // Both screens take their loader and toast from this adapter, so init must come before any
        // screen opens.
        PhotoComponentManager.getInstance().init(new PhotoComponentManager.PhotoComponentAdapter() {
            @Override
            public ImageLoaderInterface getImageLoader() {
                return loader;
            }

            @Override
            public ToastInterface getToast() {
                return toast;
            }
        });
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume, so its views exist when open
        // returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Each opened screen is paused, stopped and destroyed. Then the manager is
            // uninitialised, so the next test's init starts fresh.
            screen.pause().stop().destroy();
        }
        PhotoComponentManager.getInstance().unInit();
    }

    @Test
    public void albumListGroupsPhotosByFolderAndAPickedPhotoReturnsThroughBothScreens() throws Exception {
        openedFromTheCoverComponent();
        // Taken on different days, the two folders' photos come between each other.
        String firstGoal = addPhoto("Camera", "101", "goal1.jpg", 1000);
        addPhoto("Screenshots", "202", "score.jpg", 2000);
        String secondGoal = addPhoto("Camera", "101", "goal2.jpg", 3000);

        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class);
        pick.putExtra("SELECT_FOR_HEAD", true);
        pick.putExtra("MAX_SELECT_PHOTO", 1);
        AlbumListActivity albums = open(AlbumListActivity.class, pick);
        ListView list = albums.findViewById(com.tencent.ilivesdk.albumcomponent.R.id.album_list);
        await(() -> list.getAdapter().getCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(com.tencent.ilivesdk.albumcomponent.R.id.album_item_title)).getText().toString());
        }
        // The first row counts all three photos; the Camera album holds two and Screenshots one.
        assertEquals("[最近照片 (3), Camera (2), Screenshots (1)]", titles.toString());
        assertTrue("each album shows its oldest photo as cover", shown.contains("file://" + firstGoal));

        // Position 1 is the Camera row, so the started screen must carry album id "101".
        list.performItemClick(null, 1, 0);
        Intent album = shadowOf(albums).getNextStartedActivityForResult().intent;
        assertEquals("101", album.getStringExtra("ALBUM_ID"));
        // Robolectric records the started activity without launching it, so the photo screen is
        // opened here from that same intent.
        PhotoListActivity photos = open(PhotoListActivity.class, album);
        GridView grid = photos.findViewById(com.tencent.ilivesdk.albumcomponent.R.id.photo_list_gv);
        await(() -> grid.getAdapter().getCount() == 2);
        // Newest first: a single pick returns at once.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(photos.isFinishing());
        Intent picked = shadowOf(photos).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        assertEquals("[" + secondGoal + "]", picked.getStringArrayListExtra("PhotoConst.PHOTO_PATHS").toString());

        // The photo screen's result is fed back to the album screen. That screen must then finish
        // with the same one-path list.
        shadowOf(albums).receiveResult(album, Activity.RESULT_OK, picked);
        assertTrue(albums.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        assertEquals("[" + secondGoal + "]",
                shadowOf(albums).getResultIntent().getStringArrayListExtra("PhotoConst.PHOTO_PATHS").toString());
    }

    @Test
    public void anAlbumWhosePhotosAreGoneSaysSoAndItsCancelGoesBack() throws Exception {
        openedFromTheCoverComponent();
        // The row stays in the table while its file is deleted, so album 303 lists a photo whose
        // file no longer exists.
        new File(addPhoto("Downloads", "303", "old.jpg", 1000)).delete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoListActivity.class);
        intent.putExtra("ALBUM_ID", "303");
        intent.putExtra("ALBUM_NAME", "Downloads");
        intent.putExtra("MAX_SELECT_PHOTO", 1);
        PhotoListActivity photos = open(PhotoListActivity.class, intent);
        await(() -> !toasts.isEmpty());
        // The first toast must be this exact text.
        assertEquals("暂无媒体文件", toasts.get(0));

        // The title bar's right button finishes the screen with RESULT_BACK_TO_PROFILE rather than
        // a cancel code.
        photos.findViewById(com.tencent.ilivesdk.albumcomponent.R.id.ivTitleBtnRight).performClick();
        assertEquals(PhotoListActivity.RESULT_BACK_TO_PROFILE, shadowOf(photos).getResultCode());
    }
}
