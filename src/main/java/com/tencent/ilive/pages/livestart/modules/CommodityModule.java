/*
 * Controls the start page's linked-goods entry. init shows the entry and attaches a click handler
 * only when VisibilityConfig allows "commodity"; otherwise the entry is hidden and has no handler.
 * Each click sends a report tagged with the anchor uid, the room id and the program id, then opens
 * CommodityWebActivity with the jump URL. If no URL has been given through setJumpUrl, the click
 * only reports. setGoodsNum changes the label and colour by count and records the count in
 * LiveStartResultReport. Call init before setGoodsNum, because setGoodsNum uses the text view
 * without a null check.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.bizmodule.VisibilityConfig;
import com.tencent.ilive.pages.liveprepare.activity.CommodityWebActivity;
import com.tencent.ilive.pages.livestart.LiveStartLogic;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.livesdk.accountengine.UserEngine;

public class CommodityModule {
    /**
     * Key names for the extra values attached to the click report.
     */
    private static final String KEY_ANCHOR              = "anchor";
    private static final String KEY_ROOMID              = "roomid";
    private static final String KEY_PROGRAM_ID          = "program_id";
    private Context  mContext;
    private TextView mCommodityTV;
    private String   mJumpUrl;
    private String   mProgramId;
    /**
     * Read at click time by getRoomID and getProgramID, so they pick up room info that loads after
     * init.
     */
    private LiveStartLogic liveStartLogic;

    public void init(TextView commodityTV, LiveStartLogic liveStartLogic) {
        mCommodityTV = commodityTV;
        mContext     = commodityTV.getContext();
        this.liveStartLogic = liveStartLogic;

        // The early return inside this branch keeps the GONE call below for the case where the
        // feature is switched off.
        if (VisibilityConfig.isNeedShow("commodity")) {
            mCommodityTV.setVisibility(View.VISIBLE);
            mCommodityTV.setOnClickListener(new View.OnClickListener(){
            @Override
                public void onClick(View v){
                // 上报关联商品点击
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("setting_page")
                        .setPageDesc("开播准备页面")
                        .setModule("goods")
                        .setModuleDesc("关联商品")
                        .setActType("click")
                        .setActTypeDesc("主播点击关联商品")
                        .addKeyValue(KEY_ANCHOR, getAnchor())
                        .addKeyValue(KEY_ROOMID, getRoomID())
                        .addKeyValue(KEY_PROGRAM_ID, getProgramID())
                        .send();

                // The report is sent even when there is no URL yet. Only opening the page is
                // skipped.
                if (TextUtils.isEmpty(mJumpUrl)) {
                    return;
                }
                // The URL travels in the "url" extra. The activity is started through
                // StartWebViewHelper, with an empty string as the last argument.
                Intent intent = new Intent(mContext, CommodityWebActivity.class);
                intent.putExtra("url", mJumpUrl);
                StartWebViewHelper.startInnerWebView(mContext, intent, "");
                }
            });
            return;
        }

        mCommodityTV.setVisibility(View.GONE);
    }

    /**
     * Null-guarded, so it is harmless before init. It can also override the visibility that init
     * chose.
     */
    public void setVisible(boolean visible) {
        if (mCommodityTV != null) {
            mCommodityTV.setVisibility(visible ? View.VISIBLE: View.GONE);
        }
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    /**
     * A count of 0 shows the plain label in white. Any other count fills the goods_number format
     * string and uses the theme colour. For example, 3 formats goods_number with 3. The count is
     * stored as a string for the start-result report.
     */
    public void setGoodsNum(int goodsNum) {
        if(goodsNum == 0) {
            mCommodityTV.setText("关联商品");
            mCommodityTV.setTextColor(mCommodityTV.getResources().getColor(R.color.white));
        }else {
            mCommodityTV.setText(String.format(mContext.getResources().getString(R.string.goods_number), goodsNum));
            mCommodityTV.setTextColor(mCommodityTV.getResources().getColor(R.color.app_theme_color));
        }
        LiveStartResultReport.commodityNum = String.valueOf(goodsNum);
    }

    public void setProgramId(String programId) {
        mProgramId = programId;
    }

    /**
     * Returns "" whenever the user engine, the login service or its login info is missing, so the
     * report always gets a string.
     */
    private String getAnchor() {
        UserEngine engine = BizEngineMgr.getInstance().getUserEngine();
        if (engine != null && engine.getService(LoginServiceInterface.class) != null && engine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
            return String.valueOf(engine.getService(LoginServiceInterface.class).getLoginInfo().uid);
        }
        return "";
    }
    /**
     * Returns "" when the logic or its room info is missing. Otherwise the numeric roomId is
     * turned into a string.
     */
    private String getRoomID() {
        if (liveStartLogic != null && liveStartLogic.getLiveRoomInfo() != null) {
            return String.valueOf(liveStartLogic.getLiveRoomInfo().roomId);
        }
        return "";
    }
    /**
     * Reads the program id from the room info at call time. The mProgramId field is not used for
     * this.
     */
    private String getProgramID() {
        if (liveStartLogic != null && liveStartLogic.getLiveRoomInfo() != null) {
            return liveStartLogic.getLiveRoomInfo().programId;
        }
        return "";
    }
}
