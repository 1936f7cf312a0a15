/*
 * Admin list component: takes its adapter through init, then shows the list over an activity in
 * landscape or portrait, or hides it.
 */
package com.tencent.ilive.roomadminlistcomponent_interface;

import androidx.fragment.app.FragmentActivity;
import com.tencent.ilive.uicomponent.UIOuter;

public interface RoomAdminListComponent extends UIOuter {
    void init(RoomAdminListAdapter adapter);
    void showAdminList(FragmentActivity activity, boolean isLandscape);
    void hideAdminList();
}
