/*
 * Stores whether foreign commentary is chosen for replays as a boolean preference, false until
 * set, and builds the hint text shown when the language changes. The hint is a shared prefix plus
 * a suffix that depends on isForeign, with only the prefix colored blue.
 */
package com.tencent.qqsports.player.business.replay;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.video.R;

/**
 * 多语言辅助
 *
 */
public final class MatchReplayLangHelper {
    private static final String KEY_SELECT_FOREIGN = "replay_select_foreign";

    /**
     * 设置当前是否是选中显示国外解说
     */
    public static void setSelectForeign(boolean isSelect) {
        SpConfig.setValueToPrefrences(KEY_SELECT_FOREIGN, isSelect);
    }

    public static boolean isSelectForeign() {
        // Reads the same key that setSelectForeign writes; false when it was never set.
        return SpConfig.getValueFromPrefrences(KEY_SELECT_FOREIGN, false);
    }

    public static CharSequence getLangChangeHint(boolean isForeign, boolean isPortrait) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String text1 = null;
        String text2 = null;
        if (isForeign) {
            text1 = CApplication.getStringFromRes(R.string.player_use_default_lang_foreign_prefix);
            text2 = CApplication.getStringFromRes(R.string.player_use_default_lang_foreign_suffix);
        } else {
            text1 = CApplication.getStringFromRes(R.string.player_use_default_lang_foreign_prefix);
            text2 = CApplication.getStringFromRes(R.string.player_unuse_default_lang_foreign_suffix);
        }
        if (isPortrait) {
            // In portrait, line breaks in the suffix become commas so the hint reads as one line.
            text2 = text2.replace("\n", ",");
        }
        ssb.append(text1);
        ssb.append(text2);
        final int blue_title = CApplication.getColorFromRes(R.color.blue_links);
        // The span ends at text1.length, so only the prefix takes the link color and the suffix
        // keeps the default.
        ssb.setSpan(new ForegroundColorSpan(blue_title), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
