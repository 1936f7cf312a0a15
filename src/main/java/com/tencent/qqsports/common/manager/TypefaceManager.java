/*
 * Turns a font type constant into a Typeface loaded from the app's assets under fonts/. Each
 * loaded font is cached by file name in a static map, so each asset is read once. The int overload
 * maps the type to a file name and passes it to the String overload, which checks the cache, loads
 * on a miss and stores only successful loads.
 */
package com.tencent.qqsports.common.manager;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;

import java.util.HashMap;

/**
 * 对固定字体的统一管理类
 */
public class TypefaceManager {
    private static final String TAG = "TypefaceManager";
    public static final int FONT_TYPE_TTT_GB_DIGIT_MEDIUM = 1;    //数字
    public static final int FONT_TYPE_HIGH_SCHOOL = 2;  //数字
    public static final int FONT_DIN_BOLD = 3;      //数字 DIN-Condensed-Bold.ttf
    public static final int FONT_DIN_ALTERNATE = 4;     //DIN.ttf
    public static final int FONT_TYPE_BLENDERPRO_HEAVY = 5;  //  BlenderPro-Heavy.otf 特重体
    public static final int FONT_TYPE_TENCENT_SANS = 6;     //TencentSans-W7.otf 腾讯体-W7
    public static final int FONT_TYPE_YA_COOL_BLACK = 7;    //方正清刻本悦宋简体
    public static final int FONT_TYPE_DINPRO_BOLD = 8;  //DINPro-Bold.otf
    public static final int FONT_DIN_ALTERNATE_BOLD = 9;  //DIN_Alternate_Bold.ttf

    /**
     * Keyed by asset file name; entries are never removed.
     */
    private static HashMap<String, Typeface> TYPEFACE_CACHE = new HashMap<>(1);

    /**
     * 获取指定类型的Typeface字体
     *
     * @param type
     * @return
     */
    public static Typeface getTypefaceInstance(int type) {
        String fontAssetName = null;
        switch (type) {
            case FONT_TYPE_TTT_GB_DIGIT_MEDIUM:
                //数字
                fontAssetName = "ttt_gb_digit_medium.otf";
                break;
            case FONT_TYPE_HIGH_SCHOOL:
                //数字
                fontAssetName = "high_school_usa_sans.ttf";
                break;
            case FONT_DIN_BOLD:
                fontAssetName = "DIN-Condensed-Bold.ttf";
                break;
            case FONT_DIN_ALTERNATE:
                fontAssetName = "DIN.ttf";
                break;
            case FONT_TYPE_BLENDERPRO_HEAVY:

                fontAssetName = "BlenderPro-Heavy.otf";
                break;
            case FONT_TYPE_TENCENT_SANS:

                fontAssetName = "TencentSans-W7.otf"; //腾讯体-W7
                break;
            case FONT_TYPE_YA_COOL_BLACK:
                //方正清刻本悦宋简体
                fontAssetName = "ya_cool_black.ttf";
                break;
            case FONT_TYPE_DINPRO_BOLD:
                fontAssetName = "DINPro-Bold.otf";
                break;
            case FONT_DIN_ALTERNATE_BOLD:
                fontAssetName = "DIN_Alternate_Bold.ttf";
                break;
            // Unknown types leave the name null. The lookup below then finds nothing and, since
            // the name is empty, returns null without trying to load.
            default:
                break;
        }
        return getTypefaceInstance(fontAssetName);
    }

    private static Typeface getTypefaceInstance(final String fontAssetName) {
        Typeface globalFont = TYPEFACE_CACHE.get(fontAssetName);
        if (globalFont == null && !TextUtils.isEmpty(fontAssetName)) {
            // A failed load is logged, not rethrown, and leaves nothing in the cache, so the next
            // call for the same name tries again.
            try {
                globalFont = Typeface.createFromAsset(CApplication.getAppContext().getAssets(), "fonts/" + fontAssetName);
            } catch (Exception e) {
                Loger.e(TAG, "Fail to create typeface instance from asset res, fontAssetName=" + fontAssetName, e);
            }
            if (globalFont != null) {
                TYPEFACE_CACHE.put(fontAssetName, globalFont);
            }
        }
        Loger.d(TAG, "-->getTypefaceInstance(), fontAssetName=" + fontAssetName + ", fontInstance=" + globalFont);
        return globalFont;
    }
}
