/*
 * Registered through CoverComponent.setOnCoverChangedListener; it receives the new CoverInfo.
 */
package com.tencent.ilive.covercomponent_interface;

import com.tencent.ilive.covercomponent_interface.model.CoverInfo;

public interface OnCoverChangedListener {
    void OnCoverChanged(CoverInfo cover);
}
