/*
 * Builds the screen-capture controls through a ComponentFactory that is configured with one
 * builder per component interface. Each control is inflated into its own ViewStub, added to a
 * shared root in call order. Tests wire each component to an anonymous adapter that records its
 * callback in calls and, as the room would, drives the background component or reports state back
 * to the component. Because each stub is replaced in place, buttons are later found by their child
 * index in root, so the order of build() calls fixes which index holds which control.
 */
package com.tencent.tmgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.components.screencapbackgroundcomponent.ScreenCapBackgroundCreateBuilder;
import com.tencent.ilive.components.screencapmutecomponent.ScreenCapMuteCreateBuilder;
import com.tencent.ilive.components.screencapnoticecomponent.ScreenCapNoticeCreateBuilder;
import com.tencent.ilive.components.screencapprivacymodecomponent.ScreenCapNotificationCreateBuilder;
import com.tencent.ilive.components.screencapprivacymodecomponent.ScreenCapPrivacyModeCreateBuilder;
import com.tencent.tmgp.orientationchoosecomponent.OrientationChooseComponentImpl;
import com.tencent.tmgp.orientationchoosecomponent_interface.OrientationChooseComponent;
import com.tencent.tmgp.orientationchoosecomponent_interface.OrientationChooseComponentAdapter;
import com.tencent.tmgp.screencapbackgroundcomponent_interface.ScreenCapBackgroundComponent;
import com.tencent.tmgp.screencapmutecomponent_interface.ScreenCapMuteComponent;
import com.tencent.tmgp.screencapmutecomponent_interface.ScreenCapMuteComponentAdapter;
import com.tencent.tmgp.screencapnoticecomponent_interface.ScreenCapNoticeComponent;
import com.tencent.tmgp.screencapnotificationcomponent_interface.ScreenCapNotificationComponent;
import com.tencent.tmgp.screencapnotificationcomponent_interface.ScreenCapNotificationComponentAdapter;
import com.tencent.tmgp.screencapprivacymodecomponent_interface.ScreenCapPrivacyModeComponent;
import com.tencent.tmgp.screencapprivacymodecomponent_interface.ScreenCapPrivacyModeComponentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen-capture components as the prepare page and the screen-capture room build them: from
 * their builders through the page's ComponentFactory into ViewStub slots, wired to adapters that
 * act as ScreenCapPrepareOperateModule and ScreenCapLiveOperateModule do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenCapComponentsTest {
    private Activity activity;
    private FrameLayout root;
    private ComponentFactory factory;
    /**
     * Adapter callbacks in the order they fire; tests compare its string form.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        factory = new ComponentFactory();
        ComponentConfig config = new ComponentConfig();
        // Each interface is mapped to the builder the factory uses when getComponent asks for that
        // interface.
        config.add(ScreenCapMuteComponent.class, new ScreenCapMuteCreateBuilder());
        config.add(ScreenCapNotificationComponent.class, new ScreenCapNotificationCreateBuilder());
        config.add(ScreenCapBackgroundComponent.class, new ScreenCapBackgroundCreateBuilder());
        config.add(ScreenCapPrivacyModeComponent.class, new ScreenCapPrivacyModeCreateBuilder());
        config.add(ScreenCapNoticeComponent.class, new ScreenCapNoticeCreateBuilder());
        // The orientation chooser has no builder class, so its constructor reference serves as
        // one.
        config.add(OrientationChooseComponent.class, OrientationChooseComponentImpl::new);
        factory.addConfig(config, null);
    }

    private Object build(Class<?> type) {
        // A fresh stub per component, appended to root, so the first build lands at index 0, the
        // second at 1, and so on.
        ViewStub slot = new ViewStub(activity);
        root.addView(slot);
        // The stub becomes the component's root view, and build() creates the component in that
        // slot.
        return factory.getComponent(type).setRootView(slot).build();
    }

    private String text(int id) {
        // Searches the whole root and reads the first view with the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void orientationChooserReportsAndHighlightsTheChoice() {
        OrientationChooseComponent chooser = (OrientationChooseComponent) build(OrientationChooseComponent.class);
        chooser.init(new OrientationChooseComponentAdapter() {
            @Override
            public void onSelectPortraitTab() {
                calls.add("portrait");
            }

            @Override
            public void onSelectLandscapeTab() {
                calls.add("landscape");
            }
        });
        // Expected colours are read from the chooser module's own resources, so the test follows
        // any change to them.
        int selected = activity.getResources().getColor(com.tencent.tmgp.orientationchoosecomponent.R.color.select_color);
        int unselected = activity.getResources().getColor(com.tencent.tmgp.orientationchoosecomponent.R.color.un_select_color);

        // Clicking the landscape layout both reports landscape and recolours the two labels.
        root.findViewById(com.tencent.tmgp.orientationchoosecomponent.R.id.orientation_landscape_layout).performClick();
        TextView landscape = root.findViewById(com.tencent.tmgp.orientationchoosecomponent.R.id.orientation_landscape_text);
        TextView portrait = root.findViewById(com.tencent.tmgp.orientationchoosecomponent.R.id.orientation_portrait_text);
        assertEquals(selected, landscape.getCurrentTextColor());
        assertEquals(unselected, portrait.getCurrentTextColor());

        // Switching back swaps the colours and adds portrait, so both clicks reach the adapter.
        root.findViewById(com.tencent.tmgp.orientationchoosecomponent.R.id.orientation_portrait_layout).performClick();
        assertEquals(selected, portrait.getCurrentTextColor());
        assertEquals(unselected, landscape.getCurrentTextColor());
        assertEquals("[landscape, portrait]", calls.toString());
    }

    @Test
    public void noticeFillsItsSlot() {
        // Building alone fills the notice; no adapter is needed.
        build(ScreenCapNoticeComponent.class);
        assertEquals(activity.getString(com.tencent.tmgp.screencapnoticecomponent.R.string.screen_cap_notice_content),
                text(com.tencent.tmgp.screencapnoticecomponent.R.id.screen_cap_notice_content));
    }

    @Test
    public void roomControlsSwapTheBackgroundLikeTheRoomModule() {
        // Built in this order, background sits at child 0, mute at 1, privacy at 2 and
        // notification at 3, matching the getChildAt calls below.
        final ScreenCapBackgroundComponent background = (ScreenCapBackgroundComponent) build(ScreenCapBackgroundComponent.class);
        ScreenCapMuteComponent mute = (ScreenCapMuteComponent) build(ScreenCapMuteComponent.class);
        final ScreenCapPrivacyModeComponent privacy = (ScreenCapPrivacyModeComponent) build(ScreenCapPrivacyModeComponent.class);
        final ScreenCapNotificationComponent notification = (ScreenCapNotificationComponent) build(ScreenCapNotificationComponent.class);
        mute.init(new ScreenCapMuteComponentAdapter() {
            @Override
            public void onStartAudio() {
                calls.add("startAudio");
                // As in the room, the mute adapter sets or removes the mute background on the
                // shared background component.
                background.removeMuteBackground();
            }

            @Override
            public void onStopAudio() {
                calls.add("stopAudio");
                background.setMuteBackground();
            }
        });
        // The room posts the privacy state and reports it back to the component.
        privacy.init(new ScreenCapPrivacyModeComponentAdapter() {
            @Override
            public void enablePrivacyMode() {
                background.setPrivacyModeBackground();
                // Reporting back is what flips the button, as the last test shows.
                privacy.onChangePrivateMode(true);
            }

            @Override
            public void disablePrivacyMode() {
                background.removePrivacyModeBackground();
                privacy.onChangePrivateMode(false);
            }
        });
        notification.init(new ScreenCapNotificationComponentAdapter() {
            @Override
            public void onCloseNotification() {
                background.setNotificationBackground();
                // The notification switch state is likewise reported back after the background
                // changes.
                notification.onChangeNotificationSwitch(false);
            }

            @Override
            public void onOpenNotification() {
                background.removeNotificationBackground();
                notification.onChangeNotificationSwitch(true);
            }
        });
        int instruction = com.tencent.tmgp.screencapbackgroundcomponent.R.id.screen_cap_live_text;
        int desc = com.tencent.tmgp.screencapbackgroundcomponent.R.id.screen_cap_desc_text;
        ImageView muteButton = (ImageView) root.getChildAt(1);
        ImageView privacyButton = (ImageView) root.getChildAt(2);
        ImageView notificationButton = (ImageView) root.getChildAt(3);

        // The first mute click stops audio, so the instruction shows the mute text.
        muteButton.performClick();
        assertEquals(activity.getString(com.tencent.tmgp.screencapbackgroundcomponent.R.string.mute_mode_instruction_text), text(instruction));
        // Privacy on top replaces it with the privacy text.
        privacyButton.performClick();
        assertEquals(activity.getString(com.tencent.tmgp.screencapbackgroundcomponent.R.string.privacy_mode_instruction_text), text(instruction));
        // Removing mute keeps privacy, the newer mode, on screen.
        muteButton.performClick();
        assertEquals(activity.getString(com.tencent.tmgp.screencapbackgroundcomponent.R.string.privacy_mode_instruction_text), text(instruction));
        // The first notification click closes notifications, which shows the description text.
        notificationButton.performClick();
        assertEquals(View.VISIBLE, root.findViewById(desc).getVisibility());
        // Reopening notifications and then turning privacy off clears both, which leaves the
        // default text with the description gone, since mute was already undone.
        notificationButton.performClick();
        privacyButton.performClick();
        assertEquals(activity.getString(com.tencent.tmgp.screencapbackgroundcomponent.R.string.default_mode_instruction_text), text(instruction));
        assertEquals(View.GONE, root.findViewById(desc).getVisibility());
        // Only the two mute clicks reach the audio callbacks, with stop first because audio starts
        // on.
        assertEquals("[stopAudio, startAudio]", calls.toString());
    }

    @Test
    public void privacyButtonWaitsForTheRoomToReportTheMode() {
        ScreenCapPrivacyModeComponent privacy = (ScreenCapPrivacyModeComponent) build(ScreenCapPrivacyModeComponent.class);
        privacy.init(new ScreenCapPrivacyModeComponentAdapter() {
            @Override
            public void enablePrivacyMode() {
                calls.add("enable");
            }

            @Override
            public void disablePrivacyMode() {
                calls.add("disable");
            }
        });
        // The only component built, so the button is root's first child.
        View button = root.getChildAt(0);
        button.performClick();
        // Two clicks before any report both ask to enable: the button does not flip its own state.
        button.performClick();
        assertEquals("[enable, enable]", calls.toString());
        // Once privacy is reported on, the next click asks to disable.
        privacy.onChangePrivateMode(true);
        button.performClick();
        assertEquals("disable", calls.get(2));
        // The button keeps an icon and stays clickable after the mode change.
        assertNotNull(((ImageView) button).getDrawable());
        assertTrue(button.isClickable());
    }
}
