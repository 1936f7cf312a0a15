/*
 * Declares a callback that receives a clicked view together with the tag it shows.
 */
package com.tencent.qqsports.codec.core.view;

import android.view.View;

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

public interface OnTagViewClickListener {

    void onViewClick(View view, CodecTagInfo tagInfo);
}
