package com.tencent.qqsports.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.cancel_account.R;
import com.tencent.qqsports.cancelaccount.AccountCancelActivity;
import com.tencent.qqsports.cancelaccount.AccountCancelResultFragment;
import com.tencent.qqsports.cancelaccount.AccountCancelTwiceAgreeFragment;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import apiserver.ApiServer;

/**
 * Account cancellation against the API server's cancellation endpoints, as the signed-in anchor
 * goes through it: the agreement, the server's check, the confirmation and the submit, which signs
 * the account out; the account's next attempt is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CancellationEndpointsTest {
    private final List<ActivityController<AccountCancelActivity>> pages = new ArrayList<>();

    @After
    public void reset() {
        for (ActivityController<AccountCancelActivity> page : pages) {
            page.pause().stop().destroy();
        }
        AnchorTestSupport.reset();
        // the account's submitted cancellation stays with this test
        ApiServer.state("cancellations", ConcurrentHashMap::new).remove("A1B2");
    }

    private static <T> T shown(AccountCancelActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The agreement page, read and agreed: Next asks the server's check. */
    private AccountCancelActivity agreeAndGoOn() throws Exception {
        ActivityController<AccountCancelActivity> page = Robolectric.buildActivity(AccountCancelActivity.class).setup().visible();
        pages.add(page);
        AccountCancelActivity activity = page.get();
        BaseTestSupport.waitFor(() -> "Before you cancel this account".contentEquals(
                ((TextView) activity.findViewById(R.id.headerTipsTv)).getText()));
        activity.findViewById(R.id.checkView).performClick();
        // taps less than half a second apart count as one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.nextTv).performClick();
        return activity;
    }

    @Test
    public void checkedAccountIsSubmittedAndSignedOutAndItsNextAttemptIsRefused() throws Exception {
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();

        AccountCancelActivity activity = agreeAndGoOn();
        BaseTestSupport.waitFor(() -> shown(activity, AccountCancelTwiceAgreeFragment.class) != null);
        AccountCancelTwiceAgreeFragment confirm = shown(activity, AccountCancelTwiceAgreeFragment.class);
        confirm.requireView().findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() instanceof AlertDialog)
                .findFirst().get();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BaseTestSupport.waitFor(() -> !LoginManager.getInstance().isLogined());
        BaseTestSupport.waitFor(() -> shown(activity, AccountCancelResultFragment.class) != null);

        // signed in again, the account's check answers that it is already submitted
        AnchorTestSupport.signIn();
        AccountCancelActivity again = agreeAndGoOn();
        BaseTestSupport.waitFor(() -> shown(again, AccountCancelResultFragment.class) != null);
        assertFalse(shown(again, AccountCancelTwiceAgreeFragment.class) != null);
        TextView summary = shown(again, AccountCancelResultFragment.class).requireView().findViewById(R.id.summary);
        assertEquals("该帐号已提交注销申请", summary.getText().toString());
        assertTrue(LoginManager.getInstance().isLogined());
    }
}
