/*
 * Static entry point that keeps the application and host contexts and builds MtView instances from
 * a JSON URL or a JSON object. init fills the contexts and sets debug logging from the app's
 * debuggable flag. createMtView can also take the application from the activity, starts SoLoader
 * once, then wires the listeners and starts loading or rendering. preload warms a URL in the
 * background, and release stops the shared thread pool.
 */
package com.tencent.montage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.soloader.SoLoader;
import com.tencent.montage.common.loader.MtPreLoader;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtThreadPool;
import com.tencent.montage.util.MtUtil;

import org.json.JSONObject;

public class MtManager
{
    private static final String TAG = MtManager.class.getSimpleName();

    private static Context appContext;

    /**
     * Set true before SoLoader.init and reset to false if it throws, so a later createMtView call
     * retries the init while the failing call returns null.
     */
    private static boolean hasSoLoaderInit = false;

    private static Context hostContext;

    public static Context getAppContext()
    {
        return appContext;
    }

    public static Context getHostContext()
    {
        return hostContext;
    }

    /**
     * Convenience overloads pass null listeners; the URL form needs an http URL and the JSON form
     * a non-null object, or the result is null.
     */
    public static MtView createMtView(Activity activity, String jsonUrl)
    {
        return createMtView(activity, null, null, null, jsonUrl, null);
    }

    public static MtView createMtView(Activity activity, JSONObject json)
    {
        return createMtView(activity, null, null, null, null, json);
    }

    /**
     * Best effort: URLs that MtUtil.isHttp rejects are ignored, and any error from the preloader
     * is swallowed.
     */
    public static void preload(String jsonUrl, boolean isLowEnd)
    {
        if (!MtUtil.isHttp(jsonUrl))
        {
            return;
        }
        try
        {
            MtPreLoader preLoader = new MtPreLoader();
            preLoader.preload(jsonUrl, isLowEnd);
        }
        catch (Throwable ignored)
        {
        }
    }

    public static MtView createMtView(Activity activity, IMtView.OnPageLoadListener pageLoadListener,
            IMtView.OnPagerStateChangedListener pagerStateChangedListener,
            IMtView.OnVideoStateChangedListener videoStateChangedListener, String jsonUrl, JSONObject json)
    {
        if (activity == null)
        {
            return null;
        }
        // Needs either an http URL or a JSON object; when both are given, the JSON object is used
        // and the URL is ignored.
        if (!MtUtil.isHttp(jsonUrl) && json == null)
        {
            return null;
        }
        // Falls back to the activity's application when init was not called; in that case
        // checkDebug is not run.
        if (appContext == null)
        {
            appContext = activity.getApplication();
        }
        if (appContext == null)
        {
            return null;
        }
        if (!hasSoLoaderInit)
        {
            hasSoLoaderInit = true;
            try
            {
                SoLoader.init(appContext, false);
            }
            catch (Throwable ignored)
            {
                hasSoLoaderInit = false;
                return null;
            }
        }
        try
        {
            MtView mtView = new MtView(activity);
            // The view starts GONE; MtView makes it visible only after its content renders.
            mtView.setVisibility(View.GONE);
            mtView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mtView.setOnPageLoadListener(pageLoadListener)
                  .setOnPagerStateChangedListener(pagerStateChangedListener)
                  .setOnVideoStateChangedListener(videoStateChangedListener);
            if (json != null)
            {
                mtView.setJson(json);
            }
            else
            {
                mtView.setJsonUrl(jsonUrl);
            }
            return mtView;
        }
        catch (Throwable ignored)
        {
            return null;
        }
    }

    public static void init(Context application, Context hostContext)
    {
        // Only fields that are still null are filled, so the first non-null context passed in is
        // kept and later calls cannot replace it.
        if (MtManager.appContext == null && application != null)
        {
            MtManager.appContext = application;
            checkDebug(application);
        }
        if (MtManager.hostContext == null && hostContext != null)
        {
            MtManager.hostContext = hostContext;
        }
    }

    public static void release()
    {
        MtThreadPool.getInstance().stop();
    }

    private static void checkDebug(Context context)
    {
        if (context != null)
        {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // Tests the debuggable bit of the flags; any flags value with FLAG_DEBUGGABLE set
            // turns debug logging on, and every other value turns it off.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            {
                MtLog.setDebug(true);
            }
            else
            {
                MtLog.setDebug(false);
            }
        }
        else
        {
            MtLog.setDebug(false);
        }
    }
}
