/*
 * Each component observes at most one page Lifecycle at a time. onStateChanged passes every event
 * to onLifecycleChanged and then to the matching onActivityXxx hook, and the observer is dropped
 * after ON_DESTROY or onDestroy. All hooks are empty, so subclasses override only what they need.
 */
package com.tencent.ilive.uicomponent;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livesdk.liveengine.LiveEngine;

/**
 * Base of every UI component: it is started in its slot view (onCreate), follows the page's
 * lifecycle once bound to it (bindPageLifeCycle) and hands its subclasses the base library
 * (log, image loader) from the UIBaseAdapter, or from the live engine when none was set.
 */
public abstract class UIBaseComponent implements UIRoot, LifecycleEventObserver {
    /**
     * The Lifecycle being observed, or null when unbound; kept in step with the observer
     * registration.
     */
    private Lifecycle pageLifecycle;
    /**
     * Optional. When it is null, or returns null for a service, getLog and getImageLoader use the
     * engine.
     */
    private UIBaseAdapter uiBaseAdapter;

    @Override
    public void onCreate(View rootView) {
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void bindPageLifeCycle(Lifecycle pageCycle) {
        // Rebinding the same Lifecycle is a no-op. Removing and re-adding the observer would
        // replay the events up to the current state and run the hooks again.
        if (pageLifecycle == pageCycle) {
            return;
        }
        // Leaves any earlier page first, so a component never observes two. Passing null only
        // unbinds.
        unbindPageLifeCycle();
        pageLifecycle = pageCycle;
        if (pageCycle != null) {
            // addObserver replays events up to the current state, so binding to a resumed page
            // fires create, start and resume at once.
            pageCycle.addObserver(this);
        }
    }

    private void unbindPageLifeCycle() {
        if (pageLifecycle != null) {
            pageLifecycle.removeObserver(this);
            pageLifecycle = null;
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        onLifecycleChanged(source, event);
        switch (event) {
            case ON_CREATE:
                onActivityCreate(source);
                break;
            case ON_START:
                onActivityStart(source);
                break;
            case ON_RESUME:
                onActivityResume(source);
                break;
            case ON_PAUSE:
                onActivityPause(source);
                break;
            case ON_STOP:
                onActivityStop(source);
                break;
            case ON_DESTROY:
                onActivityDestroy(source);
                // The destroy hook runs first, then the observer leaves the finished Lifecycle and
                // the field is cleared.
                unbindPageLifeCycle();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
    }

    @Override
    public void onActivityCreate(LifecycleOwner owner) {
    }

    @Override
    public void onActivityStart(LifecycleOwner owner) {
    }

    @Override
    public void onActivityResume(LifecycleOwner owner) {
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
    }

    @Override
    public void onActivityStop(LifecycleOwner owner) {
    }

    @Override
    public void onActivityDestroy(LifecycleOwner owner) {
    }

    @Override
    public void onChangeLayout(int left, int top, int right, int bottom) {
    }

    @Override
    public void onDestroy() {
        // Also unbinds for components destroyed while their page lives on. A second unbind does
        // nothing because the field is already null.
        unbindPageLifeCycle();
    }

    public void setUIBaseAdapter(UIBaseAdapter adapter) {
        uiBaseAdapter = adapter;
    }

    public LogInterface getLog() {
        if (uiBaseAdapter != null && uiBaseAdapter.getLog() != null) {
            return uiBaseAdapter.getLog();
        }
        return engineService(LogInterface.class);
    }

    public ImageLoaderInterface getImageLoader() {
        if (uiBaseAdapter != null && uiBaseAdapter.getImageLoader() != null) {
            return uiBaseAdapter.getImageLoader();
        }
        return engineService(ImageLoaderInterface.class);
    }

    /** The live engine's service of that type, or null before the engine is up. */
    public static <T> T engineService(Class<T> serviceClass) {
        LiveEngine engine = BizEngineMgr.getInstance().getLiveEngine();
        // With no engine yet and no adapter, getLog and getImageLoader return null.
        return engine == null ? null : engine.getService(serviceClass);
    }
}
