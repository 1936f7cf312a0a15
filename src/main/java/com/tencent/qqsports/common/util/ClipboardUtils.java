/*
 * Reads the system clipboard through the application context, with three lookups that chain into
 * each other. The primary clip is returned only when its description declares the requested MIME
 * type. An item is picked from that clip by index, and the first item of an HTML clip yields its
 * HTML text. Each step returns null when the mime type is empty, the service or clip is missing,
 * or the index is out of range.
 */
package com.tencent.qqsports.common.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;

/**
 * Description: 剪贴板工具类
 *
 */
public class ClipboardUtils {

    private ClipboardUtils() {
    }

    private static ClipboardManager getClipboardManager() {
        return (ClipboardManager) CApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 判断指定MimeType的数据是否在剪切板的第一项数据
     *
     * @param mimeType 用于校验判定
     */
    public static ClipData getPrimaryClip(String mimeType) {
        ClipData clipData = null;
        if (!TextUtils.isEmpty(mimeType)) {
            ClipboardManager cm = getClipboardManager();
            clipData = cm == null ? null : cm.getPrimaryClip();
            // The clip is dropped when it has no description or does not declare the type.
            if (clipData == null || clipData.getDescription() == null || !clipData.getDescription().hasMimeType(mimeType)) {
                clipData = null;
            }
        }
        return clipData;
    }

    /**
     * 获取剪切板中指定类型的内容项数据
     *
     * @param mimeType 用于校验判定
     * @param index    内容项目index
     */
    public static ClipData.Item getPrimaryClipItem(String mimeType, int index) {
        ClipData clipData = getPrimaryClip(mimeType);
        int count = clipData == null ? 0 : clipData.getItemCount();
        // A null clip counts as zero items, so any index gives null. A one-item clip gives an item
        // only for index 0.
        return index >= 0 && index < count ? clipData.getItemAt(index) : null;
    }

    /**
     * 获取剪切板第一项内容的HtmlTxt的Value
     */
    public static String getPrimaryClipFirstItemHtmlTxt() {
        ClipData.Item clipItem = getPrimaryClipItem(ClipDescription.MIMETYPE_TEXT_HTML, 0);
        // Null when there is no HTML clip; otherwise the item's HTML text.
        return clipItem == null ? null : clipItem.getHtmlText();
    }

}
