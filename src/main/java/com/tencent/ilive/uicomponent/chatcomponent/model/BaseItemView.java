package com.tencent.ilive.uicomponent.chatcomponent.model;

import com.tencent.ilive.uicomponent.UIView;

/**
 * The chat list view a chat component hands out as its UIView.
 */
public interface BaseItemView extends UIView {
}
