package com.tencent.qqsports.cancelaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ilive.pages.liveprepare.LivePrepareActivity;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.login.LoginActivity;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.cancel_account.R;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.dialog.MDAlertDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import apiserver.ApiServer;

/**
 * Account cancellation of the signed-in anchor, as the app's init configures it: the agreement, the server's check,
 * the second agreement, then the submit, which signs the anchor out and shows the result page; the account's next
 * attempt is refused. An account whose record holds a phone or cities is verified first (SMS code or a city).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancelSubmitJobTest {
    private final String serverBefore = URLConstants.getApiServer();
    private ActivityController<AccountCancelActivity> page;
    private final List<ActivityController<AccountCancelActivity>> pages = new ArrayList<>();

    @After
    public void reset() {
        for (ActivityController<AccountCancelActivity> opened : pages) {
            opened.pause().stop().destroy();
        }
        ApiServer.STATE.remove("cancellations");
        ApiServer.<Map<String, Object>>state("users", ConcurrentHashMap::new).remove("A1B2");
        URLConstants.setApiServer(serverBefore);
        AnchorTestSupport.reset();
    }

    private void startSignedIn() throws Exception {
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
    }

    /** Opens the flow, agrees and goes on. */
    private void openAndAgree() throws Exception {
        page = Robolectric.buildActivity(AccountCancelActivity.class).setup().visible();
        pages.add(page);
        View agree = fragment(AccountCancelActivity.FRAGMENT_TAG_AGREEMENT).requireView();
        BaseTestSupport.waitFor(() -> agree.findViewById(R.id.contentContainer).getVisibility() == View.VISIBLE);
        assertEquals("Before you cancel this account", ((TextView) agree.findViewById(R.id.headerTipsTv)).getText().toString());
        tap(agree.findViewById(R.id.checkView));
        tap(agree.findViewById(R.id.nextTv));
    }

    private Fragment fragment(String tag) {
        return page.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A tap after the page's guard against quick repeated taps has passed. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the flow as the signed-in anchor, agrees and asks for the SMS code; returns the code sent. */
    private String openAndSendTheCode() throws Exception {
        startSignedIn();
        // the account's record holds a phone and the cities it was used in, so the verify page asks for them
        Map<String, Object> account = new ConcurrentHashMap<>(Map.of("uid", "A1B2", "tel", "13800000000",
                "cities", List.of("北京", "上海")));
        ApiServer.<Map<String, Object>>state("users", ConcurrentHashMap::new).put("A1B2", account);
        openAndAgree();

        // a phone number is on record: the SMS code is asked for
        BaseTestSupport.waitFor(() -> fragment(AccountCancelActivity.FRAGMENT_TAG_VERIFY) != null
                && fragment(AccountCancelActivity.FRAGMENT_TAG_VERIFY).getView() != null
                && fragment(AccountCancelActivity.FRAGMENT_TAG_VERIFY).requireView().findViewById(R.id.sendVerifyCodeBtn) != null);
        tap(verifyPage().findViewById(R.id.sendVerifyCodeBtn));
        BaseTestSupport.waitFor(() -> ApiServer.STATE.get("cancellations") != null);
        BaseTestSupport.waitFor(() -> cancellation().get("telCode") != null);
        return (String) cancellation().get("telCode");
    }

    private View verifyPage() {
        return fragment(AccountCancelActivity.FRAGMENT_TAG_VERIFY).requireView();
    }

    /** What the API server replacement keeps of this cancellation. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> cancellation() {
        Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) ApiServer.STATE.get("cancellations");
        return all.isEmpty() ? Map.of() : all.values().iterator().next();
    }

    @Test
    public void checkedAccountIsSubmittedSignedOutAndItsNextAttemptIsRefused() throws Exception {
        startSignedIn();
        openAndAgree();
        // no phone or city on record: the server's check passes at once
        BaseTestSupport.waitFor(() -> fragment(AccountCancelActivity.FRAGMENT_TAG_CONFIRM) != null
                && fragment(AccountCancelActivity.FRAGMENT_TAG_CONFIRM).getView() != null);
        tap(fragment(AccountCancelActivity.FRAGMENT_TAG_CONFIRM).requireView().findViewById(R.id.submit));
        MDAlertDialogFragment confirm = (MDAlertDialogFragment) page.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MDAlertDialogFragment).findFirst().orElse(null);
        assertNotNull(confirm);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the submit signs the anchor out; the result page shows, and the sign-in page opens
        BaseTestSupport.waitFor(() -> fragment(AccountCancelActivity.FRAGMENT_TAG_SUBMIT_SUCCESS) != null
                && fragment(AccountCancelActivity.FRAGMENT_TAG_SUBMIT_SUCCESS).getView() != null);
        assertTrue(cancellation().containsKey("submitted"));
        assertFalse(LoginManager.getInstance().isLogined());
        View result = fragment(AccountCancelActivity.FRAGMENT_TAG_SUBMIT_SUCCESS).requireView();
        assertEquals(page.get().getString(R.string.cancel_account_submit_done), ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals(LoginActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        // the result page stays under the sign-in page; its "Got it" opens the app's home page
        tap(result.findViewById(R.id.confirm));
        assertEquals(LivePrepareActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());

        // signed in again, the account's check answers that it is already submitted
        AnchorTestSupport.signIn();
        openAndAgree();
        BaseTestSupport.waitFor(() -> fragment(AccountCancelActivity.FRAGMENT_TAG_VERIFY_FAIL) != null
                && fragment(AccountCancelActivity.FRAGMENT_TAG_VERIFY_FAIL).getView() != null);
        assertNull(fragment(AccountCancelActivity.FRAGMENT_TAG_CONFIRM));
        TextView summary = fragment(AccountCancelActivity.FRAGMENT_TAG_VERIFY_FAIL).requireView().findViewById(R.id.summary);
        assertEquals("该帐号已提交注销申请", summary.getText().toString());
        assertTrue(LoginManager.getInstance().isLogined());
    }

    @Test
    public void signedOutUserIsSentOutOfTheFlow() {
        AnchorTestSupport.startAgreed();
        page = Robolectric.buildActivity(AccountCancelActivity.class).setup();
        pages.add(page);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void wrongSmsCodeShowsTheFailurePageAndSubmitsNothing() throws Exception {
        String code = openAndSendTheCode();
        ((EditText) verifyPage().findViewById(R.id.msgVerifyNum)).setText(code.equals("111111") ? "222222" : "111111");
        tap(verifyPage().findViewById(R.id.nextTv));

        BaseTestSupport.waitFor(() -> fragment(AccountCancelActivity.FRAGMENT_TAG_VERIFY_FAIL) != null
                && fragment(AccountCancelActivity.FRAGMENT_TAG_VERIFY_FAIL).getView() != null);
        shadowOf(Looper.getMainLooper()).idle();
        View result = fragment(AccountCancelActivity.FRAGMENT_TAG_VERIFY_FAIL).requireView();
        assertEquals("无法注销", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals(page.get().getString(R.string.cancel_account_abandon), ((TextView) result.findViewById(R.id.confirm)).getText().toString());
        assertTrue(LoginManager.getInstance().isLogined());
        assertFalse(cancellation().containsKey("submitted"));
    }

    @Test
    public void theCityCheckInsteadOfTheCodeAlsoLeadsToTheSecondAgreement() throws Exception {
        openAndSendTheCode();
        // the tip below switches to the other check: a city of the account's use
        tap(verifyPage().findViewById(R.id.tipsTv));
        RecyclerView cities = verifyPage().findViewById(R.id.recycler_view);
        BaseTestSupport.waitFor(() -> cities.findViewById(R.id.txtTv) != null);
        tap(cities.findContainingItemView(cities.findViewById(R.id.txtTv)));
        tap(verifyPage().findViewById(R.id.nextTv));

        BaseTestSupport.waitFor(() -> fragment(AccountCancelActivity.FRAGMENT_TAG_CONFIRM) != null);
        assertEquals(Boolean.TRUE, cancellation().get("verified"));
        assertTrue(LoginManager.getInstance().isLogined());
    }
}
