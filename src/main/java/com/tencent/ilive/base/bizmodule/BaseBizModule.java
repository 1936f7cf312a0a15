/*
 * Supplies the default body that page modules extend. The module set injects the root view, event
 * bus, component factory, lifecycle owner, biz context and adapter through the setters before
 * calling onCreate, so all of them are readable from onCreate onward. Engines and the log service
 * are looked up through the BizEngineMgr singleton on each call rather than stored. Every
 * lifecycle hook does nothing by default, and isDestroyed records whether the module is between
 * onCreate and onDestroy.
 */
package com.tencent.ilive.base.bizmodule;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.base.event.ModuleEvent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.domain.factory.LiveCaseFactory;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.livesdk.roomengine.RoomEngine;

/**
 * Base of every biz module: holds the page's context, root view, event bus, component factory
 * and biz context, and reaches the engines through BizEngineMgr.
 */
public class BaseBizModule implements BizModule {
    protected Context context;
    protected View rootView;
    protected ModuleEvent moduleEvent;
    protected ComponentFactory componentFactory;
    protected LifecycleOwner lifecycleOwner;
    protected BizModuleContext bizModuleContext;
    protected BizModuleBaseAdapter bizModuleBaseAdapter;
    /**
     * False from onCreate until onDestroy; a subclass that overrides either method must call super
     * or the flag will not move.
     */
    protected boolean isDestroyed;
    private LiveCaseFactory liveCaseFactory;

    @Override
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void setModuleEvent(ModuleEvent moduleEvent) {
        this.moduleEvent = moduleEvent;
    }

    public ModuleEvent getEvent() {
        return moduleEvent;
    }

    @Override
    public void setComponentFactory(ComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
    }

    public ComponentFactory getComponentFactory() {
        return componentFactory;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    @Override
    public <T extends BizModuleContext> void setBizLogicContext(T bizContext) {
        this.bizModuleContext = bizContext;
    }

    public BizModuleContext getBizLogicContext() {
        return bizModuleContext;
    }

    @Override
    public void setBizModuleBaseAdapter(BizModuleBaseAdapter adapter) {
        this.bizModuleBaseAdapter = adapter;
    }

    public BizModuleBaseAdapter getBizModuleBaseAdapter() {
        return bizModuleBaseAdapter;
    }

    public LiveEngine getLiveEngine() {
        // Read from the singleton on every call and never cached, so a module always sees the
        // engine that is current at that moment.
        return BizEngineMgr.getInstance().getLiveEngine();
    }

    public UserEngine getUserEngine() {
        return BizEngineMgr.getInstance().getUserEngine();
    }

    public RoomEngine getRoomEngine() {
        return BizEngineMgr.getInstance().getRoomEngine();
    }

    /** Makes the use cases that the module runs (see onCreateCases). */
    public LiveCaseFactory getLiveCaseFactory() {
        // Made on the first call and then reused, so every use case this module creates comes from
        // the same factory.
        if (liveCaseFactory == null) {
            liveCaseFactory = new LiveCaseFactory();
        }
        return liveCaseFactory;
    }

    public LogInterface getLog() {
        // The log service is fetched from the live engine on every call rather than kept.
        return getLiveEngine().getService(LogInterface.class);
    }

    @Override
    public void onCreate(Context context) {
        // BootBizModules.startModules runs every setter of this class before this call, so the
        // injected fields are already set here.
        this.context = context;
        isDestroyed = false;
    }

    /**
     * These three hooks are empty and this class never calls them, so a subclass that uses one
     * must call it itself.
     */
    protected void onInflateComponent() {
    }

    protected void onInitComponentEvent() {
    }

    protected void onCreateCases() {
    }

    /**
     * The resume, pause, stop and screen-switch hooks default to doing nothing.
     */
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
    public void onSwitchScreen(boolean isLandscape) {
    }

    /** True when the module used the back press. */
    @Override
    public boolean onBackPressed() {
        // False lets BootBizModules.onBackPressed go on to ask the next module.
        return false;
    }

    @Override
    public void onDestroy() {
        // Code that runs after teardown can check this flag before it touches the page.
        isDestroyed = true;
    }
}
