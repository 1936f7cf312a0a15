/*
 * Single-method callback that receives a value string when a selection is clicked.
 */
package com.tencent.qqsports.components.select;

public interface OnSelectClickListener {
    void onSelectClick(String value);
}
