/*
 * Wraps FragmentManager transactions for adding, replacing, removing, hiding and showing
 * fragments, and also finds fragments, dialog fragments, callback interfaces and the activity
 * behind a context. Most public helpers read enter and exit animation resource ids from the global
 * animation config. They then go through a chain of overloads that fills the remaining pop
 * animations with 0, meaning no animation, and ends in one private worker per operation. Each
 * worker null-checks its inputs, builds one transaction, commits it with commitAllowingStateLoss
 * and catches exceptions, so failures are only logged. No state is kept between calls, and an add
 * is skipped when a fragment with the same non-empty tag is already found.
 */
package com.tencent.qqsports.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.tencent.qqsports.common.LibCommonGlobalConfig;
import com.tencent.qqsports.logger.Loger;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Fragment相关帮助类
 *
 */
public class FragmentHelper {
    private static final String TAG = "FragmentHelper";

    /**
     * Returns a plain Fragment with no arguments, whose default onCreateView gives no view, so it
     * can act as a placeholder.
     */
    public static Fragment newEmptyFrag() {
        return new Fragment();
    }

    /**
     * 添加额外参数
     *
     * @param src 源Fragment
     * @param dst 目标Fragment
     */
    public static void appendExtraArgs(Fragment src, Fragment dst) {
        // Nothing is copied when dst has no arguments bundle, because copyBundleArgs never creates
        // one; set dst's arguments before calling.
        if (src != null && dst != null) {
            copyBundleArgs(src.getArguments(), dst.getArguments());
        }
    }

    /**
     * 添加额外参数
     *
     * @param src 源Activity
     * @param dst 目标Fragment
     */
    public static void appendExtraArgs(Activity src, Fragment dst) {
        if (src != null && dst != null) {
            final Intent intent = src.getIntent();
            // A missing intent or missing extras gives a null source, which copyBundleArgs treats
            // as nothing to copy.
            copyBundleArgs((intent != null ? intent.getExtras() : null), dst.getArguments());
        }
    }

