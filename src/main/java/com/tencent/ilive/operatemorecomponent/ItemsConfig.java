/*
 * Builds the list of entries for the operate-more menu. The constructor registers the ItemModel
 * objects that the room mode allows. getItems picks from them using the JSON config the adapter
 * supplies, or falls back to a fixed default key order for portrait or landscape when that config
 * is missing, malformed or yields nothing. Models are shared from itemsMap, so a name override
 * from the config changes the stored object itself.
 */
package com.tencent.ilive.operatemorecomponent;

import com.tencent.ilive.uicomponent.operatemorecomponent.R;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemsConfig {
    private static final String TAG = "ItemsConfig";

    // 美颜
    private static final String KEY_BEAUTY = "beauty";
    // 滤镜
    private static final String KEY_FILTER = "filter";
    // 魔法表情
    private static final String KEY_MAGIC = "magic";
    // 前后置摄像头切换
    private static final String KEY_CAMERA = "camera";
    // 镜像
    private static final String KEY_MIRROR = "mirror";
    // 录屏
    private static final String KEY_RECORD_SCREEN = "record";
    // 管理员列表
    private static final String KEY_ADMIN = "admin";
    // 管理记录
    private static final String KEY_ADMIN_HISTORY = "admin_history";
    // 清晰度切换
    private static final String KEY_CHANGE_VIDEO_RATE = "change_video_rate";
    // 直播数据统计面板
    private static final String KEY_DATA_PANEL = "data_panel";

    /**
     * Default portrait order, used when the config gives no usable list.
     */
    private static final String[] itemsNormal = {
            KEY_BEAUTY, KEY_FILTER, KEY_MAGIC, KEY_CAMERA, KEY_MIRROR, KEY_RECORD_SCREEN, KEY_ADMIN,
            KEY_ADMIN_HISTORY, KEY_CHANGE_VIDEO_RATE, KEY_DATA_PANEL};

    /**
     * Default landscape order: six of the portrait keys, arranged differently.
     */
    private static final String[] itemsLandscape = {
            KEY_ADMIN, KEY_ADMIN_HISTORY, KEY_CAMERA, KEY_MIRROR, KEY_BEAUTY, KEY_FILTER};

    /**
     * Maps each key string to its model; filled once by the constructor and read by both getItems
     * and getDefaultItems.
     */
    private Map<String, ItemModel> itemsMap = new HashMap<>();

    public ItemsConfig(LiveRoomMode mode) {
        switch (mode) {
            case TYPE_PHONE: {
                generatePhoneLiveItems();
                break;
            }
            case TYPE_SCREEN_CAP: {
                generateScreenCapLiveItems();
                break;
            }
            // Any other mode leaves itemsMap empty, so every config key is logged as an error and
            // skipped.
            default:
                break;
        }
    }

    private void generatePhoneLiveItems() {
        itemsMap.put(KEY_BEAUTY, new ItemModel(OnOperateClick.OperateType.BEAUTY, R.drawable.operate_beaty_icon, "美颜"));
        itemsMap.put(KEY_FILTER, new ItemModel(OnOperateClick.OperateType.FILTER, R.drawable.operate_filter_icon, "滤镜"));
        itemsMap.put(KEY_MAGIC, new ItemModel(OnOperateClick.OperateType.MAGIC, R.drawable.operate_magic_icon, "魔法"));
        itemsMap.put(KEY_CAMERA, new ItemModel(OnOperateClick.OperateType.CAMERA, R.drawable.operate_camera_icon, "镜头"));
        itemsMap.put(KEY_MIRROR, new ItemModel(OnOperateClick.OperateType.MIRROR, R.drawable.operate_mirror_icon, "镜像"));
        itemsMap.put(KEY_ADMIN, new ItemModel(OnOperateClick.OperateType.ADMIN, R.drawable.operate_admin_icon, "管理员"));
        itemsMap.put(KEY_ADMIN_HISTORY, new ItemModel(OnOperateClick.OperateType.ADMIN_HISTORY, R.drawable.operate_admin_history_icon, "管理记录"));
        itemsMap.put(KEY_RECORD_SCREEN, new ItemModel(OnOperateClick.OperateType.RECORD_SCREEN, R.drawable.op_more_record_btn, "录屏"));
        itemsMap.put(KEY_CHANGE_VIDEO_RATE, new ItemModel(OnOperateClick.OperateType.KEY_CHANGE_VIDEO_RATE, R.drawable.change_video_rate_high, "清晰度"));
        itemsMap.put(KEY_DATA_PANEL, new ItemModel(OnOperateClick.OperateType.KEY_DATA_PANEL, R.drawable.operate_data_panel, "数据看板"));
    }

    /**
     * Screen-capture rooms get only the admin, history, record, video-rate and data-panel entries,
     * with no camera or beauty effects.
     */
    private void generateScreenCapLiveItems() {
        itemsMap.put(KEY_ADMIN, new ItemModel(OnOperateClick.OperateType.ADMIN, R.drawable.operate_admin_icon, "管理员"));
        itemsMap.put(KEY_ADMIN_HISTORY, new ItemModel(OnOperateClick.OperateType.ADMIN_HISTORY, R.drawable.operate_admin_history_icon, "管理记录"));
        itemsMap.put(KEY_RECORD_SCREEN, new ItemModel(OnOperateClick.OperateType.RECORD_SCREEN, R.drawable.op_more_record_btn, "录屏"));
        itemsMap.put(KEY_CHANGE_VIDEO_RATE, new ItemModel(OnOperateClick.OperateType.KEY_CHANGE_VIDEO_RATE, R.drawable.change_video_rate_high, "清晰度"));
        itemsMap.put(KEY_DATA_PANEL, new ItemModel(OnOperateClick.OperateType.KEY_DATA_PANEL, R.drawable.operate_data_panel, "数据看板"));
    }

    /**
     * The expected config shape is {"items": {"normal": [...], "landscape": [...]}}, where each
     * element is an object with a required key, an optional hide and an optional name.
     */
    public ArrayList<ItemModel> getItems(OperateMoreAdapter adapter, boolean isLandscape) {

        JSONObject itemsConfig = adapter.getItemsConfig();
        if(null != itemsConfig) {
            try {
                JSONObject itemsObject = itemsConfig.getJSONObject("items");
                // getJSONObject and getJSONArray throw JSONException when the entry is absent,
                // which lands in the catch and falls back to the defaults.
                JSONArray itemsArray = itemsObject.getJSONArray(isLandscape ? "landscape" : "normal");
                if (null != itemsArray && itemsArray.length() > 0) {
                    ArrayList<ItemModel> result = new ArrayList<>();
                    for (int index = 0; index < itemsArray.length(); index += 1) {
                        JSONObject item = itemsArray.getJSONObject(index);
                        String key = item.getString("key");
                        ItemModel model = itemsMap.get(key);
                        // A key that the current mode did not register is logged and skipped
                        // rather than failing the whole list.
                        if (model == null) {
                            adapter.getLogger().e(TAG, "config error, key=" + key);
                            continue;
                        }
                        if(item.has("hide")){
                            // Only hide equal to 1 drops the entry; a non-integer hide throws and
                            // discards the entire config in favour of the defaults.
                            if (item.getInt("hide") == 1){
                                continue;
                            }
                        }
                        if(item.has("name")){
                            // This writes into the shared model, so the new label also shows in
                            // any later result, including default lists.
                            model.mText = item.getString("name");
                        }
                        // A key listed twice adds the same model object twice.
                        result.add(model);
                    }
                    // If every entry was unknown or hidden, the empty list is discarded and the
                    // defaults are used instead.
                    if(!result.isEmpty()) {
                        return result;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                adapter.getLogger().e(TAG, "getItems-> parse config failed, json=" + itemsConfig.toString());
            }
        }
        return getDefaultItems(isLandscape);
    }

    private ArrayList<ItemModel> getDefaultItems(boolean isLandscape){
        ArrayList<ItemModel> result = new ArrayList<>();
        // Keys are read in array order, so the menu order follows itemsNormal or itemsLandscape
        // exactly.
        String[] keys = isLandscape ? itemsLandscape : itemsNormal;
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            result.add(itemsMap.get(key));
        }
        return result;
    }
}
