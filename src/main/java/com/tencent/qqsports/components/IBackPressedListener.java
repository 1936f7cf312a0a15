package com.tencent.qqsports.components;

/**
 * Back-press callback; onSlideQuit defaults to false, so implementers only have to handle the back
 * key.
 */
public interface IBackPressedListener {
    boolean onBackPressed();


    default boolean onSlideQuit() {
        return false;
    }
}
