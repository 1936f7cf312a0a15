/*
 * Static helpers that start and close Android activities with matching enter and exit transition
 * animations. The public push, modal and fade-in methods each pick a fixed animation pair and pass
 * it to one of two private gotoActivity overloads. These start the intent and then call
 * overridePendingTransition with resources from parserAnimRes. The pop, dismiss and fade-out
 * methods go through returnBack instead, which finishes the activity first and then applies the
 * closing pair. getActivity and isActivityFinished only inspect the given context, and the class
 * keeps no state between calls.
 */
package com.tencent.qqsports.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.qqsports.common.toolbox.VersionUtils;

/**
 * Activity的一些辅助操作
 */
public class ActivityHelper {

    /**
     * Walks the context chain to reach the backing Activity. An Application returns null at once;
     * otherwise each ContextWrapper is replaced by its base context until an Activity turns up.
     * For example, a ContextThemeWrapper around an Activity gives that Activity after one step,
     * and a null input returns null.
     */
    public static Activity getActivity(Context ctx) {
        if (ctx instanceof Application) return null;
        Activity activity = null;
        Context ctxTmp = ctx;
        // The loop ends when an Activity is found or the base context is null; the else branch
        // breaks out when the context is neither an Activity nor a ContextWrapper, so it cannot
        // spin forever.
        while (activity == null && ctxTmp != null) {
            activity = ctxTmp instanceof Activity ? (Activity) ctxTmp : null;
            if (activity == null && (ctxTmp instanceof ContextWrapper)) {
                ctxTmp = ((ContextWrapper) ctxTmp).getBaseContext();
            } else if (activity == null) {
                // 既不是Activity也无法再取base context，结束查找
                break;
            }
        }
        return activity;
    }

    public static boolean isActivityFinished(Activity activity) {
        // A null activity counts as not finished. isDestroyed is only consulted behind the
        // VersionUtils.hasJellyBeanMR1() guard, because Activity.isDestroyed exists only from API
        // 17.
        return activity != null && (activity.isFinishing() ||
                (VersionUtils.hasJellyBeanMR1() && activity.isDestroyed()));
    }
    
    public static boolean isActivityFinished(Context ctx) {
        // Only a context that is itself an Activity is checked; a wrapper around an Activity, or
        // null, returns false because this overload does not unwrap the way getActivity does.
        if (ctx instanceof Activity) {
            return isActivityFinished((Activity)ctx);
        }
        return false;
    }

