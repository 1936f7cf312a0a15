/*
 * Builds the inline pieces of a comment line in a SpannableStringBuilder: local icons, remote
 * image placeholders, gray image and video markers, and link spans. Local icons and the image and
 * video markers are set on the builder at once. Remote images and links are only described as
 * ISpanInterface objects whose start and end point into the builder, so the caller applies them
 * later and must not shift that text in between. The append methods add a space first when the
 * builder already has text.
 */
package com.tencent.qqsports.wrapper.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.widgets.spans.ImageSpanEx;
import com.tencent.qqsports.widgets.textview.ISpanInterface;
import com.tencent.qqsports.widgets.textview.SimpleImageSpan;
import com.tencent.qqsports.widgets.textview.SimpleLinkSpan;
import com.tencent.qqsports.wrapper.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论行拼装辅助类
 */
public class CommentViewHelper {

    /**
     * Bundle key under which appendLinkSpan stores the jump data.
     */
    public static final String KEY_JUMP_DATA = "JumpData";

    /**
     * Matches either the image or the video placeholder, with the brackets escaped.
     */
    private static final String REGEX_IMG_VIDEO = "(\\[图片])|(\\[视频])";
    private static final String PLACEHOLDER_IMAGE_ICON = "[图片]";
    private static final String PLACEHOLDER_VIDEO_ICON = "[视频]";

    /**
     * The appended icons replace these placeholder texts, and their length fixes where each span
     * ends.
     */
    private static final String PLACEHOLDER_OM_ICON = "[OM]";
    private static final String PLACEHOLDER_AUTHOR_ICON = "[AU]";

    /**
     * 拼接远程图片
     *
     * @param str      span字符串
     * @param arrayList span信息
     * @param url      远程图片url
     */
    public static void appendRemoteImage(SpannableStringBuilder str, final List<ISpanInterface> arrayList,
                                         final String url) {
        // Defaults to a width-to-height ratio of 1.0 and no clicking.
        appendRemoteImage(str, arrayList, url, 1.0f, false);
    }

    /**
     * 拼接远程图片
     *
     * @param str         span字符串
     * @param arrayList   span信息
     * @param url         远程图片url
     * @param whRatio     宽高比
     * @param enableClick 是否能点击
     */
    public static void appendRemoteImage(SpannableStringBuilder str, final List<ISpanInterface> arrayList,
                                         final String url, final float whRatio, final boolean enableClick) {
        // Nothing is appended when the builder, the list or the url is missing.
        if (str == null ||
                TextUtils.isEmpty(url) || arrayList == null) {
            return;
        }
        // 已有内容时先追加一个空格作分隔
        int start = str.length();
        if (start > 0) {
            str.append(" ");
            start = str.length();
        }
        // Appending only reserves the range; no span is set on str here.
        str.append(PLACEHOLDER_OM_ICON);
        // The offset is taken after the separator; e.g. builder "abc" gives start 4 and the range
        // 4 to 8.
        final int spanStart = start;
        arrayList.add(new SimpleImageSpan() {
            @Override
            public int getStart() {
                return spanStart;
            }

            @Override
            public int getEnd() {
                return spanStart + PLACEHOLDER_OM_ICON.length();
            }

            @Override
            public int getPlaceHolderRes() {
                return R.drawable.transparent_rect;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public int getHeight() {
                // Every remote image uses a fixed height of 12 dp.
                return SystemUtil.dpToPx(12);
            }

            @Override
            public double getWhRatio() {
                return whRatio;
            }

            @Override
            public boolean isEnableClick() {
                return enableClick;
            }
        });
    }

    /**
     * 拼接作者图片
     *
     * @param str span字符串
     */
    public static void appendAuthor(SpannableStringBuilder str, Context context) {
        appendLocalImage(str, context, R.drawable.cp_icon_writer);
    }

    /**
     * 拼接本地图片
     *
     * @param str      span字符串
     * @param context  context对象
     * @param resLocal 本地图片id
     */
    public static void appendLocalImage(SpannableStringBuilder str, Context context, int resLocal) {
        // 已有内容时先追加一个空格作分隔
        int start = str.length();
        // Unlike appendRemoteImage, str must not be null here, and the span is set straight over
        // the placeholder.
        if (start > 0) {
            str.append(" ");
            start = str.length();
        }
        str.append(PLACEHOLDER_AUTHOR_ICON);
        str.setSpan(new ImageSpanEx(context, resLocal, 2),
                start, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置图片/视频文本
     *
     * @param str     设置图片/视频文本
     * @param context context对象
     * @param offsize 增加偏移量
     */
    public static void convertImageVideo(SpannableStringBuilder str, CharSequence text, Context context, int offsize) {
        Pattern pattern = Pattern.compile(REGEX_IMG_VIDEO);
        Matcher matcher = pattern.matcher(text);
        // 查找字符串中是否有匹配正则表达式的字符/字符串
        while (matcher.find()) {
            String key = matcher.group();
            int resId = 0;
            if (TextUtils.equals(key, PLACEHOLDER_IMAGE_ICON)) {
                // 图片类型
                resId = R.drawable.match_img_gray;
            } else if (TextUtils.equals(key, PLACEHOLDER_VIDEO_ICON)) {
                // 视频类型
                resId = R.drawable.match_video_gray;
            }
            // Match offsets refer to text, and offsize shifts them into str; e.g. text placed
            // after a 5-char prefix needs offsize 5, which turns a match at 0 to 4 into 5 to 9.
            str.setSpan(new ImageSpanEx(context, resId, 2),
                    matcher.start() + offsize, matcher.end() + offsize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 拼接链接
     */
    public static ISpanInterface appendLinkSpan(final int startPoint, final int endPoint, final Parcelable jumpData) {
        // Nothing is appended to any text; the returned span only covers the given range of
        // existing text.
        Bundle extras = new Bundle();
        // Without jump data the bundle stays empty, and getExtras returns the same bundle on every
        // call.
        if (jumpData != null) {
            extras.putParcelable(KEY_JUMP_DATA, jumpData);
        }
        return new SimpleLinkSpan() {
            @Override
            public int getStart() {
                return startPoint;
            }

            @Override
            public int getEnd() {
                return endPoint;
            }

            @Override
            public Bundle getExtras() {
                return extras;
            }

            @Override
            public boolean isEnableClick() {
                // Links are always clickable.
                return true;
            }
        };
    }
}
