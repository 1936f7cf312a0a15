/*
 * Rearranges the live-start page's top bar, bottom panel, start button, protocol row and info
 * block for portrait or landscape. init stores the activity, the switch view and the start logic,
 * then initView looks up the other views by id from the activity and hides the switch view.
 * onSwitchToPortrait and onSwitchToLandscape each set fullscreen through UIUtil and rewrite
 * margins and widths given in dp through UIUtil.dp2px. Each one first redoes the lookup if topView
 * is still null. The report helpers build anchor uid, room id and program id strings, falling back
 * to "" as in the camera module.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.LiveStartLogic;
import com.tencent.livesdk.accountengine.UserEngine;

public class SwitchOrientationModule {
    private static final String TAG = "SwitchOrientationModule";
    /**
     * The view fields below are filled by initView and shared by both switch methods.
     */
    private Activity activity;
    private View decorView;
    private View topView;
    private View bottomView;
    private View startLiveBtnView;
    private View startLiveProtocolView;
    private View startLiveInfoView;
    private View mSwitchOrientationView;
    private static final String KEY_ROOMID = "roomid";
    private static final String KEY_PROGRAM_ID = "program_id";
    private static final String KEY_ANCHOR = "anchor";
    private LiveStartLogic liveStartLogic;

    /**
     * init must run before either switch method, since initView reads activity and
     * mSwitchOrientationView.
     */
    public void init(Activity activity, View switchOrientationView, LiveStartLogic liveStartLogic) {
        this.activity = activity;
        this.mSwitchOrientationView = switchOrientationView;
        this.liveStartLogic = liveStartLogic;
        initView();

    }

    private void initView() {
        // findViewById searches the activity's whole content view, so these views can sit anywhere
        // in it.
        decorView = activity.getWindow().getDecorView();
        topView = activity.findViewById(R.id.ll_top);
        bottomView = activity.findViewById(R.id.ll_bottom);
        startLiveBtnView = activity.findViewById(R.id.btn_start_live);
        startLiveProtocolView = activity.findViewById(R.id.ll_start_live_protocol);
        startLiveInfoView = activity.findViewById(R.id.rl_start_live_info);
        // The orientation switch control is hidden every time initView runs, including the
        // re-lookup from the switch methods.
        mSwitchOrientationView.setVisibility(View.GONE);
    }


    public void onSwitchToPortrait() {
        LiveStartLogic.getLogger().i(TAG,
                "switch to portrait--this=" + this + "activity=" + activity + "topView=" + topView + ";mSwitchOrientationView=" + mSwitchOrientationView);


        // Only topView is checked, so the other views are taken to be found whenever topView is.
        if (topView == null) {
            initView();
        }

        // Portrait passes true for both fullscreen flags, while landscape passes false for both.
        UIUtil.setFullscreen(activity, true, true);

        // Each cast needs the view's parent to be a LinearLayout; any other parent makes the cast
        // throw ClassCastException.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // Portrait uses 28/4/10 dp top/left/right, against 22/50/50 dp in landscape.
        topParams.topMargin = UIUtil.dp2px(activity, 28);
        topParams.leftMargin = UIUtil.dp2px(activity, 4);
        topParams.rightMargin = UIUtil.dp2px(activity, 10);
        topView.setLayoutParams(topParams);


        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        // Full width in portrait; landscape narrows the panel to a fixed 375 dp.
        bottomParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        bottomView.setLayoutParams(bottomParams);

        LinearLayout.LayoutParams startLiveBtnParams = (LinearLayout.LayoutParams) startLiveBtnView.getLayoutParams();
        // 20 dp gap above the start button in portrait, 7 dp in landscape.
        startLiveBtnParams.topMargin = UIUtil.dp2px(activity, 20);
        startLiveBtnView.setLayoutParams(startLiveBtnParams);


        LinearLayout.LayoutParams startLiveProtocolParams = (LinearLayout.LayoutParams) startLiveProtocolView.getLayoutParams();
        // Portrait gives the protocol row 6 dp above and none below; landscape clears both
        // margins.
        startLiveProtocolParams.topMargin = UIUtil.dp2px(activity, 6);
        startLiveProtocolParams.bottomMargin = UIUtil.dp2px(activity, 0);
        startLiveProtocolView.setLayoutParams(startLiveProtocolParams);


        LinearLayout.LayoutParams startLiveInfoParams = (LinearLayout.LayoutParams) startLiveInfoView.getLayoutParams();
        // Full width with 24 dp above in portrait, against 345 dp wide with 10 dp above in
        // landscape.
        startLiveInfoParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        startLiveInfoParams.topMargin = UIUtil.dp2px(activity, 24);
        startLiveInfoView.setLayoutParams(startLiveInfoParams);

    }

    public void onSwitchToLandscape() {
        LiveStartLogic.getLogger().i(TAG,
                "switch to landscape--this=" + this + "activity=" + activity + "topView=" + topView + ";mSwitchOrientationView=" + mSwitchOrientationView);

        if (topView == null) {
            initView();
        }

        // Both flags false here, the reverse of the portrait call.
        UIUtil.setFullscreen(activity, false, false);

        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // Wider 50 dp side margins keep the top bar away from the long screen edges.
        topParams.topMargin = UIUtil.dp2px(activity, 22);
        topParams.leftMargin = UIUtil.dp2px(activity, 50);
        topParams.rightMargin = UIUtil.dp2px(activity, 50);
        topView.setLayoutParams(topParams);

        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        // Fixed width replaces MATCH_PARENT, so the panel keeps the same dp width whatever the
        // landscape screen size.
        bottomParams.width = UIUtil.dp2px(activity, 375);
        bottomView.setLayoutParams(bottomParams);

        LinearLayout.LayoutParams startLiveBtnParams = (LinearLayout.LayoutParams) startLiveBtnView.getLayoutParams();
        startLiveBtnParams.topMargin = UIUtil.dp2px(activity, 7);
        startLiveBtnView.setLayoutParams(startLiveBtnParams);

        LinearLayout.LayoutParams startLiveProtocolParams = (LinearLayout.LayoutParams) startLiveProtocolView.getLayoutParams();
        // Plain zeros here match the zero margins portrait gets through dp2px(activity, 0) for the
        // bottom.
        startLiveProtocolParams.topMargin = 0;
        startLiveProtocolParams.bottomMargin = 0;
        startLiveProtocolView.setLayoutParams(startLiveProtocolParams);

        LinearLayout.LayoutParams startLiveInfoParams = (LinearLayout.LayoutParams) startLiveInfoView.getLayoutParams();
        // The info block is kept 30 dp narrower than the 375 dp bottom panel.
        startLiveInfoParams.width = UIUtil.dp2px(activity, 345);
        startLiveInfoParams.topMargin = UIUtil.dp2px(activity, 10);
        startLiveInfoView.setLayoutParams(startLiveInfoParams);
    }

    /**
     * ==================== 数据上报加工 =====================
     */
    private String getAnchor() {
        // Any null along the user engine, login service or login info chain gives "".
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        return userEngine != null && userEngine.getService(LoginServiceInterface.class) != null && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null ?
                String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().uid) : "";
    }

    /**
     * 获取房间信息
     *
     * @return 房间号
     */
    private String getRoomID() {
        // Gives "" when the start logic or its room info is null.
        return liveStartLogic != null && liveStartLogic.getLiveRoomInfo() != null ?
                String.valueOf(liveStartLogic.getLiveRoomInfo().roomId) : "";
    }

    /**
     * 获取节目信息
     *
     * @return 节目id
     */
    private String getProgramID() {
        // programId is returned as stored, with no String.valueOf conversion, unlike roomId.
        return liveStartLogic != null && liveStartLogic.getLiveRoomInfo() != null ?
                liveStartLogic.getLiveRoomInfo().programId : "";
    }
}
