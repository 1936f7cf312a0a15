package com.tencent.qqsports.anchor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.login.LoginActivity;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.anchor.profile.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The anchor's profile: its settings entry, and signing out back to the sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    @After
    public void reset() {
        AnchorTestSupport.reset();
    }

    @Test
    public void settingsEntryOpensSettingsAndSignOutOpensSignIn() {
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup().visible();
        ProfileActivity profile = controller.get();
        profile.findViewById(R.id.settingsItemView).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.logoutTv).performClick();
        assertFalse(LoginManager.getInstance().isLogined());
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
