/*
 * Activity that hosts a single web page fragment. The static startActivity overloads fill in
 * defaults and write the url, title and display flags into intent extras. onCreate passes all the
 * extras to a WebViewTitleBarFragment, which it places under a fixed tag. Both the quit prompt and
 * the page-view reporting find that fragment through the same tag. When the page URL carries a
 * sourceId in its hash part, quitting shows a confirm dialog instead of closing at once.
 */
package com.tencent.qqsports.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.dialog.MDAlertDialogFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.pvanno.PVName;
import com.tencent.qqsports.webview.webfrags.WebViewFragment;
import com.tencent.qqsports.webview.webfrags.WebViewTitleBarFragment;

import java.util.Properties;

@PVName(name = "h5_page")
public class SportsWebviewActivity extends BaseActivity {
    private static final String TAG = "SportsWebviewActivity";
    /**
     * The same tag is used to place the fragment in onCreate and to look it up in
     * showBackPromptDialog and appendExtraToPV, so all three must agree.
     */
    private static final String WEB_FRAG_TAG = "web_frag";

    /**
     * This value matches the literal key that startActivity writes for the background flag, so the
     * two must stay identical.
     */
    public static final String EXTRA_IS_BG_TRANSPARENT = "isBgTransparent";
    public static final String EXTRA_SHOW_HOME_ACTION = "isShowHomeAction";
    public static final String EXTRA_SUPPORT_SHARE_FUNCTION = "support_share_function";

    /**
     * Shows the title bar and progress, keeps the background opaque and shows the home action, but
     * turns off both received-title handling and share support.
     */
    public static void startActivityWithoutSupportShare(Context context, String url, String title) {
        startActivity(context, url, title, true, true, false, true, false, false);
    }

    public static void startActivity(Context context, String url, String title) {
        // Calls through the seven-argument overload, which also turns on received-title handling
        // and share support.
        startActivity(context, url, title, true, true, false, true);
    }

    static void startActivity(Context context, String url, String title, boolean showHomeAction) {
        startActivity(context, url, title, true, true, false, showHomeAction);
    }

    static void startActivity(Context context, String url, String title, boolean showTitleBar, boolean showProgressBar, boolean bgTransparent, boolean showHomeAction) {
        // Every shorter overload ends here with enableReceivedTitle and supportShareFunction both
        // set to true.
        startActivity(context, url, title, showTitleBar, showProgressBar, bgTransparent, showHomeAction, true, true);
    }

    public static void startActivity(Context context, String url, String title, boolean showTitleBar,
                                     boolean showProgressBar, boolean bgTransparent, boolean showHomeAction,
                                     boolean enableReceivedTitle, boolean supportShareFunction) {
        Intent intent = new Intent(context, SportsWebviewActivity.class);
        // The url and title extras are written only when non-empty, so the fragment sees them as
        // absent rather than empty.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // The boolean flags are always written, so the fragment always receives an explicit value
        // for each of them.
        intent.putExtra("isShowTitleBar", showTitleBar);
        intent.putExtra("isBgTransparent", bgTransparent);
        intent.putExtra("isShowHomeAction", showHomeAction);
        intent.putExtra("isShowLoading", showProgressBar);
        intent.putExtra("isEnableReceivedTitle", enableReceivedTitle);
        intent.putExtra(EXTRA_SUPPORT_SHARE_FUNCTION, supportShareFunction);
        ActivityHelper.startActivityByIntent(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent there is nothing to load, so the activity closes immediately.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // A non-null bundle is always passed, so the fragment can read extras without a null
            // check.
            if (bundle == null) {
                bundle = new Bundle();
            }
            setContentView(R.layout.activity_webview_ex_layout);
            FragmentHelper.replaceWithoutAnim(getSupportFragmentManager(), R.id.fragment_container,
                    WebViewTitleBarFragment.newInstance(bundle), WEB_FRAG_TAG);
        } else {
            finish();
        }
    }

    @Override
    protected boolean shouldEnableImmersive() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Any exception thrown while destroying is logged and swallowed, so it never propagates
        // out of onDestroy.
        try {
            super.onDestroy();
        } catch (Exception e) {
            Loger.e(TAG, "onDestry: " + e);
        }
    }

    @Override
    protected boolean isEnableSlideBack() {
        return false;
    }

    @Override
    public void quitActivity() {
        // Quitting goes ahead only when no dialog was shown. Otherwise the dialog's buttons decide
        // what happens next.
        if(!showBackPromptDialog()) {
            super.quitActivity();
        }
    }

    private boolean showBackPromptDialog() {
        boolean showPromptDialog = false;
        try {
            final Fragment fragment = FragmentHelper.getFragmentWithTag(getSupportFragmentManager(), WEB_FRAG_TAG);
            if(fragment instanceof WebViewFragment) {
                String url = ((WebViewFragment) fragment).getUrl();
                if(!TextUtils.isEmpty(url)) {
                    // Both values come from the URL's hash part, not its query string. For
                    // example, "...#sourceId=abc&jumpPath=p%2Fq" yields sourceId "abc" and
                    // jumpPath "p/q".
                    final String sourceId = WebViewHelper.getPropertyFromUrlHash("sourceId", url);
                    final String jumpPath = WebViewHelper.getPropertyFromUrlHash("jumpPath", url);
                    Loger.d(TAG, "showBackPromptDialog, url =" + url + ", sourceId = " + sourceId + ", jumpPath = " + jumpPath);
                    // Only sourceId decides whether the dialog appears. jumpPath may be null and
                    // is passed on to the jump as it is.
                    if(!TextUtils.isEmpty(sourceId)) {
                        final MDAlertDialogFragment dialogFragment = MDAlertDialogFragment.newInstance(null, "确定要直接退出吗？", "打开小程序", "直接退出");
                        dialogFragment.setOnDialogClickListener((dialog, which, data) -> {
                            // The positive button jumps with sourceId and jumpPath and leaves this
                            // activity open. The negative button quits through super.quitActivity,
                            // which skips this override so the dialog is not shown again.
                            if(which == DialogInterface.BUTTON_POSITIVE) {
                                JumpProxyManager.build(6)
                                        .param("sourceId", sourceId)
                                        .param("jumpPath", jumpPath)
                                        .jump(SportsWebviewActivity.this);
                            } else if(which == DialogInterface.BUTTON_NEGATIVE){
                                SportsWebviewActivity.super.quitActivity();
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager());
                        // Returning true tells quitActivity not to quit yet.
                        showPromptDialog = true;
                    }
                }
            }
        } catch (Exception e) {
            // On any exception the method returns false unless the dialog was already shown, so
            // quitting falls back to the normal path.
            Loger.e(TAG, "showBackPromptDialog exception, e = " + e);
        }
        return showPromptDialog;
    }

    @Override
    protected void appendExtraToPV(Properties properties) {
        super.appendExtraToPV(properties);
        // Extra page-view properties are added only when the tagged fragment is a WebViewFragment.
        final Fragment fragment = FragmentHelper.getFragmentWithTag(getSupportFragmentManager(), WEB_FRAG_TAG);
        if(fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).appendExtraToPV(properties, 3);
        }
    }
}
