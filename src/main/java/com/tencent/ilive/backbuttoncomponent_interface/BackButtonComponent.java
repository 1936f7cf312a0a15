package com.tencent.ilive.backbuttoncomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/** The prepare page's back button. */
public interface BackButtonComponent extends UIOuter {
}
