/*
 * Holds share-related key constants and turns a JSON array of share button ids into a list holding
 * only the ids ShareConstants accepts.
 */
package com.tencent.qqsports.modules.interfaces.share;

import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 分享数据
 */
public class ShareHelper {
    private static final String TAG = "ShareHelper";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_BASE_64 = "base64";
    public static final String KEY_CALLBACK_NAME = "callbackName";

    public static final String KEY_SHARE_BTN_LIST = "shareBtnList";
    public static final String KEY_FUNCTION_BTN_LIST = "functionBtnList";

    private ShareHelper() {

    }

    /**
     * Returns null, not an empty list, for a null or empty array. Ids keep array order; negative
     * ids and ids ShareConstants rejects are dropped, and duplicates are kept, so [3, -1, 3] gives
     * [3, 3] when 3 is valid.
     */
    public static List<Integer> parseJsonArray(final JSONArray jsonArray) {
        List<Integer> shareList = null;
        if (null != jsonArray && jsonArray.length() > 0) {
            try {
                int num = jsonArray.length();
                shareList = new ArrayList<>(num);
                for (int i = 0; i < num; i++) {
                    int id = jsonArray.getInt(i);
                    if (id >= 0 && ShareConstants.isShareBtnIdValid(id)) {
                        shareList.add(id);
                    }
                }
            } catch (JSONException e) {
                // A non-integer element stops parsing, but the ids read before it are still
                // returned.
                Loger.e(TAG, "parse shareList jsonArray error : " + e);
            }
        }
        return shareList;
    }
}
