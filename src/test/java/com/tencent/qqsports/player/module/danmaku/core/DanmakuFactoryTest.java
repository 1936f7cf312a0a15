/*
 * Robolectric tests of the danmaku layer. DanmakuFactory turns DMComment objects into engine
 * items. The factory hands recycled items back out with their creation flags. Config listeners
 * read empty block sets while none are stored. LiveMsgSendModel sends a live comment carrying its
 * from parameter to a local ApiServer route. The factory tests need no app start; the settings and
 * send tests start the app first.
 */
package com.tencent.qqsports.player.module.danmaku.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.okhttp.OkHttpEngine;
import com.tencent.qqsports.player.module.danmaku.DanmakuGlobalConfigManager;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextColor;
import com.tencent.qqsports.player.module.danmaku.config.IDanmakuConfigChanged;
import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.item.FixedDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.item.R2LDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuTimer;
import com.tencent.qqsports.player.module.danmaku.model.live.LiveMsgSendModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.ApiServer;

/**
 * Danmaku: the comments the server sends become the engine's items, scrolling or fixed by their
 * layer, coloured by their colour id, clipped to the engine's length, with self comments first.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class DanmakuFactoryTest {

    @Test
    public void commentsBecomeScrollingOrFixedItems() {
        // The factory takes the shared Config instance and its own timer.
        DanmakuFactory factory = new DanmakuFactory(Config.getConfig(), new DanmakuTimer(true));

        DMComment other = new DMComment();
        other.setLayerType("0"); // invalid: falls back to scrolling at the top
        other.setColorType("3");
        // 30 digits padded with two spaces on each side. The expected text is the first 24 digits,
        // so the content is trimmed and then cut to the engine's length.
        other.setsContent("  012345678901234567890123456789  ");
        AbsDanmaku scrolling = factory.createDanmaku(other);
        assertTrue(scrolling instanceof R2LDanmaku);
        // Colour id 3 gives red.
        assertEquals(DanmakuTextColor.RED, scrolling.getTextColor());
        assertEquals("012345678901234567890123", scrolling.getText().toString());
        // Another user's comment gets major priority 2 and no border; the self comment below gets
        // 3 and a border.
        assertEquals(2, scrolling.getMajorPriority());
        assertFalse(scrolling.hasBorder());

        DMComment mine = new DMComment();
        mine.setLayerType("3");
        mine.setIsSelfDw(true);
        // Only the text before the bracket is expected to survive.
        mine.setsContent("goal[捧");
        AbsDanmaku fixed = factory.createDanmaku(mine);
        assertTrue(fixed instanceof FixedDanmaku);
        // No colour type set falls back to white.
        assertEquals(DanmakuTextColor.WHITE, fixed.getTextColor());
        assertEquals("goal", fixed.getText().toString());
        assertEquals(3, fixed.getMajorPriority());
        assertTrue(fixed.hasBorder());
    }

    @Test
    public void aRecycledItemIsHandedOutAntiAliasedLikeANewOne() {
        // The factory is built exactly as in the first test, so items come from the same kind of
        // pool.
        DanmakuFactory factory = new DanmakuFactory(Config.getConfig(), new DanmakuTimer(true));
        DMComment comment = new DMComment();
        comment.setsContent("goal");
        AbsDanmaku first = factory.createDanmaku(comment);
        assertTrue(first.hasAntiAlias());

        // recycle reports true when it takes the item back. The next create hands out that same
        // instance, so creation must set anti-aliasing again on a reused item.
        assertTrue(factory.recycle(first));
        AbsDanmaku reused = factory.createDanmaku(comment);
        assertSame(first, reused);
        assertTrue(reused.hasAntiAlias());
    }

    @Test
    public void aListenerReadsNoBlockedLayersOrColorsWhileNoneIsStored() throws Exception {
        BaseTestSupport.startApp();
        DanmakuGlobalConfigManager settings = DanmakuGlobalConfigManager.getInstance(true);
        // Waits until the stored settings have loaded, so registering and toggling act on a ready
        // manager.
        BaseTestSupport.waitFor(settings::isReady);
        List<Set<?>> read = new ArrayList<>();
        IDanmakuConfigChanged listener = (config, type) -> {
            read.add(config.getBlockLayers());
            read.add(config.getBlockColors());
        };
        settings.register(listener);
        // Flipping overlap is a change, so the listener fires. Two entries in the list mean
        // exactly one callback.
        settings.setAllowOverlap(!settings.getAllowOverlap());
        settings.unregister(listener);
        // Empty sets, not null, are what a listener reads when no blocked layers or colours are
        // stored.
        assertEquals(Arrays.asList(Collections.emptySet(), Collections.emptySet()), read);
    }

    @Test
    public void aLiveCommentIsSentWithWhereItWasSentFrom() throws Exception {
        BaseTestSupport.startApp();
        // The HTTP engine must be initialised before the model can send.
        OkHttpEngine.getInstance().init();
        ApiServer.start(0);
        String serverBefore = URLConstants.getApiServer();
        URLConstants.setApiServer(ApiServer.baseUrl());
        // CopyOnWriteArrayList because the server thread writes while the test thread polls.
        List<String> from = new CopyOnWriteArrayList<>();
        // The route runs on the server's thread and records the from parameter. String.valueOf
        // turns a missing parameter into "null", so its absence would show as a mismatch rather
        // than an exception.
        ApiServer.route("dmComment/create", r -> {
            from.add(String.valueOf(r.param("from")));
            return Collections.singletonMap("commentId", "1");
        });
        // The finally puts the API server URL back even when the wait or the assertion fails.
        try {
            LiveMsgSendModel send = new LiveMsgSendModel(null);
            send.setFromParam("feed");
            send.sendComment("goal", "m", "t", null, 0);
            // Sending is asynchronous; the wait lasts until the route has seen the request.
            BaseTestSupport.waitFor(() -> !from.isEmpty());
            assertEquals(Arrays.asList("feed"), from);
        } finally {
            URLConstants.setApiServer(serverBefore);
        }
    }
}
