/*
 * Reports the response to a topic deletion, with a backend flag and the origin circle id.
 */
package com.tencent.qqsports.modules.interfaces.bbs;

public interface BbsTopicDataListener {
    void onDeleteTopicResponse(boolean isFromBackend, String originCircleId);
}
