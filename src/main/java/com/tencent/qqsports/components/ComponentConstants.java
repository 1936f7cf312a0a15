/*
 * String constants read from resources through CApplication once, when the class is initialized,
 * so later changes such as a locale switch do not update them.
 */
package com.tencent.qqsports.components;

import com.tencent.qqsports.common.CApplication;

public class ComponentConstants {
    public static final String THUMB_UP_HOME_FILE = CApplication.getStringFromRes(R.string.thumb_up_home_file);
    public static final String THUMB_UP_HOME_FILE_NIGHT_STYLE = CApplication.getStringFromRes(R.string.thumb_up_home_file_night);
    public static final String LOTTIE_ICON_FU = CApplication.getStringFromRes(R.string.lottie_icon_fu);

}
