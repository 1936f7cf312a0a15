/*
 * Adds two things to the prepare-screen upper-left component contract: filling avatar, name and id
 * in one call, and toggling a red-dot indicator.
 */
package com.tencent.qqsports.anchor.newcomponent;

import com.tencent.ilive.prepareupperleftcomponent_interface.PrepareUpperLeftComponent;

public interface CustomPrepareUpperLeftComponent extends PrepareUpperLeftComponent {
    void fillData(String anchorAvatar,
                  String anchorName,
                  String anchorId);

    void showRedPoint(boolean show);
}
