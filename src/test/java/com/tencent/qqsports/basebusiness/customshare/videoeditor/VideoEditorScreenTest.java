package com.tencent.qqsports.basebusiness.customshare.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.FadeDrawable;
import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.customshare.videoeditor.view.VideoEditorFramesListAdapter;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.common.util.MediaUtils;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.okhttp.OkHttpEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import apiserver.ApiServer;

/**
 * The video editor as a picker opens it for a result: an mp4 longer than the 2 s minimum opens
 * with its strip of ten frames between two end spacers, pictured from its thumbnail folder, a
 * shorter one or another type is refused, and cancel closes the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoEditorScreenTest {
    private final String serverBefore = URLConstants.getApiServer();

    @After
    public void restoreServer() {
        URLConstants.setApiServer(serverBefore);
    }

    /** An mp4 of 30 s on the device, with one video track. */
    private static MediaEntity clip() throws Exception {
        Application app = BaseTestSupport.startApp();
        FrescoInitConfig.initConfig();
        // the app's HTTP start, its hosts at the API server as the start points them (the player pre-auths the clip)
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        OkHttpEngine.getInstance().init();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[64]);
        // a picked video is handed on as a URI
        Uri uri = Uri.fromFile(clip);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, uri, null),
                MediaFormat.createVideoFormat("video/avc", 640, 360), new byte[16]);
        MediaEntity video = new MediaEntity();
        video.setMediaType(MediaEntity.MEDIA_TYPE_VIDEO);
        video.setPath(uri.toString());
        video.setMimeType("video/mp4");
        video.setSize(clip.length());
        video.setDurationL(30_000);
        return video;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anMp4OpensWithItsFrameStripAndShortOrOtherVideosAreRefused() throws Exception {
        MediaEntity video = clip();
        // the clip's pictures every 3 s, but the one at 3 s does not decode
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            if (i != 1) {
                ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath()), i * 3_000_000L, picture);
            }
        }
        video.setDurationL(2000);
        ActivityController<Activity> picker = Robolectric.buildActivity(Activity.class).setup();

        assertFalse(VideoEditorActivity.startActivityForResult(picker.get(), video, 7, false));
        video.setMimeType("video/3gpp");
        video.setDurationL(30_000);
        assertFalse(VideoEditorActivity.startActivityForResult(picker.get(), video, 7, false));
        assertNull(shadowOf(picker.get()).getNextStartedActivity());

        video.setMimeType("video/mp4");
        assertTrue(VideoEditorActivity.startActivityForResult(picker.get(), video, 7, false));
        Intent intent = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        ActivityController<VideoEditorActivity> editor =
                Robolectric.buildActivity(VideoEditorActivity.class, intent).setup().visible();
        RecyclerView frames = editor.get().findViewById(R.id.video_frames_list);
        assertEquals(12, frames.getAdapter().getItemCount());
        // each frame's picture is looked for in the editor's thumbnail folder
        VideoFrameInfo first = (VideoFrameInfo) ((VideoEditorFramesListAdapter) frames.getAdapter()).getItem(1);
        assertEquals(VideoEditorActivity.getSaveEditThumbnailDir(editor.get()), new File(first.getPath()).getParent());
        // the strip's frames are pictured in their places; the one that did not decode stays blank
        VideoEditorFramesListAdapter strip = (VideoEditorFramesListAdapter) frames.getAdapter();
        BaseTestSupport.waitFor(() -> ((VideoFrameInfo) strip.getItem(3)).getTime() == 6000);
        assertTrue(new File(((VideoFrameInfo) strip.getItem(3)).getPath()).length() > 0);
        assertEquals(3000, ((VideoFrameInfo) strip.getItem(2)).getTime());
        assertFalse(new File(((VideoFrameInfo) strip.getItem(2)).getPath()).exists());
        // a written frame (a JPEG) shows its picture on the strip
        RecyclingImageView shown = (RecyclingImageView) frames.findViewHolderForAdapterPosition(3).itemView;
        BaseTestSupport.waitFor(() -> {
            shown.getViewTreeObserver().dispatchOnPreDraw();
            return ((FadeDrawable) shown.getHierarchy().getTopLevelDrawable().getCurrent()).isLayerOn(2);
        });

        assertFalse(editor.get().isFinishing());
        editor.get().findViewById(R.id.left_cancel_view).performClick();
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
        picker.pause().stop().destroy();
    }

    /** On a phone's screen, labelled Cancel and Finish, the range bar and the frame strip are wholly shown, each with a size. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cancelFinishRangeBarAndStripAreOnScreen() throws Exception {
        ActivityController<Activity> picker = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(VideoEditorActivity.startActivityForResult(picker.get(), clip(), 7, false));
        ActivityController<VideoEditorActivity> editor = Robolectric.buildActivity(VideoEditorActivity.class,
                shadowOf(picker.get()).getNextStartedActivityForResult().intent).setup().visible();
        VideoEditorActivity page = editor.get();
        TextView cancel = page.findViewById(R.id.left_cancel_view);
        TextView finish = page.findViewById(R.id.right_finish_view);
        View rangeBar = ((ViewGroup) page.findViewById(R.id.seekBarLayout)).getChildAt(0);
        View strip = page.findViewById(R.id.video_frames_list);

        assertTrue(cancel.getText().length() > 0 && finish.getText().length() > 0);
        Rect shown = new Rect();
        for (View view : new View[]{cancel, finish, rangeBar, strip}) {
            assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(view.getGlobalVisibleRect(shown));
            assertEquals(view.getWidth(), shown.width());
            assertEquals(view.getHeight(), shown.height());
        }
        editor.pause().stop().destroy();
        picker.pause().stop().destroy();
    }

    /** Finish with the first 5 s picked: the range is cut into a new clip, handed back to the picker. */
    @Test
    public void finishCutsThePickedRangeIntoANewClipForThePicker() throws Exception {
        MediaEntity video = clip();
        // the file provider keeps the folders of the process's first use; this test's app has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ActivityController<Activity> picker = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(VideoEditorActivity.startActivityForResult(picker.get(), video, 7, false));
        ActivityController<VideoEditorActivity> editor = Robolectric.buildActivity(VideoEditorActivity.class,
                shadowOf(picker.get()).getNextStartedActivityForResult().intent).setup();

        editor.get().onRangeChanged(null, 0, 5_000, 2, false, null);
        editor.get().findViewById(R.id.right_finish_view).performClick();
        BaseTestSupport.waitFor(() -> editor.get().isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(editor.get()).getResultCode());
        MediaEntity cut = (MediaEntity) shadowOf(editor.get()).getResultIntent().getSerializableExtra("extract_video_info");
        assertFalse(cut.getPath().equals(video.getPath()));
        assertTrue(MediaUtils.getFileSize(cut.getPath()) > 0);
        editor.pause().stop().destroy();
        picker.pause().stop().destroy();
    }
}
