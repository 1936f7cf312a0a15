/*
 * Keeps animation resource IDs supplied by the app for landing page, home, welcome and gesture
 * bonus page transitions, and builds default horizontal slide animations lasting 200 ms. The IDs
 * are static and shared across the process. Each getter returns 0 until a positive value has been
 * set, because the setters ignore values that are zero or negative. The four Animation factories
 * each build a fresh TranslateAnimation that moves only along X.
 */
package com.tencent.ams.splash.core;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SplashAnimation {

    /**
     * Static ints start at 0, which callers see as "not set".
     */
    private static int splashLPEnterAnimID, splashLPExitAnimID;
    private static int homeActivityEnterAnimID, welcomeActivityExitAnimID;
    private static int gestureBonusPageEnterAnimID, gestureBonusPageExistAnimID;

    public static void setSplashLPAnimIDs(int splashLPEnter, int splashLPExit, int homeActivityEnter, int welcomeActivityExit) {
        // Only positive IDs overwrite, so passing 0 for one slot keeps that slot's earlier value
        // while the other slots still update.
        if (splashLPEnter > 0) {
            splashLPEnterAnimID = splashLPEnter;
        }
        if (splashLPExit > 0) {
            splashLPExitAnimID = splashLPExit;
        }
        if (homeActivityEnter > 0) {
            homeActivityEnterAnimID = homeActivityEnter;
        }
        if (welcomeActivityExit > 0) {
            welcomeActivityExitAnimID = welcomeActivityExit;
        }
    }

    public static int getSplashLPEnterID() {
        return splashLPEnterAnimID;
    }

    public static int getSplashLPExitID() {
        return splashLPExitAnimID;
    }

    public static int getHomeActEnterID() {
        return homeActivityEnterAnimID;
    }

    public static int getWelcomeActExitID() {
        return welcomeActivityExitAnimID;
    }

    public static void setGestureBonusPageAnimIDs(int gestureBonusPageEnter, int gestureBonusPageExist) {
        // Same rule as setSplashLPAnimIDs: a non-positive argument leaves the stored ID unchanged.
        if (gestureBonusPageEnter > 0) {
            gestureBonusPageEnterAnimID = gestureBonusPageEnter;
        }
        if (gestureBonusPageExist > 0) {
            gestureBonusPageExistAnimID = gestureBonusPageExist;
        }
    }

    public static int getGestureBonusPageEnterAnimID() {
        return gestureBonusPageEnterAnimID;
    }

    public static int getGestureBonusPageExistAnimID() {
        return gestureBonusPageExistAnimID;
    }


    public static Animation splashLPEnterAnim() {
        // Enters from the right: X starts at 1.0 times the parent width and ends at 0, so in a
        // 1080 px parent it starts 1080 px to the right. Y does not move.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0);
        animation.setDuration(200);
        return animation;
    }

    public static Animation splashLPExitAnim() {
        // Mirror of the enter animation: slides from its own position out to one full parent width
        // on the right.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_PARENT,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0);
        animation.setDuration(200);
        return animation;
    }

    public static Animation homeActivityEnterAnim() {
        // Enters from the left, starting one parent width to the left (-1.0) and ending at its own
        // position.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                -1.0f,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0);
        animation.setDuration(200);
        return animation;
    }

    public static Animation welcomActivityExitAnim() {
        // Slides out to the left, from 0 to minus one parent width.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_PARENT,
                -1.0f,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0);
        animation.setDuration(200);
        return animation;
    }
}
