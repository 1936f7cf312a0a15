/*
 * Opens a bottom-sheet list of topic replies when a page calls "callTopicComment", and tells the
 * page when the sheet closes. doAction reads topicDetailItem, needFiltrationMenu, listType and
 * sort from the JSON params. It passes them to onCallTopicComment, which hands them to
 * BbsModuleMgr together with the current fragment and a slide listener. When the sheet finishes
 * quitting, the listener replies to the page with an empty string.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.bbs.BbsModuleMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeActionCallTopicComment extends JSBridgeAction {
    private static final String TAG = "JSBridgeActionCallTopicComment";

    private static final String JS_CALL_TOPIC_COMMENT = "callTopicComment";
    private static final String TOPIC_DETAIL_INFO = "topicDetailItem";
    private static final String NEED_FILTRATION_MENU = "needFiltrationMenu";
    private static final String LIST_TYPE = "listType";
    private static final String SORT = "sort";

    public JSBridgeActionCallTopicComment(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        return jsbridgeMsg != null && JS_CALL_TOPIC_COMMENT.equals(jsbridgeMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        boolean result = false;
        if (jsbridgeMsg != null && !TextUtils.isEmpty(jsbridgeMsg.paramStr)) {
            try {
                JSONObject infoJson = new JSONObject(jsbridgeMsg.paramStr);
                // The flag is true only when the field is exactly "0"; a missing field or any
                // other value, such as "1", gives false.
                boolean needFiltration = TextUtils.equals("0", infoJson.optString(NEED_FILTRATION_MENU));
                onCallTopicComment(infoJson.optString(TOPIC_DETAIL_INFO), needFiltration, infoJson.optString(LIST_TYPE), infoJson.optString(SORT));
                // Returns true once the params parse, even when the topic is empty or no fragment
                // is found and nothing opens.
                result = true;
            } catch (JSONException e) {
                Loger.e(TAG, "exception: " + e);
            }
        }
        return result;
    }

    private void onCallTopicComment(String topicItem, boolean needFiltrationMenu, String listType, String sort) {
        // The topic item is passed on as its raw JSON string; when it is empty nothing opens and
        // the page never gets a reply.
        if (TextUtils.isEmpty(topicItem)) {
            return;
        }
        final BottomSheetContainerFragment.ISlideListener listener = new BottomSheetContainerFragment.ISlideListener() {
            @Override
            public void onFinishQuit(boolean manual) {
                // Replies on every quit, manual or not; the empty string carries no data and only
                // signals that the sheet closed.
                onJsRespCallback("");
            }

            @Override
            public void onSlide(float slideOffset) { }
        };
        // The current fragment comes from the bridge's action data; any result that is not a
        // Fragment counts as absent.
        Object curFrag = jsBrigeGetActionData(JSBridgeActionDef.GET_DATA_CURRENT_FRAG);
        Fragment fragment = (curFrag instanceof Fragment) ? (Fragment)curFrag : null;
        if (fragment != null) {
            BbsModuleMgr.getBbsTopicReplyContainerFragment(fragment, topicItem, needFiltrationMenu, listType, sort, listener);
        }
    }
}
