package com.tencent.tmgp.livepreparetoptabcomponent_interface;

import com.tencent.ilivesdk.uicustomservice_interface.UICustomServiceInterface;

/**
 * Supplies the tab component with a UICustomServiceInterface on request.
 */
public interface LivePrepareTypeTabComponentAdapter {
    UICustomServiceInterface getUICustomServiceInterface();
}
