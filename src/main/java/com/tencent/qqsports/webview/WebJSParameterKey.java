/*
 * Shared string constants for web JavaScript parameters: a callback name key, a tag ID key and two
 * method names.
 */
package com.tencent.qqsports.webview;

public interface WebJSParameterKey {
    String CALL_BACK_NAME = "callbackName";

    String TAG_ID_KEY = "tagId";
    String TAG_ATTEND_METHOD = "setFollowButton";

    String CLEAR_TITLE_BAR_ACTION_METHOD = "clearActionButton";
}
