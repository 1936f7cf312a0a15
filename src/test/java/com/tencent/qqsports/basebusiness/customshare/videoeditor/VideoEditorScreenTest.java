package com.tencent.qqsports.basebusiness.customshare.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.customshare.videoeditor.view.VideoEditorFramesListAdapter;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.pojo.MediaEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * The video editor as a picker opens it for a result: an mp4 longer than the 2 s minimum opens
 * with its strip of ten frames between two end spacers, pictured from its thumbnail folder, a
 * shorter one or another type is refused,
 * and cancel closes the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoEditorScreenTest {

    @Test
    public void anMp4OpensWithItsFrameStripAndShortOrOtherVideosAreRefused() throws Exception {
        Application app = BaseTestSupport.startApp();
        FrescoInitConfig.initConfig();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[64]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()),
                MediaFormat.createVideoFormat("video/avc", 640, 360), new byte[16]);
        MediaEntity video = new MediaEntity();
        video.setMediaType(MediaEntity.MEDIA_TYPE_VIDEO);
        video.setPath(clip.getPath());
        video.setMimeType("video/mp4");
        video.setSize(clip.length());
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
                Robolectric.buildActivity(VideoEditorActivity.class, intent).setup();
        RecyclerView frames = editor.get().findViewById(R.id.video_frames_list);
        assertEquals(12, frames.getAdapter().getItemCount());
        // each frame's picture is looked for in the editor's thumbnail folder
        VideoFrameInfo first = (VideoFrameInfo) ((VideoEditorFramesListAdapter) frames.getAdapter()).getItem(1);
        assertEquals(VideoEditorActivity.getSaveEditThumbnailDir(editor.get()), new File(first.getPath()).getParent());

        editor.get().findViewById(R.id.left_cancel_view).performClick();
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
        picker.pause().stop().destroy();
    }
}
