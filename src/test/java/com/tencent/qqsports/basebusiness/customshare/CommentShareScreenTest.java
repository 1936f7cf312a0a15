package com.tencent.qqsports.basebusiness.customshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.qqsports.anchor.LibModuleConfig;
import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.servicepojo.comment.CommentUserInfo;
import com.tencent.qqsports.servicepojo.news.CommentItem;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Sharing a comment as a picture: the screen opened by intent asks the share module for the link,
 * then shows the comment's card with the user, the text and the likes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentShareScreenTest {

    @Test
    public void theCommentCardShowsTheCommentOnceTheShareLinkIsThere() {
        BaseTestSupport.startApp();
        FrescoInitConfig.initConfig();
        LibModuleConfig.init();
        CommentItem comment = new CommentItem();
        comment.setContent("What a goal");
        comment.setUp("12");
        comment.setUserinfo(new CommentUserInfo());
        ShareContentPO content = ShareContentPO.newH5Instance("Final", "3:2", null, "https://news.example/a");

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        CommentShareActivity.startActivity(page.get(), comment, content);
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(CommentShareActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CommentShareActivity> controller =
                Robolectric.buildActivity(CommentShareActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CommentShareFragment card = (CommentShareFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("fragment_tag");
        assertNotNull(card);
        TextView text = card.getView().findViewById(R.id.comment_text);
        assertTrue(text.getText().toString().endsWith("What a goal"));
        assertEquals("匿名网友", ((TextView) card.getView().findViewById(R.id.user_name)).getText().toString());
        assertTrue(((TextView) card.getView().findViewById(R.id.praise_text)).getText().toString().contains("12"));
        controller.pause().stop().destroy();
        page.pause().stop().destroy();
    }
}
