/*
 * Checks comment sharing under Robolectric. A plain activity starts the comment share activity
 * with a comment and H5 share content, and the recorded intent then builds the real screen. Its
 * card fragment must show the comment text, a fallback user name and the like count. The card's
 * share row is then laid out and its second item tapped with WeChat installed. The intent sent
 * must carry a JPEG that decodes to a non-empty bitmap through the file provider. The file
 * authority and the provider's static root cache are swapped for the tap and put back in a finally
 * block.
 */
package com.tencent.qqsports.basebusiness.customshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.qqsports.anchor.LibModuleConfig;
import com.tencent.qqsports.anchor.initconfig.CAppConfig;
import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.servicepojo.comment.CommentUserInfo;
import com.tencent.qqsports.servicepojo.news.CommentItem;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;

/**
 * Sharing a comment as a picture: the screen opened by intent asks the share module for the link,
 * then shows the comment's card with the user, the text and the likes; a share target gets the card
 * as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentShareScreenTest {

    @Test
    public void theCommentCardShowsTheCommentOnceTheShareLinkIsThere() throws Exception {
        // The returned Application is kept for the package manager and content resolver used
        // further down.
        Application app = BaseTestSupport.startApp();
        FrescoInitConfig.initConfig();
        LibModuleConfig.init();
        CommentItem comment = new CommentItem();
        comment.setContent("What a goal");
        comment.setUp("12");
        // An empty user info with no name set; the card then shows the anonymous label asserted
        // below.
        comment.setUserinfo(new CommentUserInfo());
        ShareContentPO content = ShareContentPO.newH5Instance("Final", "3:2", null, "https://news.example/a");

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // startActivity only records an intent on the plain activity's shadow; building the share
        // activity from that intent means the screen reads exactly the extras startActivity
        // packed.
        CommentShareActivity.startActivity(page.get(), comment, content);
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(CommentShareActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CommentShareActivity> controller =
                Robolectric.buildActivity(CommentShareActivity.class, intent).setup();
        // Runs queued main-looper work so the card fragment is added and its views are filled
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CommentShareFragment card = (CommentShareFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("fragment_tag");
        assertNotNull(card);
        TextView text = card.getView().findViewById(R.id.comment_text);
        // endsWith rather than equals, since the text view may hold something before the comment
        // content.
        assertTrue(text.getText().toString().endsWith("What a goal"));
        assertEquals("匿名网友", ((TextView) card.getView().findViewById(R.id.user_name)).getText().toString());
        assertTrue(((TextView) card.getView().findViewById(R.id.praise_text)).getText().toString().contains("12"));

        // WeChat in the card's share row: the card goes to WeChat as a picture
        String authority = CApplication.getFileAuthority();
        // The old authority is saved first and restored in the finally block, so later tests see
        // the value they started with.
        CApplication.setFileAuthority(CAppConfig.FILE_PROVIDER_AUTHORITY);
        // the file provider keeps the folders of the process's first use; this test's app has its own
        java.lang.reflect.Field rootsField = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        rootsField.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<Object, Object> roots = (java.util.Map<Object, Object>) rootsField.get(null);
        java.util.Map<Object, Object> foundRoots = new java.util.HashMap<>(roots);
        roots.clear();
        try {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            // Installed on the shadow package manager so the tap can target WeChat; the sent
            // intent must name this package.
            shadowOf(app.getPackageManager()).installPackage(wechat);
            // the row's second target, laid out on a phone's screen
            RecyclerView row = card.getView().findViewById(R.id.share_grid);
            // Position 1 is scrolled in and the decor view is measured and laid out at 1080×1920.
            // Without a layout pass, findViewHolderForAdapterPosition could return null for it.
            row.scrollToPosition(1);
            android.view.View screen = controller.get().getWindow().getDecorView();
            screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            row.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent sent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals("com.tencent.mm", sent.getPackage());
            assertEquals("image/jpeg", sent.getType());
            Bitmap picture;
            // The EXTRA_STREAM URI is opened through the content resolver, which resolves it via
            // the file provider roots set up above; try-with-resources closes the stream.
            try (InputStream in = app.getContentResolver().openInputStream(sent.getParcelableExtra(Intent.EXTRA_STREAM))) {
                picture = BitmapFactory.decodeStream(in);
            }
            assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
        } finally {
            CApplication.setFileAuthority(authority);
            // Drops the roots this test built and restores the saved ones, so later tests in the
            // process find the first-use roots again.
            roots.clear();
            roots.putAll(foundRoots);
        }
        // Outside the finally, so the activities are ended only when every assertion passed.
        controller.pause().stop().destroy();
        page.pause().stop().destroy();
    }
}
