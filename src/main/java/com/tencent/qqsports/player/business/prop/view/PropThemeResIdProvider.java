/*
 * Lets a host supply the theme id that PropThemeHelper.getThemeId returns.
 */
package com.tencent.qqsports.player.business.prop.view;

public interface PropThemeResIdProvider {
    int getThemeId();
}
