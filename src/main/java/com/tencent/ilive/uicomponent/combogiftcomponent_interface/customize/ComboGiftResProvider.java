package com.tencent.ilive.uicomponent.combogiftcomponent_interface.customize;

/** The host's colours for the combo-gift banner texts. */
public interface ComboGiftResProvider {
    int getSenderNameColor();

    int getGiftNameColor();
}
