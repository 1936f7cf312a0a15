/*
 * Collects the outcome of a live-start attempt in process-wide static fields and sends it as one
 * result event for the start button of the setting page. Other code assigns the fields. report()
 * packs most of them into a JSON string under zt_str1 and sends the rest as top-level params.
 * unInit() blanks every field so the next attempt does not carry stale values.
 */
package com.tencent.ilive.pages.livestart.report;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStartResultReport {

    /**
     * All fields start as empty strings, so a field that was never assigned reports as an empty
     * value rather than null.
     */
    public static String startLiveResult = "";  //开播结果

    public static String cameraMode = "";       //镜头类型
    public static String screenOrientation = "";//直播类型，区分横竖屏
    public static String coverUrl = "";         //封面地址
    public static String title = "";            //标题名称
    public static String commodityNum = "";     //关联商品数量
    public static String location = "";         //地点标签
    public static String label = "";            //绑定标签
    public static String enableSendGift = "";   //是否允许送礼
    public static String beautyMode = "";       //超级美颜
    public static String filterMode = "";       //滤镜
    public static String roomId = "";           //房间号码
    public static String programId = "";
    public static String anchor = "";           //主播uid



    public static void report() {
        final String PAGE = "setting_page";//开播准备页面
        final String MODULE = "start";
        final String ACT_TYPE = "result";

        // Fetched outside the try, so a missing live engine throws to the caller, while a null
        // service fails inside the try at reportEvent and is only printed.
        DataReportInterface dataReportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        try {
            Map<String, String> params = new HashMap<>();
            JSONObject zt_str1 = new JSONObject();
            zt_str1.put("result", startLiveResult);//开播结果
            zt_str1.put("camera_mode", cameraMode);//镜头类型
            zt_str1.put("broadcast_mode", screenOrientation);//直播类型。区分横竖屏
            zt_str1.put("broadcast_cover", coverUrl);//封面地址
            zt_str1.put("broadcast_title", title);//标题名称
            zt_str1.put("goods_num", commodityNum);//关联商品数量
            zt_str1.put("location", location);//地点标签
            zt_str1.put("band", label);//绑定标签
            zt_str1.put("is_gift", enableSendGift);//是否允许送礼
            String resultMode = "";
            // beautyMode holds JSON text and only its result entry is reported; text that is not
            // an object with that key leaves the value empty.
            try {
                JSONObject jsonObject = new JSONObject(beautyMode);
                resultMode = jsonObject.getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            zt_str1.put("beautify_mode", resultMode);//超级美颜
            String FilterMode = "";
            // Same extraction for the filter JSON.
            try {
                JSONObject jsonObject = new JSONObject(filterMode);
                FilterMode = jsonObject.getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            zt_str1.put("filter_param", FilterMode);//滤镜
            params.put("page_desc", "开播准备页面");
            params.put("page_module_desc", "开播按钮");
            params.put("act_type_desc", "主播开播结果");
            params.put("anchor", anchor);//主播 ID
            params.put("roomid", roomId);//房间号码
            params.put("program_id", programId);
            // The nested object is sent in its string form because params only hold strings.
            params.put("zt_str1", zt_str1.toString());
            dataReportInterface.reportEvent(PAGE, MODULE, ACT_TYPE, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every field to empty; since the fields are static and outlive each attempt, skipping
     * this makes the next report reuse old values.
     */
    public static void unInit() {
        startLiveResult = "";
        cameraMode = "";
        screenOrientation = "";
        coverUrl = "";
        title = "";
        commodityNum = "";
        location = "";
        label = "";
        enableSendGift = "";
        beautyMode = "";
        filterMode = "";
        anchor = "";
        roomId = "";
        programId = "";
    }
}
