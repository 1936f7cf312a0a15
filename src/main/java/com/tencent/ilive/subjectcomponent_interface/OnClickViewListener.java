/*
 * Single callback for a tap on the subject component's view.
 */
package com.tencent.ilive.subjectcomponent_interface;

public interface OnClickViewListener {
    void onClickView();
}