    public static void startActivity(Context context, final Class<?> cls) {
        if (context != null) {
            final Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike the two-argument overload, context must be non-null here because startActivity is
     * called on it without a check.
     */
    public static void startActivity(Context context, final Class<?> cls,
            Bundle extras) {
        final Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void startActivityByIntent(Context context, Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }
    
    /**
     * 退掉当前的Activity
     */
    public static void finishActivity(Activity activity) {
        // A null activity is ignored. An AbsActivity is closed through its own quitActivity rather
        // than a plain finish, so any exit handling that class defines still runs.
        if (activity != null) {
            if (activity instanceof AbsActivity) {
                ((AbsActivity) activity).quitActivity();
            }else {
                activity.finish();
            }
        }
    }

    public static void pushActivity(Context context, final Class<?> cls) {
        // Only an Activity can override its pending transition, so other non-null contexts start
        // the target without the slide animation.
        if (context instanceof Activity) {
            pushActivity((Activity) context, cls);
        } else if (context != null) {
            startActivity(context, cls);
        }
    }

    public static void pushActivity(Activity src, final Class<?> cls) {
        // The new screen slides in with push_left_in while the current one stays still with
        // hold_anim. A request code of 0 means the target is started without expecting a result.
        gotoActivity(src, cls, 0, null, EActivityAnimation.eAnimSlideInLeft,
                EActivityAnimation.eAnimHold);
    }

    public static void pushActivity(Activity src, final Class<?> cls, Bundle data) {
        gotoActivity(src, cls, 0, data, EActivityAnimation.eAnimSlideInLeft,
                EActivityAnimation.eAnimHold);
    }

    public static void pushActivity(Activity src, final Class<?> cls, int requestCode) {
        gotoActivity(src, cls, requestCode, null,
                EActivityAnimation.eAnimSlideInLeft,
                EActivityAnimation.eAnimHold);
    }

    public static void pushActivity(Activity src, final Class<?> cls, Bundle data, int requestCode) {
        gotoActivity(src, cls, requestCode, data,
        EActivityAnimation.eAnimSlideInLeft, EActivityAnimation.eAnimHold);
    }

    public static void pushActivity(Activity src, Intent intent) {
        // The caller's intent is launched unchanged, and no extras are added here.
        gotoActivity(src, intent, 0, EActivityAnimation.eAnimSlideInLeft,
                EActivityAnimation.eAnimHold);
    }
    
    public static void pushActivity(Activity src, Intent intent, int requestCode) {
        gotoActivity(src, intent, requestCode, EActivityAnimation.eAnimSlideInLeft,
                EActivityAnimation.eAnimHold);
    }

    public static void popActivity(Activity src) {
        // The screen being revealed holds while the finishing one leaves with push_right_out,
        // which mirrors the push transition.
        returnBack(src, EActivityAnimation.eAnimHold,
                EActivityAnimation.eAnimSlideOutRight);
    }

    public static void presentModalActivity(Activity src, final Class<?> cls) {
        // Modal screens enter with slide_in_down instead of the sideways push, and
        // dismissModalActivity reverses this with slide_out_down.
        gotoActivity(src, cls, 0, null, EActivityAnimation.eAnimSlideInDown,
                EActivityAnimation.eAnimHold);
    }

    public static void presentModalActivity(Activity src, final Class<?> cls,
            Bundle data) {
        gotoActivity(src, cls, 0, data, EActivityAnimation.eAnimSlideInDown,
                EActivityAnimation.eAnimHold);
    }

    public static void presentModalActivity(Activity src, final Class<?> cls,
            int requestCode, Bundle data) {
        gotoActivity(src, cls, requestCode, data,
                EActivityAnimation.eAnimSlideInDown,
                EActivityAnimation.eAnimHold);
    }

    public static void dismissModalActivity(Activity src) {
        returnBack(src, EActivityAnimation.eAnimHold,
                EActivityAnimation.eAnimSlideOutDown);
    }
    
    public static void fadeInActivity(Activity src, final Class<?> cls) {
        gotoActivity(src, cls, 0, null, EActivityAnimation.eAnimFadeIn, EActivityAnimation.eAnimHold);
    }

    public static void fadeInActivity(Activity src, final Class<?> cls, Bundle data) {
        gotoActivity(src, cls, 0, data, EActivityAnimation.eAnimFadeIn, EActivityAnimation.eAnimHold);
    }

    public static void fadeInActivity(Activity src, final Class<?> cls, Bundle data, int requestCode) {
        gotoActivity(src, cls, requestCode, data, EActivityAnimation.eAnimFadeIn, EActivityAnimation.eAnimHold);
    }
    
    public static void fadeOutActivity(Activity src) {
        returnBack(src, EActivityAnimation.eAnimHold, EActivityAnimation.eAnimFadeOut);
    }

    public static void fadeOutEffect(Activity src) {
        // Applies the fade-out pair without finishing, for callers that close or replace the
        // activity themselves.
        if (src != null) {
            src.overridePendingTransition(parserAnimRes(EActivityAnimation.eAnimHold), parserAnimRes(EActivityAnimation.eAnimFadeOut));    
        }
    }
    
    /**
     * Private Definitions
     */
    private enum EActivityAnimation {
        eAnimSlideInLeft, // 向左推出, 这个Activity要显示了，向左input滑入
        eAnimSlideOutLeft, // 向左推出，这样就实现了向右推的效果
        eAnimSlideInRight, // 向右推入
        eAnimSlideOutRight,
        eAnimSlideInDown, // 下面的Modal式过度
        eAnimSlideOutDown, 
        eAnimFadeIn, // 渐入/渐出
        eAnimFadeOut, 
        eAnimHold, // 不改变
    };

    /**
     * Private Methods
     */
    private static void gotoActivity(Activity src, final Class<?> cls,
            int requestCode, Bundle data, EActivityAnimation in,
            EActivityAnimation out) {
        // src must be non-null, since it serves both as the intent's context and as the caller of
        // startActivity.
        final Intent intent = new Intent(src, cls);
        if (data != null) {
            intent.putExtras(data);
        }
        // A request code of 0 is treated as "no result wanted", so these helpers cannot start for
        // a result with code 0.
        if (requestCode != 0) {
            src.startActivityForResult(intent, requestCode);
        } else {
            src.startActivity(intent);
        }

        // overridePendingTransition has to follow the start call, so that it applies to the
        // transition that call begins.
        src.overridePendingTransition(parserAnimRes(in), parserAnimRes(out));
    }

    private static void gotoActivity(Activity src, Intent intent, int requestCode, EActivityAnimation in, EActivityAnimation out) {
        if (requestCode != 0) {
            src.startActivityForResult(intent, requestCode);
        } else {
            src.startActivity(intent);
        }
        src.overridePendingTransition(parserAnimRes(in), parserAnimRes(out));
    }

    private static void returnBack(Activity src, EActivityAnimation in, EActivityAnimation out) {
        // The activity is finished before its transition is overridden, so the pair applies to the
        // closing transition. finishActivity tolerates null, but the override needs its own null
        // guard.
        finishActivity(src);
        if (src != null) {
            src.overridePendingTransition(parserAnimRes(in), parserAnimRes(out));
        }
    }

    /**
     * Turns an animation constant into an anim resource id. Each of the nine enum constants has
     * its own case, so the -1 default is not reached with the constants shown.
     */
    private static int parserAnimRes(EActivityAnimation anim) {
        int res = 0;
        switch (anim) {
        case eAnimSlideInLeft:
            res = R.anim.push_left_in;
            break;
        case eAnimSlideInRight:
            res = R.anim.push_right_in;
            break;
        case eAnimSlideInDown:
            res = R.anim.slide_in_down;
            break;
        case eAnimSlideOutDown:
            res = R.anim.slide_out_down;
            break;
        case eAnimSlideOutLeft:
            res = R.anim.push_left_out;
            break;
        case eAnimSlideOutRight:
            res = R.anim.push_right_out;
            break;
        case eAnimFadeIn:
            res = R.anim.fade_in;
            break;
        case eAnimFadeOut:
            res = R.anim.fade_out;
            break;
        case eAnimHold:
            res = R.anim.hold_anim;
            break;
        default:
            res = -1;
            break;
        }
        return res;
    }
}
