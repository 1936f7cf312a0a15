package com.tencent.qqsports.widgets.textview;

/**
 * Description: 将中文全角标点替换为半角标点的工具类
 *
 */
public class CBAlignTextViewUtil {
    /**
     * Each mark maps to exactly one char, so length and offsets are unchanged. A null text throws.
     */
    public static String replacePunctuation(String text) {
        return text.replace('，', ',').replace('。', '.').replace('【', '[').replace('】', ']').replace
                ('？', '?').replace('！', '!').replace('（', '(').replace('）', ')').replace('“', '"').replace('”', '"');
    }
}
