/*
 * A UI component given an adapter and click listener; it shows a LocResult, can show a
 * permission-setting dialog, and toggles its visibility.
 */
package com.tencent.ilive.locationcomponent_interface;

import com.tencent.ilive.locationcomponent_interface.model.LocResult;
import com.tencent.ilive.uicomponent.UIOuter;

public interface LocationComponent extends UIOuter {
    void init(LocationComponentAdapter adapter);
    void setOnclickListener(OnClickViewListener clickListener);
    void setLocationResult(LocResult result);
    void showPermissionSettingDialog();
    void setVisibility(boolean visible);
}
