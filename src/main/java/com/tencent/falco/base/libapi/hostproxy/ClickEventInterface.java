/*
 * Host hooks for the SDK's clicks and back presses, three of which return a boolean to the SDK.
 */
package com.tencent.falco.base.libapi.hostproxy;

import android.app.Activity;
import android.content.Context;

public interface ClickEventInterface {
    boolean onClickRoomAudienceList(Context context);

    void onClickLiveOverClose(Activity activity);

    boolean onLivePrepareBackPressed(Activity activity);

    boolean onClickMiniCardAvatar(long targetUid);

    void onClickCancelAuthFloatPermission();
}
