/*
 * Declares how tag views are built: map a tag to a type, create a view for that type, bind the tag
 * to it, and handle clicks on it.
 */
package com.tencent.qqsports.codec.core.view.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

public interface ICodecTagViewAdapter {

    /**
     * The returned type is passed back to onCreateTagView, onBindTagView and onViewClick.
     */
    int getViewType(CodecTagInfo tag);

    View onCreateTagView(Context context, int type);

    void onBindTagView(View view, int type, CodecTagInfo tagInfo);

    /**
     *
     * @return 是否消费点击事件
     * */
    boolean onViewClick(View view, int type, CodecTagInfo tagInfo);
}
