package com.tencent.qqsports.anchor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.login.LoginActivity;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.anchor.profile.settings.SettingsActivity;
import com.tencent.qqsports.common.BaseTestSupport;
import android.content.Intent;
import android.widget.TextView;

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

    @Test
    public void showsTheAnchorAndOpensWithdraw() throws Exception {
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        BaseTestSupport.waitFor(() -> LoginManager.getInstance().isSdkLogined());
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup().visible();
        ProfileActivity profile = controller.get();
        String nick = LoginManager.getInstance().getSdkUserNick();
        assertTrue(nick, nick != null && !nick.isEmpty());
        assertEquals(nick, ((TextView) profile.findViewById(R.id.userNameTv)).getText().toString());
        assertTrue(LoginManager.getInstance().getSdkUserExplicitUid() != 0);
        assertEquals("ID:" + LoginManager.getInstance().getSdkUserExplicitUid(),
                ((TextView) profile.findViewById(R.id.userIdTv)).getText().toString());

        profile.findViewById(R.id.withdrawView).performClick();
        Intent withdraw = shadowOf(profile).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        ActivityController<WithdrawActivity> page = Robolectric.buildActivity(WithdrawActivity.class, withdraw).setup().visible();
        assertTrue(page.get().getSupportFragmentManager().findFragmentByTag("withdraw_h5_fragment") != null);
        page.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
