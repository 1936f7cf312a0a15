package com.tencent.ilive.base.page;

import android.content.Context;
import android.content.Intent;

import com.tencent.ilive.base.page.fragment.LiveFragment;
import com.tencent.ilive.interfaces.LiveFragmentAction;

import java.util.HashMap;
import java.util.Map;

/**
 * The live pages: for each page type value, the activity that hosts it and the fragment it shows.
 * Pages are named by class name, so a page module left out of the program is simply absent.
 */
public class PageFactory {
    /** Told what a page's fragment asks its activity to do. */
    public interface FragmentActionCallback {
        void onFragmentAction(LiveFragmentAction action, Intent params);
    }

    /** The activity class of each page type value. */
    public static class ActivityConfig {
        private final Map<Integer, Class<?>> activities = new HashMap<>();

        public Map<Integer, Class<?>> get() {
            return activities;
        }
    }

    private static final ActivityConfig ACTIVITY_CONFIG = new ActivityConfig();
    private static final Map<Integer, String> FRAGMENTS = new HashMap<>();

    static {
        register(PageType.LIVE_PREPARE_TEMPLATE, "com.tencent.ilive.pages.liveprepare.LivePrepareActivity",
                "com.tencent.ilive.pages.liveprepare.LivePrepareFragment");
        register(PageType.LIVE_PREPARE, "com.tencent.ilive.pages.livestart.LiveStartActivity",
                "com.tencent.ilive.pages.livestart.LiveStartFragment");
        register(PageType.LIVE_ROOM_ANCHOR, "com.tencent.ilive.pages.room.LiveRoomActivity",
                "com.tencent.ilive.pages.room.LiveRoomFragment");
        register(PageType.LIVE_ROOM_LANDSCAPE, "com.tencent.ilive.pages.room.LiveRoomActivity",
                "com.tencent.ilive.pages.room.LiveRoomFragment");
        register(PageType.LIVE_ROOM_SCREEN_ANCHOR, "com.tencent.ilive.pages.room.ScreenLiveRoomActivity",
                "com.tencent.ilive.pages.room.LiveRoomFragment");
    }

    /** Registers (or replaces) a page; the activity class must be declared in the manifest. */
    public static void register(PageType type, String activityClass, String fragmentClass) {
        try {
            ACTIVITY_CONFIG.get().put(type.value, Class.forName(activityClass));
        } catch (ClassNotFoundException e) {
            ACTIVITY_CONFIG.get().remove(type.value);
        }
        FRAGMENTS.put(type.value, fragmentClass);
    }

    public static void registerActivity(int pageType, Class<?> activityClass) {
        ACTIVITY_CONFIG.get().put(pageType, activityClass);
    }

    public static ActivityConfig getActivityConfig() {
        return ACTIVITY_CONFIG;
    }

    public static LiveFragment createFragment(PageType type, FragmentActionCallback callback) {
        return createFragment(type.value, callback);
    }

    /** A new fragment of the page type with the page type set, or null when the type has none. */
    public static LiveFragment createFragment(int pageType, FragmentActionCallback callback) {
        String name = FRAGMENTS.get(pageType);
        if (name == null) {
            return null;
        }
        try {
            LiveFragment fragment = (LiveFragment) Class.forName(name).getDeclaredConstructor().newInstance();
            fragment.setPageType(pageType);
            android.os.Bundle args = new android.os.Bundle();
            args.putInt(LiveFragment.KEY_PAGE_TYPE, pageType);
            fragment.setArguments(args);
            fragment.setFragmentActionCallback(callback);
            return fragment;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Opens the page type's activity with the intent's extras; false when the type has no activity. */
    public static boolean startActivity(Intent intent, Context context, int pageType) {
        Class<?> activity = ACTIVITY_CONFIG.get().get(pageType);
        if (activity == null) {
            return false;
        }
        intent.setClass(context, activity);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
