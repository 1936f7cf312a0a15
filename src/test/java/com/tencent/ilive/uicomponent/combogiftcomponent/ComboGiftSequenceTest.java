/*
 * Drives ComboGiftComponentImpl against the real combo_gift_layout, whose direct children are the
 * tracks, each holding gift_count and gift_name TextViews. A proxy adapter supplies logger, image
 * loader, application info, the own uin SELF, anchor uin 0 and gift info from the known field. It
 * records each queryComboGiftInfo listener in queries, so a test decides when a lookup is answered
 * and with what. A TextWatcher on every track's gift_count appends each text it takes to counts,
 * which records the shown sequence, while overs gathers gift-over callbacks. Tests push
 * ComboGiftData through displayComboGift and advance the main looper to play the timed steps.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnQueryCGInfoListener;
import com.tencent.qqsports.live.business.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The combo-gift banner in the combo_gift_layout slot that ComboGiftModule inflates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComboGiftSequenceTest {
    /**
     * Returned by getAccountUin; a gift whose sender has this uin counts as the user's own combo.
     */
    private static final long SELF = 1L;
    private ActivityController<FragmentActivity> controller;
    private FrameLayout root;
    private ComboGiftComponentImpl component;
    private final List<OnPresentGiftOverData> overs = new ArrayList<>();
    private final List<String> counts = new ArrayList<>();
    private final List<OnQueryCGInfoListener> queries = new ArrayList<>();
    /**
     * info describes gift 7; known is what getComboGiftInfo answers, and a test sets it to null to
     * force the asynchronous query path.
     */
    private ComboGiftInfo info;
    private ComboGiftInfo known;

    @SuppressWarnings("unchecked")
    private static <T> T quiet(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> null);
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        root = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.combo_gift_layout, null);
        activity.setContentView(root);
        info = new ComboGiftInfo();
        info.giftId = 7;
        info.giftName = "Rose";
        known = info;
        AppGeneralInfoService general = (AppGeneralInfoService) Proxy.newProxyInstance(AppGeneralInfoService.class.getClassLoader(),
                new Class<?>[] {AppGeneralInfoService.class}, (p, m, a) -> "getApplication".equals(m.getName()) ? activity.getApplication() : null);
        ComboGIftAdapter adapter = (ComboGIftAdapter) Proxy.newProxyInstance(ComboGIftAdapter.class.getClassLoader(),
                new Class<?>[] {ComboGIftAdapter.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getLogger": return quiet(LogInterface.class);
                        case "getAppGeneralInfoService": return general;
                        case "getImageLoaderInterface": return quiet(ImageLoaderInterface.class);
                        // Both uins are boxed longs, because a null for a primitive long return
                        // would throw.
                        case "getAccountUin": return SELF;
                        case "getAnchorUin": return 0L;
                        case "getComboGiftInfo": return known;
                        // The second argument is cast to OnQueryCGInfoListener and stored
                        // unanswered, leaving the lookup pending until a test calls it.
                        case "queryComboGiftInfo": queries.add((OnQueryCGInfoListener) a[1]); return null;
                        default: return null;
                    }
                });
        component = new ComboGiftComponentImpl();
        // init gets the adapter before onCreate gets the inflated root.
        component.init(adapter);
        component.onCreate(root);
        component.setOnPresentOverGiftListener(overs::add);
        // Watchers go on every track after onCreate, so counts catches the texts whichever track
        // plays the combo.
        for (int i = 0; i < root.getChildCount(); i++) {
            ((TextView) root.getChildAt(i).findViewById(R.id.gift_count)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    counts.add(text.toString());
                }

                @Override
                public void afterTextChanged(Editable text) {
                }
            });
        }
    }

    @After
    public void tearDown() {
        component.onDestroy();
        controller.pause().stop().destroy();
    }

    /**
     * Every gift built here has gift id 7 and combo sequence 5, so repeated calls for one sender
     * continue a single combo; only the sender and comboCount vary, and recvTime is the current
     * wall-clock time.
     */
    private ComboGiftData gift(long uin, int count) {
        ComboGiftData data = new ComboGiftData();
        data.mSenderUin = uin;
        data.mSenderName = "Ann";
        data.giftId = 7;
        data.comboSeq = 5;
        data.comboCount = count;
        data.giftnum = 1;
        data.recvTime = System.currentTimeMillis();
        return data;
    }

    /**
     * Returns the given view's text from the first visible track, or null when no track is
     * visible, which the tests use to detect a hidden banner.
     */
    private String shown(int id) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View track = root.getChildAt(i);
            if (track.getVisibility() == View.VISIBLE) {
                return ((TextView) track.findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void anotherUsersComboPlaysOnlyItsLastThreeCountsThenEnds() {
        component.displayComboGift(gift(2L, 10));
        advance(1000);
        // With comboCount 10 from another user, only the last three counts, x8 to x10, are shown
        // within one second.
        assertEquals(Arrays.asList("x8", "x9", "x10"), counts);
        assertEquals("送出Rose", shown(R.id.gift_name));
        // 3 s without a higher count hides the track.
        advance(4000);
        assertEquals(null, shown(R.id.gift_count));
        // The room's gift-over notice ends the combo once, however often it comes.
        OnPresentGiftOverData over = new OnPresentGiftOverData();
        // The consumer uin 2 and sequence 5 match the combo's sender and comboSeq, so the notice
        // pairs with that combo; the second identical notice adds nothing to overs, and the
        // callback carries the last count, 10.
        over.mConsumerUin = 2L;
        over.mComboSeq = 5;
        component.handleOverGift(over);
        component.handleOverGift(over);
        assertEquals(1, overs.size());
        assertEquals(10, overs.get(0).mSendCount);
    }

    @Test
    public void ownComboPlaysEveryCount() {
        component.displayComboGift(gift(SELF, 4));
        advance(1000);
        // For the own uin, every count from x1 up to x4 is shown.
        assertEquals(Arrays.asList("x1", "x2", "x3", "x4"), counts);
    }

    @Test
    public void aSpecialCountAfterTheBatchWasShownPlaysAgain() {
        component.displayComboGift(gift(2L, 10));
        // After 5 s the first combo's track has been hidden; the same sender and sequence then
        // arrive with count 66, and the last text shown must be x66.
        advance(5000);
        component.displayComboGift(gift(2L, 66));
        advance(1000);
        assertEquals("x66", counts.get(counts.size() - 1));
    }

    @Test
    public void anEmptyGiftInfoAnswerLetsTheNextUnknownGiftShow() {
        // With no cached info, both gifts need a lookup; the second gift is held while the first
        // query is open.
        known = null;
        ComboGiftData unknown = gift(2L, 1);
        unknown.giftId = 8;
        component.displayComboGift(unknown);
        component.displayComboGift(gift(3L, 1));
        // Answering the first query with null must not stall the queue: the held gift's query is
        // then issued, making two in total.
        queries.get(0).onGetComboGiftInfo(null);
        assertEquals("the queued gift is asked for next", 2, queries.size());
        // known is restored before the answer, so later getComboGiftInfo lookups also find gift 7.
        known = info;
        queries.get(1).onGetComboGiftInfo(info);
        advance(1000);
        assertEquals("送出Rose", shown(R.id.gift_name));
    }
}
