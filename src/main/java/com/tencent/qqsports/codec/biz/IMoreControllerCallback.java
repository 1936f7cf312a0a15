/*
 * Host callback that shows, replaces or hides the "more" panel fragment; showType is one of the
 * SHOW_TYPE codes, where -1 means none.
 */
package com.tencent.qqsports.codec.biz;

import androidx.fragment.app.Fragment;

public interface IMoreControllerCallback {

    int SHOW_TYPE_NONE = -1;
    int SHOW_TYPE_HALF = 1;
    int SHOW_TYPE_MORE = 2;
    int SHOW_TYPE_FULL = 3;

    void onShowMoreFragment(int showType, Fragment fragment, MoreStyleParams styleParams);

    void onReplaceMoreFragment(Fragment fragment);

    void onHideMoreFragment(boolean animate);

}
