/*
 * Base activity whose subclasses share a weak reference to one live instance and the class name of
 * the currently resumed one. onCreate stores the new activity only when the holder is empty or its
 * referent was collected, and onDestroy clears it only for that same instance. An earlier activity
 * therefore stays recorded while later ones come and go.
 */
package com.lanvenex.aiagent.base.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lanvenex.aiagent.base.utils.WeakRefHolder;

/**
 * Activity 基类
 */
public class BaseActivity extends FragmentActivity {

    private static final WeakRefHolder<Activity> activityRef = new WeakRefHolder<>();
    private static String currentActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityRef.get() == null) {
            activityRef.set(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivityName = getClass().getName();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, so the name is null between one activity pausing and the next
        // resuming.
        currentActivityName = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityRef.clearIfMatches(this);
    }
}
