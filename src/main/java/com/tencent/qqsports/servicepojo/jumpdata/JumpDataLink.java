/*
 * Describes one link entry, image or text, with optional size, texts and a jump target, as parsed
 * by Gson from JSON. It serves as video ad info through getLogo and getTitle, and as a list item
 * through getUniqueId and getChangePayloads; equals and hashCode both delegate to ObjectUtils.
 */
package com.tencent.qqsports.servicepojo.jumpdata;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.interfaces.IVideoAdInfo;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.IBaseItem;
import com.tencent.qqsports.servicepojo.utils.ObjectUtils;

import java.io.Serializable;

/**
 * 科目三链接数据
 */

public class JumpDataLink implements IVideoAdInfo, IBaseItem, Serializable {
    private static final long serialVersionUID = -4073470345444186114L;

    /**
     * Gson fills url from either a "url" or a "logo" key, which is why getLogo returns it.
     */
    @SerializedName(alternate = {"logo"}, value = "url")
    public String url;
    public String image;
    public String width;
    public String height;
    public String type;
    public String id;

    public String title;
    public String text;
    public String summary;
    public String icon;
    public String cannotClose;

    @SerializedName(alternate = {"jumpdata"}, value = "jumpData")
    public AppJumpParam jumpData;

    public static JumpDataLink newInstance(String image) {
        final JumpDataLink item = new JumpDataLink();
        item.image = image;
        return item;
    }

    /**
     * 非图片类型的条目(text)
     */
    public static JumpDataLink newInstance(String type, String text) {
        final JumpDataLink item = new JumpDataLink();
        item.type = type;
        item.text = text;
        return item;
    }

    // 宽高比, 尺寸无效时为 0
    public float getWhRatio() {
        final int w = CommonUtil.optInt(width);
        final int h = CommonUtil.optInt(height);
        if (w > 0 && h > 0) {
            // For example, width "16" and height "9" give 16/9, about 1.78; the float cast avoids
            // integer division, which would give 1.
            return (float) w / h;
        }
        return 0;
    }

    @Override
    public String getUniqueId() {
        // Height and width are appended with no separator, so height "9" and width "16" end the id
        // with "size_916".
        return "image_" + CommonUtil.md5String(image) + "_title_" + CommonUtil.md5String(text) + "size_" + height + width;
    }

    public String getType() {
        return type;
    }

    @Override
    public Object getChangePayloads(Object newItem) {
        return null;
    }

    @Override
    public String getLogo() {
        return url;
    }

    @Override
    public String getTitle() {
        // Returns text, not the title field.
        return text;
    }

    public boolean canClose() {
        // cannotClose 不为 "1" 则允许关闭
        return !TextUtils.equals("1", cannotClose);
    }

    @Override
    public boolean equals(Object obj) {
        return ObjectUtils.equals(obj, this);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCode(this);
    }
}
