/*
 * Hosts the live-prepare page. On creation, if the user engine reports no login and the activity
 * is being restored from saved state, it sends the launcher intent and ends the process. Otherwise
 * it inflates the layout and puts a LIVE_PREPARE fragment into the container. The fragment closes
 * the activity through the CLOSE_ACTIVITY action, and back presses, activity results and
 * permission results are passed on to it.
 */
package com.tencent.ilive.pages.livestart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.page.PageFactory;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.base.page.activity.LiveActivity;
import com.tencent.ilive.base.page.fragment.LiveFragment;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.interfaces.LiveFragmentAction;

public class LiveStartActivity extends LiveActivity {

    private final String TAG = "LiveStartActivity";
    LiveFragment mFragment;
    private HostProxyInterface hostProxy;

    /**
     * Static starter that shares the class name; NEW_TASK lets it start from a non-activity
     * context, and CLEAR_TOP reuses an existing instance by clearing activities above it.
     */
    public static void LiveStartActivity(Context context, Intent intent) {
        intent.setClass(context, LiveStartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostProxy = BizEngineMgr.getInstance().getLiveEngine()
                .getService(HostProxyInterface.class);

        // The exit path runs only when both conditions hold: a fresh launch without login still
        // builds the page.
        if (!BizEngineMgr.getInstance().getUserEngine().loginSuccess() &&
                savedInstanceState != null) {
            // 未登录且为恢复启动时，立即跳回首页
            Intent intent = new Intent("com.livesdk.launcher");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            // After finishing, the process is ended so that no restored state survives.
            System.exit(0);
        } else {
            setContentView(R.layout.activity_live_start);
            initView();
        }
    }

    private void initView() {
        // Only the CLOSE_ACTIVITY action is handled; every other action is just logged.
        mFragment = PageFactory.createFragment(PageType.LIVE_PREPARE, new PageFactory.FragmentActionCallback() {
            @Override
            public void onFragmentAction(LiveFragmentAction action, Intent params) {
                Log.e(TAG, "onFragmentAction action = " + action);
                if (action == LiveFragmentAction.CLOSE_ACTIVITY) {
                    finish();
                }
            }
        });

        // If the factory returns null, no fragment is added and the container stays empty.
        if (mFragment != null) {
            initFragment(mFragment);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; default back handling runs only when it reports the
        // press as not consumed.
        if (mFragment != null && !mFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void initFragment(LiveFragment fragment) {
        // replace keeps a single fragment in the container; commit schedules the transaction
        // instead of running it immediately.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the fragment so it can handle requests it started itself.
        mFragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to the fragment after default handling, so it can react to
        // permissions it asked for.
        mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