    /**
     * 复制Bundle里的参数，相同的key，不复制
     *
     * @param src 源Bundle对象
     * @param dst 目标Bundle对象
     */
    private static void copyBundleArgs(Bundle src, Bundle dst) {
        if (src != null && dst != null) {
            // Keys are removed from a copy, so src is never changed and its key set is not
            // modified while it is being iterated.
            final Bundle srcCopy = new Bundle(src);
            final Set<String> keys = src.keySet();
            final Iterator<String> iterator = keys != null ? keys.iterator() : null;
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Keys already in dst win. For example, src {a:1, b:2} and dst {b:9} leave
                    // srcCopy as {a:1}, and dst ends as {a:1, b:9}.
                    if (dst.containsKey(key)) {
                        srcCopy.remove(key);
                    }
                }
                dst.putAll(srcCopy);
            }
        }
    }

    /**
     * 设置Fragment的最大状态
     */
    public static boolean setMaxLifecycle(FragmentManager fm, Fragment fragment, Lifecycle.State maxState) {
        // Acts only on an added fragment and a cap of CREATED or higher, so INITIALIZED and
        // DESTROYED never reach FragmentTransaction.setMaxLifecycle.
        if (fm != null && fragment != null && fragment.isAdded() && maxState != null && maxState.isAtLeast(Lifecycle.State.CREATED)) {
            Lifecycle.State curState = fragment.getLifecycle().getCurrentState();
            Loger.d(TAG, "curState: " + curState + ", maxState: " + maxState);
            // Skips the transaction when the current state already equals the requested cap; the
            // check compares against the current state, not against any cap set earlier.
            if (curState != maxState) {
                // commitAllowingStateLoss lets this run after the host saved its state, but the
                // change may then be missing after a restore.
                fm.beginTransaction().setMaxLifecycle(fragment, maxState).commitAllowingStateLoss();
            }
        }
        return false;
    }

    /**
     * Enter uses the config's push-left animation and exit uses the push-right one, passed on
     * through the add chain with no back stack entry.
     */
    public static void addRight2Left(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getPushLeftAnim();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getPushRightAnim();
        addWithCustomAnim(fm, containerViewId, fragment, tag, enterAnim, exitAnim);
    }

    public static void addBottom2Top(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getBottomInAnim();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getBottomOutAnim();
        addWithCustomAnim(fm, containerViewId, fragment, tag, enterAnim, exitAnim);
    }

    public static void addTop2Bottom(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getSlideInFromTopToBot();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getSlideOutFromBotToTop();
        addWithCustomAnim(fm, containerViewId, fragment, tag, enterAnim, exitAnim);
    }

    /**
     * Uses the config's large left-in animation on enter and its large right-out animation on
     * exit.
     */
    public static void addLargeBottom2Top(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getCommonLargeLeftInAnim();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getCommonLargeRightOutAnim();
        addWithCustomAnim(fm, containerViewId, fragment, tag, enterAnim, exitAnim);
    }

    /**
     * A null tag means the add worker does no duplicate-tag check, so each call adds another
     * instance to the container.
     */
    public static void addRight2Left(FragmentManager fm, int containerViewId, Fragment fragment) {
        addRight2Left(fm, containerViewId, fragment, null);
    }

    public static void addBottom2Top(FragmentManager fm, int containerViewId, Fragment fragment) {
        addBottom2Top(fm, containerViewId, fragment, null);
    }

    public static void addTop2Bottom(FragmentManager fm, int containerViewId, Fragment fragment) {
        addTop2Bottom(fm, containerViewId, fragment, null);
    }

    public static void addWithoutAnim(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        addWithoutAnim(fm, containerViewId, fragment, tag, false);
    }

    /**
     * Zero animation ids mean no animation; addToBackStack true lets a back press pop this add.
     */
    public static void addWithoutAnim(FragmentManager fm, int containerViewId, Fragment fragment, String tag, boolean addToBackStack) {
        addWithCustomAnim(fm, containerViewId, fragment, tag,0, 0, addToBackStack);
    }

    /**
     * maxState goes straight to the worker, which caps the fragment only when it is CREATED or
     * higher. A null maxState throws inside the worker before the commit, so the exception is
     * logged and nothing is added.
     */
    public static void addWithoutAnim(FragmentManager fm, int containerViewId, Fragment fragment, Lifecycle.State maxState, String tag) {
        addWithCustomAnim(fm, containerViewId, fragment, maxState, tag, 0, 0, 0, 0, false);
    }

    /**
     * Unlike the add helpers, replace does no duplicate-tag check, so an existing fragment with
     * the same tag does not stop it.
     */
    public static void replaceBottom2Top(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getBottomInAnim();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getBottomOutAnim();
        replaceWithCustomAnim(fm, containerViewId, fragment, tag, enterAnim, exitAnim);
    }

    public static void replaceBottom2Top(FragmentManager fm, int containerViewId, Fragment fragment) {
        replaceBottom2Top(fm, containerViewId, fragment, null);
    }

    public static void replaceRight2Left(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getPushLeftAnim();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getPushRightAnim();
        replaceWithCustomAnim(fm, containerViewId, fragment, tag, enterAnim, exitAnim);
    }

    public static void replaceRight2Left(FragmentManager fm, int containerViewId, Fragment fragment) {
        replaceRight2Left(fm, containerViewId, fragment, null);
    }

    public static void replaceWithoutAnim(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        replaceWithCustomAnim(fm, containerViewId, fragment, tag, 0, 0);
    }

    public static void fadeIn(FragmentManager manager, int containerViewId, Fragment fragment) {
        fadeIn(manager, containerViewId, fragment, null);
    }

    /**
     * Only the entering fragment fades in; the exit id is 0, so the replaced fragments leave
     * without animation.
     */
    public static void fadeIn(FragmentManager manager, int containerViewId, Fragment fragment, String tag) {
        replaceWithCustomAnim(manager, containerViewId, fragment, tag, LibCommonGlobalConfig.getInstance().getAnimConfig().getFadeInAnim(), 0);
    }

    public static void fadeOut(FragmentManager manager, Fragment fragment) {
        // Only the exit slot holds the fade, which is the one a remove plays. The boolean result
        // is dropped, so a missing or detached fragment goes unnoticed by the caller.
        removeWithCustomAnim(manager, fragment, null, 0, LibCommonGlobalConfig.getInstance().getAnimConfig().getFadeOutAnim());
    }

    public static void removeWithoutAnim(FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager != null && fragment != null) {
            removeWithCustomAnim(fragmentManager, fragment, 0, 0);
        }
    }

    public static boolean removeWithoutAnim(FragmentManager fragmentManager, String tag) {
        // Returns true only when the tag resolves to an added fragment and a remove was committed;
        // an empty tag returns false without a lookup.
        return (fragmentManager != null && !TextUtils.isEmpty(tag)) ? removeWithCustomAnim(fragmentManager, tag, 0, 0) : false;
    }

    /**
     * Passes the config's bottom-in id as enter and bottom-out as exit; in a remove only the exit
     * animation has a leaving fragment to act on.
     */
    public static boolean removeTop2Bottom(FragmentManager fm, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getBottomInAnim();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getBottomOutAnim();
        return removeWithCustomAnim(fm, fragment, tag, enterAnim, exitAnim);
    }

    public static boolean removeTop2Bottom(FragmentManager fm, Fragment fragment) {
        return removeTop2Bottom(fm, fragment, null);
    }

    public static void removeTop2Bottom(FragmentManager fm, String tag) {
        // Looks the fragment up by tag alone and drops the boolean result.
        removeTop2Bottom(fm, null, tag);
    }

    /**
     * Uses the config's slide-in-from-top and slide-out-to-top ids; a non-null fragment takes
     * priority over the tag.
     */
    public static boolean removeBottom2Top(FragmentManager fm, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getSlideInFromTopToBot();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getSlideOutFromBotToTop();
        return removeWithCustomAnim(fm, fragment, tag, enterAnim, exitAnim);
    }

    public static boolean removeBottom2Top(FragmentManager fm, Fragment fragment) {
        return removeBottom2Top(fm, fragment, null);
    }

    public static void removeBottom2Top(FragmentManager fm, String tag) {
        removeBottom2Top(fm, null, tag);
    }

    /**
     * Uses the same push-left and push-right pair that addRight2Left uses.
     */
    public static boolean removeLeft2Right(FragmentManager fm, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getPushLeftAnim();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getPushRightAnim();
        return removeWithCustomAnim(fm, fragment, tag, enterAnim, exitAnim);
    }

    public static void removeLeft2Right(FragmentManager fm, Fragment fragment) {
        removeLeft2Right(fm, fragment, null);
    }

    public static void removeLeft2Right(FragmentManager fm, String tag) {
        removeLeft2Right(fm, null, tag);
    }

    public static void hideFragmentWithoutAnim(FragmentManager fragmentManager, Fragment fragment, String tag) {
        // All four animation ids are 0. The tag is looked up only when fragment is null, and
        // nothing happens when neither gives a fragment.
        hideFragWithCustomAnim(fragmentManager, fragment, tag, 0, 0, 0 ,0);
    }

    public static void showFragmentWithoutAnim(FragmentManager fragmentManager, Fragment fragment, String tag) {
        showFragWithCustomAnim(fragmentManager, fragment, tag, 0, 0, 0 ,0);
    }

    public static Fragment getFragmentWithTag(FragmentManager fragmentManager, String tag) {
        // A null or empty tag returns null without asking the manager.
        return (fragmentManager != null && !TextUtils.isEmpty(tag)) ? fragmentManager.findFragmentByTag(tag) : null;
    }

    public static Fragment getFragmentWithId(FragmentManager fm, int id) {
        // findFragmentById matches the id of a fragment inflated from XML or the container view id
        // it was added to.
        return fm != null ? fm.findFragmentById(id) : null;
    }

    public static boolean isFragmentVisible(FragmentManager fragmentManager, String tag) {
        final Fragment  fragment = getFragmentWithTag(fragmentManager, tag);
        // isVisible is true only when the fragment is added, not hidden, and its view is attached
        // and visible.
        return (fragment != null && fragment.isVisible());
    }

    /**
     * Returns true only if show ran without throwing and no fragment already holds the non-empty
     * tag. A null or empty tag skips the check, so the same dialog can be shown twice.
     */
    public static boolean showFragmentDialog(FragmentManager fm, DialogFragment fragment, String tag) {
        boolean isShown = false;
        // DialogFragment.show commits without allowing state loss, so calling it after the host
        // saved its state throws; the catch turns that into a false result.
        try {
            if (fm != null && fragment != null) {
                boolean existed = !TextUtils.isEmpty(tag) && fm.findFragmentByTag(tag) != null;
                if (!existed) {
                    fragment.show(fm, tag);
                    isShown = true;
                }
            }
        } catch (Exception e) {
            Loger.d(TAG, "showFragmentDialog exception, e = " + e);
        }
        return isShown;
    }

    public static void dismissFragmentDialog(FragmentManager fm, String tag) {
        if (fm != null) {
            try {
                final Fragment dialogFrag = fm.findFragmentByTag(tag);
                // Only a DialogFragment under this tag is dismissed; any other fragment with the
                // tag, or no fragment, is left alone.
                if (dialogFrag instanceof DialogFragment) {
                    ((DialogFragment)dialogFrag).dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                Loger.d(TAG, "dismissFragmentDialog exception, e = " + e);
            }
        }
    }

    /**
     * @param fm fragment manager
     */
    private static void addWithTransit(FragmentManager fm, int containerViewId, Fragment fragment, String tag, int transit) {
        // Adds with one of FragmentTransaction's standard transition constants instead of
        // animation resources, and skips the add when the non-empty tag is already taken.
        Loger.d(TAG, "--->addWithTransit()--, containerViewId:" + containerViewId +
                ",fragment:" + fragment + ",tag:" + tag + ",transit:" + transit);

        if (fm != null && fragment != null){
            try{
                boolean existed = !TextUtils.isEmpty(tag) && fm.findFragmentByTag(tag) != null;
                if (!existed) {
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.setTransition(transit);
                    fragmentTransaction.add(containerViewId, fragment, tag);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }catch (Exception e){
                e.printStackTrace();
                Loger.d(TAG, "Exception:"+e.toString());
            }
        }
    }

    private static void addWithTransit(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        // Defaults the transition to TRANSIT_FRAGMENT_OPEN.
        addWithTransit(fm, containerViewId, fragment, tag, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    private static void addWithTransit(FragmentManager fm, int containerViewId, Fragment fragment) {
        addWithTransit(fm, containerViewId, fragment, null);
    }

    public static void addWithCustomAnim(FragmentManager fm, int containerViewId, Fragment fragment, String tag,
                                   int enterAnimResId, int exitAnimResId) {
        // Public entry without a back stack entry. The chain below fills the pop animations with 0
        // and the lifecycle cap with INITIALIZED, which the worker treats as no cap.
        addWithCustomAnim(fm, containerViewId, fragment, tag, enterAnimResId, exitAnimResId, false);
    }

    public static void addWithCustomAnim(FragmentManager fm, int containerViewId, Fragment fragment, String tag,
                                         int enterAnimResId, int exitAnimResId, boolean addToBackStack) {
        addWithCustomAnim(fm, containerViewId, fragment, tag, enterAnimResId, exitAnimResId, 0, 0, addToBackStack);
    }

    /**
     * @param fm fragment manager
     */
    private static void addWithCustomAnim(FragmentManager fm, int containerViewId, Fragment fragment, String tag,
                                          int enterAnimResId, int exitAnimResId, int popEnterAnimResId, int popExitAnimResId, boolean addToBackStack) {
        // INITIALIZED is below CREATED, so the worker skips setMaxLifecycle and the fragment
        // follows its host's lifecycle.
        addWithCustomAnim(fm, containerViewId, fragment, Lifecycle.State.INITIALIZED, tag, enterAnimResId,
                exitAnimResId, popEnterAnimResId, popExitAnimResId, addToBackStack);
    }

    private static void addWithCustomAnim(FragmentManager fm, int containerViewId, Fragment fragment,
                                          Lifecycle.State maxState, String tag, int enterAnimResId, int exitAnimResId,
                                          int popEnterAnimResId, int popExitAnimResId, boolean addToBackStack) {
        // Central add worker that every add helper ends in; the log line records all animation ids
        // for tracing.
        Loger.d(TAG, "--->addWithCustomAnim()--, containerViewId:" + containerViewId + ",fragment:" + fragment +
                ", fragmentManager=" + fm + ",tag:" + tag + ",enterAnimResId:" + enterAnimResId + ",exitAnimResId:" +
                exitAnimResId + ",popEnterAnimResId:" + popEnterAnimResId + ",popExitAnimResId:" + popExitAnimResId);

        if (fm != null && fragment != null) {
            try {
                // Commits run asynchronously, so a second add with the same tag made before the
                // first transaction runs is not found here and both are added.
                final boolean existed = !TextUtils.isEmpty(tag) && fm.findFragmentByTag(tag) != null;
                if (!existed) {
                    final FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    // The two pop ids play only when this transaction is popped from the back
                    // stack; the public overloads pass 0 for both.
                    fragmentTransaction.setCustomAnimations(enterAnimResId, exitAnimResId, popEnterAnimResId, popExitAnimResId);
                    fragmentTransaction.add(containerViewId, fragment, tag);
                    if (addToBackStack) {
                        // The back stack entry has no name, so it can be popped by a back press or
                        // popBackStack() but not by name.
                        fragmentTransaction.addToBackStack(null);
                    }
                    // For example, STARTED keeps the fragment from reaching RESUMED, while
                    // INITIALIZED skips the call entirely.
                    if (maxState.isAtLeast(Lifecycle.State.CREATED)) {
                        fragmentTransaction.setMaxLifecycle(fragment, maxState);
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                }else {
                    Loger.w(TAG, " addWithCustomAnim(), fragment with tag " + tag +" already exist, ignore dup one");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Loger.e(TAG, "Exception in addWithCustomAnim():" + e.toString());
            }
        }
    }

    /**
     * @param fm fragment manager
     */
    private static void replaceWithCustomAnim(FragmentManager fm, int containerViewId, Fragment fragment, String tag,
                                          int enterAnimResId, int exitAnimResId, int popEnterAnimResId, int popExitAnimResId) {
        Loger.d(TAG, "--->replaceWithCustomAnim()--"
                +",fragmentManager:"+fm
                + ",containerViewId:"+containerViewId
                +",fragment:"+fragment
                +",tag:"+tag
                +",enterAnimResId:"+enterAnimResId
                +",exitAnimResId:"+exitAnimResId
                +",popEnterAnimResId:"+popEnterAnimResId
                +",popExitAnimResId:"+popExitAnimResId);
        // Replace removes every fragment currently added to containerViewId and adds this one in
        // the same transaction.
        if (fm != null && fragment != null){
            try{
                final FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(enterAnimResId, exitAnimResId, popEnterAnimResId, popExitAnimResId);
                fragmentTransaction.replace(containerViewId, fragment, tag);
                fragmentTransaction.commitAllowingStateLoss();
            }catch (Exception e){
                e.printStackTrace();
                Loger.d(TAG, "Exception in replaceWithCustomAnim():"+e.toString());
            }
        }
    }

    public static void replaceWithCustomAnim(FragmentManager fm, int containerViewId, Fragment fragment, String tag,
                                              int enterAnimResId, int exitAnimResId) {
        // Public replace entry; both pop animations are 0.
        replaceWithCustomAnim(fm, containerViewId, fragment, tag, enterAnimResId, exitAnimResId, 0, 0);
    }

    /**
     * @param fm fragment manager
     */
    private static boolean removeWithCustomAnim(FragmentManager fm, Fragment fragment, String tag,
                                                 int enterAnimResId, int exitAnimResId, int popEnterAnimResId, int popExitAnimResId) {
        Loger.v(TAG, "--->remove()--, fragmentManager:" + fm + ",fragment:" + fragment +
                ",tag:" + tag + ",enterAnimResId:" + enterAnimResId + ",exitAnimResId:" + exitAnimResId +
                ",popEnterAnimResId:" + popEnterAnimResId+",popExitAnimResId:" + popExitAnimResId);

        // Becomes true only after a remove on an added fragment is committed. The commit is
        // asynchronous, so the fragment can still be attached when this returns.
        boolean removeOk = false;
        if (fm != null) {
            try {
                // An explicit fragment wins, and the tag is only a fallback lookup.
                if (fragment == null && !TextUtils.isEmpty(tag)) {
                    fragment = fm.findFragmentByTag(tag);
                }
                if (fragment != null){
                    // A fragment that is not added to any manager is not removed, and the method
                    // returns false.
                    if (fragment.isAdded()) {
                        final FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.setCustomAnimations(enterAnimResId, exitAnimResId, popEnterAnimResId, popExitAnimResId);
                        fragmentTransaction.remove(fragment);
                        fragmentTransaction.commitAllowingStateLoss();
                        removeOk = true;
                    } else {
                        Loger.e(TAG, "Removing a detached fragment!");
                    }
                } else {
                    Loger.w(TAG, "removeWithCustomAnim(), fail to find fragment with tag " + tag);
                }
            }catch (Exception e){
                Loger.e(TAG,"Exception in removeWithCustomAnim():"+e.toString());
            }
        }
        return removeOk;
    }

    public static boolean removeWithCustomAnim(FragmentManager fragmentManager, Fragment fragment, String tag,
                                           int enterAnimResId, int exitAnimResId) {
        return removeWithCustomAnim(fragmentManager, fragment, tag, enterAnimResId, exitAnimResId, 0, 0);
    }

    private static void removeWithCustomAnim(FragmentManager fragmentManager, Fragment fragment,
                                             int enterAnimResId, int exitAnimResId, int popEnterAnimResId, int popExitAnimResId) {
        // Private overload that drops the boolean result of the worker.
        removeWithCustomAnim(fragmentManager, fragment, null, enterAnimResId, exitAnimResId, popEnterAnimResId, popExitAnimResId);
    }

    private static void removeWithCustomAnim(FragmentManager fragmentManager, String tag,
                                             int enterAnimResId, int exitAnimResId, int popEnterAnimResId, int popExitAnimResId) {
        removeWithCustomAnim(fragmentManager, null, tag, enterAnimResId, exitAnimResId, popEnterAnimResId, popExitAnimResId);
    }

    private static void removeWithCustomAnim(FragmentManager fragmentManager, Fragment fragment,
                                             int enterAnimResId, int exitAnimResId) {
        // Routes through the public five-argument overload, which adds zero pop animations before
        // reaching the worker.
        removeWithCustomAnim(fragmentManager, fragment, null, enterAnimResId, exitAnimResId);
    }

    public static boolean removeWithCustomAnim(FragmentManager fragmentManager, String tag,
                                        int enterAnimResId, int exitAnimResId) {
        // Public tag-only remove; returns false when the tag is empty or finds no added fragment.
        return removeWithCustomAnim(fragmentManager, null, tag, enterAnimResId, exitAnimResId);
    }

    public static void hideTop2Bottom(FragmentManager fm, Fragment fragment) {
        hideTop2Bottom(fm, fragment, null);
    }


    /**
     * Hiding keeps the fragment added and its state kept, sets its view to GONE and leaves the
     * lifecycle unchanged.
     */
    public static void hideTop2Bottom(FragmentManager fm, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getSlideInFromTopToBot();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getSlideOutFromBotToTop();
        hideFragWithCustomAnim(fm, fragment, tag, enterAnim, exitAnim, 0, 0);
    }

    /**
     * @param fm fragment manager
     */
    private static void hideFragWithCustomAnim(FragmentManager fm, Fragment fragment, String tag,
                                         int enterAnimResId, int exitAnimResId, int popEnterAnimResId, int popExitAnimResId) {
        Loger.d(TAG,"--->hide()--, fragmentManager:" + fm + ",fragment:" + fragment +
                ",tag:"+tag + ",enterAnimResId:" + enterAnimResId + ",exitAnimResId:" + exitAnimResId +
                ",popEnterAnimResId:" + popEnterAnimResId + ",popExitAnimResId:" + popExitAnimResId);

        if (fm != null) {
            try {
                // Uses the same tag fallback as remove, but unlike remove it does not check
                // isAdded before hiding.
                if (fragment == null && !TextUtils.isEmpty(tag)) {
                    fragment = fm.findFragmentByTag(tag);
                }
                if (fragment != null) {
                    final FragmentTransaction fTrans = fm.beginTransaction();
                    fTrans.setCustomAnimations(enterAnimResId, exitAnimResId, popEnterAnimResId, popExitAnimResId);
                    fTrans.hide(fragment);
                    fTrans.commitAllowingStateLoss();
                }
            }catch (Exception e){
                e.printStackTrace();
                Loger.d(TAG, "Exception in removeWithCustomAnim():" + e.toString());
            }
        }
    }

    public static void showTop2Bottom(FragmentManager fm, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getSlideInFromTopToBot();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getSlideOutFromBotToTop();
        showFragWithCustomAnim(fm, fragment, tag, enterAnim, exitAnim, 0, 0);
    }

    /**
     * The config animations go into the pop slots while the enter and exit slots stay 0, so they
     * play only if this transaction is popped.
     */
    public static void showRight2Left(FragmentManager fm, Fragment fragment, String tag) {
        final int enterAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getPushLeftAnim();
        final int exitAnim = LibCommonGlobalConfig.getInstance().getAnimConfig().getPushRightAnim();
        showFragWithCustomAnim(fm, fragment, tag, 0, 0, enterAnim, exitAnim);
    }

    /**
     * @param fm fragment manager
     */
    private static void showFragWithCustomAnim(FragmentManager fm, Fragment fragment, String tag,
                                         int enterAnimResId, int exitAnimResId, int popEnterAnimResId, int popExitAnimResId) {
        Loger.d(TAG,"--->show()--, fragmentManager:" + fm + ",fragment:" + fragment +
                ",tag:"+tag +",enterAnimResId:" + enterAnimResId + ",exitAnimResId:" + exitAnimResId +
                ",popEnterAnimResId:" + popEnterAnimResId + ",popExitAnimResId:" + popExitAnimResId);

        if (fm != null){
            try{
                if (fragment == null && !TextUtils.isEmpty(tag)) {
                    fragment = fm.findFragmentByTag(tag);
                }
                // A fragment is shown only if it was passed in or found by its non-empty tag;
                // otherwise nothing is committed.
                if (fragment != null) {
                    final FragmentTransaction fTrans = fm.beginTransaction();
                    fTrans.setCustomAnimations(enterAnimResId, exitAnimResId, popEnterAnimResId, popExitAnimResId);
                    fTrans.show(fragment);
                    fTrans.commitAllowingStateLoss();
                }
            }catch (Exception e){
                e.printStackTrace();
                Loger.d(TAG,"Exception in removeWithCustomAnim():"+e.toString());
            }
        }
    }

    /**
     * 向上遍历父fragment或者activity获取指定类型的接口
     *
     * @param fragment 子fragment，作为遍历的起点
     * @param clazz    要获取的接口
     * @param <T>      泛型参数
     * @return 返回接口对象，如果未获找到则返回null
     */
    public static <T> T findInterfaceByClass(Fragment fragment, Class<T> clazz) {
        T interFace = null;
        if (clazz != null && fragment != null) {
            // The search starts at the parent, so the fragment itself is never returned even if it
            // matches.
            Fragment parentFragment = fragment.getParentFragment();
            // The nearest matching ancestor wins. For example, with child → P (no match) → G
            // (match), G is returned and the activity is not checked.
            while (interFace == null && parentFragment != null) {
                if (clazz.isInstance(parentFragment)) {
                    interFace = (T) parentFragment;
                } else {
                    parentFragment = parentFragment.getParentFragment();
                }
            }
            if (interFace == null) {
                // getActivity can be null when the fragment is detached; Class.isInstance(null) is
                // false, so the result stays null.
                Activity activity = fragment.getActivity();
                if (clazz.isInstance(activity)) {
                    interFace = (T) activity;
                }
            }
        }
        return interFace;
    }

    /**
     * Returns the first fragment in the same manager's getFragments() list that is an instance of
     * clazz, in list order. The fragment itself is in that list when added, so it can be returned.
     */
    public static <T> T findPeerInterfaceByClass(Fragment fragment, Class<T> clazz) {
        if (clazz != null && fragment != null) {
            // getFragmentManager is null when the fragment is not tied to a manager, which gives a
            // null result.
            final List<Fragment> peerFrags = fragment.getFragmentManager() != null ? fragment.getFragmentManager().getFragments() : null;
            if (peerFrags != null && !CollectionUtils.isEmpty(peerFrags)) {
                for (Fragment peerFrag : peerFrags) {
                    if (clazz.isInstance(peerFrag)) {
                        return (T) peerFrag;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取上下文所属Activity的FragmentManager对象
     *
     * @param context 上下文
     * @return 返回上下文所属Activity的FragmentManager对象
     */
    public static FragmentManager getActivityFragMgr(Context context) {
        FragmentActivity act = null;
        // Contexts that do not unwrap to a FragmentActivity give null, since only FragmentActivity
        // has a support FragmentManager.
        Activity attachedAct = getAttachedActivity(context);
        if (attachedAct instanceof FragmentActivity) {
            act = (FragmentActivity) attachedAct;
        }
        // A finishing activity also gives null, so no transaction is started on a host that is
        // closing.
        return (null != act && !act.isFinishing()) ? act.getSupportFragmentManager() : null;
    }

    public static Activity getAttachedActivity(Context context) {
        // An Application context can never lead to an activity, so it returns before any
        // unwrapping.
        if (context instanceof Application) {
            return null;
        }
        Activity ctxAct = null;
        // Peels ContextWrapper layers until an Activity appears. For example, a
        // ContextThemeWrapper around an Activity resolves after one unwrap, and a context that is
        // neither a wrapper nor an Activity stops the loop with null.
        while (null == ctxAct && null != context) {
            ctxAct = (context instanceof Activity) ? (Activity) context : null;
            if (null == ctxAct && (context instanceof ContextWrapper)) {
                context = ((ContextWrapper) context).getBaseContext();
            } else if (null == ctxAct) {
                // cannot unwrap any further, no activity attached
                context = null;
            }
        }
        return ctxAct;
    }

    public static FragmentManager getParentFragMgr(Fragment fragment) {
        FragmentManager parentFragMgr = null;
        try {
            // fragment must be non-null, since only IllegalStateException is caught; an unadded
            // fragment gives null without calling getParentFragmentManager.
            parentFragMgr = fragment.isAdded() ? fragment.getParentFragmentManager() : null;
        } catch (IllegalStateException e) {
            Loger.e(TAG, "IllegalStateException: " + e);
        }
        return parentFragMgr;
    }

    public static FragmentManager getChildFragMgr(Fragment fragment) {
        FragmentManager childFragMgr = null;
        try {
            // getChildFragmentManager throws IllegalStateException when the fragment has no host;
            // that is logged and null is returned.
            childFragMgr = fragment.isAdded() ? fragment.getChildFragmentManager() : null;
        } catch (IllegalStateException e) {
            Loger.e(TAG, "IllegalStateException: " + e);
        }
        return childFragMgr;
    }
}
