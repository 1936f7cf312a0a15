/*
 * Property-name strings passed to property animators: alpha, position, translation and scale on
 * both axes.
 */
package com.tencent.qqsports.common.animation;

public interface AnimConstants {

    String PROP_ALPHA = "alpha";
    String PROP_X = "x";
    String PROP_Y = "y";
    String PROP_TRANSX = "translationX";
    String PROP_TRANSY = "translationY";
    String PROP_SCALEX = "scaleX";
    String PROP_SCALEY = "scaleY";
}
