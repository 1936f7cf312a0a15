/*
 * Upper-left view of the prepare page. It is initialised with an adapter, given a click listener,
 * and shown or hidden.
 */
package com.tencent.ilive.prepareupperleftcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

public interface PrepareUpperLeftComponent extends UIOuter {
    void init(PrepareUpperLeftComponentAdapter adapter);
    void setOnclickListener(OnClickViewListener onClickViewListener);
    void setVisibility(int visibility);
}
