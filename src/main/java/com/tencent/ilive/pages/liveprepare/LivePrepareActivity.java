/*
 * Hosts the live-prepare page as an activity. createFragment asks PageFactory for the
 * LIVE_PREPARE_TEMPLATE fragment and registers on it the component set that LivePrepareConfig
 * builds for the isSimple flag. onCreate refuses a system restore when no user is logged in, and
 * back presses are first offered to the host's click-event interface.
 */
package com.tencent.ilive.pages.liveprepare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.page.PageFactory;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.base.page.activity.LiveTemplateActivity;
import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;
import com.tencent.ilive.enginemanager.BizEngineMgr;

public class LivePrepareActivity extends LiveTemplateActivity {
    private final String TAG = "LiveStartActivity";

    public static void startPrepareActivity(Context context, Intent intent) {
        // setClass only replaces the target component, so the extras and flags the caller put on
        // the intent reach this activity unchanged.
        intent.setClass(context, LivePrepareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected LiveTemplateFragment createFragment(boolean isSimple) {
        // The cast holds only if the factory returns a LivePrepareFragment for this page type; any
        // other type fails here with ClassCastException.
        LivePrepareFragment fragment = (LivePrepareFragment) PageFactory.createFragment(PageType.LIVE_PREPARE_TEMPLATE.value, null);

        LivePrepareConfig liveRoomConfig = new LivePrepareConfig();
        ComponentConfig config = liveRoomConfig.createComponentConfig(isSimple);
        // Components are registered on the fragment's factory before it is returned, and isSimple
        // decides between the full and reduced set.
        fragment.getComponentFactory().addConfig(config, null);

        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!BizEngineMgr.getInstance().getUserEngine().loginSuccess()) {
            // A fresh launch without login still goes on to super.onCreate; only a restore from
            // saved state is cut short.
            if (savedInstanceState != null) {
                // 未登录时被系统重建：回到入口页并结束进程
                Intent intent = new Intent("com.livesdk.launcher");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // The process ends here, so super.onCreate is never reached on this path.
                System.exit(0);
                return;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment asks through this activity, so the answers are handed on to it.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        ClickEventInterface clickEventInterface = BizEngineMgr.getInstance().getLiveEngine().
                getService(HostProxyInterface.class).getClickEventInterface();
        // finish is skipped only when an interface exists and returns true, meaning the host has
        // taken the back press.
        if (clickEventInterface != null
            && clickEventInterface.onLivePrepareBackPressed(this)) {
            return;
        }

        finish();
    }
}
